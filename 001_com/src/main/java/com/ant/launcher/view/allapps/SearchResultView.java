/*
 * Shows search results as a vertical list of icon rows inside a ScrollView. setAllAppsPage must be
 * called before results arrive, because each icon is built through AppsView.addIcon with that
 * page. Every call to setSearchResult rebuilds all rows from scratch and returns to the top.
 */
package com.ant.launcher.view.allapps;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import java.util.ArrayList;

/**
 * The apps a search found, in rows of icons, each title with its matched part highlighted.
 */
public class SearchResultView extends ScrollView {
    private AllAppsPage page;
    /**
     * The only child of the ScrollView, which can hold one direct child. All result views go
     * inside it.
     */
    private final LinearLayout rows;

    public SearchResultView(Context context, AttributeSet attrs) {
        super(context, attrs);
        rows = new LinearLayout(context);
        rows.setOrientation(LinearLayout.VERTICAL);
        addView(rows, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    }

    public void setAllAppsPage(AllAppsPage page) {
        this.page = page;
    }

    /**
     * null clears the results.
     */
    public void setSearchResult(ArrayList<AllAppsPage.SearchResultItem> results) {
        rows.removeAllViews();
        if (results != null) {
            for (int i = 0; i < results.size(); i++) {
                // The item's title replaces the text that addIcon gives the icon. The index i
                // gives the item's position among the rows.
                AppsView.addIcon(page, rows, i, results.get(i).info).setText(results.get(i).title);
            }
        }
        // A new result list starts at its first row rather than at the scroll offset of the
        // previous one.
        scrollTo(0, 0);
    }
}
