/*
 * Shows a map that centres on the user's position and places markers for school-bus positions that
 * the presenter reports. onCreate reads "busNo" and "carColor" from the intent and passes them to
 * SchoolBusCarLocationPresenter, which answers through showCarLocationMaker or
 * showCarLoacationToast. The refresh button repeats the query. Marker drawing and the custom info
 * window are handed to RegularBusMarkerAndPaths. The MapView's lifecycle calls are forwarded from
 * this activity's own lifecycle methods.
 */
package com.raltalix.cct.schoolBus.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MyLocationStyle;
import com.raltalix.cct.R;
import com.raltalix.cct.base.app.TccBaseActivity;
import com.raltalix.cct.base.customView.CustonBaseToast;
import com.raltalix.cct.base.utils.CommonUtils;
import com.raltalix.cct.regularBus.manger.CommonLocationManger;
import com.raltalix.cct.regularBus.utils.RegularBusMarkerAndPaths;
import com.raltalix.cct.schoolBus.interfaces.ISchoolBusCarLocation;
import com.raltalix.cct.schoolBus.persenter.SchoolBusCarLocationPresenter;

import raltalix.beans.callbackbeans.geo.QueryCarPositionCBBean;

import java.util.List;

public class SchoolBusCarLocationActivity extends TccBaseActivity implements View.OnClickListener,
        AMap.OnMarkerClickListener, AMap.InfoWindowAdapter,ISchoolBusCarLocation{

    private AMap aMap;
    private MapView map_view;
    private SchoolBusCarLocationPresenter carLocationPresenter;
    private RegularBusMarkerAndPaths markerAndPaths;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_schoolbus_car_location);
        map_view = (MapView) getView(R.id.schoolbus_carlocation_map_view);
        // The MapView must receive onCreate before initAMap calls getMap on it.
        map_view.onCreate(savedInstanceState);
        initView();
        initAMap();
        carLocationPresenter = new SchoolBusCarLocationPresenter(this);
        // Built after initAMap because it needs the AMap instance, which is null until then.
        markerAndPaths = new RegularBusMarkerAndPaths(this,aMap);
        // Started last so that any callback finds the map and the marker helper already set up.
        carLocationPresenter.initData(getIntent().getStringExtra("busNo"),getIntent().getStringExtra("carColor"));
    }

    private void initView(){
        ImageView img_return = (ImageView) getView(R.id.schoolbus_carlocation_img_return);
        img_return.setOnClickListener(this);
        TextView tv_refresh_car = (TextView) getView(R.id.schoolbus_carlocation_tv_refresh_car);
        tv_refresh_car.setOnClickListener(this);
        TextView tv_startAddre = (TextView) getView(R.id.schoolbus_carlocation_tv_startaddre);
        tv_startAddre.setText(getIntent().getStringExtra("schoolName"));
        TextView tv_endAddre = (TextView) getView(R.id.schoolbus_carlocation_tv_endaddre);
        tv_endAddre.setText(getIntent().getStringExtra("stationName"));
        // Dismissed by showCarLoacationToast, which is also called on success.
        showCommmonLoading(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.schoolbus_carlocation_img_return :
                finish();
                break;
            case R.id.schoolbus_carlocation_tv_refresh_car :
                showCommmonLoading(this);
                carLocationPresenter.queryCarLocation();
                break;
        }
    }



    private void initAMap() {
        // The null check makes the map setup run once even if this method is called again.
        if (aMap == null) {
            aMap = map_view.getMap();
            UiSettings chooseAddreUiSettings = aMap.getUiSettings();
            chooseAddreUiSettings.setZoomControlsEnabled(false);//是否显示缩放按钮
            chooseAddreUiSettings.setCompassEnabled(false);//是否显示指南针
            chooseAddreUiSettings.setMyLocationButtonEnabled(false);//是否显示默认的定位按钮
            chooseAddreUiSettings.setRotateGesturesEnabled(false);//是否可以进行手势旋转
            chooseAddreUiSettings.setTiltGesturesEnabled(false);
            aMap.setOnMarkerClickListener(this);
            aMap.setInfoWindowAdapter(this);
            myLocationStyle();
        }
    }

    /**
     * 自定义系统定位蓝点
     */
    public void myLocationStyle(){
        MyLocationStyle myLocationStyle = new MyLocationStyle();
        myLocationStyle.interval(5000); //设置连续定位模式下的定位间隔，只在连续定位模式下生效，单次定位模式下不会生效。单位为毫秒。
        myLocationStyle.anchor(Math.abs(0.5f),Math.abs(0.5f));//设置锚点
        myLocationStyle.strokeColor(Color.argb(0, 0, 0, 0));// 设置圆形的边框颜色
        myLocationStyle.radiusFillColor(Color.argb(0, 0, 0, 0));// 设置圆形的填充颜色
        aMap.setMyLocationStyle(myLocationStyle);
        aMap.setMyLocationEnabled(true);//设为true表示显示定位层并可触发定位，false表示隐藏定位层并不可触发定位，默认是false
        myLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromResource(R.mipmap.img_user_mylocaition));
        myLocationStyle.myLocationType(MyLocationStyle.LOCATION_TYPE_LOCATION_ROTATE_NO_CENTER);
        // Applied a second time because the icon and location type are set after the first
        // setMyLocationStyle call.
        aMap.setMyLocationStyle(myLocationStyle);
        //移动到现在所在地方
        CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngZoom(
                new LatLng(CommonLocationManger.getIntance().getUserLocation().getLatitude(),
                        CommonLocationManger.getIntance().getUserLocation().getLongitude()), 16);
        // Centres at zoom level 16 on the position held by CommonLocationManger, so that manager
        // must already have a user location at this point.
        aMap.animateCamera(cameraUpdate);
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        // A marker without a title gets a fallback title, so the info window has text to render.
        if (CommonUtils.isEmptyOrNullString(marker.getTitle())){
            marker.setTitle("我的位置");
        }
        // Returning false lets the map run its default click handling, which includes opening the
        // info window.
        return false;
    }

    @Override
    public View getInfoContents(Marker marker) {
        // Null here is fine, since getInfoWindow supplies the whole window.
        return null;
    }

    @Override
    public View getInfoWindow(Marker marker) {
        // A new view is inflated on each call and filled by markerAndPaths from the marker's data.
        View infoWindow  = getLayoutInflater().inflate(R.layout.custom_info_window_lvse, null);
        markerAndPaths.render(marker,infoWindow);
        return infoWindow;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        //保存地图状态
        map_view.onSaveInstanceState(outState);
    }
    @Override
    protected void onResume() {
        super.onResume();
        // The MapView has to get onResume, onPause, onSaveInstanceState and onDestroy from the
        // activity, or the map will not run its own lifecycle.
        map_view.onResume();
    }
    @Override
    protected void onPause() {
        super.onPause();
        //暂停地图
        map_view.onPause();
    }
    @Override
    protected void onStop() {
        super.onStop();
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        //销毁地图
        map_view.onDestroy();
    }

    @Override
    public void showCarLoacationToast(String msg) {
        dismissCommmonLoading();
        CustonBaseToast.CustonBaseToast(this,msg, Toast.LENGTH_SHORT);
    }

    @Override
    public void showCarLocationMaker(List<QueryCarPositionCBBean.DataBean> dataBeanList) {
        // The toast also dismisses the loading indicator. It is shown before the loop, so a null
        // list still ends loading with the same message.
        showCarLoacationToast("车辆位置更新完成");
        if (dataBeanList != null){
            for (QueryCarPositionCBBean.DataBean dataBean : dataBeanList){
                if (markerAndPaths != null){
                    // One marker is added per entry, placed at its latitude and longitude and
                    // labelled with its bus number.
                    LatLng carLatLng = new LatLng(dataBean.getLatitude(),dataBean.getLongitude());
                    markerAndPaths.carLocationMarker(carLatLng,dataBean.getBusNo());
                }
            }
        }
    }


}
