package com.ant.launcher.view.workspace;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.WindowManager;

/**
 * Runs AppCategoryTip's show and hide steps on the main looper: MSG_SHOW_TIP calls showTip, and
 * MSG_HIDE_TIP removes the view carried in msg.obj from the WindowManager.
 */
class TipHandler extends Handler {

    /**
     * The two codes only need to differ from each other; any other code falls through the switch
     * and is ignored.
     */
    final static int         MSG_SHOW_TIP = 1004;

    final static int         MSG_HIDE_TIP = 1002;

    final AppCategoryTip owner;

    TipHandler(AppCategoryTip owner, Looper mainLooper){

        super(mainLooper);
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message msg){

        super.handleMessage(msg);
        switch (msg.what) {
            case MSG_SHOW_TIP:
                owner.showTip();
                break;
            case MSG_HIDE_TIP: {
                View tipView = (View) msg.obj;
                if (tipView != null) {
                    WindowManager wm = (WindowManager) owner.context
                            .getSystemService(Context.WINDOW_SERVICE);
                    wm.removeView(tipView);
                }
                // Runs even when obj is null, so the launcher always gets its layout flag back
                // after a hide message.
                owner.updateLauncherFlags(false);
                break;
            }
        }
    }
}
