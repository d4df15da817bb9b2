// Stand-in for wheelview's WheelView: a ListView showing an odd number of rows whose middle row is the selection.
package com.wx.wheelview.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.wx.wheelview.adapter.BaseWheelAdapter;

import java.util.ArrayList;
import java.util.List;

public class WheelView<T> extends ListView implements AbsListView.OnScrollListener {

    public enum Skin {
        Common, Holo, None
    }

    /**
     * Colours and text sizes (sp) for the rows; 0 leaves the row's own value.
     */
    public static class WheelViewStyle {
        public int holoBorderColor;
        public int textColor;
        public int selectedTextColor;
        public int textSize;
        public int selectedTextSize;
    }

    private final int mItemHeight;
    private final Paint mLinePaint = new Paint();
    private final RowAdapter mRowAdapter = new RowAdapter();
    private int mWheelSize = 3;
    private Skin mSkin = Skin.None;
    private WheelViewStyle mStyle = new WheelViewStyle();
    private BaseWheelAdapter<T> mWheelAdapter;
    private List<T> mList = new ArrayList<>();
    private int mCurrentPosition;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WheelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Every row is forced to this fixed 40dp height (see RowAdapter.getView), and the wheel's
        // height follows from it. The library instead takes the row height from the first row it
        // lays out.
        mItemHeight = dp(40);
        mLinePaint.setStrokeWidth(dp(1));
        setVerticalScrollBarEnabled(false);
        setOverScrollMode(OVER_SCROLL_NEVER);
        setDivider(null);
        setDividerHeight(0);
        setSelector(new ColorDrawable(Color.TRANSPARENT));
        setOnScrollListener(this);
    }

    public void setWheelAdapter(BaseWheelAdapter<T> adapter) {
        mWheelAdapter = adapter;
        adapter.setData(mList);
        super.setAdapter(mRowAdapter);
    }

    public void setWheelData(List<T> list) {
        mList = list == null ? new ArrayList<T>() : list;
        if (mWheelAdapter != null) {
            mWheelAdapter.setData(mList);
        }
        mRowAdapter.notifyDataSetChanged();
        select(Math.max(0, Math.min(mCurrentPosition, mList.size() - 1)));
    }

    /**
     * Number of rows shown; odd, so that one row sits in the middle.
     */
    public void setWheelSize(int wheelSize) {
        if (wheelSize < 1 || wheelSize % 2 == 0) {
            throw new IllegalArgumentException("wheel size must be odd: " + wheelSize);
        }
        mWheelSize = wheelSize;
        mRowAdapter.notifyDataSetChanged();
        requestLayout();
        select(mCurrentPosition);
    }

    public void setSkin(Skin skin) {
        mSkin = skin;
        invalidate();
    }

    public void setStyle(WheelViewStyle style) {
        mStyle = style;
        mRowAdapter.notifyDataSetChanged();
    }

    /**
     * The item in the middle row, or null when there is no data.
     */
    public T getSelectionItem() {
        if (mList.isEmpty()) {
            return null;
        }
        return mList.get(Math.max(0, Math.min(mCurrentPosition, mList.size() - 1)));
    }

    private int padding() {
        return mWheelSize / 2;
    }

    private void select(int position) {
        mCurrentPosition = position;
        // This jumps straight to the row, so a fling ends with a snap and no animation. The
        // library scrolls smoothly onto the nearest row when scrolling stops.
        setSelectionFromTop(position, 0);
        refreshRows();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(mItemHeight * mWheelSize, MeasureSpec.EXACTLY));
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // Common and Holo both get only the two lines around the middle row here. The library
        // paints a distinct background for each of these skins.
        if (mSkin == Skin.None) {
            return;
        }
        mLinePaint.setColor(mStyle.holoBorderColor != 0 ? mStyle.holoBorderColor : Color.LTGRAY);
        float top = padding() * mItemHeight;
        float bottom = top + mItemHeight;
        canvas.drawLine(0, top, getWidth(), top, mLinePaint);
        canvas.drawLine(0, bottom, getWidth(), bottom, mLinePaint);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollState == SCROLL_STATE_IDLE && getChildCount() > 0 && !mList.isEmpty()) {
            select(nearestTopRow());
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (getChildCount() > 0 && !mList.isEmpty()) {
            int position = nearestTopRow();
            if (position != mCurrentPosition) {
                mCurrentPosition = position;
                refreshRows();
            }
        }
    }

    /**
     * The row nearest the top edge; with the padding rows above the data, its index is the data
     * index of the middle row.
     */
    private int nearestTopRow() {
        int position = getFirstVisiblePosition();
        View first = getChildAt(0);
        if (first != null && -first.getTop() > mItemHeight / 2) {
            position++;
        }
        return Math.max(0, Math.min(position, mList.size() - 1));
    }

    private void refreshRows() {
        for (int i = 0; i < getChildCount(); i++) {
            int index = getFirstVisiblePosition() + i - padding();
            applyStyle(getChildAt(i), index == mCurrentPosition);
        }
    }

    private void applyStyle(View row, boolean selected) {
        TextView text = findText(row);
        if (text == null) {
            return;
        }
        int color = selected ? mStyle.selectedTextColor : mStyle.textColor;
        int size = selected ? mStyle.selectedTextSize : mStyle.textSize;
        if (color != 0) {
            text.setTextColor(color);
        }
        if (size != 0) {
            text.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
        }
    }

    private static TextView findText(View view) {
        if (view instanceof TextView) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView text = findText(group.getChildAt(i));
                if (text != null) {
                    return text;
                }
            }
        }
        return null;
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    /**
     * The data rows with blank rows above and below, so the first and last items can reach the middle.
     */
    private class RowAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mWheelAdapter == null ? 0 : mWheelAdapter.getCount() + 2 * padding();
        }

        @Override
        public Object getItem(int position) {
            return isPadding(position) ? null : mWheelAdapter.getItem(position - padding());
        }

        private boolean isPadding(int position) {
            int index = position - padding();
            return index < 0 || index >= mWheelAdapter.getCount();
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getViewTypeCount() {
            return 2;
        }

        @Override
        public int getItemViewType(int position) {
            return isPadding(position) ? 1 : 0;
        }

        @Override
        public boolean areAllItemsEnabled() {
            return false;
        }

        @Override
        public boolean isEnabled(int position) {
            return false;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            int index = position - padding();
            View row;
            if (isPadding(position)) {
                row = convertView != null ? convertView : new View(parent.getContext());
            } else {
                row = mWheelAdapter.getView(index, convertView, parent);
                applyStyle(row, index == mCurrentPosition);
            }
            row.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, mItemHeight));
            return row;
        }
    }
}
