/*
 * Removes a draw listener from the host listener's view. StartOnDrawListener posts this task so
 * that the removal happens after the draw pass that triggered it.
 */
package com.ant.launcher;

import android.view.ViewTreeObserver;

class RemoveDrawListenerTask implements Runnable {
	final StartOnDrawListener host;
	final ViewTreeObserver.OnDrawListener listener;

	RemoveDrawListenerTask(StartOnDrawListener host, ViewTreeObserver.OnDrawListener listener) {
		this.host = host;
		this.listener = listener;
	}

	@Override
	public void run() {
		host.view.getViewTreeObserver().removeOnDrawListener(listener);
	}
}
