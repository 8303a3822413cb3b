/*
 * Footer of XListView whose content height the list sets as it is pulled and animated. State 1
 * shows one hint text, and state 2 shows the RadarView progress. Any other state shows another
 * hint and collapses the content to height 0.
 */
package com.ant.launcher.view;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public class XListViewFooter extends LinearLayout
{

    private LinearLayout contentView;
    private TextView hintView;
    private RadarView progressView;
    private int state;

    public int getState()
    {
        return this.state;
    }

    public int getVisiableHeight()
    {
        return this.contentView.getLayoutParams().height;
    }

    public void setState(int newState)
    {
        if (newState != this.state)
        {
            // Both views are hidden first, so exactly one of them is shown after any change.
            this.hintView.setVisibility(View.INVISIBLE);
            this.progressView.setVisibility(View.INVISIBLE);
            if (newState == 1)
            {
                this.hintView.setVisibility(View.VISIBLE);
                this.hintView
                         .setText(2131362019);
            }
            else if (newState == 2)
            {
                this.progressView.setVisibility(View.VISIBLE);
            }
            else
            {
                this.hintView.setVisibility(View.VISIBLE);
                this.hintView
                         .setText(2131362018);
                setVisiableHeight(0);
            }
            this.state = newState;
        }
    }

    public void setVisiableHeight(int height)
    {
        int clamped = height;
        // Negative heights become 0, e.g. -15 sets 0.
        if (height < 0)
            clamped = 0;
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) this.contentView
                .getLayoutParams();
        layoutParams.height = clamped;
        this.contentView.setLayoutParams(layoutParams);
    }

    protected XListViewFooter()
    {
        super(null);
    }
}
