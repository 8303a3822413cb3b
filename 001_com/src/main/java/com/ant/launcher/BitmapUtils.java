/*
 * Turns raw app icon bitmaps into launcher icons of one square size, and also carries a few
 * view-coordinate and activity-launch helpers. setIconSize reads the current theme's icon mode,
 * base color, zoom and corner radius into static fields. createIconBitmap then picks a rendering
 * path by that mode and hands off to renderIcon, which draws onto one shared Canvas while holding
 * a lock on it. Either a theme base (a colored rounded rectangle or a theme drawable) is painted
 * first and the icon is scaled inside it, or the icon is clipped to a rounded black mask through
 * SRC_IN. If renderIcon runs before any size is set, initPaints takes the size from the
 * app_icon_size dimension.
 */
package com.ant.launcher;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.PaintDrawable;
import android.support.v7.graphics.Palette;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.ant.image.NativeImageBlur;
import com.ant.launcher.theme.ThemeManager;
import com.ant.launcher.theme.ThemeResources;
import com.ant.launcher.data.AppColorDao;
import com.ant.launcher.domain.AppColor;
import com.ant.util.DisplayUtil;
import com.ant.util.Logger;

import java.util.ArrayList;

/**
 * 图片工具类
 */
public final class BitmapUtils {

    //默认图标模式
    private static int iconMode = 0;
    /*====================================当前图标的属性====================================================*/
    public static int cachedIconSize = -1;
    /**
     * -1 marks these size fields as unset; setIconSize, or initPaints when renderIcon finds
     * cachedIconSize still at -1, gives them all the same value.
     */
    public static int iconSizeBase = -1;
    public static int iconWidth = -1;
    public static int iconHeight = -1;
    //主题图标的宽高
    public static int drawableWidth = -1;
    /**
     * Equal to the icon size in mode 0 and to size times iconBaseZoom otherwise; renderIcon gives
     * these to PaintDrawable icons as their intrinsic size.
     */
    public static int drawableHeight = -1;
    //圆角
    public static int iconRadius = 0;
    //主题底色
    private static int iconBaseColor;
    //图标和底色的缩放
    private static float iconBaseZoom;
    /*====================================================================================*/

    private static final Paint blurPaint = new Paint();
    /**
     * Configured by initPaints the first time an icon is rendered without a size set.
     */
    private static final Paint tintPaint = new Paint();
    private static final Paint highlightPaint = new Paint();
    private static final Paint dimPaint = new Paint();

    private static final Rect tmpRect = new Rect();
    /**
     * A single Canvas is reused for every render; renderIcon locks on it, so concurrent renders
     * run one at a time and never swap the canvas target or tmpRect mid-draw.
     */
    private static final Canvas drawCanvas = new Canvas();

    private static final Paint maskPaint = new Paint();

    static int[] colorPalette;
    static int paletteIndex;

    static {
        // With no bits cleared and the anti-alias and filter bits set, everything drawn through
        // drawCanvas is smoothed, whatever flags the paint carries.
        drawCanvas.setDrawFilter(new PaintFlagsDrawFilter(0,
                Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
        // SRC_IN keeps source pixels only where the destination already has alpha, so drawing with
        // this paint clips to the shape already on the canvas.
        maskPaint.setXfermode(new PorterDuffXfermode(
                PorterDuff.Mode.SRC_IN));
        maskPaint.setAntiAlias(true);
        maskPaint.setColor(0xFF000000);
    }

    static {
        colorPalette = new int[] {
                0xFFFF0000, 0xFF00FF00, 0xFF0000FF
        };
        paletteIndex = 0;
    }

    /**
     * Bounds come from the current iconWidth and iconHeight, so call this after the icon size has
     * been set.
     */
    public static Drawable createIconDrawable(Bitmap bitmap) {
        IconDrawable runningDrawable = new IconDrawable(bitmap);
        runningDrawable.setFilterBitmap(true);
        setIconBounds(runningDrawable);
        return runningDrawable;
    }

    /**
     * 通过图片创建Drawable
     * @param bitmap 绘制的位图
     * @return Drawable
     */
    public static Drawable createBitmapDrawable(Bitmap bitmap) {
        BitmapDrawable bitmapDrawable = new BitmapDrawable(bitmap);
        bitmapDrawable.setFilterBitmap(true);
        // Uses a fixed 48dp square converted to pixels, not the themed icon size.
        int size = DisplayUtil.dipToPx(LauncherApp.getInstance(), 48f);
        bitmapDrawable.setBounds(0, 0, size, size);
        return bitmapDrawable;
    }

    /**
     * 把Drawable的边界设置为图标的宽和高
     * @param drawable 要设置边界的Drawable
     */
    public static void setIconBounds(Drawable drawable) {
        drawable.setBounds(0, 0, iconWidth, iconHeight);
    }

    /**
     * 通过位图创建一个ItemInfo图标
     * @param bitmap 应用原始图标
     * @return ItemInfo图标
     */
    static Bitmap createIcon(Bitmap bitmap, Context context) {
        //渲染图标
        return renderIcon(new IconDrawable(bitmap), context, false, null);
    }

    /**
     * 创建一个ItemInfo图标
     *
     * @param bitmap 应用原始图标
     * @param componentName 应用所对应的ComponentName
     * @return ItemInfo图标
     */
    static Bitmap createIconBitmap(Bitmap bitmap, Context context, String componentName) {
        Bitmap iconBitmap = null;
        //获取图标的宽和高
        int width = iconWidth;
        int height = iconHeight;
        //取得位图的宽和高
        int bitmapWidth = bitmap.getWidth();
        int bitmapHeight = bitmap.getHeight();
        // Mode 2 paints the theme base color and mode 3 the theme's ic_defaultset drawable, both
        // at iconBaseZoom. Mode 0 masks the icon to the rounded square. Mode 1 uses a per-app
        // color stored through AppColorDao or derives one from the icon. Any other mode resets the
        // stored theme to 0 and ends the process.
        switch (iconMode) {
            case 3:
            case 2://叠加主题图标
                AppColor appColor = new AppColor();
                if (iconMode == 2) {
                    appColor.color = iconBaseColor;
                    appColor.zoom = iconBaseZoom;
                } else {
                    appColor.drawable = ThemeManager.getInstance(context).getThemeResources().getMipmapDrawable("ic_defaultset");
                    appColor.zoom = iconBaseZoom;
                }
                // isSupportTheme is true here, so with a nonzero mode renderIcon draws the base
                // and shrinks the icon into it.
                iconBitmap = renderIcon(new IconDrawable(bitmap), context, true, appColor);
                break;
            case 0://默认高亮模式
                // renderIcon ignores appColor when isSupportTheme is false, so passing null is
                // enough.
                iconBitmap = renderIcon(new IconDrawable(bitmap), context, false, null);//图标也要渲染
                break;
            case 1://反取图标背景色
                AppColor storedColor = AppColorDao.getAppColor(context, componentName);
                // A color already saved for this component wins and skips edge detection and
                // palette extraction.
                if(storedColor != null) {
                    iconBitmap = renderIcon(new IconDrawable(bitmap), context, true, storedColor);
                } else {
                    // Only bitmaps at least 75% of the icon size in both dimensions are analysed;
                    // with a 96 px icon, a 72×72 bitmap qualifies and a 64×64 one does not.
                    if(bitmapWidth >= width * 0.75 && bitmapHeight >= height * 0.75) {
                        Logger.error("========createIconBitmap========" + componentName+"  "+bitmapWidth+"  "+iconWidth+"  "+iconRadius);
                        // The radius is iconRadius rescaled from icon pixels to bitmap pixels
                        // using the bitmap's smaller side; with iconRadius 16, iconWidth 96 and a
                        // 192×144 bitmap, height is not greater, so 16*144/96 = 24.
                        int edgeDetected = NativeImageBlur.edgeDetected(bitmap, bitmapHeight > bitmapWidth ? iconRadius * bitmapWidth / iconWidth : iconRadius * bitmapHeight / iconWidth);
                        //提取图标的颜色
                        Palette palette = Palette.generate(bitmap, 24);
                        AppColor extractedColor = new AppColor();
                        extractedColor.zoom = iconBaseZoom;
                        // White is used when the palette finds no vibrant swatch.
                        if(palette != null && palette.getVibrantSwatch() != null) {
                            extractedColor.color = palette.getVibrantSwatch().getRgb();
                        } else {
                            extractedColor.color = Color.WHITE;
                        }
                        Logger.error("========createIconBitmap========"+ extractedColor.color);
                        // The theme base is drawn only when edgeDetected returns 0; any other
                        // result renders the masked style, in which renderIcon ignores
                        // extractedColor.
                        iconBitmap = renderIcon(new IconDrawable(bitmap), context, edgeDetected == 0, extractedColor);
                    } else {//小于图标尺寸75%的居中绘制
                        // Smaller bitmaps take the themed path and are drawn centred on a base;
                        // storedColor is null in this branch, so renderIcon uses white at
                        // iconBaseZoom.
                        iconBitmap = renderIcon(new IconDrawable(bitmap), context, true, storedColor);
                    }
                }
                break;
            default://不支持的主题：恢复默认主题并退出
                // The toast is shown and theme 0 is stored before System.exit(0) ends the process,
                // so nothing after this case runs for an unknown mode.
                Toast.makeText(context, R.string.theme_not_support, Toast.LENGTH_LONG).show();
                Setting.AppTheme.setCurrentTheme(context, 0);
                System.exit(0);
                break;
        }
        return iconBitmap;
    }

    /**
     * @param d 原始图标的Drawable
     * @return Bitmap 相应主题风格的位图
     */
    public static Bitmap renderIcon(Drawable d, Context context, boolean isSupportTheme, AppColor appColor) {
        //判断是否需要按照主题背景色绘制图标
        boolean isTheme = isSupportTheme && iconMode != 0;
        Bitmap bitmap;
        // Every step that touches drawCanvas and tmpRect happens inside this lock.
        synchronized (drawCanvas) {
            Drawable originalIcon = d;
            Canvas canvas = drawCanvas;
            Paint paint = new Paint();
            // Lazy setup: with no size set yet, initPaints fills iconWidth and iconHeight before
            // createBitmap needs them.
            if (cachedIconSize == -1)
                initPaints(context);
            paint.setAntiAlias(true);
            paint.setFilterBitmap(true);
            // A PaintDrawable receives drawableWidth and drawableHeight as its intrinsic size, and
            // a BitmapDrawable whose bitmap has no density is given the display's density; both
            // feed the intrinsic size read below for the aspect ratio.
            if (originalIcon instanceof PaintDrawable) {
                PaintDrawable painter = (PaintDrawable) originalIcon;
                painter.setIntrinsicWidth(drawableWidth);
                painter.setIntrinsicHeight(drawableHeight);
            } else if (originalIcon instanceof BitmapDrawable) {
                // Ensure the bitmap has a density.
                BitmapDrawable bitmapDrawable = (BitmapDrawable) originalIcon;
                Bitmap bitmapInfo = bitmapDrawable.getBitmap();
                if (bitmapInfo.getDensity() == Bitmap.DENSITY_NONE) {
                    bitmapDrawable.setTargetDensity(context.getResources()
                            .getDisplayMetrics());
                }
            } else if (originalIcon instanceof IconDrawable) {
                ((IconDrawable)originalIcon).getSourceBitmap();
            }
            // bcW and bcH are used only for the aspect ratio in the themed branch; if either is 0
            // or negative the icon box stays square.
            int bcW = originalIcon.getIntrinsicWidth();
            int bcH = originalIcon.getIntrinsicHeight();
            int w = iconWidth;
            int h = iconHeight;
            // create the actual bitmap which we are rendering to
            bitmap = Bitmap.createBitmap(iconWidth, iconHeight,
                    Bitmap.Config.ARGB_8888);
            canvas.setBitmap(bitmap);
            tmpRect.set(originalIcon.getBounds());
            //主题底色
            if (isTheme) {
                // Without an appColor the base is white at the theme zoom.
                int color = Color.WHITE;
                //主题底色的缩放
                float zoom = iconBaseZoom;
                if(appColor != null) {
                    color = appColor.color;
                    zoom = appColor.zoom;
                }
                //计算主题底色图片的边框值
                int width = (int)(iconWidth * zoom);
                // The box starts as a square of iconWidth*zoom and is shrunk along the icon's
                // shorter side to keep its aspect ratio; with iconWidth 96 and zoom 0.75 the box
                // is 72, and a 200×100 icon (ratio 2) gets 72×36.
                int height = width;
                if (bcW > 0 && bcH > 0) {
                    float ratio = bcW / (float) bcH;
                    if (bcW > bcH) {
                        height = (int)(width / ratio);
                    } else if (bcH > bcW) {
                        width = (int) (width * ratio);
                    }
                }
                // Centres the box in the icon; continuing the example, posX = (96-72)/2 = 12 and
                // posY = (96-36)/2 = 30.
                int posX = (w - width) / 2;
                int posY = (h - height) / 2;
                //画笔
                Paint paintBaseColor = new Paint();
                //设置画笔颜色
                paintBaseColor.setColor(color);
                paintBaseColor.setAntiAlias(true);
                //判断是否使用主题的默认底色
                if (appColor != null && appColor.drawable != null) {
                    appColor.drawable.setBounds(0, 0, iconWidth, iconWidth);
                    appColor.drawable.draw(canvas);
                } else {
                    //绘制圆角矩形做底色
                    canvas.drawRoundRect(new RectF(0, 0, iconWidth, iconWidth), iconRadius, iconRadius, paintBaseColor);
                }
                //更新原图的边框
                originalIcon.setBounds(posX, posY, posX + width, posY + height);
            } else {
                // Masked style: a black rounded rectangle is drawn first with the plain paint, and
                // the icon drawn afterwards is clipped to it, giving rounded corners.
                paint.setColor(Color.BLACK);
                originalIcon.setBounds(0, 0, iconWidth, iconHeight);
                canvas.drawRoundRect(new RectF(0, 0, iconWidth, iconHeight), iconRadius, iconRadius, paint);
                // The xfermode is set only after the mask is drawn, because drawing the mask
                // itself with SRC_IN onto the empty bitmap would leave nothing.
                paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
            }
            //绘制图片
            if (originalIcon instanceof BitmapDrawable) {
                // Bitmap-backed icons are drawn scaled into their bounds with the prepared paint,
                // which carries the SRC_IN mask in the masked style; other drawables draw
                // themselves and do not use that paint.
                BitmapDrawable bitmapDrawable = (BitmapDrawable) originalIcon;
                Bitmap b = bitmapDrawable.getBitmap();
                canvas.drawBitmap(b, null, originalIcon.getBounds(), paint);
            } else if (originalIcon instanceof IconDrawable) {
                Bitmap b = ((IconDrawable) originalIcon).getSourceBitmap();
                canvas.drawBitmap(b, null, originalIcon.getBounds(), paint);
            } else {
                originalIcon.draw(canvas);
            }
            // Detaches the result from the shared canvas, so later draws through drawCanvas cannot
            // change the returned bitmap.
            canvas.setBitmap(null);
        }
        return bitmap;
    }

    /**
     * Sets all size fields from the app_icon_size dimension and configures the static effect
     * paints; the blur radius scales with density, for example 5 × 2.0 = 10 px.
     */
    private static void initPaints(Context context) {
        Resources res = context.getResources();
        final float density = res.getDisplayMetrics().density;
        cachedIconSize = iconSizeBase = (int)res.getDimension(R.dimen.app_icon_size);
        iconWidth = iconHeight = cachedIconSize;
        blurPaint.setMaskFilter(new BlurMaskFilter(5 * density,
                BlurMaskFilter.Blur.NORMAL));
        tintPaint.setColor(0xffffc300); // yellow tint
        highlightPaint.setColor(0xffff8e00);
        // dim mask
        final ColorMatrix m = new ColorMatrix();
        // Saturation 0.2 moves colors most of the way toward grey while keeping some hue.
        m.setSaturation(0.2f);
        dimPaint.setColorFilter(new ColorMatrixColorFilter(m));
        // An alpha of 136 out of 255 is about 53% opacity.
        //设置透明度
        dimPaint.setAlpha(136);
    }

    /**
     * Caches the current theme's mode, base color, zoom and radius along with the size;
     * createIconBitmap reads these fields, so this must run first for icons to match the theme.
     */
    public static void setIconSize(int size) {
        Logger.error("==========launcher===onCreate===setIconSize===000====");
        ThemeResources themeResources = ThemeManager.getInstance(Launcher.instance).getThemeResources();
        iconMode = themeResources.getIconBase();
        iconBaseColor = themeResources.getColor("icon_base_color");
        // The theme stores the zoom as an integer percent, so 80 becomes 0.8f.
        iconBaseZoom = themeResources.getInteger("icon_base_zoom") / 100.0F;
        Logger.error("===========setIconSize==========="+ThemeManager.getInstance(Launcher.instance).getThemeResources().getIconBase());
        iconSizeBase = cachedIconSize = size;
        iconHeight = iconWidth = size;
        //图标的边框和缩放系数
        if(iconMode == 0) {
            drawableHeight = drawableWidth = iconWidth;
        } else {
            drawableHeight = drawableWidth = (int)(size * iconBaseZoom);
        }
        iconRadius = (int)ThemeManager.getInstance(Launcher.instance).getThemeResources().getDimen("icon_base_raduis");
    }

    /**
     * Scales each edge about the origin and adds 0.5 before truncating toward zero; left 3 at
     * scale 1.5 gives (int)5.0 = 5. A scale of exactly 1 leaves the rect untouched.
     */
    public static void scaleRect(Rect r, float scale) {
        if (scale != 1.0f) {
            r.left = (int) (r.left * scale + 0.5f);
            r.top = (int) (r.top * scale + 0.5f);
            r.right = (int) (r.right * scale + 0.5f);
            r.bottom = (int) (r.bottom * scale + 0.5f);
        }
    }

    /**
     * Moves the centre to the origin, scales, then moves it back, so the rect grows or shrinks
     * around its own centre, subject to the rounding in scaleRect.
     */
    public static void scaleRectAboutCenter(Rect r, float scale) {
        int cx = r.centerX();
        int cy = r.centerY();
        r.offset(-cx, -cy);
        scaleRect(r, scale);
        r.offset(cx, cy);
    }

    /**
     * Walks from v up through its View parents until it reaches ancestor or runs out of parents.
     * Then, starting at v, it subtracts each view's scroll, applies its transform matrix and adds
     * its left and top, turning v-local coordinates into the space above. coords is overwritten in
     * place with rounded values, and the product of every chain member's scaleX is returned.
     */
    public static float mapCoordinatesWithScale(View v, View ancestor, int coords[], boolean includeRootScroll) {
        final ArrayList<View> ancestorChain = new ArrayList<View>();

        float pt[] = {coords[0], coords[1]};

        View tmpAncestor = v;
        while (tmpAncestor != ancestor && tmpAncestor != null) {
            ancestorChain.add(tmpAncestor);

            if (tmpAncestor.getParent() instanceof View) {
                tmpAncestor = (View) tmpAncestor.getParent();
            } else {
                tmpAncestor = null;
            }
        }
        // Appending ancestor means its own scroll, matrix and left/top are applied as well.
        ancestorChain.add(ancestor);

        final int len = ancestorChain.size();

        float globalScale = 1f;

        for (int i = 0; i < len; i++) {
            View v0 = ancestorChain.get(i);
            // The scroll of the starting view itself is only applied when requested
            if (v0 != v || includeRootScroll) {
                pt[0] -= v0.getScrollX();
                pt[1] -= v0.getScrollY();
            }

            // getMatrix carries the view's translation, rotation and scale, which are applied
            // before the layout offset is added.
            v0.getMatrix().mapPoints(pt);
            pt[0] += v0.getLeft();
            pt[1] += v0.getTop();

            globalScale *= v0.getScaleX();
        }

        coords[0] = Math.round(pt[0]);
        coords[1] = Math.round(pt[1]);

        return globalScale;
    }

    /**
     * Works in the opposite direction to mapCoordinatesWithScale: maps coordinates given in
     * ancestor down into v. It walks the chain from ancestor toward v, adding each view's scroll,
     * subtracting the next view's left and top and applying the inverse of that view's matrix.
     * ancestor must be v or one of its parents. The returned scale multiplies scaleX of every
     * chain member except ancestor.
     */
    public static float mapCoordinatesToAncestor(View v, View ancestor, int coords[]) {
        ArrayList<View> ancestorChain = new ArrayList<View>();

        float pt[] = {coords[0], coords[1]};

        View tmpAncestor = v;
        while (tmpAncestor != ancestor) {
            ancestorChain.add(tmpAncestor);
            tmpAncestor = (View) tmpAncestor.getParent();
        }
        ancestorChain.add(ancestor);

        float scale = 1.0f;
        Matrix inverse = new Matrix();
        int ancestorChainLength = ancestorChain.size();

        for (int i = ancestorChainLength - 1; i >= 0; i--) {
            tmpAncestor = ancestorChain.get(i);
            // parent holds the next view toward v, at chain index i-1; it is null only for v
            // itself, at index 0.
            View parent = null;
            if (i > 0) {
                parent = ancestorChain.get(i-1);
            }

            pt[0] += tmpAncestor.getScrollX();
            pt[1] += tmpAncestor.getScrollY();

            if (parent != null) {
                pt[0] -= parent.getLeft();
                pt[1] -= parent.getTop();

                parent.getMatrix().invert(inverse);
                inverse.mapPoints(pt);
                scale *= parent.getScaleX();
            }
        }

        coords[0] = Math.round(pt[0]);
        coords[1] = Math.round(pt[1]);

        return scale;
    }

    /**
     * Starts the activity for a result; a missing target or a permission refusal becomes a short
     * toast instead of an exception, and the SecurityException case is also logged with the
     * intent.
     */
    public static void startActivitySafely(Activity activity, Intent intent, int requestCode) {
        try {
            activity.startActivityForResult(intent, requestCode);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(activity, R.string.activity_not_found, Toast.LENGTH_SHORT).show();
        } catch (SecurityException e) {
            Toast.makeText(activity, R.string.activity_not_found, Toast.LENGTH_SHORT).show();
            Log.e("Launcher.Utilities", "Launcher does not have the permission to launch " + intent +
                    ". Make sure to create a MAIN intent-filter for the corresponding activity " +
                    "or use the exported attribute for this activity.", e);
        }
    }
}
