/*
 * Shows one bus line on the map, with its two directions as swipeable pages, a sliding drawer that
 * lists the stations, and controls to share, collect or correct the line. The line arrives in one
 * of two forms. It is either a map-service model carrying two BusLineItem directions, or a
 * real-time line model. initData picks one and creates the matching overlay, and later methods
 * branch on which overlay is non-null. Once the map loads, the current direction is drawn. For the
 * real-time line, a GPS query handler then posts bus positions and road-jam results over EventBus.
 * Most shared state is keyed by the direction strings "0" and "1".
 */
package com.raltalix.cct.bus.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.Marker;
import com.amap.api.services.busline.BusLineItem;
import com.amap.api.services.busline.BusStationItem;
import com.amap.api.services.core.LatLonPoint;
import com.raltalix.cct.R;
import com.raltalix.cct.base.common.Constant;
import com.raltalix.cct.base.data.ZXBusPreferences;
import com.raltalix.cct.base.entity.ZXBusGetBusPosEvent;
import com.raltalix.cct.base.http.ZXBusAPI;
import com.raltalix.cct.base.manager.ZXBusDrawBusManager;
import com.raltalix.cct.base.thread.Dispatcher;
import com.raltalix.cct.base.utils.ZXBusToastUtil;
import com.raltalix.cct.bus.adapter.BusLineDetailAdapter;
import com.raltalix.cct.bus.adapter.BusLineViewpagerAdapter;
import com.raltalix.cct.bus.custonview.CustomViewPager;
import com.raltalix.cct.bus.custonview.MultiDirectionSlidingDrawer;
import com.raltalix.cct.bus.custonview.ZXBusLoadDialog;
import com.raltalix.cct.bus.entity.BusLineModel;
import com.raltalix.cct.bus.entity.BusPosModel;
import com.raltalix.cct.bus.entity.BusStationModel;
import com.raltalix.cct.bus.entity.ZXBusCollectRoadModel;
import com.raltalix.cct.bus.entity.ZXBusGPSModel;
import com.raltalix.cct.bus.entity.ZXBusLineModel;
import com.raltalix.cct.bus.entity.ZXBusQueryRoadJamsEvent;
import com.raltalix.cct.bus.entity.ZXBusRemindModel;
import com.raltalix.cct.bus.entity.ZXBusSimpleRoadModel;
import com.raltalix.cct.bus.fragment.ZXBusLineFragment;
import com.raltalix.cct.bus.manger.CitiesAndRoadManger;
import com.raltalix.cct.bus.overlay.ZXBusLineModelOverlay;
import com.raltalix.cct.bus.overlay.ZXBusLineOverlay;
import com.raltalix.cct.bus.quergps.ZXBusLineQueryBusGpsHandler;
import com.raltalix.cct.bus.user.manager.MasterManager;
import com.raltalix.cct.bus.utils.DropDownAnim;
import com.raltalix.cct.bus.utils.ZXBusCollectUtil;
import com.raltalix.cct.bus.utils.ZXBusFileUtil;
import com.raltalix.cct.bus.utils.ZXBusGpsUtil;
import com.raltalix.cct.bus.utils.ZXBusScreenshotUtil;
import com.raltalix.cct.bus.utils.ZXBusUtil;
import com.viewpagerindicator.LinePageIndicator;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

public class ZXBusLineDetailActivity extends ZXBusBaseMapActivity implements
        View.OnClickListener,
        MultiDirectionSlidingDrawer.OnDrawerScrollListener,
        MultiDirectionSlidingDrawer.OnAnimatingFinishListener,
        ZXBusLineFragment.OnLineFragmentCreateViewListener,
        ViewPager.OnPageChangeListener,
        AdapterView.OnItemClickListener, AMap.OnMapScreenShotListener {

    /**
     * private member variables
     */
    private FrameLayout pageLayout;
    private LinearLayout shareLayout;
    private LinePageIndicator lineIndicator;

    /**
     * True while moreLayout is dropped down; moreAnimateToggle flips it each time it starts an
     * animation.
     */
    private boolean isDown = false;
    private View moreLayout;

    /**
     * Both animations stay null until initMoreView runs, so moreAnimateToggle does nothing before
     * the first window focus change.
     */
    private DropDownAnim downAnima;
    private DropDownAnim upAnima;
    public MultiDirectionSlidingDrawer drawer;
    private ImageView drawerHandle;
    private View drawerContent;
    private ListView lineListView;
    private LinearLayout correctionLayout;
    private LinearLayout collectLayout;
    private ImageView collectImage;
    /**
     * initData creates at most one of the two overlays and leaves the other null; showBusLine and
     * the click handlers use that to choose a drawing path.
     */
    private ZXBusLineModelOverlay zxLineModelOverlay;
    private ZXBusLineOverlay gaodeLineOverlay;
    /**
     * Created lazily by startQuery, and only for the real-time line; onStart and onStop resume and
     * stop it.
     */
    private ZXBusLineQueryBusGpsHandler queryBusGpsHandler;
    private ZXBusPreferences preferences;
    private CustomViewPager linePager;
    private BusLineViewpagerAdapter pageAdapter;
    private BusLineDetailAdapter lineAdapter;
    /**
     * Direction being shown, 0 or 1. It comes from the "curDirection" extra and from
     * onPageSelected, and is turned into a map key with String.valueOf.
     */
    private int curIndex = 0;
    /**
     * Filled by onFragmentCreateView, one indicator image per direction key; updateView restyles
     * every entry.
     */
    private HashMap<String, ImageView> lineIndicatorMap = new HashMap<>();
    /**
     * Per-direction text views that showSelectedStationInfoView writes the selected station's bus
     * info into.
     */
    private HashMap<String, TextView> otherInfoViewMap = new HashMap<>();
    /**
     * busIndexMap holds the very same map objects as fBusIndexMap and rBusIndexMap. Clearing and
     * refilling those in onEventMainThread is therefore seen by the list adapter that received
     * busIndexMap.
     */
    private HashMap<String, HashMap<String, String>> busIndexMap = new HashMap<>();// 车辆标号管理，key{"0":[123:123,456:456],"1":[123:123]}
    private HashMap<String, String> fBusIndexMap = new HashMap<>();// key{"0":[456:456]}
    private HashMap<String, String> rBusIndexMap = new HashMap<>();// key{"1":[123:123]}
    /**
     * Selected station id per direction. The list adapter receives this same map, so a put
     * followed by notifyDataSetChanged redraws the highlight.
     */
    private HashMap<String, String> selectedStationdIdMap = new HashMap<>();
    /**
     * Station nearest to the manager's latLonPoint for each direction, computed once in initData.
     */
    private HashMap<String, String> recentlyStationIdMap = new HashMap<>();
    private ZXBusLoadDialog shareDialog;
    private LinearLayout shareVeiw;
    private ZXBusDrawBusManager drawBusManager;
    private int busRoadId;     //传入进来的实体中的RoadId  公交详情界面所代表的RoadId
    private ZXBusCollectRoadModel collectRoadModel;
    private BusLineModel zxLineModel;
    private CitiesAndRoadManger citiesAndRoadManager;
    private ZXBusLineModel gaodeLineModel;
    /**
     * Time and row of the last list click, with -1 meaning no click yet; onItemClick uses them for
     * its 500 ms repeat check.
     */
    private long clickTime;
    private int clickPosition = -1;

    /**
     * Order matters: initView finds the pager, list and collect image that initData fills, and
     * preferences must be set before initDialog reads the window width.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setBaseContentView(R.layout.activity_zxbus_line_detail);

        citiesAndRoadManager = CitiesAndRoadManger.getInstance();
        preferences = ZXBusPreferences.getInstance();

        initView();
        initData();
        initDialog();
        drawBusManager = new ZXBusDrawBusManager(this, aMap);
        showUserGuide();
    }

    private void initView() {
        initTopBarCommitView();
        imageView.setVisibility(View.VISIBLE);
        imageView.setImageResource(R.drawable.common_topbar_more_icon);

        pageLayout = (FrameLayout) findViewById(R.id.line_detail_page_layout);

        moreLayout = findViewById(R.id.line_detail_more_layout);
        shareLayout = (LinearLayout) findViewById(R.id.line_detail_share_layout);
        shareLayout.setOnClickListener(this);
        correctionLayout = (LinearLayout) findViewById(R.id.line_detail_correction_layout);
        correctionLayout.setOnClickListener(this);
        collectLayout = (LinearLayout) findViewById(R.id.line_detail_collect_layout);
        collectImage = (ImageView) findViewById(R.id.line_detail_collect_img);
        collectLayout.setOnClickListener(this);

        linePager = (CustomViewPager) findViewById(R.id.line_detail_page);
        lineIndicator = (LinePageIndicator) findViewById(R.id.line_detail_indicator);

        drawer = (MultiDirectionSlidingDrawer) findViewById(R.id.line_detail_drawer);
        drawerHandle = (ImageView) drawer.getHandle();
        drawerContent = drawer.getContent();

        // The station list lives inside the drawer's content view, not in the activity layout
        // directly.
        lineListView = (ListView) drawerContent.findViewById(R.id.line_detail_listview);
        lineListView.setVisibility(View.VISIBLE);
        lineListView.setOnItemClickListener(this);

        drawer.setOnDrawerScrollListener(this);
        drawer.setOnAnimatingFinishListener(this);
        mCommitLayout.setVisibility(View.GONE);
    }

    /**
     * 初始化一些麻烦的数据
     */
    private void initData() {
        // The two direction maps are registered once here; from then on they are only cleared and
        // refilled, never replaced, so the adapter's reference stays valid.
        busIndexMap.put("0", fBusIndexMap);
        busIndexMap.put("1", rBusIndexMap);
        gaodeLineModel = getIntent().getParcelableExtra("BusLineInfo");
        // A map-service line comes with the intent; otherwise the real-time line is the one handed
        // over through CitiesAndRoadManger (which keeps the last one opened). When neither is
        // present, no overlay exists and the station maps stay empty.
        zxLineModel = gaodeLineModel == null ? CitiesAndRoadManger.getInstance().getLineModel() : null;
        boolean isCollected = false;
        if (zxLineModel != null) {// 表示正在使用意行数据
            // Nearest station for each direction of the real-time line, measured from the location
            // held by CitiesAndRoadManger.
            String recentlyStationId0 = ZXBusGpsUtil.getRecentlyStationId(zxLineModel.getLineDetailModel(0), CitiesAndRoadManger.getInstance().latLonPoint);
            String recentlyStationId1 = ZXBusGpsUtil.getRecentlyStationId(zxLineModel.getLineDetailModel(1), CitiesAndRoadManger.getInstance().latLonPoint);
            recentlyStationIdMap.put("0", recentlyStationId0);
            recentlyStationIdMap.put("1", recentlyStationId1);
            String curStationId = getIntent().getStringExtra("curStationId");
            curIndex = getIntent().getIntExtra("curDirection", 0);
            // With no station in the intent, both directions select their nearest station.
            // Otherwise the given station applies only to curDirection. Example: curDirection 1
            // with curStationId "S5" gives {"1":"S5", "0":nearest of direction 0}.
            if (TextUtils.isEmpty(curStationId)) {
                selectedStationdIdMap.put("0", recentlyStationId0);
                selectedStationdIdMap.put("1", recentlyStationId1);
            } else {
                selectedStationdIdMap.put(String.valueOf(curIndex), curStationId);
                if (curIndex == 0) {
                    selectedStationdIdMap.put("1", recentlyStationId1);
                } else {
                    selectedStationdIdMap.put("0", recentlyStationId0);
                }
            }

            zxLineModelOverlay = new ZXBusLineModelOverlay(this, aMap);
            setTitle(zxLineModel.getBusLineName());// 设置头部标题
            busRoadId = zxLineModel.getRoadId();
            // 判断是否 收藏
            collectRoadModel = ZXBusCollectUtil.busRoad2CollectRoad(zxLineModel);
            isCollected = ZXBusCollectUtil.isRoadCollected(collectRoadModel.getRoadId(), collectRoadModel.getCityId());
            // An existing remind model on the manager is kept; one is built from this line only
            // when none is set.
            if (citiesAndRoadManager.remindModel == null) {
                citiesAndRoadManager.remindModel = new ZXBusRemindModel(busRoadId, zxLineModel.getBusLineName(), zxLineModel.getCityId());
            }
        } else if (gaodeLineModel != null) {//表示正在使用高德数据
            gaodeLineOverlay = new ZXBusLineOverlay(aMap, this);
            setTitle(gaodeLineModel.getBusLineName());// 设置头部标题
            String recentlyStationId0 = ZXBusGpsUtil.getRecentlyStationId(gaodeLineModel.getLineItem(), CitiesAndRoadManger.getInstance().latLonPoint);
            String recentlyStationId1 = ZXBusGpsUtil.getRecentlyStationId(gaodeLineModel.getReLineItem(), CitiesAndRoadManger.getInstance().latLonPoint);
            recentlyStationIdMap.put("0", recentlyStationId0);
            recentlyStationIdMap.put("1", recentlyStationId1);
            selectedStationdIdMap.put("0", recentlyStationId0);
            selectedStationdIdMap.put("1", recentlyStationId1);
        }
        // Both adapters receive both models; exactly one of them, or neither, is non-null.
        pageAdapter = new BusLineViewpagerAdapter(getSupportFragmentManager(), gaodeLineModel, zxLineModel);
        linePager.setAdapter(pageAdapter);
        // Starting the indicator at curIndex makes the first page match the direction taken from
        // the intent.
        lineIndicator.setViewPager(linePager, curIndex);
        // The adapter is handed the shared maps themselves, so later writes to them show up after
        // notifyDataSetChanged.
        lineAdapter = new BusLineDetailAdapter(this, gaodeLineModel, zxLineModel, busIndexMap, recentlyStationIdMap, selectedStationdIdMap, curIndex);
        lineListView.setAdapter(lineAdapter);
        // isCollected stays false for the map-service line, so its icon always starts as
        // uncollected.
        updateCollectIcon(isCollected);
    }

    /**
     * 初始化更多布局的控件
     */
    private void initMoreView() {
        // Runs on every window focus change, but builds the animations only once. It reads
        // linePager's height after layout and sizes moreLayout to it, so the drop animations span
        // the pager area.
        if (downAnima == null) {
            int h = linePager.getHeight();
            FrameLayout.LayoutParams p = (FrameLayout.LayoutParams) moreLayout.getLayoutParams();
            p.height = h;
            moreLayout.setLayoutParams(p);
            downAnima = new DropDownAnim(moreLayout, h, true);
            upAnima = new DropDownAnim(moreLayout, h, false);
        }
    }

    /**
     * 初始化分享对话框
     */
    private void initDialog() {
        // The scanning-download section is removed and the QZone entry hidden, leaving the other
        // share targets and cancel wired to onClick.
        shareVeiw = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.dialog_share_view, null);
        LinearLayout scanDownLayout = (LinearLayout) shareVeiw.findViewById(R.id.share_scanning_download_layout);
        shareVeiw.removeView(scanDownLayout);
        LinearLayout shareWechat = (LinearLayout) shareVeiw.findViewById(R.id.shareWechatLayout);
        shareWechat.setOnClickListener(this);
        LinearLayout shareMoments = (LinearLayout) shareVeiw.findViewById(R.id.shareMomentsLayout);
        shareMoments.setOnClickListener(this);
        LinearLayout shareSinaWeibo = (LinearLayout) shareVeiw.findViewById(R.id.shareSinaWeiboLayout);
        shareSinaWeibo.setOnClickListener(this);
        LinearLayout shareQQ = (LinearLayout) shareVeiw.findViewById(R.id.shareQQLayout);
        shareQQ.setOnClickListener(this);
        LinearLayout shareQZone = (LinearLayout) shareVeiw.findViewById(R.id.shareQZoneLayout);
        shareQZone.setVisibility(View.INVISIBLE);
        LinearLayout shareTxWb = (LinearLayout) shareVeiw.findViewById(R.id.shareTxWeiboLayout);
        shareTxWb.setOnClickListener(this);
        Button shareCancelBtn = (Button) shareVeiw.findViewById(R.id.shareCancelBtn);
        shareCancelBtn.setOnClickListener(this);
        //分享对话框
        shareDialog = new ZXBusLoadDialog(this, R.style.mapTypeDialogStyle, shareVeiw);
        // The share dialog is as wide as the window, using the width stored in preferences.
        shareDialog.initDialog(R.style.dialogstyle_botoom, preferences.getWindowWidth(), 0);
    }

    // 修改收藏图标Tag
    private void updateCollectIcon(boolean isChecked) {
        if (isChecked) {//已经收藏
            collectImage.setImageResource(R.drawable.line_detail_collect_icon);
        } else {
            collectImage.setImageResource(R.drawable.line_detail_uncollect_icon);
        }
    }

    private void showShareDialog() {
        if (shareDialog != null) {
            shareDialog.show();
        }
    }

    private void dismissShareDialog() {
        if (shareDialog != null) {
            shareDialog.dismiss();
        }
    }

    /**
     * A resource id of 0 means leave that part unchanged; indicatorRes is applied to every
     * direction's indicator image.
     */
    private void updateView(int handlerRes, int indicatorRes) {
        if (drawerHandle != null && handlerRes != 0) {
            drawerHandle.setBackgroundResource(handlerRes);
        }

        if (lineIndicatorMap != null && indicatorRes != 0) {
            Set<String> keys = lineIndicatorMap.keySet();
            for (String key : keys) {
                lineIndicatorMap.get(key).setBackgroundResource(indicatorRes);
            }
        }
    }

    private void drawAnimateToggle() {
        if (null != drawer) {
            if (drawer.isOpened()) {
                drawer.animateClose();
            } else {
                drawer.animateOpen();
            }
        }
    }

    private void moreAnimateToggle() {
        if (null != moreLayout && downAnima != null && upAnima != null) {
            moreLayout.clearAnimation();
            if (!isDown) {
                moreLayout.startAnimation(downAnima);
                isDown = true;
            } else {
                moreLayout.startAnimation(upAnima);
                isDown = false;
            }
        }
    }

    /**
     * 绘制车辆行驶线路
     */
    private void showBusLine(int index, String stationId) {
        // Real-time path: draw the line with the selected station marked, give the direction to
        // drawBusManager, then restart the GPS query. The map-service path only draws that
        // direction's BusLineItem. Both end by switching the station list.
        if (zxLineModelOverlay != null) {
            zxLineModelOverlay.drawBusLine(zxLineModel, index, stationId);
            zxLineModelOverlay.zoomToSpan();
            drawBusManager.setBusRoadModelList(zxLineModel, index);
            startQuery();
        }

        if (gaodeLineOverlay != null) {
            BusLineItem curLine = null;
            if (index == 0) {
                curLine = gaodeLineModel.getLineItem();
            } else {
                curLine = gaodeLineModel.getReLineItem();
            }
            gaodeLineOverlay.drawBusLine(curLine);
            gaodeLineOverlay.zoomToSpan();
        }

        lineAdapter.switchLine(index);
    }

    /**
     * Queries buses for curIndex relative to that direction's selected station. The handler is
     * bound to zxLineModel when first created.
     */
    private void startQuery() {
        if (zxLineModel != null) {
            if (queryBusGpsHandler == null) {
                queryBusGpsHandler = new ZXBusLineQueryBusGpsHandler(zxLineModel);
            }
            queryBusGpsHandler.startQuery(String.valueOf(curIndex), selectedStationdIdMap.get(String.valueOf(curIndex)), true);
        }
    }

    /**
     * 显示选中站点的信息
     */
    @SuppressLint("NewApi")
    private void showSelectedStationInfoView(int lineIndex, BusPosModel busPosModel, String stationId, String stationName) {
        // The info text is updated only for the real-time line, and only when stationId is the
        // current direction's selected station. An empty name, as passed from GPS events, is
        // looked up from the station list.
        if (stationId.isEmpty()) {
            return;
        }
        if (selectedStationdIdMap.get(String.valueOf(curIndex)).equals(stationId)) {//当前选中的站点
            if (zxLineModel != null) {
                String id = stationId;
                String title = stationName;
                if (title.isEmpty()) {
                    title = ZXBusGpsUtil.findStationNameById(zxLineModel.getLineDetailModel(curIndex).getStationModelList(), id);
                }
                otherInfoViewMap.get(String.valueOf(lineIndex)).setText(ZXBusGpsUtil.getSelectedStationInfo(busPosModel, title, 0));
            }
        }

    }

    /**
     * from 0 means a map screenshot, which is combined with the page layout and top bar; from 1
     * means a list bitmap that is already complete. Either way a logo is added and the image is
     * saved to the share file.
     */
    private void shareBusLine(Bitmap mapBitmap, int from) {
        if (mapBitmap != null) {
            // 地图截图需拼接页面布局，列表截图直接使用
            if (from == 0) {
                mapBitmap = ZXBusScreenshotUtil.createMapView2BitMap(mapBitmap, preferences.getWindowWidth(), pageLayout, mTopBarLayout);
            }
            Bitmap bitmap = ZXBusScreenshotUtil.getBitmapWithLogo(this, mapBitmap);
            ZXBusFileUtil.saveFile(bitmap, "zxbus_share_linedetail.png", Constant.ZXBUS_SDCARD_IMGS_BASEPATH, 50);
        } else {
            ZXBusToastUtil.instance(this).showText("截图失败");
        }
    }

    /**
     * Positions from the GPS query arrive here on the main thread. Events with a nonzero status or
     * no models are ignored. Every model is drawn, but only those for busRoadId refresh the info
     * text and bus numbers.
     */
    public void onEventMainThread(ZXBusGetBusPosEvent event) {
        if (event == null) {
            return;
        }
        List<BusPosModel> models = event.getBusPosModels();
        int status = event.status;
        if (status != 0 || models == null || models.isEmpty()) {
            return;
        }
        drawBusManager.DrawBusGPSInfoes(models);
        for (BusPosModel model : models) {
            if (model.getRoadId() != busRoadId) {
                continue;
            }
            showSelectedStationInfoView(curIndex, model, event.getStationId(), "");
            List<ZXBusGPSModel> obds = model.getBusGPSModels();
            // The direction's map is cleared first, so it holds only the latest buses. Example:
            // direction 1 with order numbers 12 and 15 leaves rBusIndexMap as {"12":"12",
            // "15":"15"}, whatever it held before.
            int index = model.getDirection();
            if (index == 0) {
                fBusIndexMap.clear();
            } else {
                rBusIndexMap.clear();
            }
            for (int i = 0; i < obds.size(); i++) {
                String key = String.valueOf(obds.get(i).getsOrderNo());
                if (index == 0) {
                    fBusIndexMap.put(key, key);
                } else {
                    rBusIndexMap.put(key, key);
                }
            }
            lineAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onTopBarBtnClick(View v) {
        super.onTopBarBtnClick(v);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Touch handling is handed to onDispatchTouchEvent in ZXBusBaseMapActivity.
        return onDispatchTouchEvent(ev);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.shareSinaWeiboLayout:
                dismissShareDialog();
                break;
            case R.id.shareQQLayout:
                dismissShareDialog();
                break;
            case R.id.shareTxWeiboLayout:
                dismissShareDialog();
                break;
            case R.id.shareCancelBtn:
                dismissShareDialog();
                break;
            // With the drawer closed the map is captured asynchronously and shared in
            // onMapScreenShot; with it open the list is captured at once. The dialog is shown in
            // both cases.
            case R.id.line_detail_share_layout:
                if (!drawer.isOpened()) {
                    aMap.getMapScreenShot(this);
                } else {
                    Bitmap listBitmap = ZXBusScreenshotUtil.createListView2Bitmap(lineListView, preferences.getWindowWidth(), pageLayout, mTopBarLayout);
                    shareBusLine(listBitmap, 1);
                }
                showShareDialog();
                break;
            case R.id.line_detail_collect_layout:
                if (zxLineModel != null) {
                    // roadCollectToggle's return value is taken as the new collected state and
                    // drives the icon.
                    boolean isChecked = ZXBusCollectUtil.roadCollectToggle(collectRoadModel);
                    updateCollectIcon(isChecked);
                } else {
                    ZXBusToastUtil.instance(this).showText("亲！只支持对已开通实时公交的城市的路线收藏。谢谢您的支持！");
                }
                break;
            case R.id.line_detail_correction_layout:
                if (zxLineModel != null) {
                    // The correction screen gets the line, the shown direction and the current
                    // camera centre and zoom, so it can open on the same view.
                    Intent intent = new Intent(this, ZXBusLineCorrectionActivity.class);
                    intent.putExtra("zxlinemodel", zxLineModel);
                    intent.putExtra("direction", curIndex);
                    intent.putExtra("center", aMap.getCameraPosition().target);
                    intent.putExtra("zoomLevel", aMap.getCameraPosition().zoom);
                    startActivity(intent);
                } else {
                    ZXBusToastUtil.instance(this).showText("亲！只支持对已开通实时公交的城市的路线纠错。谢谢您的支持！");
                }

                break;
        }
    }

    @Override
    public void onPageScrolled(int i, float v, int i2) {

    }

    /**
     * This listener is attached only in onMapLoaded, so page changes are handled only once the map
     * is ready. curIndex must be set before showBusLine, because startQuery reads it.
     */
    @Override
    public void onPageSelected(int i) {
        this.curIndex = i;
        showBusLine(i, selectedStationdIdMap.get("" + curIndex));
        queryRoadJam(i);
    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }

    @Override
    public void onAnimatingFinish() {
        // After the drawer finishes closing, the handle and indicators go back to their
        // open-drawer images.
        if (!drawer.isOpened()) {
            updateView(R.drawable.common_drawer_open, R.drawable.station_selected_icon_down);
        }
    }

    @Override
    public void onScrollStarted() {
        // As soon as the drawer starts moving, the handle and every indicator switch to the close
        // and selected images.
        updateView(R.drawable.common_drawer_close, R.drawable.station_selected_icon);
    }

    @Override
    public void onScrollEnded() {

    }

    @Override
    public void onMapLoaded() {
        super.onMapLoaded();
        if (lineIndicator != null) {
            lineIndicator.setOnPageChangeListener(this);
        }
        showBusLine(curIndex, selectedStationdIdMap.get("" + curIndex));
        queryRoadJam(curIndex);
    }

    @Override
    public void onMapScreenShot(Bitmap bitmap) {

        // Callback for aMap.getMapScreenShot from the share click; 0 marks it as a map capture.
        shareBusLine(bitmap, 0);
    }

    @Override
    public void onMapScreenShot(Bitmap bitmap, int status) {

    }

    @SuppressLint("NewApi")
    @Override
    public boolean onMarkerClick(Marker marker) {
        // Markers only select stations for the real-time line. Tapping the already selected
        // station falls through to the base handling. A new station updates the selection,
        // restarts the query, refreshes the info text and redraws the list.
        if (zxLineModel != null && zxLineModelOverlay != null) {
            marker.showInfoWindow();
            String id = zxLineModelOverlay.findStationIdByMarker(marker);
            if (!id.isEmpty()) {
                if ((id.equals(selectedStationdIdMap.get(String.valueOf(curIndex))))) {
                    return super.onMarkerClick(marker);
                }
                selectedStationdIdMap.put(String.valueOf(curIndex), id);
                startQuery();
                showSelectedStationInfoView(curIndex, null, id, marker.getTitle());
                lineAdapter.notifyDataSetChanged();
            }
        }
        return super.onMarkerClick(marker);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // EventBus registration is tied to visibility, so both onEventMainThread handlers run only
        // between onStart and onStop.
        EventBus.getDefault().register(this);
        // Resumes a query that onStop halted, for the current direction; before the first
        // startQuery the handler is null and nothing happens.
        if (queryBusGpsHandler != null && !queryBusGpsHandler.isRuning()) {
            queryBusGpsHandler.startQuery(String.valueOf(curIndex), true);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
        if (queryBusGpsHandler != null && queryBusGpsHandler.isRuning()) {
            queryBusGpsHandler.stopQuery();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (queryBusGpsHandler != null) {
            // Clears the handler's cache when the activity is destroyed; the dialog is dismissed
            // as well.
            queryBusGpsHandler.removeCache();
        }
        dismissShareDialog();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        initMoreView();
    }

    /**
     * ZXBusLineFragment 回调接口
     */
    @Override
    public void onFragmentCreateView(View rootView, ImageView indicatorImg, TextView otherInfoView, int direction) {
        // Each direction's fragment calls this when its view is built. If the drawer is already
        // open, the indicator gets the selected image so it matches the state that updateView
        // would have set. Views are stored by direction, replacing earlier ones for that
        // direction.
        if (drawer != null && drawer.isOpened()) {
            indicatorImg.setBackgroundResource(R.drawable.station_selected_icon);
        }
        lineIndicatorMap.put(direction + "", indicatorImg);
        otherInfoViewMap.put(direction + "", otherInfoView);
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                drawAnimateToggle();
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // 短时间内重复点击同一项时切换抽屉
        if (System.currentTimeMillis() - clickTime < 500 && clickPosition == position) {
            drawAnimateToggle();
            return;
        }
        clickTime = System.currentTimeMillis();
        clickPosition = position;

        Object model = lineAdapter.getBusStationItems().get(position);
        String stationId = "";
        String stationName = "";
        LatLonPoint point = null;
        // Rows are BusStationItem for the map-service line and BusStationModel for the real-time
        // line; the matching overlay highlights the row's station either way.
        if (model instanceof BusStationItem) {
            BusStationItem item = (BusStationItem) model;
            stationId = item.getBusStationId();
            stationName = item.getBusStationName();
            point = item.getLatLonPoint();
            gaodeLineOverlay.showTargetStationInfo(position, curLevel);
        } else if (model instanceof BusStationModel) {
            BusStationModel bModel = (BusStationModel) model;
            stationId = bModel.getId();
            stationName = bModel.getStationName();
            point = new LatLonPoint(bModel.getLatitude(), bModel.getLongitude());
            zxLineModelOverlay.showTargetStationInfo(position, curLevel);
        }
        // Reselecting the current station stops after the highlight, without restarting the query
        // or moving the map.
        if ((stationId.equals(selectedStationdIdMap.get(String.valueOf(curIndex))))) {
            return;
        }
        selectedStationdIdMap.put(String.valueOf(curIndex), stationId);
        // For the map-service line startQuery does nothing, but the selection, list and camera
        // still change.
        startQuery();
        showSelectedStationInfoView(curIndex, null, stationId, stationName);
        lineAdapter.notifyDataSetChanged();
        gotoPoint(point);
    }

    /**
     * Only the real-time line has jam data. Arguments are captured on the main thread, the request
     * runs on the web thread, and the result comes back as ZXBusQueryRoadJamsEvent.
     */
    private void queryRoadJam(int direction) {
        if (zxLineModel != null) {
            ZXBusSimpleRoadModel sRoadModel = new ZXBusSimpleRoadModel(zxLineModel.getRoadId(),
                    direction);
            final List<ZXBusSimpleRoadModel> models = new ArrayList<ZXBusSimpleRoadModel>();
            models.add(sRoadModel);
            final String userId = MasterManager.getUserId();
            final LatLonPoint point = citiesAndRoadManager.latLonPoint;
            Dispatcher.runOnWebThread(new Runnable() {
                @Override
                public void run() {
                    ZXBusAPI.queryRoadJams(models, zxLineModel.getCityId(), userId, point);
                }
            });
        }
    }

    public void onEventMainThread(ZXBusQueryRoadJamsEvent event) {
        int status = event.getStatus();
        // Jam info is applied to the overlay only on status 0, and the view is re-zoomed
        // afterwards.
        if (status == 0) {
            if (zxLineModelOverlay != null) {
                zxLineModelOverlay.updateRoadJamInfo(event.getJamModels());
                zxLineModelOverlay.zoomToSpan();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent
            data) {
        Log.e("zxbuslog", "返回码：" + resultCode);
    }

    private void showUserGuide() {
        // The guide is shown once per app version code, and the code is saved before showing it.
        String versionCode = preferences.getLineDetailGuideCode();
        String current = ZXBusUtil.getVersionCode();

        if (versionCode.equals(current)) {
            // 已经显示过了
        } else {
            preferences.saveLineDetailGuideCode(current);
            showGuideDialog();
        }
    }

    void showGuideDialog() {
        View rootView = getLayoutInflater().inflate(R.layout.view_line_detail_guide_layout, null);
        // The guide fills the window from the top, and any touch on it dismisses it.
        final ZXBusLoadDialog guideDialog = new ZXBusLoadDialog(this,
                R.style.mapTypeDialogStyle, rootView);
        guideDialog.initDialogGravity(Gravity.TOP, preferences.getWindowWidth(),
                preferences.getWindowHigh());
        guideDialog.show();
        rootView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                guideDialog.dismiss();
                return true;
            }
        });
    }
}
