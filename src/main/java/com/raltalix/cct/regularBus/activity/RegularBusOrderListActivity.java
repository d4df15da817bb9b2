/*
 * Lists the user's regular-bus orders ten at a time and opens each one according to its status. A
 * RegularBusOrderListPresenter, given this activity as its view, fetches pages by number, and the
 * outcome comes back through regularBusShow or onErrorRegularBusRequest. The page counter and the
 * flags awaitingPage and loadingMore decide two things: whether a result replaces or extends the
 * orders list that the adapter shows, and whether the more button stays visible.
 */
package com.raltalix.cct.regularBus.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.raltalix.cct.R;
import com.raltalix.cct.base.app.TccBaseActivity;
import com.raltalix.cct.base.customView.CustonBaseToast;
import com.raltalix.cct.base.utils.OrderUtils;
import com.raltalix.cct.regularBus.adapter.RegulearBusListAdapter;
import com.raltalix.cct.regularBus.common.RegularBusOrderStatus;
import com.raltalix.cct.regularBus.interfaces.IRegularBusOrderList;
import com.raltalix.cct.regularBus.persenter.RegularBusOrderListPresenter;

import raltalix.beans.callbackbeans.hera.QueryPageOrderRegularBusRmCBBean;

import java.util.ArrayList;

/**
 * 我的定制公交订单，每页10条
 */
public class RegularBusOrderListActivity extends TccBaseActivity implements IRegularBusOrderList, View.OnClickListener {

    private static final int PAGE_SIZE = 10;

    private RegularBusOrderListPresenter presenter;
    private final ArrayList<QueryPageOrderRegularBusRmCBBean> orders = new ArrayList<>();
    private RegulearBusListAdapter adapter;
    private TextView tv_no_data, tv_more;
    /**
     * Number of the last page requested. It is reset to 1 on every resume and raised by one per
     * tap on more.
     */
    private int page = 1;
    /** 在等一页订单；不在等时收到的是推送后更新的整个列表 */
    private boolean awaitingPage;
    /** 等的是下一页：结果追加到列表，否则替换列表 */
    private boolean loadingMore;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_regularbus_order_list);
        ((ImageView) getView(R.id.regularbus_order_list_img_return)).setOnClickListener(this);
        tv_no_data = (TextView) getView(R.id.regularbus_order_list_tv_no_data);
        tv_more = (TextView) getView(R.id.regularbus_order_list_tv_more);
        tv_more.setOnClickListener(this);
        ListView orderList = (ListView) getView(R.id.regularbus_order_list);
        adapter = new RegulearBusListAdapter(orders, this);
        adapter.setOrderItemListener(new RegulearBusListAdapter.IRegularBusOrderList() {
            @Override
            public void onClickOrderItem(int position) {
                openOrder(orders.get(position));
            }
        });
        orderList.setAdapter(adapter);
        presenter = new RegularBusOrderListPresenter(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Every return to the screen restarts at page 1 as a replacing request, dropping any extra
        // pages loaded before.
        page = 1;
        awaitingPage = true;
        loadingMore = false;
        presenter.queryOrderList(String.valueOf(page));
    }

    /**
     * 已完成的订单去看详情和评价，取消或关闭的订单只提示，其余的去订单地图
     */
    private void openOrder(QueryPageOrderRegularBusRmCBBean order) {
        // Completed or evaluated orders open the evaluation detail with the id under "order".
        // Cancelled and closed orders only toast, returning before any intent is sent. Every other
        // status opens the order map with the id under "orderId", and both screens get the same
        // backto extra.
        Intent intent;
        switch (order.getStatus()) {
            case RegularBusOrderStatus.STATUS_PAYMENT_END:
            case RegularBusOrderStatus.STATUS_EVALUATE_END:
                intent = new Intent(this, OrderDetailForEvaluateActivity.class);
                intent.putExtra("order", order.getId());
                break;
            case RegularBusOrderStatus.STATUS_USER_CANCEL:
            case RegularBusOrderStatus.STATUS_DRIVER_CANCEL:
                orderShowToast("订单已取消");
                return;
            case RegularBusOrderStatus.STATUS_SYSTEM_CLOSE:
            case RegularBusOrderStatus.ALREADY_CLOSED_STATUS:
                orderShowToast("订单已关闭");
                return;
            default:
                intent = new Intent(this, RegularBusOrderMapActivity.class);
                intent.putExtra("orderId", order.getId());
                break;
        }
        intent.putExtra("backto", OrderUtils.BACK_GO_TO_ORDER_LIST);
        startActivity(intent);
    }

    @Override
    public void regularBusShow(ArrayList<QueryPageOrderRegularBusRmCBBean> data) {
        // Only a requested next page is appended; a first page or an unrequested update replaces
        // the list. Example: with 10 orders shown, tapping more and receiving 4 gives 14 orders
        // and hides the more button, since 4 < 10.
        if (!(awaitingPage && loadingMore)) {
            orders.clear();
        }
        if (data != null) {
            orders.addAll(data);
        }
        // Only answers to a request set the more button; an unrequested update keeps its current
        // visibility.
        if (awaitingPage) {
            // 不足一页说明没有更多了
            tv_more.setVisibility(data != null && data.size() >= PAGE_SIZE ? View.VISIBLE : View.GONE);
        }
        // Both flags are cleared, so a later unrequested update replaces the list rather than
        // appending to it.
        awaitingPage = false;
        loadingMore = false;
        adapter.notifyDataSetChanged();
        tv_no_data.setVisibility(orders.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void orderShowToast(String message) {
        CustonBaseToast.CustonBaseToast(this, message, Toast.LENGTH_SHORT);
    }

    @Override
    public void onErrorRegularBusRequest() {
        // A failed next-page request gives back its page number. For example, a failed request for
        // page 3 sets page back to 2, so the next tap asks for 3 again.
        if (loadingMore) {
            page--;
        }
        awaitingPage = false;
        loadingMore = false;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.regularbus_order_list_img_return:
                finish();
                break;
            case R.id.regularbus_order_list_tv_more:
                page++;
                awaitingPage = true;
                loadingMore = true;
                presenter.queryOrderList(String.valueOf(page));
                break;
            default:
                break;
        }
    }
}
