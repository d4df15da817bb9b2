/*
 * Map screen for picking a location and returning it with its address. After the map loads, a
 * marker is placed at the screen center. Each tap moves the marker, sets a searching title and
 * starts a reverse-geocode request. The resulting event replaces the title with the address, or
 * clears it and shows a toast. Commit is accepted only when the title is neither empty nor the
 * placeholder. It returns the address and a LatLonPoint through setResult with code 112 and closes
 * the screen.
 */
package com.raltalix.cct.bus.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.raltalix.cct.R;
import com.raltalix.cct.base.data.ZXBusPreferences;
import com.raltalix.cct.base.entity.ZXBusReGeoCodeEvent;
import com.raltalix.cct.base.manager.TccActivityManager;
import com.raltalix.cct.base.utils.ZXBusToastUtil;
import com.raltalix.cct.bus.utils.ZXBusGeoCodeSearchUtil;
import com.raltalix.cct.bus.utils.ZXBusUtil;

import de.greenrobot.event.EventBus;

/**
 * 地图选点界面
 *
 * 地图中心显示标志图
 * 点击地图后标志移动到点击位置
 *
 */
public class ZXBusMapSelectedPointActivity extends ZXBusBaseMapActivity implements AMap.OnMapClickListener{

    /**
     * Null until onMapLoaded; the click and event handlers return early until then.
     */
    private Marker centerMarker;  //中心点标志

    /**
     * Provides the window size used to place the marker at the screen center.
     */
    private ZXBusPreferences preferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        gotoSelectedCity();
        preferences = ZXBusPreferences.getMyPreferences();
        preferences.init(this);
    }


    private void initView(){
        setTitle("\u5730\u56fe\u9009\u70b9");
        initTopBarCommitView();
        mCommitView.setText("\u5b8c\u6210");
        mCommitView.setVisibility(View.VISIBLE);
        aMap.setOnMapClickListener(this);
    }

    
    /**
     * There is no check that a reply belongs to the latest tap, so any reply updates the marker.
     */
    public void onEventMainThread(ZXBusReGeoCodeEvent event) {
        if(event == null) return;
        if(centerMarker == null) return;
        int code = event.getmResultCode();
        // Code 1000 with an address sets the title; code 1000 without one, codes 27 and 32, and
        // any other code each show a toast and clear the title, which blocks commit.
        if(code == 1000){
            RegeocodeResult regeocodeResult = event.getmRegeocodeResult();
            if (regeocodeResult != null && regeocodeResult.getRegeocodeAddress() != null
                    && regeocodeResult.getRegeocodeAddress().getFormatAddress() != null) {
                String province = regeocodeResult.getRegeocodeAddress().getProvince();
                if(centerMarker == null)return;
                String city = regeocodeResult.getRegeocodeAddress().getCity();
                // Only the province and city prefix is removed (the district stays), unlike the
                // street-name handling in ZXBusCorrectionMapActivity.
                String streetNumber = regeocodeResult.getRegeocodeAddress().getFormatAddress().replace(province+city, "");
                centerMarker.setTitle(streetNumber);
                centerMarker.showInfoWindow();
            }else{
                ZXBusToastUtil.instance(this).showText("\u641c\u7d22\u4e0d\u5230\u8be5\u8def\u7ebf/\u5730\u70b9");
                centerMarker.setTitle("");
            }
        }else if(code == 27){
            ZXBusToastUtil.instance(this).showText("\u641c\u7d22\u5931\u8d25,\u8bf7\u68c0\u67e5\u7f51\u7edc\u8fde\u63a5");
            centerMarker.setTitle("");
        }else if(code == 32){
            ZXBusToastUtil.instance(this).showText("key \u9a8c\u8bc1\u65e0\u6548");
            centerMarker.setTitle("");
        }else{
            ZXBusToastUtil.instance(this).showText("\u672a\u77e5\u9519\u8bef\uff0c\u8bf7\u7a0d\u540e\u91cd\u8bd5\uff0c\u9519\u8bef\u7801\u4e3a" + code);
            centerMarker.setTitle("");
        }
    }

    @Override
    public void onTopBarBtnClick(View v) {
        if(v.getId() == R.id.common_topbar_commit_layout ){
            // The placeholder compared here is the same literal set in onMapClick, so commit is
            // refused while a lookup is pending.
            if( centerMarker == null || ZXBusUtil.isEmptyOrNullString(centerMarker.getTitle()) || "\u6b63\u5728\u641c\u7d22\u2026".equals(centerMarker.getTitle())){
                //地址信息获取不正确
                ZXBusToastUtil.instance(this).showText("\u6b63\u5728\u83b7\u5f97\u5730\u5740\u4fe1\u606f\uff0c\u8bf7\u7a0d\u4faf\u2026\u2026");
            } else {
                Intent intent = new Intent();
                // The marker's current position is copied into a LatLonPoint for the result
                // intent.
                LatLonPoint latLonPoint = new LatLonPoint(centerMarker.getPosition().latitude,centerMarker.getPosition().longitude);
                intent.putExtra("address", centerMarker.getTitle());
                intent.putExtra("latLonPoint", latLonPoint);
                // The caller reads the "address" and "latLonPoint" extras under result code 112.
                setResult(112, intent);
                TccActivityManager.getInstance().popOneActivity(this);
            }
        }
        // The parent handler runs for every top-bar button, including commit.
        super.onTopBarBtnClick(v);
    }

    @Override
    public void onMapLoaded() {
        super.onMapLoaded();
        //地图初始化完成后添加中心点
        centerMarker = aMap.addMarker(new MarkerOptions()
        .icon(BitmapDescriptorFactory.fromResource(R.drawable.poi_icon)));
        // Half the stored window width and height put the marker at the screen center; a 1080x1920
        // window gives pixel 540,960.
        centerMarker.setPositionByPixels(preferences.getWindowWidth()/2, preferences.getWindowHigh()/2);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Events are received only between onStart and onStop; a reply that arrives while stopped
        // is lost, and the title keeps its placeholder.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onMapClick(LatLng latLng) {
        // Taps before the map has loaded are ignored, because the marker does not exist yet.
        if(centerMarker == null ) return;
        centerMarker.setPosition(latLng);
        centerMarker.setTitle("\u6b63\u5728\u641c\u7d22\u2026");
        centerMarker.showInfoWindow();
        // The lookup uses the position just assigned to the marker, which is the tapped point.
        ZXBusGeoCodeSearchUtil.getAddress(this, ZXBusUtil.convertToLatLonPoint(centerMarker.getPosition()));
    }
}
