/*
 * Shows the driving route of an official car on an AMap map, from a start point through waypoints
 * to an end point. onCreate turns the serialized "lng,lat" strings from the intent into
 * LatLonPoints held in openOfficalCarMapModel, then prepares the map and starts an asynchronous
 * drive route search. onDriveRouteSearched draws the first returned path, writes its total
 * distance and time, and places start, end and waypoint markers. A loading overlay covers the
 * screen from creation until that callback runs. The MapView's lifecycle is forwarded from the
 * activity's own callbacks.
 */
package com.raltalix.cct.officialCars.activitys;

import android.graphics.Color;
import android.location.Location;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.BusRouteResult;
import com.amap.api.services.route.DrivePath;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.DriveStep;
import com.amap.api.services.route.RideRouteResult;
import com.amap.api.services.route.RouteSearch;
import com.amap.api.services.route.TMC;
import com.amap.api.services.route.WalkRouteResult;
import com.raltalix.cct.R;
import com.raltalix.cct.base.app.TccBaseActivity;
import com.raltalix.cct.base.utils.CommonUtils;
import com.raltalix.cct.main.models.OpenOfficalCarMapModel;
import com.raltalix.cct.main.models.StringOpenOfficalCarMapModel;
import com.raltalix.cct.officialCars.customs.StaticLoadingAnimation;
import com.raltalix.cct.regularBus.manger.CommonLocationManger;
import com.raltalix.cct.regularBus.utils.RegularBusMarkerAndPaths;

import java.util.ArrayList;
import java.util.List;

/**
 * 公务车路线地图
 */
public class OfficialCarsRouteMapInfoActivity extends TccBaseActivity implements View.OnClickListener,
        AMap.OnMarkerClickListener, AMap.InfoWindowAdapter, RouteSearch.OnRouteSearchListener {

    private AMap aMap;
    //声明自定义地图组件
    private MapView mapView;
    //初始化路线搜索
    private RouteSearch routeSearch;
    //声明返回按钮
    private ImageView img_return;
    /**
     * Draws the polyline and markers; recreated on every initMap call, so it always holds the
     * current aMap.
     */
    private RegularBusMarkerAndPaths markerAndPaths;
    /**
     * Parsed coordinates, filled in onCreate before initMap reads them for the query and
     * onDriveRouteSearched reads them for markers.
     */
    private OpenOfficalCarMapModel openOfficalCarMapModel;
    private RelativeLayout rl_distance;
    private TextView tv_distance, tv_time;
    private RelativeLayout rel_loading;
    private ImageView img_loading;
    private StaticLoadingAnimation staticLoadingAnimation;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.official_cars_route_map_info_activity);
        img_loading = (ImageView) getView(R.id.official_cars_route_map_info_img_loading);
        rel_loading = (RelativeLayout) getView(R.id.official_cars_route_map_info_rel_loading);
        // The animation starts before parsing and searching, and only stopLoadingView in the route
        // callback hides it.
        staticLoadingAnimation = new StaticLoadingAnimation(14);
        staticLoadingAnimation.setDuration(1400);
        startLoadingView();
        StringOpenOfficalCarMapModel stringOpenOfficalCarMapModel = (StringOpenOfficalCarMapModel)
                getIntent().getSerializableExtra("openOfficalCarMapModel");
        // Strings are "longitude,latitude", so index 1 goes in as latitude. Example:
        // "116.40,39.90" becomes latitude 39.90, longitude 116.40. A string without a comma throws
        // ArrayIndexOutOfBoundsException, and a non-number throws NumberFormatException.
        String[] beginCoordinates = stringOpenOfficalCarMapModel.getBeginCoordinates().split(",");
        LatLonPoint lp = new LatLonPoint(Double.parseDouble(beginCoordinates[1]), Double.parseDouble(beginCoordinates[0]));

        String[] endCoordinates = stringOpenOfficalCarMapModel.getEndCoordinates().split(",");
        LatLonPoint lp2 = new LatLonPoint(Double.parseDouble(endCoordinates[1]), Double.parseDouble(endCoordinates[0]));
        List<LatLonPoint> latLonPoints = new ArrayList<>();
        // Each waypoint is parsed the same way and kept in order, since the drive query passes
        // through them in list order.
        for (int i = 0; i < stringOpenOfficalCarMapModel.getList().size(); i++) {
            String str = stringOpenOfficalCarMapModel.getList().get(i);
            String[] Coordinates = str.split(",");
            LatLonPoint lp3 = new LatLonPoint(Double.parseDouble(Coordinates[1]), Double.parseDouble(Coordinates[0]));
            latLonPoints.add(lp3);

        }
        openOfficalCarMapModel = new OpenOfficalCarMapModel();
        openOfficalCarMapModel.setBeginCoordinates(lp);
        openOfficalCarMapModel.setEndCoordinates(lp2);
        openOfficalCarMapModel.setList(latLonPoints);
        mapView = (MapView) getView(R.id.official_cars_route_map_info_map_view);
        // The MapView must get onCreate with the saved state before getMap is called in initMap.
        mapView.onCreate(savedInstanceState);
        initView();
        initMap();
    }

    private void initView() {
        img_return = (ImageView) getView(R.id.official_cars_route_map_info_img_return);
        img_return.setOnClickListener(this);

        rl_distance = (RelativeLayout) getView(R.id.official_cars_route_map_info_rl_distance);
        tv_distance = (TextView) getView(R.id.official_cars_route_map_info_tv_distance);
        tv_time = (TextView) getView(R.id.official_cars_route_map_info_tv_time);

    }

    private void initMap() {
        // Map settings and listeners are set only while aMap is unset, so a later call reuses the
        // existing configuration.
        if (aMap == null) {
            aMap = mapView.getMap();
            UiSettings uiSettings = aMap.getUiSettings();
            uiSettings.setZoomControlsEnabled(false);
            uiSettings.setCompassEnabled(false);
            uiSettings.setMyLocationButtonEnabled(false);
            uiSettings.setRotateGesturesEnabled(false);
            uiSettings.setTiltGesturesEnabled(false);
            aMap.setOnMarkerClickListener(this);
            aMap.setInfoWindowAdapter(this);
            myLocationStyle();
        }
        markerAndPaths = new RegularBusMarkerAndPaths(this, aMap);
        routeSearch = new RouteSearch(this);
        routeSearch.setRouteSearchListener(this);
        RouteSearch.FromAndTo fromAndTo = new RouteSearch.FromAndTo(openOfficalCarMapModel.getBeginCoordinates()
                , openOfficalCarMapModel.getEndCoordinates());
        RouteSearch.DriveRouteQuery query = new RouteSearch.DriveRouteQuery(fromAndTo, 0,
                openOfficalCarMapModel.getList(), null, "");// 第一个参数表示路径规划的起点和终点，第二个参数表示驾车模式，第三个参数表示途经点，第四个参数表示避让区域，第五个参数表示避让道路
        // The result comes back through onDriveRouteSearched; until then the loading overlay stays
        // visible.
        routeSearch.calculateDriveRouteAsyn(query);// 异步路径规划驾车模式查询
    }
    public LatLng convertToLatLng(LatLonPoint latLonPoint) {
        return new LatLng(latLonPoint.getLatitude(), latLonPoint.getLongitude());
    }

    /**
     * Sets up the user-location dot with transparent circle border and fill. The icon and type are
     * set after the first setMyLocationStyle call, and the style is applied a second time to hand
     * those changes to the map. The camera is then moved to the user location from
     * CommonLocationManger at zoom level 16.
     */
    public void myLocationStyle() {
        MyLocationStyle myLocationStyle = new MyLocationStyle();// 初始化定位蓝点样式类
        myLocationStyle.interval(5000); // 设置连续定位模式下的定位间隔，只在连续定位模式下生效，单次定位模式下不会生效。单位为毫秒。
        myLocationStyle.anchor(Math.abs(0.5f), Math.abs(0.5f));
        myLocationStyle.strokeColor(Color.argb(0, 0, 0, 0));// 设置圆形的边框颜色
        myLocationStyle.radiusFillColor(Color.argb(0, 0, 0, 0));// 设置圆形的填充颜色
        aMap.setMyLocationStyle(myLocationStyle);
        aMap.setMyLocationEnabled(true);// 启用定位蓝点
        myLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromResource(R.mipmap.img_user_mylocaition));
        myLocationStyle.myLocationType(5);
        aMap.setMyLocationStyle(myLocationStyle);
        aMap.setOnMyLocationChangeListener(new AMap.OnMyLocationChangeListener() {
            @Override
            public void onMyLocationChange(final Location location) {
            }
        });

        CameraUpdate cameraUpdate = CameraUpdateFactory
                .newLatLngZoom(new LatLng(CommonLocationManger.getIntance().getUserLocation().getLatitude(),
                        CommonLocationManger.getIntance().getUserLocation().getLongitude()), 16);
        aMap.animateCamera(cameraUpdate);

    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.official_cars_route_map_info_img_return:
                finish();
                break;
        }

    }
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    /**
     * 方法必须重写
     */
    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
    }

    /**
     * 方法必须重写
     */
    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
    }

    /**
     * 方法必须重写
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
    }
    @Override
    public void onDriveRouteSearched(DriveRouteResult driveRouteResult, int errorCode) {
        // Clears every overlay, including the location camera's earlier state markers, before
        // drawing the route. This runs whatever the result code.
        aMap.clear();
        // Only code 1000 with a non-empty path list draws anything. Every other outcome skips
        // straight to hiding the loader.
        if (errorCode == 1000) {
            if (driveRouteResult != null && driveRouteResult.getPaths() != null) {
                if (driveRouteResult.getPaths().size() > 0) {
                    // Only the first suggested path is shown.
                    final DrivePath drivePath = driveRouteResult.getPaths()
                            .get(0);
                    if (drivePath == null) {
                        return;
                    }
                    List<LatLng> showSite = new ArrayList<>();
                    List<TMC> list = new ArrayList<>();
                    float allDiantaces = 0;
                    float allTimes = 0;
                    // Step polylines are joined in step order into one point list, and each step's
                    // distance and duration are added to the totals. Example: steps of 1200.5 and
                    // 300 in distance sum to 1500.5.
                    for (DriveStep driveStep : drivePath.getSteps()) {
                        List<LatLonPoint> latLonPoints = driveStep.getPolyline();
                        list.addAll(driveStep.getTMCs());
                        allDiantaces = allDiantaces + driveStep.getDistance();
                        allTimes = allTimes + driveStep.getDuration();
                        for (LatLonPoint latLonPoint : latLonPoints) {
                            LatLng latLng = convertToLatLng(latLonPoint);
                            showSite.add(latLng);
                        }

                    }

                    markerAndPaths.drawBusLine(showSite);
                    // After fitting the camera to the route, zoomOut backs off one level so the
                    // ends are not at the screen edge.
                    markerAndPaths.zoomToSpan(showSite);
                    aMap.moveCamera(CameraUpdateFactory.zoomOut());
                    rl_distance.setVisibility(View.VISIBLE);
                    // Totals are cast to int, which drops fractions before formatting; the
                    // distance text carries its own unit (m or km).
                    tv_distance.setText("全程" + CommonUtils.getDiantaces((int) allDiantaces));
                    tv_time.setText("大约需要" + CommonUtils.getTimesNoSecond((int) allTimes));
                    // Markers are added after the polyline so they draw on top. The waypoints are
                    // converted from the model again because showSite holds the route's polyline
                    // points, not the waypoints.
                    markerAndPaths.startAddreMarker(convertToLatLng(openOfficalCarMapModel.getBeginCoordinates()));
                    markerAndPaths.endAddreMarker(convertToLatLng(openOfficalCarMapModel.getEndCoordinates()));
                    List<LatLng> latLngs = new ArrayList<>();
                    for(LatLonPoint latLonPoint:openOfficalCarMapModel.getList()){
                        latLngs.add(convertToLatLng(latLonPoint));
                    }
                    markerAndPaths.showDrawRouteSite(latLngs);

                }
            }
        }
        // Reached for every result code, so the overlay is hidden even when no route was drawn.
        stopLoadingView();
    }
    private void startLoadingView() {
        img_loading.startAnimation(staticLoadingAnimation);
        rel_loading.setVisibility(View.VISIBLE);
    }
    private void stopLoadingView() {
        img_loading.clearAnimation();
        rel_loading.setVisibility(View.GONE);
    }
    @Override
    public void onBusRouteSearched(BusRouteResult busRouteResult, int i) {

    }

    @Override
    public void onRideRouteSearched(RideRouteResult rideRouteResult, int i) {

    }

    @Override
    public void onWalkRouteSearched(WalkRouteResult walkRouteResult, int i) {

    }

    /**
     * Returning null from both adapter methods leaves AMap to use its default info window.
     */
    @Override
    public View getInfoWindow(Marker marker) {
        return null;
    }

    @Override
    public View getInfoContents(Marker marker) {
        return null;
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        // Returning false lets AMap's default marker-click handling run.
        return false;
    }}
