/*
 * An activity that only runs the base onCreate, setting no layout and adding no behaviour.
 */
package com.ant.launcher.view.weather;

import android.app.Activity;
import android.os.Bundle;

public class LocationActivity extends Activity {
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
