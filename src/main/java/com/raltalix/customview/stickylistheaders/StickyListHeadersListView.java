/*
 * Wraps a plain ListView inside a FrameLayout and feeds it a WrapperAdapter that puts each
 * section's header above the first row of that section. On every scroll callback,
 * updateStickyHeader takes the first visible adapter position, fetches or reuses a header view for
 * that section, and lays it over the list as a second child. It then shifts that header up by the
 * distance the next section's first row has reached into it. The pinned header's id, position and
 * offset are shared by the scroll path and the data observer, and clearing the id on data changes
 * makes the next scroll rebuild the pinned header. Adapters go in through setAdapter rather than
 * the inner list's own, so that the wrapper and its observer are installed.
 */
package com.raltalix.customview.stickylistheaders;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;

/**
 * A list whose section headers stay pinned at the top while their section scrolls under them.
 * Each row is shown with its section's header above it when it starts a section; the header of
 * the section at the top is drawn over the list and is pushed up by the next one.
 * Positions given to listeners are adapter positions.
 */
public class StickyListHeadersListView extends FrameLayout {

    public interface OnHeaderClickListener {
        void onHeaderClick(StickyListHeadersListView l, View header, int itemPosition, long headerId, boolean currentlySticky);
    }

    public interface OnStickyHeaderOffsetChangedListener {
        /** offset: how many pixels of the sticky header have been pushed out at the top. */
        void onStickyHeaderOffsetChanged(StickyListHeadersListView l, View header, int offset);
    }

    public interface OnStickyHeaderChangedListener {
        void onStickyHeaderChanged(StickyListHeadersListView l, View header, int itemPosition, long headerId);
    }

    /**
     * The only list in this view: the adapter, selection and item clicks are forwarded to it, and
     * its scroll callback drives the pinned header.
     */
    private final ListView list;
    private StickyListHeadersAdapter adapter;
    private WrapperAdapter wrapper;
    private View stickyHeader;
    /**
     * Adapter position of the first row of the pinned section, or -1 when nothing is pinned;
     * header clicks report it.
     */
    private int stickyPosition = -1;
    /**
     * Boxed so that null can mean nothing is pinned or the data changed and the header must be
     * rebuilt; a non-null value is the id last pinned.
     */
    private Long stickyHeaderId;
    /**
     * The offset last reported, kept so the offset listener fires only when the value changes.
     */
    private int stickyOffset;
    private boolean areHeadersSticky = true;
    private boolean drawingListUnderStickyHeader = true;
    private OnHeaderClickListener headerClickListener;
    private OnStickyHeaderOffsetChangedListener offsetListener;
    private OnStickyHeaderChangedListener changedListener;

    public StickyListHeadersListView(Context context) {
        this(context, null);
    }

    public StickyListHeadersListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StickyListHeadersListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        list = new ListView(context);
        // A generated id lets the inner list save and restore its state as Android does for views
        // that have an id.
        list.setId(View.generateViewId());
        list.setVerticalScrollBarEnabled(false);
        addView(list, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // Each onScroll call recomputes the pinned header from the first visible adapter position.
        list.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                updateStickyHeader(firstVisibleItem);
            }
        });
    }

    public void setAdapter(StickyListHeadersAdapter adapter) {
        this.adapter = adapter;
        // The pinned header came from the old adapter, so it is dropped before the new adapter
        // takes over.
        clearStickyHeader();
        // Unregistering the previous wrapper's observer stops the old adapter from resetting
        // stickyHeaderId and notifying a wrapper the list no longer holds.
        if (wrapper != null) {
            wrapper.delegate.unregisterDataSetObserver(wrapper.observer);
        }
        // A null adapter leaves the list empty; a new wrapper registers its own observer on the
        // given adapter.
        wrapper = adapter == null ? null : new WrapperAdapter(adapter);
        list.setAdapter(wrapper);
    }

    public StickyListHeadersAdapter getAdapter() {
        return adapter;
    }

    public ListView getWrappedList() {
        return list;
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        list.setOnItemClickListener(listener);
    }

    public void setOnHeaderClickListener(OnHeaderClickListener listener) {
        headerClickListener = listener;
    }

    public void setOnStickyHeaderChangedListener(OnStickyHeaderChangedListener listener) {
        changedListener = listener;
    }

    public void setOnStickyHeaderOffsetChangedListener(OnStickyHeaderOffsetChangedListener listener) {
        offsetListener = listener;
    }

    /** true: the list scrolls under the pinned header; false: the list starts below it. */
    public void setDrawingListUnderStickyHeader(boolean drawingListUnderStickyHeader) {
        this.drawingListUnderStickyHeader = drawingListUnderStickyHeader;
        // Padding depends on this flag and on the pinned header's measured height, so it is
        // recomputed at once.
        updateListPadding();
    }

    public void setAreHeadersSticky(boolean areHeadersSticky) {
        this.areHeadersSticky = areHeadersSticky;
        // Re-running with the current top position clears the pinned header and shows every row
        // header when stickiness is turned off, and pins one when it is turned on.
        updateStickyHeader(list.getFirstVisiblePosition());
    }

    public void setSelection(int position) {
        list.setSelection(position);
    }

    private void clearStickyHeader() {
        // Resets every pinned-header field to the nothing-pinned state; the null id is what makes
        // updateStickyHeader build a header again.
        if (stickyHeader != null) {
            removeView(stickyHeader);
        }
        stickyHeader = null;
        stickyHeaderId = null;
        stickyPosition = -1;
        stickyOffset = 0;
        updateListPadding();
    }

    private void updateListPadding() {
        // Top padding equals the header height only when the list must start below the header and
        // a header is pinned, e.g. a 48 px header with the flag false gives padding 48; otherwise
        // it is 0.
        int top = !drawingListUnderStickyHeader && stickyHeader != null ? stickyHeader.getMeasuredHeight() : 0;
        // setPadding requests a layout, so it is skipped when the value is unchanged, since this
        // runs on every scroll.
        if (list.getPaddingTop() != top) {
            list.setPadding(list.getPaddingLeft(), top, list.getPaddingRight(), list.getPaddingBottom());
        }
    }

    private void updateStickyHeader(int firstVisible) {
        // With stickiness off, no data, or a top position outside the adapter, nothing is pinned
        // and every row shows its own header, because index -1 hides none.
        if (!areHeadersSticky || adapter == null || adapter.getCount() == 0 || firstVisible < 0
                || firstVisible >= adapter.getCount()) {
            if (stickyHeader != null) {
                clearStickyHeader();
            }
            showRowHeaders(-1);
            return;
        }
        long headerId = adapter.getHeaderId(firstVisible);
        // The pinned header is rebuilt only when the section at the top changes or a data change
        // reset the id; within one section only the offset below is recomputed.
        if (stickyHeaderId == null || stickyHeaderId != headerId) {
            int sectionStart = firstVisible;
            // Walks back to the section's first row, because the header view is requested for that
            // position, e.g. top row 7 in a section spanning rows 5 to 9 gives sectionStart 5.
            // Equal ids must sit next to each other for this to find the real start.
            while (sectionStart > 0 && adapter.getHeaderId(sectionStart - 1) == headerId) {
                sectionStart--;
            }
            View old = stickyHeader;
            // The old header is passed as convertView, so an adapter that reuses it returns the
            // same view and that view stays attached.
            stickyHeader = adapter.getHeaderView(sectionStart, old, this);
            // Only a different view is swapped in; being added after the list, it is drawn above
            // it.
            if (old != stickyHeader) {
                if (old != null) {
                    removeView(old);
                }
                addView(stickyHeader, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
                final View header = stickyHeader;
                header.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The click reads stickyHeaderId and stickyPosition when it happens, so a
                        // reused header view reports the section pinned at click time.
                        if (headerClickListener != null && stickyHeaderId != null) {
                            headerClickListener.onHeaderClick(StickyListHeadersListView.this, header, stickyPosition, stickyHeaderId, true);
                        }
                    }
                });
            }
            // Measured by hand because its height is needed before the next layout pass: it feeds
            // the padding and the push-up offset right away.
            measureStickyHeader();
            stickyHeaderId = headerId;
            stickyPosition = sectionStart;
            updateListPadding();
            if (changedListener != null) {
                changedListener.onStickyHeaderChanged(this, stickyHeader, sectionStart, headerId);
            }
        }
        // The next section's header pushes the pinned one up as it arrives at the top.
        int offset = 0;
        int height = stickyHeader.getMeasuredHeight();
        // The loop starts at child 1 because child 0 is the top row itself; the first later child
        // whose id differs starts the next section. If that child's top lies inside the header's
        // height, the header moves up by the overlap, e.g. height 60 and top 45 give offset 15.
        // Only the first such child counts.
        for (int i = 1; i < list.getChildCount(); i++) {
            int position = firstVisible + i;
            if (position < adapter.getCount() && adapter.getHeaderId(position) != headerId) {
                int top = list.getChildAt(i).getTop();
                if (top < height) {
                    offset = height - top;
                }
                break;
            }
        }
        // Translation leaves layout untouched, so it can be set on every scroll.
        stickyHeader.setTranslationY(-offset);
        if (offset != stickyOffset) {
            stickyOffset = offset;
            if (offsetListener != null) {
                offsetListener.onStickyHeaderOffsetChanged(this, stickyHeader, offset);
            }
        }
        // The row at the top does not show its own copy under the pinned header.
        showRowHeaders(0);
    }

    /** Shows the headers inside the visible rows, except in the row at child index hiddenIndex. */
    private void showRowHeaders(int hiddenIndex) {
        for (int i = 0; i < list.getChildCount(); i++) {
            View child = list.getChildAt(i);
            if (child instanceof WrapperView) {
                ((WrapperView) child).setHeaderHidden(i == hiddenIndex);
            }
        }
    }

    /**
     * Measures the pinned header at this view's width, with its height left to the header.
     */
    private void measureStickyHeader() {
        // Before the first layout the measured width is 0, so the screen width is used; the
        // unspecified height lets the header take its natural height.
        int width = getMeasuredWidth() > 0 ? getMeasuredWidth() : getResources().getDisplayMetrics().widthPixels;
        stickyHeader.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
    }

    /** One list row: the section header (first row of a section only) above the item. */
    private static class WrapperView extends LinearLayout {
        /**
         * The header added to this row, or null when the row does not start a section; bind
         * compares it by identity.
         */
        View header;
        View item;
        int position;

        WrapperView(Context context) {
            super(context);
            setOrientation(VERTICAL);
        }

        /**
         * Children are rebuilt only when the header or item view differs from those already added,
         * so a recycled row given the same views skips the remove and add.
         */
        void bind(View header, View item, int position) {
            this.position = position;
            if (this.header != header || this.item != item) {
                // Both children are detached first, so a view the adapter passes back is never
                // added while it still has this row as parent.
                removeAllViews();
                if (header != null) {
                    addView(header, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
                }
                addView(item);
            }
            this.header = header;
            this.item = item;
        }

        void setHeaderHidden(boolean hidden) {
            if (header != null) {
                // INVISIBLE keeps the header's space, so the top row's height does not change when
                // its header is hidden under the pinned copy.
                header.setVisibility(hidden ? INVISIBLE : VISIBLE);
            }
        }
    }

    /**
     * Forwards item data to the user's adapter and builds every row as a WrapperView; it is the
     * adapter the inner list actually holds.
     */
    private class WrapperAdapter extends BaseAdapter {
        private final StickyListHeadersAdapter delegate;
        private final DataSetObserver observer;

        WrapperAdapter(StickyListHeadersAdapter delegate) {
            this.delegate = delegate;
            observer = new DataSetObserver() {
                @Override
                public void onChanged() {
                    // The pinned id is reset before the list is notified, so the scroll callback
                    // after the relayout fetches a fresh pinned header instead of keeping the old
                    // view.
                    stickyHeaderId = null;
                    notifyDataSetChanged();
                }

                @Override
                public void onInvalidated() {
                    stickyHeaderId = null;
                    notifyDataSetInvalidated();
                }
            };
            delegate.registerDataSetObserver(observer);
        }

        @Override
        public int getCount() {
            return delegate.getCount();
        }

        @Override
        public Object getItem(int position) {
            return delegate.getItem(position);
        }

        @Override
        public long getItemId(int position) {
            return delegate.getItemId(position);
        }

        @Override
        public boolean areAllItemsEnabled() {
            return delegate.areAllItemsEnabled();
        }

        @Override
        public boolean isEnabled(int position) {
            return delegate.isEnabled(position);
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Every row is a WrapperView, and the item and header it last showed go back to the
            // user's adapter as convertViews.
            WrapperView row = convertView instanceof WrapperView ? (WrapperView) convertView : new WrapperView(parent.getContext());
            View item = delegate.getView(position, row.item, row);
            View header = null;
            final long headerId = delegate.getHeaderId(position);
            // A row carries a header only when it starts a section: position 0, or an id different
            // from the row above, e.g. ids A, A, B put headers on rows 0 and 2.
            if (position == 0 || delegate.getHeaderId(position - 1) != headerId) {
                header = delegate.getHeaderView(position, row.header, row);
                final View clicked = header;
                // position and headerId are captured final values, so the click reports this row's
                // adapter position with currentlySticky false.
                header.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (headerClickListener != null) {
                            headerClickListener.onHeaderClick(StickyListHeadersListView.this, clicked, position, headerId, false);
                        }
                    }
                });
                // Set visible because a reused header view may come back INVISIBLE from
                // setHeaderHidden; the next scroll hides the top row's copy again.
                header.setVisibility(VISIBLE);
            }
            row.bind(header, item, position);
            return row;
        }
    }
}
