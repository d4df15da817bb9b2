/*
 * Adds a collapsible header above the rows and a load-more footer below them, both driven by two
 * flags, refreshing and loading. While the list sits at its top, onTouchEvent grows the header's
 * content height by a fraction of each finger move. On release it either starts a refresh, holding
 * the header open until stopRefresh, or collapses the header. Reaching the end, or tapping the
 * footer, runs startLoadMore, which fires once until stopLoadMore. The listener may be null, in
 * which case the states still change but nothing is called.
 */
package com.raltalix.cct.base.customView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.raltalix.cct.R;

/**
 * A ListView with pull-down refresh and load-more at the bottom. Pulling the list down past the
 * header's height and letting go calls onRefresh; scrolling to the end (or tapping the footer) calls
 * onLoadMore while loading more is enabled. The owner ends either with stopRefresh/stopLoadMore.
 */
public class XListView extends ListView implements AbsListView.OnScrollListener {

    /**
     * Callbacks fired by startRefresh and startLoadMore; each one is answered by calling
     * stopRefresh or stopLoadMore.
     */
    public interface IXListViewListener {
        void onRefresh();

        void onLoadMore();
    }

    /** A pull moves the header by this fraction of the finger's move. */
    private static final float PULL_RATIO = 1.8f;

    private IXListViewListener listener;
    private View headerView;
    private View headerContent;
    private TextView headerHint;
    private TextView headerTime;
    private ProgressBar headerProgress;
    /**
     * Pull height the header must exceed to arm a refresh, and the height it is held at while
     * refreshing.
     */
    private int headerHeight;
    private View footerView;
    private TextView footerHint;
    private ProgressBar footerProgress;
    private boolean footerAdded;
    /**
     * -1 means no gesture is being tracked.
     */
    private float lastY = -1;
    /**
     * While true, pulling is ignored and load-more is refused until stopRefresh.
     */
    private boolean refreshing;
    /**
     * While true, further load-more requests are dropped until stopLoadMore or until load-more is
     * disabled.
     */
    private boolean loading;
    private boolean pullLoadEnable;

    public XListView(Context context) {
        super(context);
        init(context);
    }

    public XListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public XListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        headerView = inflater.inflate(R.layout.widget_xlistview_header, this, false);
        headerContent = headerView.findViewById(R.id.xlistview_header_content);
        headerHint = (TextView) headerView.findViewById(R.id.xlistview_header_hint);
        headerTime = (TextView) headerView.findViewById(R.id.xlistview_header_time);
        headerProgress = (ProgressBar) headerView.findViewById(R.id.xlistview_header_progress);
        headerHeight = getResources().getDimensionPixelSize(R.dimen.xlistview_header_height);
        // The header starts collapsed, so it takes no space until it is pulled.
        setHeaderVisibleHeight(0);
        addHeaderView(headerView, null, false);

        footerView = inflater.inflate(R.layout.widget_xlistview_footer, this, false);
        footerHint = (TextView) footerView.findViewById(R.id.xlistview_footer_hint);
        footerProgress = (ProgressBar) footerView.findViewById(R.id.xlistview_footer_progress);
        // Tapping is a second load-more trigger and passes the same guards as reaching the end.
        footerView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                startLoadMore();
            }
        });
        // Load-more starts disabled, because pullLoadEnable defaults to false.
        showFooter(false);
        super.setOnScrollListener(this);
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // The footer goes in once, before the first adapter, so it stays below every row.
        if (!footerAdded) {
            footerAdded = true;
            addFooterView(footerView, null, false);
        }
        super.setAdapter(adapter);
    }

    public void setXListViewListener(IXListViewListener listener) {
        this.listener = listener;
    }

    /** Shows or hides the load-more footer; hidden, the end of the list loads nothing. */
    public void setPullLoadEnable(boolean enable) {
        pullLoadEnable = enable;
        // Clearing loading here keeps a later enable from being stuck behind an unfinished load.
        if (!enable) {
            loading = false;
        }
        showFooter(enable);
    }

    public void stopRefresh() {
        if (refreshing) {
            refreshing = false;
        }
        // This resets the header even when no refresh is running, so an extra call only collapses
        // it.
        headerProgress.setVisibility(View.GONE);
        headerHint.setText(R.string.xlistview_header_hint_normal);
        setHeaderVisibleHeight(0);
    }

    public void stopLoadMore() {
        loading = false;
        footerProgress.setVisibility(View.GONE);
        footerHint.setText(R.string.xlistview_footer_hint_normal);
    }

    /** Text of the last refresh time shown in the header. */
    public void setRefreshTime(String time) {
        headerTime.setText(time);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Raw screen coordinates are used, so the header growing under the finger does not
                // shift the reference point.
                lastY = ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                // A move with no tracked down starts from here, so its delta is 0.
                if (lastY == -1) {
                    lastY = ev.getRawY();
                }
                float deltaY = ev.getRawY() - lastY;
                lastY = ev.getRawY();
                // The layout height is the current pull height that setHeaderVisibleHeight keeps.
                int visible = headerContent.getLayoutParams().height;
                // For example, a 90 px downward move from a collapsed header gives 0 + 90 / 1.8 =
                // 50 px. An upward move only shrinks an already open header, and the result is
                // clamped at 0.
                if (!refreshing && getFirstVisiblePosition() == 0 && (visible > 0 || deltaY > 0)) {
                    setHeaderVisibleHeight((int) (visible + deltaY / PULL_RATIO));
                    headerHint.setText(headerContent.getLayoutParams().height > headerHeight
                            ? R.string.xlistview_header_hint_ready : R.string.xlistview_header_hint_normal);
                    // Pinning the list to its top and consuming the event stop the rows from
                    // scrolling while the header grows.
                    setSelection(0);
                    return true;
                }
                break;
            default:
                // Up, cancel and any other action end the gesture. Past the threshold a refresh
                // starts; otherwise the header collapses. During a refresh it stays open.
                lastY = -1;
                if (!refreshing && headerContent.getLayoutParams().height > headerHeight) {
                    startRefresh();
                } else if (!refreshing) {
                    setHeaderVisibleHeight(0);
                }
                break;
        }
        return super.onTouchEvent(ev);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // A user scroll that comes to rest with the footer in view loads the next page.
        if (scrollState == SCROLL_STATE_IDLE && getCount() > 2 && getLastVisiblePosition() >= getCount() - 1) {
            startLoadMore();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }

    private void startRefresh() {
        refreshing = true;
        // The header is held at exactly the threshold height while the refresh runs.
        setHeaderVisibleHeight(headerHeight);
        headerProgress.setVisibility(View.VISIBLE);
        headerHint.setText(R.string.xlistview_header_hint_loading);
        if (listener != null) {
            listener.onRefresh();
        }
    }

    private void startLoadMore() {
        // A running refresh blocks load-more, so this view never starts both at once.
        if (!pullLoadEnable || loading || refreshing) {
            return;
        }
        loading = true;
        footerProgress.setVisibility(View.VISIBLE);
        footerHint.setText(R.string.xlistview_header_hint_loading);
        if (listener != null) {
            listener.onLoadMore();
        }
    }

    private void setHeaderVisibleHeight(int height) {
        ViewGroup.LayoutParams lp = headerContent.getLayoutParams();
        // A negative pull result becomes 0.
        lp.height = Math.max(0, height);
        headerContent.setLayoutParams(lp);
    }

    private void showFooter(boolean show) {
        // The footer row stays in the list; only its hint and clickability change, and its
        // progress is always hidden.
        footerHint.setVisibility(show ? View.VISIBLE : View.GONE);
        footerProgress.setVisibility(View.GONE);
        footerView.setClickable(show);
        footerHint.setText(R.string.xlistview_footer_hint_normal);
    }
}
