/*
 * Lists the user's charter orders in an XListView with pull-to-refresh and pull-up paging. The
 * presenter is built in onCreateView, loads page one by itself, and pushes the rows loaded so far
 * back through showCharterBusOrderList. onRefresh and onLoadMore request the page held in
 * pageNumber; onErrorRequest rolls that counter back and onRequerstNubmer resets it. Tapping a row
 * opens CharteredBusPayActivity for that order. A row's cancel label asks for confirmation before
 * passing the order id to userCancelOrder.
 */
package com.raltalix.cct.charteredBus.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.raltalix.cct.R;
import com.raltalix.cct.base.customView.CustonBaseToast;
import com.raltalix.cct.base.customView.XListView;
import com.raltalix.cct.charteredBus.intefaces.ICharteredBusList;
import com.raltalix.cct.charteredBus.presenter.CharteredBusListPresenter;
import com.raltalix.cct.regularBus.customView.RegularBusEmptyView;

import raltalix.beans.callbackbeans.hera.charterbus.ListUserCharterOrderListCBBean;

import java.util.ArrayList;

/**
 * 包车订单列表：下拉重新加载第一页，上拉加载下一页；点击订单进入支付页，可取消订单
 */
public class CharteredBusOrderListFragment extends Fragment implements ICharteredBusList, XListView.IXListViewListener {

    /**
     * Rows per page, used only to judge whether another page may exist.
     */
    private static final int PAGE_SIZE = 10;

    private View mView;
    private Context mContext;
    private XListView lv_order;
    private RegularBusEmptyView emptyView;
    private OrderAdapter orderAdapter;
    private CharteredBusListPresenter listPresenter;
    /**
     * 1-based number of the last page requested; raised before a load-more request and lowered
     * again if that request fails.
     */
    private int pageNumber = 1;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_chartered_bus_orderlist, container, false);
        // The host activity serves as the context for inflating rows, toasts and dialogs.
        mContext = getActivity();
        initView();
        // The presenter asks for page one as soon as it is built.
        listPresenter = new CharteredBusListPresenter(this);
        return mView;
    }

    private void initView() {
        emptyView = (RegularBusEmptyView) mView.findViewById(R.id.chartered_orderlist_emptyview);
        emptyView.setVisibilityLookTeble(false);
        lv_order = (XListView) mView.findViewById(R.id.chartered_orderlist_lv);
        lv_order.setXListViewListener(this);
        // Paging stays off until a result shows a full page.
        lv_order.setPullLoadEnable(false);
        orderAdapter = new OrderAdapter();
        lv_order.setAdapter(orderAdapter);
        lv_order.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position counts any header or footer views the list adds; getItemAtPosition
                // maps it to an item, and the instanceof check ignores anything that is not an
                // order.
                Object item = parent.getItemAtPosition(position);
                if (item instanceof ListUserCharterOrderListCBBean) {
                    Intent intent = new Intent(mContext, CharteredBusPayActivity.class);
                    intent.putExtra("orderId", ((ListUserCharterOrderListCBBean) item).getOrderId());
                    startActivity(intent);
                }
            }
        });
    }

    @Override
    public void charteredBusToast(String toastString) {
        CustonBaseToast.CustonBaseToast(mContext, toastString, Toast.LENGTH_SHORT);
    }

    /**
     * The list holds every row loaded so far (the cache merges the pages), so it replaces what is
     * shown.
     */
    @Override
    public void showCharterBusOrderList(ArrayList<ListUserCharterOrderListCBBean> listCBBeen) {
        // Both indicators are stopped because this one callback answers both refresh and
        // load-more.
        lv_order.stopRefresh();
        lv_order.stopLoadMore();
        // The list is set before the empty check, so an empty result also clears the old rows.
        orderAdapter.setList(listCBBeen);
        if (listCBBeen == null || listCBBeen.isEmpty()) {
            lv_order.setPullLoadEnable(false);
            emptyView.setVisibility(View.VISIBLE);
            emptyView.setContentText("暂无订单");
            return;
        }
        emptyView.setVisibility(View.GONE);
        // A full last page means there may be more rows to load.
        lv_order.setPullLoadEnable(listCBBeen.size() >= pageNumber * PAGE_SIZE);
    }

    @Override
    public void onErrorRequest() {
        // A failed request must still end whichever indicator is spinning.
        lv_order.stopRefresh();
        lv_order.stopLoadMore();
        // The failed page is asked for again on the next pull-up.
        if (pageNumber > 1) {
            // Example: a failed request for page 3 sets pageNumber back to 2, so the next
            // onLoadMore asks for 3 again.
            pageNumber--;
        }
    }

    @Override
    public void onRequerstNubmer() {
        // Resets the counter without sending a request, so the next load-more asks for page 2.
        pageNumber = 1;
    }

    @Override
    public void onRefresh() {
        pageNumber = 1;
        // The page number goes to the presenter as a string.
        listPresenter.queryOrderList("1");
    }

    @Override
    public void onLoadMore() {
        // Incremented before the request; onErrorRequest undoes it if the request fails.
        pageNumber++;
        listPresenter.queryOrderList(pageNumber + "");
    }

    /**
     * orderId is final so the dialog listener can capture it; only the positive button sends the
     * cancel request.
     */
    private void confirmCancel(final String orderId) {
        new AlertDialog.Builder(mContext)
                .setTitle("提示")
                .setMessage("您确定要取消订单吗？")
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listPresenter.userCancelOrder(orderId);
                    }
                })
                .show();
    }

    /**
     * Holds the rows that are shown; setList takes the caller's list reference rather than a copy.
     */
    private class OrderAdapter extends BaseAdapter {
        private ArrayList<ListUserCharterOrderListCBBean> list = new ArrayList<>();

        void setList(ArrayList<ListUserCharterOrderListCBBean> rows) {
            // A null list becomes an empty one, so getCount and getItem never see null.
            list = rows == null ? new ArrayList<ListUserCharterOrderListCBBean>() : rows;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position doubles as the id, so ids are not stable across reloads.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Recycled row views are reused as they are; every text, visibility and listener is
            // set again below, so nothing from the earlier row shows through.
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.chartered_bus_order_item, parent, false);
            }
            final ListUserCharterOrderListCBBean item = list.get(position);
            ((TextView) convertView.findViewById(R.id.chartered_item_tv_orderid)).setText("订单号：" + item.getOrderId());
            ((TextView) convertView.findViewById(R.id.chartered_item_tv_status)).setText(item.getStatusStr());
            TextView tv_cancel = (TextView) convertView.findViewById(R.id.chartered_item_tv_cancel);
            // Status 2 and 3 are the two cancelled states set by the status listener.
            tv_cancel.setVisibility(item.getStatus() == 2 || item.getStatus() == 3 ? View.GONE : View.VISIBLE);
            // A new listener is made on each bind and captures the current item, so a recycled
            // view cancels the order it now shows.
            tv_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    confirmCancel(item.getOrderId());
                }
            });
            return convertView;
        }
    }
}
