package com.raltalix.cct.regularBus.activity;

import android.app.AlertDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.help.Tip;
import com.raltalix.cct.R;
import com.raltalix.cct.base.app.TccBaseActivity;
import com.raltalix.cct.base.customView.CustonBaseToast;
import com.raltalix.cct.base.customView.EcLoadingDialog;
import com.raltalix.cct.base.utils.CommonUtils;
import com.raltalix.cct.main.utils.ErosUtils;
import com.raltalix.cct.regularBus.adapter.RegulearBusHistoryAdapter;
import com.raltalix.cct.regularBus.adapter.SearchTipsAdapter;
import com.raltalix.cct.regularBus.common.RebularBusEnum;
import com.raltalix.cct.regularBus.customView.DateTimePickDialogUtil;
import com.raltalix.cct.regularBus.entity.RegualrBusCallInfoModel;
import com.raltalix.cct.regularBus.entity.RegularBusHistoryModel;
import com.raltalix.cct.regularBus.interfaces.IRegularBusSear;
import com.raltalix.cct.regularBus.manger.CommonLocationManger;
import com.raltalix.cct.regularBus.persenter.RegularBusSearPresenter;
import com.raltalix.cct.regularBus.utils.RegularBusAfinalDbUtils;
import com.raltalix.energyfly.core.callback.ModulesCallback;

import raltalix.beans.callbackbeans.hera.QueryRegularBusRoadCBBean;
import raltalix.beans.inputbeans.hera.QueryRegularBusRoadInput;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 定制公交：选择起点、终点、出发时间和人数，查询可乘坐的线路，选中线路后查看附近的车辆并呼叫
 */
public class RegularBusActivity extends TccBaseActivity implements IRegularBusSear, View.OnClickListener,
        EcLoadingDialog.AppsLoadingDialogListener {

    private static final int REQUEST_START = 1;
    private static final int REQUEST_END = 2;

    private RegularBusSearPresenter presenter;
    private TextView tv_start, tv_end, tv_time, tv_person, tv_history;
    private ImageView img_delete;
    private ListView roadList, historyList;
    private EcLoadingDialog loadingDialog;
    private List<QueryRegularBusRoadCBBean.RlBean> roads = new ArrayList<>();
    private int focusedView = REQUEST_START;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_regularbus_sear);
        ((ImageView) getView(R.id.regularbus_sear_img_return)).setOnClickListener(this);
        getView(R.id.regularbus_sear_tv_timetable).setOnClickListener(this);
        getView(R.id.regularbus_sear_tv_chartered).setOnClickListener(this);
        getView(R.id.regularbus_sear_btn_search).setOnClickListener(this);
        getView(R.id.regularbus_sear_tv_clear_history).setOnClickListener(this);
        tv_start = (TextView) getView(R.id.regularbus_sear_tv_start);
        tv_end = (TextView) getView(R.id.regularbus_sear_tv_end);
        tv_time = (TextView) getView(R.id.regularbus_sear_tv_time);
        tv_person = (TextView) getView(R.id.regularbus_sear_tv_person);
        tv_history = (TextView) getView(R.id.regularbus_sear_tv_history);
        img_delete = (ImageView) getView(R.id.regularbus_sear_img_delete);
        roadList = (ListView) getView(R.id.regularbus_sear_list_road);
        historyList = (ListView) getView(R.id.regularbus_sear_list_history);
        tv_start.setOnClickListener(this);
        tv_end.setOnClickListener(this);
        tv_time.setOnClickListener(this);
        tv_person.setOnClickListener(this);
        img_delete.setOnClickListener(this);
        loadingDialog = new EcLoadingDialog(this, R.style.LoadingDialog, this);

        presenter = new RegularBusSearPresenter(this);
        setStartAddreText(presenter.myLocation);
        presenter.setIndicateImg();
        tv_time.setText(presenter.currentTimeTransition());
        tv_person.setText("1");
        presenter.initHistory();
        roadList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (position < roads.size()) {
                    intentCarList(roads.get(position));
                }
            }
        });
        // 0：当前地区未开通定制公交
        if (getIntent().getIntExtra("status", 0) == 0) {
            showOpenLineDialog();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.regularbus_sear_img_return:
                finish();
                break;
            case R.id.regularbus_sear_tv_timetable:
                intentTimeList();
                break;
            case R.id.regularbus_sear_tv_chartered:
                intentCharteredBus();
                break;
            case R.id.regularbus_sear_tv_start:
                intentInputTips(REQUEST_START, presenter.mEndLatLng, getEndAddre());
                break;
            case R.id.regularbus_sear_tv_end:
                intentInputTips(REQUEST_END, presenter.mStartLatLng, getStartAddre());
                break;
            case R.id.regularbus_sear_img_delete:
                tv_end.setText("");
                presenter.mEndLatLng = null;
                setDeleteImgStatus(tv_end);
                break;
            case R.id.regularbus_sear_tv_time:
                pickTime();
                break;
            case R.id.regularbus_sear_tv_person:
                // 1到6人循环
                int person = Integer.parseInt(getPersonNumber());
                tv_person.setText(String.valueOf(person >= 6 ? 1 : person + 1));
                break;
            case R.id.regularbus_sear_btn_search:
                searchRoad();
                break;
            case R.id.regularbus_sear_tv_clear_history:
                presenter.emptyHistory();
                showHistory(presenter.listHistoryModel);
                break;
            default:
                break;
        }
    }

    private void intentInputTips(int requestCode, LatLonPoint otherPoint, String otherValue) {
        focusedView = requestCode;
        Intent intent = new Intent(this, InputTipsActivity.class);
        intent.putExtra("sign_boarding_breakout_point", requestCode);
        intent.putExtra("point", otherPoint);
        intent.putExtra("value", otherValue);
        startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        RebularBusEnum.addreEditBox box = requestCode == REQUEST_START
                ? RebularBusEnum.addreEditBox.START_EDITBOX : RebularBusEnum.addreEditBox.END_EDITBOX;
        if (resultCode == 101 && data != null) {
            Tip tip = data.getParcelableExtra("ExtraTip");
            if (box == RebularBusEnum.addreEditBox.START_EDITBOX) {
                setStartAddreText(tip.getName());
            } else {
                setEndAddre(tip.getName());
            }
            presenter.setAddreLocation(box, tip.getPoint());
            if (!CommonUtils.isEmptyOrNullString(tip.getAdcode())) {
                presenter.setAddreAdcode(box, Integer.parseInt(tip.getAdcode()));
            }
        } else if (resultCode == 103) {
            // 选择了我的位置
            if (box == RebularBusEnum.addreEditBox.START_EDITBOX) {
                setStartAddreText(presenter.myLocation);
            } else {
                setEndAddre(presenter.myLocation);
            }
            presenter.setAddreLocation(box, new LatLonPoint(CommonLocationManger.getIntance().getUserLocation().getLatitude(),
                    CommonLocationManger.getIntance().getUserLocation().getLongitude()));
            String adCode = CommonLocationManger.getIntance().getUserLocation().getAdCode();
            if (!CommonUtils.isEmptyOrNullString(adCode)) {
                presenter.setAddreAdcode(box, Integer.parseInt(adCode));
            }
            presenter.setIndicateImg();
        }
    }

    private void pickTime() {
        String[] time = getStartTime().split(":");
        new TimePickerDialog(this, new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                tv_time.setText(String.format("%02d:%02d", hourOfDay, minute));
            }
        }, Integer.parseInt(time[0]), Integer.parseInt(time[1]), true).show();
    }

    /**
     * 按起点终点查询可乘坐的线路
     */
    private void searchRoad() {
        if (presenter.mStartLatLng == null || presenter.mEndLatLng == null) {
            showRegularBusToast("请选择起点和终点");
            return;
        }
        saveHistory();
        showLoadDialog();
        QueryRegularBusRoadInput input = new QueryRegularBusRoadInput();
        input.setStartAddLon(presenter.mStartLatLng.getLongitude() + "");
        input.setStartAddLat(presenter.mStartLatLng.getLatitude() + "");
        input.setEndAddLon(presenter.mEndLatLng.getLongitude() + "");
        input.setEndAddLat(presenter.mEndLatLng.getLatitude() + "");
        input.setAdcode(presenter.startAdCode != 0 ? presenter.startAdCode + ""
                : CommonLocationManger.getIntance().getUserLocation().getAdCode());
        input.setCallback(new ModulesCallback<QueryRegularBusRoadCBBean>(QueryRegularBusRoadCBBean.class) {
            @Override
            public void onSuccess(QueryRegularBusRoadCBBean result) {
                onCancelLoadingDialog();
                if (result.getRc() == 1100141) {
                    showOpenLineDialog();
                } else if (result.getRc() != 0) {
                    showRegularBusToast(result.getRmsg());
                } else if (result.getRl() == null || result.getRl().isEmpty()) {
                    showRoads(new ArrayList<QueryRegularBusRoadCBBean.RlBean>());
                    showNoShiftDialog();
                } else {
                    showRoads(result.getRl());
                }
            }

            @Override
            public void onError(int code, String msg) {
                onCancelLoadingDialog();
                showRegularBusToast(getString(R.string.timed_out));
            }
        });
        app.Scheduler("Hera", "queryRegularBusRoad", input);
    }

    private void showRoads(List<QueryRegularBusRoadCBBean.RlBean> list) {
        roads = list;
        List<String> rows = new ArrayList<>();
        for (QueryRegularBusRoadCBBean.RlBean road : list) {
            rows.add(road.getRoadName() + "\n上车：" + road.getOnAdd() + "\n下车：" + road.getOffAdd());
        }
        roadList.setAdapter(new ArrayAdapter<>(this, R.layout.regularbus_road_item, R.id.regularbus_road_item_tv, rows));
    }

    private void saveHistory() {
        RegularBusHistoryModel model = new RegularBusHistoryModel();
        model.setStartAddre(getStartAddre());
        model.setStartLat(presenter.mStartLatLng.getLatitude());
        model.setStartLot(presenter.mStartLatLng.getLongitude());
        model.setEndAddre(getEndAddre());
        model.setEndLat(presenter.mEndLatLng.getLatitude());
        model.setEndLog(presenter.mEndLatLng.getLongitude());
        model.setCityId(presenter.startAdCode);
        model.setEndAdCode(presenter.endAdCode);
        model.setStartTime(DateTimePickDialogUtil.getTimeMillis());
        model.setPersonNumber(getPersonNumber());
        if (RegularBusAfinalDbUtils.saveHistory(model)) {
            presenter.initHistory();
        }
    }

    /**
     * 选中线路：查看线路上向上车点驶来的车辆
     */
    private void intentCarList(QueryRegularBusRoadCBBean.RlBean road) {
        RegualrBusCallInfoModel callInfoModel = new RegualrBusCallInfoModel();
        callInfoModel.setStartAdd(getStartAddre());
        callInfoModel.setEndAdd(getEndAddre());
        callInfoModel.setStartAddLon(presenter.mStartLatLng.getLongitude() + "");
        callInfoModel.setStartAddLat(presenter.mStartLatLng.getLatitude() + "");
        callInfoModel.setEndAddLon(presenter.mEndLatLng.getLongitude() + "");
        callInfoModel.setEndAddLat(presenter.mEndLatLng.getLatitude() + "");
        callInfoModel.setAdCode(CommonLocationManger.getIntance().getUserLocation().getAdCode());
        callInfoModel.setRideCount(getPersonNumber());
        callInfoModel.setUseTime(DateTimePickDialogUtil.currentDates().substring(0, 11) + getStartTime());
        Intent intent = new Intent(this, RegularBusCarListActivity.class);
        intent.putExtra("roadModel", road);
        intent.putExtra("callInfo", callInfoModel);
        startActivity(intent);
    }

    @Override
    public void intentTimeList() {
        startActivity(new Intent(this, RegularBusTimeListActivity.class));
    }

    @Override
    public void intentCharteredBus() {
        ErosUtils.toCharteredBus(this, app.getAppId(), app.getToken(), app.getUserId_2(), app.getUserTypes(), null);
    }

    @Override
    public void showHistory(List<RegularBusHistoryModel> history) {
        RegulearBusHistoryAdapter adapter = new RegulearBusHistoryAdapter(history, this);
        adapter.setOnHistoryListener(new RegulearBusHistoryAdapter.IHistoryListener() {
            @Override
            public void onHistoryListener(int position) {
                RegularBusHistoryModel model = history.get(position);
                presenter.onClickHistoryListener(model);
                setStartAddreText(model.getStartAddre());
                setEndAddre(model.getEndAddre());
                tv_person.setText(CommonUtils.isEmptyOrNullString(model.getPersonNumber()) ? "1" : model.getPersonNumber());
            }
        });
        historyList.setAdapter(adapter);
        showHistoryStatus(history.isEmpty() ? "暂无历史记录" : "历史记录");
    }

    @Override
    public void showRegularBusToast(String toast) {
        CustonBaseToast.CustonBaseToast(this, toast, Toast.LENGTH_SHORT);
    }

    @Override
    public void closeCallWaiting() {
        onCancelLoadingDialog();
    }

    /**
     * 有进行中的订单：可直接查看该订单
     */
    @Override
    public void showIsOrderingDialog(String busNo, final String orderId) {
        new AlertDialog.Builder(this)
                .setMessage("您有正在进行的定制公交订单（" + busNo + "）")
                .setNegativeButton("取消", null)
                .setPositiveButton("查看订单", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(RegularBusActivity.this, RegularBusOrderMapActivity.class);
                        intent.putExtra("orderId", orderId);
                        startActivity(intent);
                    }
                }).show();
    }

    @Override
    public void onCancelLoadingDialog() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void showSearchInfoView(List<Map<String, Object>> data) {
        roads = new ArrayList<>();
        roadList.setAdapter(new SearchTipsAdapter(this, data, R.layout.search_info_item,
                new String[]{"searchAddress", "searchDistrict"}, new int[]{R.id.search_tv_address, R.id.search_tv_district}));
    }

    @Override
    public void deleteImgShow() {
        img_delete.setVisibility(View.VISIBLE);
    }

    @Override
    public void showNoShiftDialog() {
        new AlertDialog.Builder(this).setMessage("暂无可乘坐的线路").setPositiveButton("知道了", null).show();
    }

    @Override
    public void showHistoryStatus(String datahis) {
        tv_history.setText(datahis);
    }

    @Override
    public int getViewFocused() {
        return focusedView;
    }

    /**
     * indicat为true时地址栏显示带样式的文字，否则只作为提示
     */
    @Override
    public void setIndicate(boolean indicat, RebularBusEnum.addreEditBox addreEditBox, SpannableString hint) {
        TextView view = addreEditBox == RebularBusEnum.addreEditBox.START_EDITBOX ? tv_start : tv_end;
        if (indicat) {
            view.setText(hint);
        } else {
            view.setHint(hint);
        }
    }

    @Override
    public void showLoadDialog() {
        loadingDialog.show(getString(R.string.str_loading));
    }

    @Override
    public void setDeleteImgStatus(View v) {
        img_delete.setVisibility(((TextView) v).length() > 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    public String getStartAddre() {
        return tv_start.getText().toString();
    }

    @Override
    public String getEndAddre() {
        return tv_end.getText().toString();
    }

    @Override
    public String getStartTime() {
        return tv_time.getText().toString();
    }

    @Override
    public String getPersonNumber() {
        return tv_person.getText().toString();
    }

    @Override
    public void setEndAddre(String address) {
        tv_end.setText(address);
        if (address.length() > 0) {
            deleteImgShow();
        }
    }

    @Override
    public void showOpenLineDialog() {
        new AlertDialog.Builder(this).setMessage("该地区暂未开通定制公交").setPositiveButton("知道了", null).show();
    }

    @Override
    public void setStartAddreText(SpannableString address) {
        tv_start.setText(address);
    }

    @Override
    public void setStartAddreText(String address) {
        tv_start.setText(address);
    }
}
