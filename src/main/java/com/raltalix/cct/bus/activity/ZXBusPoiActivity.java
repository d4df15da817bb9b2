/*
 * Lets the user pick a destination from candidate places, keeping a pager of place cards and a set
 * of numbered map markers in step. The confirm button then opens route search to the chosen place.
 * initPoiData builds poiItems either from a search result list or from a single saved address and
 * feeds the pager. Markers are only drawn once the map reports it has loaded; drawPoiMarkers fills
 * poiMarkerMap keyed by poi id and marks the first item selected. After that, swiping a page or
 * tapping a marker goes through setMarkSelection, which swaps icons and records the choice in
 * poiMakerInfo, while before loading, page changes and the confirm button do nothing.
 */
package com.raltalix.cct.bus.activity;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.raltalix.cct.R;
import com.raltalix.cct.base.data.ZXBusPreferences;
import com.raltalix.cct.bus.adapter.PoiViewPageAdapter;
import com.raltalix.cct.bus.custonview.CustomViewPager;
import com.raltalix.cct.bus.entity.ZXBusCollectAddressModel;
import com.raltalix.cct.bus.entity.ZXBusRecordModel;
import com.raltalix.cct.bus.manger.CitiesAndRoadManger;
import com.raltalix.cct.bus.utils.ZXBusUtil;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ZXBusPoiActivity extends ZXBusBaseMapActivity {
    private CitiesAndRoadManger citiesAndRoadManager;
    private LinearLayout pagerContainer;
    private CustomViewPager viewPager;
    /**
     * Candidate places in pager order. An item's position here is its page index, its marker's
     * number minus one, and the index stored in poiMakerInfo.
     */
    private List<ZXBusCollectAddressModel> poiItems;
    /**
     * Null until drawPoiMarkers runs after the map loads. If two items share a poi id, the later
     * marker replaces the earlier one here.
     */
    private HashMap<String, Marker> poiMarkerMap;
    private ZXBusRecordModel recordModel;
    private boolean isMeasure = false;
    /**
     * Currently highlighted item and its marker. It stays null while there are no markers, which
     * is what the confirm button and setMarkSelection check.
     */
    private PoiMakerInfo poiMakerInfo;
    /**
     * Set in initPoiData, so showUserGuide must run after it. It ends up false only when a single
     * saved address is shown instead of search results.
     */
    private boolean isGuide;
    private ZXBusPreferences preferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setBottomContentView(R.layout.activity_zxbus_poi);
        citiesAndRoadManager = CitiesAndRoadManger.getInstance();
        preferences = new ZXBusPreferences(this);
        initTopBarCommitView();
        setTitle(R.string.selected_address);
        initView();
        initPoiData();
        showUserGuide();
        EventBus.getDefault().register(this);
    }

    private void initView() {
        pagerContainer = (LinearLayout) findViewById(R.id.poi_pager_layout);
        viewPager = (CustomViewPager) findViewById(R.id.poi_view_pager);
        // Keeps up to three pages on each side of the current one alive, and the page margin
        // leaves gaps between cards.
        viewPager.setOffscreenPageLimit(3);
        viewPager.setPageMargin(10);
        // Touches that land on the container outside the pager's own bounds are forwarded to the
        // pager, so swiping there also changes pages.
        pagerContainer.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return viewPager.dispatchTouchEvent(event);
            }
        });
        mCommitView.setVisibility(View.VISIBLE);
        imageView.setVisibility(View.GONE);
        mCommitView.setText("确定");
        mCommitView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Nothing is chosen until markers exist, so the click is ignored before the map
                // has loaded.
                if (poiMakerInfo == null) {
                    return;
                }
                Intent intent = new Intent(ZXBusPoiActivity.this, ZXBusRouteSearchActivity.class);
                // The route starts at the location held by the cities-and-roads manager. The
                // destination coordinates come from the selected marker's position, while the
                // address text comes from the item at the same index.
                LatLonPoint start = CitiesAndRoadManger.getInstance().latLonPoint;
                String end = poiItems.get(poiMakerInfo.getIndex()).getAddress();
                LatLng destLatLng = poiMakerInfo.getMarker().getPosition();
                intent.putExtra("startPoint", start);
                intent.putExtra("endPoint", new LatLonPoint(destLatLng.latitude, destLatLng.longitude));
                intent.putExtra("address", end);
                startActivity(intent);
            }
        });
    }

    private void showUserGuide() {
        // The guide is shown only for search results and only once per app version. The version
        // code is stored before display, so a later visit with the same code returns early.
        if (!isGuide) {
            return;
        }
        if (preferences.getPoiUserGuideCode().equals(ZXBusUtil.getVersionCode())) {
            return;
        }
        preferences.savePoiUserGuideCode(ZXBusUtil.getVersionCode());
        final FrameLayout mCenterLayout = (FrameLayout) findViewById(R.id.base_guide_layout);
        mCenterLayout.setVisibility(View.VISIBLE);
        View guideView = getLayoutInflater().inflate(R.layout.poi_user_guide_layout, mCenterLayout, false);
        (mCenterLayout).addView(guideView);
        // Any touch on the guide hides the whole guide container and consumes the event.
        guideView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                mCenterLayout.setVisibility(View.GONE);
                return true;
            }
        });
    }

    private void initPoiData() {
        isGuide = true;
        List<PoiItem> poiInfos = getIntent().getParcelableArrayListExtra("poiItemList");
        ZXBusCollectAddressModel selAddress = getIntent().getParcelableExtra("address");
        // A non-empty result list in the intent replaces this list; otherwise the saved address
        // becomes the only item. With neither, the pager and the map stay empty.
        if (poiItems == null) {
            poiItems = new ArrayList<ZXBusCollectAddressModel>();
        }
        if (poiInfos != null && poiInfos.size() > 0) {
            poiItems = getPoiInfo(poiInfos);
        } else if (selAddress != null) {
            isGuide = false;
            poiItems.add(selAddress);
        }
        PoiViewPageAdapter pageAdapter = new PoiViewPageAdapter(getSupportFragmentManager(), poiItems);
        viewPager.setAdapter(pageAdapter);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                if (viewPager != null) {
                    viewPager.invalidate();
                }
            }

            @Override
            public void onPageSelected(int position) {
                // Before the map has loaded there are no markers to update, so page swipes only
                // move the cards.
                if (poiMarkerMap == null) {
                    return;
                }
                Marker curMarker = poiMarkerMap.get(poiItems.get(position).getPoiId());
                setMarkSelection(position, curMarker);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Converts search results into address models. The title becomes the address, the city id
     * comes from the manager's selected city rather than from the result, and the coordinates are
     * copied from the result's point. A null or empty list yields an empty list.
     */
    private List<ZXBusCollectAddressModel> getPoiInfo(List<PoiItem> poiInfos) {
        List<ZXBusCollectAddressModel> addressModels = new ArrayList<ZXBusCollectAddressModel>();
        if (poiInfos != null && poiInfos.size() > 0) {
            for (PoiItem poiItem : poiInfos) {
                ZXBusCollectAddressModel addressModel = new ZXBusCollectAddressModel();
                addressModel.setAddress(poiItem.getTitle());
                addressModel.setCityId(citiesAndRoadManager.mSelectedCityModel.getCityId());
                addressModel.setCityName(poiItem.getCityName());
                addressModel.setPoiId(poiItem.getPoiId());
                addressModel.setLatitude(poiItem.getLatLonPoint().getLatitude());
                addressModel.setLongitude(poiItem.getLatLonPoint().getLongitude());
                addressModels.add(addressModel);
            }
        }
        return addressModels;
    }

    @Override
    public void onTopBarBtnClick(View v) {
        super.onTopBarBtnClick(v);
    }

    private void drawPoiMarkers() {
        poiMarkerMap = new HashMap<String, Marker>();
        for (int i = 0; i < poiItems.size(); i++) {
            ZXBusCollectAddressModel poiItem = poiItems.get(i);
            Marker marker = createPoiMarker(poiItem, i, poiItems.size());
            poiMarkerMap.put(poiItem.getPoiId(), marker);
            // The first item starts selected: the camera animates to it at zoom level 14 and
            // poiMakerInfo is created for it.
            if (i == 0) {
                CameraUpdate mCameraUpdate = CameraUpdateFactory.newLatLngZoom(new LatLng(poiItem.getLatitude(), poiItem.getLongitude()), 14);
                aMap.animateCamera(mCameraUpdate);
                poiMakerInfo = new PoiMakerInfo();
                poiMakerInfo.setIndex(0);
                poiMakerInfo.setMarker(marker);
            }
        }
        // Raises the selected marker above the others that were drawn after it.
        if (poiMakerInfo != null) {
            poiMakerInfo.getMarker().setToTop();
        }
    }

    private Marker createPoiMarker(ZXBusCollectAddressModel poiItem, int index, int count) {
        // Icon and label depend on position. With three items, index 1 gets the small normal icon
        // and the label " 2 "; with a single item, the label is empty and it gets the selected
        // icon.
        int markIcon = index == 0 ? R.drawable.marker_selected_icon : R.drawable.marker_normal_small_icon;
        String text = count == 1 ? "" : " " + (index + 1) + " ";
        View view = createMarkIconView(text, markIcon);
        LatLng latLng = new LatLng(poiItem.getLatitude(), poiItem.getLongitude());
        MarkerOptions markerOptions = new MarkerOptions();
        markerOptions.icon(BitmapDescriptorFactory.fromView(view));
        // The poi id is stored as the marker title so onMarkerClick can map a tapped marker back
        // to its pager position.
        markerOptions.title(poiItem.getPoiId());
        markerOptions.position(latLng);
        return aMap.addMarker(markerOptions);
    }

    @SuppressLint("NewApi")
    private View createMarkIconView(String text, int markIcon) {
        // Marker icons are plain TextViews with the marker drawable as background and the number
        // as text, turned into bitmaps by BitmapDescriptorFactory.fromView.
        ActionBar.LayoutParams layoutParams = new ActionBar.LayoutParams(ActionBar.LayoutParams.WRAP_CONTENT, ActionBar.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
        TextView mTextView = new TextView(this);
        mTextView.setLayoutParams(layoutParams);
        mTextView.setBackgroundResource(markIcon);
        mTextView.setTextSize(13.0f);
        mTextView.setText(text);
        mTextView.setTextColor(Color.parseColor("#fffd00"));
        mTextView.setPadding(8, 5, 5, 5);
        return mTextView;
    }

    private void setMarkSelection(int curPosition, Marker curMarker) {
        // The previous selection is redrawn with the normal icon but keeps its number. For
        // example, moving from page 0 to page 2 of five turns marker " 1 " normal and marker " 3 "
        // selected.
        if (poiMakerInfo != null) {
            String text = poiItems.size() > 1 ? " " + (poiMakerInfo.getIndex() + 1) + " " : "";
            poiMakerInfo.getMarker().setIcon(BitmapDescriptorFactory.fromView(createMarkIconView(text, R.drawable.marker_normal_small_icon)));
        }
        // With a null marker, only the old highlight is cleared and poiMakerInfo keeps pointing at
        // the old item. Otherwise the new marker is raised and recorded, and the camera jumps to
        // it without animation at zoom 14.
        if (curMarker != null) {
            String text = poiItems.size() > 1 ? " " + (curPosition + 1) + " " : "";
            curMarker.setIcon(BitmapDescriptorFactory.fromView(createMarkIconView(text, R.drawable.marker_selected_icon)));
            curMarker.setToTop();
            poiMakerInfo.setIndex(curPosition);
            poiMakerInfo.setMarker(curMarker);
            CameraUpdate mCameraUpdate = CameraUpdateFactory.newLatLngZoom(curMarker.getPosition(), 14);
            aMap.moveCamera(mCameraUpdate);
        }
    }

    @Override
    public void onMapLoaded() {
        super.onMapLoaded();
        // Markers need the loaded map, so they are drawn here rather than in onCreate.
        drawPoiMarkers();
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        if (marker != null) {
            if (!ZXBusUtil.isEmptyOrNullString(marker.getTitle())) {
                // When the page actually changes, setCurrentItem also notifies onPageSelected,
                // which runs setMarkSelection. The direct call afterwards resets and re-selects
                // the same marker, so the end state is the same.
                int curPosition = findPoiItemIndex(marker.getTitle());
                if (curPosition >= 0) {
                    viewPager.setCurrentItem(curPosition, true);
                    setMarkSelection(curPosition, marker);
                }
            }
        }
        // Returning true marks every marker click as handled, including clicks whose title matches
        // no item.
        return true;
    }

    /**
     * Linear scan that returns the last matching index, or -1 for an empty id or no match.
     */
    private int findPoiItemIndex(String poiId) {
        int index = -1;
        if (!ZXBusUtil.isEmptyOrNullString(poiId)) {
            for (int i = 0; i < poiItems.size(); i++) {
                if (poiItems.get(i).getPoiId().equals(poiId)) {
                    index = i;
                }
            }
        }
        return index;
    }

    @Override
    protected void onDestroy() {
        // Unregisters from the default EventBus before the base teardown, pairing the register
        // call at the end of onCreate.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Holds the selected page index and its marker together, so setMarkSelection can restore the
     * old marker's icon along with its number.
     */
    class PoiMakerInfo {
        private int index;
        private Marker marker;

        public int getIndex() {
            return index;
        }

        public void setIndex(int index) {
            this.index = index;
        }

        public Marker getMarker() {
            return marker;
        }

        public void setMarker(Marker marker) {
            this.marker = marker;
        }
    }
}
