/*
 * Wakes every thread waiting on this task's monitor and clears the model's stopRequested flag
 * while holding that monitor.
 */
package com.ant.launcher;

class NotifyAllTask implements Runnable {

	final LauncherModel model;

	NotifyAllTask(LauncherModel model) {
		this.model = model;
	}

	@Override
	public void run() {
		synchronized (this) {
			notifyAll();
			model.stopRequested = false;
		}
	}
}
