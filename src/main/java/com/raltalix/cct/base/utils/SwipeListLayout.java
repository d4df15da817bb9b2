/*
 * Uses a ViewDragHelper to let the user drag the second child horizontally between 0 and minus the
 * first child's width. On release the row settles open or closed, computeScroll drives that settle
 * frame by frame, and the idle drag state decides the final status. onLayout reapplies the open
 * offset after each layout, because FrameLayout places children back at their normal position.
 */
package com.raltalix.cct.base.utils;

import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.ViewDragHelper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

/**
 * A list row that slides left to uncover a hidden view (e.g. a delete button). The first child
 * is the hidden view (laid out at the right end), the second the row that slides over it.
 */
public class SwipeListLayout extends FrameLayout {

    public enum Status {
        Open, Close
    }

    public interface OnSwipeStatusListener {
        /** The row came to rest open or closed. */
        void onStatusChanged(Status status);

        void onStartCloseAnimation();

        void onStartOpenAnimation();
    }

    /**
     * Created with this layout as parent, and all touch and settle work goes through it.
     */
    private final ViewDragHelper dragHelper;
    private View hiddenView;
    private View itemView;
    private Status status = Status.Close;
    private OnSwipeStatusListener listener;

    public SwipeListLayout(Context context) {
        this(context, null);
    }

    public SwipeListLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwipeListLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        dragHelper = ViewDragHelper.create(this, new DragCallback());
    }

    public void setOnSwipeStatusListener(OnSwipeStatusListener listener) {
        this.listener = listener;
    }

    public Status getStatus() {
        return status;
    }

    /**
     * Opens or closes the row; smooth slides it there, otherwise it jumps. The listener hears the
     * new status once the row is at rest.
     */
    public void setStatus(Status status, boolean smooth) {
        // Before inflation finishes there is no row to move, so the status is only stored and
        // onLayout opens the row later if it is Open.
        if (itemView == null) {
            this.status = status;
            return;
        }
        // Open puts the row's left edge at minus the hidden width, so a 200 px hidden view gives
        // left -200.
        int left = status == Status.Open ? -hiddenWidth() : 0;
        // smoothSlideViewTo returns false when the row is already in place. The jump branch then
        // calls changeStatus, which ignores an unchanged status.
        if (smooth && dragHelper.smoothSlideViewTo(itemView, left, itemView.getTop())) {
            startAnimation(status);
            ViewCompat.postInvalidateOnAnimation(this);
        } else {
            // Moves by the difference to the target, so going from left -50 to 0 moves the row by
            // 50.
            itemView.offsetLeftAndRight(left - itemView.getLeft());
            changeStatus(status);
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // With fewer than two children both views stay null, and every touch and status method
        // falls back to doing nothing.
        if (getChildCount() >= 2) {
            hiddenView = getChildAt(0);
            itemView = getChildAt(1);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (itemView != null && status == Status.Open) {
            // Layout put the row back at left 0, so an open row is moved again to minus the hidden
            // width.
            itemView.offsetLeftAndRight(-hiddenWidth() - itemView.getLeft());
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Touches are taken from the row's own children only once the helper sees a drag start, so
        // taps still reach them.
        return itemView != null && dragHelper.shouldInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (itemView == null) {
            return super.onTouchEvent(event);
        }
        dragHelper.processTouchEvent(event);
        // Returning true keeps the rest of the gesture coming to this view.
        return true;
    }

    @Override
    public void computeScroll() {
        // Runs on each drawn frame and keeps requesting frames until the helper reports that the
        // settle has finished.
        if (dragHelper.continueSettling(true)) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    private int hiddenWidth() {
        return hiddenView == null ? 0 : hiddenView.getWidth();
    }

    private void startAnimation(Status target) {
        if (listener == null) {
            return;
        }
        if (target == Status.Open) {
            listener.onStartOpenAnimation();
        } else {
            listener.onStartCloseAnimation();
        }
    }

    private void changeStatus(Status newStatus) {
        // Repeated statuses are dropped, so the listener hears only real changes.
        if (status == newStatus) {
            return;
        }
        status = newStatus;
        if (listener != null) {
            listener.onStatusChanged(newStatus);
        }
    }

    private class DragCallback extends ViewDragHelper.Callback {
        @Override
        public boolean tryCaptureView(View child, int pointerId) {
            return child == itemView;
        }

        @Override
        public int getViewHorizontalDragRange(View child) {
            return hiddenWidth();
        }

        @Override
        public int clampViewPositionHorizontal(View child, int left, int dx) {
            // Keeps the row between fully open and closed: with width 200, a drag to -250 stops at
            // -200 and a drag to 30 stops at 0.
            return Math.max(-hiddenWidth(), Math.min(0, left));
        }

        @Override
        public void onViewReleased(View releasedChild, float xvel, float yvel) {
            // Opens when flung left or released past half of the hidden view.
            boolean open = xvel < 0 || (xvel == 0 && itemView.getLeft() < -hiddenWidth() / 2);
            // With width 200 and a release at rest, -120 is past -100 so the row opens, while -80
            // closes it; any rightward fling closes it.
            Status target = open ? Status.Open : Status.Close;
            dragHelper.settleCapturedViewAt(open ? -hiddenWidth() : 0, itemView.getTop());
            startAnimation(target);
            ViewCompat.postInvalidateOnAnimation(SwipeListLayout.this);
        }

        @Override
        public void onViewDragStateChanged(int state) {
            if (state == ViewDragHelper.STATE_IDLE && itemView != null) {
                // Any left position other than 0 counts as Open, so only a fully closed row
                // reports Close.
                changeStatus(itemView.getLeft() == 0 ? Status.Close : Status.Open);
            }
        }
    }
}
