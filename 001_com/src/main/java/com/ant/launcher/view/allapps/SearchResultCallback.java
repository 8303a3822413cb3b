/*
 * Applies a finished search to the all-apps page, choosing between the full app list, the empty
 * view and the result list.
 */
package com.ant.launcher.view.allapps;

import android.text.TextUtils;

import com.async.task.LoadCallback;

import java.util.ArrayList;

/**
 * The query must be stored trimmed and upper-cased, because the check in onSuccess compares it
 * against the box text in that form.
 */
class SearchResultCallback extends LoadCallback<ArrayList<AllAppsPage.SearchResultItem>> {
   
   final AllAppsPage page;
   final String query;
   
   SearchResultCallback(AllAppsPage page, String query) {
      this.page = page;
      this.query = query;
   }
   
   @Override
   public void onSuccess(ArrayList<AllAppsPage.SearchResultItem> results) {
      // The results of a text no longer in the box (typed over or cleared) are not shown.
      if (!this.query.equals(this.page.searchBox.getText().toString().trim().toUpperCase())) {
         return;
      }
      // Null and empty lists are handled the same way. An empty query means the box was cleared,
      // so the full list returns instead of the empty view.
      if(results == null || results.size() <= 0) {
         if(TextUtils.isEmpty(this.query)) {
            this.page.showAllApps();
         } else {
            this.page.searchResultView.setSearchResult(null);
            this.page.showEmptyView();
         }
      } else {
         this.page.searchResultView.setSearchResult(results);
         this.page.showSearchResults();
      }
   }
}
