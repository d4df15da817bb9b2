/*
 * Regular-bus timetable screen. On open it shows the date and looks up the station nearest the
 * user's location; the search button queries the day's runs between the typed start and end
 * places. Both queries go straight to the Hera module through app.Scheduler, each with a
 * ModulesCallback that updates the views. The runs fill a plain ArrayAdapter of formatted strings,
 * and the date field set in onCreate is both shown and sent as the start time of every search. The
 * remaining getters expose this activity's views and system services through IRegularBusTimeTable.
 */
package com.raltalix.cct.regularBus.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.raltalix.cct.R;
import com.raltalix.cct.base.app.TccBaseActivity;
import com.raltalix.cct.base.customView.CustonBaseToast;
import com.raltalix.cct.base.utils.CommonUtils;
import com.raltalix.cct.regularBus.common.RebularBusEnum;
import com.raltalix.cct.regularBus.customView.DateTimePickDialogUtil;
import com.raltalix.cct.regularBus.interfaces.IRegularBusTimeTable;
import com.raltalix.cct.regularBus.manger.CommonLocationManger;
import com.raltalix.energyfly.core.callback.ModulesCallback;

import raltalix.beans.callbackbeans.hera.QueryNearbyStationCBBean;
import raltalix.beans.callbackbeans.hera.QueryShuttleScheduleCBBean;
import raltalix.beans.inputbeans.hera.QueryNearbyStationInput;
import raltalix.beans.inputbeans.hera.QueryShuttleScheduleInput;

import java.util.ArrayList;
import java.util.List;

/**
 * 班车时刻表：离我最近的站点，输入起点终点查询当天的班次
 */
public class RegularBusTimeListActivity extends TccBaseActivity implements IRegularBusTimeTable, View.OnClickListener {

    private TextView et_start, et_end, tv_date, tv_station, tv_distance, tv_no_data;
    private RelativeLayout rl_seek_info;
    private ListView timeList;
    private ArrayAdapter<String> adapter;
    private String date;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_regularbus_time_list);
        ((ImageView) getView(R.id.regularbus_time_img_return)).setOnClickListener(this);
        getView(R.id.regularbus_time_img_search).setOnClickListener(this);
        et_start = (TextView) getView(R.id.regularbus_time_et_start);
        et_end = (TextView) getView(R.id.regularbus_time_et_end);
        tv_date = (TextView) getView(R.id.regularbus_time_tv_date);
        rl_seek_info = (RelativeLayout) getView(R.id.regularbus_time_rl_seek_info);
        tv_station = (TextView) getView(R.id.regularbus_time_tv_station);
        tv_distance = (TextView) getView(R.id.regularbus_time_tv_distance);
        tv_no_data = (TextView) getView(R.id.regularbus_time_tv_no_data);
        timeList = (ListView) getView(R.id.regularbus_time_list);
        // Starts empty; showTimeTable clears and refills it after each successful search.
        adapter = new ArrayAdapter<>(this, R.layout.regularbus_time_item, R.id.regularbus_time_item_tv, new ArrayList<String>());
        timeList.setAdapter(adapter);

        // Keeps only the first ten characters of the current date-time text. It is set once here
        // and reused by every search.
        date = DateTimePickDialogUtil.currentDates().substring(0, 10);
        showDate(date);
        queryNearbyStation();
    }

    /**
     * 离用户位置最近的站点
     */
    private void queryNearbyStation() {
        // Takes the user location from the shared CommonLocationManger and sends latitude and
        // longitude as strings built by concatenation.
        QueryNearbyStationInput input = new QueryNearbyStationInput();
        input.setLat(CommonLocationManger.getIntance().getUserLocation().getLatitude() + "");
        input.setLon(CommonLocationManger.getIntance().getUserLocation().getLongitude() + "");
        input.setCallBack(new ModulesCallback<QueryNearbyStationCBBean>(QueryNearbyStationCBBean.class) {
            @Override
            public void onSuccess(QueryNearbyStationCBBean result) {
                // Only rc 0 with a station present fills the station row. Other results and errors
                // leave the row as it was.
                if (result.getRc() == 0 && result.getRm() != null) {
                    addreAndDistance(result.getRm().getStationName(), CommonUtils.getDiantaces(result.getRm().getDistance()));
                }
            }

            @Override
            public void onError(int code, String msg) {
            }
        });
        app.Scheduler("Hera", "queryNearbyStation", input);
    }

    @Override
    public void showDate(String showData) {
        tv_date.setText(showData);
    }

    /**
     * 查询起点到终点当天的班次
     */
    @Override
    public void intentTimeTableList() {
        // Both fields are trimmed, so text made only of spaces counts as empty and stops the
        // search with a toast before any request.
        String start = et_start.getText().toString().trim();
        String end = et_end.getText().toString().trim();
        if (CommonUtils.isEmptyOrNullString(start) || CommonUtils.isEmptyOrNullString(end)) {
            toastShow("请输入起点和终点");
            return;
        }
        // Hides the keyboard through the end field's window token before the loading dialog
        // appears.
        getInputMthodManager().hideSoftInputFromWindow(et_end.getWindowToken(), 0);
        showProgress(getString(R.string.str_loading));
        QueryShuttleScheduleInput input = new QueryShuttleScheduleInput();
        input.setStartAdd(start);
        input.setEndAdd(end);
        input.setStartTime(date);
        // Requests only the first page, with 50 per page; no later page is asked for here.
        input.setPageNumber("1");
        input.setPageSize("50");
        input.setIsShow("1");
        input.setCallBack(new ModulesCallback<QueryShuttleScheduleCBBean>(QueryShuttleScheduleCBBean.class) {
            @Override
            public void onSuccess(QueryShuttleScheduleCBBean result) {
                // Both outcomes close the loading dialog. A nonzero rc shows the server's rmsg and
                // keeps the previous list; a transport error shows the timed-out text.
                hideProgress();
                if (result.getRc() != 0) {
                    toastShow(result.getRmsg());
                    return;
                }
                showTimeTable(result.getRl());
            }

            @Override
            public void onError(int code, String msg) {
                hideProgress();
                toastShow(getString(R.string.timed_out));
            }
        });
        app.Scheduler("Hera", "queryShuttleSchedule", input);
    }

    /**
     * Each run becomes two lines: start time, road name and bus number, then start place → end
     * place. A null list, like an empty one, leaves no rows and shows the no-data text.
     */
    private void showTimeTable(List<QueryShuttleScheduleCBBean.RlBean> runs) {
        adapter.clear();
        if (runs != null) {
            for (QueryShuttleScheduleCBBean.RlBean run : runs) {
                adapter.add(run.getStartTime() + "  " + run.getRoadName() + "  " + run.getBusNo()
                        + "\n" + run.getStartAdd() + " → " + run.getEndAdd());
            }
        }
        tv_no_data.setVisibility(adapter.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void toastShow(String message) {
        CustonBaseToast.CustonBaseToast(this, message, Toast.LENGTH_SHORT);
    }

    @Override
    public void addreAndDistance(String addre, String distans) {
        rl_seek_info.setVisibility(View.VISIBLE);
        tv_station.setText(addre);
        tv_distance.setText(distans);
    }

    @Override
    public TextView getStartEditText() {
        return et_start;
    }

    @Override
    public TextView getEndEditText() {
        return et_end;
    }

    @Override
    public WindowManager windowManager() {
        return getWindowManager();
    }

    @Override
    public InputMethodManager getInputMthodManager() {
        // Looked up from the system again on each call.
        return (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    @Override
    public RelativeLayout getSeekInfoVIew() {
        return rl_seek_info;
    }

    @Override
    public ListView getbusTimeTableList() {
        return timeList;
    }

    @Override
    public View getViewsize(RebularBusEnum.viewSize viewSize) {
        switch (viewSize) {
            case BAR_TOP:
                return getView(R.id.regularbus_time_bar_top);
            case SEAR_LIN:
                return getView(R.id.regularbus_time_lin_search);
            default:
                return getView(R.id.regularbus_time_img_search);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.regularbus_time_img_return:
                finish();
                break;
            case R.id.regularbus_time_img_search:
                intentTimeTableList();
                break;
            default:
                break;
        }
    }
}
