/*
 * A click handler that closes search. It hides the soft keyboard for the search box's window, then
 * shows the workspace and restores the full app list.
 */
package com.ant.launcher.view.allapps;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

class SearchCloseListener implements View.OnClickListener {
   
   final AllAppsPage page;
   
   SearchCloseListener(AllAppsPage page) {
      this.page = page;
   }
   
   @Override
   public void onClick(View view) {
      ((InputMethodManager)this.page.launcher.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(this.page.searchBox.getWindowToken(), 0);
      this.page.launcher.showWorkspace(true, null);
      this.page.showAllApps();
   }
}
