/*
 * Base setting row. It inflates a shared layout with a title, a summary and a right-side stub that
 * subclasses fill, and reads the title, summary and key from XML attributes. Subclasses call
 * setPreferenceValue to save a changed value. A registered PreferenceListener can veto the change
 * before it is written to the app's shared preferences.
 */
package com.ant.launcher.preference;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ant.launcher.R;
import com.ant.launcher.Setting;
import com.ant.util.Logger;

/**
 * 设置
 * 
 */
public class Preference extends LinearLayout {
	private TextView titleView;
	private TextView summaryView;
	private String title;
	private String summary;
	private PreferenceListener listener;
	protected String key;

	public Preference(Context context) {
		this(context, null);
	}

	public Preference(Context context, AttributeSet attrs) {
		this(context, attrs, -1);
	}

	public Preference(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.setOrientation(LinearLayout.HORIZONTAL);
		LayoutInflater.from(getContext()).inflate(R.layout.preference, this);

		// Attributes are read by index: 0 is the title, 1 the summary and 2 the optional key.
		// recycle frees the array once they are read.
		TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.Preference, defStyle, 0);
		title = ta.getString(0);
		summary = ta.getString(1);
		if (ta.hasValue(2)) {
			key = ta.getString(2);
		}
		ta.recycle();
	}

	public void setOnPreferenceListener(PreferenceListener listener) {
		this.listener = listener;
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		titleView = (TextView) findViewById(R.id.title);
		summaryView = (TextView) findViewById(R.id.summary);
		titleView.setText(title);
		// The summary view is made visible only when there is text; otherwise it keeps the
		// layout's own visibility.
		if (!TextUtils.isEmpty(summary)) {
			summaryView.setVisibility(VISIBLE);
			summaryView.setText(summary);
		}
		setBackgroundResource(R.drawable.selector_preference_background);
	}

	/**
	 * With no listener, every change counts as accepted. Values are saved under this.key, not the
	 * key argument, and only for String, Boolean or Integer; other types are not stored but still
	 * return the update result. commit writes synchronously.
	 */
	protected boolean setPreferenceValue(String key, Object value) {
		boolean updated = true;
		Logger.error("=========setPreferenceValue=========" + listener);
		if (listener != null) {
			updated = listener.onPreferenceChange(this, key, value);
		}

		if (updated && !TextUtils.isEmpty(this.key)) {
			if (value instanceof String) {
				Setting.getSharePreferences(getContext()).edit().putString(this.key, (String) value).commit();
			} else if (value instanceof Boolean) {
				Setting.getSharePreferences(getContext()).edit().putBoolean(this.key, (Boolean) value).commit();
			} else if (value instanceof Integer) {
				Setting.getSharePreferences(getContext()).edit().putInt(this.key, (Integer) value).commit();
			}
		}
		return updated;
	}

	public String getKey() {
		return key;
	}

	public static interface PreferenceListener {
		boolean onPreferenceChange(Preference preference, String key, Object value);
	}

}
