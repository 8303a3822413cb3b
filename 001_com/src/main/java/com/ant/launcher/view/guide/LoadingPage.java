/*
 * A frame layout for a loading screen whose radio group cycles through its buttons.
 * LoadingPageHandler advances the checked button, and this view animates each change. The newly
 * checked button grows from 0.75 to full scale over 500 ms, while the previously checked one,
 * tracked by child index, shrinks back.
 */
package com.ant.launcher.view.guide;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RadioGroup;

import com.ant.launcher.R;

public class LoadingPage extends FrameLayout implements RadioGroup.OnCheckedChangeListener {
    /**
     * LoadingPageHandler reads and writes previousIndex and currentIndex below, and it needs
     * radioGroup assigned before its first message is handled.
     */
    Handler handler = new LoadingPageHandler(this);

    @Override
    public void onCheckedChanged(RadioGroup group, int id) {
        // Skips negative ids, since a cleared group reports -1, and skips repeat checks of the
        // same button.
        if (id >= 0 && this.lastCheckedId != id) {
            this.lastCheckedId = id;
            // previousIndex stays -1 until the handler has advanced twice, so the first check only
            // grows the new button.
            if (previousIndex >= 0) {
                View view = this.radioGroup.getChildAt(this.previousIndex);
                ObjectAnimator.ofFloat(view, "scaleX", 1.0F, 0.75F);
                ObjectAnimator.ofFloat(view, "scaleY", 1.0F, 0.75F).setDuration(500).start();
                ObjectAnimator.ofPropertyValuesHolder(view, PropertyValuesHolder.ofFloat("scaleX", 1.0F, 0.75F), PropertyValuesHolder.ofFloat("scaleY", 1.0F, 0.75F)).setDuration(500).start();
            }
            ObjectAnimator.ofPropertyValuesHolder(this.radioGroup.findViewById(id), PropertyValuesHolder.ofFloat("scaleX", 0.75F, 1.0F), PropertyValuesHolder.ofFloat("scaleY", 0.75F, 1.0F)).setDuration(500).start();
        }
    }

    View getContent() {
        return findViewById(R.id.content);
    }

    RadioGroup radioGroup;
    private int lastCheckedId;
    int previousIndex = -1;
    /**
     * Starts at -1 so the handler's first increment selects child 0.
     */
    int currentIndex = -1;

    public LoadingPage(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public LoadingPage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LoadingPage(Context context) {
        super(context);
    }
}
