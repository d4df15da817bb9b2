package com.raltalix.cct.regularBus.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.raltalix.cct.R;
import com.raltalix.cct.base.app.TccBaseActivity;
import com.raltalix.cct.bean.VechilePositonBean;
import com.raltalix.cct.regularBus.utils.RegularBusMarkerAndPaths;

import java.util.ArrayList;
import java.util.List;

/**
 * 区域车辆位置：在地图上标出页面传来的车辆
 */
public class RegionBusPositionActivity extends TccBaseActivity implements View.OnClickListener, AMap.InfoWindowAdapter {

    private MapView mapView;
    private RegularBusMarkerAndPaths markerAndPaths;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_region_bus_position);
        mapView = (MapView) getView(R.id.region_bus_position_map_view);
        mapView.onCreate(savedInstanceState);
        ((ImageView) getView(R.id.region_bus_position_img_return)).setOnClickListener(this);
        TextView tvCount = (TextView) getView(R.id.region_bus_position_tv_count);

        AMap aMap = mapView.getMap();
        aMap.getUiSettings().setZoomControlsEnabled(false);
        aMap.getUiSettings().setRotateGesturesEnabled(false);
        aMap.setInfoWindowAdapter(this);
        markerAndPaths = new RegularBusMarkerAndPaths(this, aMap);

        ArrayList<VechilePositonBean.CarItemBean> carItems = getIntent().getParcelableArrayListExtra("carItemList");
        List<LatLng> positions = new ArrayList<>();
        if (carItems != null) {
            for (VechilePositonBean.CarItemBean item : carItems) {
                LatLng latLng = new LatLng(item.getLatitude(), item.getLongitude());
                markerAndPaths.carLocationMarker(latLng, item.getBusNo());
                positions.add(latLng);
            }
        }
        tvCount.setText(String.format("共%d辆车", positions.size()));
        markerAndPaths.zoomToSpan(positions);
    }

    @Override
    public View getInfoWindow(Marker marker) {
        View view = getLayoutInflater().inflate(R.layout.custom_info_window_lvse, null);
        markerAndPaths.render(marker, view);
        return view;
    }

    @Override
    public View getInfoContents(Marker marker) {
        return null;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.region_bus_position_img_return) {
            finish();
        }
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
        mapView.onDestroy();
    }
}
