/*
 * Draws a temperature chart with one equal-width column per WeatherInfo. Each column has a high
 * circle and a low circle, and lines join neighbouring highs and neighbouring lows. setList stores
 * the list, finds the overall highest high and lowest low, and invalidates. onDraw then maps
 * degrees to y with maxTemp at the top. initPaints, called by the constructor, reads every paint
 * and size from resources.
 */
package com.ant.launcher.view.weather;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;

import com.ant.launcher.R;
import com.ant.launcher.domain.WeatherInfo;
import com.ant.util.DisplayUtil;

import java.util.List;

public class TempChatView extends View {

    private List<WeatherInfo> weatherList;
    private Paint fillPaint;
    private Paint highPaint;
    private Paint lowPaint;
    private TextPaint textPaint;
    private float circleRadius;
    private float circlePadding;
    private int maxTemp;
    private int minTemp;
    public TempChatView(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        maxTemp = 0;
        minTemp = 0;
        initPaints();
    }

    public TempChatView(Context context)
    {
        this(context, null);
    }

    public TempChatView(Context context, AttributeSet attrs)
    {
        this(context, attrs, -1);
    }

    /**
     * Centres the text on x. The baseline works out to y - 2r - descent, so the text's bottom sits
     * one radius above the top of the circle at y.
     */
    private void drawHighLabel(Canvas canvas, String text, float x, float y)
    {
        canvas.drawText(text, x - textPaint.measureText(text) / 2.0F, (y - circleRadius * 2.0F - textPaint.getFontMetrics().ascent) - (textPaint.getFontMetrics().descent - textPaint.getFontMetrics().ascent), textPaint);
    }

    /**
     * Centres the text on x with baseline y + 2r - ascent. Since ascent is negative, the text's
     * top lands one radius below the circle's bottom edge.
     */
    private void drawLowLabel(Canvas canvas, String text, float x, float y)
    {
        canvas.drawText(text, x - textPaint.measureText(text) / 2.0F, (circleRadius * 2.0F + y) - textPaint.getFontMetrics().ascent, textPaint);
    }

    // Scales (dx, dy) to the circle radius minus half the stroke, so lines start at the circle's edge.
    private float[] normalizeOffset(float dx, float dy)
    {
        // For example, dx 3 and dy 4 give length 5. With radius 10 and fillPaint's stroke width
        // still 0, since initPaints never sets it, the result is (6, 8).
        float length = (float)Math.sqrt(dx * dx + dy * dy);
        return (new float[] {
                dx * ((circleRadius - fillPaint.getStrokeWidth() / 2.0F) / length), dy * ((circleRadius - fillPaint.getStrokeWidth() / 2.0F) / length)
        });
    }

    /**
     * An empty list leaves both bounds at 0. Otherwise both bounds start from the first item, so
     * it must be non-null, and later null items are skipped.
     */
    public void setList(List<WeatherInfo> list)
    {
        weatherList = list;
        minTemp = 0;
        maxTemp = 0;
        if(list.size() > 0)
        {
            minTemp = list.get(0).low;
            maxTemp = list.get(0).high;
            for(WeatherInfo weatherInfo : list)
            {
                if(weatherInfo != null)
                {
                    if(weatherInfo.high > maxTemp)
                        maxTemp = weatherInfo.high;
                    if(weatherInfo.low < minTemp)
                        minTemp = weatherInfo.low;
                }
            }

        }
        invalidate();
    }

    protected void onDraw(Canvas canvas) {
        if(weatherList != null && weatherList.size() > 0) {
            // Integer division is used. Width 1080 with 5 items gives 1080/5 = 216, then 108, so
            // the centres fall at 108, 324, 540, 756 and 972.
            float halfSlot = getWidth() / weatherList.size() / 2;
            // Gives pixels per degree: the height minus 56dp, spread over maxTemp - minTemp. With
            // 400px left and a 20 to 30 range, unit is 40.
            float unit = (float)(getHeight() - DisplayUtil.dipToPx(getContext(), 56.0F)) / (float)(maxTemp - minTemp);
            int count = weatherList.size();
            for (int i = 0; i < count; i++) {
                WeatherInfo weatherInfo = weatherList.get(i);
                float x = halfSlot * (i * 2 + 1);
                // Warmer means smaller y. With maxTemp 30 and unit 40, a high of 25 sits 200px
                // below circlePadding + circleRadius.
                float highY = circlePadding + circleRadius + (maxTemp - weatherInfo.high) * unit;
                canvas.drawCircle(x, highY, circleRadius, fillPaint);
                float lowY = circlePadding + circleRadius + (maxTemp - weatherInfo.low) * unit;
                canvas.drawCircle(x, lowY, circleRadius, fillPaint);
                // Each item except the last is joined to the next. Both line ends are pulled back
                // to the circle edges along the connecting direction.
                if (i != count - 1) {
                    float nextX = halfSlot * ((i + 1) * 2 + 1);
                    WeatherInfo weatherInfo2 = weatherList.get(i + 1);
                    float nextHighY = circlePadding + circleRadius + (maxTemp - weatherInfo2.high) * unit;
                    float[] startHigh = this.normalizeOffset(nextX - x, nextHighY - highY);
                    float[] endHigh = this.normalizeOffset(x - nextX, highY - nextHighY);
                    canvas.drawLine(startHigh[0] + x, startHigh[1] + highY, endHigh[0] + nextX, endHigh[1] + nextHighY, this.highPaint);
                    float nextLowY = circlePadding + circleRadius + (maxTemp - weatherInfo2.low) * unit;
                    float[] startLow = this.normalizeOffset(nextX - x, nextLowY - lowY);
                    float[] endLow = this.normalizeOffset(x - nextX, lowY - nextLowY);
                    canvas.drawLine(startLow[0] + x, startLow[1] + lowY, endLow[0] + nextX, endLow[1] + nextLowY, this.lowPaint);
                }

                this.drawHighLabel(canvas, weatherInfo.high + "°", x, highY);
                this.drawLowLabel(canvas, weatherInfo.low + "°", x, lowY);
            }
        }
    }

    /**
     * Circles and labels share #fafafa. Both line paints use temp_cir_width, but only highPaint is
     * set to STROKE with round caps and joins.
     */
    private void initPaints() {
        fillPaint = new Paint();
        fillPaint.setColor(Color.parseColor("#fafafa"));
        fillPaint.setAntiAlias(true);
        highPaint = new Paint();
        highPaint.setColor(getResources().getColor(R.color.weather_high));
        highPaint.setStrokeWidth(getResources().getDimension(R.dimen.temp_cir_width));
        highPaint.setAntiAlias(true);
        highPaint.setStyle(android.graphics.Paint.Style.STROKE);
        highPaint.setStrokeJoin(android.graphics.Paint.Join.ROUND);
        highPaint.setStrokeCap(android.graphics.Paint.Cap.ROUND);
        lowPaint = new Paint();
        lowPaint.setColor(getResources().getColor(R.color.weather_low));
        lowPaint.setStrokeWidth(getResources().getDimension(R.dimen.temp_cir_width));
        lowPaint.setAntiAlias(true);
        textPaint = new TextPaint();
        textPaint.setColor(Color.parseColor("#fafafa"));
        textPaint.setAntiAlias(true);
        textPaint.setTextSize(getResources().getDimension(R.dimen.temp_text_size));
        circleRadius = getResources().getDimension(R.dimen.temp_cir_radius);
        circlePadding = getResources().getDimension(R.dimen.temp_cir_padding);
    }
}
