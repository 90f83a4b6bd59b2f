// Stand-in for android-timer's CountTimer (dev.xesam.android.toolbox.timer), written for this app (called members only).
package dev.xesam.android.toolbox.timer;

import android.os.Handler;
import android.os.Looper;

/**
 * Counts up without end: while running, onTick(elapsed ms) comes on the main looper every
 * interval. getState(): 0 idle, 1 running, 2 paused.
 */
public abstract class CountTimer {
    private static final int IDLE = 0;
    private static final int RUNNING = 1;
    private static final int PAUSED = 2;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final long interval;
    private int state = IDLE;
    private long elapsed;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            elapsed += interval;
            handler.postDelayed(this, interval);
            onTick(elapsed);
        }
    };

    public CountTimer(long interval) {
        this.interval = interval;
    }

    public abstract void onTick(long millisFly);

    public void onPause(long millisFly) {
    }

    public void onResume(long millisFly) {
    }

    public void onCancel(long millisFly) {
    }

    public int getState() {
        return state;
    }

    public void start() {
        handler.removeCallbacks(tick);
        elapsed = 0;
        state = RUNNING;
        handler.postDelayed(tick, interval);
    }

    public void pause() {
        if (state != RUNNING) return;
        handler.removeCallbacks(tick);
        state = PAUSED;
        onPause(elapsed);
    }

    public void resume() {
        if (state != PAUSED) return;
        state = RUNNING;
        handler.postDelayed(tick, interval);
        onResume(elapsed);
    }

    public void cancel() {
        handler.removeCallbacks(tick);
        state = IDLE;
        onCancel(elapsed);
    }
}
