/*
 * Header of XListView with an arrow, a hint text and a progress bar, above a content area whose
 * height the list sets while pulling and animating. State 2 swaps the arrow for the progress bar.
 * States 0 and 1 show the arrow and turn it with the rotate animations. setState does nothing when
 * the state is unchanged, and it compares against the previous state before storing the new one.
 */
package com.ant.launcher.view;

import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public class XListViewHeader extends LinearLayout
{

    private LinearLayout contentView;
    private Animation rotateUpAnimation;
    private Animation rotateDownAnimation;
    private ImageView arrowView;
    private TextView hintView;
    private ProgressBar progressBar;
    private int state;

    public int getVisiableHeight()
    {
        return this.contentView.getLayoutParams().height;
    }

    public void setState(int newState)
    {
        if (newState != this.state)
        {
            if (newState == 2)
            {
                this.arrowView.clearAnimation();
                this.arrowView.setVisibility(View.INVISIBLE);
                this.progressBar.setVisibility(View.VISIBLE);
            }
            else
            {
                this.arrowView.setVisibility(View.VISIBLE);
                this.progressBar.setVisibility(View.INVISIBLE);
            }

            switch (newState)
            {
                case 0:
                    // Going from 1 back to 0 plays the downward rotation. Coming from 2 clears any
                    // animation, since the arrow was hidden and stopped during that state.
                    if (this.state == 1)
                    {
                        this.arrowView
                                .startAnimation(this.rotateDownAnimation);
                    }
                    if (this.state == 2)
                    {
                        this.arrowView.clearAnimation();
                    }
                    this.hintView
                            .setText(2131362021);
                    break;
                case 1:
                    {
                        if (this.state != 1)
                        {
                            this.arrowView.clearAnimation();
                            // Clearing first makes the upward rotation start fresh rather than
                            // continue from a running downward one.
                            this.arrowView.startAnimation(this.rotateUpAnimation);
                            this.hintView
                                    .setText(2131362022);
                        }
                        break;
                    }
                case 2:
                    this.hintView
                            .setText(2131362020);
                    break;
                default:
                    break;
            }
            this.state = newState;
        }
    }

    public void setVisiableHeight(int height)
    {
        int clamped = height;
        // Negative heights become 0, so a drag past closed leaves the header collapsed.
        if (height < 0)
            clamped = 0;
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) this.contentView
                .getLayoutParams();
        layoutParams.height = clamped;
        this.contentView.setLayoutParams(layoutParams);
    }

    protected XListViewHeader()
    {
        super(null);
    }
}
