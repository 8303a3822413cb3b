/*
 * Launcher icon label that paints its own background, two text shadow passes, a count badge and an
 * unused-item dot, and builds an outlined pressed or focused image of itself. Touch-down and focus
 * changes render that image into scratchCanvas through IconOutlineHelper and store it in
 * pressedBitmap; updatePressedIcon then hands this view, or null once the image is gone, to the
 * enclosing CellLayout. A LongPressChecker is posted on touch-down and cancelled on release,
 * cancel, or a move past the touch slop.
 */
package com.ant.launcher;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Rect;
import android.graphics.Region;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.TextView;

import com.ant.launcher.data.badge.BadgeCount;
import com.ant.launcher.domain.ItemInfo;
import com.ant.launcher.domain.ShortcutInfo;

/**
 * 桌面图标的TextView，绘制按下轮廓、文字阴影和角标。
 */
public class BubbleTextView extends TextView implements IconContent {

	/**
	 * Starts at -1 so the first alpha always reaches super; later repeats of the same value are
	 * skipped.
	 */
	private int lastAlpha = -1;

	/** 复用的Canvas，用于生成按下状态的Bitmap */
	private final Canvas scratchCanvas = new Canvas();

	/** Canvas使用这个区域绘制 */
	private final Rect clipRect = new Rect();

	/** 阴影启用 */
	private boolean shadowsEnabled = true;

	private int textColor;

	/** 显示文字显示隐藏 */
	private boolean textHidden;

	/** 改变背景尺寸 */
	private boolean boundsDirty;

	/**
	 * The view's background as captured in init, painted by draw() itself, with its state and
	 * bounds kept in sync here.
	 */
	private Drawable backgroundDrawable;

	/**
	 * Outline image sized width plus padding by height plus padding; non-null means the parent
	 * layout shows this icon as pressed or focused.
	 */
	private Bitmap pressedBitmap;

	/** LongPress检查 */
	private LongPressChecker touchFeedback;

	/** 保持按下状态 */
	private boolean stayPressed;

	/** 是按下 */
	private boolean pressed;

	/**
	 * All four start as the same resource color; touch and hover serve as fill, press and focus as
	 * outline.
	 */
	private int pressOutlineColor;
	private int focusOutlineColor;
	private int touchOutlineColor;
	private int hoverOutlineColor;

	/** 未使用标记图标 */
	private Drawable unusedIcon;

	/** 点的尺寸 */
	private float dotSize;

	/** 点的外边距 */
	private float dotMargin;

	/** 画的过滤器 */
	private PaintFlagsDrawFilter drawFilter;
	
	/** 用于生成按下轮廓 */
	private IconOutlineHelper outlineHelper;
	
	public BubbleTextView(Context context) {
		super(context);
		init();
	}

	public BubbleTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public BubbleTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	@Override
	public void onFinishInflate() {
		super.onFinishInflate();
		// Runs after the constructors have read XML attributes, so the device-profile size in sp
		// and the workspace color override them.
		setTextSize(TypedValue.COMPLEX_UNIT_SP, LauncherApp.getInstance().getDynamicGrid().getDeviceProfile().iconTextSize);
		setTextColor(getResources().getColor(R.color.workspace_icon_text_color));
	}

	private void init() {
		touchFeedback = new LongPressChecker(this);
		// Read after the super constructor, so a background set in XML is already in place.
		backgroundDrawable = getBackground(); // 获取到原始背景Drawable
		outlineHelper = IconOutlineHelper.getInstance(getContext());
		Resources res = getContext().getResources();
		int defaultOutlineColor = res.getColor(R.color.outline_color);
		touchOutlineColor = pressOutlineColor = hoverOutlineColor = focusOutlineColor = defaultOutlineColor;
		dotSize = res.getDimension(R.dimen.icon_point_size);
		dotMargin = res.getDimension(R.dimen.icon_point_margin);
		unusedIcon = getResources().getDrawable(R.drawable.unuse_icon);
		unusedIcon.setBounds(0, 0, (int) dotSize, (int) dotSize);
		drawFilter = new PaintFlagsDrawFilter(0, Paint.FILTER_BITMAP_FLAG);
	}

	/** 重写这个方法的目的是判断是否改变了背景的尺寸，改变了boundsDirty就等于true */
	@Override
	protected boolean setFrame(int left, int top, int right, int bottom) {
		// Compared before super stores the new frame, so any move or resize marks the background
		// bounds for reset in draw.
		if (getLeft() != left || getRight() != right || getTop() != top || getBottom() != bottom) {
			boundsDirty = true;
		}
		return super.setFrame(left, top, right, bottom);
	}

	/** 原始背景Drawable由本View自己绘制，这里让它也能触发重绘 */
	@Override
	protected boolean verifyDrawable(Drawable who) {
		return who == backgroundDrawable || super.verifyDrawable(who);
	}

	@Override
	public void setTag(Object tag) {
		if (tag != null && tag instanceof ItemInfo) {
			LauncherModel.verifyItemInfo((ItemInfo) tag);
		}
		super.setTag(tag);
	}

	/** 在Drawable的状态改变时被调用，就是说pressed、focused、enabled 属性的改变 */
	@Override
	protected void drawableStateChanged() {
		// A press not yet published by onTouchEvent is published here; the pressed flag stops a
		// second publish for the same touch.
		if (isPressed()) {
			if (!pressed) {
				updatePressedIcon();
			}
		} else {
			boolean pressedBitmapWasNull = pressedBitmap == null;
			// On release the image is dropped unless stayPressed holds it; a focused view gets the
			// focus outline instead, which needs a layout because drawing reads the first text
			// line.
			if (!stayPressed) {
				pressedBitmap = null;
			}
			if (isFocused()) {
				if (getLayout() == null) {
					pressedBitmap = null;
				} else {
					pressedBitmap = createPressedBitmap(scratchCanvas, hoverOutlineColor, focusOutlineColor);
				}
				stayPressed = false;
				updatePressedIcon();
			}
			boolean pressedBitmapIsNull = pressedBitmap == null;
			if (!pressedBitmapWasNull && pressedBitmapIsNull) {
				updatePressedIcon();
			}
		}
		Drawable d = backgroundDrawable;
		// The background is drawn by hand, so its pressed or focused state must be copied from the
		// view here.
		if (d != null && d.isStateful()) {
			d.setState(getDrawableState());
		}
		super.drawableStateChanged();
	}

	/**
	 * 画canvas
	 * 
	 * @param canvas
	 */
	private void drawForPressedBitmap(Canvas canvas, int padding) {
		Rect clipRect = this.clipRect;
		getDrawingRect(clipRect);
		// Clip stops 3 px above the first text line so only the icon area enters the outline;
		// extended top padding 60 and line top 0 give bottom 57.
		clipRect.bottom = getExtendedPaddingTop() - 3 + getLayout().getLineTop(0);
		canvas.save();
		// Scales about the padded bitmap's centre and shifts by half the padding, so padding 8
		// leaves a 4 px margin on every side.
		canvas.scale(getScaleX(), getScaleY(), (getWidth() + padding) / 2, (getHeight() + padding) / 2);
		canvas.translate(-getScrollX() + padding / 2, -getScrollY() + padding / 2);
		canvas.clipRect(clipRect, Region.Op.REPLACE);
		draw(canvas); // 这里会执行onDraw方法，参数就是传进来要被操作的目标Canvas
		canvas.restore();
	}

	private Bitmap createPressedBitmap(Canvas dest, int fillColor, int outlineColor) {
		int pressBitmapPadding = outlineHelper.outlinePadding;
		Bitmap b = Bitmap.createBitmap(getWidth() + pressBitmapPadding, getHeight() + pressBitmapPadding, Bitmap.Config.ARGB_8888);
		dest.setBitmap(b); // 将传进来的Canvas的设置一张空白的Bitmap
		drawForPressedBitmap(dest, pressBitmapPadding);// 传进来dest以drawForPressedBitmap的形式进行绘制，之后修改了Canvas所使用的Bitmap
		outlineHelper.applyOutline(b, dest, outlineColor, fillColor);
		dest.setBitmap(null);// 传进来dest进行下一个绘制
		return b;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		boolean result = super.onTouchEvent(event);
		int action = event.getAction();
		switch (action) {
			case MotionEvent.ACTION_DOWN:
				if (pressedBitmap == null) {
					pressedBitmap = createPressedBitmap(scratchCanvas, touchOutlineColor, pressOutlineColor);
				}
				if (isPressed()) {
					pressed = true;
					updatePressedIcon();
				} else {
					pressed = false;
				}
				// A move off the view cancels this pending long-press check below.
				touchFeedback.postCheckForLongPress();
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_MOVE:
			case MotionEvent.ACTION_CANCEL:
			case MotionEvent.ACTION_OUTSIDE:
			case MotionEvent.ACTION_HOVER_MOVE:
				if (!isPressed()) {
					pressedBitmap = null;
				}
				// The small moves of a held finger, within the touch slop of the view, keep the check.
				float slop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
				// With slop 8 and width 100, a move to x 107 keeps the check and x 108 cancels it;
				// every non-move action cancels.
				if (action != MotionEvent.ACTION_MOVE || event.getX() < -slop || event.getY() < -slop
						|| event.getX() >= getWidth() + slop || event.getY() >= getHeight() + slop) {
					touchFeedback.cancelLongPress();
				}
				break;
			default:
				break;
		}
		return result;
	}

	void setStayPressed(boolean stayPressed) {
		// True keeps the current image through release; false drops it at once.
		this.stayPressed = stayPressed;
		if (!stayPressed) {
			pressedBitmap = null;
		}
		updatePressedIcon();
	}

	/** 通知父控件刷新按下状态 */
	void updatePressedIcon() {
		// Only a ShortcutAndWidgetContainer parent inside a CellLayout is notified; any other
		// parent makes this a no-op.
		if (getParent() instanceof ShortcutAndWidgetContainer) {
			ShortcutAndWidgetContainer cellLayoutChildren = (ShortcutAndWidgetContainer) getParent();
			if (cellLayoutChildren != null) {
				CellLayout cl = (CellLayout) cellLayoutChildren.getParent();
				cl.setPressedOrFocusedIcon((pressedBitmap != null ? this : null));
			}
		}
	}

	public void clearPressedIcon() {
		pressedBitmap = null;
		updatePressedIcon();
	}

	@Override
	public Bitmap getPressedOrFocusedBackground() {
		return pressedBitmap;
	}

	@Override
	public int getPressedOrFocusedBackgroundPadding() {
		// Half the padding, since the image extends that far beyond the view on each side.
		return outlineHelper.outlinePadding / 2;
	}

	/**
	 * 绘制背景，并在文字可见时绘制两层文字阴影
	 * @param canvas
	 */
	@Override
	public void draw(Canvas canvas) {
		if (!shadowsEnabled) {
			super.draw(canvas);
		}else {
			Drawable d = backgroundDrawable;
			if (d != null) {
				int scrollX = getScrollX();
				int scrollY = getScrollY();
				if (boundsDirty) {
					// Bounds are reset only after setFrame saw a change, matching the view's
					// current size.
					d.setBounds(0, 0, getRight() - getLeft(), getBottom() - getTop());
					boundsDirty = false;
				}
				if ((scrollX | scrollY) == 0) {
					d.draw(canvas);
				}else {
					canvas.translate(scrollX, scrollY);
					d.draw(canvas);
					canvas.translate(-scrollX, -scrollY);
				}
			}
			int color = getCurrentTextColor();   
			// Transparent text, as set by setTextVisibility(false), gets no shadow and a single
			// pass.
			if (color == this.getResources().getColor(android.R.color.transparent)) {
				getPaint().clearShadowLayer();
	            super.draw(canvas); 
	        } else {  
	        	// First pass draws everything with a soft shadow 2 px below; the second redraws
	        	// only below the extended top padding, the text area, with a tight unoffset
	        	// shadow.
	        	getPaint().setShadowLayer(4.0f, 0.0f, 2.0f, 0xDD000000);
				super.draw(canvas);
				canvas.save(Canvas.CLIP_SAVE_FLAG);  
				canvas.clipRect(getScrollX(), getScrollY()+getExtendedPaddingTop(), 
						getScrollX() + getWidth(), getScrollY() + getHeight(), Region.Op.INTERSECT);
				getPaint().setShadowLayer(1.75f, 0.0f, 0.0f, 0xcc000000); 				
				super.draw(canvas);
				canvas.restore();  
	        }	 
		}
	}

	/**
	 * 绘制右上角角标
	 * 
	 * @param canvas
	 * @param badgeCount
	 */
	private void drawBadge(Canvas canvas, int badgeCount) {
		// Counts of zero or less draw nothing; 1 to 99 use the corner_mark_1 width, 100 to 999
		// corner_mark_2, and 1000 or more show an ellipsis at the corner_mark_1 width.
		if (badgeCount > 0) {
			String badgeCountStr = String.valueOf(badgeCount);
			float markSize = getResources().getDimension(R.dimen.corner_mark_1);
			float markHeight = getResources().getDimension(R.dimen.corner_mark_1);			
			
			if (badgeCount >= 100) {   
				if (badgeCount < 1000) {
					markSize = (int) getResources().getDimension(R.dimen.corner_mark_2);
				} else {
					badgeCountStr = "…";
					markSize = (int) getResources().getDimension(R.dimen.corner_mark_1);
				}
	    	}
			if (badgePaint == null) {
				badgePaint = new TextPaint();
				badgePaint.setColor(0xFFFFFFFF);
				badgePaint.setAntiAlias(true);
				int cornerTextSize = getResources().getDimensionPixelSize(R.dimen.small_text_size);
				badgePaint.setTextSize(cornerTextSize);
			}
			int padding = (int) (markHeight / 2);
			canvas.save();		
			// Places the mark at the top right, inset by the left compound padding and half the
			// mark height.
			canvas.translate(getScrollX() + getMeasuredWidth() - markSize - getCompoundPaddingLeft() - padding,
					getScrollY() + getPaddingTop());
			if (cornerMarkDrawable == null) {
				cornerMarkDrawable = getResources().getDrawable(R.drawable.corner_mark_top);
			}
			cornerMarkDrawable.setBounds(0, 0, (int) markSize, (int) markHeight);
			cornerMarkDrawable.draw(canvas);			
			Paint.FontMetricsInt fm = badgePaint.getFontMetricsInt();
			// With text height t = -ascent - descent, the baseline is (markHeight - t) / 2 + t;
			// height 20, ascent -15, descent 4 give t 11 and baseline 15.5.
			canvas.drawText(badgeCountStr, (markSize - badgePaint.measureText(badgeCountStr)) / 2, 
					(markHeight - (-fm.ascent - fm.descent)) / 2 + (-fm.ascent - fm.descent), badgePaint); // 绘制上面右侧角标的文字			
			canvas.restore();
		}
	}
	
	/** 绘制角标 */
	private TextPaint badgePaint;	
	private Drawable cornerMarkDrawable;
	private BadgeCount badgeCount;

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (badgeCount != null) {
			drawBadge(canvas, badgeCount.getCount());
		}
		if (shortcutInfo != null && shortcutInfo.isNew == 1 || iconState == 1) {
			canvas.save();
			// The dot sits dotSize plus dotMargin left of the first text line, placed vertically
			// from that line's height less 10.
			canvas.translate(getLayout().getLineLeft(0) + getCompoundPaddingLeft() - dotSize - dotMargin,
					getExtendedPaddingTop() + (getLayout().getLineBottom(0) - getLayout().getLineTop(0) - 10) / 2);
			canvas.setDrawFilter(drawFilter);
			unusedIcon.draw(canvas);
			canvas.restore();
		}
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		if (backgroundDrawable != null) {
			// The callback is set only while attached, so background invalidations reach this view
			// through verifyDrawable and stop after detach.
			backgroundDrawable.setCallback(this);
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		if (backgroundDrawable != null) {
			backgroundDrawable.setCallback(null);
		}
	}

	@Override
	public void setTextColor(int color) {
		textColor = color;
		super.setTextColor(color);
	}

	public void setShadowsEnabled(boolean enabled) {
		shadowsEnabled = enabled;
		// Clears any shadow already on the paint, since with shadows off draw() no longer sets or
		// clears it.
		getPaint().clearShadowLayer();
		invalidate();
	}

	public void setTextVisibility(boolean visible) {
		Resources res = getResources();
		if (visible) {
			// Hiding goes through super so textColor keeps the visible color for a later restore.
			super.setTextColor(textColor);
		}else {
			super.setTextColor(res.getColor(android.R.color.transparent));
		}
		textHidden = visible;
	}

	@Override
	protected boolean onSetAlpha(int alpha) {
		// Returning true tells the framework this view applies alpha itself.
		if (lastAlpha != alpha) {
			lastAlpha = alpha;
			super.onSetAlpha(alpha);
		}
		return true;
	}

	/** 为1时绘制未使用标记 */
	public int iconState = 0;
	
	/** 快捷方式信息 */
	private ShortcutInfo shortcutInfo;
	
	@Override
	public void cancelLongPress() {
		super.cancelLongPress();
		// The LongPressChecker is separate from TextView's own long-press handling, so it is
		// cancelled too.
		touchFeedback.cancelLongPress();
	}
}
