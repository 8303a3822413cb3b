/*
 * Deletes one stored preview row, matched by its exact name, on a background thread.
 */
package com.ant.launcher.view.allapps;

import android.os.AsyncTask;

final class DeletePreviewTask extends AsyncTask<Void, Void, Void> {
   final WidgetPreviewCache.PreviewDatabase dbHelper;
   final String previewName;
   
   DeletePreviewTask(WidgetPreviewCache.PreviewDatabase dbHelper, String previewName) {
      this.dbHelper = dbHelper;
      this.previewName = previewName;
   }
   
   @Override
   protected Void doInBackground(Void ... params) {
      return deletePreview(params);
   }
   
   public Void deletePreview(Void ... params) {
      // This is an equality match, so only rows with exactly this name go. A name with no row
      // deletes nothing.
      this.dbHelper.getWritableDatabase().delete("shortcut_and_widget_previews", "name = ? ", new String[] {this.previewName});
      return null;
   }
}
