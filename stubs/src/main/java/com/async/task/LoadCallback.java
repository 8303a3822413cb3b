/*
 * Stand-in for the in-house async task library (com.async.task), which no registry serves:
 * what a Task reports, each call on the main thread.
 */
package com.async.task;

public abstract class LoadCallback<T> {
    public void onStart() {
    }

    public void onSuccess(T result) {
    }

    public void onError(Throwable error) {
    }

    /**
     * Called last, after onSuccess or onError.
     */
    public void onFinish() {
    }
}
