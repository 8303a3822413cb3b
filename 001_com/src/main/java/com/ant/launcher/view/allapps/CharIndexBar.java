/*
 * Draws a column of section letters, one equal-height cell per entry of sections, and turns a
 * touch or drag into a scroll of the AppsView. setAppsView stores the view and its adapter and
 * registers a SectionsObserver and an IndexRangeListener. setSections and setVisibleRange each
 * store their values and request a redraw. onDraw reads the stored fields and paints letters
 * inside the visible range white and the others grey.
 */
package com.ant.launcher.view.allapps;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.ant.util.DisplayUtil;

/**
 * The letter bar beside the list: one letter a section, those on screen brighter. Touching a
 * letter scrolls the list to its section.
 */
public class CharIndexBar extends View {
    AppsView.SectionAdapter adapter;
    private AppsView appsView;
    /**
     * Character codes, one per section, drawn in order from the top. While the array is empty
     * nothing is drawn and touches scroll nothing.
     */
    private Integer[] sections = new Integer[0];
    /**
     * Both start at -1, so no index is in the range and every letter draws grey until a range is
     * set.
     */
    private int firstVisible = -1;
    private int lastVisible = -1;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public CharIndexBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextSize(DisplayUtil.spToPx(context, 12.0f));
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void setAppsView(AppsView appsView) {
        this.appsView = appsView;
        // appsView is used in onTouchEvent once sections is non-empty, so this must run before the
        // bar is touched with letters on it.
        this.adapter = appsView.getAdapter();
        adapter.registerAdapterDataObserver(new SectionsObserver(this));
        appsView.addSectionsListener(new IndexRangeListener(this));
    }

    public void setSections(Integer[] sections) {
        this.sections = sections;
        invalidate();
    }

    public void setVisibleRange(int first, int last) {
        firstVisible = first;
        lastVisible = last;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (sections.length == 0) {
            return;
        }
        // Example: a height of 260 with 26 sections gives cells 10 px tall.
        float cell = (float) getHeight() / sections.length;
        for (int i = 0; i < sections.length; i++) {
            paint.setColor(i >= firstVisible && i <= lastVisible ? Color.WHITE : Color.GRAY);
            // ascent() is negative, so (cell - ascent - descent) / 2 puts the baseline where the
            // glyph is centred vertically in cell i.
            canvas.drawText(String.valueOf((char) sections[i].intValue()), getWidth() / 2f,
                    cell * i + (cell - paint.ascent() - paint.descent()) / 2, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        if (sections.length > 0 && (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE)) {
            // Example: y 95 on a 260 px bar with 26 sections gives 95 * 26 / 260 = 9.5, truncated
            // to index 9. During a MOVE the finger can leave the view, so y may be negative or
            // past the height, and the clamp keeps the index between 0 and length - 1.
            int index = (int) (event.getY() * sections.length / getHeight());
            appsView.scrollToSection(Math.max(0, Math.min(index, sections.length - 1)));
        }
        // Returning true for every event keeps the MOVE events of the gesture coming to this view.
        return true;
    }
}
