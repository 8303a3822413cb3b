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

/**
 * City search screen. refreshList puts a LocatingPlaceholder row first, and picking a row returns
 * RESULT_OK with "city" and "engcity" extras. It observes CityLocator so that row is redrawn when
 * the location state changes.
 */
public class CitySearchActivity extends BaseActivity implements android.view.View.OnClickListener, Observer {

    RecyclerView cityList;
    List cities;
    View noDataView;
    private android.view.View.OnKeyListener keyListener;
    private LocatingPlaceholder locatingItem;
    private EditText searchInput;
    View searchingView;

    public CitySearchActivity() {
        keyListener = new SearchKeyListener(this);
    }

    /**
     * Creates the placeholder once and keeps the same instance afterwards.
     */
    private void refreshLocation() {
        CityLocator.getInstance(this).getState();
        if(locatingItem == null)
            locatingItem = new LocatingPlaceholder();
    }

    public void finish() {
        // Hides the soft keyboard on close. This uses searchInput, so onCreate must have run.
        super.finish();
        InputMethodManager inputmethodmanager = (InputMethodManager)searchInput.getContext().getSystemService("input_method");
        if(inputmethodmanager.isActive())
            inputmethodmanager.hideSoftInputFromWindow(searchInput.getApplicationWindowToken(), 0);
    }

    final void refreshList() {
        // Resets the list to just the location row and hides the no-data view. locatingItem must
        // already exist, or a null row is added.
        cities.clear();
        cities.add(locatingItem);
        noDataView.setVisibility(8);
        cityList.getAdapter().notifyDataSetChanged();
    }

    final void searchCities() {
        // Empty input is ignored. Results come back through SearchResultCallback.
        if(searchInput.getText().length() > 0)
            CategoryProvider.getInstance().searchCity(searchInput.getText().toString()).execute(new SearchResultCallback(this));
    }

    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_citysearch);
        noDataView = findViewById(R.id.nodata);
        searchingView = findViewById(R.id.searching);
        searchInput = (EditText)findViewById(R.id.search);
        cityList = (RecyclerView)findViewById(R.id.list);
        cityList.setLayoutManager(new CityLayoutManager(this, this));
        cities = new ArrayList();
        cityList.setAdapter(new CityAdapter());
        searchInput.addTextChangedListener(new SearchTextWatcher(this));
        searchInput.setOnKeyListener(keyListener);
        // refreshLocation must run before refreshList so the first row is the placeholder. cities
        // must also exist by then.
        refreshLocation();
        refreshList();
        findViewById(R.id.back).setOnClickListener(this);
        findViewById(R.id.search_button).setOnClickListener(this);
        CityLocator citylocator = CityLocator.getInstance(this);
        citylocator.addObserver(this);
        citylocator.startLocation();
    }

    protected void onDestroy() {
        super.onDestroy();
        CityLocator.getInstance(this).deleteObserver(this);
    }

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
        // Only the search button logs this event, because back and other views return early.
        Analytics.onEvent("Fc");
    }

    public void update(Observable observable, Object obj) {
        // The location state changed, so the list is redrawn and the placeholder row shows the new
        // state.
        refreshLocation();
        cityList.getAdapter().notifyDataSetChanged();
    }

    private class CityAdapter extends android.support.v7.widget.RecyclerView.Adapter implements android.view.View.OnClickListener {

        /**
         * Binds a row by item type, then picks a background by position.
         */
        public void bindCity(CityViewHolder cityviewholder, int i) {
            Object obj = CitySearchActivity.this.cities.get(i);
            if(obj instanceof CityInfo) {
                CityInfo cityinfo = (CityInfo)obj;
                TextView textview = cityviewholder.textView;
                StringBuilder stringbuilder = new StringBuilder();
                String s;
                // The text is city, province and country joined by fullwidth commas, skipping
                // empty parts. E.g. city A, province B and no country give "A，B".
                if(TextUtils.isEmpty(cityinfo.province))
                    s = "";
                else
                    s = (new StringBuilder()).append("\uFF0C").append(cityinfo.province).toString();
                textview.setText(stringbuilder.append(cityinfo.city).append(s).append(TextUtils.isEmpty(cityinfo.country)? "": (new StringBuilder()).append("\uFF0C").append(cityinfo.country).toString()).toString());
                // Clears icons left over when a placeholder row's holder is reused for a city.
                cityviewholder.textView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            } else
            if(obj instanceof LocatingPlaceholder) {
                CityLocator citylocator = CityLocator.getInstance(CitySearchActivity.this);
                int j = citylocator.getState();
                // State 2 shows the located city with the location icon. The click handler returns
                // that city in the same state.
                if(j == 2) {
                    cityviewholder.textView.setText(citylocator.getCity().city);
                    Drawable drawable = CitySearchActivity.this.getResources().getDrawable(R.drawable.ic_location);
                    cityviewholder.textView.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
                } else
                if(j == 1) {
                    cityviewholder.textView.setText(CitySearchActivity.this.getString(R.string.locationing));
                    // Reuses an existing animation so rebinding doesn't restart it from the first
                    // frame.
                    if(cityviewholder.textView.getCompoundDrawablesRelative()[0] != null && (cityviewholder.textView.getCompoundDrawablesRelative()[0] instanceof AnimationDrawable)) {
                        if(cityviewholder.textView.getCompoundDrawablesRelative()[0] instanceof AnimationDrawable) {
                            AnimationDrawable animationdrawable1 = (AnimationDrawable)cityviewholder.textView.getCompoundDrawablesRelative()[0];
                            if(!animationdrawable1.isRunning())
                                animationdrawable1.start();
                        }
                    } else {
                        AnimationDrawable animationdrawable = (AnimationDrawable)CitySearchActivity.this.getResources().getDrawable(R.drawable.icon_locating);
                        cityviewholder.textView.setCompoundDrawablesWithIntrinsicBounds(animationdrawable, null, null, null);
                        if(!animationdrawable.isRunning())
                            animationdrawable.start();
                    }
                } else {
                    // Any other state shows the location prompt with a static icon.
                    cityviewholder.textView.setText(CitySearchActivity.this.getString(R.string.location));
                    Drawable drawable1 = CitySearchActivity.this.getResources().getDrawable(R.drawable.ic_location);
                    cityviewholder.textView.setCompoundDrawablesWithIntrinsicBounds(drawable1, null, null, null);
                }
            }
            int k = getItemCount();
            // A lone row gets the single style. Otherwise first, last and middle rows each get
            // their own.
            if(k == 1)
                cityviewholder.textView.setBackgroundResource(R.drawable.selector_city_item_single);
            else
            if(i == 0)
                cityviewholder.textView.setBackgroundResource(R.drawable.selector_city_item_first);
            else
            if(i == -1 + k)
                cityviewholder.textView.setBackgroundResource(R.drawable.selector_city_item_last);
            else
                cityviewholder.textView.setBackgroundResource(R.drawable.selector_city_item_middle);
            // The click handler reads the bound item back from this tag.
            cityviewholder.textView.setTag(obj);
        }

        public CityViewHolder createCityHolder(ViewGroup viewgroup, int i) {
            LayoutInflater layoutinflater = LayoutInflater.from(CitySearchActivity.this);
            View view = layoutinflater.inflate(R.layout.item_city, viewgroup, false);
            CityViewHolder cityviewholder = new CityViewHolder(view);
            // One adapter instance handles clicks for every row.
            view.setOnClickListener(this);
            return cityviewholder;
        }

        public android.support.v7.widget.RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewgroup, int i) {
            return createCityHolder(viewgroup, i);
        }

        public int getItemCount() {
            // Returns zero until onCreate creates the list.
            return CitySearchActivity.this.cities != null? CitySearchActivity.this.cities.size(): 0;
        }

        public void onBindViewHolder(android.support.v7.widget.RecyclerView.ViewHolder t, int i) {
            bindCity((CityViewHolder)t, i);
        }

        public void onClick(View view) {
            // A search result returns its names immediately.
            if(view.getTag() != null && (view.getTag() instanceof CityInfo)) {
                CityInfo cityinfo = (CityInfo)view.getTag();
                Intent intent = new Intent();
                intent.putExtra("city", cityinfo.city);
                intent.putExtra("engcity", cityinfo.engcity);
                setResult(-1, intent);
                CitySearchActivity.this.finish();
            } else {
                CityLocator citylocator = CityLocator.getInstance(CitySearchActivity.this);
                int i = citylocator.getState();
                // On the placeholder row, state 2 returns the located city and state 1 ignores the
                // tap. Any other state restarts location and reruns the search.
                if(i == 2) {
                    Intent intent1 = new Intent();
                    intent1.putExtra("city", citylocator.getCity().city);
                    intent1.putExtra("engcity", citylocator.getCity().engcity);
                    setResult(-1, intent1);
                    CitySearchActivity.this.finish();
                } else
                if(i != 1) {
                    citylocator.startLocation();
                    searchCities();
                }
            }
        }

        private CityAdapter() {
        }

    }


    private class CityViewHolder extends android.support.v7.widget.RecyclerView.ViewHolder {

        private TextView textView;

        public CityViewHolder(View view) {
            super(view);
            // The item_city root view must be a TextView, or this cast fails.
            textView = (TextView)view;
        }
    }


    /**
     * Marker object for the location row. It holds no data.
     */
    public static class LocatingPlaceholder {
    }

}
