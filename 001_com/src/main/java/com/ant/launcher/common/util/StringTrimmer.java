/*
 * Removes one leading no-break space; null, empty or other strings come back unchanged.
 */
package com.ant.launcher.common.util;

import android.text.TextUtils;

public class StringTrimmer {

  public static String stripLeadingNbsp(String input) {
    if (!TextUtils.isEmpty(input) && input.charAt(0) == '\u00A0') {
      return input.substring(1);
    }
    return input;
  }
}
