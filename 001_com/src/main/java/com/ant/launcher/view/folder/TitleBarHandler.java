/*
 * Handles any message sent to it by redrawing the title bar; message contents are ignored, so a
 * posted message just requests a redraw.
 */
package com.ant.launcher.view.folder;

import android.os.Handler;
import android.os.Message;

class TitleBarHandler extends Handler
{
    final FolderTitleBar titleBar;

    TitleBarHandler(FolderTitleBar titleBar)
    {
        this.titleBar = titleBar;
    }

    @Override
    public void handleMessage(Message msg)
    {
        super.handleMessage(msg);
        titleBar.invalidate();
    }
}
