/*
 * Draws the page titles of a FolderViewPager as a horizontal strip of text layers that shrink and
 * fade as the pager scrolls, and that switch pages when tapped. setViewPager observes the pager's
 * adapter and builds one Layer per page. Measuring sizes each layer's text, and layoutLayers
 * places the layers left to right. Pager scroll callbacks rescale the two layers involved, lay
 * them out again, scroll the bar toward the current title and post a delayed ScrollHandler
 * message. onDraw draws only visible layers.
 */
package com.ant.launcher.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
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
     * Must be set through setViewPager before layers are built, drawn or tapped, since most
     * methods dereference it.
     */
    private FolderViewPager viewPager;
    private Handler scrollHandler;
    /**
     * Cleared whenever the layers are rebuilt, so the next layout measures their text again.
     */
    private boolean measured;
    private boolean layoutDone;

    // All layers on the title bar, one per page
    private ArrayList<Layer> layers;

    // Notified when the title of the current page is tapped
    private TitleItemClickListener itemClickListener;

    /**
     * Direction codes for updateLayerScale: PREV also updates the layer left of the given one,
     * NEXT the layer to its right.
     */
    private static int DIRECTION_PREV =  1;
    private static int DIRECTION_NEXT = -1;

    private TextPaint textPaint;
    private int layerSpacing;
    private int lastOffsetPixel;

    public FolderTitleBar(Context context) {
        this(context, null);
    }

    public FolderTitleBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FolderTitleBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        scrollHandler = new ScrollHandler(this);
        layers = new ArrayList<Layer>();
        measured = false;
        layoutDone = false;

        Resources res = getResources();

        // setup paint
        textPaint = new TextPaint(TextPaint.ANTI_ALIAS_FLAG);
        textPaint.setTypeface(Typeface.create("sans-serif-condensed", Typeface.NORMAL));
        textPaint.density = getResources().getDisplayMetrics().density;
        textPaint.setTextSize(getResources().getDimensionPixelSize(
                R.dimen.folder_title_bar_text_size));
        // Opaque white; each layer copies this paint and then changes the alpha of its own copy.
        textPaint.setColor(0xffffffff);
        layerSpacing = res.getDimensionPixelSize(
                R.dimen.folder_title_bar_layer_spacing);

        setLayerType(LAYER_TYPE_HARDWARE, textPaint);
        setClickable(true);
    }

    /**
     * Defines locations of all layers on the title bar.
     */
    private void layoutLayers() {
        if (!measured) {
            measureLayers();
        }

        // Layers start one spacing in from the left edge.
        float offset = layerSpacing;

        for (Layer layer : layers) {
            // E.g. with spacing 10 and two layers of text width 100 at scales 1 and 0.7, the first
            // spans 10 to 110 and the second 120 to 190.
            layer.set(offset,                                       // left
                    0,                                              // top
                    offset + layer.textWidth * layer.scale,         // right
                    getHeight());                                   // bottom

            // A shrunken title is pushed down by the height it lost, e.g. scale 0.7 with
            // textHeight 40 adds 12 pixels.
            layer.topPadding = getPaddingTop() + (1 - layer.scale) * layer.textHeight;

            // Update offset for the next layer
            offset += layer.width() + layerSpacing;
        }

        layoutDone = true;
    }

    private void measureLayers() {
        for (Layer layer : layers) {
            // Each layer's paint differs from textPaint only in alpha, so widths are measured at
            // full text size, and the scale is applied later in layout.
            layer.textWidth = layer.paint.measureText(layer.title);
            layer.textHeight = getChildHeight();
        }

        measured = true;
    }

    public void populateLayers() {
        layers.clear();
        // Rebuilds from scratch with one layer per adapter page; a null page title becomes the
        // text "null" through string concatenation.
        int count = viewPager.getAdapter().getCount();

        for (int index = 0; index < count; index++) {
            Layer layer = new Layer(this, viewPager.getAdapter().getPageTitle(index) + "", textPaint);
            layer.topPadding = getPaddingTop();
            layers.add(layer);
        }

        measured = false;
        // The current page is highlighted before layout because layout widths depend on the scales
        // that highlighting sets.
        highlightLayer(viewPager.getCurrentItem());
        layoutLayers();
    }

    public void onPageSelected(int level) {
    }

    public void onPageScrolled(int pos, float offset, int offsetPixels) {
        // offset is the fraction of the way to the next page and offsetPixels the same distance in
        // pixels; comparing offsetPixels with lastOffsetPixel gives the scroll direction.
        if (offset == 0 || offsetPixels == 0) {
            // If we stop scrolling, highlight current level title
            highlightLayer(pos);
        } else if (lastOffsetPixel == -1) {
            lastOffsetPixel = offsetPixels;
        } else if (lastOffsetPixel > offsetPixels) {
            // Moving back toward page pos, e.g. offset 0.25: page pos+1 gets 1 - 0.3 * 0.75 =
            // 0.775 and page pos gets 0.7 + 0.225 = 0.925.
            updateLayerScale(pos + 1, DIRECTION_PREV, 1 - offset);
        } else if (lastOffsetPixel < offsetPixels) {
            // Moving forward, e.g. offset 0.4: page pos gets 1 - 0.12 = 0.88 and page pos+1 gets
            // 0.7 + 0.12 = 0.82.
            updateLayerScale(pos, DIRECTION_NEXT, offset);
        }

        // We need to call this because the size of current level changes
        // which will rearrange the rest of title bar layers
        layoutLayers();

        Layer current = layers.size() > 0 ? layers.get(pos) : null;

        int right = 0;

        if (layers.size() > 0) {
            // Scroll target is the current layer's left edge, plus offset times the spacing and
            // 70% of its width, minus two spacings; e.g. left 120, spacing 10, textWidth 100,
            // offset 0.5 gives round(5 + 35) = 40 and right = 120 + 40 - 20 = 140.
            int addiOffset = Math.round(layerSpacing * offset + (float)current.textWidth * offset * 0.7f);

            right = (int)current.left + addiOffset - layerSpacing * 2;
        }

        scrollTo(right, 0);

        // Post a delayed message to the scroll handler unless one is pending
        if (!scrollHandler.hasMessages(100)) {
            Message msg = scrollHandler.obtainMessage(100);
            msg.setTarget(scrollHandler);
            scrollHandler.sendMessageDelayed(msg, 20);
        }
    }

    /**
     * Updates alpha scale of title bar levels.
     *
     * Used for "fading-away" effect.
     *
     * @param position
     *            Level id.
     * @param direction
     *            Points to the next layer to update, if it's positive, update
     *            the one to the left of current one, if it's negative, update
     *            the one to the right of current one.
     * @param alpha
     *            Alpha scale, scrollOffset, provided by onPageScrolled().
     */
    public void updateLayerScale(int position, int direction, float alpha) {
        // position must be a valid index, and so must its neighbour in the given direction, or
        // List.get throws.
        Layer layer = layers.get(position);

        if (layer != null) {
            // The two factors always add up to 1.7, so one layer grows as the other shrinks: alpha
            // 0 gives 1 and 0.7, alpha 1 gives 0.7 and 1.
            layer.setAlphaFactor(1 - 0.3f * alpha);
        }

        layer = null;

        if (direction == DIRECTION_PREV) {
            layer = layers.get(position - 1);
        } else if (direction == DIRECTION_NEXT) {
            layer = layers.get(position + 1);
        }

        if (layer != null) {
            layer.setAlphaFactor(0.7f + 0.3f * alpha);
        }
    }

    /**
     * Draws a given layer on canvas.
     *
     * @param canvas
     *            Canvas to draw the layer on.
     * @param layer
     *            Layer to be drawn.
     */
    public void drawLayer(Canvas canvas, Layer layer) {
        // The origin moves to the layer's top-left plus its padding, the clip uses the unscaled
        // text box, and the scale shrinks the text toward that origin; drawing at minus the ascent
        // puts the text's top at the origin, and restore keeps these transforms from reaching the
        // next layer.
        canvas.save();
        canvas.translate(layer.left, layer.top + layer.topPadding);
        canvas.clipRect(0, 0, layer.textWidth, layer.textHeight);
        canvas.scale(layer.scale, layer.scale);
        canvas.drawText(layer.title, 0, -textPaint.getFontMetrics().ascent, layer.paint);
        canvas.restore();
    }

    /**
     * Gives full scale and alpha to the given page and 0.7 to every other; an index out of range
     * leaves all of them at 0.7.
     */
    public void highlightLayer(int level) {
        int layerSize = layers.size();

        for (int index = 0; index < layerSize; index++) {
            Layer layer = layers.get(index);

            if (index == level) {
                layer.setAlphaFactor(1);
            } else {
                layer.setAlphaFactor(0.7f);
            }
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Every layer sees ACTION_DOWN, since handleTap never reports a tap for it, so each
        // records its own press; on ACTION_UP the first layer that reports a tap wins.
        int size = layers.size();
        Layer layer;

        for (int index = 0; index < size; index++) {
            layer = layers.get(index);

            if (layer.handleTap(event)) {
                // Switch to the tapped page, or report a tap on the current one
                if (viewPager.getCurrentItem() != index) {
                    viewPager.selectPage(index, true);
                } else if (itemClickListener != null) {
                    itemClickListener.onItemClick(index);
                }

                return true;
            }
        }

        return super.onTouchEvent(event);
    }

    public float getChildHeight() {
        // Line height of textPaint is descent minus the negative ascent, e.g. 5 - (-20) = 25.
        return textPaint.getFontMetrics().descent - textPaint.getFontMetrics().ascent;
    }

    public String getCurrentTitle() {
        // Requires the layers to be built and the pager's current item to be within them.
        return layers.get(viewPager.getCurrentItem()).title;
    }

    @Override
    public void onDraw(Canvas canvas) {
        int left = getScrollX();
        // The visible window in content coordinates, since the bar moves its content with
        // scrollTo.
        Rect scrollRect = new Rect(left, 0, left + getWidth(), getHeight());

        // Draw items that are currently visible
        int size = layers.size();
        Layer layer;

        for (int index = 0; index < size; index++) {
            layer = layers.get(index);

            // A layer is drawn when its left or its right edge falls within the window.
            if((layer.left >= scrollRect.left &&
                    layer.left <= scrollRect.right) ||
                (layer.right <= scrollRect.right &&
                    layer.right >= scrollRect.left)) {
                drawLayer(canvas, layer);
            }
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Layers are placed again after every layout pass because their bottom depends on
        // getHeight.
        layoutLayers();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // Text is measured again on every measure pass, which also sets measured so that
        // layoutLayers skips its own measuring.
        measureLayers();
    }

    /**
     * Set click listener for clicks on the levels.
     *
     * @param listener
     *            Listener for clicks on the titles.
     */
    public void setOnItemClickListener(TitleItemClickListener listener) {
        itemClickListener = listener;
    }

    /**
     * The adapter must already be set on the pager, because it is read here; the observer is
     * activated before populateLayers builds the first layers.
     */
    public void setViewPager(FolderViewPager viewPager) {
        this.viewPager = viewPager;

        AdapterObserver observer = new AdapterObserver(this);
        this.viewPager.getAdapter().registerDataSetObserver(observer);
        observer.setActive(true);

        populateLayers();
    }

    /**
     * Describes a single title on the folder title bar.
     *
     */
    static class Layer extends RectF {
        String    title;
        View      owner;
        TextPaint paint;
        float     scale;
        float     textHeight;
        float     textWidth;
        float     topPadding;
        private float     downX;
        private float     downY;
        private boolean   pressedInside;
        private boolean   dragged;

        Layer(View owner, String title, TextPaint paint) {
            // Layers start at full scale, and each copies the shared paint so its alpha can change
            // without affecting the others.
            scale = 1.0f;
            topPadding = 0.0f;
            this.title = title;
            this.owner = owner;
            this.paint = new TextPaint(paint);
        }

        void setAlphaFactor(float alpha) {
            // The factor drives both size and opacity, e.g. 0.7 gives 70% scale and alpha 178 of
            // 255; equal or negative values are ignored.
            if (this.scale != alpha && alpha >= 0) {
                this.scale = alpha;
                this.paint.setAlpha((int)(this.scale * 255));
            }
        }

        /**
         * Checks whether a tap occurred in this layer.
         *
         * @param e
         *            The event to handle.
         * @return True if the event ends a tap inside this layer, false otherwise.
         */
        public boolean handleTap(MotionEvent e) {
            int x = (int)e.getX();
            int y = (int)e.getY();

            switch (e.getAction()) {
            case MotionEvent.ACTION_DOWN:
                dragged = false;
                downX = e.getX();
                downY = e.getY();
                // The owner's scroll offset is added because layer rectangles are in content
                // coordinates, while event coordinates are in view coordinates.
                pressedInside = contains(x + owner.getScrollX(), y);
                break;
            case MotionEvent.ACTION_UP:
                if (!contains(x + owner.getScrollX(), y) || !pressedInside) {
                    return false;
                }

                float dx = e.getX() - downX;
                float dy = e.getY() - downY;

                // Distance is the straight line from the down point; for a 100-pixel-wide layer,
                // anything under 10 pixels passes the check below.
                double distance = Math.sqrt(dx * dx + dy * dy);

                if (distance < width() / 10) {
                    // Small movement counts as a tap
                    return true;
                } else {
                    return false;
                }
            }

            // MOVE, CANCEL and other actions never count as taps.
            return false;
        }

    }
}
