/*
 * Shows a map of the selected city and tracks the user's location. It finds bus stations near the
 * map centre, first in the local database and then from the server. It then asks the server which
 * roads serve the chosen station and polls live bus positions every five seconds, drawing a marker
 * for each bus on the roads the user has checked. Requests go out through two Handlers whose
 * message codes pick the call, and the calls run on thread pools. Answers arrive as EventBus
 * events in the onEventMainThread overloads, which share nearestStation, busRoadModelList,
 * simpleRoadModels and the marker maps. Lifecycle order matters: EventBus is registered in onStart
 * and unregistered in onStop, and the polling flag is set to SET in onResume, WAIT in onPause and
 * FORBID in onDestroy.
 */
package com.raltalix.cct.bus.activity;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.BounceInterpolator;
import android.view.animation.Interpolator;
import android.widget.AdapterView;
import android.widget.EditText;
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
import com.amap.api.maps.Projection;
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
import com.raltalix.cct.base.data.ZXBusAfinalDbUtil;
import com.raltalix.cct.base.data.ZXBusPreferences;
import com.raltalix.cct.base.entity.MerchantEvent;
import com.raltalix.cct.base.entity.SysNoticeEvent;
import com.raltalix.cct.base.entity.TabBarRedDotEvent;
import com.raltalix.cct.base.entity.ZXBusBindWXEvent;
import com.raltalix.cct.base.entity.ZXBusExecuteSysEvent;
import com.raltalix.cct.base.entity.ZXBusGetActivityPropertiesEvent;
import com.raltalix.cct.base.entity.ZXBusGetBusPosEvent;
import com.raltalix.cct.base.entity.ZXBusGetRoadEvent;
import com.raltalix.cct.base.entity.ZXBusGetRoadsEvent;
import com.raltalix.cct.base.entity.ZXBusGetStationsEvent;
import com.raltalix.cct.base.entity.ZXBusGuideCompleteEvent;
import com.raltalix.cct.base.entity.ZXBusHaveRedPackEvent;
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
import com.raltalix.cct.base.manager.TccActivityManager;
import com.raltalix.cct.base.thread.Dispatcher;
import com.raltalix.cct.base.utils.HomeWatcher;
import com.raltalix.cct.base.utils.ZXBusToastUtil;
import com.raltalix.cct.bus.adapter.ZXBusSysInfoViewPagerAdapter;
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
import com.raltalix.cct.bus.utils.ZXBusCollectUtil;
import com.raltalix.cct.bus.utils.ZXBusFilterGPSUtil;
import com.raltalix.cct.bus.utils.ZXBusHandlerRoadUtil;
import com.raltalix.cct.bus.utils.ZXBusLog;
import com.raltalix.cct.bus.utils.ZXBusStationSearchUtil;
import com.raltalix.cct.bus.utils.ZXBusUtil;
import com.raltalix.cct.main.activity.MainActivity;

import de.greenrobot.event.EventBus;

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
 * The activity is its own listener for map loading, clicks, marker and info-window clicks and
 * camera moves, and it also acts as the info-window adapter. All of these callbacks, the Handlers
 * and the onEventMainThread methods run on the main thread, so the shared fields below are only
 * touched from that thread, except where a Runnable reads them on a worker.
 */
public class ZXBusMapActivity extends TccBaseActivity
        implements

        AMap.OnMapLoadedListener,
        AMap.OnMapClickListener,
        AMap.OnMarkerClickListener,
        AMap.OnInfoWindowClickListener,
        DialogInterface.OnDismissListener,
        AMap.OnCameraChangeListener,
        AMap.InfoWindowAdapter,
        View.OnClickListener {
    private String TAG = "Map";
    private String mUserId;
    private MapView mapView;
    private LinearLayout topViewGroup;
    private TextView cityView;
    private View networkInfoView;
    /**
     * Default label value. It is overwritten with the converted city name of each location fix
     * that carries one, and it is shown only on the first fix.
     */
    private String cityName = "贵阳";
    private HomeWatcher mHomeWatcher;
    private AMap aMap;

    private CitiesAndRoadManger citiesAndRoadManager;
    private ZXBusPreferences mPpreferences;

    /**
     * Road and city picked in the real-time popup. They are kept so the line-query event handler
     * can fall back to the database copy of the same road.
     */
    private int mCurRoadId;
    private int mCurCityId;

    private LatLng centerLatLng;
    private Marker mTargetMaker;
    private Marker mStationMarker;
    private BusStationItem nearestBusStation;
    private BusStationModel nearestStation;
    /**
     * Zoom level. It starts at 16 for the first camera move, and each finished camera move stores
     * the zoom truncated to an int, so 16.7 becomes 16.
     */
    private int startlevel;

    private List<BusStationModel> mAllStationList;
    private HashMap<LatLng, List<BusStationModel>> mStationModelMap;//以地图中心点为key收集附近的公交站
    private HashMap<String, Marker> mNearStationMarkers;//附近公交站ID和其Marker映射
    private HashMap<String, Marker> mBusInfoMarkerMap;//车辆映射key:busId;value:Marker
    private List<ZXBusRoadModel> busRoadModelList;// 从车站station请求到的路线列表，在实时信息列表中显示
    private List<ZXBusRoadModel> oldBusRoadModels;//上一次的车站station请求到的路线列表
    private List<ZXBusSimpleRoadModel> simpleRoadModels;// 从车站station请求到的路线列表，请求gps坐标时使用到
    private int curDirection = 0;
    private String curStationId;
    private BusRealTimeInfoAdapter mBusInfoAdapter;

    private int topDialogY;// 顶部视图在窗口中的Y坐标
    private int dialogwidth;// 显示站点实时公交信息的组件宽度
    private int dialogY;// 显示站点实时公交信息的组件Y坐标
    private int btnHeight;

    /**
     * Maps busId to its roadId as a string. Entries are added on every position event and are read
     * by clearInvalidBusGPSMarkers to find buses whose road is no longer listed.
     */
    private HashMap<String, String> mBusGPSModelMap;
    /**
     * Controls the polling loop in GPSRequstHandler. SET re-posts the next poll, FORBID shuts the
     * poll pool down, and WAIT or any other value simply lets the chain end after the current
     * request.
     */
    private ZXBusGetGPSMode mGetBusGPSFlag = ZXBusGetGPSMode.SET;
    private ImageButton mLocButton;
    private ZXBusLoadDialog mdialog;
    private PopupWindow mBusesInfoPopW;

    private int selCityIndex = -1;
    private long exitTime;
    /**
     * When true, the first batch of real-time data opens the road popup automatically. It is read
     * from preferences in getUserGuideInfo and set by ZXBusGuideCompleteEvent.
     */
    private boolean isGuide = false;
    private List<ZXBusSysInfoModel> mSysInfoModes;
    private ViewPager sysInfoViewPager;
    private ZXBusSysInfoViewPagerAdapter sysPagerAdapter;
    private UiSettings mUiSettings;

    private EditText search;
    private Intent intent;
    private ImageView selectedFlagView;
    private LinearLayout line_home_back;
    private TextView curStationInfo;
    private String mPoiCity;
    private int statusBarHeight;
    private ShopsMapOverlay mShopsOverlay;
    private ZXBusLocationOverlay mLocationOverlay;
    /**
     * Guards against launching the city picker or route search twice from quick taps. It is
     * cleared on launch and set back to true in onResume.
     */
    private boolean isEnableClick = true;
    /**
     * Set when a new road list arrives. The next setBusRealTime checks the first sorted road and
     * clears the flag, so the default choice happens once per road list.
     */
    private boolean isInitRTInfo;
    private ZoomControlView zoomControlView;
    /**
     * Last non-zero fix, used to drop a fix whose coordinates are identical to the previous one.
     */
    private LatLonPoint prePoint;
    private int topHeight;

    /**
     * Runs on the main thread and handles two codes. Code 0 polls bus positions for a station and
     * re-posts itself, and code 8 toggles a road's checked state. The adapter of the popup list
     * also gets this Handler, so it can post messages here.
     */
    @SuppressLint("HandlerLeak")
    private Handler GPSRequstHandler = new Handler() {
        // Pool of five threads for position polls. A FORBID flag shuts it down; after that, a
        // submit throws and the catch below swallows it.
        ExecutorService es = Executors.newFixedThreadPool(5);

        public void handleMessage(Message message) {
            super.handleMessage(message);
            if (message.what == 0) {
                final String stationId = (String) message.obj;
                final String userId = MasterManager.getUserId();
                // Ends the loop for a station that is no longer the selected one. Changing
                // nearestStation therefore stops the old chain at its next tick without having to
                // cancel it.
                if (nearestStation == null || !stationId.equals(nearestStation.getId())) {
                    return;
                }
                // The city id is sent as a string. It stays empty when no city is selected.
                String cityStr = "";
                if (citiesAndRoadManager.mSelectedCityModel != null) {
                    cityStr += citiesAndRoadManager.mSelectedCityModel.getCityId();
                }

                final String tempCityId = cityStr;
                try {
                    es.submit(new Runnable() {
                        @Override
                        public void run() {
                            // Runs off the main thread. The return value is not used here.
                            ZXBusAPI.queryBusPosInfo(simpleRoadModels, stationId, tempCityId, 1, userId);
                        }
                    });
                } catch (Exception e) {
                    Log.d("error", e.toString());
                }
                // A fresh Message is built because the Looper recycles the one being handled once
                // handleMessage returns, so it cannot be posted again.
                Message msg = new Message();
                msg.what = message.what;
                msg.obj = message.obj;
                // With SET the poll repeats every 5000 ms, so a station selected at t=0 is polled
                // at 0 s, 5 s, 10 s and so on. With WAIT no follow-up is queued, and onResume
                // starts a new chain through startRequestBusGPS.
                if (mGetBusGPSFlag == ZXBusGetGPSMode.SET) {
                    GPSRequstHandler.sendMessageDelayed(msg, 5000);
                } else if (mGetBusGPSFlag == ZXBusGetGPSMode.FORBID) {
                    es.shutdownNow();
                }
            }
            if (message.what == 8) {
                ZXBusRoadModel roadModel = (ZXBusRoadModel) message.obj;
                // arg1 0 means "check": the popup sends 0 for an unchecked road, so status becomes
                // 1. Any other arg1 gives status 0, which unchecks the road and removes its bus
                // markers right away.
                int status = message.arg1 == 0 ? 1 : 0;
                setCheckRoad(roadModel.getRoadId(), status);//更新线路选择状态
                //当前选中的该条路线的公交车从地图上移除
                if (status == 0) {
                    removeBusGPSMarkByRoadId(roadModel.getRoadId());
                }
            }
        }
    };

    /**
     * Shared by httpRequstHandler for all non-polling requests. It is shut down in onDestroy,
     * which lets tasks already queued finish.
     */
    private final ExecutorService httpExecutor = Executors.newFixedThreadPool(3);

    /**
     * Runs on the main thread and turns a message code into a network call on httpExecutor. Code 3
     * fetches roads by station, 6 fetches a road's points, 7 fetches red packs, 10 fetches
     * stations around the map centre, and 12 retries the activity-property request inline.
     */
    @SuppressLint("HandlerLeak")
    private Handler httpRequstHandler = new Handler() {
        ExecutorService es = httpExecutor;

        public void handleMessage(Message message) {
            super.handleMessage(message);
            final String userId = MasterManager.getUserId();
            switch (message.what) {
                case 3: {// 根据站点查询线路
                    final String stationId = (String) message.obj;
                    try {
                        es.submit(new Runnable() {
                            @Override
                            public void run() {
                                // The selected city is read inside run(), on the worker thread. If
                                // the user switches city between posting and running, the new
                                // city's id is sent.
                                ZXBusAPI.queryRoadsByStationId(stationId,
                                        "" + citiesAndRoadManager.mSelectedCityModel.getCityId(), userId);
                            }
                        });
                    } catch (Exception e) {
                        Log.d("error", e.toString());
                    }
                }
                break;
                case 6: {// 查询线路的经纬站点信息
                    final int roadId = message.arg1;
                    // arg2 carries the locally stored road version, which is 0 when there is no
                    // database copy. obj carries the city id as a string; both are set by
                    // showRoadInfo.
                    final int version = message.arg2;
                    final String cityIdStr = (String) message.obj;
                    try {
                        es.submit(new Runnable() {
                            @Override
                            public void run() {
                                ZXBusAPI.queryRoadPointById(roadId, version, cityIdStr, userId);
                            }
                        });
                    } catch (Exception e) {
                        Log.d("error", e.toString());
                    }
                }
                break;
                case 7: {// 查询当前城市的红包
                    // Uses the city of the device's location rather than the city selected on
                    // screen.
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
                }
                break;
                case 10: {// 按地图中心点查询附近站点
                    final int cityId = message.arg1;
                    try {
                        es.submit(new Runnable() {
                            @Override
                            public void run() {
                                // centerLatLng is read when the task runs, so a camera move that
                                // finishes in between changes the point that is queried.
                                ZXBusAPI.queryStationByRange(centerLatLng.latitude, centerLatLng.longitude,
                                        cityId, userId);
                            }
                        });
                    } catch (Exception e) {
                        Log.d("error", e.toString());
                    }
                }
                break;
                // Posted with a 4 s delay by getActivitiesProperties while no client id is stored.
                // It runs on the main thread because it only schedules work.
                case 12:
                    getActivitiesProperties();
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zxbus_map);
        mPpreferences = ZXBusPreferences.getInstance();
        mUserId = MasterManager.getUserId();
        // An empty logged-in id falls back to the username stored in preferences.
        if ("".equals(mUserId)) {
            mUserId = mPpreferences.getTUsername();
        }
        citiesAndRoadManager = CitiesAndRoadManger.getInstance();
        intent = getIntent();
        intent.getExtras();
        mapView = (MapView) findViewById(R.id.mapview);
        mapView.onCreate(savedInstanceState);// 此方法必须重写
        initAMap();
        initView();
        initShowContentOnMap();
        busRoadModelList = new ArrayList<ZXBusRoadModel>();
        mBusInfoMarkerMap = new HashMap<String, Marker>();
        initSystemInfo();
        requestSystemInfo();
        getUserGuideInfo();
    }

    /**
     * 初始化当前Activity中使用到的组件对象
     */
    @SuppressLint("InflateParams")
    private void initView() {
        cityView = (TextView) findViewById(R.id.selectedCity);
        // Needs mSelectedCityModel to be set before this activity starts.
        cityView.setText(citiesAndRoadManager.mSelectedCityModel.getCityName());
        selectedFlagView = (ImageView) findViewById(R.id.selectedFlag);
        line_home_back = (LinearLayout) findViewById(R.id.line_home_back);
        line_home_back.setOnClickListener(this);
        homeListener();
    }

    /**
     * 监听Home键
     */
    private void homeListener() {
        mHomeWatcher = new HomeWatcher(this);
        mHomeWatcher.setOnHomePressedListener(new HomeWatcher.OnHomePressedListener() {
            @Override
            public void onHomePressed() {

            }

            @Override
            public void onHomeLongPressed() {

            }
        });
        mHomeWatcher.startWatch();
    }

    /**
     * 读取当前版本是否已完成引导
     */
    private void getUserGuideInfo() {
        // The key joins the tab activity's class name with the app version code, so every version
        // has its own guide-completed flag.
        String gudieKey = ZXBusMainTabActivity.class.getName() + ZXBusUtil.getVersionCode();
        isGuide = mPpreferences.getActivityIsGuided(gudieKey);
    }

    /**
     * 初始化AMap对象
     */
    private void initAMap() {
        // Runs once. Later calls see aMap set and do nothing.
        if (aMap == null) {
            startlevel = 16;
            Log.d(TAG, "初始化地图");
            aMap = mapView.getMap();
            aMap.setOnCameraChangeListener(this);
            aMap.setOnMapLoadedListener(this);
            mUiSettings = aMap.getUiSettings();
            mUiSettings.setZoomControlsEnabled(false);
            mUiSettings.setCompassEnabled(true);
            mUiSettings.setMyLocationButtonEnabled(false);
            mUiSettings.setRotateGesturesEnabled(false);//不能旋转
            mUiSettings.setTiltGesturesEnabled(false);//不能倾斜
            aMap.setOnMarkerClickListener(this);
            aMap.setInfoWindowAdapter(this);
            // The listeners are registered before initMapCenter moves the camera, so the resulting
            // camera-finish callback reaches this activity.
            initZoomControlView();
            setMyLocationStyle();
            initMapCenter();
            initLocationBtn();
        }
    }

    /**
     * 设置自定义定位蓝点
     */
    private void setMyLocationStyle() {
        /*
         * 自定义定位蓝点图标
		 */
        MyLocationStyle myLocationStyle = new MyLocationStyle();
        myLocationStyle.myLocationIcon(BitmapDescriptorFactory
                .fromResource(R.drawable.mylocation_icon));
		/*
		 * 自定义精度范围的圆形边框宽度
		 */
        myLocationStyle.strokeWidth(1f);
		 /*
		 * 自定义精度范围的圆形边框颜色
		 */
        myLocationStyle.strokeColor(Color.argb(50, 255, 255, 255));
		 /*
		 * 设置圆形的填充颜色
		 */
        myLocationStyle.radiusFillColor(Color.TRANSPARENT);
        aMap.setMyLocationStyle(myLocationStyle);
    }

    /**
     * 初始化地图的中心点
     */
    private void initMapCenter() {
        // Before the first fix the camera goes to the selected city's stored centre. After it,
        // fixes drive the camera instead.
        if (!citiesAndRoadManager.isFirstLocation) {
            return;
        }
        CameraUpdate update = CameraUpdateFactory.newLatLngZoom(new LatLng(citiesAndRoadManager.mSelectedCityModel.getLatitude(), citiesAndRoadManager.mSelectedCityModel.getLongitude()), startlevel);
        aMap.moveCamera(update);
    }

    /**
     * 初始化缩放按钮视图
     */
    private void initZoomControlView() {
        zoomControlView = (ZoomControlView) findViewById(R.id.zoomControlView);
        zoomControlView.setMapView(mapView, aMap, this);
    }

    /**
     * 初始化定位功能的按钮并绑定监听器
     */
    private void initLocationBtn() {
        mLocButton = (ImageButton) findViewById(R.id.location_btn);
        mLocButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Without a valid fix the tap only shows a toast, and neither the camera nor the
                // city changes.
                if (!ZXBusUtil.isGPSValid(ZXBusUtil.convertToLatLng(citiesAndRoadManager.latLonPoint))) {
                    ZXBusToastUtil.show(ZXBusMapActivity.this, "正在定位中，请稍候......");
                    return;
                }
                setLocation();
                // After centring, the selected city becomes the located city. clearCityBusInfo
                // then wipes stations and buses only if the city id actually changed.
                if (!ZXBusUtil.isEmptyOrNullString(citiesAndRoadManager.mLocationModel.getCityName()) && cityView != null) {
                    if (citiesAndRoadManager.mLocationModel != null) {
                        int oldCityId = citiesAndRoadManager.mSelectedCityModel.getCityId();
                        citiesAndRoadManager.updateSlectionModel(citiesAndRoadManager.mLocationModel);
                        clearCityBusInfo(oldCityId);
                    }
                    cityView.setText(citiesAndRoadManager.mSelectedCityModel.getCityName());
                }
            }
        });
    }

    /**
     * 将地图移动到当前定位点
     */
    private void setLocation() {
        if (!ZXBusUtil.isGPSValid(ZXBusUtil.convertToLatLng(citiesAndRoadManager.latLonPoint))) {
            return;
        }
        // Animates to the current fix at zoom 16. It does nothing while the stored point is not a
        // valid GPS position.
        CameraUpdate update = CameraUpdateFactory.newLatLngZoom(ZXBusUtil.convertToLatLng(citiesAndRoadManager.latLonPoint), 16);
        aMap.animateCamera(update);
    }

    /**
     * 启动检索站点的Activity
     */
    private void startSearchActivity() {
        Intent intent = new Intent(this, ZXBusSearchActivity.class);
        // The search screen is given the name of the city currently selected.
        intent.putExtra("cityName", citiesAndRoadManager.mSelectedCityModel.getCityName());
        startActivity(intent);
    }

    /**
     * 初始化地图上一些用户和系统交互的视图控件<br>
     * 如提示和弹出信息
     */
    private void initShowContentOnMap() {
        topViewGroup = (LinearLayout) findViewById(R.id.topFrameLayout);
        networkInfoView = findViewById(R.id.networkInfo);
        aMap.setOnInfoWindowClickListener(this);//markerInfoWindow点击回调
        aMap.setOnMapClickListener(this);//地图的点击回调
    }

    /**
     * startActivityForResult中打开的子界面传回数据后，在父Activity中的响应该方法
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request 123 with result 321 and a cityId extra other than -1 is handled. The new
        // city is read from the shared manager, and the extra is treated as the city chosen
        // before, so clearCityBusInfo can compare the two.
        if (requestCode == 123) {// 返回城市选择界面，改变城市和中心
            if (resultCode == 321) {
                if (data == null) {
                    return;
                }
                int previousCityId = data.getIntExtra("cityId", -1);
                if (previousCityId == -1) {
                    return;
                }
                cityView.setText(citiesAndRoadManager.mSelectedCityModel.getCityName());
                clearCityBusInfo(previousCityId);
                ChangeCityCenter(citiesAndRoadManager.mSelectedCityModel);

                // Any isOpen value other than 1 gets the toast. For such cities
                // searchNearbyStation also skips the station search.
                if (citiesAndRoadManager.mSelectedCityModel.getIsOpen() != 1) {
                    ZXBusToastUtil.instance(this).showText("实时公交系统正在建设中，您可使用路线查询功能");
                }
            }
        }
    }

    /**
     * 工具栏界面事件点击监听方法
     *
     * @param view
     */
    public void onToolBarClick(View view) {
        // Entry point for the toolbar views' click handler. The city picker and the route search
        // are each launched only while isEnableClick is true.
        switch (view.getId()) {
            case R.id.selectedCityLayout: {// 打开城市选择列表界面
                if (isEnableClick) {
                    Intent citySelection = new Intent(this, ZXBusCitySelectionActivity.class);
                    this.startActivityForResult(citySelection, 123);
                    isEnableClick = false;
                }

            }

            break;
            case R.id.current: {
                showBuesInfoPopuWindow(view);
            }
            break;
            case R.id.bus_line:
                if (isEnableClick) {
                    Intent intent = new Intent(this, ZXBusRouteSearchActivity.class);
                    // Passes the last known location as the route's start point. It may still be
                    // null before the first fix.
                    intent.putExtra("startPoint", citiesAndRoadManager.latLonPoint);
                    startActivity(intent);
                    isEnableClick = false;
                }

            default:
        }
    }

    /**
     * 清空Marker
     *
     * @param oldSelectedCityId
     */
    private void clearCityBusInfo(int oldSelectedCityId) {
        // Returns early when the old id equals the current selection. For example, re-picking city
        // 5 while 5 is selected keeps every marker and road.
        if (citiesAndRoadManager.mSelectedCityModel != null && oldSelectedCityId == citiesAndRoadManager.mSelectedCityModel.getCityId()) {
            return;
        }
        // Clears the road list, every nearby-station marker, the station clusters and the
        // chosen-station marker, resets nearestStation and finally removes all bus markers, so no
        // data of the previous city stays on the map.
        if (busRoadModelList != null) {
            busRoadModelList.clear();
        }
        if (mNearStationMarkers != null) {
            Iterator<Map.Entry<String, Marker>> iter = mNearStationMarkers.entrySet().iterator();
            while (iter.hasNext()) {
                Map.Entry<String, Marker> entry = iter.next();
                String key = entry.getKey();
                Marker val = mNearStationMarkers.get(key);
                if (val != null) {
                    val.remove();
                    val.destroy();
                }
            }
            mNearStationMarkers.clear();
            mStationModelMap.clear();
            if (mStationMarker != null) {
                mStationMarker.remove();
                mStationMarker.destroy();
            }
            nearestStation = null;
        }
        clearBusGPSMarkers();
    }

    /**
     * 切换城市后移动地图中心
     *
     * @param cityModel
     */
    private void ChangeCityCenter(ZXBusCityModel cityModel) {
        // Defaults to the new city's centre at zoom 17. If the located city's name contains the
        // new city's name and a fix exists, the camera goes to the user instead.
        CameraUpdate location = CameraUpdateFactory.newLatLngZoom(new LatLng(cityModel.getLatitude(), cityModel.getLongitude()), 17);
        if (!ZXBusUtil.isEmptyOrNullString(citiesAndRoadManager.mLocationModel.getCityName()) && citiesAndRoadManager.mLocationModel.getCityName().contains(cityModel.getCityName()) && citiesAndRoadManager.latLonPoint != null) {
            location = CameraUpdateFactory.newLatLngZoom(ZXBusUtil.convertToLatLng(citiesAndRoadManager.latLonPoint), 17);
        }
        aMap.animateCamera(location);
        // A target marker also owns the POI detail view at the bottom, so both are removed
        // together.
        if (mTargetMaker != null) {
            mTargetMaker.remove();
            mTargetMaker = null;
            removePoiInfoView();
        }
    }

    /**
     * 重置标志
     *
     * @param selectedFlagView
     */
    private void resetIndicatorImage(ImageView selectedFlagView) {
        if (selectedFlagView != null) {
            selectedFlagView.setImageResource(R.drawable.station_unselected_icon);
        }
    }

    /**
     * 返回
     *
     * @param view
     */
    public void onBtnClick(View view) {
		// Closes this screen through the app's activity stack manager.
		TccActivityManager.getInstance().popOneActivity(ZXBusMapActivity.this);
    }

    /**
     * 移除POI详细信息视图
     */
    private void removePoiInfoView() {
        LinearLayout bottomView = (LinearLayout) findViewById(R.id.bottomView);
        bottomView.removeAllViews();
    }

    /**
     * 标注跳动
     *
     * @param marker
     */
    public void jumpPoint(final Marker marker) {
        // Marker将动画效果拆解，将拆解动画效果过程封装到handler中
        final Handler handler = new Handler();
        final long start = SystemClock.uptimeMillis();
        Projection proj = aMap.getProjection();
        Point startPoint = proj.toScreenLocation(marker.getPosition());
        startPoint.offset(0, -100);
        final LatLng startLatLng = proj.fromScreenLocation(startPoint);
        final Interpolator interpolator = new BounceInterpolator();
        handler.post(new Runnable() {
            @Override
            public void run() {
                long elapsed = SystemClock.uptimeMillis() - start;
                // elapsed/1000 maps one second of animation to the interpolator's 0..1 input. At 0
                // ms t is 0, so the marker sits at the raised point; near 1000 ms t reaches 1 and
                // rescheduling stops.
                float t = interpolator.getInterpolation(elapsed / 1000.0f);
                double lng = t * marker.getPosition().longitude
                        + (1 - t) * startLatLng.longitude;
                double lat = t * marker.getPosition().latitude
                        + (1 - t) * startLatLng.latitude;
                marker.setPosition(new LatLng(lat, lng));
                if (t < 1.0) {
                    handler.postDelayed(this, 16);
                }
            }
        });
    }

    @Override
    public void onMapLoaded() {
        if (citiesAndRoadManager.latLonPoint != null) {
            setLocation();
        }
        aMap.animateCamera(CameraUpdateFactory.zoomTo(17));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
        if (mLocationOverlay != null) {
            mLocationOverlay.destroy();
        }
        // FORBID makes the next queued poll shut its pool down instead of re-posting. The HTTP
        // pool is shut down directly.
        mGetBusGPSFlag = ZXBusGetGPSMode.FORBID;
        httpExecutor.shutdown();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        int[] location = new int[2];
        topHeight = topViewGroup.getHeight();
        topViewGroup.getLocationInWindow(location);
        topDialogY = location[1];

        Rect outRect = new Rect();
        this.getWindow().getDecorView()
                .getWindowVisibleDisplayFrame(outRect);
        statusBarHeight = outRect.top;
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
        // Polling pauses only when the activity was started without extras. With extras, the 5 s
        // loop keeps running while paused.
        if (intent.getExtras() == null) {
            mGetBusGPSFlag = ZXBusGetGPSMode.WAIT;
        }
        // The POI detail view is dropped on pause whenever a target marker exists.
        if (mTargetMaker != null) {
            removePoiInfoView();
        }
    }

    @Override
    protected void onStop() {
        //取消注册Eventbus
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
        // Resuming re-enables the launch buttons, sets polling back to SET, restarts the poll
        // chain if a station with roads is known, and asks for fixes every 10 seconds.
        isEnableClick = true;
        mGetBusGPSFlag = ZXBusGetGPSMode.SET;
        startRequestBusGPS();
        LocationManager.getInstance().startLocation(10 * 1000);
    }

    @Override
    protected void onStart() {
        //注册Eventbus
        EventBus.getDefault().register(this);
        super.onStart();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        // Shop markers are consumed without an info window. Every other marker shows its info
        // window before the station handling below.
        if (marker != null) {
            Object obj = marker.getObject();
            if (obj != null && obj instanceof ShopsInfo) {
                return true;// 返回false，执行默认执行InfoWindow
            } else {
                marker.showInfoWindow();
            }
        }

        // Near-station markers share one drawable: bus_station_selected for ordinary stations,
        // while bus_station_normal marks the chosen one. That is why the previous choice gets the
        // first icon and the tapped marker gets the second.
        if (isMarkerInStationMarkerList(marker, mNearStationMarkers)) {
            //点击已选中的地图标志时不repaint, 避免icon  splash
            if (mStationMarker != null && mStationMarker.getId().equals(marker.getId())) {
                return true;
            }
            updateStationMarkerIcon(mStationMarker, R.drawable.bus_station_selected);
            updateStationMarkerIcon(marker, R.drawable.bus_station_normal);
            mStationMarker = marker;

            if (citiesAndRoadManager.mSelectedCityModel != null) {
                // The tapped station becomes nearestStation. Its road list is cleared and fetched
                // again; polls for the old station stop at the id check in GPSRequstHandler.
                BusStationModel station = getStationFromNearList(marker);

                if (station != null) {
                    nearestStation = station;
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
                // Without a selected city model, the marker's title drives a network station
                // search instead.
                ZXBusStationSearchUtil.doBusStationSearch(this,
                        marker.getTitle(), citiesAndRoadManager.mSelectedCityModel.getCityName());
            }
        }
        // Returning true consumes the click, so the map does no default handling beyond what was
        // done here.
        return true;// 确认点击事件
    }

    /**
     * 获取station
     *
     * @param marker
     * @return
     */
    private BusStationModel getStationFromNearList(Marker marker) {
        // Resolves a marker to its station in two steps: the marker's key in mNearStationMarkers
        // gives a UUID, and the UUID is then looked up in the per-centre station lists. It returns
        // null if either step fails.
        if (marker == null || mNearStationMarkers == null) {
            return null;
        }
        UUID id = null;
        BusStationModel station = null;
        if (mNearStationMarkers != null) {
            id = ZXBusFilterGPSUtil.findStationIDFromMap(marker, mNearStationMarkers);
            if (id != null) {
                station = ZXBusFilterGPSUtil.findStationFromStationMap(id, mStationModelMap);
            }
        }
        return station;
    }

    /**
     * 判断Marker集合中是否有这个Marker
     *
     * @param marker
     * @param targetMap
     * @return
     */
    private boolean isMarkerInStationMarkerList(Marker marker,
                                                HashMap<String, Marker> targetMap) {
        // Markers are compared by id. The only caller passes mNearStationMarkers itself, so
        // reading values from that map matches the map being iterated.
        if (marker == null || targetMap == null || targetMap.size() <= 0) {
            return false;
        }
        Iterator<Map.Entry<String, Marker>> iter = targetMap.entrySet().iterator();

        while (iter.hasNext()) {
            Map.Entry<String, Marker> entry = iter.next();
            String key = entry.getKey();
            Marker val = mNearStationMarkers.get(key);
            if(val == null){
                continue;
            }
            if (val.getId().equals(marker.getId())) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onInfoWindowClick(Marker marker) {
        // Tapping any info window opens the real-time road popup under the toolbar's current
        // button.
        showRealTimeInfoView();
    }

    /**
     * 显示展示实时车辆的路线列表
     */
    private void showRealTimeInfoView() {
        showBuesInfoPopuWindow(findViewById(R.id.current));
    }

    /**
     * 用户定位
     *
     * @param amapLocation
     */
    public void onEventMainThread(AMapLocation amapLocation) {
        LatLng latlng = new LatLng(amapLocation.getLatitude(), amapLocation.getLongitude());
        if (mLocationOverlay == null) {
            mLocationOverlay = new ZXBusLocationOverlay(ZXBusMapActivity.this, aMap, latlng);
        } else {
            mLocationOverlay.locationChanged(latlng);
        }
        LatLonPoint location = new LatLonPoint(amapLocation.getLatitude(), amapLocation.getLongitude());
        citiesAndRoadManager.latLonPoint = location;
        citiesAndRoadManager.updateLocationModel(amapLocation);
        if (location.getLatitude() == 0 || location.getLongitude() == 0) {
            return;
        }
        if (this.prePoint == null) {
            this.prePoint = location;
        } else {
            // Exact repeats stop here. For example, two fixes at the same latitude and longitude
            // in a row leave the camera and city alone the second time.
            if (prePoint.getLatitude() == location.getLatitude() && prePoint.getLongitude() == location.getLongitude()) {
                return;
            }
            prePoint = location;
        }
        if (!ZXBusUtil.isEmptyOrNullString(citiesAndRoadManager.mLocationModel.getCityName())) {
            cityName = ZXBusUtil.converCityName(citiesAndRoadManager.mLocationModel.getCityName());
            // Only the first usable fix with a city name moves the camera, updates the label,
            // makes the located city the selected one, and starts the activity-property and
            // start-page-ad requests. After that the flag is false, so the nearby-station search
            // in onCameraChangeFinish is allowed.
            if (citiesAndRoadManager.isFirstLocation) {
                Log.e("zxbuslog", "第一次定位");
                cityView.setText(cityName);
                CameraUpdate cameraUpdate = CameraUpdateFactory
                        .changeLatLng(ZXBusUtil.convertToLatLng(location));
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
        // The shop overlay is created lazily on the first fix that gets past the checks above.
        // Shop loading and the MerchantEvent handler depend on it.
        if (mShopsOverlay == null) {
            mShopsOverlay = new ShopsMapOverlay(aMap, ZXBusMapActivity.this);
        }
    }

    /**
     * 获取当前城市的活动配置
     */
    private void getActivitiesProperties() {
        // Waits for a client id. While none is stored, the request is retried every 4 s through
        // message 12; once one exists, the call runs on the web thread with the selected city's
        // id, read at run time.
        final String userId = MasterManager.getUserId();
        final String clientId = mPpreferences.getClientId();
        final String equipmentId = mPpreferences.getTUsername();
        if (ZXBusUtil.isEmptyOrNullString(clientId)) {
            httpRequstHandler.sendEmptyMessageDelayed(12, 1000 * 4);
            return;
        }
        Dispatcher.runOnWebThread(new Runnable() {
            @Override
            public void run() {
                ZXBusUserAPI.getActivityProperties(userId, clientId, equipmentId, citiesAndRoadManager.mSelectedCityModel.getCityId());
            }
        });
    }

    /**
     * 活动配置请求的成功反馈
     * @param event
     */
    public void onEventMainThread(ZXBusGetActivityPropertiesEvent event) {
        // Only status 0 stores the red-pack and city-code settings. It then chains message 7, the
        // red-pack query for the located city.
        if (event == null || event.getStatus() != 0) {
            return;
        }
        citiesAndRoadManager.mAndroidRedPack = event.getAndroidRedPack();
        citiesAndRoadManager.mCityCodes = event.getActCityCodes();
        Message msg = new Message();
        msg.what = 7;
        httpRequstHandler.sendMessage(msg);
    }


    public void onEventMainThread(MerchantEvent event) {
        // Only the merchant-index query is handled. The list goes to the shop overlay, which must
        // already exist from the location handler.
        if (event.getEvent() == MerchantEvent.Event.QUERY_MERCHANT_INDEX) {
            if (event == null || event.getStatus() != 0) {
                return;
            }
            mShopsOverlay.onGetShops((List) event.getObject());
        }
    }

    /**
     * 微信绑定的请求反馈
     * @param event
     */
    public void onEventMainThread(ZXBusBindWXEvent event) {
        if (event == null) {
            return;
        }
        event.getReturnCode();
    }

    /**
     * 搜索附近站点
     * @param cityModel
     * @param centerPoint
     */
    private void searchNearbyStation(ZXBusCityModel cityModel, LatLonPoint centerPoint) {
        // Runs only for cities with isOpen 1. Stations come from the local database near the map
        // centre; if none are found, message 10 asks the server, and the answer arrives in the
        // ZXBusRangeStationEvent handler, which follows the same steps.
        if (cityModel == null || centerPoint == null) {
            return;
        }
        if (cityModel.getIsOpen() == 1) {//如果该地区已开通
            List<BusStationModel> nearStations = ZXBusAfinalDbUtil.findStationByLatlng(centerPoint.getLatitude(), centerPoint.getLongitude(), cityModel.getCityId());
            if (nearStations != null && nearStations.size() > 0) {
                drawNearStationMarkers(nearStations);
                // Roads are requested only when a station is chosen and no roads are loaded yet,
                // so panning around a station that already has roads does not refetch them.
                if (nearestStation != null && (busRoadModelList == null || busRoadModelList.size() == 0)) {
                    queryRoadsByStationId(nearestStation.getUuid().toString());
                }
            } else {
                Message msg = new Message();
                msg.arg1 = cityModel.getCityId();
                msg.what = 10;
                httpRequstHandler.sendMessage(msg);
            }
        } else {
            Log.e("zxbuslog", "城市未开通");
        }
    }

    public void onEventMainThread(ZXBusRangeStationEvent event) {
        // Both the transport status and the server's return code must be 0 before the stations are
        // drawn.
        if (event == null || event.getStatus() != 0) {
            return;
        }
        if (event.getReturnCode() != 0) {
            return;
        }
        if (event.getStationModels() != null && event.getStationModels().size() > 0) {
            drawNearStationMarkers(event.getStationModels());
            if (nearestStation != null && (busRoadModelList == null || busRoadModelList.size() == 0)) {
                queryRoadsByStationId(nearestStation.getUuid().toString());
            }
        }
    }

    public void onEventMainThread(ZXBusPoiEvent event) {
        if (event == null) {
            return;
        }
        int rCode = event.getmResultCode();
        // For a result code of 0, every POI becomes a station marker, and the first POI's title
        // and city start a bus-station search. Its result comes back as ZXBusStationSearchEvent.
        if (rCode == 0) {
            PoiResult result = event.getmPoiResult();
            if (result.getPois() != null && !result.getPois().isEmpty()) {
                PoiItem item = result.getPois().get(0);
                StringBuilder sb = new StringBuilder();
                for (PoiItem poi : result.getPois()) {
                    sb.append(poi.getTitle()).append("\n");
                }
                createNearStationMarkers(result.getPois());
                ZXBusStationSearchUtil
                        .doBusStationSearch(ZXBusMapActivity.this, item.getTitle(), item.getCityName());
            }
        }
    }

    private void createNearStationMarkers(List<PoiItem> pois) {
        if (pois == null || pois.size() == 0) {
            return;
        }
        PoiItem firstItem = pois.get(0);
        // Skips the batch if the chosen marker already has the first POI's title, so the same
        // result does not add duplicate markers.
        if (mStationMarker != null && mStationMarker.getTitle().equals(firstItem.getTitle())) {
            return;
        }
        for (int i = 0; i < pois.size(); i++) {
            PoiItem poi = pois.get(i);
            LatLng latlng = ZXBusUtil.convertToLatLng(poi.getLatLonPoint());
            Marker marker = createNearStationMarker(poi.getTitle(), latlng);
            // The first POI becomes the chosen marker and the old one is removed from the map.
            // Markers are keyed by POI id in the same map that otherwise holds station UUIDs.
            if (i == 0) {
                if (mStationMarker != null) {
                    mStationMarker.remove();
                    mStationMarker = null;
                }
                mStationMarker = marker;
            }
            if (mNearStationMarkers == null) {
                mNearStationMarkers = new HashMap<String, Marker>();
            }
            mNearStationMarkers.put(poi.getPoiId(), marker);
        }
    }

    private Marker createNearStationMarker(String title, LatLng latlon) {
        // The icon is rendered from a TextView whose only content is the background drawable.
        TextView textView = new TextView(this);
        textView.setBackgroundResource(R.drawable.bus_station_selected);
        return aMap.addMarker(new MarkerOptions().title(title.trim())
                .position(latlon)
                .icon(BitmapDescriptorFactory.fromView(textView))
                .draggable(true));
    }

    /**
     * 查询附近网络站点请求的反馈
     * @param event
     */
    public void onEventMainThread(ZXBusStationSearchEvent event) {
        if (event == null) {
            return;
        }
        int rCode = event.getrCode();
        if (rCode == 0) {
            BusStationResult result = event.getBusStationResult();
            if (result == null) {
                return;
            }
            if (result.getBusStations() != null && !result.getBusStations().isEmpty()) {
                // Only the first station of the result is used, and a repeat of the current
                // network station is ignored. nearestStation is set to null so the popup and the
                // marker follow this network station instead of a database one.
                BusStationItem stationItem = result.getBusStations().get(0);
                if (nearestBusStation != null
                        && stationItem.getBusStationId().equals(nearestBusStation.getBusStationId())) {
                    return;
                }
                nearestBusStation = stationItem;
                nearestStation = null;
                initStationMarker(ZXBusUtil.convertToLatLng(nearestBusStation.getLatLonPoint()), nearestBusStation.getBusStationName());
                if (busRoadModelList != null && busRoadModelList.size() > 0) {
                    busRoadModelList.clear();
                }
                List<BusLineItem> busLineList = nearestBusStation.getBusLineItems();
                // Builds display-only road models from the station's bus lines. Lines are
                // deduplicated by their normalized name, and the terminal is shown as a dash
                // because the line item provides only the origin.
                for (BusLineItem busLine : busLineList) {
                    String busRoadName = ZXBusUtil.getBusLineName(busLine.getBusLineName());
                    if (ZXBusUtil.hasSameBusRoadModel(busRoadName, busRoadModelList)) {
                        continue;
                    }
                    ZXBusRoadModel model = new ZXBusRoadModel();
                    model.setCity(result.getQuery().getCity());
                    model.setRoadName(busRoadName);
                    model.setBeginTime(ZXBusUtil.getFormatTime(busLine.getFirstBusTime()));
                    model.setEndTime(ZXBusUtil.getFormatTime(busLine.getLastBusTime()));
                    model.setOriginalStation(busLine.getOriginatingStation());
                    model.setTerminalStation("--");
                    busRoadModelList.add(model);
                }
            }
        }
    }

    private void initStationMarker(LatLng latlon, String title) {
        // A null or empty title becomes an empty string, so the trim in updateStationMarker cannot
        // fail.
        if (ZXBusUtil.isEmptyOrNullString(title)) {
            title = "";
        }
        BitmapDescriptor bd = getStationBitmap(R.drawable.bus_station_normal);
        BusStationModel station = new BusStationModel();
        station.setLatitude(latlon.latitude);
        station.setLongitude(latlon.longitude);
        station.setStationName(title);
        updateStationMarker(latlon, title, bd);
    }

    /**
     * Reuses the chosen-station marker when there is one, moving, retitling and raising it;
     * otherwise it adds a new marker. Either way its info window is shown.
     */
    private void updateStationMarker(LatLng latlon, String title, BitmapDescriptor bd) {
        if (mStationMarker != null) {
            mStationMarker.setPosition(latlon);
            mStationMarker.setTitle(title);
            mStationMarker.setIcon(bd);
            mStationMarker.setToTop();
        } else {
            mStationMarker = aMap.addMarker(new MarkerOptions().title(title.trim())
                    .position(latlon)
                    .icon(bd)
                    .draggable(true));
        }
        mStationMarker.showInfoWindow();
    }

    private void updateStationMarkerIcon(Marker marker, int iconId) {
        BitmapDescriptor stationIcon = getStationBitmap(iconId);
        if (marker != null) {
            marker.setIcon(stationIcon);
            // Raising the marker keeps the highlighted station above its neighbours.
            marker.setToTop();
        }
    }

    /**
     * Every call renders a new TextView, so a new descriptor is made each time.
     */
    private BitmapDescriptor getStationBitmap(int id) {
        TextView textView = new TextView(this);
        textView.setBackgroundResource(id);
        return BitmapDescriptorFactory.fromView(textView);
    }

    /**
     * 设置图标显示线路带(箭头+数字)
     *
     * @param roadModel
     * @param direction
     * @param type
     * @return
     */
    @SuppressLint("InflateParams")
    public View createBusGPSInfoView(ZXBusRoadModel roadModel, int direction, int type) {

        View infoView = getLayoutInflater().inflate(R.layout.custom_bus_marker, null);
        TextView label = (TextView) infoView.findViewById(R.id.bus_info);
        if (roadModel != null) {
            String roadName = ZXBusUtil
                    .getNumberStrFromString(roadModel.getRoadName());
            label.setText(roadName);
            if (roadName.length() > 2)
                label.setBackgroundResource(R.drawable.marker_normal_original_icon);
            else
                label.setBackgroundResource(R.drawable.marker_normal_small_icon);
        } else {
            return null;
        }
        if (type == 1) {
            label.setBackgroundResource(R.drawable.translucence_layout_style);
            label.setTextColor(Color.parseColor("#000000"));
        }
        ImageView arrow = (ImageView) infoView.findViewById(R.id.bus_img);
        arrow.setImageResource(direction == 1 ? R.drawable.reverse_bus_icon : R.drawable.forward_bus_icon);
        return infoView;
    }

    /**
     * 附近公交站列表
     * @param event
     */
    public void onEventMainThread(ZXBusGetStationsEvent event) {
        if (event == null) {
            return;
        }
        // Only status 0 with a non-empty list is kept. Roads for the current station are then
        // requested again.
        if (event.getStatus() != 0) {

            return;
        }
        List<BusStationModel> result = event.getStationModelList();
        if (result == null || result.isEmpty()) {
            return;
        }
        mAllStationList = result;
        if (nearestStation != null) {
            queryRoadsByStationId(nearestStation.getUuid().toString());
        }
    }

    /**
     * 画出附近Marker
     *
     * @param nearStations
     */
    private void drawNearStationMarkers(List<BusStationModel> nearStations) {
        // Stations are grouped by the map centre at which they were found. findDifferentStations
        // returns only those not already in a group, so panning back over known ground adds no new
        // markers.
        if (mStationModelMap == null) {
            mStationModelMap = new HashMap<LatLng, List<BusStationModel>>();
        }
        UUID curId = null;
        if (nearestStation != null) {
            curId = nearestStation.getUuid();
        }
        Log.d(TAG, "  nearStation " +  Arrays.toString(nearStations.toArray()));
        List<BusStationModel> newNearStations = ZXBusFilterGPSUtil.findDifferentStations(nearStations, mStationModelMap, centerLatLng, curId);
        if (newNearStations == null || newNearStations.size() == 0) {
            return;
        }
        // Before the new group is stored under the current centre, an outdated group is dropped.
        removeOldNearStationMarks();
        mStationModelMap.put(centerLatLng, newNearStations);
        BusStationModel nearestStation2 = ZXBusFilterGPSUtil.findNearestBustation(centerLatLng, newNearStations);
        // The nearest station of the new group is adopted only when none is chosen yet, so a
        // station the user picked survives panning.
        if (nearestStation == null) {
            nearestStation = nearestStation2;
            nearestBusStation = null;
        }
        if (mNearStationMarkers == null) {
            mNearStationMarkers = new HashMap<String, Marker>();
        }
        for (BusStationModel busStation : newNearStations) {
            if (busStation == null) {
                continue;
            }
            // Stations that already have a marker under their UUID are skipped, which prevents a
            // second marker at the same place.
            if (mNearStationMarkers.get(busStation.getUuid().toString()) != null) {
                continue;
            }

            Marker maker = createNearStationMarker(busStation.getStationName(),
                    new LatLng(busStation.getLatitude(), busStation.getLongitude()));
            // Compares UUIDs to tell which new marker stands for the chosen station.
            if (busStation.getUuid().compareTo(nearestStation.getUuid()) == 0) {
                mStationMarker = maker;
                mStationMarker.showInfoWindow();
            }
            mNearStationMarkers.put(busStation.getUuid().toString(), maker);
        }
        // Applies the chosen-station icon and moves the chosen marker to the chosen station, even
        // when that station was not in this batch.
        initStationMarker(new LatLng(nearestStation.getLatitude(), nearestStation
                .getLongitude()), nearestStation.getStationName());
    }

    /**
     * 将过时的附近station标记删除
     */
    private void removeOldNearStationMarks() {
        // Needs a chosen station, a fix and both maps. The utility picks which centre key is
        // outdated from the map centre, the user's position and the chosen station's id.
        if (nearestStation == null || citiesAndRoadManager.latLonPoint == null
                || mStationModelMap == null || mNearStationMarkers == null) {
            return;
        }
        LatLng targetLatLngKey = ZXBusFilterGPSUtil.getOldNearBusStationModels(centerLatLng,
                ZXBusUtil.convertToLatLng(citiesAndRoadManager.latLonPoint), nearestStation.getUuid(), mStationModelMap);
        if (targetLatLngKey == null) {
            return;
        }
        removeStationInfo(targetLatLngKey);
    }

    /**
     * 将targetKey对应的station信息从地图上移除<br/>
     *
     * @param targetKey map中对应station的key
     */
    private void removeStationInfo(LatLng targetKey) {
        if (targetKey == null || mStationModelMap == null
                || mNearStationMarkers == null) {
            return;
        }
        // Removes the whole group under that centre and then each of its markers by UUID, so the
        // maps stay in step.
        List<BusStationModel> need2removeStations = mStationModelMap.get(targetKey);
        mStationModelMap.remove(targetKey);
        for (BusStationModel station : need2removeStations) {
            Marker need2removeMarker = mNearStationMarkers.get(station.getUuid().toString());
            if (need2removeMarker != null) {
                need2removeMarker.remove();
                mNearStationMarkers.remove(station.getUuid().toString());
            }
        }
    }

    /**
     * 根据station的ID请求线路列表
     *
     * @param stationId
     */
    private void queryRoadsByStationId(String stationId) {
        // An empty id sends nothing. Otherwise message 3 queries the roads on the HTTP pool.
        if (ZXBusUtil.isEmptyOrNullString(stationId)) {
            return;
        }
        Message msg = new Message();
        msg.obj = stationId;
        msg.what = 3;
        httpRequstHandler.sendMessage(msg);
    }

    /**
     * 附近的线路列表
     * @param event
     */
    public void onEventMainThread(ZXBusGetRoadsEvent event) {
        if (event == null) {
            return;
        }
        if (event.getStatus() != 0) {
            return;
        }
        // Before the current list is cleared, its roads are appended to oldBusRoadModels. The list
        // itself is kept, so the popup adapter's reference stays valid.
        if (busRoadModelList != null) {
            if (busRoadModelList.size() > 0) {
                if (oldBusRoadModels == null) {
                    oldBusRoadModels = new ArrayList<ZXBusRoadModel>();
                }
                for (ZXBusRoadModel roadModel : busRoadModelList) {
                    oldBusRoadModels.add(roadModel);
                }
            }
            busRoadModelList.clear();
        }

        if (simpleRoadModels == null) {
            simpleRoadModels = new ArrayList<ZXBusSimpleRoadModel>();
        }
        simpleRoadModels.clear();
        List<ZXBusRoadModel> roads = event.getRoadModelList();
        // An empty answer leaves both lists empty and starts no polling.
        if (roads == null || roads.isEmpty()) {
            return;
        }
        isInitRTInfo = true;
        // Each road starts unchecked. The simple model, with road id and current direction, is
        // what the position poll sends and what isRoadChecked matches against.
        for (ZXBusRoadModel busRoad : roads) {
            ZXBusSimpleRoadModel simple = new ZXBusSimpleRoadModel(
                    busRoad.getRoadId(), busRoad.getCurdirection());
            simpleRoadModels.add(simple);
            busRoad.setCheck(false);
            busRoadModelList.add(busRoad);
        }
        Message gpsMsg = new Message();
        gpsMsg.what = 0;
        // The poll is keyed by getId(). That is the same value GPSRequstHandler compares with the
        // chosen station to stop outdated loops.
        gpsMsg.obj = nearestStation.getId();
        GPSRequstHandler.sendMessage(gpsMsg);

        int cityId = 0;
        if (citiesAndRoadManager.mSelectedCityModel != null) {
            cityId = citiesAndRoadManager.mSelectedCityModel.getCityId();
        }
        // 线路首次网络请求后，将那些被默认定义为常用的系统自动放入缓存
        ZXBusCollectUtil.collectDefaultRoads(busRoadModelList, cityId);
    }

    /**
     * 车辆的GPS信息
     * @param event
     */
    public void onEventMainThread(ZXBusGetBusPosEvent event) {
        // The loading dialog is dismissed on every position event, even an empty or failed one.
        dismissDialog();
        if (event == null) {
            return;
        }
        if (event.status == 0) {
            if (event.getBusPosModels() != null && event.getBusPosModels().size() > 0) {
                List<BusPosModel> busPosModels = event.getBusPosModels();
                if (mBusGPSModelMap == null) {
                    mBusGPSModelMap = new HashMap<String, String>();
                }
                // Arrival data is applied first. That way the first sorted road is checked before
                // its buses are drawn in the same batch.
                setBusRealTime(busPosModels);
                for (BusPosModel model : busPosModels) {
                    showBusGPSInfo(model.getRoadId(), model.getDirection(), model.getBusGPSModels());
                    for (ZXBusGPSModel busModel : model.getBusGPSModels()) {
                        mBusGPSModelMap.put(busModel.getBusId(), busModel.getRoadId() + "");
                    }
                }
                clearInvalidBusGPSMarkers(mBusGPSModelMap);
            }
        }
    }

    /**
     * A bus marker is removed when its recorded road id is numeric but no road with that id is in
     * the current list. For example, bus b1 recorded on road 42 loses its marker once road 42 is
     * gone. Ids are collected first and removed after the loop, which avoids a
     * ConcurrentModificationException.
     */
    private void clearInvalidBusGPSMarkers(HashMap<String, String> targetMap) {
        if (mBusInfoMarkerMap != null) {
            Iterator<Map.Entry<String, Marker>> iter = mBusInfoMarkerMap.entrySet()
                    .iterator();
            List<String> need2removeBusIds = new ArrayList<String>();
            while (iter.hasNext()) {
                Map.Entry<String, Marker> entry = iter.next();
                String busId = entry.getKey();
                Marker busMarker = entry.getValue();
                String roadIdStr = targetMap.get(busId);
                if (!ZXBusUtil.isEmptyOrNullString(roadIdStr) && ZXBusUtil.isStringHasNumber(roadIdStr)) {
                    String roadName = getRoadName(Integer.parseInt(roadIdStr));
                    if (ZXBusUtil.isEmptyOrNullString(roadName)) {
                        busMarker.remove();
                        need2removeBusIds.add(busId);
                    }
                }
            }
            for (String busId : need2removeBusIds) {
                mBusInfoMarkerMap.remove(busId);
            }
        }
    }

    /**
     * Removes every bus marker from the map and empties the map.
     */
    private void clearBusGPSMarkers() {
        if (mBusInfoMarkerMap != null) {
            Iterator<Map.Entry<String, Marker>> iter = mBusInfoMarkerMap.entrySet()
                    .iterator();
            while (iter.hasNext()) {
                Map.Entry<String, Marker> entry = iter.next();
                Marker busMarker = entry.getValue();
                busMarker.remove();
            }
            mBusInfoMarkerMap.clear();
        }
    }

    /**
     * 移除该线路中已不在最新车辆列表里的车辆Marker
     *
     * @param roadId
     * @param busGPSModels
     */
    private void removeBusGPSMakers(int roadId, List<ZXBusGPSModel> busGPSModels) {
        // Compares the road's previous bus list with the new one. With previous [A, B] and new [B,
        // C], A's marker is removed; the new list is then stored as the road's previous list.
        if (busGPSModels == null) {
            return;
        }
        if (busHashMap == null) {
            busHashMap = new HashMap<String, List<ZXBusGPSModel>>();
        }
        List<ZXBusGPSModel> models = busHashMap.get(roadId + "");
        if (models != null && models.size() > 0) {
            List<String> need2removeBusIds = new ArrayList<String>();
            for (ZXBusGPSModel gps : models) {
                if (!isBusInBusGPSList(gps.getBusId(), busGPSModels)) {
                    need2removeBusIds.add(gps.getBusId());
                }
            }
            for (int i = 0; i < need2removeBusIds.size(); i++) {
                Marker marker = getBusMarker(need2removeBusIds.get(i));
                if (marker != null) {
                    marker.remove();
                    marker.destroy();
                    mBusInfoMarkerMap.remove(need2removeBusIds.get(i));
                }
            }
        }
        busHashMap.put(roadId + "", busGPSModels);
    }

    private boolean isBusInBusGPSList(String busId, List<ZXBusGPSModel> busGPSModels) {
        boolean found = false;
        for (ZXBusGPSModel model : busGPSModels) {
            if (busId.equals(model.getBusId())) {
                found = true;
                break;
            }
        }
        return found;
    }

    /**
     * Stale buses are removed even for unchecked roads, so busHashMap stays current. New markers
     * are drawn only when the road is checked in the same direction the server reported.
     */
    private void showBusGPSInfo(int roadId, int direction, List<ZXBusGPSModel> busGPSModels) {
        if (busGPSModels == null || busGPSModels.size() == 0) {
            return;
        }
//      先清除无效车辆marks
        removeBusGPSMakers(roadId, busGPSModels);
//      画出公交车标志
        if (!isRoadChecked(roadId, direction)) {                   //判断线路是否被选中
            return;
        }
        Log.e("zxbuslog", "绘制公交车");
        for (ZXBusGPSModel busGPSInfo : busGPSModels) {
            Marker maker = getBusMarker(busGPSInfo.getBusId());
            LatLng busLatlng = new LatLng(busGPSInfo.getLatitude(), busGPSInfo.getLongitude());
            ZXBusDrawType type = ZXBusDrawType.NORMAL;
            // A bus with a valid position gets its marker moved and re-iconed, or a new marker
            // keyed by busId. A bus with an invalid position loses its marker.
            if (ZXBusUtil.isGPSValid(busLatlng) && type != ZXBusDrawType.NO_DRAW) {
                View renderView = createBusGPSInfoView(
                        findRoadModelByRoadId(busGPSInfo.getRoadId(), busRoadModelList), busGPSInfo.getLogicDir(), busGPSInfo.getType());
                // A null view means the road is not in the list, and the return also skips the
                // remaining buses of this road.
                if (renderView == null) {
                    return;
                }
                if (maker != null) {
                    maker.setPosition(busLatlng);
                    maker.setIcon(BitmapDescriptorFactory.fromView(renderView));
                } else {
                    Marker newMaker = aMap.addMarker(new MarkerOptions()
                            .position(busLatlng)
                            .icon(BitmapDescriptorFactory.fromView(renderView))
                            .draggable(true)
                            .setFlat(true));

                    newMaker.setTitle(busGPSInfo.getBusNo());
                    mBusInfoMarkerMap.put(busGPSInfo.getBusId(), newMaker);
                }
            } else {
                if (maker != null) {
                    mBusInfoMarkerMap.remove(busGPSInfo.getBusId());
                    maker.remove();
                }
            }
        }
    }

    /**
     * 根据busId得到其对应的Marker
     *
     * @param busId
     * @return
     */
    private Marker getBusMarker(String busId) {
        if (mBusInfoMarkerMap == null) {
            return null;
        }
        return mBusInfoMarkerMap.get(busId);
    }

    /**
     * Returns an empty string when the road is not listed. clearInvalidBusGPSMarkers takes that as
     * the sign to remove a bus.
     */
    private String getRoadName(int roadId) {
        String roadName = "";
        if (busRoadModelList == null || busRoadModelList.size() <= 0) {
            return roadName;
        }
        for (ZXBusRoadModel road : busRoadModelList) {
            if (road.getRoadId() == roadId) {
                roadName = ZXBusUtil.getNumberStrFromString(road.getRoadName());
                break;
            }
        }
        return roadName;
    }

    private ZXBusRoadModel findRoadModelByRoadId(int roadId, List<ZXBusRoadModel> models) {
        if (models == null || models.size() <= 0) {
            return null;
        }
        ZXBusRoadModel road = null;
        for (ZXBusRoadModel model : models) {
            if (model.getRoadId() == roadId) {
                road = model;
                break;
            }
        }
        return road;
    }

    private void setBusRealTime(List<BusPosModel> posModels) {
        if (posModels == null || posModels.size() == 0) {
            return;
        }
        Log.e("zxbuslog", "更新实时信息");
        for (BusPosModel busPos : posModels) {
            for (int i = 0; i < busRoadModelList.size(); i++) {
                ZXBusRoadModel roadModel = busRoadModelList.get(i);
                if (roadModel.getRoadId() == busPos.getRoadId()) {
                    busRoadModelList.get(i).setRealSCount(busPos.getsCount());
                    int time;
                    // A positive seconds value wins and is flagged with isSeconds 1. For example,
                    // seconds 90 stores 90 with flag 1, while seconds 0 and time 3 store 3 with
                    // flag 0.
                    if (busPos.getSeconds() > 0) {
                        time = busPos.getSeconds();
                        roadModel.setIsSeconds(1);
                    } else {
                        time = busPos.getTime();
                        roadModel.setIsSeconds(0);
                    }
                    busRoadModelList.get(i).setRealTime(time);
                }
            }
        }

        // The list is replaced by the utility's sorted result.
        busRoadModelList = ZXBusFilterGPSUtil
                .sortBusRealTimeInfoList(busRoadModelList);
        if (isInitRTInfo) {
            // Runs once per road list. isInitRTInfo is only set when the list is non-empty, so
            // index 0 exists. The top road is checked in both lists, and the popup opens if the
            // guide is complete.
            busRoadModelList.get(0).setCheck(true);
            setCheckRoad(busRoadModelList.get(0).getRoadId(), 1);
            if (isGuide) {
                showRealTimeInfoView();

            }
            isInitRTInfo = false;
        }

        if (mBusInfoAdapter != null) {
            mBusInfoAdapter.notifyDataSetChanged();
        }

    }

    /**
     * A road counts as checked only with flag 1 and the same direction as the one reported for the
     * buses.
     */
    private boolean isRoadChecked(int roadId, int direction) {
        if (simpleRoadModels == null || simpleRoadModels.size() <= 0) {
            return false;
        }
        for (ZXBusSimpleRoadModel road : simpleRoadModels) {
            if (road.getRoadId() == roadId && road.getChecked() == 1 && road.getDirection() == direction) {
                return true;
            }
        }
        return false;
    }

    /**
     * Restarts the poll chain for the chosen station if roads are loaded. Called from onResume
     * after a pause.
     */
    private void startRequestBusGPS() {
        if (busRoadModelList == null || busRoadModelList.isEmpty() || nearestStation == null) {
            return;
        }
        Message gpsMsg = new Message();
        gpsMsg.what = 0;
        gpsMsg.obj = nearestStation.getId();
        GPSRequstHandler.sendMessage(gpsMsg);
    }

    /**
     * Keeps the two road lists in step. Only the first entry with the id is updated in each, and
     * the int 1 maps to true.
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
                    boolean isChecked = false;
                    if (isCheck == 1) {
                        isChecked = true;
                    }
                    busRoadModelList.get(i).setCheck(isChecked);
                    break;
                }
            }
        }

    }

    /**
     * Last bus list seen per road, keyed by the road id as a string. removeBusGPSMakers compares
     * against it, and removeBusGPSMarkByRoadId clears it.
     */
    HashMap<String, List<ZXBusGPSModel>> busHashMap;

    /**
     * 车辆实时线路中，按照线路ID移除Marker
     *
     * @param roadId
     */
    private void removeBusGPSMarkByRoadId(int roadId) {
        if (busHashMap == null || busHashMap.size() == 0) {
            return;
        }
        List<ZXBusGPSModel> models = busHashMap.get(roadId + "");
        if (models != null) {
            for (ZXBusGPSModel model : models) {
                Marker marker = mBusInfoMarkerMap.get(model.getBusId());
                if (marker != null) {
                    mBusInfoMarkerMap.remove(model.getBusId());
                    marker.remove();
                    marker.destroy();
                }
            }
            busHashMap.remove(roadId + "");
        }
    }

    @Override
    public void onCameraChange(CameraPosition position) {
    }

    @Override
    public void onCameraChangeFinish(CameraPosition position) {
        // Each finished move restarts location updates and records zoom and centre. centerLatLng
        // must be set before searchNearbyStation, because the station groups are keyed by it.
        startlevel = (int) position.zoom;
        LocationManager.getInstance().startLocation(10 * 1000);
        httpRequstHandler.sendEmptyMessage(5);
        centerLatLng = position.target;
        zoomControlView.refreshZoomButtonStatus(centerLatLng, startlevel);
        Log.e("zxbuslog", "地图中心发生改变");
        LatLng mapCenterLatLng = position.target;
        // Nearby stations are searched only after the first fix has been handled.
        if (!citiesAndRoadManager.isFirstLocation) {
            if (citiesAndRoadManager.mSelectedCityModel != null) {
                Log.e("zxbuslog", "当前城市的adCode:" + citiesAndRoadManager.mSelectedCityModel.getAdCode());
                searchNearbyStation(citiesAndRoadManager.mSelectedCityModel, ZXBusUtil.convertToLatLonPoint(mapCenterLatLng));
            }
        }
        if (mShopsOverlay != null) {
            mShopsOverlay.getShopsForCurrentMap(citiesAndRoadManager.mSelectedCityModel.getCityId());//地图中心发生改变，从新的中心重新得到商家
        }
    }

    private void showBuesInfoPopuWindow(View anchor) {
        // The adapter is created once around busRoadModelList and given the GPS Handler for check
        // toggles. Later calls refresh the station label, preferring the database station when a
        // city is selected and the network station otherwise.
        if (mBusInfoAdapter == null) {
            mBusInfoAdapter = new BusRealTimeInfoAdapter(this,
                    R.layout.bus_info_layout, busRoadModelList, -1,
                    GPSRequstHandler);
        } else {   // 刷新当前站点信息
            if(curStationInfo != null) {
                if (citiesAndRoadManager.mSelectedCityModel != null && nearestStation != null) {
                    curStationInfo.setText(nearestStation.getStationName());
                } else if (nearestBusStation != null) {
                    curStationInfo.setText(nearestBusStation.getBusStationName());
                }
            }
            mBusInfoAdapter.notifyDataSetChanged();
        }
        // The popup is built once and reused. Tapping its background dismisses it.
        if (mBusesInfoPopW == null) {
            final LayoutInflater inflater = LayoutInflater.from(this);
            LinearLayout topBarLayout = (LinearLayout) findViewById(R.id.topBar);
            //动态获取屏幕大小()
            DisplayMetrics outMetrics = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
            ViewGroup layout = (ViewGroup) inflater.inflate(
                    R.layout.buses_real_time_info_layout, topBarLayout, false);
            layout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            // 点击空白退出pop
            layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mBusesInfoPopW != null) {
                        mBusesInfoPopW.dismiss();
                    }
                }
            });
            curStationInfo = (TextView) layout.findViewById(R.id.curStation);
            if (citiesAndRoadManager.mSelectedCityModel.getIsOpen() == 1) {//开通城市
                if (nearestStation != null) {
                    curStationInfo.setText(nearestStation.getStationName());
                    Log.d("cx", "nearestStation.getStationName()-------"+nearestStation.getStationName());
                }
            }

            ListView mListView = (ListView) layout
                    .findViewById(R.id.buses_real_time_info);
            mListView.setAdapter(mBusInfoAdapter);
            mListView.setVerticalScrollBarEnabled(false);

            mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view,
                                        int position, long id) {
                    // Tapping an unchecked road sends message 8 with arg1 0, which checks it.
                    // Tapping a checked road in a city whose isOpen is not 0 loads its line data
                    // instead.
                    ZXBusRoadModel roadModel = busRoadModelList.get(position);
                    if (!roadModel.isCheck()) {
                        Message msg = new Message();
                        msg.what = 8;
                        msg.arg1 = 0;
                        msg.obj = roadModel;
                        GPSRequstHandler.sendMessage(msg);
                        return;
                    }
                    roadModel.getCity();
                    if (citiesAndRoadManager.mSelectedCityModel.getIsOpen() == 0) {
                        return;
                    }

                    curDirection = roadModel.getCurdirection();
                    curStationId = nearestStation != null ? nearestStation.getUuid().toString() : null;
                    mCurRoadId = roadModel.getRoadId();
                    mCurCityId = roadModel.getCityId();
                    showRoadInfo(mCurRoadId, mCurCityId);
                }
            });
            mBusesInfoPopW = new PopupWindow(outMetrics.widthPixels - 100, ViewGroup.LayoutParams.WRAP_CONTENT);
            mBusesInfoPopW = new PopupWindow(this);
            // Half the screen wide, and as tall as the map minus the top bar.
            mBusesInfoPopW.setWidth(outMetrics.widthPixels / 2);
            mBusesInfoPopW.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            View tv = findViewById(R.id.topBar);
            mBusesInfoPopW.setHeight(mapView.getHeight() - tv.getHeight());
            mBusesInfoPopW.setFocusable(true);
            mBusesInfoPopW.setOutsideTouchable(true);
            mBusesInfoPopW.setContentView(layout);
            mBusesInfoPopW.setOnDismissListener(new PopupWindow.OnDismissListener() {

                @Override
                public void onDismiss() {
                }
            });
        }
        // The animation and background are set again on every show before anchoring under the
        // view.
        mBusesInfoPopW.setAnimationStyle(R.style.popupWindowAnim);
        mBusesInfoPopW.setBackgroundDrawable(new BitmapDrawable(getResources(),
                BitmapFactory.decodeResource(getResources(),
                        R.drawable.layout_style)));
        mBusesInfoPopW.showAsDropDown(anchor);
    }

    /**
     * 请求选中线路的经纬站点信息
     *
     * @param curRoadId
     * @param cityId
     */
    private void showRoadInfo(int curRoadId, int cityId) {
        // A cached line closes the popup at once. Otherwise the road is requested with the stored
        // version (0 when none) and the database's city id if known, and the loading dialog stays
        // up until an event dismisses it.
        BusLineModel busLineModel = ZXBusHandlerRoadUtil.getBusLineModel(curRoadId, cityId);
        if (busLineModel != null) {
            startActivity2Map(busLineModel);
        } else {// 如果没有缓存查服务器
            int version = 0;
            BusLineModel dbLine = ZXBusAfinalDbUtil.findRoadById(curRoadId, cityId);
            if (dbLine != null) {
                version = dbLine.getVersion();
                Log.e("zxbuslog", "城市Id：" + dbLine.getCityId());
                cityId = dbLine.getCityId();
            }
            Message msg = new Message();
            msg.what = 6;
            msg.arg1 = curRoadId;
            msg.arg2 = version;
            msg.obj = cityId + "";
            httpRequstHandler.sendMessage(msg);
            if (mdialog == null) {
                initDialog();
            }
            startDialog();
        }

    }

    public void onEventMainThread(ZXBusQueryBusLineEvent event) {
        dismissDialog();
        if (event == null) {
            return;
        }
        // A failed request shows a toast and stops.
        if (event.getStatus() != 0) {
            ZXBusToastUtil.show(ZXBusMapActivity.this, "请求失败");
            return;
        }
        BusLineModel busLineModel = event.getBusLineModel();
        // A non-zero return code or incomplete line data falls back to the database copy of the
        // last picked road. The toast is shown only if there is none.
        if (event.getReturnCode() != 0 || !ZXBusFilterGPSUtil.isRoadIntergrity(busLineModel)) {
            busLineModel = ZXBusAfinalDbUtil.findRoadById(mCurRoadId, mCurCityId);
            if (busLineModel == null) {
                ZXBusToastUtil.show(ZXBusMapActivity.this, "很抱歉该路线的数据有误");
                return;
            }
        } else {
            // Fresh data must include both direction details and non-empty coordinates, and is
            // then saved to the database on a new thread.
            if (busLineModel == null || busLineModel.getLineDetailModel(0) == null || busLineModel.getLineDetailModel(1) == null || busLineModel.getLineModel().getDirectionCoordinates().isEmpty()) {
                ZXBusToastUtil.show(ZXBusMapActivity.this, "很抱歉该路线的数据有误");
                return;
            }
            final BusLineModel tempLineModel = busLineModel;
            new Thread() {

                @Override
				public void run() {
                    ZXBusAfinalDbUtil.saveRoadInfo(tempLineModel);
                    super.run();
                }

            }.start();
        }
        // The line is cached and handed to the shared manager before the popup closes.
        ZXBusHandlerRoadUtil.saveRoad2Cash(busLineModel);
        CitiesAndRoadManger.getInstance().setLineModel(busLineModel);
        startActivity2Map(busLineModel);
    }

    /**
     * 关闭线路列表弹窗
     *
     * @param busLineModel
     */
    private void startActivity2Map(BusLineModel busLineModel) {
        mBusesInfoPopW.dismiss();
    }

    private void initDialog() {
        // Width is a third of the stored window width, raised to at least 150 dp. For example, 900
        // px at density 3 gives 300 px, which is 100 dp, so the width becomes 450 px while the
        // height stays 300 px.
        int w = mPpreferences.getWindowWidth() / 3;
        if (ZXBusUtil.px2dip(this, w) < 150) {
            w = ZXBusUtil.dip2px(this, 150);
        }
        int h = mPpreferences.getWindowWidth() / 3;
        String msg = "加载中…";
        mdialog = new ZXBusLoadDialog(this, R.style.mapTypeDialogStyle,
                R.layout.dialog_login_view, msg);
        mdialog.initDialog(w, h);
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

    @Override
    public void onDismiss(DialogInterface dialog) {

    }

    /**
     * 自定义系统默认的InfoWindow视图
     *
     * @param marker
     * @return
     */
    @Override
    public View getInfoWindow(Marker marker) {
        // A marker titled with the reserved address title gets the address background. render then
        // hides the title text for it.
        View infoWindow = getLayoutInflater().inflate(R.layout.custom_info_window_layout, null);
        if (marker.getTitle() != null && marker.getTitle().equals("zxbusaddress")) {
            infoWindow.setBackgroundResource(R.drawable.info_window_address_icon);
        }
        render(marker, infoWindow);
        return infoWindow;
    }

    /**
     * 控制自定义InfoWindow视图，如果要对其进行修改的话
     *
     * @param marker
     * @param view
     */
    private void render(Marker marker, View view) {
        // Hides the title or snippet when empty, and hides the whole view when both are empty.
        String title = marker.getTitle();
        String snippet = marker.getSnippet();
        TextView titleUi = ((TextView) view.findViewById(R.id.title));
        TextView snippetUi = ((TextView) view.findViewById(R.id.snippet));
        if (ZXBusUtil.isEmptyOrNullString(title) || title.equals("zxbusaddress")) {
            titleUi.setVisibility(View.GONE);

        } else {
            titleUi.setText(title);
        }
        if (ZXBusUtil.isEmptyOrNullString(snippet)) {
            snippetUi.setVisibility(View.GONE);
        } else {
            snippetUi.setText(snippet);
        }
        if (ZXBusUtil.isEmptyOrNullString(title) && ZXBusUtil.isEmptyOrNullString(snippet)) {
            view.setVisibility(View.GONE);
        }
    }

    /**
     * 网络状态改变广播的反馈
     *
     * @param event
     */
    public void onEventMainThread(ZXBusNetWorkChangeEvent event) {
        if (event == null) {
            return;
        }
        // No network info means no connection, so the banner is shown; any info hides it.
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
     * 跳转到网络设置界面
     *
     * @param view
     */
    public void networkInfoClick(View view) {
        // Opens the system settings screen.
        Intent intent = new Intent("android.settings.SETTINGS");
        startActivity(intent);
    }

    /**
     * 系统广播的反馈
     * @param event
     */
    public void onEventMainThread(ZXBusSysEvent event) {
        if (event == null || event.getSysInfoMode() == null) {//系统指令需要主页进行交互
            return;
        }
        if (mSysInfoModes == null) {
            mSysInfoModes = new ArrayList<ZXBusSysInfoModel>();
        }
        ZXBusSysInfoModel infoModel = event.getSysInfoMode();
        Log.e("zxbuslog", "收到系统消息：" + infoModel.getContent() + "url:" + infoModel.getURL() + "内页：" + infoModel.getPageIndex());
        // A non-zero action flag removes the message with the same id, but only when the flag is
        // 1. Flag 0 adds the message, creating the pager on first use and paging to the newest
        // entry.
        if (infoModel.getActionFlag() != 0) {
            int removeIndex = -1;
            for (int i = 0; i < mSysInfoModes.size(); i++) {
                if (mSysInfoModes.get(i).getId().equals(infoModel.getId()) && infoModel.getActionFlag() == 1) {
                    Log.e("zxbuslog", "取消执行：" + infoModel.getId());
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
        } else {
            mSysInfoModes.add(infoModel);
            if (sysInfoViewPager == null) {
                addSysViewPage();
            } else {
                sysPagerAdapter.notifyDataSetChanged();
                sysInfoViewPager.setCurrentItem(mSysInfoModes.size() - 1, true);
            }
            sysInfoViewPager.setVisibility(View.VISIBLE);
        }
    }

    private void initSystemInfo() {
        // Messages stored in the database are shown at start; the pager is created only when there
        // are some.
        mSysInfoModes = ZXBusAfinalDbUtil.findSysInfoModes();
        if (mSysInfoModes != null && mSysInfoModes.size() > 0) {
            addSysViewPage();
        }
    }

    private void requestSystemInfo() {
        Dispatcher.runOnWebThread(new Runnable() {
            @Override
            public void run() {
                // Asks for system messages for the located city's area code on the web thread.
                ZXBusUserAPI.querySysMsg(citiesAndRoadManager.mLocationModel.getAdCode());
            }
        });
    }

    /**
     * 添加系统消息的ViewPager
     */
    private void addSysViewPage() {
        if (sysInfoViewPager == null) {
            sysInfoViewPager = (ViewPager) findViewById(R.id.sysViewPager);
            sysInfoViewPager.setVisibility(View.VISIBLE);
        }
        // A new adapter is built on each call over the shared list, showing the last message.
        sysPagerAdapter = new ZXBusSysInfoViewPagerAdapter(getSupportFragmentManager(), mSysInfoModes);
        sysInfoViewPager.setAdapter(sysPagerAdapter);
        if (mSysInfoModes.size() > 0) {
            sysInfoViewPager.setCurrentItem(mSysInfoModes.size() - 1, true);
        }
    }

    /**
     * 系统事件执行完成后的销毁消息
     * @param event
     */
    public void onEventMainThread(ZXBusExecuteSysEvent event) {
        if (event == null) {
            return;
        }
        ZXBusSysInfoModel curSysInfo = event.getSysInfoMode();
        for (int i = 0; i < mSysInfoModes.size(); i++) {
            ZXBusSysInfoModel infoModel = mSysInfoModes.get(i);
            if (infoModel.getId().equals(curSysInfo.getId())) {
                // A message is removed when the event closes it or its type is not 2, so type 2
                // stays until closed. A listed entry of type 1 is also deleted from the database.
                if (event.isClose() || curSysInfo.getType() != 2) {
                    mSysInfoModes.remove(i);
                }
                sysPagerAdapter.notifyDataSetChanged();
                if (infoModel.getType() == 1) {
                    ZXBusAfinalDbUtil.deleteSysInfoModel(infoModel);
                }
                break;
            }
        }

        if (mSysInfoModes.size() == 0) {
            sysInfoViewPager.setVisibility(View.GONE);
        }
    }

    /**
     * 登录完成或注销的通知
     * @param event
     */
    public void onEventMainThread(ZXBusLoginEvent event) {
        ZXBusLog.d(TAG, " on login ");
        if (event.getStatus() != 0) {
            return;
        }
        if (event.getLoginCode() != 4 && event.getLoginCode() != 7) {
            return;
        }
        // Walks backward so removing an entry does not skip the next one. It runs only for status
        // 0 with login code 4 or 7.
        for (int i = mSysInfoModes.size() - 1; i >= 0; i--) {
            ZXBusSysInfoModel infoModel = mSysInfoModes.get(i);
            if (infoModel.getPageIndex() == 7) {
                mSysInfoModes.remove(i);
            }
            sysPagerAdapter.notifyDataSetChanged();
        }
        if (mSysInfoModes.size() == 0) {
            sysInfoViewPager.setVisibility(View.GONE);
        }
    }

    /**
     * 返回键回到主界面
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back opens MainActivity and finishes this screen, and the key is still passed on to
        // super.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            new Intent();
            startActivity(new Intent(this, MainActivity.class));
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 是否有红包
     * @param event
     */
    public void onEventMainThread(ZXBusHaveRedPackEvent event) {
        if (event.getRedPackModel() == null) {
            return;
        }
    }


    public void onEventMainThread(SysNoticeEvent event) {
        // Action 1 posts a TabBarRedDotEvent for other subscribers.
        if (event.getAction() == 1) {
            EventBus.getDefault().post(new TabBarRedDotEvent());
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }


    public void onEventMainThread(ZXBusGuideCompleteEvent event) {
        // Guide completion opens the road popup right away if roads are already loaded.
        isGuide = true;
        if ((busRoadModelList != null) && busRoadModelList.size() > 0) {
            showRealTimeInfoView();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.line_home_back:
			// Closes this screen through the activity stack manager.
			TccActivityManager.getInstance().popOneActivity(this);
                break;
        }
    }

    @Override
    public View getInfoContents(Marker marker) {
        // getInfoWindow already supplies the whole window, so no contents view is given.
        return null;
    }

    public void onEventMainThread(ZXBusGetRoadEvent event) {
    }

    @Override
    public void onMapClick(LatLng latLng) {
    }
}
