/*
 * Redraws the icon on the handler's thread for every message it receives, whatever its what code
 * or payload.
 */
package com.ant.launcher.view.widget;

import android.os.Handler;
import android.os.Message;

class BoostIconHandler extends Handler {

    final BoostIcon icon;

    BoostIconHandler(BoostIcon boostIcon) {
        this.icon = boostIcon;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        icon.invalidate();
    }
}
