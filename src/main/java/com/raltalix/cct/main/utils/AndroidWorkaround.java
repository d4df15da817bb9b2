/*
 * Resizes an activity's content view so it stays above the soft keyboard. assistActivity attaches
 * a global layout listener to the first child of the android.R.id.content frame; on each layout
 * pass the visible window height is measured and, when it differs from the last value, the child's
 * layout height is reset and a new layout is requested. The content frame must already hold a
 * child, so this runs after the activity's layout is set.
 */
package com.raltalix.cct.main.utils;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

public class AndroidWorkaround {

    private View mChildOfContent;
    /**
     * Starts at 0, so the first nonzero measurement always triggers a resize.
     */
    private int usableHeightPrevious;
    private FrameLayout.LayoutParams frameLayoutParams;

    private AndroidWorkaround(Activity activity) {
        FrameLayout content = (FrameLayout) activity
                .findViewById(android.R.id.content);
        mChildOfContent = content.getChildAt(0);
        mChildOfContent.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                possiblyResizeChildOfContent();
            }
        });

        frameLayoutParams = (FrameLayout.LayoutParams) mChildOfContent
                .getLayoutParams();
    }

    public static void assistActivity(Activity activity) {
        // The instance stays reachable only through the listener registered in its constructor.
        new AndroidWorkaround(activity);
    }

    private void possiblyResizeChildOfContent() {
        int usableHeightNow = computeUsableHeight();
        if (usableHeightNow != usableHeightPrevious) {
            int usableHeightSansKeyboard = mChildOfContent.getRootView().getHeight();
            int heightDifference = usableHeightSansKeyboard - usableHeightNow;
            // A drop of more than a quarter of the root height is taken as the keyboard showing,
            // e.g. root 2000 and visible 1200 give 800 > 500, so height becomes 1200; visible 1900
            // gives 100, so height stays 2000.
            if (heightDifference > (usableHeightSansKeyboard / 4)) {
                // keyboard probably just became visible
                frameLayoutParams.height = usableHeightSansKeyboard
                        - heightDifference;
            } else {
                // keyboard probably just became hidden
                frameLayoutParams.height = usableHeightSansKeyboard;
            }
            mChildOfContent.requestLayout();
            // Storing the measured height stops repeat resizes on later passes with the same
            // frame, including the pass that requestLayout causes.
            usableHeightPrevious = usableHeightNow;
        }
    }

    private int computeUsableHeight() {
        Rect r = new Rect();
        mChildOfContent.getWindowVisibleDisplayFrame(r);
        // The visible frame leaves out the screen area covered by the keyboard, so its height
        // shrinks while the keyboard is open.
        return (r.bottom - r.top);
    }


}
