/*
 * Follows a booked bus ride on a map: the route, the car's live position and street address, its
 * time and distance to the boarding point, and the driver. The ride model from the intent goes to
 * the presenter, which loads the order and sends data back through the IRegularBusMap callbacks.
 * Buttons let the user phone the driver, cancel the order after a confirm dialog, report that they
 * are on board, or start an arrival reminder. The reminder is run by the RegularBusYouRemind
 * singleton, which calls back through StopYouRemind to re-enable the button. onDestroy stops the
 * presenter's bus timer and forwards the map lifecycle.
 */
package com.raltalix.cct.regularBus.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.raltalix.cct.R;
import com.raltalix.cct.base.app.TccBaseActivity;
import com.raltalix.cct.base.customView.CustonBaseToast;
import com.raltalix.cct.base.utils.CommonUtils;
import com.raltalix.cct.regularBus.common.RebularBusEnum;
import com.raltalix.cct.regularBus.interfaces.IRegularBusMap;
import com.raltalix.cct.regularBus.manger.CommonLocationManger;
import com.raltalix.cct.regularBus.persenter.RegularBusMapPresenter;
import com.raltalix.cct.regularBus.utils.RegularBusMarkerAndPaths;
import com.raltalix.cct.regularBus.utils.RegularBusYouRemind;
import com.raltalix.cct.regularBus.utils.ReverseGeocodingUtils;
import com.raltalix.cct.taxi.custonview.OrderCommonDialog;

import raltalix.beans.callbackbeans.apollo.QueryBusByBusNoCBBean;
import raltalix.beans.callbackbeans.apollo.QueryRoadPointByIdCBBean;
import raltalix.beans.callbackbeans.hera.UserQueryFreeRideListCBBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 班车行程地图：线路、车辆实时位置和到上车点的时间距离；可联系司机、取消订单、确认已上车，
 * 以及车辆快到上车点时的到站提醒
 */
public class RegularBusMapActivity extends TccBaseActivity implements IRegularBusMap, View.OnClickListener,
        AMap.InfoWindowAdapter, RegularBusYouRemind.StopYouRemind {

    /**
     * The AMap view; every lifecycle callback of this activity is forwarded to it below.
     */
    private MapView mapView;
    private RegularBusMarkerAndPaths markerAndPaths;
    private RegularBusMapPresenter presenter;
    private TextView tv_title, tv_driver, tv_time_distance, tv_bus_address, tv_got_on, tv_remind;
    /**
     * The ride from the intent; startYouRemind reads the start coordinates, car number, direction
     * and road id from it.
     */
    private UserQueryFreeRideListCBBean freeRide;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_regularbus_map);
        mapView = (MapView) getView(R.id.regularbus_map_view);
        // MapView must get onCreate with the saved state before getMap is called.
        mapView.onCreate(savedInstanceState);
        ((ImageView) getView(R.id.regularbus_map_img_return)).setOnClickListener(this);
        tv_title = (TextView) getView(R.id.regularbus_map_tv_title);
        tv_driver = (TextView) getView(R.id.regularbus_map_tv_driver);
        tv_time_distance = (TextView) getView(R.id.regularbus_map_tv_time_distance);
        tv_bus_address = (TextView) getView(R.id.regularbus_map_tv_bus_address);
        tv_got_on = (TextView) getView(R.id.regularbus_map_tv_got_on);
        tv_got_on.setOnClickListener(this);
        tv_remind = (TextView) getView(R.id.regularbus_map_tv_remind);
        tv_remind.setOnClickListener(this);
        getView(R.id.regularbus_map_tv_phone).setOnClickListener(this);
        getView(R.id.regularbus_map_tv_cancel).setOnClickListener(this);

        AMap aMap = mapView.getMap();
        aMap.getUiSettings().setZoomControlsEnabled(false);
        aMap.getUiSettings().setRotateGesturesEnabled(false);
        // The helper's markers take their info windows from getInfoWindow below.
        aMap.setInfoWindowAdapter(this);
        markerAndPaths = new RegularBusMarkerAndPaths(this, aMap);

        presenter = new RegularBusMapPresenter(this);
        freeRide = (UserQueryFreeRideListCBBean) getIntent().getSerializableExtra("freeRideModel");
        // The ride must be set before queryOrderDetail, since the query is for this ride.
        presenter.setFreeRideInfo(freeRide);
        presenter.queryOrderDetail();
    }

    @Override
    public void showBusLine(int direction, QueryRoadPointByIdCBBean.DataBean.RModelBean rModel) {
        tv_title.setText(rModel.getRoadName());
        List<LatLng> points = new ArrayList<>();
        // A null point list is treated as empty: the title is still set, but nothing is drawn.
        if (rModel.getPoints() != null) {
            for (QueryRoadPointByIdCBBean.DataBean.RModelBean.PointBean point : rModel.getPoints()) {
                points.add(new LatLng(point.getLatitude(), point.getLongitude()));
            }
        }
        if (!points.isEmpty()) {
            markerAndPaths.drawBusLine(points);
            // The first point gets the start marker and the last the end marker; a single point
            // puts both markers on the same spot.
            markerAndPaths.startAddreMarker(points.get(0));
            markerAndPaths.endAddreMarker(points.get(points.size() - 1));
            markerAndPaths.zoomToSpanHalfMap(points);
        }
    }

    @Override
    public void showDrawBusLine(QueryBusByBusNoCBBean.DataBean.BusPosBean.AttrsBean attrs) {
        // Places the car marker at the reported position, labelled with the bus number.
        markerAndPaths.carLocationMarker(new LatLng(attrs.getLatitude(), attrs.getLongitude()), attrs.getBusno());
    }

    @Override
    public void busMapToast(String toast) {
        CustonBaseToast.CustonBaseToast(this, toast, Toast.LENGTH_SHORT);
    }

    @Override
    public void closeCurrentActivity() {
        finish();
    }

    @Override
    public void timeAndDistanceShow(RebularBusEnum.dataShowType type, int time, int data) {
        // Only DATA_VISIBLE shows the text; every other type hides it. data is formatted as a
        // distance and time as a duration without seconds.
        if (type == RebularBusEnum.dataShowType.DATA_VISIBLE) {
            tv_time_distance.setVisibility(View.VISIBLE);
            tv_time_distance.setText("车辆距上车点" + CommonUtils.getDiantaces(data) + "，约" + CommonUtils.getTimesNoSecond(time));
        } else {
            tv_time_distance.setVisibility(View.GONE);
        }
    }

    @Override
    public void showDriverNameShow(String busNoReal, String driverName) {
        tv_driver.setText(busNoReal + "  " + driverName);
    }

    @Override
    public void haveGotOnTheBusSucceed() {
        tv_got_on.setText("已上车");
        // Disabled so the user cannot report boarding twice.
        tv_got_on.setEnabled(false);
    }

    @Override
    public void geoCodeSearch(double latitude, double longitude) {
        // The address comes back asynchronously from the AMap reverse geocoder.
        ReverseGeocodingUtils.getInstance().getAddress(this, new LatLonPoint(latitude, longitude),
                new ReverseGeocodingUtils.SetGeocodeListener() {
                    @Override
                    public void onGeocodeListener(RegeocodeResult result, int rCode) {
                        // 1000 is AMap's success code; on any other result the label keeps its
                        // previous text.
                        if (rCode == 1000 && result != null && result.getRegeocodeAddress() != null) {
                            tv_bus_address.setText("车辆位置：" + result.getRegeocodeAddress().getFormatAddress());
                        }
                    }
                });
    }

    private void cancelOrderDialog() {
        // Confirming closes the dialog and asks the presenter to cancel; the other button only
        // closes it.
        final OrderCommonDialog dialog = new OrderCommonDialog(this);
        dialog.show();
        dialog.setDialogTitel("温馨提示");
        dialog.setDialogContent("您确定要取消订单吗?");
        dialog.setCancelFalse("暂不取消");
        dialog.setCancelTrueText("确定取消");
        dialog.setOrderListener(new OrderCommonDialog.CancelOrderListener() {
            @Override
            public void cancelTrue() {
                dialog.dismissDialogs();
                presenter.userCanecelOrder();
            }

            @Override
            public void cancelFalse() {
                dialog.dismissDialogs();
            }
        });
    }

    /**
     * 到站提醒：查出上车点的地址后，每分钟查一次车辆离上车点的距离，2公里内时弹窗、震动并语音播报
     */
    private void startYouRemind() {
        // The button is disabled first, so repeated taps cannot start a second reminder while one
        // runs; it comes back through onStopYouRemind or onStopHasArrived.
        tv_remind.setEnabled(false);
        tv_remind.setText("提醒中");
        // The start coordinates are strings; a blank or non-numeric value makes Double.parseDouble
        // throw before any search starts.
        final double lat = Double.parseDouble(freeRide.getStartAddLat());
        final double lon = Double.parseDouble(freeRide.getStartAddLon());
        GeocodeSearch search = new GeocodeSearch(this);
        search.setOnGeocodeSearchListener(new GeocodeSearch.OnGeocodeSearchListener() {
            @Override
            public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
                String boarding = rCode == 1000 && result != null && result.getRegeocodeAddress() != null
                        ? result.getRegeocodeAddress().getFormatAddress() : "";
                RegularBusYouRemind youRemind = RegularBusYouRemind.getInstance();
                youRemind.onSetYouRemindContext(freeRide.getCarNo(), tv_title.getText().toString(), boarding);
                youRemind.setClickStopYouRemind(RegularBusMapActivity.this);
                // Note the order: longitude comes before latitude here. The car number is passed
                // twice and the direction is sent as a string.
                youRemind.onStartYouRemind(RegularBusMapActivity.this, freeRide.getCarNo(), lon, lat, freeRide.getCarNo(),
                        freeRide.getDir() + "", freeRide.getRoadId(), CommonLocationManger.getIntance().getUserLocation().getCityId() + "");
            }

            @Override
            public void onGeocodeSearched(GeocodeResult result, int rCode) {
            }
        });
        // Reverse geocodes the boarding point within a 200 metre radius, taking the input as AMap
        // coordinates.
        search.getFromLocationAsyn(new RegeocodeQuery(new LatLonPoint(lat, lon), 200, "autonavi"));
    }

    @Override
    public void onStopYouRemind() {
        tv_remind.setEnabled(true);
        tv_remind.setText("到站提醒");
    }

    @Override
    public void onStopHasArrived() {
        tv_remind.setEnabled(true);
        tv_remind.setText("到站提醒");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.regularbus_map_tv_remind:
                startYouRemind();
                break;
            case R.id.regularbus_map_img_return:
                finish();
                break;
            case R.id.regularbus_map_tv_phone:
                String phone = presenter.getDriverPhone();
                // Both null and empty numbers give a toast, not a dial intent.
                if (CommonUtils.isEmptyOrNullString(phone)) {
                    busMapToast("暂无司机电话");
                } else {
                    startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone)));
                }
                break;
            case R.id.regularbus_map_tv_cancel:
                cancelOrderDialog();
                break;
            case R.id.regularbus_map_tv_got_on:
                // The button changes only when the presenter calls haveGotOnTheBusSucceed.
                presenter.haveGotOnTheBusSubmit();
                break;
            default:
                break;
        }
    }

    @Override
    public View getInfoWindow(Marker marker) {
        // A new view is inflated for each marker whose window opens, and the helper fills it.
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
        // Stops the presenter's bus position timer, so it no longer updates views of a destroyed
        // activity.
        presenter.stopQueryBusTimer();
        mapView.onDestroy();
    }
}
