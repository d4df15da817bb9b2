package com.raltalix.cct.bus.custonview;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * A round red dot (optionally with a short text) laid over another view to flag news.
 * Hidden until show() is called.
 */
public class ZXBusBadgeView extends TextView {

    private final GradientDrawable background = new GradientDrawable();

    public ZXBusBadgeView(Context context) {
        this(context, null);
    }

    public ZXBusBadgeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        background.setShape(GradientDrawable.OVAL);
        background.setColor(0xFFFF4318);
        setBackground(background);
        setGravity(Gravity.CENTER);
        setTextColor(0xFFFFFFFF);
        setVisibility(View.GONE);
    }

    /**
     * Places the dot at the given top and left margins (pixels) of its parent.
     */
    public void applyLayoutParams(int top, int left) {
        ViewGroup.LayoutParams params = getLayoutParams();
        FrameLayout.LayoutParams lp = params instanceof FrameLayout.LayoutParams
                ? (FrameLayout.LayoutParams) params
                : new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.TOP | Gravity.LEFT;
        lp.topMargin = top;
        lp.leftMargin = left;
        setLayoutParams(lp);
    }

    public void setBadgeBackgroundColor(int color) {
        background.setColor(color);
        invalidate();
    }

    public void show() {
        setVisibility(View.VISIBLE);
    }

    public void hide() {
        setVisibility(View.GONE);
    }
}
