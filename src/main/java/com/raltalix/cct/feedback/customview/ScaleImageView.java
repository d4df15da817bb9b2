/*
 * Resizes an image view with a two-finger pinch by changing its layout size. onTouchEvent tracks
 * the distance between the first two pointers across ACTION_MOVE events. It passes the ratio of
 * the new distance to the previous one to scaleImage, which multiplies the current width and
 * height by that ratio and applies them as layout params.
 */
package com.raltalix.cct.feedback.customview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.ImageView;

/**
 * 图片缩放
 */
@SuppressLint("AppCompatCustomView")
public class ScaleImageView extends ImageView {
    private float lastX;
    private float lastY;
    /**
     * Finger spacing in pixels from the previous two-finger move; zero means no baseline yet.
     */
    private float lastDistance;

    public ScaleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    public ScaleImageView(Context context) {

        super(context);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                lastY = event.getY();
                break;

            case MotionEvent.ACTION_POINTER_DOWN:
            case MotionEvent.ACTION_POINTER_UP:
                lastDistance = 0;
                break;

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                lastX = 0;
                lastY = 0;
                lastDistance = 0;
                break;

            case MotionEvent.ACTION_MOVE:
                // Only exactly two pointers scale the view; moves with three or more fingers are
                // ignored.
                if (event.getPointerCount() == 2) {
                    // 使用第一个点(手指1),第二个点(手指2)
                    float xDistance = Math.abs(event.getX(0) - event.getX(1));
                    float yDistance = Math.abs(event.getY(0) - event.getY(1));
                    // 求出:两点(手指触摸)之间的距离
                    float currentDistance = (float) Math.sqrt(xDistance * xDistance + yDistance * yDistance);
                    // Zero marks the first two-finger move, which only sets the baseline.
                    // ACTION_UP, ACTION_CANCEL and pointer changes reset it to zero.
                    if (lastDistance == 0) {
                        lastDistance = currentDistance;
                    } else {
                        // Ratio of the two spacings: fingers moving from 200 to 220 px apart give
                        // 1.1, which grows a 500 px wide view to 550.
                        float scale = currentDistance / lastDistance;
                        lastDistance = currentDistance;
                        scaleImage(scale);
                    }
                }
                break;
        }
        // Returning true for every event, including ACTION_DOWN, keeps the rest of the gesture
        // coming to this view; super still runs for the default click and state handling.
        super.onTouchEvent(event);
        return true;
    }

    // 实现动态修改图片的大小
    private void scaleImage(float scale) {
        // The int cast truncates, so each step drops a fraction of a pixel, and sizes drift
        // downward over many small pinch steps.
        int imageWidth = (int) (getWidth() * scale); // 宽度
        int imageHeight = (int) (getHeight() * scale); // 高度
        ViewGroup.LayoutParams lp = this.getLayoutParams();

        lp.height = imageHeight;
        lp.width = imageWidth;

        // setLayoutParams requests a new layout, and the parent then sizes the view from these
        // values.
        this.setLayoutParams(lp);
    }
}
