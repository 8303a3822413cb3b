/*
 * A vertical scroll view that holds its pages in one vertical LinearLayout and follows a
 * BaseAdapter through PageAdapterObserver. addPage appends page views to that container in order.
 * setAdapter moves the observer from the old adapter to the new one and fires it once, so the
 * content reflects the new data at once.
 */
package com.ant.launcher.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ScrollView;

public class FolderPageView extends ScrollView
{
    private Context context;
    /**
     * Number of pages added through addPage, used as the insertion index so each page goes at the
     * end.
     */
    int childCount;
    LinearLayout container;
    BaseAdapter adapter;
    DataSetObserver adapterObserver = new PageAdapterObserver(this);

    public FolderPageView(Context context) {
        this(context, null);
    }

    public FolderPageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FolderPageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        initContainer();
    }

    /**
     * Creates vertical linear layout which will be a container for the pages
     * of this view.
     */
    private void initContainer() {
        container = new LinearLayout(context);
        container.setOrientation(LinearLayout.VERTICAL);
        addView(container);
        // A ScrollView holds only one direct child, so all pages go into this container.
        setHorizontalScrollBarEnabled(false);
    }

    /**
     * Adds a page to the container.
     *
     * @param page
     *            View to be added.
     */
    public void addPage(View page) {
        if (page.getParent() != this) {
            container.addView(page, childCount);
            this.childCount++;
        }
    }

    /**
     * Sets the data adapter for view contents.
     *
     * @param adapter
     *            Adapter providing the data.
     */
    public void setAdapter(BaseAdapter adapter) {
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(adapterObserver);
        }

        this.adapter = adapter;

        if (this.adapter != null) {
            this.adapter.registerDataSetObserver(adapterObserver);
        }

        // Fired even when the adapter is null, so the observer must cope with having no adapter.
        adapterObserver.onChanged();
    }
}
