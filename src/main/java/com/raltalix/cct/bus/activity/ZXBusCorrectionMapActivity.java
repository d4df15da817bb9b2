/*
 * Lets the user tap a point on a drawn bus line, shows that point's reverse-geocoded address, and
 * sends back a cropped, round-cornered map screenshot of it. Each tap moves one marker, stores the
 * tapped point and starts an address lookup. The address comes back as an EventBus event and
 * becomes the marker's title. Commit is allowed only once the title holds an address. It then
 * recenters the camera on the marker, takes a screenshot, crops and rounds it, posts a
 * ZXBusScreenShotEvent with the marker's position and closes the screen. The EventBus registration
 * lasts from onCreate to onDestroy.
 */
package com.raltalix.cct.bus.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Bundle;
import android.view.View;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.raltalix.cct.R;
import com.raltalix.cct.base.entity.ZXBusReGeoCodeEvent;
import com.raltalix.cct.base.entity.ZXBusScreenShotEvent;
import com.raltalix.cct.base.manager.TccActivityManager;
import com.raltalix.cct.base.utils.ZXBusToastUtil;
import com.raltalix.cct.bus.entity.BusLineModel;
import com.raltalix.cct.bus.overlay.ZXBusLineModelOverlay;
import com.raltalix.cct.bus.utils.ZXBusGeoCodeSearchUtil;
import com.raltalix.cct.bus.utils.ZXBusUtil;

import de.greenrobot.event.EventBus;

/**
 *
 *
 * 公交路线纠错 - 地图界面
 *
 * 可以点击地图选取位置，作为纠错位置
 *
 *
 */
public class ZXBusCorrectionMapActivity extends ZXBusBaseMapActivity implements AMap.OnMapScreenShotListener {

    /**
     * Created only in onMapLoaded, so it stays null until the map has finished loading.
     */
    private ZXBusLineModelOverlay busLineModelOverlay;

    /**
     * The line model, center, zoom and direction all come from intent extras in initData;
     * direction selects which side of the line drawBusLine draws.
     */
    private BusLineModel busLineModel;
    private LatLng centerLatLng;
    private int zoomLevel;
    private int direction;
    /**
     * The title is state as well as a label: it holds the search placeholder while a lookup runs
     * and the address once one arrives, and commit checks it.
     */
    private Marker targetMarker;  //当前选择的位置目标
    /**
     * Overwritten on every tap, so only the result for the latest tap can pass the check in the
     * event handler.
     */
    private LatLonPoint pendingPoint;  //最近一次逆地址请求的位置

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initData must run before initView, because initView reads the line name from
        // busLineModel.
        initData();
        initView();
        EventBus.getDefault().register(this);
    }

    private void initData(){
        Intent intent = getIntent();
        busLineModel = intent.getParcelableExtra("busLine");
        direction = intent.getIntExtra("direction",0);
        zoomLevel = intent.getIntExtra("zoomLevel",14);
        centerLatLng = intent.getParcelableExtra("center");
    }

    private void initView(){
        setTitle(busLineModel.getBusLineName());
        initTopBarCommitView();
        imageView.setVisibility(View.GONE);
        mCommitView.setText(getResources().getString(R.string.correct_confirm));
        mCommitView.setVisibility(View.VISIBLE);
        // Registers this activity as the click listener, so the onMapClick override below receives
        // taps.
        aMap.setOnMapClickListener(this);
    }


    @Override
    public void onMapLoaded() {
        super.onMapLoaded();
        // Drawing waits for map load; the camera then moves to the caller's center at the caller's
        // zoom, which defaults to 14.
        busLineModelOverlay = new ZXBusLineModelOverlay(this, aMap);
        busLineModelOverlay.drawBusLine(busLineModel, direction, "");
        CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngZoom(centerLatLng, zoomLevel);
        aMap.animateCamera(cameraUpdate);
    }


    @Override
    public void onMapClick(LatLng latLng) {
        super.onMapClick(latLng);
        // The first tap creates the marker and later taps only move it, so there is never more
        // than one selection marker.
        if (targetMarker == null) {
            targetMarker = aMap.addMarker(new MarkerOptions()
                        .icon(BitmapDescriptorFactory.fromResource(R.drawable.selected_poi_icon))
                        .setFlat(true).position(latLng));

        } else {
            targetMarker.setPosition(latLng);
        }
        // This placeholder title blocks commit until a lookup result replaces it.
        targetMarker.setTitle(getResources().getString(R.string.correct_search));
        targetMarker.showInfoWindow();
        // The point is stored before the request is sent, so a reply can always be matched against
        // it.
        pendingPoint = ZXBusUtil.convertToLatLonPoint(latLng);
        ZXBusGeoCodeSearchUtil.getAddress(this, pendingPoint);
    }

    /**
     * 监听逆地址返回
     * @param event
     */
    public void onEventMainThread(ZXBusReGeoCodeEvent event) {
        // Only result code 1000 with a non-null formatted address updates the marker; any other
        // reply leaves the placeholder title, so commit stays blocked.
        if(event != null && event.getmResultCode() == 1000) {
            RegeocodeResult regeocodeResult = event.getmRegeocodeResult();
            if (regeocodeResult != null && regeocodeResult.getRegeocodeAddress() != null
                    && regeocodeResult.getRegeocodeAddress().getFormatAddress() != null) {
                String province = regeocodeResult.getRegeocodeAddress().getProvince();
                if(targetMarker == null)return;
                // A result for an earlier point than the marker's current one is dropped.
                if (pendingPoint != null && regeocodeResult.getRegeocodeQuery() != null
                        && regeocodeResult.getRegeocodeQuery().getPoint() != null) {
                    LatLonPoint queryPoint = regeocodeResult.getRegeocodeQuery().getPoint();
                    // Coordinates are compared for exact equality; when the reply carries no query
                    // point, this check is skipped and the result is applied.
                    if (queryPoint.getLatitude() != pendingPoint.getLatitude()
                            || queryPoint.getLongitude() != pendingPoint.getLongitude()) return;
                }
                String city = regeocodeResult.getRegeocodeAddress().getCity();
                String district= regeocodeResult.getRegeocodeAddress().getDistrict();
                String streetNumber = "";
                if(regeocodeResult.getRegeocodeAddress().getStreetNumber() != null)
                    streetNumber = regeocodeResult.getRegeocodeAddress().getStreetNumber().getStreet();
                // When no street name is given, the combined province, city and district prefix is
                // cut from the formatted address. For example, that prefix followed by "X Road 5"
                // leaves "X Road 5".
                if(ZXBusUtil.isEmptyOrNullString(streetNumber)){
                    streetNumber = regeocodeResult.getRegeocodeAddress().getFormatAddress().replace(province+city+district, "");
                }
                targetMarker.setTitle(streetNumber);
                targetMarker.showInfoWindow();
            }
        }
    }

    @Override
    public void onTopBarBtnClick(View v) {
        // Commit has three outcomes: no marker yet, lookup not finished (empty or placeholder
        // title), or an address is present and the screenshot flow starts.
        if(v.getId() == R.id.common_topbar_commit_layout ){
            if(targetMarker == null) {
                ZXBusToastUtil.instance(this).showText(getResources().getString(R.string.correct_no_select_point));
            }
            else if(ZXBusUtil.isEmptyOrNullString(targetMarker.getTitle()) || getResources().getString(R.string.correct_search).equals(targetMarker.getTitle())){
                ZXBusToastUtil.instance(this).showText(getResources().getString(R.string.correct_no_search_callback));
            }
            else {
                // The marker is centered first because getBitmap crops around the screen center;
                // the screenshot is taken only in onFinish, so a cancelled animation produces none
                // and the screen stays open.
                CameraUpdate cameraUpdate = CameraUpdateFactory.changeLatLng(targetMarker.getPosition());
                aMap.animateCamera(cameraUpdate,new AMap.CancelableCallback(){
                    @Override
                    public void onFinish() {
                        //保存地图截图
                        aMap.getMapScreenShot(ZXBusCorrectionMapActivity.this);
                    }
                    @Override
                    public void onCancel() {
                    }
                });
            }
        }
        // The parent handler runs for every top-bar button, including commit.
        super.onTopBarBtnClick(v);
    }

    @Override
    public void onMapScreenShot(Bitmap bitmap) {
        // A null screenshot shows an error toast and keeps the screen open, so the user can commit
        // again.
        if(bitmap == null) {
            ZXBusToastUtil.show(this, getResources().getString(R.string.correct_screen_shot_error));
            return;
        }
        bitmap = getBitmap(bitmap);
        bitmap = getRoundedCornerBitmap(bitmap);
        // ZXBusLineCorrectionActivity receives this event and stores both the image and the
        // position; the screen is closed only after posting.
        EventBus.getDefault().post(new ZXBusScreenShotEvent(bitmap, targetMarker.getPosition()));
        TccActivityManager.getInstance().popOneActivity(this);
    }

    @Override
    public void onMapScreenShot(Bitmap bitmap, int i) {
    }

    /**
     *
     * @param scaleBitmap  原图bitmap
     * @return
     */
    private Bitmap getBitmap(Bitmap scaleBitmap){
        if(scaleBitmap == null) return null;
        int bitMapHigh= scaleBitmap.getHeight();
        int bitMapWidth = scaleBitmap.getWidth();

        //截取背景图片  宽为   wdigtH   高为宽的一半
        int wdigtH = bitMapWidth*400/720;
        int high = wdigtH /2;
        // Bitmap.createBitmap throws IllegalArgumentException when the region leaves the source,
        // so the source height must be at least the crop height plus 100.
        return Bitmap.createBitmap(scaleBitmap, (bitMapWidth-wdigtH)/2, (bitMapHigh-high)/2-50, wdigtH, high);
    }

    /**
     * 获取圆角位图的方法
     * @param bitMap 需要转化成圆角的位图
     * @return 处理后的圆角位图
     */
    private Bitmap getRoundedCornerBitmap(Bitmap bitMap) {
        //创建一个和原始图片一样大小位图
        Bitmap roundConcorBitmap = Bitmap.createBitmap(bitMap.getWidth(), bitMap.getHeight(), Bitmap.Config.ARGB_8888);
        //创建带有位图roundConcorBitmap的画布
        Canvas canvas = new Canvas(roundConcorBitmap);
        Paint paint = new Paint();
        //创建一个矩形
        Rect rect = new Rect(0, 0, bitMap.getWidth(), bitMap.getHeight());
        RectF rectF = new RectF(rect);
        //去锯齿
        paint.setAntiAlias(true);
        //画布大面积的刷为透明
        canvas.drawARGB(0, 0, 0, 0);
        //在画布上画一个圆角矩形
        int rx = 12;//x方向上的圆角半径
        int ry = 12;//y方向上到圆角半径
        // With SRC_IN, only the alpha of this shape matters, so this color never shows in the
        // result.
        paint.setColor(0xff424242);
        //画一个圆角矩形
        canvas.drawRoundRect(rectF, rx, ry, paint);
        //只保留位图与圆角矩形重叠的部分
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        //将bitmap画在画布上，取和画布大小一样大的区域，若不一样大会出现错位问题
        canvas.drawBitmap(bitMap, rect, rect, paint);
        return roundConcorBitmap;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate, so no events are delivered after destruction.
        EventBus.getDefault().unregister(this);
    }
}
