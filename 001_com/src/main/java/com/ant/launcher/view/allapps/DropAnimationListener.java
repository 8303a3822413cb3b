/*
 * Runs when the first drop animation ends. It restores the all-apps page, then either closes
 * all-apps or returns to the workspace, depending on the shortcut's container. It then slides the
 * drag view from its start position to the dropped view's position. The dropRect and startRect
 * passed in are changed in place. The end of the second animation is handled by
 * AnimatorEndListener, which clears the layer's animated view.
 */
package com.ant.launcher.view.allapps;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.graphics.Rect;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import com.ant.launcher.DragLayer;
import com.ant.launcher.domain.ShortcutInfo;

class DropAnimationListener implements Animator.AnimatorListener {
   
   final AllAppsPage page;
   final ShortcutInfo info;
   final DragLayer layer;
   final View view;
   final Rect dropRect;
   final Rect dragRect;
   final Rect startRect;
   final Rect iconRect;
   final View dragView;
   
   DropAnimationListener(AllAppsPage page, ShortcutInfo info, DragLayer layer, View view, Rect dropRect, Rect dragRect, Rect startRect, Rect iconRect, View dragView) {
      this.page = page;
      this.info = info;
      this.layer = layer;
      this.view = view;
      this.dropRect = dropRect;
      this.dragRect = dragRect;
      this.startRect = startRect;
      this.iconRect = iconRect;
      this.dragView = dragView;
   }
   
   @Override
   public void onAnimationCancel(Animator animator) {
   }
   
   @Override
   public void onAnimationEnd(Animator animator) {
      this.page.showAllApps();
      // Containers -100 and -101 go to showWorkspace. Any other container closes all-apps instead.
      if(this.info.container != -100L && this.info.container != -101L)
    	  this.page.launcher.closeAllApps();
      else
    	  this.page.launcher.showWorkspace(false, null);
      // Fills dropRect with the target view's bounds in the drag layer's coordinates.
      this.layer.getViewRectRelativeToSelf(this.view, this.dropRect);
      // Centres the drag rect horizontally over the view and drops it by the view's top padding.
      // For a 100 px view and a 60 px drag rect, left moves right by 20.
      this.dropRect.offset((this.view.getWidth() - this.dragRect.width()) / 2, this.view.getPaddingTop());
      // Shifts the start point up and left by half the size difference between the drag rect and
      // the icon rect, so the larger drag view starts centred on the icon. For 60 against 48 wide,
      // left moves 6 to the left.
      this.startRect.left -= (this.dragRect.width() - this.iconRect.width()) / 2;
      this.startRect.top -= (this.dragRect.height() - this.iconRect.height()) / 2;
      // Both axes run for 200 ms with the same decelerating curve and are played together below.
      ObjectAnimator translateX = ObjectAnimator.ofInt(this.dragView, "translateX", new int[]{
            this.startRect.left, this.dropRect.left}).setDuration(200L);
      translateX.setInterpolator(new DecelerateInterpolator(2.0F));
      ObjectAnimator translateY = ObjectAnimator.ofInt(this.dragView, "translateY", new int[]{
      this.startRect.top, this.dropRect.top}).setDuration(200L);
      translateY.setInterpolator(new DecelerateInterpolator(2.0F));
      AnimatorSet set = new AnimatorSet();
      set.addListener(new AnimatorEndListener(this));
      set.play(translateX).with(translateY);
      set.start();
   }
   
   @Override
   public void onAnimationRepeat(Animator animator) {
   }
   
   @Override
   public void onAnimationStart(Animator animator) {
   }
}
