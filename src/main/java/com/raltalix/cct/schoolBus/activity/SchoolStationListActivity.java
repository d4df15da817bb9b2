/*
 * Shows a paged list of a school's stations and returns the tapped station to the activity that
 * started it. onCreate requests page 1 using the "schoolId" extra. Pull-down resets to page 1 and
 * pull-up asks for the next page, each after a 1.5-second delay on the main-thread Handler.
 * Results come back through showStationList and failures through showStationToast, and both
 * dismiss the common loading view.
 */
package com.raltalix.cct.schoolBus.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.raltalix.cct.R;
import com.raltalix.cct.base.app.TccBaseActivity;
import com.raltalix.cct.base.customView.CustonBaseToast;
import com.raltalix.cct.base.customView.XListView;
import com.raltalix.cct.regularBus.customView.DateTimePickDialogUtil;
import com.raltalix.cct.regularBus.customView.RegularBusEmptyView;
import com.raltalix.cct.schoolBus.adapter.StationListAdapter;
import com.raltalix.cct.schoolBus.common.SchoolBusCommon;
import com.raltalix.cct.schoolBus.interfaces.ISchoolStationList;
import com.raltalix.cct.schoolBus.persenter.SchoolStationListPresenter;

import raltalix.beans.callbackbeans.hera.PageTripStationBySchoolIdListCBBean;

import java.io.Serializable;
import java.util.List;

public class SchoolStationListActivity extends TccBaseActivity implements View.OnClickListener, XListView.IXListViewListener, ISchoolStationList {
    private XListView lv_list;
    private RegularBusEmptyView emp_emptyview;
    private SchoolStationListPresenter stationListPresenter;
    private String schoolId;

    /**
     * This is the 1-based page number, sent to the presenter as a string. The refresh and
     * load-more runnables both change it. showStationList reads it to decide whether an empty
     * result means there are no stations at all.
     */
    private int startNumber = 1;
    private Handler mHandler;

    private StationListAdapter stationListAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_schoolbus_stationlist);
        initView();
        stationListPresenter = new SchoolStationListPresenter(this);
        // schoolId must be read before the first query, because the refresh and load-more
        // runnables reuse this field.
        schoolId = getIntent().getStringExtra("schoolId");
        stationListPresenter.queryStationList(startNumber + "", schoolId);
    }

    private void initView() {
        mHandler = new Handler();
        ImageView im_return = (ImageView) getView(R.id.school_stationlist_img_return);
        im_return.setOnClickListener(this);

        lv_list = (XListView) getView(R.id.school_stationlist_lv_list);
        lv_list.setXListViewListener(this);

        emp_emptyview = (RegularBusEmptyView) getView(R.id.school_stationlistt_emp_emptyview);
        emp_emptyview.setIconTopIndex(getResources().getDimensionPixelSize(R.dimen.x300));
        emp_emptyview.setVisibilityLookTeble(false);

        // The loading view shown here is dismissed by showStationList or showStationToast.
        showCommmonLoading(this);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.school_stationlist_img_return:
                finish();
                break;
        }
    }

    private void onLoad() {
        // This ends both the pull-down and pull-up animations and stamps the refresh time. It runs
        // as soon as a request is sent, not when the data arrives.
        lv_list.stopRefresh();
        lv_list.stopLoadMore();
        lv_list.setRefreshTime(DateTimePickDialogUtil.currentDate());
    }

    /**
     * 下拉刷新(此时加载的数据从第一页加载)
     */
    @Override
    public void onRefresh() {
        // The 1500 ms delay runs on the Handler created in initView. setSelection(0) scrolls back
        // to the top before the first page is reloaded.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                startNumber = 1;
                stationListPresenter.queryStationList(startNumber + "", schoolId);
                lv_list.setSelection(0);
                onLoad();
            }
        }, 1500);
    }

    /**
     * 上拉加载更多
     */
    @Override
    public void onLoadMore() {
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The next page is one past the last one requested: after pages 1 and 2, this asks
                // for page 3.
                startNumber = startNumber + 1;
                stationListPresenter.queryStationList(startNumber + "", schoolId);
                onLoad();
            }
        }, 1500);
    }

    @Override
    public void showStationList(final List<PageTripStationBySchoolIdListCBBean> stationListObj) {
        dismissCommmonLoading();
        // The adapter and its click listener are set only on the first result. The listener reads
        // the rows the adapter shows, and later pages reach the adapter only through
        // refreshData.
        if (stationListAdapter == null) {
            stationListAdapter = new StationListAdapter(this, stationListObj);
            lv_list.setAdapter(stationListAdapter);
            stationListAdapter.setStationItem(new StationListAdapter.IStationListListener() {
                @Override
                public void onClickStationItem(int position) {
                    // Any position at or past the adapter's count is ignored.
                    if (position >= stationListAdapter.getCount()) {
                        return;
                    }
                    Intent intent = new Intent();
                    intent.putExtra("stationInfo", (Serializable) stationListAdapter.getItem(position));
                    // The caller receives result code SCHOOLBUS_STATION with the station under
                    // "stationInfo".
                    setResult(SchoolBusCommon.SCHOOLBUS_STATION, intent);
                    finish();
                }
            });
        }

        // A page of fewer than 100 rows is treated as the last one, so pull-up loading is turned
        // off. For example, 37 rows turn it off, while exactly 100 rows leave it on so the next
        // page can be requested.
        if (stationListObj.size() > 0) {
            if (stationListObj.size() < 100) {
                lv_list.setPullLoadEnable(false);
                emp_emptyview.setVisibility(View.GONE);
            } else {
                lv_list.setPullLoadEnable(true);
            }
            stationListAdapter.refreshData(stationListObj, stationListObj.size());

        } else {
            //第一页为空时显示空页面
            if (startNumber > 1) {
                return;
            }
            lv_list.setPullLoadEnable(false);
            lv_list.setEmptyView(emp_emptyview);
            emp_emptyview.setVisibility(View.VISIBLE);
            emp_emptyview.setContentText("暂无站点");
        }
    }

    @Override
    public void showStationToast(String s) {
        dismissCommmonLoading();
        CustonBaseToast.CustonBaseToast(this, s, Toast.LENGTH_SHORT);
    }

}
