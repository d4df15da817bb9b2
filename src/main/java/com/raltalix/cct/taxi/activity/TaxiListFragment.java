/*
 * Shows the user's taxi orders in a paged, pull-to-refresh list. onCreateView builds the presenter
 * and registers an IntercomManger listener whose taxi refresh reloads page 1. Becoming visible,
 * pull-to-refresh and load-more each call listPresenter.requestListData with the page held in
 * pageNumber. The presenter answers through showTaxiOrderList, onErrorRequest and
 * settingTaxiNumber, all of which read or adjust that same counter. Tapping a row opens the
 * evaluation, map-details or payment screen, chosen by the order's status code.
 */
package com.raltalix.cct.taxi.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.raltalix.cct.R;
import com.raltalix.cct.base.customView.CustonBaseToast;
import com.raltalix.cct.base.customView.XListView;
import com.raltalix.cct.main.utils.IntercomManger;
import com.raltalix.cct.regularBus.customView.RegularBusEmptyView;
import com.raltalix.cct.taxi.adapter.TaxiListAdapter;
import com.raltalix.cct.taxi.interfaces.ITaxiList;
import com.raltalix.cct.taxi.presenter.TaxiListPresenter;
import com.raltalix.cct.taxi.push.PushOrderReceivingModel;
import com.raltalix.cct.taxi.utils.DateTimeDialog;
import com.raltalix.cct.taxi.utils.JsonParse;

import raltalix.beans.callbackbeans.hera.UserQueryOrderListCBBean;

import java.util.ArrayList;

public class TaxiListFragment extends Fragment implements ITaxiList, XListView.IXListViewListener, TaxiListAdapter.setOnClickItem {
    private View mView;
    private XListView lv_taxi;
    private RegularBusEmptyView emptyView;
    private TaxiListAdapter listTaxiAdapter;
    private Context mContext;
    private TaxiListPresenter listPresenter;
    private Handler mHandler;
    /**
     * Page last requested, starting at 1. Load-more increments it, refresh and visibility reset it
     * to 1, an error decrements it, and settingTaxiNumber sets it to 0.
     */
    private int pageNumber = 1;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_taxi_orderlist, container, false);
        mContext = getActivity();
        initView();
        mHandler = new Handler();
        listPresenter = new TaxiListPresenter(this);
        // Only refreshTaxiOrderList does any work. Every other callback of the shared interface is
        // left empty.
        IntercomManger.getIntances().setCharterBusIntentListener(new IntercomManger.IIntercomManger() {
            @Override
            public void refreshTaxiOrderList() {
                // The hub keeps this listener after the fragment is gone; a detached fragment
                // ignores the signal.
                if (!isAdded()) {
                    return;
                }
                // Resetting to 1 keeps the counter in step with the request, so showTaxiOrderList
                // treats the reply as a first page.
                pageNumber = 1;
                listPresenter.requestListData("1");
            }

            @Override
            public void toggleCharteredBus(String data) {

            }

            @Override
            public void refreshCharteBusList() {
            }

            @Override
            public void refreshSchoolBusOrderList() {
            }

            @Override
            public void refreshRegularBusOrderList() {
            }

            @Override
            public void refreshSchoolBusInfo(String studentId, double balance) {
            }

            @Override
            public void toggleOrderMian(String data) {
            }

            @Override
            public void toggleMain(String data) {
            }
        });
        return mView;
    }

    private void initView() {
        emptyView = (RegularBusEmptyView) mView.findViewById(R.id.orderlist_emptyview);
        emptyView.setIconTopIndex(getResources().getDimensionPixelSize(R.dimen.x200));
        emptyView.setVisibilityLookTeble(false);
        lv_taxi = (XListView) mView.findViewById(R.id.orderlist_lv_taxi);
        lv_taxi.setXListViewListener(this);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // This hint can arrive before onCreateView has created the presenter. The null check skips
        // the request in that case.
        if (isVisibleToUser && listPresenter != null) {
            pageNumber = 1;
            listPresenter.requestListData("1");
        }
    }

    @Override
    public void showToast(String msg) {
        CustonBaseToast.CustonBaseToast(mContext, msg, Toast.LENGTH_SHORT);
    }

    public void intentMap(PushOrderReceivingModel orderReceivingModel) {
        Intent intent = new Intent(mContext, TaxiDetailsActivity.class);
        intent.putExtra("receivingModel", orderReceivingModel);
        startActivity(intent);
    }

    public void intentEvaluate(PushOrderReceivingModel orderReceivingModel) {
        Intent intent = new Intent(mContext, TaxiEvluateActivity.class);
        intent.putExtra("orderReceivingModel", orderReceivingModel);
        startActivity(intent);
    }

    public void intentPay(UserQueryOrderListCBBean orderListCBBean) {
        Intent intent = new Intent(mContext, TaxiPayActivity.class);
        intent.putExtra("orderId", orderListCBBean.getOrderId());
        intent.putExtra("totalCost", orderListCBBean.getTotalCost());
        startActivity(intent);
    }

    @Override
    public void onErrorRequest() {
        // Undoes the increment from onLoadMore so the next load-more asks for the same page again.
        // For example, page 3 fails, the counter drops to 2, and the next load-more requests 3
        // again.
        pageNumber--;
    }

    @Override
    public void showTaxiOrderList(ArrayList<UserQueryOrderListCBBean> list) {

        // The adapter is created only for the first result. Later results reach it through
        // setCount.
        if (listTaxiAdapter == null) {
            listTaxiAdapter = new TaxiListAdapter(list, mContext, this);
            lv_taxi.setAdapter(listTaxiAdapter);
        }
        if (list.size() > 0) {
            // Ten rows is taken as the page size. A reply with 1 to 9 rows means there is nothing
            // more, so load-more is turned off.
            if (list.size() < 10) {
                lv_taxi.setPullLoadEnable(false);
                emptyView.setVisibility(View.GONE);

            } else {
                // With 10 or more rows on a later page, a count that is not a multiple of ten ends
                // paging. For example, pageNumber 2 with 15 rows gives 15 % 10 = 5, so load-more
                // is disabled; 20 rows gives 0, so it stays on.
                if (pageNumber > 1 && list.size() % 10 > 0) {
                    lv_taxi.setPullLoadEnable(false);
                } else {
                    lv_taxi.setPullLoadEnable(true);
                }
            }
            listTaxiAdapter.setCount(list);
            onCancelLoadingDialog();
        } else {
            onCancelLoadingDialog();
            // An empty reply for a page after the first keeps the rows already shown. Only an
            // empty first page shows the empty view.
            if (pageNumber > 1) return;

            lv_taxi.setPullLoadEnable(false);
            lv_taxi.setEmptyView(emptyView);
            emptyView.setVisibility(View.VISIBLE);
            emptyView.setContentText("暂无订单");
        }
    }

    @Override
    public void settingTaxiNumber() {
        // With the counter at 0, the next load-more increments it to 1 and requests the first
        // page.
        pageNumber = 0;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    private void onCancelLoadingDialog() {

    }

    @Override
    public void onRefresh() {
        // The request runs after 1500 ms. onLoad then stops the header animation straight after
        // the request is issued, not when the data arrives.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                pageNumber = 1;
                listPresenter.requestListData(pageNumber + "");
                lv_taxi.setSelection(0);
                onLoad();
            }
        }, 1500);
    }

    @Override
    public void onLoadMore() {
        // Same delayed pattern as onRefresh, but it advances to the next page instead of resetting
        // to 1.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                pageNumber++;
                listPresenter.requestListData(pageNumber + "");
                onLoad();
            }
        }, 1500);
    }

    private void onLoad() {
        lv_taxi.stopRefresh();
        lv_taxi.stopLoadMore();
        lv_taxi.setRefreshTime(DateTimeDialog.currentDate());
    }

    @Override
    public void itemListener(View v) {
        // The row view's tag must hold an Integer position into the adapter's list, or this cast
        // fails.
        final int position = (int) v.getTag();
        UserQueryOrderListCBBean orderListInfo = listTaxiAdapter.getlist().get(position);
        // Fall-through groups the status codes: 8, 16, 17, 9 and 30 open evaluation; 24, 25 and 23
        // open map details; 27, 41 and 42 open payment. Any other status does nothing.
        switch (orderListInfo.getStatus()) {
            case 8:

            case 16:

            case 17:

            case 9:

            case 30:
                // JsonParse.setOrderInfo turns the list bean into a PushOrderReceivingModel for
                // the detail screens. Payment instead receives only orderId and totalCost.
                intentEvaluate(JsonParse.setOrderInfo(listTaxiAdapter.getlist().get(position)));
                break;
            case 24:

            case 25:

            case 23:
                intentMap(JsonParse.setOrderInfo(listTaxiAdapter.getlist().get(position)));
                break;
            case 27:

            case 41:

            case 42:
                intentPay(listTaxiAdapter.getlist().get(position));
                break;
        }
    }
}
