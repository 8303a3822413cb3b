/*
 * Builds animators that all share one TrackingAnimatorListener. Every animator created here
 * therefore sits in runningAnimators from its start until it ends or is cancelled, and
 * cancelRunningAnimations uses that set to stop them all at once. addDrawStartListener delays an
 * animator's start until the view next draws, through StartOnDrawListener.
 */
package com.ant.launcher;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewTreeObserver;

import java.util.HashSet;

public class AnimationHelper {
	/**
	 * Filled on start and emptied on cancel or end by trackingListener; it is a plain HashSet with
	 * no locking.
	 */
	static HashSet<Animator> runningAnimators = new HashSet<Animator>();

	static Animator.AnimatorListener trackingListener = new TrackingAnimatorListener();

	// Helper function attach TrackingAnimatorListener
	public static void addTrackingListener(Animator anim) {
		anim.addListener(trackingListener);
	}

	//在view首次onDraw时启动animator
	public static void addDrawStartListener(Animator animator, final View view) {
		ViewTreeObserver.OnDrawListener listener = new StartOnDrawListener(animator, view);
		view.getViewTreeObserver().addOnDrawListener(listener);
	}

	public static void cancelRunningAnimations() {
		// A copy is iterated because cancel() calls back into the listener, which removes the
		// animator from runningAnimators; changing the live set during iteration would throw
		// ConcurrentModificationException.
		HashSet<Animator> animators = new HashSet<Animator>(runningAnimators);
		for (Animator animator : animators) {
			if (animator.isRunning()) {
				animator.cancel();
			} else {
				// An entry that is no longer running is stale and is dropped without a cancel.
				runningAnimators.remove(animator);
			}
		}
	}

	public static AnimatorSet createAnimatorSet() {
		AnimatorSet set = new AnimatorSet();
		addTrackingListener(set);
		return set;
	}

	public static ValueAnimator createValueAnimator(View target, float... values) {
		ValueAnimator va = new ValueAnimator();
		va.setFloatValues(values);
		addTrackingListener(va);
		return va;
	}

	public static ObjectAnimator createObjectAnimator(final View target,
			String propertyName, float... values) {
		ObjectAnimator oa = new ObjectAnimator();
		oa.setTarget(target);
		oa.setPropertyName(propertyName);
		oa.setFloatValues(values);
		addTrackingListener(oa);
		new AnimatorViewHelper(oa, target);
		return oa;
	}

	public static ObjectAnimator createObjectAnimator(final View target,
			PropertyValuesHolder... values) {
		ObjectAnimator oa = new ObjectAnimator();
		oa.setTarget(target);
		oa.setValues(values);
		addTrackingListener(oa);
		new AnimatorViewHelper(oa, target);
		return oa;
	}

	/**
	 * The animated target may be any object, while syncTarget is the view handed to
	 * AnimatorViewHelper.
	 */
	public static ObjectAnimator createObjectAnimator(Object target, View syncTarget,
			PropertyValuesHolder... values) {
		ObjectAnimator oa = new ObjectAnimator();
		oa.setTarget(target);
		oa.setValues(values);
		addTrackingListener(oa);
		new AnimatorViewHelper(oa, syncTarget);
		return oa;
	}

}
