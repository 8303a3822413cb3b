/*
 * Shows the themes stored on the device in a two-column grid and closes when the back button is
 * tapped. onCreate reads the local themes from ThemeRepository on the UI thread and gives them to
 * a ThemeAdapter before attaching it, so no change notification is needed. Each preview's height
 * is derived from the screen width. Tapping an item is handled by the adapter, which opens
 * ThemeInfoActivity.
 */
package com.ant.launcher.view.theme;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.ant.launcher.R;
import com.ant.launcher.common.Analytics;
import com.ant.launcher.common.GridSpacingDecoration;
import com.ant.launcher.data.ThemeRepository;
import com.ant.launcher.domain.AntTheme;

import java.util.List;

public class LocalThemeActivity extends Activity implements View.OnClickListener {

    private RecyclerView recyclerView;
    private ThemeAdapter adapter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_localtheme);
        recyclerView = (RecyclerView) findViewById(R.id.list);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 2));

        recyclerView.addItemDecoration(new GridSpacingDecoration((int) getResources().getDimension(R.dimen.theme_list_space)));

        // The usable width is the screen width minus four spacing widths. For example, a 1080 px
        // screen with 10 px spacing leaves 1040 px.
        float adapterWidth = getWindowManager().getDefaultDisplay().getWidth();
        adapterWidth -= (4 * getResources().getDimension(R.dimen.theme_list_space));

        // Two columns, previews in a 16:9 portrait ratio
        int itemHeight = (int) ((adapterWidth / 2f) * 16 / 9f);

        // Continuing the example, 1040 px gives 520 px per column and 520 * 16 / 9 = 924.4, which
        // is cast down to 924 px.
        adapter = new ThemeAdapter(this, itemHeight);
        // The list is fetched synchronously and set before setAdapter, so the first layout already
        // has every item.
        List<AntTheme> themes = new ThemeRepository().getLocalThemes(this);

        adapter.setThemes(themes);
        recyclerView.setAdapter(adapter);

        findViewById(R.id.back).setOnClickListener(this);
        Analytics.onEvent("Hb");
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.back) {
            finish();
        }
    }

}
