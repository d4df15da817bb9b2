/*
 * Android screen for requesting a taxi. It shows an AMap map with start, destination, time,
 * passenger-count and tip fields, and hands the logic to TaxirufPresenter, which calls back
 * through the ITexiRuf methods. Clicks go to the presenter, and address picks come back through
 * onActivityResult. Location fixes and order-accepted pushes arrive as EventBus events between
 * onStart and onStop. Two flags shared across callbacks decide whether location fixes may move the
 * map and fill the start field, and whether the form resets when the user returns from the order
 * details screen.
 */
package com.raltalix.cct.taxi.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.services.core.PoiItem;
import com.raltalix.cct.R;
import com.raltalix.cct.base.app.TccBaseActivity;
import com.raltalix.cct.base.customView.CustonBaseToast;
import com.raltalix.cct.base.utils.CommonUtils;
import com.raltalix.cct.main.utils.IntercomManger;
import com.raltalix.cct.regularBus.manger.CommonLocationManger;
import com.raltalix.cct.taxi.common.CarpoolCommon;
import com.raltalix.cct.taxi.common.CarpoolEnum;
import com.raltalix.cct.taxi.custonview.WaveView;
import com.raltalix.cct.taxi.gps.QueryNearbyDriver;
import com.raltalix.cct.taxi.interfaces.ITexiRuf;
import com.raltalix.cct.taxi.presenter.TaxirufPresenter;
import com.raltalix.cct.taxi.push.PushOrderReceivingModel;

import de.greenrobot.event.EventBus;

/**
 * The activity is the presenter's view and also handles its own map callbacks. Several map
 * listeners are registered but left empty, so camera moves, map taps and info-window taps do
 * nothing here.
 */
public class TaxirufActivity extends TccBaseActivity implements View.OnClickListener,
        ITexiRuf, AMap.OnMapLoadedListener, AMap.OnCameraChangeListener,
        AMap.OnMarkerClickListener, AMap.InfoWindowAdapter, AMap.OnInfoWindowClickListener,
        AMap.OnMapClickListener {
    /**
     * The form fields hold all order input as display text. The presenter receives it as strings,
     * read from these views at submit time.
     */
    private TextView tv_selecttime, edt_start, edt_end, tv_selectPerson, tv_tip,
            tv_submit;
    private AMap aMap;
    private MapView mapview;
    private LinearLayout lin_order;
    private UiSettings mUiSettings;
    private TextView tv_maptip;
    private WaveView waveView;
    private TaxirufPresenter taxirufPresenter;
    private ImageView img_return;
    private RelativeLayout rl_persontaxi;
    /**
     * Once the user picks a start address by hand, this flag stays false, so GPS fixes stop
     * overriding that choice until onRestart sets it back to true.
     */
    private boolean initShowAddre = true;//初始化起始地址定位标识
    /**
     * Cleared whenever the details screen is opened. onRestart uses it to tell a return from that
     * screen, which resets the form, from a return from the address picker, which does not.
     */
    private boolean intentDetails = true;//Details界面标识

    @Override
    public
    void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_map_taxiruf);
        mapview = (MapView) getView(R.id.taxiruf_mapview);
        // The MapView must get onCreate before initAMap calls getMap on it.
        mapview.onCreate(savedInstanceState);
        initView();
        listener();
        initAMap();
        // The presenter is built last, so the map and views are already set up when it first calls
        // getAmap or other view methods.
        taxirufPresenter = new TaxirufPresenter(this,this);
    }

    @Override
    protected
    void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapview.onSaveInstanceState(outState);
    }

    private
    void initView() {
        tv_selecttime = (TextView) getView(R.id.taxiruf_tv_selecttime);
        edt_start = (TextView) getView(R.id.taxiruf_edt_start);
        edt_end = (TextView) getView(R.id.taxiruf_edt_end);
        tv_selectPerson = (TextView) getView(R.id.taxiruf_tv_selectaxi);
        tv_tip = (TextView) getView(R.id.taxiruf_tv_inputtip);
        tv_submit = (TextView) getView(R.id.taxiruf_tv_submit);
        lin_order = (LinearLayout) getView(R.id.taxiruf_lin_order);
        tv_maptip = (TextView) getView(R.id.taxiruf_tv_maptip);
        waveView = (WaveView) getView(R.id.textruf_waveView);
        img_return = (ImageView) getView(R.id.taxiruf_top_img_return);
        rl_persontaxi = (RelativeLayout) getView(R.id.taxiruf_rl_persontaxi);
    }

    @Override
    protected
    void onRestart() {
        super.onRestart();
        // This runs only after the details screen was opened. It restores the defaults ("现在" for
        // the time and "1人" for passengers), clears the destination and tip, lets location fixes
        // drive the start field again, and asks the presenter to locate the user anew.
        if (!intentDetails) {
            intentDetails = true;
            edt_end.setText("");
            tv_tip.setText("");
            tv_selecttime.setText("现在");
            tv_selectPerson.setText("1人");
            initShowAddre = true;
            taxirufPresenter.locationStartAddre();
        }

    }

    private
    void initWaveView() {
        // The wave animation is set up here but only starts in showOrderItem with ORDER_ITEM_GONE.
        // Rings grow from radius 50 to 600 with an accelerating interpolator.
        waveView.setDuration(5000);
        waveView.setStyle(Paint.Style.STROKE);
        waveView.setSpeed(1000);
        waveView.setStrokeWidth(5f);
        waveView.setInitialRadius(50f);
        waveView.setMaxRadius(600f);
        waveView.setColor(getResources().getColor(R.color.yellow));
        waveView.setInterpolator(new AccelerateInterpolator(1.2f));
    }

    private
    void listener() {
        tv_selecttime.setOnClickListener(this);
        edt_start.setOnClickListener(this);
        edt_end.setOnClickListener(this);
        tv_submit.setOnClickListener(this);
        tv_tip.setOnClickListener(this);
        img_return.setOnClickListener(this);
        rl_persontaxi.setOnClickListener(this);

    }

    @Override
    protected
    void onResume() {
        super.onResume();
        // Nearby-driver polling restarts on every resume. onStop ends it through
        // QueryNearbyDriver.stopQueryGpsTimer.
        taxirufPresenter.startQueryNearbyDriver();
        mapview.onResume();
    }

    @Override
    public
    void onClick(View v) {
        switch (v.getId()) {
            case R.id.taxiruf_top_img_return:
                this.finish();
                break;
            case R.id.taxiruf_tv_selecttime:
                String time = tv_selecttime.getText().toString();
                // The current text is passed so the presenter's picker can start from what is
                // shown, for example "现在".
                taxirufPresenter.selectDate(time);
                break;
            case R.id.taxiruf_edt_start:
                intentResultActivity(CarpoolCommon.mapForResult.POI_START);
                break;
            case R.id.taxiruf_edt_end:
                intentResultActivity(CarpoolCommon.mapForResult.POI_END);
                break;
            case R.id.taxiruf_rl_persontaxi:
                taxirufPresenter.tipAndPerson(CarpoolEnum.tipAndPresonSelect.PRESON);
                break;

            case R.id.taxiruf_tv_inputtip:
                taxirufPresenter.tipAndPerson(CarpoolEnum.tipAndPresonSelect.TIP);
                break;

            case R.id.taxiruf_tv_submit:
                // All five values go to the presenter as trimmed display strings; checks on them
                // are left to the presenter.
                taxirufPresenter.requestHttp(tv_selecttime.getText().toString().trim(),
                                             edt_start.getText().toString().trim(),
                                             edt_end.getText().toString().trim(),
                                             tv_selectPerson.getText().toString().trim(),
                                             tv_tip.getText().toString().trim());

                break;

            default:
                break;
        }
    }

    /**
     * 初始化amap对象
     */
    private
    void initAMap() {
        // The null guard keeps listeners from being attached twice if this runs again. The wave
        // setup below runs either way.
        if (aMap == null) {
            aMap = mapview.getMap();
            aMap.setOnMapLoadedListener(this);
            aMap.setOnCameraChangeListener(this);
            mUiSettings = aMap.getUiSettings();
            // Zoom, compass, my-location and rotate/tilt controls are all off, so the map stays
            // flat and north-up.
            mUiSettings.setZoomControlsEnabled(false);//放大和缩小控件
            mUiSettings.setCompassEnabled(false);
            mUiSettings.setMyLocationButtonEnabled(false);
            mUiSettings.setRotateGesturesEnabled(false);
            mUiSettings.setTiltGesturesEnabled(false);
            aMap.setOnMarkerClickListener(this);
            aMap.setInfoWindowAdapter(this);
            aMap.setOnInfoWindowClickListener(this);
            aMap.setOnMapClickListener(this);
        }
        initWaveView();
    }

    private
    void intentResultActivity(int poiType) {
        // Set to true so that returning from the address picker does not trigger the form reset in
        // onRestart.
        intentDetails= true;
        Intent intent = new Intent(TaxirufActivity.this, TaxiPoiResultActivity.class);
        intent.putExtra("poiType", poiType);
        // Both pickers share one request code. The poiType extra tells start from destination when
        // the result comes back.
        startActivityForResult(intent, CarpoolCommon.mapForResult.POIRESULT);
    }

    @Override
    protected
    void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker returns no data, so no field changes.
        if (requestCode == CarpoolCommon.mapForResult.POIRESULT && data != null) {
            PoiItem poiItem = data.getParcelableExtra("focusAddress");
            int type = data.getIntExtra("poiType", 0);
            if (type == CarpoolCommon.mapForResult.POI_START) {
                // A manual start pick, so later location fixes no longer move the camera or
                // replace the start field.
                initShowAddre = false;
                LatLng startLatLng = new LatLng(poiItem.getLatLonPoint().getLatitude(),
                                                poiItem.getLatLonPoint().getLongitude());
                // A chosen start moves the camera and gets a marker with the place name. The
                // presenter also stores the POI for the order request.
                showAddre(poiItem.getTitle(), startLatLng);
                taxirufPresenter.userMarker(startLatLng, poiItem.getTitle());
                taxirufPresenter.PoiData(CarpoolEnum.mapSeraChPoi.POI_START,poiItem);
            } else if (type == CarpoolCommon.mapForResult.POI_END) {
                edt_end.setText(poiItem.getTitle());
                taxirufPresenter.PoiData(CarpoolEnum.mapSeraChPoi.POI_END,poiItem);
            }

        }
        // This runs after every result, including cancelled ones.
        CommonUtils.methodManager(this);
    }

    @Override
    public
    boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.login, menu);
        return true;
    }

    @Override
    public
    void showToast(String error) {
        CustonBaseToast.CustonBaseToast(this, error, Toast.LENGTH_SHORT);
    }

    @Override
    public
    void onMapLoaded() {
        // When the map finishes loading, the camera moves to the user's last known location from
        // CommonLocationManger at zoom 16.
        CameraUpdate cameraUpdate = CameraUpdateFactory
                .newLatLngZoom(new LatLng(CommonLocationManger.getIntance()
                                                  .getUserLocation()
                                                  .getLatitude(), CommonLocationManger
                                               .getIntance().getUserLocation().getLongitude()), 16);
        aMap.animateCamera(cameraUpdate);
    }

    @Override
    public
    boolean onMarkerClick(Marker marker) {
        // Returning false leaves the map's default marker behaviour in place, so a tap shows the
        // info window built below.
        return false;
    }

    @Override
    public
    View getInfoWindow(Marker marker) {
        // A fresh layout is inflated for each marker and filled by the presenter. Because this
        // returns a view, getInfoContents is not used.
        @SuppressLint("InflateParams")
        View infoWindow = getLayoutInflater().inflate(
                R.layout.custom_info_window_lvse, null);
        taxirufPresenter.render(marker, infoWindow);
        return infoWindow;
    }

    @Override
    public
    View getInfoContents(Marker marker) {
        return null;
    }

    @Override
    public
    void onInfoWindowClick(Marker marker) {

    }

    @Override
    public
    void onCameraChange(CameraPosition position) {
    }

    @Override
    public
    void onCameraChangeFinish(CameraPosition position) {
    }

    @Override
    protected
    void onStart() {
        super.onStart();
        // Registering here and unregistering in onStop means location and push events reach this
        // screen only while it is visible.
        EventBus.getDefault().register(this);
    }

    @Override
    protected
    void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
        // This stops the nearby-driver polling started in onResume.
        QueryNearbyDriver.getInstance().stopQueryGpsTimer();
    }

    @Override
    protected
    void onPause() {
        super.onPause();
        mapview.onPause();
    }

    @Override
    protected
    void onDestroy() {
        super.onDestroy();
        // This stops the presenter's order-query timer before the map view is destroyed.
        taxirufPresenter.orderQueryOderStopTimer();
        taxirufPresenter.setStopGpsToken(false);
        mapview.onDestroy();
    }

    @Override
    public
    void onMapClick(LatLng latLng) {

    }

    public
    void onEventMainThread(AMapLocation location) {
        // A fix with zero latitude or longitude counts as no position; for example, (0, 116.4) is
        // ignored.
        if (location.getLatitude() != 0 && location.getLongitude() != 0) {
            LatLng start = new LatLng(location.getLatitude(),
                                      location.getLongitude());
            // After a manual start pick, fixes are still received but do not move the camera or
            // change the start field.
            if (initShowAddre) {
                showAddre(location.getPoiName(), start);
                taxirufPresenter.userMarker(start, getResources().getString(R.string.my_location));
            }
        }
    }

    public
    void onEventMainThread(PushOrderReceivingModel model) {
        // A pushed order acceptance stops the waiting state in the presenter, opens the details
        // screen with the model, and refreshes the taxi order list.
        intentDetails= false;
        taxirufPresenter.orderReceivingOnStop();
        Intent ientOver = new Intent(TaxirufActivity.this,
                                     TaxiDetailsActivity.class);
        ientOver.putExtra("receivingModel", model);
        startActivity(ientOver);
        IntercomManger.getIntances().onRefreshTaxiOrderList();
    }

    @Override
    public
    void showOrderItem(CarpoolEnum.orderItem orderItem) {
        // ORDER_ITEM_VSB shows the order form and hides the map tip and wave animation.
        // ORDER_ITEM_GONE hides the form and back button and starts the waves while the order
        // waits for a driver.
        switch (orderItem) {
            case ORDER_ITEM_VSB:
                img_return.setVisibility(View.VISIBLE);
                lin_order.setVisibility(View.VISIBLE);
                tv_maptip.setVisibility(View.GONE);
                waveView.setVisibility(View.GONE);
                waveView.stop();

                taxirufPresenter.stopHandler();
                break;
            case ORDER_ITEM_GONE:
                img_return.setVisibility(View.GONE);
                lin_order.setVisibility(View.GONE);
                waveView.setVisibility(View.VISIBLE);
                waveView.start();
                break;
            default:
                break;
        }
    }

    @Override
    public
    WindowManager windowManager() {
        return getWindowManager();
    }

    @Override
    public
    boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back always finishes the activity, and the key is still passed on to super.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public
    void setMapTip(String tip) {
        // The field is cleared before the new tip is set.
        tv_maptip.setText("");
        tv_maptip.setText(tip);
    }

    @Override
    public
    void showAddre(String title, LatLng latLngStart) {
        // An empty title keeps the previous start text, but the camera still moves to the given
        // point at zoom 16.
        if (!CommonUtils.isEmptyOrNullString(title)) {
            edt_start.setText(title);
        }
        CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngZoom(latLngStart, 16);
        aMap.animateCamera(cameraUpdate);
    }

    @Override
    public
    void showDate(String date) {
        tv_selecttime.setText(date);
    }

    @Override
    public
    String getTip() {
        // Reads the tip field; blank text reports "0".
        if (CommonUtils.isEmptyOrNullString(tv_tip.getText().toString().trim())) {
            return "0";
        }
        return tv_tip.getText().toString().trim();
    }

    @Override
    public
    AMap getAmap() {
        return aMap;
    }

    @Override
    public
    void driverAcceptOrder(PushOrderReceivingModel model) {
        // This opens the same details screen as the push event, but it does not stop the
        // presenter's waiting state or refresh the order list.
        intentDetails= false;
        Intent ientOver = new Intent(TaxirufActivity.this, TaxiDetailsActivity.class);
        ientOver.putExtra("receivingModel", model);
        startActivity(ientOver);
    }

    @Override
    public
    void showTip(String s) {
        tv_tip.setText(s);
    }

    @Override
    public
    void showPersonNumer(String s) {
        tv_selectPerson.setText(s);
    }

    @Override
    public
    void showView(CarpoolEnum.orderItem orderItem) {
        // Unlike showOrderItem, this only toggles the form panel and leaves the back button and
        // wave animation alone.
        switch (orderItem){
            case ORDER_ITEM_VSB:
                lin_order.setVisibility(View.VISIBLE);
                break;
            case ORDER_ITEM_GONE:
                lin_order.setVisibility(View.GONE);
                break;
        }

    }

    @Override
    public
    String getDate() {
        // The time text is returned untrimmed, unlike the trimmed copy sent on submit.
        return tv_selecttime.getText().toString();
    }

}
