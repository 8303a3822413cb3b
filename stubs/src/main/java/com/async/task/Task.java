/*
 * Stand-in for the in-house async task library (com.async.task), which no registry serves:
 * runs a Worker off the main thread and reports to a LoadCallback on the main thread. Tasks run
 * one after another on one background thread, in the order they were started.
 */
package com.async.task;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class Task {
    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();

    private final Worker worker;
    private boolean cacheable = true;
    private boolean done;
    private Object result;

    Task(Worker worker) {
        this.worker = worker;
    }

    /**
     * A cacheable task runs its worker once; later executes hand on the same result.
     */
    public Task setCacheable(boolean cacheable) {
        this.cacheable = cacheable;
        return this;
    }

    /**
     * Called by the worker with what it made.
     */
    public void setResult(Object result) {
        this.result = result;
    }

    /**
     * Runs the worker with no callback.
     */
    public void start() {
        execute(null);
    }

    @SuppressWarnings("unchecked")
    public <T> void execute(final LoadCallback<T> callback) {
        final Handler main = new Handler(Looper.getMainLooper());
        if (callback != null) {
            main.post(new Runnable() {
                @Override
                public void run() {
                    callback.onStart();
                }
            });
        }
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                Throwable error = null;
                synchronized (Task.this) {
                    if (!(cacheable && done)) {
                        result = null;
                        try {
                            worker.doWork(application(), Task.this);
                            done = true;
                        } catch (Throwable t) {
                            error = t;
                        }
                    }
                }
                if (callback == null) {
                    return;
                }
                final Throwable failure = error;
                final Object value = result;
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        if (failure != null) {
                            callback.onError(failure);
                        } else {
                            callback.onSuccess((T) value);
                        }
                        callback.onFinish();
                    }
                });
            }
        });
    }

    /**
     * The running app's context, as the app's own classes are not known here.
     */
    private static Context application() throws Exception {
        return (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
    }
}
