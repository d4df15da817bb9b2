/*
 * Shows one student's school-bus orders to a parent in a paged pull-to-refresh list. onCreate
 * passes the studentId extra to SchoolBusListPresenter and asks for page 1. Refresh and load-more
 * repeat the request with the page kept in pageNumber, and the presenter answers through
 * showSchoolOrderList. The rows are read-only: status labels come from
 * AdminOrderListActivity.orderStatusText, and the back button is the only click handler.
 */
package com.raltalix.cct.schoolBus.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.raltalix.cct.R;
import com.raltalix.cct.base.app.TccBaseActivity;
import com.raltalix.cct.base.customView.XListView;
import com.raltalix.cct.base.utils.CommonUtils;
import com.raltalix.cct.bus.adapter.AppsMyBaseAdapter;
import com.raltalix.cct.regularBus.customView.DateTimePickDialogUtil;
import com.raltalix.cct.regularBus.customView.RegularBusEmptyView;
import com.raltalix.cct.schoolBus.interfaces.ISchoolBusList;
import com.raltalix.cct.schoolBus.persenter.SchoolBusListPresenter;

import raltalix.beans.callbackbeans.hera.PageSchoolOrderByStudentCBBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 家长查看孩子（extra "studentId"）的班车订单，分页加载
 */
public class ChildOrderListActivity extends TccBaseActivity implements View.OnClickListener, XListView.IXListViewListener, ISchoolBusList {
    /**
     * 每页条数，与 SchoolBusListPresenter 请求的一致
     */
    private static final int PAGE_SIZE = 10;

    private XListView lv_list;
    private RegularBusEmptyView emp_emptyview;
    private SchoolBusListPresenter schoolBusListPresenter;
    private ChildOrderAdapter childOrderAdapter;
    /**
     * Page last requested. It is reset to 1 on refresh and raised by one on each load-more.
     */
    private int pageNumber = 1;
    private Handler mHandler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_child_order_list);
        initView();
        schoolBusListPresenter = new SchoolBusListPresenter(this);
        schoolBusListPresenter.initData(getIntent().getStringExtra("studentId"));
        // Page 1 is requested straight away, with no loading dialog.
        schoolBusListPresenter.queryOrderList(pageNumber + "");
    }

    private void initView() {
        ImageView img_return = getView(R.id.child_order_list_img_return);
        img_return.setOnClickListener(this);
        lv_list = getView(R.id.child_order_list_lv_list);
        lv_list.setXListViewListener(this);
        // Load-more stays off until a full set of rows has arrived.
        lv_list.setPullLoadEnable(false);
        emp_emptyview = getView(R.id.child_order_list_emp_emptyview);
        emp_emptyview.setVisibilityLookTeble(false);
        emp_emptyview.setContentText("暂无订单");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.child_order_list_img_return:
                finish();
                break;
        }
    }

    private void onLoad() {
        lv_list.stopRefresh();
        lv_list.stopLoadMore();
        lv_list.setRefreshTime(DateTimePickDialogUtil.currentDate());
    }

    @Override
    public void onRefresh() {
        // Both pull actions wait 1000 ms on the main-thread handler before sending the request.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // A refresh starts again from page 1.
                pageNumber = 1;
                schoolBusListPresenter.queryOrderList(pageNumber + "");
            }
        }, 1000);
    }

    @Override
    public void onLoadMore() {
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The page is raised before the request is sent.
                pageNumber = pageNumber + 1;
                schoolBusListPresenter.queryOrderList(pageNumber + "");
            }
        }, 1000);
    }

    @Override
    public void showSchoolOrderList(List<PageSchoolOrderByStudentCBBean.PageBean.ListBean> orderList) {
        // Stops the header and footer animations and updates the refresh time before the rows are
        // shown.
        onLoad();
        // The list is copied, so the adapter keeps its own list object.
        List<PageSchoolOrderByStudentCBBean.PageBean.ListBean> list = new ArrayList<>(orderList);
        if (childOrderAdapter == null) {
            childOrderAdapter = new ChildOrderAdapter(list, this);
            lv_list.setAdapter(childOrderAdapter);
        } else {
            childOrderAdapter.setCount(list);
        }
        // 不满一页说明已是最后一页
        lv_list.setPullLoadEnable(list.size() >= pageNumber * PAGE_SIZE);
        emp_emptyview.setVisibility(list.size() == 0 ? View.VISIBLE : View.GONE);
    }

    /**
     * The class can be static because it uses only its own list, its context and the static status
     * helper.
     */
    private static class ChildOrderAdapter extends AppsMyBaseAdapter<PageSchoolOrderByStudentCBBean.PageBean.ListBean> {

        ChildOrderAdapter(List<PageSchoolOrderByStudentCBBean.PageBean.ListBean> list, Context context) {
            super(list, context);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Views are reused without a holder, so each field and its visibility is set again for
            // the new order.
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.child_order_list_item, parent, false);
            }
            PageSchoolOrderByStudentCBBean.PageBean.ListBean bean = listObject.get(position);
            TextView tv_submittime = (TextView) convertView.findViewById(R.id.child_order_item_tv_submittime);
            TextView tv_status = (TextView) convertView.findViewById(R.id.child_order_item_tv_status);
            TextView tv_home_time = (TextView) convertView.findViewById(R.id.child_order_item_tv_home_time);
            TextView tv_school_time = (TextView) convertView.findViewById(R.id.child_order_item_tv_school_time);
            TextView tv_station = (TextView) convertView.findViewById(R.id.child_order_item_tv_station);

            tv_submittime.setText("下单时间：" + bean.getCreateTime());
            tv_status.setText(AdminOrderListActivity.orderStatusText(bean.getOrderStatus()));
            // A trip with no time hides its line instead of showing an empty label.
            if (CommonUtils.isEmptyOrNullString(bean.getReturnHomeTime())) {
                tv_home_time.setVisibility(View.GONE);
            } else {
                tv_home_time.setVisibility(View.VISIBLE);
                tv_home_time.setText("回家：" + bean.getReturnHomeTime());
            }
            if (CommonUtils.isEmptyOrNullString(bean.getReturnSchoolTime())) {
                tv_school_time.setVisibility(View.GONE);
            } else {
                tv_school_time.setVisibility(View.VISIBLE);
                tv_school_time.setText("返校：" + bean.getReturnSchoolTime());
            }
            // Unlike the admin rows, these show no passenger counts, and the last line joins the
            // school name and the drop-off station.
            tv_station.setText(bean.getSchoolName() + " — " + bean.getGetOffStationName());
            return convertView;
        }
    }
}
