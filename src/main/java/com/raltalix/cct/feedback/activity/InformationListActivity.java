/*
 * Shows a paged list of information items with pull-to-refresh and load-more. firstGetWorks
 * requests page 1 of 10 items, sent with the user location's ad code through the Hades scheduler,
 * and replaces the adapter data. InformationsLoadMoreListener requests the page after current_page
 * and appends it. current_page and isLastPage are shared by both paths: a refresh resets
 * current_page to 1, and the server's lastPage flag decides whether load-more asks for another
 * page. Load-more stays off until the first page has been answered, pull-to-refresh is off while a
 * load-more request runs, and tapping an item opens NoticeDetatilActivity.
 */
package com.raltalix.cct.feedback.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.raltalix.cct.R;
import com.raltalix.cct.base.app.TccApplication;
import com.raltalix.cct.base.app.TccBaseActivity;
import com.raltalix.cct.base.customView.EcLoadingDialog;
import com.raltalix.cct.feedback.adapter.GetInformaitonAdapter;
import com.raltalix.cct.regularBus.manger.CommonLocationManger;
import com.raltalix.energyfly.core.callback.ModulesCallback;

import raltalix.beans.callbackbeans.hades.QueryTccNewsCBBean;
import raltalix.beans.inputbeans.hades.QueryTccNewsInput;

import java.util.ArrayList;

/**
 * @description: 资讯列表页面
 */
public class InformationListActivity extends TccBaseActivity {
    protected Toolbar toolbar;

    private GetInformaitonAdapter adapter;

    //刷新控件
    private SwipeRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private EcLoadingDialog progressDialog;
    /**
     * Timeout for the loading dialog; showProgress replaces it and hideProgress cancels it.
     */
    private CountDownTimer timer;

    //当前页码
    private int current_page = 1;
    //步进值
    private int pre_page = 10;
    //是否是最后一页
    private boolean isLastPage = false;
    //是否是第一页
    private boolean isFirstPage = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_information_list);
        // initView builds the list and refresh layout first, so the first request from
        // afterAnimationLogic finds the adapter ready.
        initView();
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        TextView title = (TextView) findViewById(R.id.toolbar_title);
        initToolBar(toolbar, title);
        initBackToolbar(toolbar);
        setListener();
        afterAnimationLogic();
    }

    public void initBackToolbar(Toolbar toolbar) {
        toolbar.setNavigationIcon(R.mipmap.img_gray_return);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    protected void initToolBar(Toolbar toolbar, TextView title) {
        title.setText("资讯");
    }

    protected void initView() {
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.information_list_fresh_layout);
        recyclerView = (RecyclerView) findViewById(R.id.information_list);
        initList();
        initRefreshLayout();
    }

    public int showColor(int colorRecourceId) {
        return ContextCompat.getColor(this, colorRecourceId);
    }

    private void initRefreshLayout(){
        refreshLayout.setOnRefreshListener(new RefreshWorksListener());
        refreshLayout.setColorSchemeColors(showColor(R.color.homepahe_font_green),
                Color.GREEN, Color.RED, Color.YELLOW);
    }

    /**
     * Shows a non-cancelable loading dialog, created on first use and reused afterwards, and
     * starts a 6-second timeout: if hideProgress has not run by then, onFinish dismisses the
     * dialog and shows a timeout toast.
     */
    @Override
	public void showProgress(String message) {
		if (progressDialog == null) {
			progressDialog = new EcLoadingDialog(this, R.style.LoadingDialog);
		}
		progressDialog.setCancelable(false);
		progressDialog.show(message);

		// Cancels any earlier timer so only one timeout is pending; a second call within 6 seconds
		// restarts the countdown from 6000 ms.
		setTimerCancel();
		timer = new CountDownTimer(6000, 1000) {
			@Override
			public void onTick(long millisUntilFinished) {

			}

			@Override
			public void onFinish() {
				hideProgress();
				showToast("加载超时，请稍后再试");
				timer.cancel();
				timer = null;
			}
		};
		timer.start();
	}

    private void setTimerCancel(){
        if(timer!=null){
            timer.cancel();
        }
    }

    /**
     * The timer is only cancelled while the dialog is showing; once the dialog is gone there is
     * nothing left to time out.
     */
    @Override
	public void hideProgress() {
		if (progressDialog != null && progressDialog.isShowing()) {
            setTimerCancel();
			if (progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
		}
	}

    private void initList() {
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Starts empty; firstGetWorks fills it.
        adapter = new GetInformaitonAdapter(R.layout.information_view_item, new ArrayList<QueryTccNewsCBBean.PageBean.ListBean>());
        adapter.setOnLoadMoreListener(new InformationsLoadMoreListener(), recyclerView);
        // Load-more stays off until the first page's response arrives, so the empty list cannot
        // trigger a request for page 2.
        adapter.setEnableLoadMore(false);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int i) {
                QueryTccNewsCBBean.PageBean.ListBean listBean = (QueryTccNewsCBBean.PageBean.ListBean) adapter.getItem(i);
                Bundle bundle =new Bundle();
                // Each extra falls back to an empty string because NoticeDetatilActivity calls
                // replaceAll on the detail text, which would fail on null.
                bundle.putString("detail",listBean.getContent()==null?"":listBean.getContent());
                bundle.putString("title",listBean.getTitle()==null?"":listBean.getTitle());
                bundle.putString("date",listBean.getPublishTime()==null?"":listBean.getPublishTime());
                Intent intent =new Intent(InformationListActivity.this, NoticeDetatilActivity.class);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });

    }

    /**
     * 下拉刷新资讯
     */
    public class RefreshWorksListener implements SwipeRefreshLayout.OnRefreshListener {
        @Override
        public void onRefresh() {
            // Restarts from page 1 and turns load-more off while the list reloads; firstGetWorks
            // turns it back on whichever way the request ends.
            current_page = 1;
            adapter.setEnableLoadMore(false);
            firstGetWorks();
        }
    }

    /**
     * 上拉加载更多资讯
     */
    public class InformationsLoadMoreListener implements BaseQuickAdapter.RequestLoadMoreListener {
        @Override
        public void onLoadMoreRequested() {
            // Refresh is blocked while a page is appended so a refresh cannot reset current_page
            // mid-request; every branch below turns it back on.
            refreshLayout.setEnabled(false);
            if (isLastPage) {
                // isLastPage comes from the latest response; loadMoreEnd(false) stops further
                // requests and keeps the end-of-list footer visible.
                adapter.loadMoreEnd(false);
                refreshLayout.setEnabled(true);
            } else {
                // Example: after page 1 is shown, reqCurrentPage is 2 and is sent as the string 2
                // with page size 10; current_page only becomes 2 in onSuccess, so a failed request
                // asks for page 2 again next time.
                int reqCurrentPage = current_page + 1;
                ModulesCallback cb = new ModulesCallback<QueryTccNewsCBBean>(QueryTccNewsCBBean.class) {
                    @Override
                    public void onSuccess(QueryTccNewsCBBean tccNewsCBBean) {
                        current_page += 1;
                        isLastPage = tccNewsCBBean.getPage().isLastPage();
                        isFirstPage = tccNewsCBBean.getPage().isFirstPage();
                        // Appends to the existing rows rather than replacing them.
                        adapter.addData(tccNewsCBBean.getPage().getList());
                        adapter.loadMoreComplete();
                        refreshLayout.setEnabled(true);
                    }

                    @Override
                    public void onError(int code, String message) {
                        showToast("获取资讯失败");
                        // Marks the load as failed so the same page can be requested again.
                        adapter.loadMoreFail();
                        refreshLayout.setEnabled(true);
                    }

                };
                QueryTccNewsInput input = new QueryTccNewsInput("" + reqCurrentPage, "" + pre_page, cb,
                        CommonLocationManger.getIntance().getUserLocation().getAdCode());
                TccApplication.getInstance().Scheduler("Hades", "queryTccNews", input);
            }
        }
    }

    public String showString(int stringRecourceId) {
        return getString(stringRecourceId);
    }

    private void firstGetWorks() {

        // Shows the dialog with its 6-second timeout; both callbacks hide it.
        showProgress(showString(R.string.loading));
        current_page = 1;
        ModulesCallback cb = new ModulesCallback<QueryTccNewsCBBean>(QueryTccNewsCBBean.class) {
            @Override
            public void onSuccess(QueryTccNewsCBBean tccNewsCBBean) {
                hideProgress();
                // The lastPage flag from page 1 decides whether the first load-more asks for page
                // 2.
                isLastPage = tccNewsCBBean.getPage().isLastPage();
                if (tccNewsCBBean.getPage().getList().size() != 0) {
                    adapter.setNewData(tccNewsCBBean.getPage().getList());
                } else {
                    adapter.setNewData(new ArrayList<>());
                }
                adapter.setEnableLoadMore(true);
                refreshLayout.setRefreshing(false);
            }

            @Override
            public void onError(int i, String s) {
                hideProgress();
                // On error the list keeps its old rows, but load-more and the refresh indicator
                // are still reset so the screen stays usable.
                adapter.setEnableLoadMore(true);
                refreshLayout.setRefreshing(false);
            }
        };
        // current_page was just set to 1, so this call always asks for the first page of pre_page
        // items.
        QueryTccNewsInput input = new QueryTccNewsInput("" + current_page, "" + pre_page, cb,
                CommonLocationManger.getIntance().getUserLocation().getAdCode());
        TccApplication.getInstance().Scheduler("Hades", "queryTccNews", input);
    }

    /**
     * Only starts the first load; it runs last in onCreate, after the list, toolbar and listeners
     * are set up.
     */
    protected void afterAnimationLogic() {
        firstGetWorks();
    }

    protected void setListener() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismisses a dialog that is still open and cancels its timeout, so the timer does not
        // fire after the activity is gone.
        hideProgress();
    }

}
