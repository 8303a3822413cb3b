/*
 * Stand-in for the in-house async task library (com.async.task), which no registry serves:
 * makes Tasks.
 */
package com.async.task;

import android.content.Context;

import java.util.concurrent.Callable;

public final class Tasks {
    private Tasks() {
    }

    public static Task create(Worker worker) {
        return new Task(worker);
    }

    /**
     * A task whose result is what the callable returns.
     */
    public static <T> Task create(final Callable<T> callable) {
        return new Task(new Worker() {
            @Override
            public void doWork(Context context, Task task) throws Exception {
                task.setResult(callable.call());
            }
        });
    }
}
