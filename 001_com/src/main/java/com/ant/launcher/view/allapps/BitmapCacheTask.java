/*
 * A background task that passes one key and bitmap pair to the owning WidgetPreviewCache's
 * savePreview, keeping that write off the UI thread.
 */
package com.ant.launcher.view.allapps;

import android.graphics.Bitmap;
import android.os.AsyncTask;

class BitmapCacheTask extends AsyncTask<Void, Void, Void> {
   
   final WidgetPreviewCache owner;
   final Object key;
   final Bitmap bitmap;
   
   BitmapCacheTask(WidgetPreviewCache owner, Object key, Bitmap bitmap) {
      this.owner = owner;
      this.key = key;
      this.bitmap = bitmap;
   }
   
   @Override
   protected Void doInBackground(Void ... params) {
      return saveBitmap(params);
   }
   
   /**
    * This does the work of doInBackground. The params are ignored and the result is always null.
    */
   public Void saveBitmap(Void ... params) {
      this.owner.savePreview(this.key, this.bitmap);
      return null;
   }   
}
