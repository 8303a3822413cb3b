/*
 * Passes the whole text of the search box to page.search after every edit, whether typed, deleted
 * or pasted; the two other callbacks do nothing.
 */
package com.ant.launcher.view.allapps;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Searches again on every change of the search box.
 */
class SearchTextWatcher implements TextWatcher {

    final AllAppsPage page;

    SearchTextWatcher(AllAppsPage page) {
        this.page = page;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // An empty box is passed as an empty string.
        page.search(s.toString());
    }
}
