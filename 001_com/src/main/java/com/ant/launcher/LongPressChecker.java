/*
 * Detects a long press on one view. postCheckForLongPress schedules a runnable after the app's
 * long-press timeout, and cancelLongPress removes it again. When the runnable fires while the view
 * is attached and has window focus, it calls performLongClick and records success for
 * hasPerformedLongPress.
 */
package com.ant.launcher;

import android.view.View;

public class LongPressChecker {
	private LongPressRunnable checker;
    private View view;
    private boolean pending;
    private boolean longPressTriggered;

    public LongPressChecker(View view) {
        this.view = view;
    }

    public void postCheckForLongPress() {
        longPressTriggered = false;
        pending = true;

        // The runnable is reused across posts until cancelLongPress drops it.
        if (checker == null) {
            checker = new LongPressRunnable();
        }
        view.postDelayed(checker, LauncherApp.getInstance().getLongPressTimeout());
    }

    public void cancelLongPress() {
        pending = false;
        longPressTriggered = false;
        //通过清除回调消息取消长按
        if (checker != null) {
            view.removeCallbacks(checker);
            checker = null;
        }
    }

    public boolean hasPerformedLongPress() {
        return longPressTriggered;
    }

    /**
     * 处理长按事件的回调
     */
    class LongPressRunnable implements Runnable {
        @Override
        public void run() {
            // Nothing happens if the view was detached, lost window focus, or has already fired.
            if(view.getParent() == null || !view.hasWindowFocus() || longPressTriggered) {
                return;
            }
            //调用长按事件
            if (view.performLongClick()) {
                // The pressed state is cleared and the trigger recorded only when performLongClick
                // reports that the long click was handled.
                view.setPressed(false);
                longPressTriggered = true;
            }
            pending = false;
        }
    }
}
