/*
 * Launcher icon view that draws an icon centered at the top, a one-line title below it that is cut
 * to the view width, an optional count badge near the top right and an optional new-item mark
 * before the title. bindShortcut fills the icon, the title and the badge source from a
 * ShortcutInfo. onMeasure sizes the view from the wider of icon and text plus padding, and
 * onLayout cuts the title once the width is known. onDraw paints with
 * Setting.Appearance.sTextColor, which overrides any color set through setTextColor.
 */
package com.ant.launcher.common;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.ant.launcher.IconCache;
import com.ant.launcher.BitmapUtils;
import com.ant.launcher.LauncherApp;
import com.ant.launcher.R;
import com.ant.launcher.Setting;
import com.ant.launcher.data.badge.BadgeCount;
import com.ant.launcher.data.badge.BadgeCountProvider;
import com.ant.launcher.data.badge.UnreadCountProvider;
import com.ant.launcher.domain.ShortcutInfo;

public class IconView extends View {

    private CharSequence title;
    /**
     * Optional color state list; when it is stateful, drawableStateChanged reapplies it to the
     * paint.
     */
    private ColorStateList textColor;
    private TextPaint textPaint;
    private Drawable icon;
    private PaintFlagsDrawFilter drawFilter;
    /**
     * Set once the title has been cut for the current width, so an already shortened title is not
     * cut again; onLayout and setTextSize clear it.
     */
    private boolean ellipsized = false;
    /**
     * 图片和文字的间隙
     */
    private int drawablePadding;
    private Drawable cornerMarkDrawable;
    private TextPaint cornerMarkPaint;
    /**
     * Source of the badge count drawn in the corner; null means no badge.
     */
    private BadgeCount cornerMarkProvider;
    private float textWidth;

    /**
     * Side length in pixels of the square new-item mark.
     */
    private float iconPointSize;
    /**
     * A value of 1 shows the new-item mark even when the bound shortcut is not marked new.
     */
    public int newMark;

    private Drawable newIcon;
    private ShortcutInfo shortcutInfo;

    /**
     * 构造一个IconView
     */
    public IconView(Context context) {
        this(context, null);
    }

    /**
     * 通过context及attrs新建一个IconView
     */
    public IconView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    /**
     * 通过context及attrs及defStyle新建一个IconView
     */
    public IconView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /**
     * The text size comes from the device profile of the launcher's dynamic grid, and the new-item
     * mark gets its square bounds once here.
     */
    private void init() {
        textPaint = new TextPaint();
        textPaint.setAntiAlias(true);
        textPaint.setTextAlign(Paint.Align.LEFT);
        setTextSize(LauncherApp.getInstance().getDynamicGrid().getDeviceProfile().iconTextSize);
        iconPointSize = getResources().getDimension(R.dimen.icon_point_size);
        newIcon = getResources().getDrawable(R.drawable.unuse_icon);
        newIcon.setBounds(0, 0, (int) iconPointSize, (int) iconPointSize);
        // Used when drawing the icon and the mark, so that scaled bitmaps are filtered and edges
        // anti-aliased.
        drawFilter = new PaintFlagsDrawFilter(0,
                Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int widthMeasureMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMeasureMode = MeasureSpec.getMode(heightMeasureSpec);
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        int w = 0, h = 0;
        if (widthMeasureSpec == MeasureSpec.EXACTLY) {
            w = width;
        }
        int iconWidth = 0;
        int iconHeight = 0;
        if (icon != null) {
            iconWidth = icon.getIntrinsicWidth();
            iconHeight = icon.getIntrinsicHeight();
        }
        int textWidth = 0;
        if (title != null) {
            textWidth = (int) textPaint.measureText(title.toString());
        }
        // Uses the full font extent from top to bottom, so the line reserves room for both ascent
        // and descent.
        float textHeight = textPaint.getFontMetrics().bottom
                - textPaint.getFontMetrics().top;

        // Natural width is the larger of the icon and title widths plus horizontal padding.
        // Example: a 96-pixel icon, a 120-pixel title and 8 padding on each side give 136.
        int w1 = (int) (Math.max(iconWidth, textWidth) + getPaddingLeft() + getPaddingRight());
        int h1 = (int) (iconHeight + textHeight + getPaddingTop()
                + getPaddingBottom() + drawablePadding);
        // AT_MOST caps the natural size at the offered size, UNSPECIFIED takes it as it is, and
        // EXACTLY uses the offered size.
        switch (widthMeasureMode) {
            case MeasureSpec.AT_MOST:
                w = Math.min(width, w1);
                break;
            case MeasureSpec.UNSPECIFIED:
                w = w1;
                break;
            case MeasureSpec.EXACTLY:
                w = width;
                break;
        }

        switch (heightMeasureMode) {
            case MeasureSpec.AT_MOST:
                h = Math.min(height, h1);
                break;
            case MeasureSpec.UNSPECIFIED:
                h = h1;
                break;
            case MeasureSpec.EXACTLY:
                h = height;
                break;
        }
        this.setMeasuredDimension(w, h);
    }

    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // The width may have changed, so the flag is cleared and the title is cut again against
        // the current width.
        ellipsized = false;
        ellipsizeTitle();
    }

    /**
     * 按控件宽度截断标题，直到下次重置前只截断一次
     */
    private void ellipsizeTitle() {
        // Example: at a width of 100 pixels, a title measuring 140 is shortened to end in an
        // ellipsis within 100.
        if (!ellipsized && title != null) {
            title = TextUtils.ellipsize(title, this.textPaint, getWidth(),
                    TextUtils.TruncateAt.END);
            ellipsized = true;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.save();
        textPaint.setColor(Setting.Appearance.sTextColor);
        int drawableHeight = 0;
        if (icon != null) {
            drawableHeight = icon.getBounds().height();
            canvas.save();
            canvas.setDrawFilter(drawFilter);
            // Centers the icon horizontally by its bounds, not its intrinsic size, and places it
            // at the top padding.
            canvas.translate((this.getWidth() - icon.getBounds().width()) / 2,
                    this.getPaddingTop());
            icon.draw(canvas);
            canvas.restore();
        }
        // Moves the origin to the text baseline. The font's top metric is negative, so subtracting
        // it pushes the baseline down by the ascent below the icon and the gap.
        canvas.translate(0.f, (float) getPaddingTop() + drawableHeight + drawablePadding - this.textPaint.getFontMetrics().top);
        // The title is centered horizontally and must be set before the first draw.
        canvas.drawText(title, 0, title.length(), (this.getWidth() - textPaint.measureText(title.toString())) / 2.0f, 0.f, this.textPaint);
        // Only a Spanned title gets its colored spans drawn again on top.
        if (title instanceof Spanned) {
            drawHighlights(canvas, (Spanned) title, (this.getWidth() - textPaint.measureText(title.toString())) / 2.0f);
        }
        // Restored before the badge and the mark, so both are drawn in the view's own coordinates
        // and not from the text baseline.
        canvas.restore();
        if (cornerMarkProvider != null) {
            drawCornerMark(canvas, cornerMarkProvider.getCount());
        }
        // The mark needs the global newApp setting plus either a bound shortcut with isNew 1 or
        // newMark 1. It sits just left of the centered title, vertically centered on the text
        // line.
        if (Setting.Appearance.newApp) {
            if ((shortcutInfo != null && shortcutInfo.isNew == 1) || newMark == 1) {
                canvas.save();
                canvas.translate((this.getWidth() - textPaint.measureText(title.toString())) / 2.0f - iconPointSize, (float) getPaddingTop() + drawableHeight + drawablePadding + (textPaint.getFontMetrics().bottom - textPaint.getFontMetrics().top - iconPointSize) / 2);
                canvas.setDrawFilter(drawFilter);
                newIcon.draw(canvas);
                canvas.restore();
            }
        }
    }

    /**
     * Draws the parts of the title that carry a ForegroundColorSpan again in the span's colour.
     */
    private void drawHighlights(Canvas canvas, Spanned text, float x) {
        // A copy keeps the size and typeface while the color changes per span; each span starts at
        // x plus the measured width of the text before it.
        TextPaint paint = new TextPaint(textPaint);
        for (ForegroundColorSpan span : text.getSpans(0, text.length(), ForegroundColorSpan.class)) {
            int start = text.getSpanStart(span);
            int end = text.getSpanEnd(span);
            paint.setColor(span.getForegroundColor());
            canvas.drawText(text, start, end, x + textPaint.measureText(text, 0, start), 0.f, paint);
        }
    }

    /**
     * 设置文字大小（sp）。
     *
     * @param size 设置新的大小
     */
    public void setTextSize(float size) {
        Resources r = getResources();
        // Converts sp to pixels with the display's scaled density; for example, 12 sp at a scaled
        // density of 2 becomes 24 pixels.
        textPaint.setTextSize(TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_SP, size, r.getDisplayMetrics()));
        measureTitle();
        // The title is cut again because a new size changes its measured width.
        ellipsized = false;
        ellipsizeTitle();
    }

    public void setTextColor(int color) {
        textColor = ColorStateList.valueOf(color);
        applyTextColor();
    }

    public void setTextColor(ColorStateList color) {
        textColor = color;
        applyTextColor();
    }

    /**
     * 设置图标。
     *
     * @param drawable 设置新的Drawable对象
     */
    public void setDrawable(Drawable drawable) {
        // Only stores the drawable; no re-measure or redraw is requested here.
        this.icon = drawable;
    }

    /**
     * 获取图标。
     */
    public Drawable getDrawable() {
        return icon;
    }

    /**
     * 设置图标与文字的间隔。
     *
     * @param padding 间隔的大小
     */
    public void setDrawablePadding(int padding) {
        this.drawablePadding = padding;
    }

    /**
     * 获取文字与图标间隔的大小。
     *
     * @return 图标与文字中间的padding
     */
    public int getDrawablePadding() {
        return drawablePadding;
    }

    /**
     * 设置标题文字
     *
     * @param text 内容
     */
    public void setText(CharSequence text) {
        // Unlike setTextSize, this leaves the ellipsized flag as it is, so a new title is cut only
        // after the flag is next cleared.
        this.title = text;
        measureTitle();
    }

    private void measureTitle() {
        if (!TextUtils.isEmpty(title)) {
            textWidth = textPaint.measureText(title.toString());
        }
    }

    public void bindShortcut(ShortcutInfo shortcut,
                             IconCache iconCache) {
        // Item type 2 gets the fixed ic_moreapp drawable in place of the shortcut's own icon.
        if (shortcut.itemType == 2) {
            BitmapDrawable drawable = (BitmapDrawable) getResources().getDrawable(R.drawable.ic_moreapp);
            this.icon = BitmapUtils.createIconDrawable(drawable.getBitmap());
        } else {
            this.icon = BitmapUtils.createIconDrawable(shortcut.getIcon(iconCache));
        }
        this.drawablePadding = this.getResources().getDimensionPixelOffset(R.dimen.icon_text_margin);
        // Stored as a plain String, so spans on the shortcut title are dropped and no highlight is
        // drawn.
        this.title = shortcut.title.toString();
        this.setTag(shortcut);
        // Only cornerMark values 2 and 3 attach a count provider, and the provider is refreshed
        // right after attaching; any other value drops the provider of an earlier shortcut.
        if (shortcut.cornerMark == 2) {
            cornerMarkProvider = BadgeCountProvider.getInstance(getContext());
            cornerMarkProvider.attachView(this);
            cornerMarkProvider.refresh();
        } else if (shortcut.cornerMark == 3) {
            cornerMarkProvider = UnreadCountProvider.getInstance(getContext());
            cornerMarkProvider.attachView(this);
            cornerMarkProvider.refresh();
        } else {
            cornerMarkProvider = null;
        }
        shortcutInfo = shortcut;
    }

    private void drawCornerMark(Canvas canvas, int count) {
        // Nothing is drawn for a count of 0 or less. Counts 1 to 99 use the corner_mark_1 width,
        // 100 to 999 use the corner_mark_2 width, and 1000 or more shows an ellipsis character in
        // the corner_mark_1 width.
        if (count > 0) {
            String text = String.valueOf(count);
            float cornerMarkWidth = getResources().getDimension(R.dimen.corner_mark_1);
            float cornerMarkHeight = getResources().getDimension(R.dimen.corner_mark_1);
            if (count >= 100) {
                if (count < 1000) {
                    cornerMarkWidth = (int) getResources().getDimension(R.dimen.corner_mark_2);
                } else {
                    text = "\u2026";
                    cornerMarkWidth = (int) getResources().getDimension(R.dimen.corner_mark_1);
                }
            }

            // The badge paint and drawable are created on first use and reused on later draws.
            if (cornerMarkPaint == null) {
                cornerMarkPaint = new TextPaint();
                cornerMarkPaint.setColor(0xFFFFFFFF);
                cornerMarkPaint.setAntiAlias(true);
                int textSize = getResources().getDimensionPixelSize(R.dimen.small_text_size);
                cornerMarkPaint.setTextSize(textSize);
            }

            // Half the badge height is used as an offset: the badge ends that far left of the
            // right edge and starts that far above the top padding.
            int border = (int) (cornerMarkHeight / 2);
            canvas.save();
            canvas.translate(getMeasuredWidth() - cornerMarkWidth - border, getPaddingTop() - border);

            if (cornerMarkDrawable == null) {
                cornerMarkDrawable = getResources().getDrawable(R.drawable.corner_mark_top);
            }
            cornerMarkDrawable.setBounds(0, 0, (int) cornerMarkWidth, (int) cornerMarkHeight);
            cornerMarkDrawable.draw(canvas);

            Paint.FontMetricsInt fm = cornerMarkPaint.getFontMetricsInt();
            // Centers the text in the badge. With t = -ascent - descent, the baseline lands at
            // (height + t) / 2; for example, height 30 and t 10 give 20.
            canvas.drawText(text, (cornerMarkWidth - cornerMarkPaint.measureText(text)) / 2,
                    (cornerMarkHeight - (-fm.ascent - fm.descent)) / 2 + (-fm.ascent - fm.descent),
                    cornerMarkPaint);
            canvas.restore();
        }
    }

    private void applyTextColor() {
        // Picks the color for the current drawable state, or 0 when the list has no match.
        int textColor = this.textColor.getColorForState(getDrawableState(), 0);
        this.textPaint.setColor(textColor);
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        // Only a stateful list needs reapplying when the view's state changes.
        if (textColor != null && textColor.isStateful())
            applyTextColor();
    }

}
