/*
 * A screen for picking a city. A RecyclerView lists rows that are either CityInfo entries or a
 * LocatingPlaceholder for the current location. Tapping a row returns its city and engcity names
 * with RESULT_OK. The activity observes the CityLocator singleton from onCreate to onDestroy and
 * rebinds the list on each notification. Searches go through CategoryProvider, and their results
 * go to SearchResultCallback.
 */
package com.ant.launcher.view.weather;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.ant.launcher.R;
import com.ant.launcher.common.Analytics;
import com.ant.base.BaseActivity;
import com.ant.launcher.common.CityLocator;
import com.ant.launcher.data.remote.CategoryProvider;
import com.ant.launcher.domain.CityInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

public class CitySearchActivity extends BaseActivity implements View.OnClickListener, Observer {

    RecyclerView cityList;
    /**
     * An untyped list shared with the adapter. The adapter tells a row's kind only by instanceof
     * on each element.
     */
    List cities;
    View noDataView;
    private View.OnKeyListener keyListener;
    /**
     * Created once and reused, so every refreshList adds the same placeholder object.
     */
    private LocatingPlaceholder locatingItem;
    private EditText searchInput;
    View searchingView;

    public CitySearchActivity() {
        keyListener = new SearchKeyListener(this);
    }

    /**
     * Only ensures the placeholder exists. onCreate calls this before refreshList, so the list
     * never receives a null row.
     */
    private void refreshLocation() {
        CityLocator.getInstance(this).getState();
        if(locatingItem == null)
            locatingItem = new LocatingPlaceholder();
    }

    /**
     * Hides the soft keyboard after finishing so it does not linger. It reads searchInput, which
     * is set only in onCreate.
     */
    public void finish() {
        super.finish();
        InputMethodManager imm = (InputMethodManager)searchInput.getContext().getSystemService(INPUT_METHOD_SERVICE);
        if(imm.isActive())
            imm.hideSoftInputFromWindow(searchInput.getApplicationWindowToken(), 0);
    }

    /**
     * Resets the list to the placeholder row alone and hides the no-data view. In bindCity, this
     * one-row case gets the single background.
     */
    final void refreshList() {
        cities.clear();
        cities.add(locatingItem);
        noDataView.setVisibility(View.GONE);
        cityList.getAdapter().notifyDataSetChanged();
    }

    /**
     * Does nothing when the field is empty. Otherwise the query text is sent, and the reply is
     * handled by a SearchResultCallback holding this activity.
     */
    final void searchCities() {
        if(searchInput.getText().length() > 0)
            CategoryProvider.getInstance().searchCity(searchInput.getText().toString()).execute(new SearchResultCallback(this));
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_citysearch);
        noDataView = findViewById(R.id.nodata);
        searchingView = findViewById(R.id.searching);
        searchInput = (EditText)findViewById(R.id.search);
        cityList = (RecyclerView)findViewById(R.id.list);
        cityList.setLayoutManager(new CityLayoutManager(this, this));
        // The list must exist before the adapter is attached and before refreshList clears and
        // fills it.
        cities = new ArrayList();
        cityList.setAdapter(new CityAdapter());
        searchInput.addTextChangedListener(new SearchTextWatcher(this));
        searchInput.setOnKeyListener(keyListener);
        refreshLocation();
        refreshList();
        findViewById(R.id.back).setOnClickListener(this);
        findViewById(R.id.search_button).setOnClickListener(this);
        // Registering before startLocation lets any notification raised by that request reach
        // update().
        CityLocator locator = CityLocator.getInstance(this);
        locator.addObserver(this);
        locator.startLocation();
    }

    protected void onDestroy() {
        super.onDestroy();
        // Unregisters from the singleton so it stops notifying, and holding, this destroyed
        // activity.
        CityLocator.getInstance(this).deleteObserver(this);
    }

    /**
     * Back finishes without logging. The search button searches and then logs event "Fc". Any
     * other id returns without logging.
     */
    public void onClick(View view) {
        switch(view.getId()) {
        default:
            return;

        case R.id.back:
            finish();
            return;

        case R.id.search_button:
            searchCities();
            break;
        }
        Analytics.onEvent("Fc");
    }

    /**
     * Runs on locator notifications. It ensures the placeholder exists, then rebinds all rows so
     * the location row shows the new state.
     */
    public void update(Observable observable, Object arg) {
        refreshLocation();
        cityList.getAdapter().notifyDataSetChanged();
    }

    private class CityAdapter extends RecyclerView.Adapter implements View.OnClickListener {

        /**
         * Sets a row's text and icon by item type, then its background by position. The item is
         * stored as the view tag so onClick can tell what was tapped.
         */
        public void bindCity(CityViewHolder holder, int position) {
            Object item = CitySearchActivity.this.cities.get(position);
            if(item instanceof CityInfo) {
                CityInfo cityInfo = (CityInfo)item;
                String province;
                // The province and the country are each appended with a separator only when
                // non-empty. A city with an empty province but a country therefore shows city,
                // separator, country.
                if(TextUtils.isEmpty(cityInfo.province))
                    province = "";
                else
                    province = "\uFF0C" + cityInfo.province;
                holder.textView.setText(cityInfo.city + province + (TextUtils.isEmpty(cityInfo.country)? "": "\uFF0C" + cityInfo.country));
                // Clears any location icon left on a recycled view that last showed the
                // placeholder.
                holder.textView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            } else
            if(item instanceof LocatingPlaceholder) {
                CityLocator locator = CityLocator.getInstance(CitySearchActivity.this);
                int state = locator.getState();
                // In state 2, the row shows the locator's city with the location icon.
                if(state == 2) {
                    holder.textView.setText(locator.getCity().city);
                    Drawable drawable = CitySearchActivity.this.getResources().getDrawable(R.drawable.ic_location);
                    holder.textView.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
                } else
                if(state == 1) {
                    // In state 1, the row shows the locationing text with a running icon_locating
                    // animation. An animation already on a recycled view is reused and started
                    // only if stopped.
                    holder.textView.setText(CitySearchActivity.this.getString(R.string.locationing));
                    if(holder.textView.getCompoundDrawablesRelative()[0] != null && (holder.textView.getCompoundDrawablesRelative()[0] instanceof AnimationDrawable)) {
                        AnimationDrawable animation = (AnimationDrawable)holder.textView.getCompoundDrawablesRelative()[0];
                        if(!animation.isRunning())
                            animation.start();
                    } else {
                        AnimationDrawable animation = (AnimationDrawable)CitySearchActivity.this.getResources().getDrawable(R.drawable.icon_locating);
                        holder.textView.setCompoundDrawablesWithIntrinsicBounds(animation, null, null, null);
                        if(!animation.isRunning())
                            animation.start();
                    }
                } else {
                    // Any other state shows the location prompt with the static icon.
                    holder.textView.setText(CitySearchActivity.this.getString(R.string.location));
                    Drawable drawable = CitySearchActivity.this.getResources().getDrawable(R.drawable.ic_location);
                    holder.textView.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
                }
            }
            // With one row, the single background is used. Otherwise row 0 is first, the last row
            // is last, and the rest are middle. For 3 rows: 0 first, 1 middle, 2 last.
            int count = getItemCount();
            if(count == 1)
                holder.textView.setBackgroundResource(R.drawable.selector_city_item_single);
            else
            if(position == 0)
                holder.textView.setBackgroundResource(R.drawable.selector_city_item_first);
            else
            if(position == count - 1)
                holder.textView.setBackgroundResource(R.drawable.selector_city_item_last);
            else
                holder.textView.setBackgroundResource(R.drawable.selector_city_item_middle);
            holder.textView.setTag(item);
        }

        public CityViewHolder createCityHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(CitySearchActivity.this).inflate(R.layout.item_city, parent, false);
            CityViewHolder holder = new CityViewHolder(view);
            // Every row shares this adapter as its click listener, and the view tag tells rows
            // apart.
            view.setOnClickListener(this);
            return holder;
        }

        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createCityHolder(parent, viewType);
        }

        public int getItemCount() {
            return CitySearchActivity.this.cities != null? CitySearchActivity.this.cities.size(): 0;
        }

        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindCity((CityViewHolder)holder, position);
        }

        /**
         * A CityInfo row returns its city and engcity with RESULT_OK and finishes. For the
         * placeholder, state 2 returns the located city the same way, and state 1 does nothing.
         * Any other state restarts location and reruns the search for the current text.
         */
        public void onClick(View view) {
            if(view.getTag() != null && (view.getTag() instanceof CityInfo)) {
                CityInfo cityInfo = (CityInfo)view.getTag();
                Intent intent = new Intent();
                intent.putExtra("city", cityInfo.city);
                intent.putExtra("engcity", cityInfo.engcity);
                setResult(RESULT_OK, intent);
                CitySearchActivity.this.finish();
            } else {
                CityLocator locator = CityLocator.getInstance(CitySearchActivity.this);
                int state = locator.getState();
                if(state == 2) {
                    Intent intent = new Intent();
                    intent.putExtra("city", locator.getCity().city);
                    intent.putExtra("engcity", locator.getCity().engcity);
                    setResult(RESULT_OK, intent);
                    CitySearchActivity.this.finish();
                } else
                if(state != 1) {
                    locator.startLocation();
                    searchCities();
                }
            }
        }

        private CityAdapter() {
        }

    }


    private class CityViewHolder extends RecyclerView.ViewHolder {

        private TextView textView;

        public CityViewHolder(View view) {
            super(view);
            // The row's root view is cast to TextView, so the item_city root must be a TextView or
            // holder creation throws ClassCastException.
            textView = (TextView)view;
        }
    }


    /**
     * A marker type with no members. Its single instance stands for the location row in the cities
     * list.
     */
    public static class LocatingPlaceholder {
    }

}
