package com.ant.launcher.view.allapps;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.ant.launcher.R;
import com.ant.launcher.common.IconView;
import com.ant.launcher.domain.ShortcutInfo;
import com.ant.util.DisplayUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;

/**
 * The list of all apps: one entry a section, holding that letter's apps in rows of icons. It tells
 * its SectionsListeners which sections show after each scroll or layout.
 */
public class AppsView extends RecyclerView {
    private static final int COLUMNS = 4;

    public interface SectionsListener {
        /** positions: the sections on screen, first to last. */
        void onSectionsChanged(ArrayList<Integer> positions);
    }

    private AllAppsPage page;
    private final ArrayList<SectionsListener> sectionsListeners = new ArrayList<>();

    public AppsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayoutManager(new LinearLayoutManager(context));
        setAdapter(new SectionAdapter());
        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                notifySections();
            }
        });
    }

    public void setAllAppsPage(AllAppsPage page) {
        this.page = page;
    }

    public void setApps(HashMap<Integer, ArrayList<AllAppsPage.AppItem>> apps) {
        getAdapter().setApps(apps);
    }

    @Override
    public SectionAdapter getAdapter() {
        return (SectionAdapter) super.getAdapter();
    }

    public void addSectionsListener(SectionsListener listener) {
        sectionsListeners.add(listener);
    }

    /**
     * Puts the section's start at the top of the list.
     */
    public void scrollToSection(int position) {
        ((LinearLayoutManager) getLayoutManager()).scrollToPositionWithOffset(position, 0);
    }

    private void notifySections() {
        LinearLayoutManager manager = (LinearLayoutManager) getLayoutManager();
        ArrayList<Integer> positions = new ArrayList<>();
        int last = manager.findLastVisibleItemPosition();
        for (int i = manager.findFirstVisibleItemPosition(); i >= 0 && i <= last; i++) {
            positions.add(i);
        }
        for (SectionsListener listener : sectionsListeners) {
            listener.onSectionsChanged(positions);
        }
    }

    /**
     * The sections are the index letters in order, '#' last; within one, apps go by name (the
     * spelling for Chinese titles).
     */
    public class SectionAdapter extends Adapter<ViewHolder> {
        private Integer[] sections = new Integer[0];
        private HashMap<Integer, ArrayList<AllAppsPage.AppItem>> apps = new HashMap<>();

        public Integer[] getSections() {
            return sections;
        }

        void setApps(HashMap<Integer, ArrayList<AllAppsPage.AppItem>> apps) {
            Integer[] keys = apps.keySet().toArray(new Integer[0]);
            Arrays.sort(keys, new Comparator<Integer>() {
                @Override
                public int compare(Integer a, Integer b) {
                    return a == '#' || b == '#' ? Boolean.compare(a == '#', b == '#') : a - b;
                }
            });
            for (ArrayList<AllAppsPage.AppItem> items : apps.values()) {
                Collections.sort(items, new Comparator<AllAppsPage.AppItem>() {
                    @Override
                    public int compare(AllAppsPage.AppItem a, AllAppsPage.AppItem b) {
                        return sortName(a).compareTo(sortName(b));
                    }
                });
            }
            this.apps = apps;
            this.sections = keys;
            notifyDataSetChanged();
        }

        private String sortName(AllAppsPage.AppItem item) {
            return item.fullMatch != null ? item.fullMatch.text : item.shortcut.title.toString().toUpperCase();
        }

        @Override
        public int getItemCount() {
            return sections.length;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LinearLayout section = new LinearLayout(getContext());
            section.setOrientation(LinearLayout.VERTICAL);
            section.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            return new ViewHolder(section) {
            };
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            LinearLayout section = (LinearLayout) holder.itemView;
            section.removeAllViews();
            ArrayList<AllAppsPage.AppItem> items = apps.get(sections[position]);
            for (int i = 0; i < items.size(); i++) {
                addIcon(page, section, i, items.get(i).shortcut);
            }
        }
    }

    /**
     * Adds the icon of the index-th app to the rows of the layout, in a new row every COLUMNS
     * icons. A tap on it goes to the page.
     */
    static IconView addIcon(final AllAppsPage page, LinearLayout rows, int index, ShortcutInfo info) {
        Context context = rows.getContext();
        int rowHeight = DisplayUtil.dipToPx(context, 88.0f);
        if (index % COLUMNS == 0) {
            LinearLayout row = new LinearLayout(context);
            row.setWeightSum(COLUMNS);
            rows.addView(row, LayoutParams.MATCH_PARENT, rowHeight);
        }
        LinearLayout row = (LinearLayout) rows.getChildAt(rows.getChildCount() - 1);
        IconView icon = (IconView) LayoutInflater.from(context).inflate(R.layout.icon_view, row, false);
        icon.bindShortcut(info, page.launcher.getIconCache());
        icon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                page.onAppClick(v, (ShortcutInfo) v.getTag());
            }
        });
        row.addView(icon, new LinearLayout.LayoutParams(0, rowHeight, 1));
        return icon;
    }
}
