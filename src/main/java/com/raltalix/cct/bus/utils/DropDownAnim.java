/*
 * Animates a view's layout height over 300 ms, opening it from 0 to targetHeight or closing it
 * from targetHeight to 0, by rewriting the height on every frame and requesting a new layout.
 */
package com.raltalix.cct.bus.utils;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

public class DropDownAnim extends Animation {

    private View view;

    private int targetHeight;

    private boolean down;

    public DropDownAnim(View view, int targetHeight, boolean down) {
        this.view = view;
        this.targetHeight = targetHeight;
        this.down = down;
        setDuration(300);
    }

    // down：高度从0增长到targetHeight；否则从targetHeight收缩到0
    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        int newHeight;

        // With targetHeight 200 at interpolatedTime 0.25, the height is 50 when opening and 150
        // when closing.
        if (down)
            newHeight = (int) (targetHeight * interpolatedTime);
        else
            newHeight = (int) (targetHeight * (1 - interpolatedTime));

        view.getLayoutParams().height = newHeight;
        view.requestLayout();

        // A GONE view is shown on the first frame so that the growing height can be seen; a closed
        // view stays VISIBLE at height 0.
        if (view.getVisibility() == View.GONE) {
            view.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void initialize(int width, int height, int parentWidth,
                           int parentHeight) {
        super.initialize(width, height, parentWidth, parentHeight);
    }

    @Override
    public boolean willChangeBounds() {
        return true;
    }

}
