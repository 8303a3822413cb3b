/*
 * Draws section labels for the apps list. setAppsView must run before the adapter and layout
 * manager fields are used, because it fills them and registers a listener that receives section
 * changes. Each label is a SectionLabelView that draws its text centred in its own bounds with a
 * fixed size and a light colour.
 */
package com.ant.launcher.view.allapps;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.ant.util.DisplayUtil;

import java.util.ArrayList;

public class SectionIndexView extends RelativeLayout{
    AppsView.SectionAdapter adapter;
    LinearLayoutManager layoutManager;

    int labelWidth;
    int padding;

    ArrayList<SectionLabelView> labels = new ArrayList<>();

    public SectionIndexView(Context context) {
        this(context,null);
    }

    public SectionIndexView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public SectionIndexView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Spacing and label width are fixed density-independent sizes, converted to pixels once at
        // construction.
        padding = DisplayUtil.dipToPx(context,6.0F);
        labelWidth = DisplayUtil.dipToPx(context,40.0F);
    }

    public void setAppsView(AppsView appsView) {
        // The view's layout manager must be a LinearLayoutManager, or this cast throws.
        this.adapter = appsView.getAdapter();
        this.layoutManager = (LinearLayoutManager) appsView.getLayoutManager();
        appsView.addSectionsListener(new LabelScrollListener(this));
    }


    final SectionLabelView createLabel() {
        return new SectionLabelView(getContext());
    }


    class SectionLabelView extends View{
        private TextPaint paint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        private String text;
        private float textWidth;
        private float textAscent;

        public SectionLabelView(Context context) {
            super(context);
            paint.setTextSize(DisplayUtil.spToPx(context, 25.0F));
            paint.setColor(Color.parseColor("#fafafa"));
            textAscent = Math.abs(paint.getFontMetrics().ascent);
        }

        /**
         * This only stores the string, and the view measures it on its next draw.
         */
        public void setText(String text) {
            this.text = text;
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);

            // Width is measured on every draw, so a text change needs no separate measuring step;
            // for example, a view width of 200 and a text width of 40 put the text at x = 80.
            textWidth = paint.measureText(text);
            // For example, a height of 100 with top -30 and bottom 8 gives a baseline of (100 - 8
            // - 30) / 2 + 30 = 61.
            Paint.FontMetrics fontMetrics = paint.getFontMetrics();
            // baseline that centres the text vertically in the view
            float y = (getMeasuredHeight() - fontMetrics.bottom+fontMetrics.top)/2-fontMetrics.top;
            canvas.drawText(text,(getMeasuredWidth()-textWidth)/2,y,paint);
        }
    }
}
