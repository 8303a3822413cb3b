/*
 * Deletes every stored widget and shortcut preview of one package on a background thread, then
 * removes that package from the shared invalidPackages set.
 */
package com.ant.launcher.view.allapps;

import android.os.AsyncTask;

final class DeletePackagePreviewsTask extends AsyncTask<Void, Void, Void> {
   
   final WidgetPreviewCache.PreviewDatabase dbHelper;
   final String packageName;
   
   DeletePackagePreviewsTask(WidgetPreviewCache.PreviewDatabase dbHelper, String packageName) {
      this.dbHelper = dbHelper;
      this.packageName = packageName;
   }
   
   @Override
   protected Void doInBackground(Void ... params) {
      return deletePackagePreviews(params);
   }
   
   public Void deletePackagePreviews(Void ... params) {
      // In LIKE, % matches any remaining text. For package a.b the patterns are Widget:a.b/% and
      // Shortcut:a.b/%, so only names under that package prefix and slash are removed.
      String widgetPattern = "Widget:" + this.packageName + "/%";
      String shortcutPattern = "Shortcut:" + this.packageName + "/%";
      this.dbHelper.getWritableDatabase().delete("shortcut_and_widget_previews", "name LIKE ? OR name LIKE ?", new String[] {widgetPattern, shortcutPattern});
      // The package leaves invalidPackages only after its rows are deleted. The lock is the set
      // itself, shared with WidgetPreviewCache.
      synchronized (WidgetPreviewCache.invalidPackages) {
         WidgetPreviewCache.invalidPackages.remove(this.packageName);
         return null;
      }
   }
}
