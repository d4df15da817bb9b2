/*
 * Draws expanding, fading ripple circles from the view's center. Once start is called, a
 * self-reposting Runnable adds a circle start time every speed milliseconds. onDraw turns each
 * time's age into a radius and an alpha, drops expired ones, and keeps redrawing while any remain.
 * stop halts creation and clears every circle at once.
 */
package com.raltalix.cct.taxi.custonview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 呼叫等待时的水波纹：每隔 speed 毫秒从中心发出一个圆，圆在 duration 毫秒内由 initialRadius
 * 扩大到 maxRadius 并逐渐变淡
 */
public class WaveView extends View {

    private long duration = 2000;
    private int speed = 500;
    private float initialRadius;
    private float maxRadius;
    private Interpolator interpolator = new LinearInterpolator();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final List<Long> circleStartTimes = new ArrayList<Long>();
    private long lastCreateTime;
    private boolean isRunning;

    /**
     * Each run adds a circle and schedules the next run after speed milliseconds, for as long as
     * isRunning stays true.
     */
    private final Runnable createCircle = new Runnable() {
        @Override
        public void run() {
            if (isRunning) {
                newCircle();
                postDelayed(createCircle, speed);
            }
        }
    };

    public WaveView(Context context) {
        super(context);
    }

    public WaveView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setSpeed(int speed) {
        this.speed = speed;
    }

    public void setStyle(Paint.Style style) {
        paint.setStyle(style);
    }

    public void setStrokeWidth(float width) {
        paint.setStrokeWidth(width);
    }

    public void setInitialRadius(float radius) {
        initialRadius = radius;
    }

    public void setMaxRadius(float radius) {
        maxRadius = radius;
    }

    public void setColor(int color) {
        paint.setColor(color);
    }

    public void setInterpolator(Interpolator interpolator) {
        this.interpolator = interpolator;
    }

    /**
     * The isRunning check keeps a second call from starting a parallel posting chain.
     */
    public void start() {
        if (!isRunning) {
            isRunning = true;
            createCircle.run();
        }
    }

    /**
     * Clearing the start times removes all circles immediately instead of letting them fade out.
     */
    public void stop() {
        isRunning = false;
        removeCallbacks(createCircle);
        circleStartTimes.clear();
        invalidate();
    }

    private void newCircle() {
        long now = System.currentTimeMillis();
        // A circle is skipped if the previous one was created less than speed milliseconds ago,
        // which limits how quickly circles appear.
        if (now - lastCreateTime < speed) {
            return;
        }
        circleStartTimes.add(now);
        lastCreateTime = now;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int baseAlpha = paint.getAlpha();
        long now = System.currentTimeMillis();
        Iterator<Long> iterator = circleStartTimes.iterator();
        while (iterator.hasNext()) {
            long startTime = iterator.next();
            // With duration 2000, a circle 500 ms old has percent 0.25; under the default linear
            // interpolator, its radius is a quarter of the way from initial to max, and its alpha
            // is 75 percent of the base.
            float percent = (now - startTime) * 1.0f / duration;
            if (percent >= 1f) {
                iterator.remove();
                continue;
            }
            float value = interpolator.getInterpolation(percent);
            float radius = initialRadius + value * (maxRadius - initialRadius);
            // Alpha scales from the paint's own alpha, which is restored after the loop, so the
            // alpha of the color passed to setColor stays the base for every frame.
            paint.setAlpha((int) (baseAlpha * (1f - value)));
            canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, radius, paint);
        }
        paint.setAlpha(baseAlpha);
        // Redrawing every 10 ms continues only while circles remain, so animation stops by itself
        // once the last one expires.
        if (!circleStartTimes.isEmpty()) {
            postInvalidateDelayed(10);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Removing the pending Runnable stops new circles from being posted after the view leaves
        // the window.
        removeCallbacks(createCircle);
    }
}
