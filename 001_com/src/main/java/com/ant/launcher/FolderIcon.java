/*
 * Home-screen folder view: an inflated layout of a background image and title, over which
 * dispatchDraw paints up to nine item icons in a three-by-three grid. fromXml wires it to its
 * FolderInfo both ways, and the info's listener callbacks keep the title and preview current.
 * animParams holds the translation and scale the preview is drawn with, which animateOpen drives
 * towards zero scale. A NewIndicator dot in the top-end corner marks folders holding unstarted
 * apps.
 */
package com.ant.launcher;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.ant.launcher.data.AppTypeDao;
import com.ant.launcher.domain.FolderInfo;
import com.ant.launcher.domain.ItemInfo;
import com.ant.launcher.domain.ShortcutInfo;
import com.ant.launcher.theme.ThemeManager;

/**
 * A folder on the home screen: its background with small pictures of the first items, and its
 * title below.
 */
public class FolderIcon extends FrameLayout implements FolderInfo.FolderListener {
    /**
     * Columns and rows of the preview, so at most 9 items are drawn.
     */
    private static final int PREVIEW_COLUMNS = 3;

    View previewBackground;
    int previewOffsetX;
    int previewOffsetY;
    /**
     * Starts as no offset and full scale, so the preview is drawn in place until an animation
     * changes it.
     */
    IconTransform animParams = new IconTransform(0, 0, 1f);
    boolean animating;
    public NewIndicator newIndicator;
    private TextView folderName;
    private FolderInfo info;
    private Launcher launcher;
    private final Paint previewPaint = new Paint(Paint.FILTER_BITMAP_FLAG | Paint.ANTI_ALIAS_FLAG);
    private final Rect previewRect = new Rect();

    public FolderIcon(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
    }

    static FolderIcon fromXml(Launcher launcher, ViewGroup group, FolderInfo folderInfo) {
        FolderIcon icon = (FolderIcon) LayoutInflater.from(launcher).inflate(R.layout.folder_icon, group, false);
        icon.launcher = launcher;
        icon.info = folderInfo;
        icon.setTag(folderInfo);
        icon.setOnClickListener(launcher);
        // Runs after info is set, because an empty title falls back to a name chosen by
        // info.mFolderType.
        icon.onTitleChanged(folderInfo.title);
        folderInfo.mFolderIcon = icon;
        folderInfo.addListener(icon);
        folderInfo.computeIsNew();
        // newIndicator exists by now because onFinishInflate created it during inflation.
        icon.newIndicator.isNew = folderInfo.isNew;
        return icon;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        previewBackground = findViewById(R.id.preview_background);
        ((ImageView) previewBackground).setImageDrawable(
                ThemeManager.getInstance(getContext()).getThemeResources().getMipmapDrawable("ic_folder"));
        folderName = (TextView) findViewById(R.id.folder_icon_name);
        folderName.setTextSize(TypedValue.COMPLEX_UNIT_SP,
                LauncherApp.getInstance().getDynamicGrid().getDeviceProfile().iconTextSize);
        int dotSize = getResources().getDimensionPixelSize(R.dimen.icon_point_size);
        newIndicator = new NewIndicator(getContext());
        // Added after the inflated children, so the dot draws over the background and title.
        addView(newIndicator, new LayoutParams(dotSize, dotSize, Gravity.TOP | Gravity.END));
        getViewTreeObserver().addOnGlobalLayoutListener(new FolderIconLayoutListener(this));
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // The label takes Setting.Appearance.sTextColor on every draw, as the app labels do.
        folderName.setTextColor(Setting.Appearance.sTextColor);
        // Children draw first, so the item pictures below land on top of the folder background.
        super.dispatchDraw(canvas);
        if (info == null || previewBackground == null) {
            return;
        }
        int size = previewBackground.getWidth();
        // The width is split into four parts: three cells plus the leftover shared out as gaps.
        // With a width of 120, cell is 30 and gap is (120 - 90) / 4 = 7, integer division dropping
        // the remainder.
        int cell = size / (PREVIEW_COLUMNS + 1);
        int gap = (size - cell * PREVIEW_COLUMNS) / (PREVIEW_COLUMNS + 1);
        canvas.save();
        canvas.translate(previewOffsetX + animParams.translateX, previewOffsetY + animParams.translateY);
        // Scaling pivots on the centre of the preview square, with the width used for both axes.
        canvas.scale(animParams.scale, animParams.scale, size / 2f, size / 2f);
        int count = Math.min(info.contents.size(), PREVIEW_COLUMNS * PREVIEW_COLUMNS);
        for (int i = 0; i < count; i++) {
            // Slots follow the content index, so an item that is not a ShortcutInfo or has no icon
            // leaves its slot empty rather than shifting the rest up.
            ItemInfo item = info.contents.get(i);
            if (item instanceof ShortcutInfo) {
                Bitmap icon = ((ShortcutInfo) item).getIcon(launcher.getIconCache());
                if (icon != null) {
                    // Index 4 with the numbers above sits in column 1, row 1: left = 7 + 1 * 37 =
                    // 44, and top is 44 too.
                    int left = gap + (i % PREVIEW_COLUMNS) * (cell + gap);
                    int top = gap + (i / PREVIEW_COLUMNS) * (cell + gap);
                    previewRect.set(left, top, left + cell, top + cell);
                    canvas.drawBitmap(icon, null, previewRect, previewPaint);
                }
            }
        }
        canvas.restore();
    }

    /**
     * Shrinks the pictures of the items away, then runs the action.
     */
    public void animateOpen(FolderIcon icon, Runnable endAction) {
        // The passed icon is the one animated, with its current translation and a target
        // IconTransform of zero scale handed to the update listener.
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(getResources().getInteger(R.integer.config_folderAnimDuration));
        animator.addUpdateListener(new FolderIconAnimUpdateListener(icon, false, icon.animParams.translateX,
                new IconTransform(0, 0, 0f), icon.animParams.translateY));
        animator.addListener(new FolderIconHideListener(icon, endAction));
        animator.start();
    }

    /**
     * Takes an item dropped on the icon into the folder.
     */
    public void onDrop(DragListener.DragObject d) {
        animateDropToCell(d, null);
        info.add((ItemInfo) d.dragInfo);
    }

    public void animateDropToCell(DragListener.DragObject d, int[] cell) {
        if (d.dragView != null) {
            launcher.getDragLayer().animateViewIntoPosition(d.dragView, this);
        }
    }

    @Override
    public void onTitleChanged(CharSequence title) {
        folderName.setText(TextUtils.isEmpty(title)
                ? AppTypeDao.getFolderTitle(getContext(), (int) info.mFolderType) : title);
    }

    @Override
    public void onItemAdded(ItemInfo item) {
        // Posted rather than run at once, so the refresh happens on a later pass of the UI
        // thread's queue.
        post(new FolderIconRefreshRunnable(this));
    }

    @Override
    public void onItemRemoved(ItemInfo item) {
        post(new FolderIconRefreshRunnable(this));
    }

    @Override
    public void onFolderUpdated(FolderInfo folder) {
        // Only a redraw: the preview is painted from info.contents in dispatchDraw.
        invalidate();
    }

    /**
     * Where the item pictures are drawn, relative to their place, and their scale.
     */
    static class IconTransform {
        float translateX;
        float translateY;
        float scale;

        IconTransform(float translateX, float translateY, float scale) {
            this.translateX = translateX;
            this.translateY = translateY;
            this.scale = scale;
        }
    }

    /**
     * The dot shown while the folder holds an app not yet started.
     */
    public static class NewIndicator extends View {
        /**
         * An int flag: only the value 1 shows the dot, and only while Setting.Appearance.newApp is
         * on.
         */
        public int isNew;
        private final Drawable dot;

        NewIndicator(Context context) {
            super(context);
            dot = getResources().getDrawable(R.drawable.unuse_icon);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            if (isNew == 1 && Setting.Appearance.newApp) {
                // Bounds follow the view's size on each draw, so the dot fills the icon_point_size
                // square it was added with.
                dot.setBounds(0, 0, getWidth(), getHeight());
                dot.draw(canvas);
            }
        }
    }
}
