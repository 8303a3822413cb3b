/*
 * Sets the index bar's visible range to the lowest and highest section positions that are
 * reported.
 */
package com.ant.launcher.view.allapps;

import java.util.ArrayList;

class IndexRangeListener implements AppsView.SectionsListener {

    final CharIndexBar bar;

    IndexRangeListener(CharIndexBar bar) {
        this.bar = bar;
    }

    @Override
    public void onSectionsChanged(ArrayList<Integer> positions) {
        int min = -1, max = -1;
        for (Integer pos : positions) {
            min = min == -1 ? pos: pos < min ? pos: min;
            max = max == -1 ? pos: pos > max ? pos: max;
            // The bar is updated inside the loop with the running bounds, so positions 5, 2, 9
            // give (5,5), then (2,5), then (2,9), and an empty list makes no call.
            bar.setVisibleRange(min, max);
        }
    }
}
