/*
 * Clickable tail of the sort prompt text. A tap opens the detail dialog for the same mappings,
 * closes the prompt and logs an event.
 */
package com.ant.launcher.manager;

import android.graphics.Color;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.ant.launcher.common.Analytics;

class SortLinkSpan extends ClickableSpan
{
  final SortPromptFragment fragment;

  SortLinkSpan(SortPromptFragment fragment)
  {
    this.fragment = fragment;
  }

  @Override
  public void onClick(View view)
  {
    this.fragment.prompts.showSortDetail(this.fragment.list);
    this.fragment.dismiss();
    Analytics.onEvent("Vj");
  }

  @Override
  public void updateDrawState(TextPaint paint)
  {
    paint.setColor(Color.parseColor("#0288d1"));
    // Drawn in a fixed blue with no underline.
    paint.setUnderlineText(false);
  }
}
