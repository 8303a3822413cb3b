/*
 * Measures and shows its own redraw rate in red text. Every draw counts a frame, and once at least
 * 200 ms of time between draws has built up, the frame count over that window becomes a
 * frames-per-second sample. Each sample updates the max, min and running average, goes to the
 * optional listener, and is shown as four lines. Measuring only happens while something keeps
 * invalidating the view.
 */
package com.ant.launcher.common.fps;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.widget.TextView;

import java.text.DecimalFormat;

public class FpsView extends TextView {

    // nanoseconds in a second
    public static long nanosPerSecond = 1000000000;

    // current frame rate
    private double fps = 0;

    // max frame rate so far
    private double maxFps = 0;

    // min frame rate so far
    private double minFps = Double.MAX_VALUE;

    // average frame rate
    private double avgFps = 0;

    // trace listener
    private FpsListener listener = null;

    // frame time
    private long accumulatedNanos = 0;

    /**
     * Zero means no frame has been drawn yet.
     */
    private long lastFrameNanos = 0;

    private long windowStartNanos = -1;

    private long frameCount = 0;

    private long sampleCount = 0;

    private DecimalFormat formatter = new DecimalFormat("0.0");

    public FpsView(Context context) {
        super(context);
        this.setTextColor(Color.parseColor("#ff0000"));
        setText(" ");
    }

    @Override
    public void draw(Canvas canvas) {
        // First draw only: seeds both timestamps, so this draw counts as a frame with almost no
        // elapsed time.
        if (lastFrameNanos == 0) {
            lastFrameNanos = System.nanoTime();
            windowStartNanos = System.nanoTime();
        }
        super.draw(canvas);
        long now = System.nanoTime();
        ++frameCount;
        accumulatedNanos += now - lastFrameNanos;
        lastFrameNanos = now;
        // A window closes after 200 ms of accumulated frame time; 12 frames over 200,000,000 ns
        // gives 12 / 2e8 * 1e9 = 60 fps.
        if (accumulatedNanos >= 200000000) {
            long elapsed = now - windowStartNanos;
            fps = (double) frameCount / elapsed * nanosPerSecond;
            updateStats(frameCount, elapsed);
            frameCount = 0;
            accumulatedNanos = 0;
            windowStartNanos = now;
        }
    }

    public void setListener(FpsListener listener) {
        this.listener = listener;
    }

    private void updateStats(long frameCount, long elapsedNanos) {
        if (listener != null) {
            listener.onFpsUpdate(fps, frameCount, elapsedNanos);
        }
        if (fps > maxFps) {
            maxFps = fps;
        }
        // minFps starts at Double.MAX_VALUE, so the first sample always replaces it.
        if (fps < minFps) {
            minFps = fps;
        }
        // Running mean over all samples: with avgFps 60 after one sample, a new fps of 50 gives
        // (50 + 60 * 1) / 2 = 55.
        avgFps = (fps + avgFps * sampleCount) / (sampleCount + 1);
        ++sampleCount;
        setText("FPS: " + formatter.format(fps) + "\n"
                + "AVG: " + formatter.format(avgFps) + "\n"
                + "MAX: " + formatter.format(maxFps) + "\n"
                + "MIN: " + formatter.format(minFps));
    }

    public interface FpsListener {
        void onFpsUpdate(double fps, long frameCount, long elapsedNanos);
    }
}
