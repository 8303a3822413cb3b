/*
 * On each message, moves the owner's current index through 0, 1, 2 and back to 0, checks that
 * radio child, and posts the next message 500 ms later, which keeps the cycle going. The previous
 * index is saved first so the owner knows which button to shrink.
 */
package com.ant.launcher.view.guide;

import android.os.Handler;
import android.os.Message;

class LoadingPageHandler extends Handler {

    final LoadingPage owner;

    LoadingPageHandler(LoadingPage owner) {
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        owner.previousIndex = owner.currentIndex;
        owner.currentIndex = owner.currentIndex + 1;
        // Wraps after index 2, so the radio group needs at least three children.
        if (owner.currentIndex > 2) {
            owner.currentIndex = 0;
        }
        owner.radioGroup.check(owner.radioGroup.getChildAt(owner.currentIndex).getId());
        owner.handler.sendEmptyMessageDelayed(1, 500);
    }
}
