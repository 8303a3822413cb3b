/*
 * Serializes tasks onto the main looper. post appends to a locked queue and sends a handler
 * message only when the queue was empty; each message runs the head task outside the lock and
 * sends the next message if tasks remain. Tasks therefore run one per message, so other
 * main-thread work can run between them. cancelAllRunnablesOfType removes queued pairs by type,
 * and flush drains the queue on the caller's thread.
 */
package com.ant.launcher;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.MessageQueue;
import android.util.Pair;

import java.util.Iterator;
import java.util.LinkedList;

/**
 * Runs tasks on the main thread one at a time, in the order they were posted. Tasks carry a
 * type, so the ones of a type can be cancelled before they run; flush() runs every pending task
 * at once.
 */
public class MainThreadExecutor {
    private final LinkedList<Pair<Runnable, Integer>> queue = new LinkedList<>();
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            Runnable r;
            synchronized (queue) {
                // A message can arrive after flush or cancelAllRunnablesOfType has emptied the
                // queue; then there is nothing to run.
                if (queue.isEmpty()) {
                    return;
                }
                r = queue.removeFirst().first;
            }
            // Run outside the lock so other threads can post while the task runs.
            r.run();
            synchronized (queue) {
                scheduleNextLocked();
            }
        }
    };

    public void post(Runnable runnable) {
        post(runnable, 0);
    }

    public void post(Runnable runnable, int type) {
        synchronized (queue) {
            queue.add(new Pair<>(runnable, type));
            // Only the post that makes the queue non-empty sends a message; later ones wait for
            // the chain that handleMessage continues.
            if (queue.size() == 1) {
                scheduleNextLocked();
            }
        }
    }

    /**
     * Runs the task once the main thread has nothing else to do after the tasks posted before it.
     */
    public void postIdle(final Runnable runnable) {
        post(new Runnable() {
            @Override
            public void run() {
                // Registered from inside a queued task, so the idle wait starts only after the
                // tasks ahead of it have run; returning false removes the handler after its one
                // call.
                Looper.myQueue().addIdleHandler(new MessageQueue.IdleHandler() {
                    @Override
                    public boolean queueIdle() {
                        runnable.run();
                        return false;
                    }
                });
            }
        });
    }

    public void cancelAllRunnablesOfType(int type) {
        synchronized (queue) {
            Iterator<Pair<Runnable, Integer>> iterator = queue.iterator();
            while (iterator.hasNext()) {
                // The Integer is unboxed, so types compare by value.
                if (iterator.next().second == type) {
                    iterator.remove();
                }
            }
        }
    }

    /**
     * Runs all pending tasks now, on the calling thread.
     */
    public void flush() {
        LinkedList<Pair<Runnable, Integer>> pending;
        synchronized (queue) {
            // Copied and cleared under the lock, then run outside it, so tasks posted by a flushed
            // task go to the queue instead of this pass.
            pending = new LinkedList<>(queue);
            queue.clear();
        }
        for (Pair<Runnable, Integer> task : pending) {
            task.first.run();
        }
    }

    /**
     * Called with the queue lock held; sends the message that will run the head task.
     */
    private void scheduleNextLocked() {
        if (!queue.isEmpty()) {
            handler.sendEmptyMessage(0);
        }
    }
}
