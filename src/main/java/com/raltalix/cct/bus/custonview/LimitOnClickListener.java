package com.raltalix.cct.bus.custonview;

import android.os.SystemClock;
import android.view.View;

/**
 * A click listener that ignores clicks coming sooner than limitMs after the last one it passed on.
 */
public abstract class LimitOnClickListener implements View.OnClickListener {

    private final long limitMs;
    private long lastClickTime;

    public LimitOnClickListener(int limitMs) {
        this.limitMs = limitMs;
    }

    @Override
    public final void onClick(View v) {
        long now = SystemClock.elapsedRealtime();
        if (lastClickTime != 0 && now - lastClickTime < limitMs) {
            return;
        }
        lastClickTime = now;
        click(v);
    }

    public abstract void click(View v);
}
