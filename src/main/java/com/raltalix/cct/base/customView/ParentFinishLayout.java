/*
 * Closes the host activity on a rightward swipe. Every gesture is tracked from its down point in
 * raw screen coordinates; a move counts as a slide once it passes the touch slop mostly
 * horizontally, and on release it finishes if the slide exceeds a third of the width. The three
 * touch entry points share the same `downX`/`downY`/`isSliding` state. `onInterceptTouchEvent`
 * takes slides away from children, `onTouchEvent` handles touches no child consumed, and `onTouch`
 * only observes children registered with `addTouchView`.
 */
package com.raltalix.cct.base.customView;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

/**
 * 页面根布局：从左向右滑动超过宽度的三分之一时关闭页面。
 * 自己处理触摸的子视图(如列表)通过addTouchView加入，在其上滑动同样有效。
 */
public class ParentFinishLayout extends LinearLayout implements View.OnTouchListener {

    private final int touchSlop;
    private float downX;
    private float downY;
    private boolean isSliding;

    public ParentFinishLayout(Context context) {
        this(context, null);
    }

    public ParentFinishLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // System distance a finger may travel before a move counts as a drag, scaled to the screen
        // density.
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void addTouchView(View view) {
        if (view != null) {
            view.setOnTouchListener(this);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                startTracking(ev);
                break;
            case MotionEvent.ACTION_MOVE:
                if (isRightSlide(ev)) {
                    isSliding = true;
                    // Returning true takes the rest of the gesture from the child, so the up event
                    // arrives in `onTouchEvent`.
                    return true;
                }
                break;
            default:
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                startTracking(event);
                // Claims the down so this layout receives the following moves and the up.
                return true;
            case MotionEvent.ACTION_MOVE:
                if (isRightSlide(event)) {
                    isSliding = true;
                }
                return true;
            case MotionEvent.ACTION_UP:
                finishIfSlidFarEnough(event);
                return true;
            case MotionEvent.ACTION_CANCEL:
                isSliding = false;
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    /** 加入的子视图：只跟踪滑动，不消费事件 */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                startTracking(event);
                break;
            case MotionEvent.ACTION_MOVE:
                if (isRightSlide(event)) {
                    isSliding = true;
                }
                break;
            case MotionEvent.ACTION_UP:
                finishIfSlidFarEnough(event);
                break;
            default:
                break;
        }
        // Returning false leaves the child's own handling, such as list scrolling, untouched.
        return false;
    }

    private void startTracking(MotionEvent event) {
        downX = event.getRawX();
        downY = event.getRawY();
        isSliding = false;
    }

    private boolean isRightSlide(MotionEvent event) {
        float dx = event.getRawX() - downX;
        float dy = Math.abs(event.getRawY() - downY);
        // Example: with a slop of 16, dx 40 and dy 15 count as a right slide because 15 < 20,
        // while dy 25 does not. Leftward moves never count, since dx must be positive.
        return dx > touchSlop && dy < dx / 2;
    }

    private void finishIfSlidFarEnough(MotionEvent event) {
        // Example: on a 1080-pixel-wide layout the threshold is 360, so a release 400 pixels right
        // of the down point finishes the activity. Nothing happens unless the context is an
        // `Activity`.
        if (isSliding && event.getRawX() - downX > getWidth() / 3f && getContext() instanceof Activity) {
            ((Activity) getContext()).finish();
        }
        isSliding = false;
    }
}
