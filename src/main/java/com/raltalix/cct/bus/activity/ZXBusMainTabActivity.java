/*
 * Runs the main bus map screen: an AMap view that follows the user's location, marks nearby bus
 * stations, lists the roads serving the selected station and draws live bus markers for the roads
 * the user ticks. Network calls are queued as Message codes on two Handlers, which run them on
 * small thread pools. Replies arrive as EventBus events, handled on the main thread by the
 * onEventMainThread overloads while the activity is started. Camera moves feed searchNearbyStation
 * and drawNearStationMarkers, which set nearestStation. A roads query then fills busRoadModelList
 * and simpleRoadModels and starts a 5-second bus-position poll whose replies update shared marker
 * maps keyed by bus, station and road id.
 */
package com.raltalix.cct.bus.activity;

import android.annotation.SuppressLint;
import android.app.Fragment;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.services.busline.BusLineItem;
import com.amap.api.services.busline.BusStationItem;
import com.amap.api.services.busline.BusStationResult;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.raltalix.cct.R;
import com.raltalix.cct.base.app.TccBaseActivity;
import com.raltalix.cct.base.common.ZXBusDrawType;
import com.raltalix.cct.base.common.ZXBusGetGPSMode;
import com.raltalix.cct.base.data.SharedPreferencesUtil;
import com.raltalix.cct.base.data.ZXBusAfinalDbUtil;
import com.raltalix.cct.base.data.ZXBusPreferences;
import com.raltalix.cct.base.entity.MerchantEvent;
import com.raltalix.cct.base.entity.TabBarRedDotEvent;
import com.raltalix.cct.base.entity.ZXBusBindWXEvent;
import com.raltalix.cct.base.entity.ZXBusExecuteSysEvent;
import com.raltalix.cct.base.entity.ZXBusGetActivityPropertiesEvent;
import com.raltalix.cct.base.entity.ZXBusGetBusPosEvent;
import com.raltalix.cct.base.entity.ZXBusGetRoadsEvent;
import com.raltalix.cct.base.entity.ZXBusGetStationsEvent;
import com.raltalix.cct.base.entity.ZXBusGuideCompleteEvent;
import com.raltalix.cct.base.entity.ZXBusLoginEvent;
import com.raltalix.cct.base.entity.ZXBusNetWorkChangeEvent;
import com.raltalix.cct.base.entity.ZXBusPoiEvent;
import com.raltalix.cct.base.entity.ZXBusQueryBusLineEvent;
import com.raltalix.cct.base.entity.ZXBusRangeStationEvent;
import com.raltalix.cct.base.entity.ZXBusStationSearchEvent;
import com.raltalix.cct.base.entity.ZXBusSysEvent;
import com.raltalix.cct.base.http.ZXBusAPI;
import com.raltalix.cct.base.http.ZXBusRedPackAPI;
import com.raltalix.cct.base.http.ZXBusUserAPI;
import com.raltalix.cct.base.location.LocationManager;
import com.raltalix.cct.base.manager.CityManager;
import com.raltalix.cct.base.manager.TccActivityManager;
import com.raltalix.cct.base.thread.Dispatcher;
import com.raltalix.cct.base.utils.ZXBusToastUtil;
import com.raltalix.cct.bus.adapter.ZXBusSysInfoViewPagerAdapter;
import com.raltalix.cct.bus.custonview.ZXBusBadgeView;
import com.raltalix.cct.bus.custonview.ZXBusLoadDialog;
import com.raltalix.cct.bus.custonview.ZoomControlView;
import com.raltalix.cct.bus.entity.BusLineModel;
import com.raltalix.cct.bus.entity.BusPosModel;
import com.raltalix.cct.bus.entity.BusStationModel;
import com.raltalix.cct.bus.entity.ShopsInfo;
import com.raltalix.cct.bus.entity.ZXBusCityModel;
import com.raltalix.cct.bus.entity.ZXBusGPSModel;
import com.raltalix.cct.bus.entity.ZXBusRoadModel;
import com.raltalix.cct.bus.entity.ZXBusSimpleRoadModel;
import com.raltalix.cct.bus.entity.ZXBusSysInfoModel;
import com.raltalix.cct.bus.manger.CitiesAndRoadManger;
import com.raltalix.cct.bus.overlay.ShopsMapOverlay;
import com.raltalix.cct.bus.overlay.ZXBusLocationOverlay;
import com.raltalix.cct.bus.user.manager.MasterManager;
import com.raltalix.cct.bus.utils.JSONHandlerUtil;
import com.raltalix.cct.bus.utils.ZXBusCollectUtil;
import com.raltalix.cct.bus.utils.ZXBusFilterGPSUtil;
import com.raltalix.cct.bus.utils.ZXBusHandlerRoadUtil;
import com.raltalix.cct.bus.utils.ZXBusLog;
import com.raltalix.cct.bus.utils.ZXBusStationSearchUtil;
import com.raltalix.cct.bus.utils.ZXBusUtil;

import de.greenrobot.event.EventBus;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The activity is its own click, map-load, camera, marker, info-window and map-click listener;
 * initAMap registers it on the map, and because getInfoWindow and getInfoContents both return
 * null, AMap falls back to its default info window.
 */
public class ZXBusMainTabActivity extends TccBaseActivity implements View.OnClickListener, AMap.OnMapLoadedListener, AMap.OnCameraChangeListener, AMap.OnMarkerClickListener,
        AMap.InfoWindowAdapter, AMap.OnInfoWindowClickListener, AMap.OnMapClickListener {

    /**
     * addGuideImage shows these one per tap; imgIndex points into this array and the guide
     * finishes when imgIndex reaches the array length, four here.
     */
    private static final int[] guideResourceIds = {R.drawable.act_guide_main1, R.drawable.act_guide_main2, R.drawable.act_guide_main3, R.drawable.act_guide_main4};//引导页图片
    private AMap aMap;
    private MapView mapView;
    private ZoomControlView zoomControlView;
    /**
     * Camera target stored by onCameraChangeFinish; it is the key under which
     * drawNearStationMarkers stores its stations and the point used by message 10, which reads it
     * when the pool task runs rather than when the message is queued.
     */
    private LatLng centerLatLng;

    Marker marker;
    private Intent intent;

    /**
     * Index of the guide image on screen; it only grows, once per tap on the guide image.
     */
    int imgIndex = 0;
    private String mUserId;
    private BroadcastReceiver mReceiver;
    private IntentFilter intentToReceiveFilter;

    /**
     * Bus markers keyed by bus id, kept across polls so a bus already on the map is moved and
     * re-iconed instead of being added a second time.
     */
    private HashMap<String, Marker> mBusInfoMarkerMap;
    /**
     * Maps bus id to its road id as a decimal string; every bus-position reply adds entries and
     * nothing here removes them, so clearInvalidBusGPSMarkers can always look up the road of any
     * marker it meets.
     */
    private HashMap<String, String> mBusGPSModelMap;
    /**
     * Road and city of the list item last opened; the ZXBusQueryBusLineEvent handler loads the
     * stored copy of this road when the server reply is unusable.
     */
    private int mCurRoadId;
    private int mCurCityId;
    private LinearLayout line_quer;
    private LinearLayout tv_query, tv_bus_line;

    /**
     * Last non-empty station list delivered by ZXBusGetStationsEvent.
     */
    private List<BusStationModel> mAllStationList;
// 定位有关
    private String cityName = "贵阳";

    /**
     * Full road models for the selected station; they back the real-time popup list, carry the
     * check state and real-time values, and decide which roads still own bus markers.
     */
    private List<ZXBusRoadModel> busRoadModelList;

    private LinearLayout line_current, line_home_back;

    /**
     * Receives a copy of the previous road list each time ZXBusGetRoadsEvent replaces it; entries
     * are appended, and nothing in this class clears it.
     */
    private List<ZXBusRoadModel> oldBusRoadModels;
    private BusRealTimeInfoAdapter mBusInfoAdapter;
    private Fragment tabcontent;
    /**
     * Stations drawn per camera center: drawNearStationMarkers stores each filtered batch under
     * centerLatLng, and removeStationInfo drops a whole batch and its markers by that key.
     */
    private HashMap<LatLng, List<BusStationModel>> mStationModelMap;

    private CitiesAndRoadManger citiesAndRoadManager;

    private ZXBusPreferences preferences;
    private boolean isEnableClick = true;

    /**
     * SET keeps the bus-position poll rescheduling itself every 5 seconds; onDestroy switches it
     * to FORBID so the next tick stops the chain and shuts its thread pool.
     */
    private ZXBusGetGPSMode mGetBusGPSFlag = ZXBusGetGPSMode.SET;
    /**
     * Keys are station UUID strings for stations drawn from the app's own data and POI ids for
     * markers made by createNearStationMarkers.
     */
    private HashMap<String, Marker> mNearStationMarkers;//通过距离获取附近的站点map
    /**
     * Set when a new road list arrives so that the first real-time update afterwards ticks the top
     * road and, after the guide, opens the popup; setBusRealTime clears it.
     */
    private boolean isInitRTInfo;
    private String TAG = "Map";
    private TextView cityView, curStationInfo;
    private LinearLayout selectedCityLayout;
    private UiSettings mUiSettings;
    private ImageButton mLocButton;
    /**
     * 附近站点
     */
    private BusStationModel nearestStation;

    private PopupWindow mBusesInfoPopW;
    private boolean isGuide = false;
    /**
     * Marker of the station currently chosen; it carries the bus_station_normal icon while the
     * other nearby station markers carry bus_station_selected.
     */
    private Marker mStationMarker;
    public static boolean isRunning;
    /**
     * Station picked from an AMap bus-station search, as opposed to nearestStation from the app's
     * own station data; a search result clears nearestStation, and drawing a first nearestStation
     * clears this one.
     */
    private BusStationItem nearestBusStation;

    private TextView tv_current;
    private ImageView img_current;
    private LinearLayout topViewGroup;
    private int topHeight;
    private ZXBusLoadDialog mdialog;
    private ImageView selectedFlagView;
    /**
     * 当前站点的id
     */
    private String curStationId;
    /**
     * 当前方向
     */
    private int curDirection = 0;
    /**
     * Map zoom as an integer: 16 at start, then the truncated camera zoom after each move, e.g.
     * 16.8 becomes 16.
     */
    private int startlevel;
    /**
     * Created on the first location fix and then moved on each later fix; onDestroy destroys it.
     */
    private ZXBusLocationOverlay mLocationOverlay;
    private int statusBarHeight;
    /**
     * Window Y of the top bar and the status bar height, both measured in onWindowFocusChanged
     * once the layout has real sizes.
     */
    private int topDialogY;
    private List<ZXBusSysInfoModel> mSysInfoModes;
    private ZXBusSysInfoViewPagerAdapter sysPagerAdapter;
    private ViewPager sysInfoViewPager;
    private View networkInfoView;
    int screenWidth;
    int screenHeight;
    private Resources mResources;
    private long exitTime;
    private ZXBusBadgeView minfoBadgeView;
    private boolean mShowMyInfoRedDot;
    private ShopsMapOverlay mShopsOverlay;
    private ZXBusPreferences mPpreferences;
    /**
     * Last accepted location fix; a new fix with exactly the same latitude and longitude is
     * ignored by the AMapLocation handler.
     */
    private LatLonPoint prePoint;
    /**
     * Light copy of the road list, holding road id, direction and a 0/1 checked flag; it is the
     * list sent with each bus-position request and the one isRoadChecked consults.
     */
    private List<ZXBusSimpleRoadModel> simpleRoadModels;

    /**
     * Runs the bus-position poll (code 0) and road tick toggles (code 8) on the main thread; the
     * network call itself goes to a pool of five threads.
     */
    @SuppressLint("HandlerLeak")
    private Handler GPSRequstHandler = new Handler() {

        ExecutorService es = Executors.newFixedThreadPool(5);

        // Code 0 carries the station id the poll was started for; each tick requests positions,
        // then posts a copy of itself 5 seconds later.
        public void handleMessage(android.os.Message message) {
            super.handleMessage(message);
            if (message.what == 0) {
                final String stationId = (String) message.obj;
                final String userId = MasterManager.getUserId();

                // A tick whose station id is no longer nearestStation's id ends that chain, so
                // choosing another station or clearing it stops the old poll without removing its
                // messages.
                if (nearestStation == null || !stationId.equals(nearestStation.getId())) {
                    return;
                }
                // Without a selected city the request goes out with an empty city id string.
                String cityIdStr = "";
                if (citiesAndRoadManager.mSelectedCityModel != null) {
                    int cityId = citiesAndRoadManager.mSelectedCityModel.getCityId();
                    cityIdStr = "" + cityId;
                }
                // The request runs on the pool so the main thread never waits on the network; a
                // rejected submit, such as on a pool already shut down, is only logged.
                try {
                    final String tempCityId = cityIdStr;
                    es.submit(new Runnable() {
                        @Override
                        public void run() {
                            ZXBusAPI.queryBusPosInfo(simpleRoadModels, stationId,
                                    tempCityId, 1, userId);
                        }
                    });
                } catch (Exception e) {
                    Log.d("error", e.toString());
                }
                // A new Message is built because the Handler recycles the one being handled once
                // handleMessage returns, so it cannot be posted again.
                android.os.Message msg1 = new android.os.Message();
                msg1.what = message.what;
                msg1.obj = message.obj;
                // SET reposts the tick after 5000 ms; FORBID skips the repost and stops the pool,
                // so the poll ends on the first tick after onDestroy.
                if (mGetBusGPSFlag == ZXBusGetGPSMode.SET) {
                    GPSRequstHandler.sendMessageDelayed(msg1, 5000L);
                } else if (mGetBusGPSFlag == ZXBusGetGPSMode.FORBID) {
                    es.shutdownNow();
                }

            }
            // Code 8 toggles a road's tick: the list click sends arg1 0 for an unchecked road,
            // e.g. road 12 unchecked gives isCheck 1 and setCheckRoad(12, 1), while any other arg1
            // unchecks it.
            if (message.what == 8) {
                ZXBusRoadModel roadModel = (ZXBusRoadModel) message.obj;
                int isCheck;
                if (message.arg1 == 0) {
                    isCheck = 1;
                } else {
                    isCheck = 0;
                }

                setCheckRoad(roadModel.getRoadId(), isCheck);
                // Unchecking also takes that road's bus markers off the map at once instead of
                // waiting for the next poll.
                if (isCheck == 0) {
                    removeBusGPSMarkByRoadId(roadModel.getRoadId());
                }

            }

        }

        ;
    };

    /**
     * Writes the flag into both road lists, stopping at the first match in each: the simple list
     * takes 1 or 0 and the full list takes true for 1, false otherwise.
     */
    private void setCheckRoad(int roadId, int isCheck) {
        if (simpleRoadModels != null) {
            for (int i = 0; i < simpleRoadModels.size(); i++) {
                if (simpleRoadModels.get(i).getRoadId() == roadId) {
                    simpleRoadModels.get(i).setChecked(isCheck);
                    break;
                }
            }
        }

        if (busRoadModelList != null) {

            for (int i = 0; i < busRoadModelList.size(); i++) {
                if (busRoadModelList.get(i).getRoadId() == roadId) {
                    boolean isCheckBool = (isCheck == 1 ? true : false);
                    busRoadModelList.get(i).setCheck(isCheckBool);
                    break;
                }
            }
        }

    }

    /**
     * Queues network requests by code on a pool of three threads; the user id is read when the
     * message is handled, before the task is queued.
     */
    @SuppressLint("HandlerLeak")
    private Handler httpRequstHandler = new Handler() {

        ExecutorService es = Executors.newFixedThreadPool(3);

        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            final String userId = MasterManager.getUserId();
            switch (msg.what) {
                // Code 3 asks for the roads through a station; the city id is read from the
                // selected city when the pool task runs.
                case 3:
                    final String stationId = (String) msg.obj;
                    try {
                        es.submit(new Runnable() {
                            @Override
                            public void run() {
                                ZXBusAPI.queryRoadsByStationId(stationId, "" + citiesAndRoadManager.mSelectedCityModel.getCityId(), userId);
                            }
                        });
                    } catch (Exception e) {
                        Log.d("error", e.toString());
                    }
                    break;
                // Code 5, sent on every camera move, has no action here.
                case 5:
                    break;
                // Code 6 asks for a road's point data: arg1 is the road id, arg2 the locally
                // stored version (0 when none) and obj the city id as a string.
                case 6:
                    final int id = msg.arg1;
                    final int version = msg.arg2;
                    final String cityIdStr = (String) msg.obj;
                    try {
                        es.submit(new Runnable() {
                            @Override
                            public void run() {
                                ZXBusAPI.queryRoadPointById(id, version, cityIdStr, userId);
                            }
                        });
                    } catch (Exception e) {
                        Log.d("error", e.toString());
                    }
                    break;
                // Code 10 asks the server for stations around the map center when the local
                // database had none; arg1 carries the city id.
                case 10:
                    final int cityId = msg.arg1;
                    try {
                        es.submit(new Runnable() {
                            @Override
                            public void run() {
                                ZXBusAPI.queryStationByRange(centerLatLng.latitude, centerLatLng.longitude, cityId, userId);
                            }
                        });
                    } catch (Exception e) {
                        Log.d("error", e.toString());
                    }
                    break;
                // Code 12 is the delayed retry scheduled by getActivitiesProperties while no
                // client id is stored.
                case 12:
                    getActivitiesProperties();
                    break;
                // Code 7 follows a successful ZXBusGetActivityPropertiesEvent and requests
                // supplier red packs for the located city, account type and stored TUsername.
                case 7:
                    final int locatedCityId = citiesAndRoadManager.mLocationModel.getCityId();
                    final int userType = MasterManager.getAccountType();
                    final String equipmentId = mPpreferences.getTUsername();
                    try {
                        es.submit(new Runnable() {
                            @Override
                            public void run() {
                                ZXBusRedPackAPI.getSupplierRedPack(userId, userType, locatedCityId, equipmentId);
                            }
                        });
                    } catch (Exception e) {
                        Log.d("error", e.toString());
                    }
                    break;
            }

        }

        ;
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters here: mapView.onCreate must run before initAMap calls getMap, and
        // isFirstLocation is set true first so initMapCenter places the camera on the selected
        // city.
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_main_tabs);
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);  //得到窗口分辨率
        this.screenWidth = dm.widthPixels;
        this.screenHeight = dm.heightPixels;
        CitiesAndRoadManger.getInstance().isFirstLocation = true;
        preferences = ZXBusPreferences.getInstance();
        citiesAndRoadManager = CitiesAndRoadManger.getInstance();
        mapView = (MapView) findViewById(R.id.mapview);
        mapView.onCreate(savedInstanceState);
        initAMap();
        initView();
        regBroadcast();
        registerReceiver(mReceiver, intentToReceiveFilter);
        // The road list is created after initAMap and initView, so nothing in those two may touch
        // it.
        busRoadModelList = new ArrayList<>();
        mPpreferences = ZXBusPreferences.getInstance();
        mUserId = MasterManager.getUserId();
        // An empty user id falls back to the stored TUsername.
        if ("".equals(mUserId)) {
            mUserId = mPpreferences.getTUsername();
        }
        intent = getIntent();
        intent.getExtras();
        mBusInfoMarkerMap = new HashMap<String, Marker>();
        // Reads the guide flag before any event handler decides whether to open the real-time
        // popup.
        getUserGuideInfo();
        // Requests fresh system messages in the background, while initSystemInfo shows the ones
        // already stored in the local database right away.
        requestSystemInfo();
        initSystemInfo();

    }

    @Override
    protected void onStart() {
        // Events are delivered only between onStart and onStop, so replies that arrive while the
        // screen is stopped are not handled here.
        EventBus.getDefault().register(this);
        super.onStart();
    }

    @Override
    protected void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }


    /**
     * Shows the pager only when the database returned at least one stored message; otherwise it is
     * built later by the first ZXBusSysEvent.
     */
    private void initSystemInfo() {
        mSysInfoModes = ZXBusAfinalDbUtil.findSysInfoModes();
        if (mSysInfoModes != null && mSysInfoModes.size() > 0) {
            addSysViewPage();
        }
    }

    /**
     * Runs on the web thread and uses the located city's adCode, so it depends on mLocationModel
     * being set at startup.
     */
    private void requestSystemInfo() {
        Dispatcher.runOnWebThread(new Runnable() {
            @Override
            public void run() {
                ZXBusUserAPI.querySysMsg(citiesAndRoadManager.mLocationModel.getAdCode());
            }
        });
    }

    /**
     * The guide counts as done only for this class name plus the current version code, the same
     * key addGuideImage saves.
     */
    private void getUserGuideInfo() {
        isGuide = mPpreferences.getActivityIsGuided(ZXBusMainTabActivity.class.getName() + ZXBusUtil.getVersionCode());
    }


    /**
     * 初始化RedDot
     */

    private void initMyInfoRedDotStatus() {
        // Places the badge with these offsets; e.g. a stored window width of 1080 px at density 3
        // gives 1080 / 4 - 60 = 210 px for the second value.
        minfoBadgeView.applyLayoutParams(ZXBusUtil.dip2px(this, 3), preferences.getWindowWidth() / 4 - ZXBusUtil.dip2px(this, 20));
        minfoBadgeView.setBadgeBackgroundColor(Color.parseColor("#ff4318"));
        minfoBadgeView.setWidth(ZXBusUtil.dip2px(this, 10));
        minfoBadgeView.setHeight(ZXBusUtil.dip2px(this, 10));
        // The dot shows when either the version-update flag or the per-user message flag is 1, or
        // a new system notice exists.
        if (SharedPreferencesUtil.getInt("updateVersion", 0) == 1 ||
                SharedPreferencesUtil.getInt(MasterManager.getUserId() + "showMessage", 0) == 1) {
            mShowMyInfoRedDot = true;
        } else {
            mShowMyInfoRedDot = false;
        }
        mShowMyInfoRedDot |= CityManager.isNewSysNotice();
        updateMyInfoRedDot();
    }

    /**
     * 初始化控件
     */
    private void initView() {
        mResources = getResources();
        tv_query = (LinearLayout) findViewById(R.id.line_quer_bus);
        tv_bus_line = (LinearLayout) findViewById(R.id.tv_bus_line);
        cityView = (TextView) findViewById(R.id.selectedCity);
        // Reads mSelectedCityModel, so CitiesAndRoadManger must already hold a selected city
        // before onCreate reaches initView.
        cityView.setText(citiesAndRoadManager.mSelectedCityModel.getCityName());
        selectedFlagView = (ImageView) findViewById(R.id.selectedFlag);
        topViewGroup = (LinearLayout) findViewById(R.id.topFrameLayout);
        networkInfoView = findViewById(R.id.networkInfo);

        line_home_back = (LinearLayout) findViewById(R.id.line_home_back);
        selectedCityLayout = (LinearLayout) findViewById(R.id.selectedCityLayout);
        img_current = (ImageView) findViewById(R.id.img_current);
        line_current = (LinearLayout) findViewById(R.id.line_current);
        line_current.setOnClickListener(this);
        line_quer = (LinearLayout) findViewById(R.id.line_quer_bus);
        listener();

    }

    /**
     * 初始化AMap对象
     */
    private void initAMap() {
        // The guard makes repeat calls harmless; listeners and UI settings are set only once per
        // map.
        if (aMap == null) {
            startlevel = 16;
            Log.d(TAG, "初始化地图");
            aMap = mapView.getMap();
            aMap.setOnCameraChangeListener(this);
            aMap.setOnMapLoadedListener(this);
            mUiSettings = aMap.getUiSettings();

            // The built-in zoom and location buttons are turned off because ZoomControlView and
            // the location_btn button take their place; rotation and tilt gestures are off too.
            mUiSettings.setZoomControlsEnabled(false);
            mUiSettings.setCompassEnabled(true);
            mUiSettings.setMyLocationButtonEnabled(false);
            mUiSettings.setRotateGesturesEnabled(false);
            mUiSettings.setTiltGesturesEnabled(false);
            aMap.setOnMarkerClickListener(this);
            aMap.setInfoWindowAdapter(this);
            zoomControlView = (ZoomControlView) findViewById(R.id.zoomControlView);
            zoomControlView.setMapView(mapView, aMap, this);
            // Style first, then the initial camera, then the location button, so the first frame
            // already uses the custom location icon.
            setMyLocationStyle();
            initMapCenter();
            initLocationBtn();
            aMap.setOnInfoWindowClickListener(this);
            aMap.setOnMapClickListener(this);
        }
    }


    /**
     * Uses the mylocation_icon drawable with a thin, mostly transparent white outline and a
     * transparent accuracy circle.
     */
    private void setMyLocationStyle() {
        MyLocationStyle myLocationStyle = new MyLocationStyle();
        myLocationStyle.myLocationIcon(BitmapDescriptorFactory
                .fromResource(R.drawable.mylocation_icon));
        myLocationStyle.strokeWidth(1);
        myLocationStyle.strokeColor(Color.argb(50, 255, 255, 255));
        myLocationStyle.radiusFillColor(Color.TRANSPARENT);
        aMap.setMyLocationStyle(myLocationStyle);

    }

    /**
     * Centers on the selected city's stored coordinates at startlevel (16) only while no location
     * fix has been handled yet.
     */
    private void initMapCenter() {
        if (!citiesAndRoadManager.isFirstLocation) return;
        LatLng latLng = new LatLng(citiesAndRoadManager.mSelectedCityModel.getLatitude(),
                citiesAndRoadManager.mSelectedCityModel.getLongitude());
        CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngZoom(latLng, startlevel);
        aMap.moveCamera(cameraUpdate);
    }

    private void initLocationBtn() {
        mLocButton = (ImageButton) findViewById(R.id.location_btn);
        mLocButton.setOnClickListener(this);
    }

    /**
     * 切換城市清除當前的站點路線和車輛信息
     *
     * @param cityID
     */

    private void clearCityBusInfo(int cityID) {
        // The reset is skipped only when the passed id equals the now-selected city; callers pass
        // the id from before the switch, e.g. 5 before and 7 now clears everything, and with no
        // selected city it always clears.
        if (citiesAndRoadManager.mSelectedCityModel == null) {

        } else if (cityID == citiesAndRoadManager.mSelectedCityModel.getCityId()) {
            return;
        }

        if (busRoadModelList != null)
            busRoadModelList.clear();

        // Station markers, their batches and the chosen station marker are dropped together so no
        // stale station stays selectable after a city change.
        if (mNearStationMarkers != null) {
            for (Map.Entry<String, Marker> entry : mNearStationMarkers.entrySet()) {
                String uuidStr = entry.getKey();
                Marker stationMarker = mNearStationMarkers.get(uuidStr);
                if (stationMarker != null) {
                    stationMarker.remove();
                    stationMarker.destroy();
                }
            }
            mNearStationMarkers.clear();
            mStationModelMap.clear();
            if (mStationMarker != null) {
                mStationMarker.remove();
                mStationMarker.destroy();
            }
            // Clearing nearestStation also ends the running bus-position poll at its next tick.
            nearestStation = null;
        }
        // Bus markers go last; busHashMap keeps its old lists, which the next removeBusGPSMakers
        // compares against.
        clearBusGPSMarkers();
    }

    /**
     * Binds the query, route, city and back views to onClick; line_quer_bus is found into both
     * tv_query and line_quer, so it is bound twice to the same listener.
     */
    public void listener() {
        tv_query.setOnClickListener(this);
        tv_bus_line.setOnClickListener(this);
        selectedCityLayout.setOnClickListener(this);
        line_home_back.setOnClickListener(this);
        line_quer.setOnClickListener(this);
    }

    private void clearBusGPSMarkers() {
        if (mBusInfoMarkerMap != null) {

            // Each bus marker is removed from the map before the map of markers is emptied.
            for (Map.Entry<String, Marker> entry : mBusInfoMarkerMap.entrySet()) {
                Marker value = entry.getValue();
                value.remove();
            }
            mBusInfoMarkerMap.clear();
        }
    }

    /**
     * 只在第一次启动时执行
     *
     * @param pref
     * @param guideResourceId
     * @param context
     */
    public void addGuideImage(final ZXBusPreferences pref, final int[] guideResourceId, final Context context) {

        // Without a guide_layout in the current layout nothing is shown.
        final FrameLayout frameLayout = (FrameLayout) findViewById(R.id.guide_layout);
        if (frameLayout == null) {
            return;
        }
        final String versionCode = ZXBusUtil.getVersionCode();
        // The key joins the class name and version code, so each new app version shows the guide
        // once more.
        if (pref.getActivityIsGuided(context.getClass().getName() + ZXBusUtil.getVersionCode())) {
            return;
        } else {
            frameLayout.setVisibility(View.VISIBLE);
        }
        if (guideResourceId.length > 0) {
            final ImageView ig = new ImageView(context);
            ig.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            ig.setScaleType(ImageView.ScaleType.FIT_XY);
            // Only the first image is decoded from its raw resource stream; later images are set
            // by resource id in the click listener.
            InputStream is = getResources().openRawResource(guideResourceId[imgIndex]);
            BitmapFactory.Options bfo = new BitmapFactory.Options();
            bfo.inJustDecodeBounds = false;
            Bitmap bmp = BitmapFactory.decodeStream(is, null, bfo);
            try {
                is.close();
            } catch (IOException e) {
                Log.d("error", e.toString());
            }
            ig.setImageBitmap(bmp);
            ig.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With four images, taps one to three show images two to four and the fourth
                    // tap ends the guide.
                    imgIndex += 1;
                    if (imgIndex == guideResourceId.length) {
                        // Saving the flag before posting ZXBusGuideCompleteEvent means the handler
                        // that opens the popup sees the guide as finished.
                        pref.SaveActivityGuided(context.getClass().getName() + versionCode);
                        frameLayout.removeView(ig);
                        frameLayout.setVisibility(View.GONE);
                        EventBus.getDefault().post(new ZXBusGuideCompleteEvent());
                    } else {
                        ig.setImageResource(guideResourceId[imgIndex]);
                    }
                }
            });
            frameLayout.addView(ig);
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            // Saves the last location and the located city before teardown; the same JSON is
            // passed for both city arguments, and any exception is swallowed so teardown
            // continues.
            ZXBusCityModel locationModel = CitiesAndRoadManger.getInstance().mLocationModel;
            preferences.saveUserGps(CitiesAndRoadManger.getInstance().latLonPoint);
            this.preferences.saveUserCityInfo(JSONHandlerUtil.cityModel2JsonStr(locationModel), JSONHandlerUtil.cityModel2JsonStr(locationModel));
        } catch (Exception e) {

        }
        isRunning = false;
        // Unregistering the receiver and destroying the map view and location overlay release the
        // resources taken in onCreate and on the first location fix.
        unregisterReceiver(mReceiver);
        mapView.onDestroy();
        if (mLocationOverlay != null) {
            mLocationOverlay.destroy();
        }
        EventBus.getDefault().unregister(this);
        // FORBID takes effect on the next pending tick of the poll, which then shuts down its pool
        // instead of reposting.
        mGetBusGPSFlag = ZXBusGetGPSMode.FORBID;
        TccActivityManager.getInstance().destroyActivityManager();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes the activity; the event is still passed to super.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    private void regBroadcast() {

        // Shows or hides the info badge using the same two stored flags as initMyInfoRedDotStatus;
        // it does nothing until minfoBadgeView exists.
        mReceiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, android.content.Intent intent) {
                // 更新状态
                if (minfoBadgeView == null) return;
                if (SharedPreferencesUtil.getInt("updateVersion", 0) == 1 ||
                        SharedPreferencesUtil.getInt(MasterManager.getUserId() + "showMessage", 0) == 1) {
                    minfoBadgeView.show();
                } else {
                    minfoBadgeView.hide();
                }
            }
        };
        intentToReceiveFilter = new IntentFilter();
        intentToReceiveFilter.addAction("com.raltalix.cct.bus.homepage.map.activity.zxbustabmainactivity");
        registerReceiver(mReceiver, intentToReceiveFilter);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // Sizes are only valid once the window has focus and its layout is measured, so the window
        // size and top-bar position are saved here.
        super.onWindowFocusChanged(hasFocus);
        // 获得窗口宽度
        preferences.SaveWindowWidth(this);
        // 获得窗口高度
        preferences.SaveWindowHigh(this);
        int[] location = new int[2];
        topHeight = topViewGroup.getHeight();
        topViewGroup.getLocationInWindow(location);
        topDialogY = location[1];
        Rect frame = new Rect();
        getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
        // The visible frame's top edge equals the status bar height when the window is not full
        // screen.
        statusBarHeight = frame.top;
    }


    /**
     * The OR can only turn the dot on; it never clears a dot already shown.
     */
    public void onEventMainThread(TabBarRedDotEvent event) {
        mShowMyInfoRedDot |= CityManager.isNewSysNotice();
        updateMyInfoRedDot();

    }

    /**
     * A status of 0 stores the red-pack switch and the city codes on the shared manager, then code
     * 7 requests supplier red packs.
     */
    public void onEventMainThread(ZXBusGetActivityPropertiesEvent event) {
        if (event == null) return;
        if (event.getStatus() == 0) {
            citiesAndRoadManager.mAndroidRedPack = event.getAndroidRedPack();
            citiesAndRoadManager.mCityCodes = event.getActCityCodes();
            Message msg = new Message();
            msg.what = 7;
            httpRequstHandler.sendMessage(msg);
        }
    }

    /**
     * Only QUERY_MERCHANT_INDEX replies with status 0 reach the shops overlay, which must already
     * exist from the first location fix.
     */
    public void onEventMainThread(MerchantEvent event) {
        if (event.getEvent() == MerchantEvent.Event.QUERY_MERCHANT_INDEX) {
            if (event == null) return;
            if (event.getStatus() == 0) {
                List<ShopsInfo> shopsInfos = (List<ShopsInfo>) event.getObject();
                mShopsOverlay.onGetShops(shopsInfos);
            }
        }
    }

    public void onEventMainThread(ZXBusBindWXEvent event) {
        if (event == null) return;
        switch (event.getReturnCode()) {
            case 0:

                break;

            default:
                break;
        }
    }

    /**
     * Applies mShowMyInfoRedDot to the badge; before the badge exists this has no effect.
     */
    private void updateMyInfoRedDot() {
        if (minfoBadgeView == null) return;

        if (mShowMyInfoRedDot) {
            minfoBadgeView.show();
        } else {
            minfoBadgeView.hide();
        }
    }

    /**
     * Server replies to code 10 are drawn like local results, and a roads query starts only when
     * the road list is still empty, so a loaded list is not replaced.
     */
    public void onEventMainThread(ZXBusRangeStationEvent event) {
        if (event == null || event.getStatus() != 0 || event.getReturnCode() != 0) {
            return;
        }
        if (event.getStationModels() != null && event.getStationModels().size() > 0) {
            List<BusStationModel> stationModelList = event.getStationModels();
            drawNearStationMarkers(stationModelList);
            if (nearestStation != null) {
                if (busRoadModelList == null || busRoadModelList.size() == 0) {
                    queryRoadsByStationId(nearestStation.getUuid().toString());
                }
            }
        }

    }

    /**
     * Draws a marker for every POI returned, then runs a bus-station search on the first POI's
     * title and city; the search reply arrives as ZXBusStationSearchEvent.
     */
    public void onEventMainThread(final ZXBusPoiEvent event) {
        if (event == null) {
            return;
        }
        if (event.getmResultCode() == 0) {
            PoiResult poiResult = event.getmPoiResult();
            if (poiResult.getPois() != null && !poiResult.getPois().isEmpty()) {
                PoiItem pi = poiResult.getPois().get(0);

                StringBuilder sb = new StringBuilder();
                for (PoiItem p : poiResult.getPois()) {
                    sb.append(p.getTitle());
                    sb.append("\n");
                }
                createNearStationMarkers(poiResult.getPois());
                ZXBusStationSearchUtil.doBusStationSearch(ZXBusMainTabActivity.this, pi.getTitle(), pi.getCityName());
            }
        }
    }

    /**
     * The first POI becomes the chosen station marker; if the chosen marker already has that title
     * the whole batch is skipped, so a repeated search does not stack duplicate markers.
     */
    private void createNearStationMarkers(List<PoiItem> pois) {
        if (pois == null || pois.size() == 0) {
            return;
        }
        PoiItem selectedItem = pois.get(0);
        if (mStationMarker != null && mStationMarker.getTitle().equals(selectedItem.getTitle())) {
            return;
        }
        for (int i = 0; i < pois.size(); i++) {
            PoiItem item = pois.get(i);
            LatLng latLng = ZXBusUtil.convertToLatLng(item.getLatLonPoint());
            Marker marker = createNearStationMarker(item.getTitle(), latLng);
            if (i == 0) {
                if (mStationMarker != null) {
                    mStationMarker.remove();
                    mStationMarker = null;
                }
                mStationMarker = marker;
            }
            // The map is created lazily here as well, since POI results can arrive before any
            // own-data station was drawn.
            if (mNearStationMarkers == null) {
                mNearStationMarkers = new HashMap<String, Marker>();
            }
            mNearStationMarkers.put(item.getPoiId(), marker);

        }
    }

    /**
     * Uses a third of the stored window width with a 150 dp minimum, e.g. 720 px at density 2 is
     * 120 dp, so the width becomes 300 px.
     */
    private void initDialog() {
        int dialogW = mPpreferences.getWindowWidth() / 3;
        if (ZXBusUtil.px2dip(this, dialogW) < 150) {
            dialogW = ZXBusUtil.dip2px(this, 150);
        }
        // The height stays a third of the window width and is not raised to the minimum, e.g. 240
        // px in the example above.
        int dialogH = mPpreferences.getWindowWidth() / 3;
        mdialog = new ZXBusLoadDialog(this, R.style.mapTypeDialogStyle, R.layout.dialog_login_view, "加载中…");
        mdialog.initDialog(dialogW, dialogH);
        mdialog.setCanceledOnTouchOutside(false);
    }

    private void startDialog() {
        if (mdialog != null) {
            mdialog.show();
        }

    }

    private void dismissDialog() {
        if (mdialog != null) {
            mdialog.dismiss();
        }

    }

    /**
     * A TextView with the station drawable as background is turned into a bitmap to serve as the
     * marker icon; the title is trimmed.
     */
    private Marker createNearStationMarker(String title, LatLng latLng) {
        TextView textView = new TextView(this);
        textView.setBackgroundResource(R.drawable.bus_station_selected);
        return aMap.addMarker(new MarkerOptions().title(title.trim()).position(latLng).
                icon(BitmapDescriptorFactory.fromView(textView)).draggable(true));

    }

    /**
     * Stores a non-empty station list and, when a station is chosen, asks again for its roads.
     */
    public void onEventMainThread(ZXBusGetStationsEvent event) {
        if (event == null) {
            return;
        }
        if (event.getStatus() == 0) {
            List<BusStationModel> allStations = event.getStationModelList();
            if (allStations == null || allStations.isEmpty()) {
                return;
            }
            mAllStationList = allStations;
            if (nearestStation != null) {
                queryRoadsByStationId(nearestStation.getUuid().toString());
            }
        }
    }

    /**
     * A successful reply replaces the road list: the old entries are copied into oldBusRoadModels,
     * both lists are emptied, and an empty reply leaves them empty with no poll started.
     */
    public void onEventMainThread(ZXBusGetRoadsEvent event) {
        if (event == null) {
            return;
        }
        if (event.getStatus() == 0) {
            if (busRoadModelList != null) {
                if (busRoadModelList.size() > 0) {
                    if (oldBusRoadModels == null) {
                        oldBusRoadModels = new ArrayList<>();
                    }

                    for (ZXBusRoadModel roadModel : busRoadModelList) {
                        oldBusRoadModels.add(roadModel);
                    }
                }

                busRoadModelList.clear();

            }
            if(simpleRoadModels == null){
                simpleRoadModels = new ArrayList<ZXBusSimpleRoadModel>();
            }
            simpleRoadModels.clear();

            if (event.getRoadModelList() == null || event.getRoadModelList().isEmpty()) {
                return;
            }
            isInitRTInfo = true;
            for (ZXBusRoadModel model : event.getRoadModelList()) {
                // Each road adds a simple model with its id and current direction and starts
                // unchecked, so no bus is drawn until the first real-time update ticks the top
                // road.
                ZXBusSimpleRoadModel roadModel = new ZXBusSimpleRoadModel(model.getRoadId(), model.getCurdirection());
                simpleRoadModels.add(roadModel);
                model.setCheck(false);
                busRoadModelList.add(model);
            }
            // Starts the 5-second poll for the nearest station; pending polls of older chains
            // are removed first.
            if (nearestStation != null) {
                final android.os.Message message = new android.os.Message();
                message.what = 0;
                message.obj = nearestStation.getId();
                GPSRequstHandler.removeMessages(0);
                GPSRequstHandler.sendMessage(message);
            }
            int cityId = 0;
            if (citiesAndRoadManager.mSelectedCityModel != null) {
                cityId = citiesAndRoadManager.mSelectedCityModel.getCityId();
            }
            // Uses city id 0 when no city is selected.
            ZXBusCollectUtil.collectDefaultRoads(busRoadModelList, cityId);

        }
    }

    /**
     * Uses the last GPS list stored for the road to find its bus markers, removes and destroys
     * each, and then forgets the road's list.
     */
    private void removeBusGPSMarkByRoadId(final int roadId) {

        if (busHashMap == null || busHashMap.size() == 0) {
            return;
        }

        final List<ZXBusGPSModel> oldModels = busHashMap.get(roadId + "");
        if (oldModels != null) {
            for (ZXBusGPSModel model : oldModels) {
                Marker oldMarker = mBusInfoMarkerMap.get(model.getBusId());
                if (oldMarker != null) {
                    mBusInfoMarkerMap.remove(model.getBusId());
                    oldMarker.remove();
                    oldMarker.destroy();
                }

            }
            busHashMap.remove(roadId + "");
        }
    }

    /**
     * 更新实时数据
     */
    private void setBusRealTime(List<BusPosModel> busPosModels) {

        if (busPosModels == null || busPosModels.size() == 0) {
            return;
        }
        Log.e("zxbuslog", "更新实时信息");
        // Each position reply is matched to every road with the same id; e.g. seconds 90 stores 90
        // with the seconds flag 1, while seconds 0 and time 3 store 3 with the flag 0.
        for (BusPosModel model : busPosModels) {
            for (int i = 0; i < busRoadModelList.size(); i++) {
                ZXBusRoadModel rodeModel = busRoadModelList.get(i);
                if (rodeModel.getRoadId() == model.getRoadId() )
                {
                    busRoadModelList.get(i).setRealSCount(model.getsCount());
                    int realTime ;
                    if(model.getSeconds()>0){
                        realTime = model.getSeconds();
                        rodeModel.setIsSeconds(1);
                    }else{
                        realTime = model.getTime();
                        rodeModel.setIsSeconds(0);
                    }
                    busRoadModelList.get(i).setRealTime(realTime);
                }

            }
        }

        // The sorted list replaces the field, so index 0 below is the first road after
        // ZXBusFilterGPSUtil's sort.
        busRoadModelList = ZXBusFilterGPSUtil.sortBusRealTimeInfoList(busRoadModelList);
        // On the first update after a road list arrives, the top road is ticked in both lists, and
        // the popup opens only once the guide has been completed.
        if (isInitRTInfo) {
            busRoadModelList.get(0).setCheck(true);
            setCheckRoad(busRoadModelList.get(0).getRoadId(),1);
            if (isGuide) {
                showRealTimeInfoView();
            }

            isInitRTInfo = false;
        }
        if (mBusInfoAdapter != null) {
            mBusInfoAdapter.notifyDataSetChanged();
        }

    }

    private void showRealTimeInfoView() {
        showBuesInfoPopuWindow(findViewById(R.id.line_home_back));
    }

    /**
     * 展示实时公交信息
     */

    private void showBuesInfoPopuWindow(View anchorView) {

        // The adapter is built once over the road list and given the poll Handler; later calls
        // refresh the station title and data.
        if (mBusInfoAdapter == null) {

            mBusInfoAdapter = new BusRealTimeInfoAdapter(ZXBusMainTabActivity.this, R.layout.bus_info_layout, busRoadModelList, -1, GPSRequstHandler);
        } else {
            if (curStationInfo != null) {
                if (citiesAndRoadManager.mSelectedCityModel != null && nearestStation != null) {
                    curStationInfo.setText(nearestStation.getStationName());
                } else if (nearestBusStation != null) {
                    curStationInfo.setText(nearestBusStation.getBusStationName());
                }
            }
            mBusInfoAdapter.notifyDataSetChanged();
        }
        // The popup is built once and reused; later calls only set its animation and background
        // and show it again.
        if (mBusesInfoPopW == null) {
            LayoutInflater inflater = LayoutInflater.from(ZXBusMainTabActivity.this);
            LinearLayout linearLayout1 = (LinearLayout) findViewById(R.id.topBar);
            DisplayMetrics dm = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(dm);
            ViewGroup popView = (ViewGroup) inflater.inflate(R.layout.buses_real_time_info_layout, linearLayout1, false);
            popView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            popView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mBusesInfoPopW != null) {
                        mBusesInfoPopW.dismiss();
                    }

                }
            });
            curStationInfo = (TextView) popView.findViewById(R.id.curStation);
            // The station title is filled in only for cities flagged as open and only when an
            // own-data station is chosen.
            if (citiesAndRoadManager.mSelectedCityModel.getIsOpen() == 1) {
                if (nearestStation != null) {
                    curStationInfo.setText(nearestStation.getStationName());
                }
            }
            ListView infoLV = (ListView) popView.findViewById(R.id.buses_real_time_info);
            infoLV.setAdapter(mBusInfoAdapter);
            infoLV.setVerticalScrollBarEnabled(false);
            infoLV.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    ZXBusRoadModel model = busRoadModelList.get(position);
                    // Tapping an unchecked road only ticks it through code 8 on the poll Handler,
                    // so the first tap starts its bus markers and a second tap opens its detail.
                    if (!model.isCheck()) {
                        android.os.Message message = new android.os.Message();
                        message.what = 8;
                        message.arg1 = 0;
                        message.obj = model;
                        GPSRequstHandler.sendMessage(message);
                        return;
                    }

                    model.getCity();
                    // Road details open only for cities with real-time service; otherwise the tap
                    // stops here.
                    if (citiesAndRoadManager.mSelectedCityModel.getIsOpen() == 0) {
                        return;
                    }
                    // Direction and station id are saved for startActivity2Map, and road and city
                    // ids for the fallback in the ZXBusQueryBusLineEvent handler.
                    curDirection = model.getCurdirection();
                    curStationId = nearestStation != null ? nearestStation.getUuid().toString() : null;
                    mCurRoadId = model.getRoadId();
                    mCurCityId = model.getCityId();
                    showRoadInfo(mCurRoadId, mCurCityId);
                    resetIndicatorImage(img_current);
                }
            });
            mBusesInfoPopW = new PopupWindow(dm.widthPixels - 100, ViewGroup.LayoutParams.WRAP_CONTENT);
            mBusesInfoPopW = new PopupWindow(ZXBusMainTabActivity.this);
            // The popup is half the screen wide, e.g. 540 px on a 1080 px screen.
            mBusesInfoPopW.setWidth(dm.widthPixels / 2);
            mBusesInfoPopW.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

            View tobBar = findViewById(R.id.topBar);
            // The height is the map height minus the top bar, so the list fills the map area below
            // the bar.
            mBusesInfoPopW.setHeight(mapView.getHeight() - tobBar.getHeight());
            // Focusable and outside-touchable, with the background drawable set before each show,
            // let a tap outside close the popup, and dismissal restores the indicator image.
            mBusesInfoPopW.setFocusable(true);
            mBusesInfoPopW.setOutsideTouchable(true);
            mBusesInfoPopW.setContentView(popView);
            mBusesInfoPopW.setOnDismissListener(new PopupWindow.OnDismissListener() {

                @Override
                public void onDismiss() {
                    resetIndicatorImage(img_current);
                }
            });
        }
        mBusesInfoPopW.setAnimationStyle(R.style.popupWindowAnim);
        mBusesInfoPopW.setBackgroundDrawable(new BitmapDrawable(getResources(),
                BitmapFactory.decodeResource(getResources(), R.drawable.layout_style)));
        mBusesInfoPopW.showAsDropDown(anchorView);
        // The indicator switches to uncurrent_bus while the popup is open; resetIndicatorImage
        // restores current_bus on dismiss or when a road is opened.
        img_current.setImageResource(R.drawable.uncurrent_bus);
    }

    private void resetIndicatorImage(ImageView image) {

        if (image != null) {
            image.setImageResource(R.drawable.current_bus);
        }
    }

    /**
     * A road found in the memory cache opens at once; otherwise the stored version and city
     * (version 0 if nothing is stored) go out as code 6, and a loading dialog stays up until the
     * reply is handled.
     */
    private void showRoadInfo(int id, int city) {
        int version = 0;
        BusLineModel lineModel = ZXBusHandlerRoadUtil.getBusLineModel(id, city);
        if (lineModel != null) {
            CitiesAndRoadManger.getInstance().setLineModel(lineModel);
            startActivity2Map(lineModel);
            return;
        }
        BusLineModel busLineModel = ZXBusAfinalDbUtil.findRoadById(id, city);
        if (busLineModel != null) {
            version = busLineModel.getVersion();
            Log.e("zxbuslog", "城市Id：" + busLineModel.getCityId());
            // The stored copy's city id replaces the one from the list item for the request.
            city = busLineModel.getCityId();
        }

        android.os.Message message = new android.os.Message();
        message.what = 6;
        message.arg1 = id;
        message.arg2 = version;
        message.obj = city + "";
        httpRequstHandler.sendMessage(message);
        // The dialog is built on first use and dismissed by the line or bus-position reply
        // handlers.
        if (mdialog == null) {
            initDialog();
        }
        startDialog();
    }

    /**
     * The line model travels through the CitiesAndRoadManger singleton; the intent carries only
     * the direction and station id, and the popup is closed before leaving.
     */
    private void startActivity2Map(BusLineModel busLineModel) {

        mBusesInfoPopW.dismiss();

        Intent intent = new Intent(ZXBusMainTabActivity.this, ZXBusLineDetailActivity.class);
        intent.putExtra("curDirection", curDirection);
        intent.putExtra("curStationId", curStationId);
        startActivity(intent);
    }

    /**
     * Last GPS list per road, keyed by road id as a string, used to find buses that disappeared
     * between polls.
     */
    private HashMap<String, List<ZXBusGPSModel>> busHashMap;

    /**
     * 通过RoadId比较前后两次GPS，从地图上删去不存在的车辆Marker
     *
     * @param roadId
     * @param gpsModels
     */
    private void removeBusGPSMakers(final int roadId, final List<ZXBusGPSModel> gpsModels) {
        // A null list leaves everything unchanged; an empty list still replaces the stored one.
        if (gpsModels == null) return;
        if (busHashMap == null) {
            busHashMap = new HashMap<String, List<ZXBusGPSModel>>();
        }
        final List<ZXBusGPSModel> oldModels = busHashMap.get(roadId + "");

        // E.g. road 5 held buses A, B and C and now reports B, C and D: only A's marker is
        // removed, and the stored list becomes B, C, D.
        if (oldModels != null && oldModels.size() > 0) {
            List<String> invalidBusGPSId = new ArrayList<String>();
            for (ZXBusGPSModel model : oldModels) {
                if (!isBusInBusGPSList(model.getBusId(), gpsModels)) {
                    invalidBusGPSId.add(model.getBusId());
                }
            }
            for (int i = 0; i < invalidBusGPSId.size(); i++) {
                Marker oldBusMarker = getBusMarker(invalidBusGPSId.get(i));
                if (oldBusMarker != null) {
                    oldBusMarker.remove();
                    oldBusMarker.destroy();
                    mBusInfoMarkerMap.remove(invalidBusGPSId.get(i));
                }
            }
        }

        busHashMap.put(roadId + "", gpsModels);
    }

    /**
     * Linear search comparing bus ids with equals.
     */
    private boolean isBusInBusGPSList(final String busId, final List<ZXBusGPSModel> GPSModels) {
        for (ZXBusGPSModel model : GPSModels) {
            if (busId.equals(model.getBusId())) {
                return true;
            }
        }
        return false;
    }

    private Marker getBusMarker(final String busId) {
        if (mBusInfoMarkerMap == null) {
            return null;
        }
        return mBusInfoMarkerMap.get(busId);
    }

    /**
     * A road counts as checked only when id, 0/1 flag and direction all match, e.g. road 12 ticked
     * for direction 0 does not draw buses reported for direction 1.
     */
    private boolean isRoadChecked(final int roadId, final int curDirection) {
        if (simpleRoadModels == null || simpleRoadModels.size() <= 0) {
            return false;
        }
        Iterator<ZXBusSimpleRoadModel> iterator = simpleRoadModels.iterator();
        while (iterator.hasNext()) {
            ZXBusSimpleRoadModel model = iterator.next();
            if (model.getRoadId() == roadId && model.getChecked() == 1 && model.getDirection() == curDirection) {
                return true;
            }
        }
        return false;
    }

    /**
     * Stale buses are removed before the checked test, so an unticked road still loses markers for
     * buses that vanished, while its remaining markers are left as they are.
     */
    private void showBusGPSInfo(final int roadId,final int curDirection, final List<ZXBusGPSModel> gpsModels) {

        if (gpsModels == null || gpsModels.size() == 0) {
            return;
        }
        removeBusGPSMakers(roadId, gpsModels);
        if(!isRoadChecked(roadId,curDirection)){
           return;
        }
        Log.e("zxbuslog", "绘制公交车");
        for (ZXBusGPSModel model : gpsModels) {
            // The shared marker field holds the current bus's marker, or null when that bus has
            // none yet.
            marker = getBusMarker(model.getBusId());
            LatLng latLng = new LatLng(model.getLatitude(), model.getLongitude());
            ZXBusDrawType drawType = ZXBusDrawType.NORMAL;
            // A position failing ZXBusUtil.isGPSValid removes any marker the bus had and skips it.
            if (!ZXBusUtil.isGPSValid(latLng) || drawType == ZXBusDrawType.NO_DRAW)
            {
                if (marker != null) {
                    mBusInfoMarkerMap.remove(model.getBusId());
                    marker.remove();
                    marker = null;
                }
                continue;
            }
            ZXBusRoadModel roadModel = findRoadModelByRoadId(model.getRoadId(), busRoadModelList);
            View gpsInfoView = createBusGPSInfoView(roadModel, model.getLogicDir(), model.getType());
            // When the road is no longer in the road list no view can be built, and the remaining
            // buses of this reply are skipped.
            if (gpsInfoView == null) {
                return;
            }
            // An existing marker is moved and re-iconed; a new one is flat and is stored by bus id
            // so later polls find it.
            if (marker != null) {
                marker.setPosition(latLng);
                marker.setIcon(BitmapDescriptorFactory.fromView(gpsInfoView));
            } else {
                marker = aMap.addMarker(new MarkerOptions().position(latLng).icon(BitmapDescriptorFactory.fromView(gpsInfoView)).draggable(true).setFlat(true));
                // Only markers with a non-empty bus number get a title; every marker is stored in
                // mBusInfoMarkerMap, so it is found again on later polls.
                if (!model.getBusNo().equals("")) {
                    marker.setTitle(model.getBusNo());
                }
                mBusInfoMarkerMap.put(model.getBusId(), marker);

            }

        }
    }

    /**
     * Builds a bus marker view labelled with the digits ZXBusUtil extracts from the road name; it
     * returns null without a road model.
     */
    @SuppressLint("InflateParams")
    public View createBusGPSInfoView(final ZXBusRoadModel roadModel, final int logicDir, final int type) {
        View view = getLayoutInflater().inflate(R.layout.custom_bus_marker, null);
        TextView tv_bus_info = (TextView) view.findViewById(R.id.bus_info);
        ImageView iv_bus_img = (ImageView) view.findViewById(R.id.bus_img);

        if (roadModel != null) {
            String roadNo = ZXBusUtil.getNumberStrFromString(roadModel.getRoadName());
            tv_bus_info.setText(roadNo);
            // A label longer than two characters, e.g. three digits, gets the wider background;
            // type 1 then overrides it with the translucent style and black text.
            if (roadNo.length() > 2) {
                tv_bus_info.setBackgroundResource(R.drawable.marker_normal_original_icon);
            } else {
                tv_bus_info.setBackgroundResource(R.drawable.marker_normal_small_icon);
            }
            if (type == 1) {
                tv_bus_info.setBackgroundResource(R.drawable.translucence_layout_style);
                tv_bus_info.setTextColor(Color.parseColor("#000000"));
            }
            // Logical direction 1 uses the reverse bus icon and any other value the forward icon.
            int busIconResId = logicDir == 1 ? R.drawable.reverse_bus_icon : R.drawable.forward_bus_icon;
            iv_bus_img.setImageResource(busIconResId);
            return view;
        }
        return null;
    }


    private ZXBusRoadModel findRoadModelByRoadId(final int roadId, final List<ZXBusRoadModel> roadModels) {
        if (roadModels == null || roadModels.size() <= 0) {
            return null;
        }
        Iterator<ZXBusRoadModel> iterator = roadModels.iterator();
        while (iterator.hasNext()) {
            ZXBusRoadModel model = iterator.next();
            if (model.getRoadId() == roadId) {
                return model;
            }
        }
        return null;
    }

    /**
     * The loading dialog is dismissed before any check, so even failed or empty replies close it.
     */
    public void onEventMainThread(ZXBusGetBusPosEvent event) {
        dismissDialog();
        if (event == null) {
            return;
        }
        if (event.status != 0 || event.getBusPosModels() == null || event.getBusPosModels().size() <= 0) {
            return;
        }
        final List<BusPosModel> busPosModels = event.getBusPosModels();
        if (mBusGPSModelMap == null) {
            mBusGPSModelMap = new HashMap<String, String>();
        }
        // Real-time values are applied first, so a road ticked on the first update is already
        // checked when its buses are drawn below.
        setBusRealTime(busPosModels);

        for (BusPosModel busPosModel : busPosModels) {
            int roadId = busPosModel.getRoadId();
            int curDirection = busPosModel.getDirection();
            List<ZXBusGPSModel> list = busPosModel.getBusGPSModels();
            showBusGPSInfo(roadId, curDirection,list);
            // Every bus in the reply is recorded against its road, including buses on unticked
            // roads.
            for (ZXBusGPSModel model : list) {
                mBusGPSModelMap.put(model.getBusId(), model.getRoadId() + "");
            }
        }
        clearInvalidBusGPSMarkers(mBusGPSModelMap);

    }

    /**
     * Removes markers whose recorded road is no longer in the road list; keys are collected first
     * and removed after the loop, since removing during iteration would fail.
     */
    private void clearInvalidBusGPSMarkers(final HashMap<String, String> busGPSModelMap) {
        if (mBusInfoMarkerMap != null) {
            Iterator<Map.Entry<String, Marker>> iterator = mBusInfoMarkerMap.entrySet().iterator();
            List<String> removedKeyList = new ArrayList<String>();
            while (iterator.hasNext()) {
                Map.Entry<String, Marker> entry = iterator.next();
                String busId = entry.getKey();
                Marker marker = entry.getValue();
                String busGPSRoadId = busGPSModelMap.get(busId);
                // A bus with no recorded road, or a road id without digits, keeps its marker.
                if (ZXBusUtil.isEmptyOrNullString(busGPSRoadId)) {
                    continue;
                }
                if (ZXBusUtil.isStringHasNumber(busGPSRoadId)) {
                    int roadId = Integer.parseInt(busGPSRoadId);
                    if (ZXBusUtil.isEmptyOrNullString(getRoadName(roadId))) {
                        marker.remove();
                        removedKeyList.add(busId);
                    }
                }

            }
            for (String str : removedKeyList) {
                mBusInfoMarkerMap.remove(str);
            }
        }

    }

    /**
     * 查询RoadId是否在busRoadModelList内，否，返回空字符串
     */
    private String getRoadName(final int roadId) {
        // Returns the digits taken from the matching road's name, or the empty string when the
        // road is not in the list or the list is empty.
        String roadName = "";
        if (busRoadModelList == null || busRoadModelList.size() <= 0) {
            return roadName;
        }
        Iterator<ZXBusRoadModel> iterator = busRoadModelList.iterator();
        while (iterator.hasNext()) {
            ZXBusRoadModel model = iterator.next();
            if (model.getRoadId() == roadId) {
                roadName = ZXBusUtil.getNumberStrFromString(model.getRoadName());
                break;
            }
        }
        return roadName;
    }

    /**
     * A complete server reply is checked for both direction details and coordinates before use,
     * saved to the database on a new thread, cached and opened.
     */
    public void onEventMainThread(ZXBusQueryBusLineEvent event) {
        dismissDialog();
        if (event == null) {
            return;
        }
        if (event.getStatus() == 0) {
            BusLineModel model = event.getBusLineModel();
            if (event.getReturnCode() == 0 && ZXBusFilterGPSUtil.isRoadIntergrity(model)) {
                if (model == null || model.getLineDetailModel(0) == null
                        || model.getLineDetailModel(1) == null
                        || model.getLineModel().getDirectionCoordinates().isEmpty()) {
                    ZXBusToastUtil.show(ZXBusMainTabActivity.this, "很抱歉该路线的数据有误");
                    return;
                }
                final BusLineModel tempLineModel = model;
                new Thread() {
                    @Override
                    public void run() {
                        ZXBusAfinalDbUtil.saveRoadInfo(tempLineModel);
                        super.run();
                    }
                }.start();

            } else {
                // Any other successful reply falls back to the stored copy of the last opened road
                // and city; without one an error toast is shown.
                model = ZXBusAfinalDbUtil.findRoadById(mCurRoadId, mCurCityId);
                if (model == null) {
                    ZXBusToastUtil.show(ZXBusMainTabActivity.this, "很抱歉该路线的数据有误");
                    return;
                }
            }
            ZXBusHandlerRoadUtil.saveRoad2Cash(model);
            CitiesAndRoadManger.getInstance().setLineModel(model);
            startActivity2Map(model);
        } else {
            ZXBusToastUtil.show(ZXBusMainTabActivity.this, "请求失败");
        }
    }

    /**
     * The offline banner shows when the event carries no network info and hides otherwise.
     */
    public void onEventMainThread(ZXBusNetWorkChangeEvent event) {
        if (event == null) {
            return;
        }
        if (event.getNetworkInfo() == null) {
            if (networkInfoView != null) {
                networkInfoView.setVisibility(View.VISIBLE);
            }
        } else {
            if (networkInfoView != null) {
                networkInfoView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * A nonzero action flag cancels rather than adds: with flag 1 the message with the same id is
     * removed, and the pager hides when none remain.
     */
    public void onEventMainThread(ZXBusSysEvent event) {
        if (event == null || event.getSysInfoMode() == null) return;
        if (mSysInfoModes == null) {
            mSysInfoModes = new ArrayList<>();
        }
        ZXBusSysInfoModel model = event.getSysInfoMode();
        Log.e("zxbuslog", "收到系统消息：" + model.getContent() + "url:" + model.getURL() + "内页：" + model.getPageIndex());
        if (model.getActionFlag() != 0) {
            int removeIndex = -1;
            for (int i = 0; i < mSysInfoModes.size(); i++) {
                if (mSysInfoModes.get(i).getId().equals(model.getId()) && model.getActionFlag() == 1) {
                    Log.e("zxbuslog", "取消执行：" + model.getId());
                    removeIndex = i;
                    break;
                }
            }
            if (removeIndex >= 0) {
                mSysInfoModes.remove(removeIndex);
                sysPagerAdapter.notifyDataSetChanged();
                if (mSysInfoModes.size() == 0) {
                    sysInfoViewPager.setVisibility(View.GONE);
                }
            }
            return;
        }
        // A new message is appended and becomes the current page; the pager is built on the first
        // one.
        mSysInfoModes.add(model);
        if (sysInfoViewPager == null) {
            addSysViewPage();
        } else {
            sysPagerAdapter.notifyDataSetChanged();
            sysInfoViewPager.setCurrentItem(mSysInfoModes.size() - 1, true);
        }
        sysInfoViewPager.setVisibility(View.VISIBLE);

    }

    /**
     * A new adapter is built on each call over the shared message list, and the last message is
     * shown.
     */
    private void addSysViewPage() {
        if (sysInfoViewPager == null) {
            sysInfoViewPager = (ViewPager) findViewById(R.id.sysViewPager);
            sysInfoViewPager.setVisibility(View.VISIBLE);
        }
        sysPagerAdapter = new ZXBusSysInfoViewPagerAdapter(
                getSupportFragmentManager(), mSysInfoModes);
        sysInfoViewPager.setAdapter(sysPagerAdapter);

        if (mSysInfoModes.size() > 0) {
            sysInfoViewPager.setCurrentItem(mSysInfoModes.size() - 1, true);
        }
    }

    /**
     * A message is removed when it is closed or its type is not 2; type 1 messages are also
     * deleted from the database, and the pager hides when the list empties.
     */
    public void onEventMainThread(ZXBusExecuteSysEvent event) {
        if (event == null) return;
        ZXBusSysInfoModel executeModel = event.getSysInfoMode();
        for (int i = 0; i < mSysInfoModes.size(); i++) {
            ZXBusSysInfoModel model = mSysInfoModes.get(i);
            if (!model.getId().equals(executeModel.getId())) {
                continue;
            } else {
                if (event.isClose() ||
                        executeModel.getType() != 2) {
                    mSysInfoModes.remove(i);
                }
                sysPagerAdapter.notifyDataSetChanged();
                if (model.getType() == 1) {
                    ZXBusAfinalDbUtil.deleteSysInfoModel(model);
                }
                break;
            }
        }
        if (mSysInfoModes.size() == 0) {
            sysInfoViewPager.setVisibility(View.GONE);
        }
    }

    public void onEventMainThread(ZXBusLoginEvent event) {
        ZXBusLog.d(TAG, " on login ");
        if (event.getStatus() != 0) {
            return;
        }
        // Login codes 4 and 7 drop every message with page index 7; i-- after a removal rechecks
        // the index, e.g. [7, 7, 3] removes both 7s and keeps 3.
        if (event.getLoginCode() == 4 || event.getLoginCode() == 7) {
            for (int i = 0; i < mSysInfoModes.size(); i++) {
                ZXBusSysInfoModel model = mSysInfoModes.get(i);
                if (model.getPageIndex() == 7) {
                    mSysInfoModes.remove(i);
                    i--;
                }
                sysPagerAdapter.notifyDataSetChanged();
            }
            if (mSysInfoModes.size() == 0) {
                sysInfoViewPager.setVisibility(View.GONE);
            }
        }

    }

    /**
     * Marks the guide done and opens the real-time popup if roads are already loaded.
     */
    public void onEventMainThread(ZXBusGuideCompleteEvent event) {
        isGuide = true;
        if (busRoadModelList != null && busRoadModelList.size() > 0) {
            showRealTimeInfoView();
        }
    }

    /**
     * Draws the chosen station with the bus_station_normal icon; a null or empty title becomes the
     * empty string.
     */
    private void initStationMarker(LatLng latLng, String title) {

        if (ZXBusUtil.isEmptyOrNullString(title)) {
            title = "";
        }
        BitmapDescriptor defaultStationBitmap = getStationBitmap(R.drawable.bus_station_normal);
        BusStationModel currentSelectionStation = new BusStationModel();
        currentSelectionStation.setLatitude(latLng.latitude);
        currentSelectionStation.setLongitude(latLng.longitude);
        currentSelectionStation.setStationName(title);
        updateStationMarker(latLng, title, defaultStationBitmap);
    }

    /**
     * 车路线界面站点选择时覆盖标已选定的点
     */
    private void updateStationMarker(LatLng latLng, String title, BitmapDescriptor defaultStationBitmap) {
        // The existing chosen marker is moved, renamed, re-iconed and raised; otherwise a new one
        // is added, and either way its info window opens.
        if (mStationMarker != null) {
            mStationMarker.setPosition(latLng);
            mStationMarker.setTitle(title);
            mStationMarker.setIcon(defaultStationBitmap);
            mStationMarker.setToTop();
        } else {
            mStationMarker = aMap.addMarker(new MarkerOptions().title(title.trim()).position(latLng).
                    icon(defaultStationBitmap).draggable(true));
        }
        mStationMarker.showInfoWindow();
    }

    /**
     * Same TextView-to-bitmap trick as createNearStationMarker, for any station drawable.
     */
    private BitmapDescriptor getStationBitmap(int resourceId) {
        TextView textView = new TextView(this);
        textView.setBackgroundResource(resourceId);
        return BitmapDescriptorFactory.fromView(textView);
    }

    /**
     * The first station of an AMap search becomes the chosen one unless it has the same id as the
     * current one; nearestStation is cleared, which ends the running poll.
     */
    public void onEventMainThread(ZXBusStationSearchEvent event) {
        if (event == null) return;
        if (event.getrCode() == 0) {
            BusStationResult result = event.getBusStationResult();
            if (result == null || result.getBusStations() == null || result.getBusStations().isEmpty()) {
                return;
            }
            BusStationItem requestItem = result.getBusStations().get(0);
            if (nearestBusStation != null && TextUtils.equals(requestItem.getBusStationId(), nearestBusStation.getBusStationId())) {
                return;
            }
            nearestBusStation = requestItem;
            nearestStation = null;
            LatLng latLng = ZXBusUtil.convertToLatLng(nearestBusStation.getLatLonPoint());
            initStationMarker(latLng, nearestBusStation.getBusStationName());
            if (busRoadModelList != null && busRoadModelList.size() > 0) {
                busRoadModelList.clear();
            }
            List<BusLineItem> itemList = nearestBusStation.getBusLineItems();
            // Each bus line becomes a road model without a road id, so it shows times and the
            // origin station but gets no live bus data; lines whose name is already in the list
            // are skipped.
            for (BusLineItem item : itemList) {
                String roadName = ZXBusUtil.getBusLineName(item.getBusLineName());
                if (ZXBusUtil.hasSameBusRoadModel(roadName, busRoadModelList)) {
                    continue;
                }
                ZXBusRoadModel roadModel = new ZXBusRoadModel();
                roadModel.setCity(result.getQuery().getCity());
                roadModel.setRoadName(roadName);
                roadModel.setBeginTime(ZXBusUtil.getFormatTime(item.getFirstBusTime()));
                roadModel.setEndTime(ZXBusUtil.getFormatTime(item.getLastBusTime()));
                roadModel.setOriginalStation(item.getOriginatingStation());
                roadModel.setTerminalStation("--");
                busRoadModelList.add(roadModel);
            }
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.line_current:
                showBuesInfoPopuWindow(v);
                break;
            case R.id.line_quer_bus:
                Intent intentBuus = new Intent(ZXBusMainTabActivity.this, ZXBusSearchActivity.class);
                intentBuus.putExtra("cityName", citiesAndRoadManager.mSelectedCityModel.getCityName());
                startActivity(intentBuus);
                break;
            case R.id.tv_bus_line:
                Intent busOrLine = new Intent(ZXBusMainTabActivity.this, ZXBusRouteSearchActivity.class);
                busOrLine.putExtra("startPoint", citiesAndRoadManager.latLonPoint);
                startActivity(busOrLine);
                break;
            case R.id.location_btn:
                locationinfo();
                break;
            case R.id.line_home_back:
                TccActivityManager.getInstance().popOneActivity(this);
                break;
            case R.id.selectedCityLayout:
                // City selection returns through onActivityResult with request code 123 and result
                // code 321.
                startActivityForResult(new Intent(this, ZXBusCitySelectionActivity.class), 123);
                break;
        }
    }

    /**
     * Until a valid fix exists the user only sees a toast; afterwards the camera moves to the user
     * and the selected city switches to the located one.
     */
    public void locationinfo() {
        if (!ZXBusUtil.isGPSValid(ZXBusUtil.convertToLatLng(citiesAndRoadManager.latLonPoint))) {
            ZXBusToastUtil.show(this, "正在定位中，请稍候......");
            return;
        }
        setLocation();
        if (!ZXBusUtil.isEmptyOrNullString(citiesAndRoadManager.mLocationModel.getCityName()) && cityView != null) {
            if (citiesAndRoadManager.mLocationModel != null) {
                // The city id from before the switch lets clearCityBusInfo wipe old data only when
                // the city really changed.
                int beforecityID = citiesAndRoadManager.mSelectedCityModel.getCityId();
                citiesAndRoadManager.updateSlectionModel(citiesAndRoadManager.mLocationModel);
                clearCityBusInfo(beforecityID);
            }
            cityView.setText(citiesAndRoadManager.mSelectedCityModel.getCityName());
        }


    }

    /**
     * Does nothing without a valid fix; otherwise animates to the user at zoom 16.
     */
    private void setLocation() {
        if (!ZXBusUtil.isGPSValid(ZXBusUtil.convertToLatLng(citiesAndRoadManager.latLonPoint))) {
            return;
        }
        CameraUpdate newCameraPositionFor = CameraUpdateFactory.newLatLngZoom(ZXBusUtil.convertToLatLng(citiesAndRoadManager.latLonPoint), 16.0f);
        aMap.animateCamera(newCameraPositionFor);
    }

    /**
     * After the jump to the user's position, the map animates to zoom 17.
     */
    @Override
    public void onMapLoaded() {
        if (citiesAndRoadManager.latLonPoint != null) {
            setLocation();
        }
        aMap.animateCamera(CameraUpdateFactory.zoomTo(17));
    }

    /**
     * Moves or creates the location overlay and stores the fix on the shared manager before any
     * filtering.
     */
    public void onEventMainThread(AMapLocation loc) {
        LatLng latLng = new LatLng(loc.getLatitude(), loc.getLongitude());
        if (mLocationOverlay == null) {
            mLocationOverlay = new ZXBusLocationOverlay(this, aMap, latLng);
        } else {
            mLocationOverlay.locationChanged(latLng);
        }

        LatLonPoint latLonPoint = new LatLonPoint(loc.getLatitude(), loc.getLongitude());
        citiesAndRoadManager.latLonPoint = latLonPoint;
        citiesAndRoadManager.updateLocationModel(loc);

        // Fixes with a zero latitude or longitude, or identical to the previous fix, stop here
        // after the overlay and manager updates above.
        if (latLonPoint.getLatitude() == 0.0 || latLonPoint.getLongitude() == 0.0) return;
        if (prePoint == null) {
            prePoint = latLonPoint;
        } else {
            if (prePoint.getLatitude() == latLonPoint.getLatitude()
                    && prePoint.getLongitude() == latLonPoint.getLongitude()) {
                return;
            }
        }
        prePoint = latLonPoint;

        if (!ZXBusUtil.isEmptyOrNullString(citiesAndRoadManager.mLocationModel.getCityName())) {
            cityName = ZXBusUtil.converCityName(citiesAndRoadManager.mLocationModel.getCityName());
            // The first fix with a city name centers the map on it, clears isFirstLocation,
            // requests activity properties, selects the located city and asks for start-page ads
            // for it.
            if (citiesAndRoadManager.isFirstLocation) {
                Log.e("zxbuslog", "第一次定位");
                cityView.setText(cityName);
                CameraUpdate cameraUpdate = CameraUpdateFactory.changeLatLng(ZXBusUtil.convertToLatLng(latLonPoint));
                aMap.moveCamera(cameraUpdate);
                citiesAndRoadManager.isFirstLocation = false;
                getActivitiesProperties();
                citiesAndRoadManager.updateSlectionModel(citiesAndRoadManager.mLocationModel);
                Dispatcher.runOnWebThread(new Runnable() {
                    @Override
                    public void run() {
                        ZXBusRedPackAPI.queryStartPageAds(citiesAndRoadManager.mLocationModel.getCityId());
                    }
                });
            }
        }

        // 初始化商家
        if (mShopsOverlay == null) {
            // The shops overlay is created on the first fix that reaches this point, so camera
            // moves before then load no shops.
            mShopsOverlay = new ShopsMapOverlay(aMap, this);
        }
    }

    @Override
    public void onCameraChange(CameraPosition cameraPosition) {

    }

    /**
     * Each settled camera move stores the truncated zoom and center, refreshes the zoom buttons,
     * searches nearby stations once the first fix is handled and reloads shops for the selected
     * city.
     */
    @Override
    public void onCameraChangeFinish(CameraPosition mapStatus) {
        startlevel = (int) mapStatus.zoom;
        // Each camera move asks LocationManager to start locating with 10000 ms.
        LocationManager.getInstance().startLocation(10000L);
        httpRequstHandler.sendEmptyMessage(5);
        centerLatLng = mapStatus.target;
        zoomControlView.refreshZoomButtonStatus(centerLatLng, startlevel);
        Log.e("zxbuslog", "地图中心发生改变");
        LatLng cameraPosLatLng = centerLatLng;
        if (!citiesAndRoadManager.isFirstLocation && citiesAndRoadManager.mSelectedCityModel != null) {
            Log.e("zxbuslog", "当前城市的adCode:" + citiesAndRoadManager.mSelectedCityModel.getAdCode());
            searchNearbyStation(citiesAndRoadManager.mSelectedCityModel, ZXBusUtil.convertToLatLonPoint(cameraPosLatLng));
        }
        // 地图中心商家
        if(mShopsOverlay != null){
            mShopsOverlay.getShopsForCurrentMap(citiesAndRoadManager.mSelectedCityModel.getCityId());
        }
    }

    /**
     * Matches by marker id against the markers held in mNearStationMarkers.
     */
    private boolean isMarkerInStationMarkerList(Marker marker, HashMap<String, Marker> stationMarkersMap) {
        if (marker == null || stationMarkersMap == null || stationMarkersMap.size() <= 0) {
            return false;
        }
        Iterator<Map.Entry<String, Marker>> iterator = stationMarkersMap.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, Marker> entry = iterator.next();
            String uuidStr = entry.getKey();
            Marker oldMarker = mNearStationMarkers.get(uuidStr);
            if (oldMarker != null && oldMarker.getId().equals(marker.getId())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Sets the icon and raises the marker above the others; a null marker is ignored.
     */
    private void updateStationMarkerIcon(Marker marker, int resourceId) {

        BitmapDescriptor defaultStationBitmap = getStationBitmap(resourceId);
        if (marker != null) {
            marker.setIcon(defaultStationBitmap);
            marker.setToTop();
        }
    }

    /**
     * 根据Marker从附近站点map列表找到具体的站点信息
     */
    private BusStationModel getStationFromNearList(Marker marker) {
        // Resolves marker to station UUID through mNearStationMarkers, then to the model through
        // the batches in mStationModelMap; null when either step finds nothing.
        if (marker == null || mNearStationMarkers == null) return null;
        BusStationModel busStationModel = null;
        if (mNearStationMarkers != null) {
            UUID stationId = ZXBusFilterGPSUtil.findStationIDFromMap(marker, mNearStationMarkers);
            if (stationId != null) {
                busStationModel = ZXBusFilterGPSUtil.findStationFromStationMap(stationId, mStationModelMap);
            }
        }
        return busStationModel;
    }

    /**
     * Needs a chosen station, a location and both maps; ZXBusFilterGPSUtil picks which stored
     * batch to drop from the center, the user position and the chosen station.
     */
    private void removeOldNearStationMarks() {
        if (nearestStation == null) return;
        if (citiesAndRoadManager.latLonPoint == null) return;
        if (mStationModelMap == null || mNearStationMarkers == null) return;
        LatLng oldLatLng = ZXBusFilterGPSUtil.getOldNearBusStationModels(centerLatLng, ZXBusUtil.convertToLatLng(citiesAndRoadManager.latLonPoint), nearestStation.getUuid(), mStationModelMap);
        if (oldLatLng == null) {
            return;
        }
        removeStationInfo(oldLatLng);
    }

    /**
     * Drops the whole batch stored under the key and removes each of its station markers from the
     * map and from mNearStationMarkers.
     */
    private void removeStationInfo(LatLng latLng) {
        if (latLng == null || mStationModelMap == null || mNearStationMarkers == null) return;
        List<BusStationModel> stationModels = mStationModelMap.get(latLng);
        mStationModelMap.remove(latLng);
        for (BusStationModel model : stationModels) {
            Marker stationMarker = mNearStationMarkers.get(model.getUuid().toString());
            if (stationMarker != null) {
                stationMarker.remove();
                mNearStationMarkers.remove(model.getUuid().toString());
            }
        }

    }

    /**
     * Shop markers are consumed without an info window; every other marker shows its own, and
     * returning true stops AMap's default click handling.
     */
    @Override
    public boolean onMarkerClick(Marker marker) {
        if (marker != null) {
            Object object = marker.getObject();
            if (object != null && object instanceof ShopsInfo) {
                    return true;
                }
            marker.showInfoWindow();
        }

        // Tapping a different nearby station swaps the two station icons, makes it the chosen
        // station, empties the road list and asks for its roads.
        if (isMarkerInStationMarkerList(marker, mNearStationMarkers)) {
            if (mStationMarker != null && mStationMarker.getId().equals(marker.getId())) {
                return true;
            }
            updateStationMarkerIcon(mStationMarker, R.drawable.bus_station_selected);// 非当前的设置为默认值
            updateStationMarkerIcon(marker, R.drawable.bus_station_normal);

            mStationMarker = marker;

            if (citiesAndRoadManager.mSelectedCityModel != null) {
                BusStationModel currentStation = getStationFromNearList(marker);
                if (currentStation != null) {
                    nearestStation = currentStation;
                    removeOldNearStationMarks();
                    if (busRoadModelList != null && busRoadModelList.size() > 0) {
                        busRoadModelList.clear();
                        if (mBusInfoAdapter != null) {
                            mBusInfoAdapter.notifyDataSetChanged();
                        }
                    }
                    queryRoadsByStationId(nearestStation.getUuid().toString());
                }
            } else {
                ZXBusStationSearchUtil.doBusStationSearch(ZXBusMainTabActivity.this, marker.getTitle(), citiesAndRoadManager.mSelectedCityModel.getCityName());
            }
        }
        // Always consumed, including taps on bus markers and on the chosen station itself.
        return true;
    }

    /**
     * Open cities look in the local database first and ask the server (code 10) only when it has
     * nothing near the point; cities not flagged as open only log.
     */
    private void searchNearbyStation(ZXBusCityModel cityModel, LatLonPoint latLonPoint) {
        if (cityModel == null || latLonPoint == null) return;
        if (cityModel.getIsOpen() == 1) {
            final List<BusStationModel> nearStation = ZXBusAfinalDbUtil.findStationByLatlng(
                    latLonPoint.getLatitude(), latLonPoint.getLongitude(), cityModel.getGroupId());
            if (nearStation != null && nearStation.size() > 0) {

                drawNearStationMarkers(nearStation);
                if (nearestStation != null) {
                    if (busRoadModelList == null || busRoadModelList.size() == 0) {
                        queryRoadsByStationId(nearestStation.getUuid().toString());
                    }
                }

            } else {
                android.os.Message message = new android.os.Message();
                message.arg1 = cityModel.getCityId();
                message.what = 10;
                httpRequstHandler.sendMessage(message);
            }

        } else {
            Log.e("zxbuslog", "城市未开通");
        }

    }

    /**
     * Keeps only the stations ZXBusFilterGPSUtil.findDifferentStations returns for this center; an
     * empty result changes nothing.
     */
    private void drawNearStationMarkers(final List<BusStationModel> nearStations) {

        if (mStationModelMap == null) {
            mStationModelMap = new HashMap<LatLng, List<BusStationModel>>();
        }
        UUID nearestStationId = null;
        if (nearestStation != null) {
            nearestStationId = nearestStation.getUuid();
        }
        Log.d(TAG, "  nearStation " + Arrays.toString(nearStations.toArray()));
        List<BusStationModel> filteredStationList = ZXBusFilterGPSUtil.findDifferentStations(nearStations, mStationModelMap, centerLatLng, nearestStationId);
        if (filteredStationList == null || filteredStationList.size() == 0) {
            return;
        }
        // An older batch is dropped before the new one is stored under the current center.
        removeOldNearStationMarks();
        mStationModelMap.put(centerLatLng, filteredStationList);
        final BusStationModel nearestStationModel = ZXBusFilterGPSUtil.findNearestBustation(centerLatLng, filteredStationList);

        // The nearest station of the new batch is chosen only when no station is chosen yet, so a
        // user's earlier pick survives camera moves.
        if (nearestStation == null) {
            nearestStation = nearestStationModel;
            nearestBusStation = null;
        }
        if (mNearStationMarkers == null) {
            mNearStationMarkers = new HashMap<String, Marker>();
        }

        for (BusStationModel stationModel : filteredStationList) {
            if (stationModel != null) {
                Marker stationMarker = mNearStationMarkers.get(stationModel.getUuid().toString());
                if (stationMarker == null) {
                    stationMarker = createNearStationMarker(stationModel.getStationName(),
                            new LatLng(stationModel.getLatitude(), stationModel.getLongitude()));
                    // The new marker of the chosen station becomes mStationMarker and opens its
                    // info window.
                    if (stationModel.getUuid().compareTo(nearestStation.getUuid()) == 0) {
                        mStationMarker = stationMarker;
                        stationMarker.showInfoWindow();
                    }
                    mNearStationMarkers.put(stationModel.getUuid().toString(), stationMarker);
                }

            }
        }

        // The chosen station is then redrawn through initStationMarker with the bus_station_normal
        // icon.
        initStationMarker(new LatLng(nearestStation.getLatitude(), nearestStation.getLongitude()), nearestStation.getStationName());
    }

    /**
     * Empty or null ids are ignored; otherwise code 3 queues the roads request.
     */
    private void queryRoadsByStationId(String stationId) {

        if (ZXBusUtil.isEmptyOrNullString(stationId)) {
            return;
        }
        android.os.Message message = new android.os.Message();
        message.obj = stationId;
        message.what = 3;
        httpRequstHandler.sendMessage(message);
    }

    /**
     * Without a stored client id the call is retried every 4000 ms through code 12 until one
     * exists.
     */
    private void getActivitiesProperties() {
        final String userId = MasterManager.getUserId();
        final String deviceId = mPpreferences.getClientId();
        final String equipmentId = mPpreferences.getTUsername();
        if (ZXBusUtil.isEmptyOrNullString(deviceId)) {
            httpRequstHandler.sendEmptyMessageDelayed(12, 4000);
            return;
        }
        Dispatcher.runOnWebThread(new Runnable() {
            @Override
            public void run() {
                ZXBusUserAPI.getActivityProperties(userId, deviceId, equipmentId, citiesAndRoadManager.mSelectedCityModel.getCityId());
            }
        });
    }

    @Override
    public View getInfoWindow(Marker marker) {
        return null;
    }

    @Override
    public View getInfoContents(Marker marker) {
        return null;
    }

    /**
     * Tapping any info window opens the real-time popup.
     */
    @Override
    public void onInfoWindowClick(Marker marker) {
        showRealTimeInfoView();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // The city selection screen returns the previous city id; -1 means it sent none, and
        // nothing changes.
        if (requestCode == 123 && resultCode == 321) {
            if (intent != null) {
                int beforecityID = intent.getIntExtra("cityId", -1);
                if (beforecityID != -1) {
                    cityView.setText(citiesAndRoadManager.mSelectedCityModel.getCityName());
                    clearCityBusInfo(beforecityID);
                    ChangeCityCenter(citiesAndRoadManager.mSelectedCityModel);

                    // For cities not flagged as open the user is told only route search is
                    // available.
                    if (citiesAndRoadManager.mSelectedCityModel.getIsOpen() != 1) {
                        ZXBusToastUtil.instance(ZXBusMainTabActivity.this).
                                showText("实时公交系统正在建设中，您可使用路线查询功能");
                    }


                }
            }
        }
    }

    /**
     * Centers at zoom 17 on the city, or on the user when the located city's name contains the
     * chosen city's name and a location exists.
     */
    private void ChangeCityCenter(ZXBusCityModel cityModel) {
        LatLng latLng = new LatLng(cityModel.getLatitude(), cityModel.getLongitude());
        CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngZoom(latLng, 17);
        if (!ZXBusUtil.isEmptyOrNullString(citiesAndRoadManager.mLocationModel.getCityName())) {
            if (citiesAndRoadManager.mLocationModel.getCityName().contains(cityModel.getCityName()) &&
                    citiesAndRoadManager.latLonPoint != null) {
                CameraUpdate locationUpdate = CameraUpdateFactory.newLatLngZoom(ZXBusUtil.convertToLatLng(citiesAndRoadManager.latLonPoint), 17);
                cameraUpdate = locationUpdate;
            }
        }
        aMap.animateCamera(cameraUpdate);
        // A target marker is removed together with the POI views in bottomView.
        if (mTargetMaker != null) {
            mTargetMaker.remove();
            mTargetMaker = null;
            removePoiInfoView();
        }
    }

    private void removePoiInfoView() {
        LinearLayout bottonView = (LinearLayout) findViewById(R.id.bottomView);
        bottonView.removeAllViews();
    }

    private Marker mTargetMaker;

    @Override
    public void onMapClick(LatLng ll) {
    }


}
