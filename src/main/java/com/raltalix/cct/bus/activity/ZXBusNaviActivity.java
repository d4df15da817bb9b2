/*
 * Runs walking navigation between two points passed in the launching intent, with spoken guidance.
 * gotoNaviActivity packs the points as extras, and onCreate copies them into mNaviStart and
 * mNaviEnd. onCreate also sets up the speech synthesizer and the map view and registers the
 * activity with the navigation engine. The engine then drives everything through callbacks:
 * successful initialization requests a walking route, a computed route starts GPS navigation, and
 * each guidance text is handed to the synthesizer. Most listener callbacks are left empty.
 */
package com.raltalix.cct.bus.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.Toast;

import com.amap.api.navi.AMapNavi;
import com.amap.api.navi.AMapNaviListener;
import com.amap.api.navi.AMapNaviView;
import com.amap.api.navi.AMapNaviViewListener;
import com.amap.api.navi.model.AMapLaneInfo;
import com.amap.api.navi.model.AMapNaviCameraInfo;
import com.amap.api.navi.model.AMapNaviCross;
import com.amap.api.navi.model.AMapNaviInfo;
import com.amap.api.navi.model.AMapNaviLocation;
import com.amap.api.navi.model.AMapNaviTrafficFacilityInfo;
import com.amap.api.navi.model.AMapServiceAreaInfo;
import com.amap.api.navi.model.AimLessModeCongestionInfo;
import com.amap.api.navi.model.AimLessModeStat;
import com.amap.api.navi.model.NaviInfo;
import com.amap.api.navi.model.NaviLatLng;
import com.amap.api.services.core.LatLonPoint;
import com.autonavi.tbt.TrafficFacilityInfo;
import com.raltalix.cct.R;
import com.raltalix.cct.base.app.TccBaseActivity;
import com.raltalix.cct.regularBus.utils.SynthesizerUtils;

public class ZXBusNaviActivity extends TccBaseActivity implements AMapNaviViewListener, AMapNaviListener {

    private AMapNaviView mAMapNaviView;
    private AMapNavi mAMapNavi;
    /**
     * Start and end begin as fresh NaviLatLng objects. If either extra is missing, initData leaves
     * both unchanged and the route request in onInitNaviSuccess uses these defaults.
     */
    private NaviLatLng mNaviStart = new NaviLatLng();
    private NaviLatLng mNaviEnd = new NaviLatLng();

    /**
     * Static entry point for launching this screen. The extra keys must match the ones initData
     * reads, and both points travel through the intent as parcelables.
     */
    public static void gotoNaviActivity(Context context, LatLonPoint startpoint, LatLonPoint endpoint) {
        Intent intent = new Intent(context, ZXBusNaviActivity.class);
        intent.putExtra("startPoint", startpoint);
        intent.putExtra("endPoint", endpoint);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("步行导航");
        setBaseContentView(R.layout.activity_zxbus_navi);
        // initData runs before the navigation listener is registered below, so the coordinates are
        // already set by the time onInitNaviSuccess can request a route.
        initData();
        SynthesizerUtils.getInstance().init();
        mAMapNaviView = (AMapNaviView) findViewById(R.id.navimap);
        // The map view needs the activity's lifecycle forwarded by hand: onCreate here, then
        // onResume, onPause and onDestroy in the matching overrides below.
        mAMapNaviView.onCreate(savedInstanceState);
        mAMapNaviView.setAMapNaviViewListener(this);
        mAMapNaviView.setNaviMode(1);
        // The navigation engine comes from getInstance with the application context, so it is not
        // tied to this activity. The listener added next therefore has to be removed again in
        // onDestroy.
        mAMapNavi = AMapNavi.getInstance(getApplicationContext());
        mAMapNavi.addAMapNaviListener(this);
    }

    private void initData() {
        Intent intent = getIntent();
        LatLonPoint start = (LatLonPoint) intent.getParcelableExtra("startPoint");
        LatLonPoint end = (LatLonPoint) intent.getParcelableExtra("endPoint");
        // Both points are required together; if only one arrives, neither is copied.
        if (start != null && end != null) {
            mNaviStart.setLatitude(start.getLatitude());
            mNaviStart.setLongitude(start.getLongitude());
            mNaviEnd.setLatitude(end.getLatitude());
            mNaviEnd.setLongitude(end.getLongitude());
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onResume() {
        super.onResume();
        mAMapNaviView.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        mAMapNaviView.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mAMapNaviView.onDestroy();
        // Navigation is stopped and this listener removed so the shared engine stops calling back
        // into a destroyed activity. The synthesizer is released last.
        mAMapNavi.stopNavi();
        mAMapNavi.removeAMapNaviListener(this);
        SynthesizerUtils.getInstance().SynthesizerDestroy();
    }

    @Override
    public void onInitNaviSuccess() {
        // First step of the callback chain: once the engine is ready, ask for a walking route. The
        // result arrives in onCalculateRouteSuccess or onCalculateRouteFailure.
        mAMapNavi.calculateWalkRoute(mNaviStart, mNaviEnd);
    }

    /**
     * 语音播报
     */
    @Override
    public void onGetNavigationText(int type, String text) {
        // Every guidance text from the engine is spoken through the synthesizer initialised in
        // onCreate, whatever its type value.
        SynthesizerUtils.getInstance().SynthesizerPaly(text);
    }

    @Override
    public void onCalculateRouteSuccess(int[] ints) {
        // Route ready: start navigation driven by real GPS rather than the emulated mode. The
        // route ids passed in are not used.
        mAMapNavi.startNavi(AMapNavi.GPSNaviMode);
    }

    /**
     * 平行路段回调
     *
     * @param i （0：主辅路过渡 1：主路 2：辅路）
     */
    @Override
    public void notifyParallelRoad(int i) {
        // Each recognised road state shows a short toast and writes the same message to the debug
        // log. Any other value is ignored.
        if (i == 0) {
            Toast.makeText(this, "当前在主辅路过渡", Toast.LENGTH_SHORT).show();
            Log.d("wlx", "当前在主辅路过渡");
            return;
        }
        if (i == 1) {
            Toast.makeText(this, "当前在主路", Toast.LENGTH_SHORT).show();
            Log.d("wlx", "当前在主路");
            return;
        }
        if (i == 2) {
            Toast.makeText(this, "当前在辅路", Toast.LENGTH_SHORT).show();
            Log.d("wlx", "当前在辅路");
            return;
        }
    }

    /**
     * 到达目的地
     */
    @Override
    public void onArriveDestination() {

    }


    @Override
    public void onStartNavi(int i) {
    }

    @Override
    public void onCalculateRouteFailure(int i) {
    }


    @Override
    public void onReCalculateRouteForYaw() {
    }

    @Override
    public void onReCalculateRouteForTrafficJam() {

    }

    @Override
    public void onArrivedWayPoint(int i) {

    }

    @Override
    public void onGpsOpenStatus(boolean b) {
    }

    @Override
    public void onNaviSetting() {

    }

    @Override
    public void onNaviCancel() {

    }

    @Override
    public boolean onNaviBackClick() {
        // Returns false and performs no other action when the navigation view's back button is
        // pressed.
        return false;

    }

    @Override
    public void onNaviMapMode(int i) {

    }

    @Override
    public void onNaviTurnClick() {

    }

    @Override
    public void onNextRoadClick() {

    }

    @Override
    public void onScanViewButtonClick() {

    }

    @Override
    public void onLockMap(boolean b) {

    }

    @Override
    public void onNaviViewLoaded() {

    }

    @Override
    public void onInitNaviFailure() {
    }

    @Override
    public void updateCameraInfo(AMapNaviCameraInfo[] aMapNaviCameraInfos) {

    }

    @Override
    public void onServiceAreaUpdate(AMapServiceAreaInfo[] aMapServiceAreaInfo) {

    }

    @Override
    public void OnUpdateTrafficFacility(AMapNaviTrafficFacilityInfo aMapNaviTrafficFacilityInfo) {

    }

    @Override
    public void OnUpdateTrafficFacility(AMapNaviTrafficFacilityInfo[] aMapNaviTrafficFacilityInfos) {

    }

    @Override
    public void showCross(AMapNaviCross aMapNaviCross) {

    }

    @Override
    public void hideCross() {

    }

    @Override
    public void showLaneInfo(AMapLaneInfo[] aMapLaneInfos, byte[] bytes, byte[] bytes1) {

    }

    @Override
    public void hideLaneInfo() {

    }

    @Override
    public void onLocationChange(AMapNaviLocation aMapNaviLocation) {

    }

    @Override
    public void onPlayRing(int i) {

    }

    @Override
    public void onNaviInfoUpdate(NaviInfo location) {

    }

    @Override
    public void onNaviInfoUpdated(AMapNaviInfo aMapNaviInfo) {

    }

    @Override
    public void onTrafficStatusUpdate() {

    }

    @Override
    public void updateAimlessModeStatistics(AimLessModeStat aimLessModeStat) {

    }

    @Override
    public void updateAimlessModeCongestionInfo(AimLessModeCongestionInfo aimLessModeCongestionInfo) {

    }

    @Override
    public void onEndEmulatorNavi() {

    }

    @Override
    public void OnUpdateTrafficFacility(TrafficFacilityInfo trafficFacilityInfo) {

    }
}
