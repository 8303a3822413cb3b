/*
 * Frame layout that creates one TextView in its constructor; setMessage replaces that view's text.
 */
package com.ant.launcher.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.TextView;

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

    public LoadingAlert(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        messageView = new TextView(context);
        addView(messageView);
    }

}
