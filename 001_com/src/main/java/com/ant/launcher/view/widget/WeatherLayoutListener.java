/*
 * After the first layout, splits the centred widget box into a left alarm zone and a right city
 * zone, which spans the icon column plus 10 dp. It then unregisters itself, so it runs once.
 */
package com.ant.launcher.view.widget;

import android.view.ViewTreeObserver;

import com.ant.util.DisplayUtil;

class WeatherLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    final WeatherView view;

    WeatherLayoutListener(WeatherView weatherView) {
        this.view = weatherView;
    }

    @Override
    public void onGlobalLayout() {
        float startX = (view.getWidth() - view.viewWidth) / 2;
        float startY = (view.getHeight() - view.viewHeight) / 2;

        // For example, with a 300 px box, a 64 px icon and 10 dp = 20 px, w = 216, so the split
        // falls at startX + 216.
        float w = view.viewWidth - view.iconSize - DisplayUtil.dipToPx(view.getContext(), 10.0F);

        view.alarmZone = new WeatherView.TapZone(view);
        view.alarmZone.set(startX, startY, startX + w, startY + view.viewHeight);

        view.cityZone = new WeatherView.TapZone(view);
        view.cityZone.set(startX + w, startY, startX + view.viewWidth, startY + view.viewHeight);

        view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
    }
}
