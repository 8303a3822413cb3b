/*
 * Horizontal row of star images showing a rating, built as five 14dp stars at construction.
 * setRating picks a full, half or empty drawable for each star. rateToStarIndex finds the one star
 * to draw half-filled, or returns -1 when none is; in that case stars below the rating are full
 * and the rest empty. The last rating painted is kept, so repeated values are skipped.
 */
package com.ant.launcher.view;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ant.launcher.R;

/**
 * @desc 中分函数
 */
public class MiddleRateBar extends LinearLayout
{
    private int maxRate;

    private float rating;

    public MiddleRateBar(Context context)
    {
        super(context);
        initStars();
    }

    public MiddleRateBar(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        initStars();
    }

    /**
     * maxRate is zeroed first so that setMaxRate(5) sees a change and builds the stars.
     */
    private void initStars()
    {
        setGravity(Gravity.CENTER);
        setOrientation(LinearLayout.HORIZONTAL);

        maxRate = 0;
        rating = 0;

        setMaxRate(5);
    }

    /**
     * Stars are rebuilt only for a positive count that differs from the current one. Each star is
     * 14dp wide with a 1dp gap after every star but the last. The rating resets to -1, which no
     * call repeats, so the next call repaints.
     */
    private void setMaxRate(int maxRate)
    {
        if (maxRate > 0 && maxRate != this.maxRate)
        {
            removeAllViews();

            Resources res = getContext().getResources();
            DisplayMetrics dm = res.getDisplayMetrics();
            // applyDimension returns pixels, truncated to int; on a screen with density 2.0 the
            // star is 28 px and the gap is 2 px.
            int starWidth = (int) TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP, 14, dm);
            int margin = (int) TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP, 1, dm);

            for (int i = 0; i < maxRate; ++i)
            {
                ImageView iv = new ImageView(getContext());
                LinearLayout.LayoutParams layout = new LayoutParams(starWidth,
                        LayoutParams.MATCH_PARENT);
                iv.setImageResource(R.drawable.post_item_rate_star);

                if (i == maxRate - 1)
                {
                    layout.setMargins(0, 0, 0, 0);
                }
                else
                {
                    layout.setMargins(0, 0, margin, 0);
                }

                addView(iv, layout);
            }
            this.maxRate = maxRate;
            rating = -1;
        }
    }

    public final void setRating(float rating)
    {

        // Negative values and repeats of the current rating are ignored.
        if (this.rating != rating && !(rating < 0))
        {
            int starIndex = rateToStarIndex(rating);
            if (starIndex == -1)
            {
                int count = getChildCount();
                for (int i = 0; i < count; ++i)
                {
                    // For whole ratings, rating 3 on five stars makes indexes 0 to 2 full and 3
                    // and 4 empty. A rating at or above the star count fills every star.
                    if (i < rating)
                    {
                        ((ImageView) getChildAt(i))
                                .setImageResource(R.drawable.post_item_rate_star);
                    }
                    else
                    {
                        ((ImageView) getChildAt(i))
                                .setImageResource(R.drawable.post_item_rate_star_none);
                    }
                }
            }
            else
            {
                int count = getChildCount();
                for (int i = 0; i < count; ++i)
                {
                    // For fractional ratings, 3.5 gives starIndex 3, so stars 0 to 2 are full,
                    // star 3 is half and star 4 is empty.
                    if (i < starIndex)
                    {
                        ((ImageView) getChildAt(i))
                                .setImageResource(R.drawable.post_item_rate_star);
                    }
                    else if (i == starIndex)
                    {
                        ((ImageView) getChildAt(i))
                                .setImageResource(R.drawable.post_item_rate_star_middle);
                    }
                    else
                    {
                        ((ImageView) getChildAt(i))
                                .setImageResource(R.drawable.post_item_rate_star_none);
                    }
                }
            }

            this.rating = rating;
        }
    }

    /**
     * Returns -1 for whole numbers and for any rate at or above maxRate. Otherwise it returns the
     * rounded-up value minus one, capped at maxRate - 1. With five stars, 3.5 gives ceil 4 and
     * then 3, while 4.2 gives ceil 5, stays at 5, and then becomes 4.
     */
    private int rateToStarIndex(float rate)
    {

        int index = -1;
        if (rate < maxRate)
        {
            index = (int) Math.ceil(rate);
            if (index == (int) rate)
            {
                index = -1;
            }
            else
            {
                if (index >= maxRate)
                    index = maxRate;
                --index;
            }
        }

        return index;
    }
}
