/*
 * Shows a trip admin's school-bus orders in a pull-to-refresh list and lets the admin open an
 * order or cancel one. The activity sends its requests to AdminOrderListPresenter, which answers
 * through the IAdminOrderList callbacks: showListView with the orders, showToastRemind with a
 * message, cancelSucceed after a cancel and onCancelLoadingDialog to hide the spinner. pageNumber
 * and loadingMore are shared between the request methods and these callbacks, so a failed
 * load-more can be rolled back. Status labels come from orderStatusText, which the other
 * school-bus screens also call.
 */
package com.raltalix.cct.schoolBus.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.raltalix.cct.R;
import com.raltalix.cct.base.app.TccBaseActivity;
import com.raltalix.cct.base.customView.CustonBaseToast;
import com.raltalix.cct.base.customView.XListView;
import com.raltalix.cct.base.utils.CommonUtils;
import com.raltalix.cct.bus.adapter.AppsMyBaseAdapter;
import com.raltalix.cct.regularBus.customView.DateTimePickDialogUtil;
import com.raltalix.cct.regularBus.customView.RegularBusEmptyView;
import com.raltalix.cct.schoolBus.common.SchoolBusCommon;
import com.raltalix.cct.schoolBus.customview.DialogSchoolBusCommon;
import com.raltalix.cct.schoolBus.interfaces.IAdminOrderList;
import com.raltalix.cct.schoolBus.persenter.AdminOrderListPresenter;

import raltalix.beans.callbackbeans.hera.PageSchoolOrderByAdminCBBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 管理员的订单列表：分页加载，点击查看订单详情，待配车的订单可取消
 */
public class AdminOrderListActivity extends TccBaseActivity implements View.OnClickListener, XListView.IXListViewListener, IAdminOrderList {
    /**
     * 每页条数，与 AdminOrderListPresenter 请求的一致
     */
    private static final int PAGE_SIZE = 10;

    private XListView lv_list;
    private RegularBusEmptyView emp_emptyview;
    private AdminOrderListPresenter adminOrderListPresenter;
    private OrderListAdapter orderListAdapter;
    /**
     * Page last requested. A refresh sets it back to 1, and each load-more raises it by one.
     */
    private int pageNumber = 1;
    /**
     * True only while a load-more request is outstanding, so showToastRemind knows whether to undo
     * the page increment.
     */
    private boolean loadingMore = false;
    /**
     * Created during construction on the main thread, so the delayed requests below run on the
     * main thread.
     */
    private Handler mHandler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_admin_order_list);
        initView();
        adminOrderListPresenter = new AdminOrderListPresenter(this);
        // The spinner stays up until showListView, showToastRemind or onCancelLoadingDialog
        // dismisses it.
        showCommmonLoading(this);
        adminOrderListPresenter.initData(getIntent().getStringExtra("tripAdminId"));
    }

    private void initView() {
        ImageView img_return = getView(R.id.admin_order_list_img_return);
        img_return.setOnClickListener(this);
        lv_list = getView(R.id.admin_order_list_lv_list);
        lv_list.setXListViewListener(this);
        // Load-more stays off until showListView sees a full set of rows.
        lv_list.setPullLoadEnable(false);
        emp_emptyview = getView(R.id.admin_order_list_emp_emptyview);
        emp_emptyview.setVisibilityLookTeble(false);
        emp_emptyview.setContentText("暂无订单");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.admin_order_list_img_return:
                finish();
                break;
        }
    }

    private void onLoad() {
        lv_list.stopRefresh();
        lv_list.stopLoadMore();
        lv_list.setRefreshTime(DateTimePickDialogUtil.currentDate());
    }

    private void refreshList() {
        // Clearing loadingMore as well keeps a late load-more failure from lowering the page below
        // 1 after a refresh.
        pageNumber = 1;
        loadingMore = false;
        adminOrderListPresenter.requestOrderList(pageNumber + "");
    }

    @Override
    public void onRefresh() {
        // The refresh request is sent 1000 ms after the pull.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                refreshList();
            }
        }, 1000);
    }

    @Override
    public void onLoadMore() {
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The page is advanced before the request, and showToastRemind undoes this if the
                // request fails.
                pageNumber = pageNumber + 1;
                loadingMore = true;
                adminOrderListPresenter.requestOrderList(pageNumber + "");
            }
        }, 1000);
    }

    @Override
    public void showListView(List<PageSchoolOrderByAdminCBBean.PageBean.ListBean> orderList) {
        dismissCommmonLoading();
        loadingMore = false;
        onLoad();
        // The list is copied, so the adapter keeps its own list object.
        List<PageSchoolOrderByAdminCBBean.PageBean.ListBean> list = new ArrayList<>(orderList);
        if (orderListAdapter == null) {
            orderListAdapter = new OrderListAdapter(list, this);
            lv_list.setAdapter(orderListAdapter);
        } else {
            orderListAdapter.setCount(list);
        }
        // 不满一页说明已是最后一页
        lv_list.setPullLoadEnable(list.size() >= pageNumber * PAGE_SIZE);
        // The empty view shows only when there are no orders at all.
        emp_emptyview.setVisibility(list.size() == 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showToastRemind(String toastRemind) {
        dismissCommmonLoading();
        // A failed load-more drops the page back, so the next pull-up asks for the same page
        // again. For example, if page 3 fails, pageNumber returns to 2.
        if (loadingMore) {
            loadingMore = false;
            pageNumber = pageNumber - 1;
        }
        // This only stops the header and footer animations, and it leaves the refresh time
        // unchanged, unlike onLoad.
        lv_list.stopRefresh();
        lv_list.stopLoadMore();
        CustonBaseToast.CustonBaseToast(this, toastRemind, Toast.LENGTH_SHORT);
    }

    @Override
    public void cancelSucceed() {
        // Reuses the message path for the success toast, which also hides the spinner started in
        // showCancelDialog.
        showToastRemind("订单已取消");
        // Reloads from page 1 so the cancelled order shows its new status and loses its cancel
        // button.
        refreshList();
    }

    @Override
    public void onCancelLoadingDialog() {
        dismissCommmonLoading();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 详情页取消订单后返回 8003，重新加载第一页
        if (requestCode == SchoolBusCommon.SCHOOLBUS_ORDER_INFO && resultCode == SchoolBusCommon.SCHOOLBUS_ORDER_INFO) {
            refreshList();
        }
    }

    /**
     * Asks for confirmation before cancelling the given order. 再想想 only closes the dialog, while
     * 取消订单 closes it, shows the spinner and sends the cancel request to the presenter.
     */
    private void showCancelDialog(final String orderId) {
        final DialogSchoolBusCommon dialogSchoolBusCommon = new DialogSchoolBusCommon(this);
        dialogSchoolBusCommon.setCancelable(true);
        dialogSchoolBusCommon.showSchoolBusDialog();
        dialogSchoolBusCommon.setTitleText("提示");
        dialogSchoolBusCommon.setContentTextDialog("确定取消该订单吗？");
        dialogSchoolBusCommon.setCancelText("再想想");
        dialogSchoolBusCommon.setLookText("取消订单");
        dialogSchoolBusCommon.setSchoolBusDialogListener(new DialogSchoolBusCommon.ISchoolBusCommonDialog() {
            @Override
            public void onClickLookDialog() {
                dialogSchoolBusCommon.dismissSchoolDialog();
                showCommmonLoading(AdminOrderListActivity.this);
                adminOrderListPresenter.adminCancelOrder(orderId);
            }

            @Override
            public void onClickCancelDailog() {
                dialogSchoolBusCommon.dismissSchoolDialog();
            }
        });
    }

    /**
     * 订单状态文字：0 待配车，2 配车中，5 已配车，8 已完成，9 已取消，10 已拒绝
     */
    static String orderStatusText(int status) {
        switch (status) {
            case 0:
                return "待配车";
            case 2:
                return "配车中";
            case 5:
                return "已配车";
            case 8:
                return "已完成";
            case 9:
                return "已取消";
            case 10:
                return "已拒绝";
            default:
                return "";
        }
    }

    /**
     * The class is inner rather than static because its clicks call showCancelDialog and
     * startActivityForResult on the activity.
     */
    private class OrderListAdapter extends AppsMyBaseAdapter<PageSchoolOrderByAdminCBBean.PageBean.ListBean> implements View.OnClickListener {

        OrderListAdapter(List<PageSchoolOrderByAdminCBBean.PageBean.ListBean> list, Context context) {
            super(list, context);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Rows are reused without a holder, so every field and its visibility is set again on
            // each call to clear what a previous order left behind.
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.admin_order_list_item, parent, false);
            }
            PageSchoolOrderByAdminCBBean.PageBean.ListBean bean = listObject.get(position);
            LinearLayout lin_item = (LinearLayout) convertView.findViewById(R.id.admin_order_item_lin_item);
            TextView tv_submittime = (TextView) convertView.findViewById(R.id.admin_order_item_tv_submittime);
            TextView tv_status = (TextView) convertView.findViewById(R.id.admin_order_item_tv_status);
            TextView tv_home_time = (TextView) convertView.findViewById(R.id.admin_order_item_tv_home_time);
            TextView tv_school_time = (TextView) convertView.findViewById(R.id.admin_order_item_tv_school_time);
            TextView tv_cancel = (TextView) convertView.findViewById(R.id.admin_order_item_tv_cancel);

            tv_submittime.setText("下单时间：" + bean.getCreateTime());
            tv_status.setText(orderStatusText(bean.getOrderStatus()));
            if (CommonUtils.isEmptyOrNullString(bean.getReturnHomeTime())) {
                tv_home_time.setVisibility(View.GONE);
            } else {
                tv_home_time.setVisibility(View.VISIBLE);
                tv_home_time.setText("回家：" + bean.getReturnHomeTime() + "（" + bean.getReturnHomeCount() + "人）");
            }
            if (CommonUtils.isEmptyOrNullString(bean.getReturnSchoolTime())) {
                tv_school_time.setVisibility(View.GONE);
            } else {
                tv_school_time.setVisibility(View.VISIBLE);
                tv_school_time.setText("返校：" + bean.getReturnSchoolTime() + "（" + bean.getReturnSchoolCount() + "人）");
            }
            // 只有待配车的订单可以取消
            tv_cancel.setVisibility(bean.getOrderStatus() == 0 ? View.VISIBLE : View.GONE);
            // The row position is stored as the tag, and onClick reads it back to find the order
            // in listObject.
            tv_cancel.setTag(position);
            tv_cancel.setOnClickListener(this);
            lin_item.setTag(position);
            lin_item.setOnClickListener(this);
            return convertView;
        }

        @Override
        public void onClick(View v) {
            // The cast unboxes the Integer tag set in getView.
            PageSchoolOrderByAdminCBBean.PageBean.ListBean bean = listObject.get((int) v.getTag());
            switch (v.getId()) {
                case R.id.admin_order_item_tv_cancel:
                    showCancelDialog(bean.getId());
                    break;
                case R.id.admin_order_item_lin_item:
                    // The detail page is opened for result so that onActivityResult can reload the
                    // list after a cancel there.
                    Intent intent = new Intent(AdminOrderListActivity.this, SchoolBusAdminOrderInfoActivity.class);
                    intent.putExtra("orderId", bean.getId());
                    startActivityForResult(intent, SchoolBusCommon.SCHOOLBUS_ORDER_INFO);
                    break;
            }
        }
    }
}
