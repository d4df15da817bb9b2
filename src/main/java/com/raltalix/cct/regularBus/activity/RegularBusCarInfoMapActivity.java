/*
 * Shows one bus on a map before the user calls it: the route, the start and end of the line, the
 * user's boarding and alighting points, live car markers, the driver's name and the call details.
 * Three intent extras carry the input: roadModel, callInfo and busInfo. onCreate passes callInfo
 * and busInfo to the presenter, shows a progress dialog and asks the presenter for the driver; the
 * presenter answers through the IRegularBusCarInfoMap callbacks. showRoadPaths draws the line,
 * places the boarding and alighting markers and then asks for the car list, whose result comes
 * back through showRoadCarMarker. The car polling timer is stopped in onDestroy.
 */
package com.raltalix.cct.regularBus.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.raltalix.cct.R;
import com.raltalix.cct.base.app.TccBaseActivity;
import com.raltalix.cct.base.customView.CustonBaseToast;
import com.raltalix.cct.base.utils.CommonUtils;
import com.raltalix.cct.regularBus.entity.RegualrBusCallInfoModel;
import com.raltalix.cct.regularBus.interfaces.IRegularBusCarInfoMap;
import com.raltalix.cct.regularBus.persenter.RegularBusCarInfoMapPresenter;
import com.raltalix.cct.regularBus.utils.QueryRegualrBusRoadCar;
import com.raltalix.cct.regularBus.utils.RegularBusMarkerAndPaths;

import raltalix.beans.callbackbeans.hera.QueryRegularBusPositionCBBean;
import raltalix.beans.callbackbeans.hera.QueryRegularBusPredictCBBean;
import raltalix.beans.callbackbeans.hera.QueryRegularBusRoadCBBean;

import java.util.List;

/**
 * 呼叫前查看一辆车：线路、上下车点、车辆位置和司机
 */
public class RegularBusCarInfoMapActivity extends TccBaseActivity implements IRegularBusCarInfoMap,
        View.OnClickListener, AMap.InfoWindowAdapter {

    /**
     * The AMap view; it must receive every lifecycle callback of this activity, which the
     * overrides at the bottom forward.
     */
    private MapView mapView;
    /**
     * Helper that draws the line, markers and info windows onto this activity's AMap.
     */
    private RegularBusMarkerAndPaths markerAndPaths;
    private RegularBusCarInfoMapPresenter presenter;
    /**
     * Route from the intent; showRoadPaths reads the boarding and alighting coordinates from it.
     */
    private QueryRegularBusRoadCBBean.RlBean roadModel;
    private TextView tv_station, tv_isvacancy, tv_distance, tv_time, tv_usertime,
            tv_startaddre, tv_endaddre, tv_dirvername, tv_busno;
    private LinearLayout lin_time;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_regularbus_car_info_map);
        mapView = (MapView) getView(R.id.car_info_map_view);
        // MapView needs onCreate with the saved state before getMap is used, or the map is not set
        // up.
        mapView.onCreate(savedInstanceState);
        ((ImageView) getView(R.id.car_info_map_img_return)).setOnClickListener(this);
        ((ImageView) getView(R.id.car_info_map_img_phone)).setOnClickListener(this);
        tv_station = (TextView) getView(R.id.car_info_map_tv_station);
        tv_isvacancy = (TextView) getView(R.id.car_info_map_tv_isvacancy);
        tv_distance = (TextView) getView(R.id.car_info_map_tv_distance);
        tv_time = (TextView) getView(R.id.car_info_map_tv_time);
        tv_usertime = (TextView) getView(R.id.car_info_map_tv_usertime);
        tv_startaddre = (TextView) getView(R.id.car_info_map_tv_startaddre);
        tv_endaddre = (TextView) getView(R.id.car_info_map_tv_endaddre);
        tv_dirvername = (TextView) getView(R.id.car_info_map_tv_dirvername);
        tv_busno = (TextView) getView(R.id.car_info_map_tv_busno);
        lin_time = (LinearLayout) getView(R.id.car_info_map_lin_time);

        AMap aMap = mapView.getMap();
        aMap.getUiSettings().setZoomControlsEnabled(false);
        aMap.getUiSettings().setRotateGesturesEnabled(false);
        // This activity builds the info windows, so the helper's markers are drawn through
        // getInfoWindow below.
        aMap.setInfoWindowAdapter(this);
        markerAndPaths = new RegularBusMarkerAndPaths(this, aMap);

        roadModel = (QueryRegularBusRoadCBBean.RlBean) getIntent().getSerializableExtra("roadModel");
        presenter = new RegularBusCarInfoMapPresenter(this);
        // Both models must be set on the presenter before queryDriverInfo runs, since the
        // presenter's later answers may depend on them.
        presenter.setCallInfoModel((RegualrBusCallInfoModel) getIntent().getSerializableExtra("callInfo"));
        presenter.setBusInfoModel((QueryRegularBusPredictCBBean.RlBean) getIntent().getSerializableExtra("busInfo"));
        // The progress dialog is hidden again in regularBusToast or in showRoadPaths, whichever
        // the presenter calls.
        showProgress(getString(R.string.str_loading));
        presenter.queryDriverInfo(roadModel);
    }

    @Override
    public void regularBusToast(String message) {
        // An error or notice from the presenter also ends loading, so the progress dialog is
        // hidden first.
        hideProgress();
        CustonBaseToast.CustonBaseToast(this, message, Toast.LENGTH_SHORT);
    }

    @Override
    public void showRoadCarInfo(String seat, String distance, String arrivalTime, int isStop) {
        tv_distance.setText(distance);
        if (isStop == 1) {
            lin_time.setVisibility(View.VISIBLE);
            tv_isvacancy.setText(seat);
            tv_time.setText("车辆已停止");
        } else if (CommonUtils.isEmptyOrNullString(arrivalTime)) {
            lin_time.setVisibility(View.GONE);
        } else {
            lin_time.setVisibility(View.VISIBLE);
            tv_isvacancy.setText(seat);
            tv_time.setText("车" + arrivalTime + "到");
        }
    }

    @Override
    public void showCallInfo(String startAdd, String endAdd, String dateTime, String busNo, String stationName) {
        tv_startaddre.setText(startAdd);
        tv_endaddre.setText(endAdd);
        tv_usertime.setText(dateTime);
        tv_busno.setText(busNo);
        tv_station.setText(stationName);
    }

    @Override
    public void showRoadPaths(List<LatLng> latLngs, int direction) {
        hideProgress();
        if (!latLngs.isEmpty()) {
            markerAndPaths.drawBusLine(latLngs);
            markerAndPaths.startAddreMarker(latLngs.get(0));
            markerAndPaths.endAddreMarker(latLngs.get(latLngs.size() - 1));
            markerAndPaths.zoomToSpanHalfMap(latLngs);
        }
        showPositionLng(toLatLng(roadModel.getOnAddLat(), roadModel.getOnAddLon()),
                toLatLng(roadModel.getOffAddLat(), roadModel.getOffAddLon()));
        // 线路画好后开始查询车辆位置
        presenter.queryRoadCarList();
    }

    /**
     * Returns null when either part is blank, so a route without boarding or alighting coordinates
     * yields no LatLng; text that is not a number makes Double.parseDouble throw
     * NumberFormatException.
     */
    private LatLng toLatLng(String lat, String lon) {
        if (CommonUtils.isEmptyOrNullString(lat) || CommonUtils.isEmptyOrNullString(lon)) {
            return null;
        }
        return new LatLng(Double.parseDouble(lat), Double.parseDouble(lon));
    }

    @Override
    public void showRoadCarMarker(List<QueryRegularBusPositionCBBean.RlBean> mData, String busNo) {
        // busNo is handed to the helper along with all positions, which draws the car markers for
        // this map.
        markerAndPaths.drawRoadCarListForRoadListMap(mData, busNo);
    }

    @Override
    public void showPositionLng(LatLng startAddLnt, LatLng endAddLnt) {
        markerAndPaths.onAddMarkerView(startAddLnt);
        markerAndPaths.onOffaddMarkerView(endAddLnt);
    }

    @Override
    public void showDriverName(String driverName) {
        tv_dirvername.setText(driverName);
    }

    @Override
    public View getInfoWindow(Marker marker) {
        // A new view is inflated for every marker whose window opens, and the helper fills it from
        // that marker.
        View view = getLayoutInflater().inflate(R.layout.custom_info_window_lvse, null);
        markerAndPaths.render(marker, view);
        return view;
    }

    @Override
    public View getInfoContents(Marker marker) {
        // Returns null because getInfoWindow already supplies the whole window.
        return null;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.car_info_map_img_return:
                finish();
                break;
            case R.id.car_info_map_img_phone:
                String phone = presenter.getDriverPhone();
                // Only a null number is skipped; the dialer opens with the number filled in and
                // does not place the call.
                if (phone != null) {
                    startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone)));
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The car query timer lives in a shared singleton, so it keeps running after this screen
        // closes unless it is stopped here.
        QueryRegualrBusRoadCar.getInstance().onStopQueryCarTimer();
        mapView.onDestroy();
    }
}
