/*
 * Stand-in for the in-house async task library (com.async.task), which no registry serves:
 * the work a Task runs off the main thread.
 */
package com.async.task;

import android.content.Context;

public interface Worker {
    /**
     * Runs off the main thread; hands its result on with task.setResult.
     */
    void doWork(Context context, Task task) throws Exception;
}
