/*
 * Shows one chosen bus route plan on a map, with a paging header and a slide-up drawer of step
 * details. initData reads the Gaode route result and the folk plan result from the intent and
 * merges them into one page list, in which Gaode paths win when any exist; it also records each
 * folk plan's first-step road id and binds the pager at the index passed in. Once the map has
 * loaded, the page listener is attached and showBusRoutePlan draws the current plan, then draws
 * again on every page change. Between onStart and onStop, live bus positions arrive through
 * EventBus and fill each page's info text and the bus markers, and curIndex is the shared
 * selection all of these read.
 */
package com.raltalix.cct.bus.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.amap.api.maps.model.Marker;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.BusPath;
import com.amap.api.services.route.BusRouteResult;
import com.raltalix.cct.R;
import com.raltalix.cct.base.common.ZXBusStepType;
import com.raltalix.cct.base.entity.ZXBusCreateWalkEvent;
import com.raltalix.cct.base.entity.ZXBusGetBusPosEvent;
import com.raltalix.cct.base.entity.ZXBusRouteResultEvent;
import com.raltalix.cct.base.manager.ZXBusDrawBusManager;
import com.raltalix.cct.bus.adapter.BusRouteViewPageAdapter;
import com.raltalix.cct.bus.adapter.BusStepsAdapter;
import com.raltalix.cct.bus.custonview.CustomViewPager;
import com.raltalix.cct.bus.custonview.MultiDirectionSlidingDrawer;
import com.raltalix.cct.bus.entity.BusPosModel;
import com.raltalix.cct.bus.entity.BusRoutePlanModel;
import com.raltalix.cct.bus.entity.BusRoutePlanStepModel;
import com.raltalix.cct.bus.entity.ZXBusStepModel;
import com.raltalix.cct.bus.fragment.ZXBusRouteFragment;
import com.raltalix.cct.bus.overlay.ZXBusRouteOverlay;
import com.raltalix.cct.bus.overlay.ZXBusRoutePlanOverlay;
import com.raltalix.cct.bus.quergps.ZXBusPlanQueryBusGpsHandler;
import com.raltalix.cct.bus.utils.ZXBusGpsUtil;
import com.viewpagerindicator.LinePageIndicator;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Implements the drawer, pager, step list and route fragment callbacks itself, so every event
 * below arrives at this one instance and works on the same fields.
 */
public class ZXBusRoutePlanDetailActivity extends ZXBusBaseMapActivity implements
		View.OnClickListener, MultiDirectionSlidingDrawer.OnAnimatingFinishListener,
		ZXBusRouteFragment.OnRouteFragmentCreateViewListener, ViewPager.OnPageChangeListener,
		ExpandableListView.OnGroupExpandListener, MultiDirectionSlidingDrawer.OnDrawerScrollListener {

	/**
	 * 装民间的线路plan集合
	 */
	private List<BusRoutePlanModel> mRoutePlanModels;
	/**
	 * 民间线路plan根目录实体
	 */
	private ZXBusRouteResultEvent mRouteResult;
	/**
	 * 高德路线集合
	 */
	private List<BusPath> gaodePaths;
	/**
	 * 高德路线目录实体
	 */
	private BusRouteResult gaodeRouteResult;
	/**
	 * 综合高德和民间的data
	 */
	private List<Object> objects;
	/**
	 * 始发点名称
	 */
	private String startPoint;
	/**
	 * 终点名称
	 */
	private String endPoint;
	/**
	 * 查询公交路线gps
	 */
	private ZXBusPlanQueryBusGpsHandler queryBusGpsHandler;
	private CustomViewPager planPager;
	private LinePageIndicator planIndicator;
	public MultiDirectionSlidingDrawer drawer;
	private View drawerContent;
	private ImageView drawerHandle;
	private ExpandableListView planDetailListview;
	/**
	 * Starts at the intent's position extra and is updated by onPageSelected; the bus position and
	 * walk events read it to pick or reject data.
	 */
	private int curIndex;
	/**
	 * Keyed by page position as a string and filled by onFragmentCreateView as each page builds
	 * its view; otherInfoMap below uses the same keys.
	 */
	private HashMap<String, ImageView> planIndicatorMap = new HashMap<>();
	private HashMap<String, TextView> otherInfoMap = new HashMap<>();
	/**
	 * 存储key为position，value为公交车roadId
	 */
	private HashMap<String, String> queryRoadIdMap = new HashMap<String, String>();
	private BusRouteViewPageAdapter pageAdapter;
	private BusStepsAdapter stepsAdapter;
	/**
	 * 画公交车管理类
	 */
	private ZXBusDrawBusManager drawBusManager;

	private ZXBusRoutePlanOverlay routePlanOverlay;

	private LatLonPoint startLatLonPoint;
	private LatLonPoint endLatLonPoint;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before initView looks up views, and drawBusManager is built only
		// after initData, using the aMap supplied by the base activity.
		setBaseContentView(R.layout.activity_zxbus_routeplan_detail);
		setTitle("方案详情");
		initView();
		initData();
		drawBusManager = new ZXBusDrawBusManager(this, aMap);
	}

	/**
	 * 初始化控件
	 */
	private void initView() {
		planPager = (CustomViewPager) findViewById(R.id.transfer_plan_detailpage);
		planPager.setOnClickListener(this);
		planIndicator = (LinePageIndicator) findViewById(R.id.transfer_plan_detailindicator);
		drawer = (MultiDirectionSlidingDrawer) findViewById(R.id.transfer_plan_detaildrawer);
		drawerHandle = (ImageView) drawer.getHandle();
		drawerContent = drawer.getContent();
		planDetailListview = (ExpandableListView) drawerContent
				.findViewById(R.id.transfer_plandetail_elistview);
		planDetailListview.setVisibility(View.VISIBLE);
		planDetailListview.setGroupIndicator(null);
		planDetailListview.setOnGroupExpandListener(this);
		drawer.setOnDrawerScrollListener(this);
		drawer.setOnAnimatingFinishListener(this);
	}

	/**
	 * 获取引用数据
	 */
	private void initData() {
		Intent intent = this.getIntent();
		// Either extra may be absent, so the null checks below fall back to null lists instead of
		// failing.
		gaodeRouteResult = intent.getParcelableExtra("BusRouteResult");
		mRouteResult = intent.getParcelableExtra("BusRoutePlan");
		// 获取方案集合
		mRoutePlanModels = mRouteResult != null ? mRouteResult
				.getBusRoutePlans() : null;
		gaodePaths = gaodeRouteResult != null ? gaodeRouteResult.getPaths()
				: null;
		integratedData(gaodePaths, mRoutePlanModels);
		if (mRoutePlanModels != null) {
			// Only plans with at least one step get an entry: with plans 0 and 2 having steps and
			// plan 1 empty, the keys are "0" and "2".
			for (int i = 0; i < mRoutePlanModels.size(); i++) {
				List<BusRoutePlanStepModel> stepModels = mRoutePlanModels.get(
						i).getRoutePlanStepModels();
				if (stepModels != null && !stepModels.isEmpty()) {
					queryRoadIdMap.put(i + "", stepModels.get(0).getRoadId()
							+ "");
				}
			}
		}
		// Defaults to the first plan when no position was passed.
		curIndex = intent.getIntExtra("position", 0);
		startPoint = intent.getStringExtra("RouteStart");
		endPoint = intent.getStringExtra("RouteEnd");
		startLatLonPoint = intent.getParcelableExtra("startPoint");
		endLatLonPoint = intent.getParcelableExtra("endPoint");
		// Gets the merged list, so the page count equals the number of Gaode paths if there are
		// any, and otherwise the number of folk plans.
		pageAdapter = new BusRouteViewPageAdapter(this.getSupportFragmentManager(),
				objects, startPoint, endPoint);
		planPager.setAdapter(pageAdapter);
		// Opens the pager on the chosen plan; the page listener is attached only in onMapLoaded,
		// so nothing is drawn before the map exists.
		planIndicator.setViewPager(planPager, curIndex);
	}

	/**
	 * 集合高德方案集合和民间方案集合
	 */
	private void integratedData(List<BusPath> paths,
			List<BusRoutePlanModel> mRoutePlanModels) {
		// The list is reused and emptied rather than replaced, so the field keeps pointing at one
		// object.
		if (objects == null) {
			objects = new ArrayList<>();
		} else if (!objects.isEmpty()) {
			objects.clear();
		}
		// Either-or rather than a union: two Gaode paths and three folk plans give a list of just
		// the two paths.
		if (paths != null && !paths.isEmpty()) {
			objects.addAll(paths);
		} else {
			if (mRoutePlanModels != null && !mRoutePlanModels.isEmpty()) {
				objects.addAll(mRoutePlanModels);
			}
		}
	}

	/**
	 * 更新view
	 * 
	 * @param drawerResId
	 *            drawer状态资源
	 * @param indicatorResId
	 *            indicator状态资源
	 */
	private void updateView(int drawerResId, int indicatorResId) {
		// A resource id of 0 means that part is left unchanged.
		if (drawerHandle != null && drawerResId != 0) {
			drawerHandle.setBackgroundResource(drawerResId);
		}
		if (planIndicatorMap != null && indicatorResId != 0) {
			for (String key : planIndicatorMap.keySet()) {
				planIndicatorMap.get(key).setBackgroundResource(indicatorResId);
			}
		}
	}

	/**
	 * 画方案详情线路
	 */
	private void showBusRoutePlan(int position) {
		// The branch follows integratedData: folk plans are drawn only when there are no Gaode
		// paths, matching what the pages show.
		if (mRoutePlanModels != null && (gaodePaths == null || gaodePaths.isEmpty())) {
			// The handler and overlay are built lazily on the first folk-plan draw and reused for
			// later page switches.
			if (queryBusGpsHandler == null) {
				queryBusGpsHandler = new ZXBusPlanQueryBusGpsHandler(
						(mRoutePlanModels));
			}
			drawBusManager.setBusRoadModelList(mRoutePlanModels.get(position));
			// 查询选中方案的busGps
			queryBusGpsHandler.startQuery(String.valueOf(position), true);
			if (routePlanOverlay == null) {
				routePlanOverlay = new ZXBusRoutePlanOverlay(this, aMap,
						startLatLonPoint, endLatLonPoint, startPoint, endPoint);
			}
			routePlanOverlay.createRoutePlanView(mRoutePlanModels.get(position));
		} else {
			if (gaodePaths != null) {
				// The Gaode branch wipes the whole map before adding a new overlay, which is how
				// the previous page's route disappears.
				aMap.clear();
				ZXBusRouteOverlay routeOverlay = new ZXBusRouteOverlay(this,
						aMap, gaodePaths.get(position),
						gaodeRouteResult.getStartPos(),
						gaodeRouteResult.getTargetPos());
				routeOverlay.addToMap();
			}

		}
		// Built once with both data sources and the current index; later page changes only switch
		// the plan shown.
		if (stepsAdapter == null) {
			stepsAdapter = new BusStepsAdapter(this, gaodePaths,
					mRoutePlanModels, curIndex, startPoint, endPoint,startLatLonPoint,endLatLonPoint);
			planDetailListview.setAdapter(stepsAdapter);
		} else {
			stepsAdapter.switchPlan(curIndex);
		}
	}

	/**
	 * drawer动画切换
	 */
	private void drawAnimateToggle() {
		if (drawer != null) {
			if (drawer.isOpened()) {
				drawer.animateClose();
			} else {
				drawer.animateOpen();
			}
		}
	}

	/**
	 * 更新选中站点显示信息
	 * 
	 * @param busGps
	 *            公交数据
	 */
	private void showSelectedStationInfoView(int positon,
			List<BusPosModel> busGps) {
		// Every bus whose road id matches the page's first-step road id rewrites the same
		// TextView, so the last match in the list decides the text.
		for (int i = 0; i < busGps.size(); i++) {
			BusPosModel busPos = busGps.get(i);
			if ((busPos.getRoadId() + "").equals(queryRoadIdMap.get(positon
					+ ""))) {
				if (otherInfoMap != null) {
					TextView otherInfo = otherInfoMap
							.get(String.valueOf(positon));
					CharSequence stepInfo = ZXBusGpsUtil
							.getSelectedStationInfo(
									busPos,
									mRoutePlanModels.get(positon)
											.getStartStationModel()
											.getStationName(), 1);
					otherInfo.setText(stepInfo);
				}
			}
		}
	}

	/**
	 * EventBus注解订阅公交车返回数据
	 */
	public void onEventMainThread(ZXBusGetBusPosEvent event) {
		// Called by EventBus on the main thread only while this activity is registered, between
		// onStart and onStop.
		Log.e("zxbuslog", "查询公交车返回");
		if (event == null) {
			return;
		}
		List<BusPosModel> posModels = event.getBusPosModels();
		// Needs status 0 and a non-empty list; any other reply leaves the screen as it was.
		if (event.status == 0 && posModels != null && !posModels.isEmpty()) {
			showSelectedStationInfoView(curIndex, posModels);
			drawBusManager.DrawBusGPSInfoes(event.getBusPosModels());
		}
	}

	/**
	 * 生成并绘制步行指引和等候信息
	 */
	public void onEventMainThread(ZXBusCreateWalkEvent event) {
		// Results for a page other than the one shown are dropped, so a late reply for a page the
		// user has left draws nothing.
		if (event == null || event.getCurIndex() != curIndex) {
			return;
		}
		if (mRoutePlanModels != null) {
			if (queryBusGpsHandler == null) {
				queryBusGpsHandler = new ZXBusPlanQueryBusGpsHandler(
						(mRoutePlanModels));
			}
			if (routePlanOverlay == null) {
				routePlanOverlay = new ZXBusRoutePlanOverlay(this, aMap,
						startLatLonPoint, endLatLonPoint, startPoint, endPoint);
			}
			routePlanOverlay.drawWalkView(mRoutePlanModels.get(event
					.getCurIndex()));
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.transfer_plan_detailpage:
			break;
		default:
			break;
		}
	}

	@Override
	public void onScrollEnded() {

	}

	@Override
	public void onScrollStarted() {
		// Any drag of the drawer switches the handle and every stored page indicator to their
		// open-state icons.
		updateView(R.drawable.common_drawer_close,
				R.drawable.station_selected_icon);
	}

	@Override
	public void onAnimatingFinish() {
		// The icons revert only when the animation ends with the drawer closed; after an open they
		// keep the state set in onScrollStarted.
		if (!drawer.isOpened()) {
			updateView(R.drawable.common_drawer_open,
					R.drawable.station_selected_icon_down);
		}
	}

	@Override
	public void onFragmentCreateView(View view, ImageView indicator,
			TextView otherInfo, int position) {
		// A page built while the drawer is open gets the open-state icon at once, so it matches
		// the pages already shown.
		if (drawer != null && drawer.isOpened()) {
			indicator.setBackgroundResource(R.drawable.station_selected_icon);
		}
		// Rebuilding a page's view replaces the views stored for that position.
		planIndicatorMap.put(position + "", indicator);
		otherInfoMap.put(position + "", otherInfo);
		view.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				drawAnimateToggle();
			}
		});
	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}

	@Override
	public void onPageScrolled(int position, float positionOffset,
			int positionOffsetPixels) {

	}

	@Override
	public void onPageSelected(int position) {
		// Set before drawing so that switchPlan and the incoming events use the new page.
		curIndex = position;
		showBusRoutePlan(position);
	}

	@Override
	public void onMapLoaded() {
		super.onMapLoaded();
		// Attached here rather than in initView so page changes only draw once the map is ready.
		if (planIndicator != null) {
			planIndicator.setOnPageChangeListener(this);
		}
		showBusRoutePlan(curIndex);
	}

	@Override
	public boolean onMarkerClick(Marker marker) {
		marker.showInfoWindow();
		return super.onMarkerClick(marker);
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Registering here and unregistering in onStop limits bus events to the visible activity,
		// and the query restarts for the current page if it was stopped.
		EventBus.getDefault().register(this);
		if (queryBusGpsHandler != null && !queryBusGpsHandler.isRuning()) {
			queryBusGpsHandler.startQuery(String.valueOf(curIndex), true);
		}

	}

	@Override
	protected void onStop() {
		super.onStop();
		EventBus.getDefault().unregister(this);
		// Stops the periodic query while the activity is hidden; onStart resumes it.
		if (queryBusGpsHandler != null && queryBusGpsHandler.isRuning()) {
			queryBusGpsHandler.stopQuery();
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (routePlanOverlay != null) {
			// Removes the folk-plan overlay and the handler's cached bus data when the activity
			// ends.
			routePlanOverlay.remove();
		}
		// 销毁公交车查询数据缓存
		if (queryBusGpsHandler != null) {
			queryBusGpsHandler.removeCache();
		}
	}

	@Override
	public void onGroupExpand(int groupPosition) {
		ZXBusStepModel model = stepsAdapter.getStepModels().get(groupPosition);
		// Expanding a walking step opens navigation between that step's start and end points;
		// other step types only expand.
		if (model.getZxStepType() == ZXBusStepType.WALK) {
			ZXBusNaviActivity.gotoNaviActivity(this,
					model.getStartLatLonPoint(), model.getEndLatLonPoint());
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Every touch goes through the base activity's onDispatchTouchEvent, and its result is
		// returned unchanged.
		return onDispatchTouchEvent(ev);
	}
}
