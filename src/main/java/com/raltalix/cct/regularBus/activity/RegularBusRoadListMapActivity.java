/*
 * Shows one regular-bus road on an AMap map, with the user's location, the boarding and alighting
 * points, and the vehicles on the road. onCreate reads the road model and an optional user point
 * from the intent and opens a loading dialog. It then asks a RegularBusRoadListMapPresenter, built
 * with this activity as its view, to query the road. showRoadPaths draws the line and only then
 * starts the first vehicle query, whose results come back through showRoadCarMarker and
 * showRoadCarInfo. The toast callback also closes the loading dialog.
 */
package com.raltalix.cct.regularBus.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.services.core.LatLonPoint;
import com.raltalix.cct.R;
import com.raltalix.cct.base.app.TccBaseActivity;
import com.raltalix.cct.base.customView.CustonBaseToast;
import com.raltalix.cct.base.utils.CommonUtils;
import com.raltalix.cct.regularBus.interfaces.IRegularBusRoadListMap;
import com.raltalix.cct.regularBus.persenter.RegularBusRoadListMapPresenter;
import com.raltalix.cct.regularBus.utils.QueryRegualrBusRoadCar;
import com.raltalix.cct.regularBus.utils.RegularBusMarkerAndPaths;

import raltalix.beans.callbackbeans.hera.QueryRegularBusPositionCBBean;
import raltalix.beans.callbackbeans.hera.QueryRegularBusRoadCBBean;

import java.util.List;

/**
 * 查看一条定制公交线路：线路、上下车点和线路上的车辆
 */
public class RegularBusRoadListMapActivity extends TccBaseActivity implements IRegularBusRoadListMap,
        View.OnClickListener, AMap.InfoWindowAdapter {

    private MapView mapView;
    private AMap aMap;
    private RegularBusMarkerAndPaths markerAndPaths;
    private RegularBusRoadListMapPresenter presenter;
    private QueryRegularBusRoadCBBean.RlBean roadModel;
    private TextView tv_station, tv_isvacancy, tv_distance, tv_time, tv_startaddre;
    private LinearLayout lin_time;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_regularbus_car_info_map);
        mapView = (MapView) getView(R.id.car_info_map_view);
        mapView.onCreate(savedInstanceState);
        ((ImageView) getView(R.id.car_info_map_img_return)).setOnClickListener(this);
        getView(R.id.car_info_map_img_phone).setVisibility(View.GONE);
        tv_station = (TextView) getView(R.id.car_info_map_tv_station);
        tv_isvacancy = (TextView) getView(R.id.car_info_map_tv_isvacancy);
        tv_distance = (TextView) getView(R.id.car_info_map_tv_distance);
        tv_time = (TextView) getView(R.id.car_info_map_tv_time);
        tv_startaddre = (TextView) getView(R.id.car_info_map_tv_startaddre);
        lin_time = (LinearLayout) getView(R.id.car_info_map_lin_time);

        aMap = mapView.getMap();
        aMap.getUiSettings().setZoomControlsEnabled(false);
        aMap.getUiSettings().setRotateGesturesEnabled(false);
        aMap.setInfoWindowAdapter(this);
        // A transparent stroke and fill leave only the custom icon at the user's location, with no
        // accuracy circle.
        MyLocationStyle myLocationStyle = new MyLocationStyle();
        myLocationStyle.strokeColor(Color.argb(0, 0, 0, 0));
        myLocationStyle.radiusFillColor(Color.argb(0, 0, 0, 0));
        myLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromResource(R.mipmap.img_user_mylocaition));
        aMap.setMyLocationStyle(myLocationStyle);
        aMap.setMyLocationEnabled(true);
        markerAndPaths = new RegularBusMarkerAndPaths(this, aMap);

        LatLonPoint myPoint = getIntent().getParcelableExtra("myPoint");
        // With a user point, the camera starts on it at zoom 15; once a non-empty route is drawn,
        // zoomToSpanHalfMap frames the camera again.
        if (myPoint != null) {
            aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(myPoint.getLatitude(), myPoint.getLongitude()), 15));
        }
        // Kept in a field because showRoadPaths later reads the boarding and alighting coordinates
        // from it.
        roadModel = (QueryRegularBusRoadCBBean.RlBean) getIntent().getSerializableExtra("roadModel");
        presenter = new RegularBusRoadListMapPresenter(this);
        showLoadingDialog();
        presenter.queryRoad(roadModel);
    }

    private void showLoadingDialog() {
        showProgress(getString(R.string.str_loading));
    }

    @Override
    public void regularBusToast(String message) {
        hideProgress();
        CustonBaseToast.CustonBaseToast(this, message, Toast.LENGTH_SHORT);
    }

    @Override
    public void showRoadCarInfo(String stationName, String seat, String distance, String arrivalTime, int type) {
        tv_station.setText(stationName);
        tv_distance.setText(distance);
        if (type == 1) {
            lin_time.setVisibility(View.VISIBLE);
            tv_time.setText("车辆已停止");
            tv_isvacancy.setText(seat);
        } else if (CommonUtils.isEmptyOrNullString(arrivalTime)) {
            lin_time.setVisibility(View.GONE);
        } else {
            lin_time.setVisibility(View.VISIBLE);
            tv_isvacancy.setText(seat);
            tv_time.setText("车" + arrivalTime + "到");
        }
    }

    @Override
    public void showRoadPaths(List<LatLng> latLngs, int direction, String roadName) {
        // Closes the loading dialog opened in onCreate. The title shows the road name even when no
        // points came back.
        hideProgress();
        tv_startaddre.setText(roadName);
        if (!latLngs.isEmpty()) {
            markerAndPaths.drawBusLine(latLngs);
            markerAndPaths.startAddreMarker(latLngs.get(0));
            markerAndPaths.endAddreMarker(latLngs.get(latLngs.size() - 1));
            markerAndPaths.zoomToSpanHalfMap(latLngs);
        }
        // Boarding and alighting markers are placed whether or not the line had points; missing
        // coordinates reach the helper as null.
        markerAndPaths.onAddMarkerView(toLatLng(roadModel.getOnAddLat(), roadModel.getOnAddLon()));
        markerAndPaths.onOffaddMarkerView(toLatLng(roadModel.getOffAddLat(), roadModel.getOffAddLon()));
        // 线路画好后开始查询线路上的车辆
        presenter.queryCarFirst();
    }

    /**
     * 线路模型中的坐标是字符串，缺少时返回null
     */
    private LatLng toLatLng(String lat, String lon) {
        // An empty or null value on either side gives null. Otherwise both strings are parsed as
        // doubles, and parseDouble throws NumberFormatException on non-numeric text.
        if (CommonUtils.isEmptyOrNullString(lat) || CommonUtils.isEmptyOrNullString(lon)) {
            return null;
        }
        return new LatLng(Double.parseDouble(lat), Double.parseDouble(lon));
    }

    @Override
    public void showRoadCarMarker(List<QueryRegularBusPositionCBBean.RlBean> mData, String busNo) {
        // Passes the whole vehicle list and the bus number to the helper in one call.
        markerAndPaths.drawRoadCarListForRoadListMap(mData, busNo);
    }

    @Override
    public View getInfoWindow(Marker marker) {
        View view = getLayoutInflater().inflate(R.layout.custom_info_window_lvse, null);
        markerAndPaths.render(marker, view);
        return view;
    }

    @Override
    public View getInfoContents(Marker marker) {
        return null;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.car_info_map_img_return) {
            finish();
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
        // The vehicle timer is held by a static singleton rather than by this activity, so it is
        // stopped here before the map view is destroyed.
        QueryRegualrBusRoadCar.getInstance().onStopQueryCarTimer();
        mapView.onDestroy();
    }
}
