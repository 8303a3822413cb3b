/*
 * Single-choice setting row: a text view on the right shows the chosen entry from items, and
 * tapping it opens a popup list of all entries. The saved index is read in onFinishInflate, but no
 * label appears until setItems supplies the entries, so setItems must run after inflation. A pick
 * in the popup goes to ChooseItemClickListener, which gets this preference and the popup.
 */
package com.ant.launcher.preference;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewStub;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ant.launcher.R;
import com.ant.launcher.Setting;

/**
 * 单选preference
 * 
 */
public class ChoosePreference extends Preference implements View.OnClickListener {

	int checkedIndex;
	String[] items;
	TextView valueView;

	public ChoosePreference(Context context) {
		super(context);
	}

	public ChoosePreference(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ChoosePreference(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		ViewStub right = (ViewStub) findViewById(R.id.right);
		right.setLayoutResource(R.layout.preference_textview);
		valueView = (TextView) right.inflate();
		valueView.setOnClickListener(this);
		if (!TextUtils.isEmpty(key)) {
			// Loads the index stored under key, with 0 as the fallback; without a key the index
			// stays 0.
			checkedIndex = Setting.getSharePreferences(getContext()).getInt(key, 0);
		}
	}

	public void setCheckedIndex(int index) {
		checkedIndex = index;
		if (items != null) {
			valueView.setText(items[checkedIndex]);
		}
	}

	public void setItems(String[] items) {
		this.items = items;
		if (items != null && items.length > 0) {
			// A saved index past the end of the new list is reset to 0, so index 3 with two items
			// shows items[0].
			if (checkedIndex >= items.length) {
				checkedIndex = 0;
			}
			valueView.setText(items[checkedIndex]);
		}
	}

	@Override
	public void onClick(final View v) {
		ListView listView = new ChooseListView(this, getContext());
		listView.setDivider(null);
		listView.setDividerHeight(0);
		ArrayAdapter<String> adapter = new ArrayAdapter<>(getContext(), R.layout.view_checkbox, items);
		listView.setAdapter(adapter);
		listView.setSelector(R.drawable.selector_preference_background);
		listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		listView.setItemChecked(checkedIndex, true);

		PopupWindow popupWindow = new PopupWindow(listView, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, true);
		popupWindow.setWindowLayoutMode(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		popupWindow.setOutsideTouchable(true);
		popupWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.popwindow));
		listView.setOnItemClickListener(new ChooseItemClickListener(this, popupWindow));
		// Only valueView has this listener, so v is the value text. The negative y offset of its
		// height lifts the popup by that height, so it opens over the text instead of below it.
		popupWindow.showAsDropDown(valueView, 0, v.getMeasuredHeight() * -1);
	}

}
