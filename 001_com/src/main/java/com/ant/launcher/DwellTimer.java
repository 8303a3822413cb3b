/*
 * One-shot delay on a main-thread Handler that calls its listener when the delay passes;
 * scheduling again restarts the countdown.
 */
package com.ant.launcher;

import android.os.Handler;
import android.os.Looper;

/**
 * Tells its listener once the scheduled delay has passed, unless it is cancelled first.
 */
public class DwellTimer {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private Listener listener;
    private boolean pending;
    private final Runnable alarm = new Runnable() {
        @Override
        public void run() {
            // Cleared before the callback so the listener sees isPending as false and may schedule
            // again.
            pending = false;
            if (listener != null) {
                listener.onComplete(DwellTimer.this);
            }
        }
    };

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void schedule(long delay) {
        // Removes any earlier alarm first, so only the newest delay counts.
        handler.removeCallbacks(alarm);
        pending = true;
        handler.postDelayed(alarm, delay);
    }

    public void cancel() {
        handler.removeCallbacks(alarm);
        pending = false;
    }

    public boolean isPending() {
        return pending;
    }

    public interface Listener {
        void onComplete(DwellTimer dwellTimer);
    }
}
