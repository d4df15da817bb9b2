/*
 * A vertical wheel picker whose selected row index never moves from the middle of the list.
 * Dragging rotates the list itself, moving the last item to the front or the first to the back, so
 * a different value lands in the middle slot. onDraw renders up to five rows around that slot,
 * with text shrinking and fading away from the center. On release, the listener gets the middle
 * value.
 */
package com.raltalix.cct.taxi.custonview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚轮选择器。选中项始终在中间，setData 后选中列表中间那一项（下标 size/2），所以调用方把要选中的值
 * 放在列表中间。上下拖动时列表首尾循环移动，松手后回调 onSelect
 */
public class PickerView extends View {

    /** 上下各显示的行数 */
    private static final int SIDE_ROWS = 2;

    private final List<String> mDataList = new ArrayList<String>();
    /**
     * Set only by setData to size/2 and never changed afterward; scrolling rotates mDataList under
     * it instead.
     */
    private int mCurrentSelected;
    private String initSelect;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float mLastDownY;
    /** 手指拖动的偏移 */
    private float mMoveLen;
    private onSelectListener mSelectListener;

    public PickerView(Context context) {
        super(context);
        init();
    }

    public PickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        mPaint.setTextAlign(Paint.Align.CENTER);
        mPaint.setColor(Color.parseColor("#333333"));
    }

    public void setData(List<String> datas) {
        mDataList.clear();
        if (datas != null) {
            mDataList.addAll(datas);
        }
        // An even length picks the upper-middle item; for example, four items select index 2, and
        // one item selects index 0.
        mCurrentSelected = mDataList.size() / 2;
        // An empty list leaves initSelect null; onDraw then draws nothing, and performSelect
        // reports nothing.
        initSelect = mDataList.isEmpty() ? null : mDataList.get(mCurrentSelected);
        mMoveLen = 0;
        invalidate();
    }

    /**
     * setData 时选中的那一项
     */
    public String getInitSelect() {
        return initSelect;
    }

    public void setOnSelectListener(onSelectListener listener) {
        mSelectListener = listener;
    }

    private float itemHeight() {
        // The height is split into five equal rows, so a 500-pixel view has rows 100 pixels tall.
        return getHeight() / (SIDE_ROWS * 2f + 1f);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mDataList.isEmpty() || getHeight() == 0) {
            return;
        }
        float itemHeight = itemHeight();
        float centerY = getHeight() / 2f;
        for (int i = -SIDE_ROWS; i <= SIDE_ROWS; i++) {
            int index = mCurrentSelected + i;
            // Rows before the start or past the end of the list are skipped, so a short list shows
            // fewer than five rows.
            if (index < 0 || index >= mDataList.size()) {
                continue;
            }
            float y = centerY + i * itemHeight + mMoveLen;
            // With height 500 and no drag, the middle row has scale 1, giving text 60 and alpha
            // 255; the row two below sits at 450, with scale about 0.20, text about 40 and alpha
            // about 115.
            float scale = 1f - Math.min(1f, Math.abs(y - centerY) / (centerY + 1f));
            mPaint.setTextSize(itemHeight * (0.35f + 0.25f * scale));
            mPaint.setAlpha((int) (80 + 175 * scale));
            Paint.FontMetrics fm = mPaint.getFontMetrics();
            // Subtracting the midpoint of top and bottom centers the text vertically on y.
            float baseline = y - (fm.top + fm.bottom) / 2f;
            canvas.drawText(mDataList.get(index), getWidth() / 2f, baseline, mPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mLastDownY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                mMoveLen += event.getY() - mLastDownY;
                mLastDownY = event.getY();
                float itemHeight = itemHeight();
                // When the drag exceeds half a row, the list rotates one step and one row height
                // is taken off the offset, so the text stays under the finger; with 100-pixel
                // rows, dragging down 60 rotates once and leaves the offset at -40.
                while (itemHeight > 0 && mMoveLen > itemHeight / 2 && !mDataList.isEmpty()) {
                    moveTailToHead();
                    mMoveLen -= itemHeight;
                }
                while (itemHeight > 0 && mMoveLen < -itemHeight / 2 && !mDataList.isEmpty()) {
                    moveHeadToTail();
                    mMoveLen += itemHeight;
                }
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Release or cancel snaps the offset to 0 and reports whatever value now sits in
                // the middle slot.
                mMoveLen = 0;
                invalidate();
                performSelect();
                break;
        }
        // Returning true for every event, including ACTION_DOWN, is what keeps later move and up
        // events coming to this view.
        return true;
    }

    /** 向下拖动：最后一项移到最前，上面那一项成为选中项 */
    private void moveTailToHead() {
        String tail = mDataList.remove(mDataList.size() - 1);
        mDataList.add(0, tail);
    }

    /** 向上拖动：第一项移到最后，下面那一项成为选中项 */
    private void moveHeadToTail() {
        String head = mDataList.remove(0);
        mDataList.add(head);
    }

    private void performSelect() {
        if (mSelectListener != null && !mDataList.isEmpty()) {
            mSelectListener.onSelect(mDataList.get(mCurrentSelected));
        }
    }

    public interface onSelectListener {
        void onSelect(String text);
    }
}
