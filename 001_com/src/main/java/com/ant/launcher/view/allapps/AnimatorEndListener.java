/*
 * Clears the drag layer's animated view when the drop slide animation from DropAnimationListener
 * ends, which Android also reports after a cancel. The other callbacks do nothing.
 */
package com.ant.launcher.view.allapps;

import android.animation.Animator;

class AnimatorEndListener implements Animator.AnimatorListener {
   
   final DropAnimationListener parent;
   
   AnimatorEndListener(DropAnimationListener parent) {
      this.parent = parent;
   }
   
   @Override
   public void onAnimationCancel(Animator animator) {
   }
   
   @Override
   public void onAnimationEnd(Animator animator) {
      parent.layer.clearAnimatedView();
   }
   
   @Override
   public void onAnimationRepeat(Animator animator) {
   }
   
   @Override
   public void onAnimationStart(Animator animator) {
   }
}
