/*
 * A TextView for city rows that asks for one extra drawable-state slot and merges extraStates into
 * its drawable state whenever that array is set.
 */
package com.ant.launcher.view.weather;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class CityItemTextView extends TextView {

    private int[] extraStates;

    public CityItemTextView(Context context) {
        super(context);
    }

    public CityItemTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CityItemTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    protected int[] onCreateDrawableState(int extraSpace) {
        // The +1 makes room in the returned array for what mergeDrawableStates writes. While
        // extraStates is null, the reserved slot simply stays unused.
        int states[] = super.onCreateDrawableState(extraSpace + 1);
        if(extraStates != null)
            mergeDrawableStates(states, extraStates);
        return states;
    }

    protected void drawableStateChanged() {
        super.drawableStateChanged();
    }
}
