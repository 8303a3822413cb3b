/*
 * Handles the lock-screen and home buttons, logging an analytics event for each. After any click,
 * including an id that is not matched, it hides the toolbar without animation.
 */
package com.ant.launcher;

import android.view.View;

import com.ant.launcher.common.Analytics;

class ToolbarClickListener implements View.OnClickListener {
    final FloatToolbar owner;
    ToolbarClickListener(FloatToolbar owner){
        this.owner = owner;
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button_lockscreen:
                owner.lockScreen();
                Analytics.onEvent("Gg");
                break;

            case R.id.button_homescreen:
                owner.goHome();
                Analytics.onEvent("Gh");
                break;
        }
        owner.hide(false);
    }
}
