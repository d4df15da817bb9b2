/*
 * Hosts an AMap map view that subclasses build on: it loads the map, registers itself for every
 * map callback, turns off the built-in controls and puts a custom zoom control view and location
 * icon in their place. Location fixes arriving in onEventMainThread create or move a location
 * overlay and store the point in the CitiesAndRoadManger singleton, and setLocation later reads
 * that point to re-centre the camera. Each finished camera move stores the truncated zoom in
 * curLevel, which gotoPoint reuses, refreshes the zoom buttons and restarts location. Lifecycle
 * calls are forwarded to the MapView, and info windows are built by getInfoWindow and render, with
 * the background picked by the runtime subclass.
 */
package com.raltalix.cct.bus.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.services.core.LatLonPoint;
import com.raltalix.cct.R;
import com.raltalix.cct.base.app.TccBaseActivity;
import com.raltalix.cct.base.location.LocationManager;
import com.raltalix.cct.bus.custonview.ZoomControlView;
import com.raltalix.cct.bus.manger.CitiesAndRoadManger;
import com.raltalix.cct.bus.overlay.ZXBusLocationOverlay;
import com.raltalix.cct.bus.utils.ZXBusUtil;

public class ZXBusBaseMapActivity extends TccBaseActivity implements AMap.OnMapLoadedListener,
		AMap.OnMarkerClickListener, AMap.OnInfoWindowClickListener,
		AMap.OnCameraChangeListener, AMap.InfoWindowAdapter, AMap.OnMapClickListener {

	protected AMap aMap;

	protected MapView mapView;

	protected UiSettings mUiSettings;

	protected ZoomControlView mZoomControlView;

	/**
	 * Zoom used by gotoPoint; starts at 16 and is replaced by the truncated camera zoom each time
	 * a camera move finishes.
	 */
	protected int curLevel = 16;

	/**
	 * Stays null until the first location event creates it; destroyed in onDestroy.
	 */
	protected ZXBusLocationOverlay mLocationOverlay;

	private ImageButton loactionBtn;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		// Must come before initAMap, which looks up the map view, location button and zoom control
		// in this layout.
		setBaseContentView(R.layout.activity_zxbus_base_map);

		initAMap(savedInstanceState);

	}

	/**
	 * Hides the default content layout and adds the inflated view to the bottom LinearLayout;
	 * inflating with attachToRoot false and then calling addView gives the view that parent's
	 * layout params, and each call adds another child without removing earlier ones.
	 */
	protected void setBottomContentView(int layoutId) {
		LinearLayout linearLayout = (LinearLayout) findViewById(R.id.base_map_bottom_content);
		RelativeLayout relativeLayout = (RelativeLayout) findViewById(R.id.base_map_content_layout);
		relativeLayout.setVisibility(RelativeLayout.GONE);
		LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		View moveView = inflater.inflate(layoutId, linearLayout, false);
		linearLayout.setVisibility(LinearLayout.VISIBLE);
		linearLayout.addView(moveView);
	}

	/**
	 * 初始化AMap对象
	 */
	private void initAMap(Bundle savedInstanceState) {
		// The null check keeps listeners and settings from being applied twice; MapView.onCreate
		// must receive the saved state before getMap is called.
		if (aMap == null) {
			mapView = (MapView) findViewById(R.id.mapview);
			mapView.onCreate(savedInstanceState);
			aMap = mapView.getMap();
			aMap.setOnCameraChangeListener(this);
			aMap.setOnMapClickListener(this);
			aMap.setOnMapLoadedListener(this);
			aMap.setOnInfoWindowClickListener(this);
			aMap.setOnMarkerClickListener(this);
			aMap.setInfoWindowAdapter(this);

			mUiSettings = aMap.getUiSettings();
			// These built-in controls are switched off because the activity's own zoom control
			// view and location button take their place.
			mUiSettings.setZoomControlsEnabled(false);
			mUiSettings.setCompassEnabled(false);
			mUiSettings.setMyLocationButtonEnabled(false);
			mUiSettings.setRotateGesturesEnabled(false);
			mUiSettings.setTiltGesturesEnabled(false);
			loactionBtn = (ImageButton) findViewById(R.id.location_btn);
			initZoomControlView();
			// Needs aMap to be set, so it runs last in this block.
			setMyLocationIconStyle();
		}
	}

	/**
	 * 初始化zoomControlView
	 */
	private void initZoomControlView() {
		mZoomControlView = (ZoomControlView) findViewById(R.id.zoomControlView);
		mZoomControlView.setMapView(mapView, aMap, this);
	}

	protected void setLocation() {
		// Returns without moving the camera when the stored point fails isGPSValid after
		// conversion.
		if (!ZXBusUtil
				.isGPSValid(ZXBusUtil
						.convertToLatLng(CitiesAndRoadManger.getInstance().latLonPoint))) {
			return;
		}
		gotoPoint(CitiesAndRoadManger.getInstance().latLonPoint);
	}

	protected void gotoPoint(LatLonPoint point) {
		if (point != null) {
			// Zooms below 13 are raised to 14, so curLevel 10 becomes 14 while 13 or 16 stay as
			// they are.
			if (curLevel < 13) {
				curLevel = 14;
			}
			CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngZoom(
					ZXBusUtil.convertToLatLng(point), curLevel);
			aMap.animateCamera(cameraUpdate);
		}
	}

	protected void setLocationBtnPosi(int left, int top, int right, int bottom) {
		// A fresh LayoutParams carries no RelativeLayout alignment rules, so any rules the button
		// had from its XML are replaced along with the margins.
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		layoutParams.setMargins(left, top, right, bottom);
		if (loactionBtn != null) {
			loactionBtn.setLayoutParams(layoutParams);
		}
	}

	protected void setZoomBtnPosi(int left, int top, int right, int bottom) {
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		layoutParams.bottomMargin = bottom;
		if (mZoomControlView != null) {
			mZoomControlView.setLayoutParams(layoutParams);
		}
	}

	protected void gotoSelectedCity() {
		if (CitiesAndRoadManger.getInstance().mSelectedCityModel != null) {
			// Always zooms to 16, whatever curLevel holds; curLevel only catches up when the move
			// finishes.
			CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngZoom(
					new LatLng(
							CitiesAndRoadManger.getInstance().mSelectedCityModel
									.getLatitude(),
							CitiesAndRoadManger.getInstance().mSelectedCityModel
									.getLongitude()), 16);
			aMap.animateCamera(cameraUpdate);
		}
	}

	/**
	 * 设置自定义定位蓝点图标
	 */
	private void setMyLocationIconStyle() {
		MyLocationStyle myLocationStyle = new MyLocationStyle();
		myLocationStyle.myLocationIcon(BitmapDescriptorFactory
				.fromResource(R.drawable.mylocation_icon));// 设置小蓝点的图标
		myLocationStyle.strokeWidth(1);// 设置圆形的边框粗细
		myLocationStyle.strokeColor(Color.argb(50, 255, 255, 255));// 设置圆形的边框颜色
		myLocationStyle.radiusFillColor(Color.TRANSPARENT);// 设置圆形的填充颜色
		aMap.setMyLocationStyle(myLocationStyle);
	}

	@Override
	public void onMapLoaded() {

	}

	@Override
	public void onMapClick(LatLng latLng) {

	}

	public void onMapLocationBtnClick(View view) {
		if (view.getId() == R.id.location_btn) {
			setLocation();
		}
	}

	@Override
	public boolean onMarkerClick(Marker marker) {
		// Returning true marks the click as consumed, so the map does not apply its default marker
		// handling.
		return true;
	}

	@Override
	public void onInfoWindowClick(Marker marker) {

	}

	@Override
	public void onCameraChange(CameraPosition cameraPosition) {

	}

	@Override
	public void onCameraChangeFinish(CameraPosition cameraPosition) {
		// The cast truncates, so a camera zoom of 15.8 gives curLevel 15.
		curLevel = (int) cameraPosition.zoom;
		if (mZoomControlView != null) {
			mZoomControlView.refreshZoomButtonStatus(cameraPosition
					.target, curLevel);
		}
		// Location is restarted with a 10 * 1000 ms interval after every finished camera move, as
		// well as in onResume.
		LocationManager.getInstance().startLocation(10 * 1000);
	}

	protected void render(Marker marker, View view) {

		String title = marker.getTitle();

		String snippet = marker.getSnippet();

		TextView titleUi = ((TextView) view.findViewById(R.id.title));

		TextView snippetUi = ((TextView) view.findViewById(R.id.snippet));

		// A title equal to "zxbusaddress" is hidden like an empty one, but only a truly empty
		// title counts in the check below, so "zxbusaddress" with an empty snippet leaves both
		// text views hidden while the view itself stays visible.
		if (ZXBusUtil.isEmptyOrNullString(title)
				|| title.equals("zxbusaddress")) {

			titleUi.setVisibility(View.GONE);

		} else {
			titleUi.setText(title);

		}
		if (ZXBusUtil.isEmptyOrNullString(snippet)) {

			snippetUi.setVisibility(View.GONE);
		} else {
			snippetUi.setText(snippet);

		}
		// The whole window is hidden only when title and snippet are both empty.
		if (ZXBusUtil.isEmptyOrNullString(title)
				&& ZXBusUtil.isEmptyOrNullString(snippet)) {

			view.setVisibility(View.GONE);

		}
	}

	@Override
	public View getInfoWindow(Marker marker) {
		// Since this returns a view, the map uses it as the whole info window and getInfoContents
		// is not consulted.
		View view = getLayoutInflater().inflate(
				R.layout.custom_info_window_layout, null);
		// Picks the background by runtime subclass; other subclasses keep the layout's own
		// background.
		if (this instanceof ZXBusMapSelectedPointActivity) {
			view
					.setBackgroundResource(R.drawable.info_window_address_icon);
		} else if (this instanceof ZXBusCorrectionMapActivity) {
			view
					.setBackgroundResource(R.drawable.info_window_background);
			((TextView) view.findViewById(R.id.title)).setTextColor(Color.RED);
		}
		render(marker, view);
		return view;
	}

	@Override
	public View getInfoContents(Marker marker) {
		return null;
	}

	@Override
	protected void onPause() {
		super.onPause();
		// MapView needs each activity lifecycle call forwarded to it.
		mapView.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		mapView.onResume();
		LocationManager.getInstance().startLocation(10 * 1000);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		mapView.onSaveInstanceState(outState);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mapView.onDestroy();
		if (mLocationOverlay != null) {
			mLocationOverlay.destroy();
		}
	}

	public void onEventMainThread(AMapLocation aMapLocation) {
		Log.e("zxbuslog", "定位回调");
		LatLng latlng = new LatLng(aMapLocation.getLatitude(),
				aMapLocation.getLongitude());
		// The first fix creates the overlay, and later fixes only move it.
		if (mLocationOverlay == null) {
			mLocationOverlay = new ZXBusLocationOverlay(this, aMap, latlng);
		} else {
			mLocationOverlay.locationChanged(latlng);
		}
		LatLonPoint latLonPoint = new LatLonPoint(aMapLocation.getLatitude(),
				aMapLocation.getLongitude());
		// Stored so setLocation can re-centre on the latest fix.
		CitiesAndRoadManger.getInstance().latLonPoint = latLonPoint;
	}

}
