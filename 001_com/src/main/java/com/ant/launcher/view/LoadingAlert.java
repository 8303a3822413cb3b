package com.ant.launcher.view;

import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * Frame layout that shows a loading message in its text view.
 */
public class LoadingAlert extends FrameLayout
{

    private TextView messageView;

    /**
     * 设置提示
     */
    public void setMessage(String message)
    {
        this.messageView.setText(message);
    }

    protected LoadingAlert()
    {
        super(null);
    }

}
