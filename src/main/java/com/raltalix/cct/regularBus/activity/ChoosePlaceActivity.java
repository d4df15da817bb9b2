package com.raltalix.cct.regularBus.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.raltalix.cct.R;
import com.raltalix.cct.base.app.TccBaseActivity;
import com.raltalix.cct.event.AddAddressEvent;
import com.raltalix.cct.regularBus.manger.CommonLocationManger;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 地图选点：移动地图，列出地图中心附近的地点，选中一个后以AddAddressEvent返回
 */
public class ChoosePlaceActivity extends TccBaseActivity implements View.OnClickListener,
        AMap.OnCameraChangeListener, PoiSearch.OnPoiSearchListener, AdapterView.OnItemClickListener {

    /** 搜索地图中心周围多少米内的地点 */
    private static final int SEARCH_RADIUS = 1000;

    private MapView mapView;
    private AMap aMap;
    private ListView placeList;
    private TextView noData;
    private int signPoint;
    private PoiSearch.Query query;
    private final List<PoiItem> poiItems = new ArrayList<>();
    private ArrayAdapter<String> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_place);
        signPoint = getIntent().getIntExtra("sign_boarding_breakout_point", 0);
        mapView = (MapView) getView(R.id.choose_place_map_view);
        mapView.onCreate(savedInstanceState);
        ((ImageView) getView(R.id.choose_place_img_return)).setOnClickListener(this);
        noData = (TextView) getView(R.id.choose_place_tv_no_data);
        placeList = (ListView) getView(R.id.choose_place_list);
        adapter = new ArrayAdapter<>(this, R.layout.choose_place_item, R.id.choose_place_item_tv_name, new ArrayList<String>());
        placeList.setAdapter(adapter);
        placeList.setOnItemClickListener(this);

        aMap = mapView.getMap();
        aMap.getUiSettings().setZoomControlsEnabled(false);
        aMap.getUiSettings().setRotateGesturesEnabled(false);
        aMap.setOnCameraChangeListener(this);
        LatLng center = new LatLng(CommonLocationManger.getIntance().getUserLocation().getLatitude(),
                CommonLocationManger.getIntance().getUserLocation().getLongitude());
        aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(center, 16));
        searchNearby(center);
    }

    private void searchNearby(LatLng center) {
        query = new PoiSearch.Query("", "", "");
        query.setPageSize(20);
        query.setPageNum(1);
        PoiSearch poiSearch = new PoiSearch(this, query);
        poiSearch.setBound(new PoiSearch.SearchBound(new LatLonPoint(center.latitude, center.longitude), SEARCH_RADIUS, true));
        poiSearch.setOnPoiSearchListener(this);
        poiSearch.searchPOIAsyn();
    }

    @Override
    public void onCameraChange(CameraPosition position) {
    }

    @Override
    public void onCameraChangeFinish(CameraPosition position) {
        searchNearby(position.target);
    }

    @Override
    public void onPoiSearched(PoiResult poiResult, int rCode) {
        // 只用最近一次查询的结果
        if (rCode != 1000 || poiResult == null || poiResult.getQuery() != query) {
            return;
        }
        poiItems.clear();
        adapter.clear();
        if (poiResult.getPois() != null) {
            for (PoiItem item : poiResult.getPois()) {
                poiItems.add(item);
                adapter.add(item.getTitle());
            }
        }
        noData.setVisibility(poiItems.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onPoiItemSearched(PoiItem poiItem, int i) {
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        EventBus.getDefault().post(new AddAddressEvent(poiItems.get(position), signPoint));
        finish();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.choose_place_img_return) {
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
