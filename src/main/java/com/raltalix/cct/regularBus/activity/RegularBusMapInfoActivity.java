/*
 * Shows one free-ride bus route and its vehicle on an AMap map, with the action buttons and
 * reminder hidden. onCreate reads the ride from the intent and hands it to a
 * RegularbusMapInfoPresenter, which is built with this activity as its view. It then asks for the
 * route by road id, and the IRegularbusMapInfo methods below receive the results: the line, the
 * vehicle marker, the distance and time text, or a toast. All drawing and info-window filling goes
 * through one RegularBusMarkerAndPaths bound to this map.
 */
package com.raltalix.cct.regularBus.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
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
import com.raltalix.cct.regularBus.common.RebularBusEnum;
import com.raltalix.cct.regularBus.interfaces.IRegularbusMapInfo;
import com.raltalix.cct.regularBus.persenter.RegularbusMapInfoPresenter;
import com.raltalix.cct.regularBus.utils.RegularBusMarkerAndPaths;

import raltalix.beans.callbackbeans.apollo.QueryBusByBusNoCBBean;
import raltalix.beans.callbackbeans.apollo.QueryRoadPointByIdCBBean;
import raltalix.beans.callbackbeans.hera.UserQueryFreeRideListCBBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 只查看班车线路和车辆位置的地图
 */
public class RegularBusMapInfoActivity extends TccBaseActivity implements IRegularbusMapInfo, View.OnClickListener,
        AMap.InfoWindowAdapter {

    private MapView mapView;
    private RegularBusMarkerAndPaths markerAndPaths;
    private RegularbusMapInfoPresenter presenter;
    private TextView tv_title, tv_time_distance;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_regularbus_map);
        mapView = (MapView) getView(R.id.regularbus_map_view);
        // MapView needs its own onCreate with the saved state before getMap is used. The lifecycle
        // overrides at the end forward save, resume, pause and destroy to it for the same reason.
        mapView.onCreate(savedInstanceState);
        ((ImageView) getView(R.id.regularbus_map_img_return)).setOnClickListener(this);
        tv_title = (TextView) getView(R.id.regularbus_map_tv_title);
        tv_time_distance = (TextView) getView(R.id.regularbus_map_tv_time_distance);
        // The shared layout also serves other screens; this one only views, so its button row and
        // reminder text are hidden.
        getView(R.id.regularbus_map_lin_buttons).setVisibility(View.GONE);
        getView(R.id.regularbus_map_tv_remind).setVisibility(View.GONE);

        AMap aMap = mapView.getMap();
        aMap.getUiSettings().setZoomControlsEnabled(false);
        aMap.getUiSettings().setRotateGesturesEnabled(false);
        aMap.setInfoWindowAdapter(this);
        markerAndPaths = new RegularBusMarkerAndPaths(this, aMap);

        // The ride extra must be present, because its car number, road id and the ride itself are
        // all used at once.
        UserQueryFreeRideListCBBean freeRide = (UserQueryFreeRideListCBBean) getIntent().getSerializableExtra("freeRideModel");
        ((TextView) getView(R.id.regularbus_map_tv_driver)).setText(freeRide.getCarNo());
        presenter = new RegularbusMapInfoPresenter(this);
        presenter.setUserQueryFreeRide(freeRide);
        presenter.queryRoidData(freeRide.getRoadId());
    }

    @Override
    public void showBusLine(QueryRoadPointByIdCBBean.DataBean.RModelBean rModel) {
        tv_title.setText(rModel.getRoadName());
        List<LatLng> points = new ArrayList<>();
        if (rModel.getPoints() != null) {
            for (QueryRoadPointByIdCBBean.DataBean.RModelBean.PointBean point : rModel.getPoints()) {
                points.add(new LatLng(point.getLatitude(), point.getLongitude()));
            }
        }
        if (!points.isEmpty()) {
            markerAndPaths.drawBusLine(points);
            markerAndPaths.startAddreMarker(points.get(0));
            markerAndPaths.endAddreMarker(points.get(points.size() - 1));
            markerAndPaths.zoomToSpanHalfMap(points);
        }
    }

    @Override
    public void showDrawBusLine(QueryBusByBusNoCBBean.DataBean.BusPosBean.AttrsBean attrs) {
        // Each call hands the latest coordinates and the bus number to carLocationMarker.
        markerAndPaths.carLocationMarker(new LatLng(attrs.getLatitude(), attrs.getLongitude()), attrs.getBusno());
    }

    @Override
    public void busMapToast(String toast) {
        CustonBaseToast.CustonBaseToast(this, toast, Toast.LENGTH_SHORT);
    }

    @Override
    public void timeAndDistanceShow(RebularBusEnum.dataShowType type, int time, int data) {
        // Only DATA_VISIBLE shows the row, and any other type hides it. The text joins the
        // formatted distance from the vehicle to the pickup point with the formatted time.
        if (type == RebularBusEnum.dataShowType.DATA_VISIBLE) {
            tv_time_distance.setVisibility(View.VISIBLE);
            tv_time_distance.setText("车辆距上车点" + CommonUtils.getDiantaces(data) + "，约" + CommonUtils.getTimesNoSecond(time));
        } else {
            tv_time_distance.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.regularbus_map_img_return) {
            finish();
        }
    }

    @Override
    public View getInfoWindow(Marker marker) {
        // AMap uses a non-null view from getInfoWindow as the whole window, so getInfoContents is
        // not consulted. The helper fills the freshly inflated view for the tapped marker.
        View view = getLayoutInflater().inflate(R.layout.custom_info_window_lvse, null);
        markerAndPaths.render(marker, view);
        return view;
    }

    @Override
    public View getInfoContents(Marker marker) {
        return null;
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
        // Runs before mapView.onDestroy, so the presenter's timer is stopped while the map still
        // exists.
        presenter.stopQuerBusTimer();
        mapView.onDestroy();
    }
}
