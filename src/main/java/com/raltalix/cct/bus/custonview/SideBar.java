/*
 * Draws 27 labels evenly down the view's height and turns touches into letter choices. choose
 * holds the index of the touched letter, which onDraw paints in the highlight colour.
 * dispatchTouchEvent maps the finger's y to an index and reports each new one to the listener and
 * the optional letter view. It clears both on lift or cancel.
 */
package com.raltalix.cct.bus.custonview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

/**
 * The letter bar beside the city list: A to Z and "#" from top to bottom. Touching a letter
 * reports it and shows it in the given text view until the finger is lifted.
 */
public class SideBar extends View {

    public interface OnTouchingLetterChangedListener {
        void onTouchingLetterChanged(String s);
    }

    private static final String[] LETTERS = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L",
            "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnTouchingLetterChangedListener listener;
    private TextView letterView;
    /**
     * -1 means no letter is touched and none is highlighted.
     */
    private int choose = -1;

    public SideBar(Context context) {
        this(context, null);
    }

    public SideBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void setTextView(TextView letterView) {
        this.letterView = letterView;
    }

    public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Each letter gets an equal slice of the height. The text size is 80% of the smaller of
        // slice height and view width.
        float itemHeight = (float) getHeight() / LETTERS.length;
        paint.setTextSize(Math.min(itemHeight * 0.8f, getWidth() * 0.8f));
        for (int i = 0; i < LETTERS.length; i++) {
            paint.setColor(i == choose ? Color.parseColor("#3e9ffe") : Color.parseColor("#666666"));
            // The baseline sits 20% of a slice above the slice's bottom. For example, height 540
            // gives slices of 20, so letter 0 is drawn at y 16.
            canvas.drawText(LETTERS[i], getWidth() / 2f, itemHeight * (i + 1) - itemHeight * 0.2f, paint);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Example: height 540 and y 100 give 100/540*27 = 5, letter F. A y past the bottom gives
        // 27 or more, which the range check below ignores.
        int index = (int) (event.getY() / getHeight() * LETTERS.length);
        if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            choose = -1;
            if (letterView != null) {
                letterView.setVisibility(View.INVISIBLE);
            }
        } else if (index >= 0 && index < LETTERS.length && index != choose) {
            choose = index;
            if (listener != null) {
                listener.onTouchingLetterChanged(LETTERS[index]);
            }
            if (letterView != null) {
                letterView.setText(LETTERS[index]);
                letterView.setVisibility(View.VISIBLE);
            }
        }
        invalidate();
        // Consumes every event so the bar keeps receiving the whole gesture.
        return true;
    }
}
