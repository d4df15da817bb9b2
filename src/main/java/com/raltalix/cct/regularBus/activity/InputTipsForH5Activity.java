/*
 * Lets a user pick a boarding point, drop-off point or waypoint for a trip, and rejects any pick
 * that lies within 100 metres of the trip's other points. onCreate reads the selection mode, the
 * current boarding and drop-off points and the waypoint list from the launching intent. It also
 * sets up an AMap location client whose listener keeps the latest good fix. The client starts in
 * onResume only when location permissions are granted and GPS is on, stops in onPause and is
 * destroyed in onDestroy. Each way of choosing a point (search tip, map pick, my location) first
 * runs getWarningTips, then either posts an OnSelectedTravelPointEvent and hands on to the parent
 * class, or shows the warning as a toast.
 */
package com.raltalix.cct.regularBus.activity;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.help.Tip;
import com.raltalix.cct.base.utils.PermissionUtils;
import com.raltalix.cct.base.utils.ToastUtil;
import com.raltalix.cct.event.AddAddressEvent;
import com.raltalix.cct.event.GoToOfficialCarEvent;
import com.raltalix.cct.event.OnSelectedTravelPointEvent;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class InputTipsForH5Activity extends InputTipsActivity {

    /**
     * Comes from the "sign_boarding_breakout_point" extra. 1 checks a pick against downPoint, 2
     * checks it against upPoint, and any other value (0 when the extra is missing) checks it
     * against both and against the neighbouring waypoints.
     */
    private int mode;
    private LatLonPoint upPoint;
    private LatLonPoint downPoint;
    private List<GoToOfficialCarEvent> waypointList;
    private AMapLocationClient locationClient = null;
    private AMapLocationClientOption locationOption = null;
    /**
     * Most recent fix whose error code was 0; it stays null until the first successful fix, and
     * failed fixes never overwrite it.
     */
    private AMapLocation aMapLocation = null;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mode = getIntent().getIntExtra("sign_boarding_breakout_point", 0);
        upPoint = getIntent().getParcelableExtra("point1");
        downPoint = getIntent().getParcelableExtra("point2");
        waypointList = (List<GoToOfficialCarEvent>) getIntent().getSerializableExtra("waypointList");
        // Must run here, before onResume and onPause, because both use locationClient without a
        // null check.
        initLocation();
    }

    protected void onResume() {
        super.onResume();
        // Starts location only when both location permissions are granted and GPS is open;
        // otherwise aMapLocation keeps any earlier fix or stays null.
        onResumeStartLocation();
    }

    @Override
    protected void onPause() {
        super.onPause();
        stopLocation();
    }

    @Override
    protected void onDestroy() {
        if (locationClient != null) {
            locationClient.onDestroy();
            locationClient = null;
        }
        super.onDestroy();
    }

    @Override
    public void returnResult(Tip tip) {
        // An empty warning means the point passed every distance check; the event is posted before
        // the parent's returnResult runs.
        String warning = getWarningTips(tip.getPoint().getLatitude(), tip.getPoint().getLongitude());
        if (TextUtils.isEmpty(warning)) {
            EventBus.getDefault().post(new OnSelectedTravelPointEvent(tip.getPoint(), tip.getName(), tip.getAddress(), tip.getAdcode()));
            super.returnResult(tip);
        } else {
            ToastUtil.show(this, warning);
        }
    }

    @Override
    public void handleMapChooseLocation(AddAddressEvent addAddressEvent) {
        // Same check and order as returnResult, using the map-picked POI's coordinates, title,
        // area name and area code.
        String warning = getWarningTips(addAddressEvent.getPoiItem().getLatLonPoint().getLatitude(), addAddressEvent.getPoiItem().getLatLonPoint().getLongitude());
        if (TextUtils.isEmpty(warning)) {
            EventBus.getDefault().post(new OnSelectedTravelPointEvent(addAddressEvent.getPoiItem().getLatLonPoint(), addAddressEvent.getPoiItem().getTitle(), addAddressEvent.getPoiItem().getAdName(), addAddressEvent.getPoiItem().getAdCode()));
            super.handleMapChooseLocation(addAddressEvent);
        } else {
            ToastUtil.show(this, warning);
        }
    }

    @Override
    protected void onSelectMyLocation() {
        if (aMapLocation != null) {

            String warning = getWarningTips(aMapLocation.getLatitude(), aMapLocation.getLongitude());
            if (TextUtils.isEmpty(warning)) {
                // The POI name of the fix is prefixed with "我的位置:" (my location).
                EventBus.getDefault().post(new OnSelectedTravelPointEvent(new LatLonPoint(aMapLocation.getLatitude(), aMapLocation.getLongitude()), "我的位置:" + aMapLocation.getPoiName(), aMapLocation.getAddress(), aMapLocation.getAdCode()));
                super.onSelectMyLocation();
            } else {
                ToastUtil.show(this, warning);
            }
        } else {
            // With no fix yet no distance check is possible, so the parent runs first and then an
            // event with all four fields null is posted; listeners must accept a null point and
            // null text.
            super.onSelectMyLocation();
            EventBus.getDefault().post(new OnSelectedTravelPointEvent(null, null, null, null));
        }
    }

    /**
     * Returns an empty string when the point is acceptable, or else the first warning found. A
     * point counts as the same as another when calcMil gives under 100 metres, and reference
     * points that are null are skipped.
     */
    private String getWarningTips(double latitude, double longitude) {

        String warning = "";
        if (mode == 1) {
            if (downPoint != null) {
                double distance = calcMil(downPoint.getLatitude(), downPoint.getLongitude(), latitude, longitude);
                if (distance < 100) {
                    warning = "起点和终点不能相同";
                    return warning;
                }
            }
            if (waypointList != null && waypointList.size() > 0) {
                // Reached only when the drop-off check passed, so the waypoint text can replace
                // only an empty warning.
                warning = stationComparedWaypoint(latitude, longitude, warning);
            }
        } else if (mode == 2) {
            //先判断终点
            if (upPoint != null) {
                double distance = calcMil(upPoint.getLatitude(), upPoint.getLongitude(), latitude, longitude);
                if (distance < 100) {
                    warning = "终点和起点不能相同";
                    return warning;
                }
            }
            if (waypointList != null && waypointList.size() > 0) {
                warning = stationComparedWaypoint(latitude, longitude, warning);
            }
        } else {
            if (downPoint != null) {
                double distance = calcMil(downPoint.getLatitude(), downPoint.getLongitude(), latitude, longitude);
                if (distance < 100) {
                    warning = "不能与下车点重复";
                    return warning;
                }
            }
            if (upPoint != null) {
                double distance = calcMil(upPoint.getLatitude(), upPoint.getLongitude(), latitude, longitude);
                if (distance < 100) {
                    warning = "不能与上车点重复";
                    return warning;
                }
            }
            // In waypoint mode each selected entry is compared only with its immediate neighbours
            // in the list, not with every waypoint. For example, with three waypoints and the
            // middle one selected, indices 0 and 2 are checked.
            if (waypointList != null && waypointList.size() > 0) {
                for (int i = 0; i < waypointList.size(); i++) {
                    if (waypointList.get(i).isSel()) {
                        if (waypointList.size() == 1) {
                            // A lone waypoint has no neighbours, so when it is the selected one
                            // the pick is accepted with no further checks.
                            return "";
                        } else if (waypointList.size() > 1) {
                            int lastIndex = i - 1;
                            int nextIndex = i + 1;
                            // Neighbours whose latitude or longitude is not positive are treated
                            // as unset and skipped.
                            if (lastIndex >= 0 && waypointList.get(lastIndex).getViapointlat() > 0 && waypointList.get(lastIndex).getViapointlon() > 0) {
                                double lastDes = calcMil(waypointList.get(lastIndex).getViapointlat(), waypointList.get(lastIndex).getViapointlon(), latitude, longitude);
                                if (lastDes < 100) {
                                    warning = "不能与上一个途经点重复";
                                    return warning;
                                }
                            }
                            if (waypointList.size() > nextIndex && waypointList.get(nextIndex).getViapointlat() > 0 && waypointList.get(nextIndex).getViapointlon() > 0) {
                                double nextDes = calcMil(waypointList.get(nextIndex).getViapointlat(), waypointList.get(nextIndex).getViapointlon(), latitude, longitude);
                                if (nextDes < 100) {
                                    warning = "不能与下一个途经点重复";
                                    return warning;
                                }
                            }
                        }
                    }
                }
            }
        }

        return warning;
    }

    /**
     * Compares the point with every waypoint. A match sets the warning only while upPoint is
     * non-null, and the loop does not stop at the first match. When nothing is near, the passed-in
     * warning is returned unchanged.
     */
    private String stationComparedWaypoint(double latitude, double longitude, String warning) {
        for (GoToOfficialCarEvent event : waypointList) {
            double distance = calcMil(event.getViapointlat(), event.getViapointlon(), latitude, longitude);
            if (upPoint != null && distance < 100) {
                warning = "不能与途经点重复";
            }
        }
        return warning;
    }

    private void onResumeStartLocation(){
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED &&
                ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED &&
                PermissionUtils.getInstance().isGPSOpen(InputTipsForH5Activity.this)) {
            startLocation();
        }
    }

    private AMapLocationClientOption getDefaultOption(){
        AMapLocationClientOption mOption = new AMapLocationClientOption();
        mOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);//设置定位模式为高精度
        mOption.setGpsFirst(true);//设置gps优先
        mOption.setHttpTimeOut(30000);//设置网络请求超时时间
        mOption.setInterval(2000);//设置定位间隔
        mOption.setNeedAddress(true);//设置返回逆地理地址信息
        mOption.setOnceLocation(false);//设置持续定位
        mOption.setOnceLocationLatest(false);//设置不等待wifi刷新
        // setLocationProtocol is a static call, so it sets the protocol for the class as a whole
        // rather than only for mOption.
        AMapLocationClientOption.setLocationProtocol(AMapLocationClientOption.AMapLocationProtocol.HTTP);//设置网络请求的协议
        mOption.setSensorEnable(false);//设置不使用传感器
        mOption.setWifiScan(true); //设置开启wifi扫描
        mOption.setLocationCacheEnable(false); //设置不使用缓存定位
        return mOption;
    }

    private void initLocation(){
        locationClient = new AMapLocationClient(getApplicationContext());
        locationOption = getDefaultOption();
        locationClient.setLocationOption(locationOption);
        locationClient.setLocationListener(new AMapLocationListener() {
            @Override
            public void onLocationChanged(AMapLocation amapLocation) {
                if (amapLocation != null) {
                    if (amapLocation.getErrorCode() == 0) {
                        aMapLocation = amapLocation;
                    }
                }
            }
        });
    }

    private void startLocation(){
        // The option is reapplied and the client stopped before starting, so each resume restarts
        // continuous updates with the same settings.
        locationClient.setLocationOption(locationOption);
        locationClient.stopLocation();
        locationClient.startLocation();
    }

    private void stopLocation(){
        locationClient.stopLocation();
    }

    /**
     * Haversine great-circle distance in metres on a sphere of radius 6378137 m. For example, two
     * points 0.001 degrees of latitude apart give a = 1.745e-5 rad and s ≈ a, which times 6378137
     * is about 111 m, just above the 100 m threshold used by getWarningTips.
     */
    private static double calcMil(double lat1, double lng1, double lat2, double lng2){
        double EARTH_R = 6378137.0;
        double radLat1 = (lat1 * 3.1415926535898 / 180.0);
        double radLat2 = (lat2 * 3.1415926535898 / 180.0);
        double radLng1 = (lng1 * 3.1415926535898 / 180.0);
        double radLng2 = (lng2 * 3.1415926535898 / 180.0);
        // Takes absolute differences; since the sine terms are squared, signed differences would
        // give the same result.
        double a = radLat1 > radLat2 ? radLat1 - radLat2 : radLat2 - radLat1;
        double b = radLng1 > radLng2 ? radLng1 - radLng2 : radLng2 - radLng1;
        double s = 2 * Math.asin(Math.sqrt(Math.pow(Math.sin(a / 2), 2.0) + Math.cos(radLat1) * Math.cos(radLat2) * Math.pow(Math.sin(b / 2), 2.0)));
        s = s * EARTH_R;
        return s;
    }
}
