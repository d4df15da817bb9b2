/*
 * Paged list of account flows fetched from the Hera module's paymentPageUserConsume service.
 * onResume and pull-to-refresh reload page 1 through firstGetFlows, replacing the adapter data.
 * Scrolling to the end makes the adapter's load-more listener request the next page, which is
 * appended. current_page, isLastPage and the refresh layout's enabled state are shared by both
 * paths. Load-more disables pull-to-refresh until its request ends, and load-more itself stays off
 * until a first page has arrived.
 */
package com.raltalix.cct.user.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.ColorRes;
import android.support.annotation.StringRes;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.raltalix.cct.R;
import com.raltalix.cct.base.app.TccApplication;
import com.raltalix.cct.base.app.TccBaseActivity;
import com.raltalix.cct.base.utils.ToastUtil;
import com.raltalix.cct.user.adapter.AccountFlowsAdapter;
import com.raltalix.energyfly.core.callback.ModulesCallback;
import com.raltalix.energyfly.core.eros.Exception.ResponseError;
import com.raltalix.energyfly.core.eros.Utils.JsonUtils;

import raltalix.beans.callbackbeans.hera.AccountFlowsCBBean;
import raltalix.beans.inputbeans.hera.PaymentPageUserConsumeInput;

import java.util.ArrayList;

public class BalanceDetailsActivity extends TccBaseActivity {

    private RecyclerView recyclerView;
    private SwipeRefreshLayout refreshLayout;
    private AccountFlowsAdapter adapter;

    protected Toolbar toolbar;

    private TextView title;

    private ImageButton back;

    private CountDownTimer timer;
    /**
     * Number of the last page loaded. Load-more requests current_page + 1 and advances this value
     * only on success.
     */
    private int current_page = 1;
    /**
     * pre_page is sent as the page size in every request.
     */
    private int pre_page = 15;
    /**
     * Set from each response's page; when it is true, load-more ends without sending a request.
     */
    private boolean isLastPage = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_money_details);
        initView();
        title = (TextView) findViewById(R.id.title);
        back = (ImageButton) findViewById(R.id.back);
        initBackToolbar(back);
        initToolBar(title);
        setListener();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    public void initBackToolbar(ImageButton backBtn) {
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    public int showColor(@ColorRes int colorId) {
        return ContextCompat.getColor(this, colorId);
    }

    protected void initToolBar(TextView titleText) {

        titleText.setText("明细");

    }

    protected void initView() {
        recyclerView = (RecyclerView) findViewById(R.id.income_details_list);
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.income_details_list_fresh_layout);

        initList();
        initRefreshLayout();
    }

    private void initList() {
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new AccountFlowsAdapter(R.layout.money_detail_item, new ArrayList<>());
        adapter.setOnLoadMoreListener(new FlowsLoadMoreListener(), recyclerView);
        // Load-more starts disabled, so the listener cannot fire before firstGetFlows has filled
        // page 1 and enabled it.
        adapter.setEnableLoadMore(false);
        recyclerView.setAdapter(adapter);
    }

    private void initRefreshLayout() {
        refreshLayout.setOnRefreshListener(new RefreshFlowsListener());
        // The first color comes from resources through showColor; the others are framework
        // constants.
        refreshLayout.setColorSchemeColors(showColor(R.color.green), Color.GREEN, Color.RED, Color.YELLOW);
    }

    private void setTimerCancel() {
        if (timer != null) {
            timer.cancel();
        }
    }

    protected void setListener() {

    }

    public class RefreshFlowsListener implements SwipeRefreshLayout.OnRefreshListener {

        @Override
        public void onRefresh() {
            // Load-more is reset to page 1 and disabled, so a scroll cannot append a next page
            // while page 1 is being reloaded.
            current_page = 1;
            adapter.setEnableLoadMore(false);
            firstGetFlows();
        }
    }

    public class FlowsLoadMoreListener implements BaseQuickAdapter.RequestLoadMoreListener {
        @Override
        public void onLoadMoreRequested() {
            // Pull-to-refresh is blocked while a page loads, so a reload cannot reset current_page
            // mid-request. Every branch below enables it again.
            refreshLayout.setEnabled(false);
            if (isLastPage) {
                adapter.loadMoreEnd(false);
                refreshLayout.setEnabled(true);
            } else {
                // Example: with current_page 2 the request asks for page 3, and success moves
                // current_page to 3. A failed request leaves it at 2, so a retry asks for page 3
                // again.
                int page = current_page + 1;
                ModulesCallback callback = new ModulesCallback<AccountFlowsCBBean>(AccountFlowsCBBean.class) {
                    @Override
                    public void onSuccess(AccountFlowsCBBean infoCBBean) {
                        Log.e("zqf-onLoadMore=", JsonUtils.toJson(infoCBBean));
                        current_page++;
                        isLastPage = infoCBBean.getPage().isLastPage();
                        // New rows are appended after the existing ones, not substituted for them.
                        adapter.addData(infoCBBean.getPage().getList());
                        adapter.loadMoreComplete();
                        refreshLayout.setEnabled(true);
                    }

                    @Override
                    public void onError(int code, String msg) {
                        Log.e("zqf-onLoadMore-onError=", msg);
                        showToast(msg);
                        // The footer is put into its failed state; current_page is left unchanged.
                        adapter.loadMoreFail();
                        refreshLayout.setEnabled(true);
                    }
                };
                PaymentPageUserConsumeInput infoInput = new PaymentPageUserConsumeInput(page, pre_page, callback);
                TccApplication.getInstance().Scheduler("Hera", "paymentPageUserConsume", infoInput);

            }

        }
    }


    public String showString(@StringRes int strId) {
        return getString(strId);
    }

    private void firstGetFlows() {
        // Called from onResume and from pull-to-refresh; the loading dialog is shown on this
        // activity.
        showCommmonLoading(BalanceDetailsActivity.this);
        current_page = 1;
        ModulesCallback callback = new ModulesCallback<AccountFlowsCBBean>(AccountFlowsCBBean.class) {
            @Override
            public void onSuccess(AccountFlowsCBBean infoCBBean) {
                dismissCommmonLoading();
                isLastPage = infoCBBean.getPage().isLastPage();
                // Both branches replace the data; an empty first page also installs no_data_view
                // as the empty view.
                if (infoCBBean.getPage().getList().size() != 0) {
                    adapter.setNewData(infoCBBean.getPage().getList());
                } else {
                    adapter.setNewData(infoCBBean.getPage().getList());
                    adapter.setEmptyView(R.layout.no_data_view);
                }
                Log.e("zqf-firstFlows=", JsonUtils.toJson(infoCBBean));
                // Load-more is enabled only after a successful first page; on error it keeps its
                // previous state.
                adapter.setEnableLoadMore(true);
                // This stops the swipe spinner started by pull-to-refresh; when the load came from
                // onResume, no spinner is running.
                refreshLayout.setRefreshing(false);
            }

            @Override
            public void onError(int code, String msg) {
                dismissCommmonLoading();
                refreshLayout.setRefreshing(false);
                // NO_NETWORK gets a fixed network message; every other error shows the server's
                // text.
                if(code == ResponseError.NO_NETWORK){
                    ToastUtil.showToast("网络不给力，请检查网络设置");
                }else{
                    ToastUtil.showToast(msg);
                }
            }
        };
        PaymentPageUserConsumeInput infoInput = new PaymentPageUserConsumeInput(current_page, pre_page, callback);
        TccApplication.getInstance().Scheduler("Hera", "paymentPageUserConsume", infoInput);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This runs on every return to the screen, so the list restarts from page 1 each time.
        firstGetFlows();
    }


}
