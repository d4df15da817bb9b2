/*
 * Shows a taxi trip on an AMap map with driver details, distances and a cancel action, acting as
 * the view side of TaxiDetailsPresenter through ITaxiDetails. onCreate builds the map and the
 * views before it creates the presenter. The ITaxiDetails methods let the presenter fill text,
 * move the camera, hide the cancel button, open the evaluation screen or get the map through
 * getAmap. User location events arrive from the default EventBus while the activity is started and
 * are passed to the presenter as map points. MapView lifecycle calls are forwarded from the
 * matching activity callbacks, and onDestroy also resets shared singletons tied to the open order.
 */
package com.raltalix.cct.taxi.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.raltalix.cct.R;
import com.raltalix.cct.base.app.TccBaseActivity;
import com.raltalix.cct.base.customView.CustonBaseToast;
import com.raltalix.cct.base.geTui.manger.TaxiCancelled;
import com.raltalix.cct.base.location.LocationManager;
import com.raltalix.cct.regularBus.manger.CommonLocationManger;
import com.raltalix.cct.taxi.gps.QueryDriverGps;
import com.raltalix.cct.taxi.interfaces.ITaxiDetails;
import com.raltalix.cct.taxi.presenter.TaxiDetailsPresenter;
import com.raltalix.cct.taxi.push.PushOrderReceivingModel;

import de.greenrobot.event.EventBus;

/**
 * 行程详情
 * 
 */
public class TaxiDetailsActivity extends TccBaseActivity implements
		View.OnClickListener, AMap.OnMapClickListener, AMap.OnMapLoadedListener,
		AMap.OnCameraChangeListener, AMap.OnMarkerClickListener, AMap.InfoWindowAdapter,
		AMap.OnInfoWindowClickListener, LocationSource, ITaxiDetails {

	private ImageView img_return;// 返回鍵
	private ImageView img_icon;// 司機
	private ImageView img_call_up;// 打電話
	private TextView tv_cancel;// 取消
	private TextView tv_name;// 司機名字
	private TextView tv_taxino;// 車牌號
	private RatingBar rb_evaluate;// 平均評分的星星等級
	private TextView tv_numer;// 平均評分
	private TextView tv_count;// 推送總次數
	private TextView tv_distance;// 行駛距離
	private TextView tv_tip;// 導航提示
	private TextView tv_time;// 行駛時間
	private TextView tv_whole;// 全程距離
	private TextView tv_startaddre;// 出發地
	private TextView tv_endaddre;// 目的地
	/**
	 * Must receive the activity's onCreate, onResume, onPause, onDestroy and onSaveInstanceState
	 * calls, which the lifecycle methods below forward to it.
	 */
	private MapView mapview;
	private UiSettings mUiSettings;
	/**
	 * Set once by initAMap; the presenter can reach it through getAmap.
	 */
	private AMap aMap;

	private TaxiDetailsPresenter detailsPresenter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_travel_details);
		mapview = (MapView) findViewById(R.id.taxi_details_mapview);
		// The MapView has to be created before initAMap calls getMap on it, and it needs the saved
		// bundle to restore its state.
		mapview.onCreate(savedInstanceState);
		invtView();
		initAMap();
		// Created last, so the view fields and aMap are already set when the presenter is given
		// this activity as its ITaxiDetails.
		detailsPresenter = new TaxiDetailsPresenter(this, this);
	}
	
	/**
	 * 保存地圖當前的狀態
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		mapview.onSaveInstanceState(outState);
	}

	/**
	 * 初始化
	 */
	private void invtView() {
		img_icon = (ImageView) getView(R.id.taxi_details_img_icon);
		img_call_up = (ImageView) getView(R.id.taxi_details_img_call_up);
		tv_name = (TextView) getView(R.id.taxi_details_tv_name);
		tv_taxino = (TextView) getView(R.id.taxi_details_tv_taxino);
		rb_evaluate = (RatingBar) getView(R.id.taxi_details_rb_evaluate);
		tv_numer = (TextView) getView(R.id.taxi_details_tv_numer);
		tv_count = (TextView) getView(R.id.taxi_details_tv_count);
		tv_distance = (TextView) getView(R.id.taxi_details_tv_distance);
		tv_time = (TextView) getView(R.id.taxi_details_tv_time);
		tv_tip = (TextView) getView(R.id.taxi_details_tv_tip);
		tv_whole = (TextView) getView(R.id.taxi_details_tv_whole);
		tv_startaddre = (TextView) getView(R.id.taxi_details_tv_startaddre);
		tv_endaddre = (TextView) getView(R.id.taxi_details_tv_endaddre);
		img_return = (ImageView) getView(R.id.taxi_details_top_img_return);
		tv_cancel = (TextView) getView(R.id.taxi_details_top_tv_cancel);
		// Only these three views get click listeners; onClick dispatches on their ids.
		img_call_up.setOnClickListener(this);
		img_return.setOnClickListener(this);
		tv_cancel.setOnClickListener(this);
	}

	/**
	 * 初始化AMAp對象。
	 */
	private void initAMap() {
		// The null check keeps the listeners and UI settings from being applied a second time if
		// this is called again.
		if (aMap == null) {
			aMap = mapview.getMap();
			aMap.setOnMapLoadedListener(this);
			aMap.setOnCameraChangeListener(this);
			mUiSettings = aMap.getUiSettings();
			mUiSettings.setZoomControlsEnabled(true);
			mUiSettings.setCompassEnabled(false);
			mUiSettings.setMyLocationButtonEnabled(true);
			mUiSettings.setRotateGesturesEnabled(false);
			mUiSettings.setTiltGesturesEnabled(false);
			mUiSettings.setScaleControlsEnabled(true);
			aMap.setOnMarkerClickListener(this);
			aMap.setInfoWindowAdapter(this);
			aMap.setOnInfoWindowClickListener(this);
			aMap.setOnMapClickListener(this);
			// With this activity set as the LocationSource, the map calls activate and deactivate
			// on it for the my-location layer.
			aMap.setMyLocationEnabled(true);
			aMap.setLocationSource(this);
		}
	}

	@Override
	public void onClick(View view) {

		switch (view.getId()) {
		case R.id.taxi_details_top_img_return:// 返回鍵
			closeCurrent();
			break;
		case R.id.taxi_details_img_call_up:// 打電話鍵
			// 用intent启动拨打电话
			Intent intent = new Intent(Intent.ACTION_DIAL, Uri
					.parse("tel:" + detailsPresenter.getPhoneNumber()));
			startActivity(intent);
			break;
		case R.id.taxi_details_top_tv_cancel:// 取消
			// The activity only asks the presenter; the screen closes when cancelOrderSucceed is
			// called back.
			detailsPresenter.cancelOrder();
			break;

		default:
			break;
		}

	}

	@Override
	protected void onStart() {
		super.onStart();
		// Registering in onStart and unregistering in onStop means AMapLocation events are
		// received only while the screen is visible.
		EventBus.getDefault().register(this);

	}

	@Override
	protected void onResume() {
		super.onResume();
		mapview.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		mapview.onPause();
	}

	@Override
	protected void onStop() {
		super.onStop();
		EventBus.getDefault().unregister(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// These singletons outlive the activity, so the driver GPS timer is stopped, GPS
		// submission is turned off and the open taxi order id held by TaxiCancelled is cleared
		// here.
		QueryDriverGps.getInstance().stopDriverGpsTimer();
		LocationManager.getInstance().setBumitGPS(false);
		TaxiCancelled.getInstance().setOpenTaxiOrderId("");
		mapview.onDestroy();
	}

	/**
	 * Called by EventBus on the main thread for each posted AMapLocation. A fix is passed on only
	 * when both latitude and longitude are non-zero; for example, a fix with latitude 0 is dropped
	 * and never reaches the presenter.
	 */
	public void onEventMainThread(AMapLocation aMapLocation) {
		if (aMapLocation.getLatitude() != 0
				&& aMapLocation.getLongitude() != 0) {
			LatLng userPoint = new LatLng(aMapLocation.getLatitude(),
					aMapLocation.getLongitude());
			detailsPresenter.showUserMarker(userPoint);
		}
	}

	@Override
	public void onCameraChange(CameraPosition position) {
	}

	@Override
	public void onCameraChangeFinish(CameraPosition position) {
	}

	@Override
	public void onMapLoaded() {
		// Once the map has loaded, centres it on the location held by CommonLocationManger at zoom
		// level 16, the same level used by activate and showCameraUpdate.
		CameraUpdate mCameraUpdate = CameraUpdateFactory.newLatLngZoom(
				new LatLng(CommonLocationManger.getIntance().getUserLocation()
						.getLatitude(), CommonLocationManger.getIntance()
						.getUserLocation().getLongitude()), 16f);
		aMap.animateCamera(mCameraUpdate);
	}

	@Override
	public boolean onMarkerClick(Marker marker) {
		// Returning false leaves the click unconsumed, so the map still runs its default marker
		// handling, such as showing the info window.
		return false;
	}

	@Override
	public void onInfoWindowClick(Marker marker) {
	}

	@SuppressLint("InflateParams")
	@Override
	public View getInfoWindow(Marker marker) {

		// A non-null view from getInfoWindow replaces the whole info window, so getInfoContents is
		// not consulted; the presenter fills the inflated layout for the given marker.
		View view = getLayoutInflater().inflate(
				R.layout.custom_info_window_lvse, null);
		detailsPresenter.renderMarker(marker, view);
		return view;
	}

	@Override
	public void onMapClick(LatLng latLng) {
	}

	@Override
	public View getInfoContents(Marker marker) {
		return null;
	}

	@Override
	public void activate(LocationSource.OnLocationChangedListener onLocationChangedListener) {
		// The change listener is not kept, so no location is pushed to the map here; activation
		// only animates the camera to the user location.
		CameraUpdate mCameraUpdate = CameraUpdateFactory.newLatLngZoom(
				new LatLng(CommonLocationManger.getIntance().getUserLocation()
						.getLatitude(), CommonLocationManger.getIntance()
						.getUserLocation().getLongitude()), 16f);
		aMap.animateCamera(mCameraUpdate);
	}

	@Override
	public void deactivate() {
	}

	@Override
	public void showToast(String string) {
		CustonBaseToast.CustonBaseToast(this, string, Toast.LENGTH_SHORT);
	}

	@Override
	public PushOrderReceivingModel getOrderModel() {
		// Reads the order passed under the key receivingModel; the result is null if the starting
		// intent did not carry it.
		return (PushOrderReceivingModel) getIntent().getSerializableExtra(
				"receivingModel");
	}

	@SuppressLint("UseValueOf")
	@Override
	public void showData(String name, String taxino, double rating,
			String taxiordercount, String timePeriod, String tip,
			String startName, String endName) {
		tv_name.setText(name);
		tv_taxino.setText(taxino);
		// The rating is boxed to Float for setRating, and the indicator flag makes the bar
		// display-only.
		Float floatstar = new Float(rating);
		rb_evaluate.setIsIndicator(true);
		rb_evaluate.setRating(floatstar);
		// Formats to two decimals; for example, 4.666 shows as 4.67.
		tv_numer.setText(String.format("%.2f", rating));
		tv_count.setText(taxiordercount);
		tv_time.setText(timePeriod);
		tv_tip.setText(tip);
		tv_startaddre.setText(startName);
		tv_endaddre.setText(endName);
	}

	@Override
	public void showWholeDistance(String distance) {
		tv_whole.setText(distance);
	}

	@Override
	public void realTimeDistance(String distance) {
		tv_distance.setText(distance);
	}

	@Override
	public void cancelOrderSucceed() {
		finish();
	}

	@Override
	public void showCameraUpdate(LatLng latLng) {
		CameraUpdate mCameraUpdate = CameraUpdateFactory.newLatLngZoom(latLng,
				16f);
		aMap.animateCamera(mCameraUpdate);
	}

	@Override
	public AMap getAmap() {
		return aMap;
	}

	@Override
	public void intentEvaluate(PushOrderReceivingModel model) {
		// The model goes under orderReceivingModel, the key TaxiEvluateActivity reads. Finishing
		// afterwards leaves the evaluation screen in place of this one.
		Intent intent = new Intent(this, TaxiEvluateActivity.class);
		intent.putExtra("orderReceivingModel", model);
		startActivity(intent);
		finish();
	}

	@Override
	public void closeCurrent() {
		finish();
	}

	@Override
	public void noneTopCancel() {
		tv_cancel.setVisibility(View.GONE);
	}

	@Override
	public void intentRuf() {
		finish();
	}

	@Override
	public void noneCancel() {
		// Besides hiding the top cancel button, this stops GPS submission through the shared
		// LocationManager.
		LocationManager.getInstance().setBumitGPS(false);
		noneTopCancel();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back on key-down closes the screen through closeCurrent; every key returns false, and
		// the superclass handler is not called.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {

			this.closeCurrent();
			return false;
		}
		return false;
	}
}
