/*
 * Wraps a call to the frame's snapToWidget(true) so it can run as a Runnable.
 */
package com.ant.launcher.view.allapps;

class ResizeRunnable implements Runnable {
   
   final AppWidgetResizeFrame frame;
   
   ResizeRunnable(AppWidgetResizeFrame frame) {
      this.frame = frame;
   }
   
   @Override
   public void run() {
      this.frame.snapToWidget(true);
   }
}
