/*
 * Keeps one label view per section position in SectionIndexView and places each one at the top of
 * its section's row. On every change the pool grows to the number of positions, and each label
 * then looks up its row in the view's layoutManager. Labels are never removed. Surplus labels, and
 * labels whose row is not laid out, are hidden.
 */
package com.ant.launcher.view.allapps;

import android.view.View;
import android.widget.RelativeLayout;

import java.util.ArrayList;

/**
 * Puts the big letter of each section on screen beside the section's first row. The first one
 * stays at the top while its section scrolls under it, until the section's end pushes it up.
 */
class LabelScrollListener implements AppsView.SectionsListener {

    final SectionIndexView view;

    LabelScrollListener(SectionIndexView view) {
        this.view = view;
    }

    @Override
    public void onSectionsChanged(ArrayList<Integer> positions) {
        Integer[] sections = view.adapter.getSections();
        // The pool only grows, so views made for an earlier, longer list stay and are hidden
        // below.
        while (view.labels.size() < positions.size()) {
            SectionIndexView.SectionLabelView label = view.createLabel();
            view.labels.add(label);
            view.addView(label, new RelativeLayout.LayoutParams(view.labelWidth, view.labelWidth));
        }
        for (int i = 0; i < view.labels.size(); i++) {
            SectionIndexView.SectionLabelView label = view.labels.get(i);
            // findViewByPosition returns null for a row that is not currently laid out, and the
            // label for that row is hidden.
            View section = i < positions.size() ? view.layoutManager.findViewByPosition(positions.get(i)) : null;
            if (section == null) {
                label.setVisibility(View.GONE);
                continue;
            }
            int top = section.getTop() + view.padding;
            if (i == 0) {
                // Example: padding 8, labelWidth 40, and a first row with top -100 and bottom 30
                // give top -92. max raises it to 8, then min lowers it to 30 - 40 = -10, so the
                // row's bottom pushes the label up.
                top = Math.min(Math.max(top, view.padding), section.getBottom() - view.labelWidth);
            }
            // positions.get(i) is the adapter position, which also indexes the array of section
            // characters.
            label.setText(String.valueOf((char) sections[positions.get(i)].intValue()));
            label.setTranslationY(top);
            label.setVisibility(View.VISIBLE);
            label.invalidate();
        }
    }
}
