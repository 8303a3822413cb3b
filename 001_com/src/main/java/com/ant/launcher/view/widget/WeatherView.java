/*
 * Draws the clock-and-weather widget in a centred box. On the left it shows the time and date,
 * plus a lunar date in Chinese locales; on the right it shows the weather icon, temperature and
 * condition text. On creation it loads weather for the saved city, locates a city first if none is
 * saved, or just reads the weather table when offline. Attaching registers a time receiver and a
 * table observer that route into updateTime and refreshWeather, and detaching removes both. Taps
 * in the left zone open alarms and taps in the right zone open the weather screen; a layout
 * listener builds the zones after the first layout.
 */
package com.ant.launcher.view.widget;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.database.ContentObserver;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.RotateDrawable;
import android.os.Build;
import android.os.Handler;
import android.provider.AlarmClock;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;

import com.ant.launcher.R;
import com.ant.launcher.Setting;
import com.ant.launcher.domain.AntWidgetInfo;
import com.ant.launcher.domain.WeatherInfo;
import com.ant.launcher.view.weather.WeatherActivity;
import com.ant.launcher.common.Analytics;
import com.ant.launcher.common.CityLocator;
import com.ant.launcher.common.LunarCalendar;
import com.ant.launcher.common.anim.DrawableLevelAnimator;
import com.ant.launcher.manager.BackgroundChecker;
import com.ant.launcher.data.WeatherDao;
import com.ant.launcher.data.db.WeatherTable;
import com.ant.util.DisplayUtil;
import com.ant.util.NetworkTypeHelper;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class WeatherView extends View {

    /**
     * Calls refreshWeather when the weather table changes. It is registered only while the view is
     * attached.
     */
    private ContentObserver weatherObserver;
    /**
     * The time receiver resets this formatter's zone, along with dateFormat's, on time zone
     * changes.
     */
    SimpleDateFormat timeFormat;
    SimpleDateFormat dateFormat;
    /**
     * These cached strings are drawn by onDraw, and updateTime rebuilds all three.
     */
    private String timeText = "";
    private String lunarText = "";
    private String dateText = "";

    /**
     * These are measured in updateTime and used to right-align the lunar date so it ends where the
     * clock text ends.
     */
    private float clockWidth;
    private float lunarWidth;

    private TextPaint clockPaint;
    private TextPaint datePaint;

    private float textTop;
    private float offsetX = 0;
    private float offsetY = 0;
    private RotateDrawable loadingIcon;
    private BroadcastReceiver timeReceiver;
    private IntentFilter timeFilter;
    /**
     * This is the content box size in px; onDraw and the tap zones centre it within the view's
     * actual size.
     */
    float viewWidth;
    float viewHeight;
    /**
     * Edge length of the square weather icon column at the right of the box.
     */
    float iconSize;
    private Drawable weatherIcon;
    /**
     * WeatherDao.query fills this in place. onDraw treats now == Integer.MAX_VALUE as no
     * temperature and shows N/A.
     */
    private WeatherInfo weatherInfo;
    private String weatherText;
    /**
     * Computed once in the constructor, and read by onDraw to decide whether the lunar date is
     * drawn.
     */
    private boolean chineseLocale;
    /**
     * Clock text baseline, set 57 dp below the box top.
     */
    private float clockBaseline;
    /**
     * loadWeather starts this animator, and refreshWeather calls setStarted(false) on it.
     */
    DrawableLevelAnimator loadingAnimator;
    /**
     * WeatherLayoutListener builds these zones after the first layout, and onTouchEvent reads
     * them.
     */
    TapZone alarmZone;
    TapZone cityZone;

    /**
     * Sets up the formats, paints, time filter and sizes, and computes the first time text. It
     * also shows the icon for a fresh WeatherInfo's category before loadSavedCity starts getting
     * weather.
     */
    public WeatherView(Context context, AntWidgetInfo widgetInfo) {
        super(context);

        // HH gives 24-hour time, for example 21:05.
        timeFormat = new SimpleDateFormat("HH:mm");

        weatherObserver = new WeatherContentObserver(this, new Handler());
        timeReceiver = new WeatherTimeReceiver(this);

        // The date pattern comes from string resources, so it can vary by locale.
        dateFormat = new SimpleDateFormat(getResources().getString(R.string.weather_date_format_date));

        clockPaint = new TextPaint();
        datePaint = new TextPaint();

        clockPaint.setTypeface(Typeface.create("sans-serif-thin", Typeface.NORMAL));
        clockPaint.setTextSize(getResources().getDimensionPixelOffset(R.dimen.weather_clock_textsize));
        clockPaint.setAntiAlias(true);
        clockPaint.setColor(Color.WHITE);

        datePaint.setTypeface(Typeface.create("monospace", Typeface.NORMAL));
        datePaint.setTextSize(getResources().getDimensionPixelSize(R.dimen.weather_date_textsize));
        datePaint.setAntiAlias(true);
        datePaint.setColor(Color.WHITE);

        textTop = getResources().getDimension(R.dimen.weather_text_top);

        // Clock ticks, clock changes, zone changes and locale changes all lead to updateTime
        // through the receiver.
        timeFilter = new IntentFilter();
        timeFilter.addAction(Intent.ACTION_TIME_TICK);
        timeFilter.addAction(Intent.ACTION_TIME_CHANGED);
        timeFilter.addAction(Intent.ACTION_TIMEZONE_CHANGED);
        timeFilter.addAction(Intent.ACTION_LOCALE_CHANGED);

        viewWidth = getResources().getDimensionPixelOffset(R.dimen.weather_view_width);
        viewHeight = getResources().getDimensionPixelOffset(R.dimen.weather_view_height);
        iconSize = getResources().getDimensionPixelOffset(R.dimen.weather_icon_size);

        // Must run after the formats and paints above are set, since updateTime formats and
        // measures with them.
        updateTime();

        chineseLocale = isChineseLocale();

        // The tap zones need the real view size, which is known only after layout.
        getViewTreeObserver().addOnGlobalLayoutListener(new WeatherLayoutListener(this));

        weatherInfo = new WeatherInfo();
        weatherInfo.date = WeatherDao.DATE_FORMAT.format(new Date());
        // The drawable is looked up by the name weather_<category>, for example weather_100 for
        // category 100.
        weatherIcon = getResources().getDrawable(getResources().getIdentifier(
                "weather_" + weatherInfo.category, "drawable", getContext().getPackageName()));
        weatherIcon.setBounds(0, 0, (int)iconSize, (int)iconSize);
        clockBaseline = DisplayUtil.dipToPx(getContext(), 57.0F);

        loadingIcon = (RotateDrawable) getResources().getDrawable(R.drawable.weather_loading);
        // Set to its intrinsic size so onDraw can centre it inside the icon square.
        loadingIcon.setBounds(0, 0, loadingIcon.getIntrinsicWidth(), loadingIcon.getIntrinsicHeight());
        loadingAnimator = new WeatherLoadingAnimator(this, loadingIcon);

        // Runs last because it may call refreshWeather at once, which needs weatherInfo, iconSize
        // and loadingAnimator already set.
        loadSavedCity(context);
    }

    /**
     * Chooses the weather source. With a network, it uses the engcity value saved in the weather
     * preferences, or starts a city location when none is saved. Offline, it shows only what the
     * table already holds.
     */
    private void loadSavedCity(Context context) {
        if (NetworkTypeHelper.isNetworkAvailable(context)) {
            SharedPreferences pref = context.getSharedPreferences("weather", Context.MODE_PRIVATE);
            String cityEng = pref.getString("engcity", null);

            if (TextUtils.isEmpty(cityEng)) {
                CityLocator cityLocator = CityLocator.getInstance(context);
                // The observer removes itself on its first report, then either loads weather for
                // the found city or refreshes from the table.
                cityLocator.addObserver(new WeatherCityObserver(this));
                cityLocator.startLocation();
            } else {
                loadWeather(cityEng);
            }
        } else {
            refreshWeather();
        }
    }

    /**
     * Stops the spinner and queries the table with weatherInfo's date set to today. It then
     * rebuilds the icon and condition text from the category and redraws. The load callback, the
     * content observer and offline start call it.
     */
    final void refreshWeather() {
        weatherInfo.date = WeatherDao.DATE_FORMAT.format(new Date());
        loadingAnimator.setStarted(false);
        new WeatherDao().query(getContext(), weatherInfo);

        // Each category the table can return needs both a weather_<category> drawable and a string
        // resource, since getIdentifier returns 0 when a name is missing.
        weatherIcon = getResources().getDrawable(getResources().getIdentifier("weather_" + weatherInfo.category, "drawable", getContext().getPackageName()));
        weatherIcon.setBounds(0, 0, (int)iconSize, (int)iconSize);
        weatherText = getResources().getString(getResources().getIdentifier("weather_" + weatherInfo.category, "string", getContext().getPackageName()));

        invalidate();
    }

    /**
     * Recomputes the clock, date and lunar strings for now and measures the widths onDraw uses for
     * alignment. The constructor, attach and the time receiver call it.
     */
    public void updateTime() {
        Date date = new Date();
        timeText = timeFormat.format(date);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            timeText = timeText.replace(':', '\uee01');
        }

        dateText = dateFormat.format(date);
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        // The trailing space is counted in lunarWidth, so the right-aligned lunar date ends one
        // space short of the clock's right edge.
        lunarText = new LunarCalendar(calendar).getLunarDate() + " ";

        clockWidth = clockPaint.measureText(timeText);
        lunarWidth = datePaint.measureText(lunarText);

        invalidate();
    }

    private void startLoading() {
        // The guard stops a second load from restarting a spinner that is already running.
        if (!loadingAnimator.isRunning()) {
            loadingAnimator.start();
        }
    }

    /**
     * Shows the spinner and asks BackgroundChecker to fetch weather for the city. The callback's
     * onFinish calls refreshWeather, which stops the spinner and shows what was stored.
     */
    void loadWeather(String cityCode) {
        startLoading();
        BackgroundChecker checker = new BackgroundChecker(getContext());
        checker.refreshWeatherWith(cityCode, new WeatherLoadCallback(this));
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Paired with the unregister in onDetachedFromWindow, so a widget attached again keeps
        // updating. ACTION_TIME_TICK arrives once a minute and only reaches receivers registered
        // in code.
        getContext().registerReceiver(timeReceiver, timeFilter);
        // Passing true also reports changes to URIs below the weather table's URI.
        getContext().getContentResolver().registerContentObserver(WeatherTable.CONTENT_URI, true, weatherObserver);
        // Catches up on the minutes missed while detached, since ticks arrive only while the
        // receiver is registered.
        updateTime();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        // Unregistering a receiver that is not registered throws IllegalArgumentException.
        // Catching it keeps the detach from crashing.
        try {
            if (timeReceiver != null) {
                getContext().unregisterReceiver(timeReceiver);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (weatherObserver != null) {
            try {
                getContext().getContentResolver().unregisterContentObserver(weatherObserver);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Everything is placed relative to the centred box. The clock sits at clockBaseline and the
     * date on the bottom line, with the lunar date right-aligned under the clock's end. In the
     * icon column, the temperature sits under the icon and the condition text on the bottom line.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        if (timeText == null || dateText == null) {
            return;
        }

        // The colour is read from the shared appearance setting on each draw, so a colour change
        // shows on the next redraw.
        clockPaint.setColor(Setting.Appearance.sTextColor);
        datePaint.setColor(Setting.Appearance.sTextColor);

        canvas.save();

        // For example, a 400 x 200 view with a 300 x 150 box puts the box's top-left at (50, 25).
        float startX = (getWidth() - viewWidth) / 2;
        float startY = (getHeight() - viewHeight) / 2;

        float timeY = clockBaseline + startY;
        canvas.drawText(timeText, startX, timeY, clockPaint);

        // The date baseline sits the font's descent above the box bottom, so descenders stay
        // inside the box.
        float dateY = getHeight() - startY - datePaint.getFontMetrics().descent;
        canvas.drawText(dateText, startX, dateY, datePaint);

        if (chineseLocale) {
            canvas.drawText(lunarText, clockWidth + startX - lunarWidth, dateY, datePaint);
        }

        // Starts at the icon's bottom edge, adds -ascent and takes off (ascent - top). For
        // example, ascent -28 and top -32 give the icon bottom + 28 - 4 = 24 px below.
        float weatherY = iconSize + startY - datePaint.getFontMetrics().ascent - (datePaint.getFontMetrics().ascent - datePaint.getFontMetrics().top );
        // Either text is centred in the icon column; for example, a 40 px string in a 64 px column
        // starts 12 px in.
        if (weatherInfo.now != Integer.MAX_VALUE) {
            float tw = datePaint.measureText(weatherInfo.now + "℃");
            float w = getWidth() - startX - iconSize;
            float x = w + (iconSize - tw) / 2.0F;
            canvas.drawText(weatherInfo.now + "℃", x, weatherY, datePaint);
        } else {
            String naText = "N/A";
            float w = getWidth() - startX - iconSize;
            float tw = datePaint.measureText(naText);
            float x = w + (iconSize - tw) / 2.0F;
            canvas.drawText(naText, x, weatherY, datePaint);
        }

        if (!TextUtils.isEmpty(weatherText)) {
            float weatherTextWidth = datePaint.measureText(weatherText);
            // Condition text that fits the column is centred under the icon, and wider text is
            // right-aligned to the box edge so it extends left.
            if (datePaint.measureText(weatherText) <= iconSize) {
                float w = getWidth() - startX - iconSize;
                float x = w + (iconSize - weatherTextWidth) / 2.0F;
                canvas.drawText(weatherText, x, dateY, datePaint);
            } else {
                float x = getWidth() - startX - weatherTextWidth;
                canvas.drawText(weatherText, x, dateY, datePaint);
            }
        }

        if (weatherIcon != null) {
            // Moves the origin to the icon column's top-left, because the drawables' bounds start
            // at 0,0.
            canvas.translate(getWidth() - startX - iconSize, startY);
            weatherIcon.draw(canvas);
            // Category 100 also gets the spinner drawn centred over the icon.
            if (weatherInfo.category == 100) {
                canvas.translate((iconSize - loadingIcon.getIntrinsicWidth()) / 2.0F, (iconSize - loadingIcon.getIntrinsicHeight()) / 2.0F);
                loadingIcon.draw(canvas);
            }
        }

        // Undoes both translations, balancing the save above.
        canvas.restore();
    }


    /**
     * Every DOWN reaches both zones, because isTap returns true only on UP. A tap in either zone
     * cancels the pending long press and consumes the event, and any other event goes to View's
     * default handling.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean handled = true;
        if (alarmZone.isTap(event)) {
            cancelLongPress();
            openAlarms();
        } else if (cityZone.isTap(event)) {
            cancelLongPress();
            openWeatherPage();
        } else {
            handled = super.onTouchEvent(event);
        }
        return handled;
    }

    /**
     * Tries the show-alarms screen first and falls back to the set-alarm screen if that start
     * throws, for example when no app handles it. The analytics event is sent whichever path runs.
     */
    private void openAlarms() {
        try {
            Intent intent = new Intent();
            intent.setAction(AlarmClock.ACTION_SHOW_ALARMS);
            getContext().startActivity(intent);
        } catch (Exception e) {
            try {
                Intent intent = new Intent();
                intent.setAction(AlarmClock.ACTION_SET_ALARM);
                getContext().startActivity(intent);
                e.printStackTrace();
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        }
        Analytics.onEvent("Aa");
    }

    private void openWeatherPage() {
        SharedPreferences pref = getContext().getSharedPreferences("weather", Context.MODE_PRIVATE);
        String cityEng = pref.getString("engcity", "");

        // With no saved engcity value, the weather screen gets the extra setCity=true.
        if (TextUtils.isEmpty(cityEng)) {
            Intent intent = new Intent(getContext(), WeatherActivity.class);
            intent.putExtra("setCity", true);
            getContext().startActivity(intent);
        } else {
            Intent intent = new Intent(getContext(), WeatherActivity.class);
            getContext().startActivity(intent);
        }

        Analytics.onEvent("Ah");
    }

    /**
     * True only for language zh with country CN or TW in any case; for example, zh_HK stays "zh"
     * and gives false.
     */
    public boolean isChineseLocale() {
        String language = getLanguageEnv();
        return (language != null && (language.trim().equals("zh-CN") || language.trim().equals("zh-TW")));
    }

    // 获取当前语言环境
    private String getLanguageEnv() {
        // Returns the bare language code, except zh-CN, zh-TW, pt-BR and pt-PT. For example, en_US
        // gives "en".
        Locale locale = Locale.getDefault();
        String language = locale.getLanguage();
        String country = locale.getCountry().toLowerCase();
        if ("zh".equals(language)) {
            if ("cn".equals(country)) {
                language = "zh-CN";
            } else if ("tw".equals(country)) {
                language = "zh-TW";
            }
        } else if ("pt".equals(language)) {
            if ("br".equals(country)) {
                language = "pt-BR";
            } else if ("pt".equals(country)) {
                language = "pt-PT";
            }
        }
        return language;
    }

    /**
     * A rectangle in view coordinates that recognises a tap: the press and release must both fall
     * inside and move less than a tenth of its width. isTap must see the DOWN before its UP,
     * because the press state is kept between calls.
     */
    static class TapZone extends RectF {

        View view;
        private float downX;
        private float downY;
        private boolean pressInside;
        private boolean moved;

        TapZone(View parentView) {
            view = parentView;
        }

        public boolean isTap(MotionEvent event) {
            boolean performClick = false;
            int x = (int) event.getX();
            int y = (int) event.getY();
            // Other actions, including MOVE and CANCEL, leave the state unchanged and return
            // false.
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    moved = false;
                    downX = event.getX();
                    downY = event.getY();
                    // Only x is shifted by the view's scroll offset; y is used as reported.
                    x += view.getScrollX();
                    pressInside = contains(x, y);
                    break;
                case MotionEvent.ACTION_UP:
                    x += view.getScrollX();
                    if (contains(x, y) && pressInside) {
                        float moveX = event.getX() - downX;
                        float moveY = event.getY() - downY;
                        double moveDist = Math.sqrt(moveX * moveX + moveY * moveY);
                        // For example, a 216 px wide zone allows up to 21.6 px of movement between
                        // press and release.
                        if ((moveDist < width() / 10)) {
                            performClick = true;
                        }
                    }
                    break;
            }

            return performClick;
        }
    }
}
