/*
 * Draws the titles of a FolderViewPager's pages as a horizontal strip of text layers and keeps the
 * strip in step with paging. Each Layer is a RectF holding one title, its own copy of the paint
 * and a scale that also sets its alpha. measureLayers sets text sizes, and layoutLayers lines the
 * layers up left to right with a margin before each. onPageScrolled, fed with a pager's scroll
 * values, fades the current and neighbouring titles and scrolls the strip along. A tap on a title
 * selects its page, or reports an item click when that page is already current.
 */
package com.ant.launcher.view.folder;

import android.content.Context;
import android.content.res.Resources;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Message;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.ant.launcher.R;

import java.util.ArrayList;

public class FolderTitleBar extends View {
    /**
     * In fadePages, DIRECTION_PREVIOUS pairs the given position with position - 1, and
     * DIRECTION_NEXT pairs it with position + 1.
     */
    private static int DIRECTION_PREVIOUS = 1;
    private static int DIRECTION_NEXT = -1;
    private FolderViewPager viewPager;
    private TextPaint textPaint;
    private ArrayList<Layer> layers;
    private ItemClickListener itemClickListener;
    private int margin;
    private Handler handler;
    /**
     * Cleared by rebuildLayers, so the next layoutLayers measures the new titles before placing
     * them.
     */
    private boolean measured = false;
    private boolean laidOut = false;
    /**
     * The pixel offset compared with the current one in onPageScrolled to pick which titles fade.
     */
    private int lastPage;

    public FolderTitleBar(Context context) {
        this(context, null);
    }

    public FolderTitleBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Text is condensed sans-serif, white, at the folder_title_size dimension. margin is the gap
     * before each title. The view is made clickable so that onTouchEvent consumes the down event,
     * which keeps the gesture here until the up event that isTapped needs.
     */
    public FolderTitleBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        layers = new ArrayList<Layer>();
        handler = new TitleBarHandler(this);
        Resources res = getResources();
        textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setTypeface(Typeface.create("sans-serif-condensed", Typeface.NORMAL));
        textPaint.density = getResources().getDisplayMetrics().density;
        textPaint.setTextSize(getResources().getDimensionPixelSize(R.dimen.folder_title_size));
        textPaint.setColor(Color.WHITE);
        margin = res.getDimensionPixelSize(R.dimen.folder_title_margin);
        setLayerType(View.LAYER_TYPE_HARDWARE, textPaint);
        setClickable(true);
    }

    /**
     * The pager's adapter must already be set, since it is read at once. Every adapter change then
     * rebuilds the layers.
     */
    public void setViewPager(FolderViewPager viewPager) {
        this.viewPager = viewPager;

        FolderDataObserver observer = new FolderDataObserver();
        viewPager.getAdapter().registerDataSetObserver(observer);
        observer.setEnabled(true);

        rebuildLayers();
    }

    /**
     * Builds one layer per page. A null page title becomes the text "null" through string
     * concatenation. The current page is highlighted before layout because scale changes a layer's
     * width.
     */
    public void rebuildLayers() {
        layers.clear();
        int count = viewPager.getAdapter().getCount();
        for (int i = 0; i < count; i++) {
            Layer layer = new Layer(this, viewPager.getAdapter().getPageTitle(i) + "", textPaint);
            layer.offsetY = getPaddingTop();
            layers.add(layer);
        }
        measured = false;
        this.highlightPage(viewPager.getCurrentItem());
        layoutLayers();
    }

    public void setOnItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        layoutLayers();
    }

    /**
     * isTapped never reports a tap on ACTION_DOWN, so on a down event every layer records whether
     * the press began inside it. On ACTION_UP, the first layer reporting a tap handles it.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent e) {
        boolean consumed = false;
        int size = layers.size();
        for (int i = 0; i < size; i++) {
            Layer layer = layers.get(i);
            if (layer.isTapped(e)) {
                if (viewPager.getCurrentItem() != i) {
                    viewPager.setCurrentItem(i, true);
                } else {
                    if (itemClickListener != null) {
                        itemClickListener.onItemClick(i);
                    }
                }
                consumed = true;
                break;
            }
        }

        // Unclaimed events go straight to onTouchEvent; super.dispatchTouchEvent is not called, so
        // an OnTouchListener set on this view is not invoked.
        if (!consumed) {
            consumed = super.onTouchEvent(e);
        }
        return consumed;
    }

    /**
     * A layer's width is its text width times its scale. It is moved down by textHeight * (1 -
     * scale), so scaled titles share one bottom line. Example: margin 16, widths 100 and 80 at
     * scales 1 and 0.7 give spans 16..116 and 132..188.
     */
    private void layoutLayers() {
        if (!measured) {
            measureLayers();
        }

        float x = margin;
        for (Layer layer : layers) {
            layer.set(x, 0, x + layer.textWidth * layer.scale, getHeight());
            layer.offsetY = getPaddingTop() + layer.textHeight * (1 - layer.scale);
            x += layer.width() + margin;
        }
        laidOut = true;
    }

    /**
     * Reads the layer at the pager's current index, so layers must already exist for that page.
     */
    public String getCurrentTitle() {
        return layers.get(viewPager.getCurrentItem()).title;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        measureLayers();
    }

    /**
     * Every layer gets the same height, the full line height of the shared paint.
     */
    private void measureLayers() {
        for (Layer layer : layers) {
            layer.textWidth = layer.paint.measureText(layer.title);
            layer.textHeight = getChildHeight();
        }
        measured = true;
    }

    /**
     * ascent is negative, so descent minus ascent is the full line height.
     */
    public float getChildHeight() {
        return textPaint.getFontMetrics().descent - textPaint.getFontMetrics().ascent;
    }

    /**
     * The region is in content coordinates, shifted by scrollX, because scrollTo moves the strip.
     * A layer is drawn only when its left or right edge falls inside the region.
     */
    @Override
    public void onDraw(Canvas canvas) {
        int scrollX = getScrollX();
        Rect drawRegion = new Rect(scrollX, 0, scrollX + getWidth(), getHeight());
        int size = layers.size();
        for (int i = 0; i < size; i++) {
            Layer layer = layers.get(i);
            //绘制层与可见区域相交区域才绘制
            if ((layer.left >= drawRegion.left && layer.left <= drawRegion.right) || (layer.right <= drawRegion.right && layer.right >= drawRegion.left)) {
                drawLayer(canvas, layer);
            }
        }
    }

    /**
     * Clips to the unscaled text box before scaling. The baseline sits at -ascent, so the text top
     * meets the layer top plus offsetY.
     */
    public void drawLayer(Canvas canvas, Layer layer) {
        canvas.save();

        canvas.translate(layer.left, layer.top + layer.offsetY);
        canvas.clipRect(0, 0, layer.textWidth, layer.textHeight);
        canvas.scale(layer.scale, layer.scale);
        canvas.drawText(layer.title, 0, -textPaint.getFontMetrics().ascent, layer.paint);
        canvas.restore();
    }

    /**
     * Positions without a layer are ignored. At rest the page is only highlighted; while moving,
     * the titles fade. The strip is then scrolled so the current title's left edge, shifted by 70%
     * of its text width plus one margin, both times the offset, sits two margins from the view's
     * left. Example: left 132, width 100, margin 16, offset 0.5 gives round(35 + 8) = 43 and
     * scrollX 132 + 43 - 32 = 143.
     */
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        if (layers == null || layers.size() <= 0 || layers.size() <= position) {
            return;
        }

        if (positionOffset == 0f || positionOffsetPixels == 0) {
            highlightPage(position);
        } else if (lastPage == -1) {
            lastPage = positionOffsetPixels;
        } else {
            if (lastPage > positionOffsetPixels) {
                //向右划 往左边走
                if ((position - 1) < 0) {
                    return;
                }
                fadePages(position + 1, DIRECTION_PREVIOUS, 1f - positionOffset);
            } else if (lastPage < positionOffsetPixels) {
                //向左划 往右边走
                if ((position + 1) >= layers.size()) {
                    return;
                }
                fadePages(position, DIRECTION_NEXT, positionOffset);
            }
        }

        layoutLayers();
        Layer centerLayer = layers.get(position);
        int offsetDistance = layers.size() > 0 ? Math.round((centerLayer.textWidth) * (positionOffset) * 0.7f + (margin * positionOffset)) : 0;
        scrollTo(((int) centerLayer.left) + offsetDistance - margin * 2, 0);

        // Message 100 is queued 20 ms ahead only when none is pending, so rapid scroll callbacks
        // collapse into one message.
        if (!handler.hasMessages(100)) {
            Message msg = handler.obtainMessage(100);
            msg.setTarget(handler);
            handler.sendMessageDelayed(msg, 20);
        }
    }

    public void onPageSelected(int position) {
    }

    /**
     * The current page gets scale 1 and every other page 0.7. Scale also shrinks layout width, so
     * positions change only on the next layoutLayers.
     */
    public void highlightPage(int position) {
        Layer layer;
        int size = layers.size();
        for (int i = 0; i < size; i++) {
            layer = this.layers.get(i);
            if (i == position) {
                layer.setAlpha(1f);
            } else {
                layer.setAlpha(0.7f);
            }
        }
    }

    /**
     * As offset runs from 0 to 1, the layer at position fades from 1 toward 0.7 and its neighbour
     * rises from 0.7 toward 1. At offset 0.4 they are 0.88 and 0.82.
     */
    public void fadePages(int position, int direction, float offset) {

        Layer currentPage = layers.get(position);
        if (currentPage != null) {
            currentPage.setAlpha(1f - 0.3f * offset);
        }

        Layer pageNext = null;
        if (direction == DIRECTION_PREVIOUS) {
            pageNext = layers.get(position - 1);
        } else if (direction == DIRECTION_NEXT) {
            pageNext = layers.get(position + 1);
        }
        if (pageNext != null) {
            pageNext.setAlpha(0.7f + 0.3f * offset);
        }
    }

    /**
     * Rebuilds every layer on each adapter change notification.
     */
    private class FolderDataObserver extends DataSetObserver {

        private boolean enabled = false;

        @Override
        public void onChanged() {
            rebuildLayers();
        }

        public void setEnabled(boolean enabled) {
            this.enabled = enabled;
        }


    }

    public interface ItemClickListener {
        void onItemClick(int position);
    }

    /**
     * Bounds are in content coordinates, before the view's scroll. scale doubles as alpha: 0.7
     * gives a paint alpha of 178.
     */
    static class Layer extends RectF {
        String title;
        float textWidth;
        float textHeight;
        float scale = 1f;
        float offsetY = 0;
        TextPaint paint;
        View host;

        private boolean pressed;
        private boolean dragging;
        private float downX;
        private float downY;

        Layer(View host, String title, TextPaint paint) {
            this.title = title;
            this.host = host;
            // Each layer copies the paint, so per-layer alpha does not touch the shared paint or
            // other layers.
            this.paint = new TextPaint(paint);
        }

        void setAlpha(float alpha) {
            // A value equal to the current scale, or a negative one, leaves the layer unchanged.
            if (this.scale != alpha && alpha >= 0) {
                this.scale = alpha;
                this.paint.setAlpha((int) (this.scale * 0xFF));
            }
        }

        /**
         * Touch x is shifted by the host's scrollX into layer coordinates. A tap needs the down
         * and the up inside this layer, with movement under a tenth of its width; a 120 px wide
         * title allows under 12 px.
         */
        public boolean isTapped(MotionEvent event) {
            boolean tapped = false;
            int x = (int) event.getX();
            int y = (int) event.getY();
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    dragging = false;
                    downX = event.getX();
                    downY = event.getY();
                    pressed = contains(x + host.getScrollX(), y);
                    break;

                case MotionEvent.ACTION_UP:
                    if (contains(x + host.getScrollX(), y) && pressed) {
                        float dx = event.getX() - downX;
                        float dy = event.getY() - downY;
                        double dist = Math.sqrt(dx * dx + dy * dy);
                        if (dist < width() / 10) {
                            tapped = true;
                        }
                    }
                    break;

                default:
                    break;
            }
            return tapped;
        }
    }

}
