/*
 * Lets the user choose a start and an end point for a bus transfer search, runs that search and
 * shows either past searches or the resulting plans in a ViewSwitcher, with the records as child 0
 * and the plans as child 1. Points arrive from launch extras, from the map picker started for a
 * result, from a tapped record, or from a POI suggestion list that typing fills in.
 * onSearchRoutePlan sends the query either to ZXBusAPI on the web thread or to AMap RouteSearch.
 * The replies come back through onEventMainThread(ZXBusRouteResultEvent) or onBusRouteSearched,
 * which refill the shared objects list behind busRouteAdapter and save the route to the FinalDb
 * record table. EventBus is registered only between onStart and onStop, and the isSearchAddress
 * flag decides whether a text edit starts a POI search.
 */
package com.raltalix.cct.bus.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.route.BusPath;
import com.amap.api.services.route.BusRouteResult;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.RideRouteResult;
import com.amap.api.services.route.RouteSearch;
import com.amap.api.services.route.WalkRouteResult;
import com.raltalix.cct.R;
import com.raltalix.cct.base.app.TccBaseActivity;
import com.raltalix.cct.base.data.ZXBusAfinalDbUtil;
import com.raltalix.cct.base.data.ZXBusPreferences;
import com.raltalix.cct.base.entity.ZXBusGetBusPosEvent;
import com.raltalix.cct.base.entity.ZXBusPoiEvent;
import com.raltalix.cct.base.entity.ZXBusRouteResultEvent;
import com.raltalix.cct.base.http.ZXBusAPI;
import com.raltalix.cct.base.manager.TccActivityManager;
import com.raltalix.cct.base.thread.Dispatcher;
import com.raltalix.cct.base.utils.ZXBusToastUtil;
import com.raltalix.cct.bus.adapter.BusRouteAdapter;
import com.raltalix.cct.bus.adapter.BusRouteRecordAdapter;
import com.raltalix.cct.bus.adapter.ZXBusSearchInfoAdapter;
import com.raltalix.cct.bus.custonview.LimitOnClickListener;
import com.raltalix.cct.bus.custonview.MyLocationReplace;
import com.raltalix.cct.bus.custonview.ZXBusLoadDialog;
import com.raltalix.cct.bus.entity.BusPosModel;
import com.raltalix.cct.bus.entity.BusRoutePlanModel;
import com.raltalix.cct.bus.entity.BusRoutePlanStepModel;
import com.raltalix.cct.bus.entity.ZXBusCityModel;
import com.raltalix.cct.bus.entity.ZXBusRecordModel;
import com.raltalix.cct.bus.entity.ZXBusRouteModel;
import com.raltalix.cct.bus.manger.CitiesAndRoadManger;
import com.raltalix.cct.bus.quergps.ZXBusPlanQueryBusGpsHandler;
import com.raltalix.cct.bus.user.manager.MasterManager;
import com.raltalix.cct.bus.utils.ZXBusLog;
import com.raltalix.cct.bus.utils.ZXBusPoiSearchUtil;
import com.raltalix.cct.bus.utils.ZXBusUtil;
import com.raltalix.cct.bus.utils.ZXTextUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalDb;

/**
 * Serves as the TextWatcher, focus listener and click listener for both position fields and their
 * delete icons, and as the AMap route listener; of the four route callbacks, only the bus one does
 * any work.
 */
public class ZXBusRouteSearchActivity extends TccBaseActivity implements
        TextWatcher, View.OnTouchListener, View.OnFocusChangeListener, View.OnClickListener,
        RouteSearch.OnRouteSearchListener {

    /**
     * These request codes double as the setPosiInfo type in onActivityResult, so 1 sets the start
     * point and 2 sets the end point.
     */
    private static final int REQUESTCODE_LOCATION_START = 1;
    private static final int REQUESTCODE_LOCATION_END = 2;

    private EditText mStartPosiView;// 起始地点
    private EditText mEndPosiView;// 终点地点
    private ImageView startImageView;
    private ImageView endImageView;
    private ImageView startDeleteImg;
    private ImageView endDeleteImg;

    private ListView planListView;
    private View planView;
    private View recordView;
    private ListView mRecordListView;

    private RouteSearch mRouteSearch;
    /**
     * onCreate replaces these defaults with the selected city. Tapping a record overwrites mCity
     * and mCityId but not mCityCode, which is used only to filter POI results by its first four
     * characters.
     */
    private String mCity = "凯里市";// 城市
    private int mCityId = 0;// 城市
    private String mCityCode = "";// 城市
    private LatLonPoint mStartLatLng;
    private LatLonPoint mEndLatLng;

    private CitiesAndRoadManger citiesAndRoadManager;
    private FinalDb mFinalDb;
    private ViewSwitcher routeVs;// 切换器
    /**
     * actType is 1 only when initData received an end point. In that mode the top-bar back button
     * on the plan view leaves the activity instead of returning to the records.
     */
    private int actType;// 1:启动时已传入终点
    /**
     * Holds the saved routes, newest first. onTextChanged also reads it to skip the POI search
     * when the typed text equals a saved start or end.
     */
    private List<ZXBusRouteModel> mRouteInfoList;
    private BusRouteRecordAdapter mBusRouteAdapter;
    private View mFooterView;
    /**
     * Backs busRouteAdapter and holds either BusPath items from AMap or BusRoutePlanModel items
     * from ZXBusAPI. It never holds both kinds, because every refill clears it first.
     */
    private List<Object> objects = new ArrayList<Object>();
    private BusRouteAdapter busRouteAdapter;
    /**
     * Holds the last AMap result, which is passed whole to the detail screen together with the
     * index of the tapped row.
     */
    private BusRouteResult gaodeBusRouteResult;
    /**
     * Set by onTouch and by the POI reply, which uses whichever field has focus. The suggestion
     * click reads it to decide whether to set the start or the end point.
     */
    private View curEditeText;// 当前正在输入的EditText
    private int curVieType;// currentViewType 0路线查询记录;1换乘方案查询结果
    private CharSequence myCharSequence;// 我的位置文字
    /**
     * onTextChanged turns this back on after each edit it handles, and onFocusChange turns it on
     * for any focus change.
     */
    private boolean isSearchAddress = true;// 输入变化时是否查询地址
    /**
     * Holds the launch start point. While it is non-null, a "my location" entry heads every
     * suggestion list.
     */
    private LatLonPoint myLatLonPoint;
    private String myLocation;

    private ZXBusLoadDialog mdialog;
    private ZXBusPreferences preferences;
    private RelativeLayout searchInfoView;
    /**
     * Created by the first POI reply. searchInfoAdapter is built over this same instance, so the
     * list is cleared and refilled, never replaced.
     */
    private List<Object> searchInfoList;
    private PoiResult mPoiResult;
    private ZXBusSearchInfoAdapter searchInfoAdapter;

    /**
     * Holds the last non-empty ZXBusAPI reply, which queryBusPosInfo and the detail screen both
     * use.
     */
    private ZXBusRouteResultEvent zxBusRouteResult;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setBaseContentView(R.layout.activity_zxbus_route);
        // isRunning is static, so other classes can read it without an instance.
        isRunning = true;
        this.setTitle("换乘");
        // City name, ID and area code all come from the manager's selected city, which must
        // already be set when this activity is created.
        citiesAndRoadManager = CitiesAndRoadManger.getInstance();
        mCity = citiesAndRoadManager.mSelectedCityModel.getCityName();
        mCityId = citiesAndRoadManager.mSelectedCityModel.getCityId();
        mCityCode = citiesAndRoadManager.mSelectedCityModel.getAdCode();

        myLocation = getResources().getString(R.string.my_location);
        mFinalDb = ZXBusAfinalDbUtil.getInstance().getFinalDb();
        preferences = ZXBusPreferences.getMyPreferences();
        // The preferences must be initialised before initDialog reads the window width from them.
        preferences.init(this);
        // Order matters: initView creates the fields and busRouteAdapter that initData writes to
        // and searches with. initDialog precedes initData so a search started from the launch
        // extras can show the loading dialog.
        initView();
        initDialog();
        initData();
        // Always starts on the record list, even if initData has already started a search; the
        // reply handler switches to the plan view later.
        updateView(0);
        // From here on, typing into either field can start a POI search.
        isSearchAddress = true;
    }

    /**
     * Builds the history list with a footer holding the clear button, and loads the saved routes
     * from the database.
     */
    private void initRouteRecordListView() {
        mRecordListView = (ListView) recordView
                .findViewById(R.id.record_route_listview);
        super.mParentFinishLayout.addTouchView(mRecordListView);
        TextView emptyView = (TextView) findViewById(R.id.record_empty_text);
        mRecordListView.setEmptyView(emptyView);
        // The footer is inflated against the list so it gets layout params, but it is not attached
        // here; addFooterView attaches it.
        mFooterView = getLayoutInflater().inflate(R.layout.record_clear_layout,
                mRecordListView, false);
        mFooterView.findViewById(R.id.division_view).setVisibility(View.GONE);
        mRecordListView.addFooterView(mFooterView, null, true);
        mRouteInfoList = new ArrayList<ZXBusRouteModel>();
        // Each row is inserted at index 0, so the list comes out in the reverse of findAll's
        // order; addRouteRecord also puts new routes at the top.
        List<ZXBusRouteModel> mList = mFinalDb.findAll(ZXBusRouteModel.class);
        if (mList != null && mList.size() > 0) {
            for (ZXBusRouteModel zxBusRouteModel : mList) {
                mRouteInfoList.add(0, zxBusRouteModel);
            }
        }
        if (mRouteInfoList == null)
            mRouteInfoList = new ArrayList<ZXBusRouteModel>();
        mBusRouteAdapter = new BusRouteRecordAdapter(this,
                R.layout.bus_route_record_item, mRouteInfoList);
        mRecordListView.setAdapter(mBusRouteAdapter);
        // The clear footer stays hidden while there is nothing to clear. addRouteRecord shows it
        // again.
        if (mRouteInfoList.isEmpty()) {
            mFooterView.setVisibility(View.GONE);
        }
        mRecordListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            /**
             * 路线查询记录列表点击事件
             */
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // The list has no header, so position indexes mRouteInfoList directly, and the
                // position equal to its size is the footer row, which this ignores.
                if (position < 0 || position >= mRouteInfoList.size()) {
                    return;
                }
                ZXBusRouteModel zxBusRouteModel = mRouteInfoList.get(position);
                // Restores both points, both texts and the city from the record, then searches.
                // The setText calls pass through onTextChanged, where text equal to a saved start
                // or end does not start a POI search.
                mStartLatLng = new LatLonPoint(zxBusRouteModel
                        .getStartLatitude(), zxBusRouteModel
                        .getStartLongtitude());
                mEndLatLng = new LatLonPoint(zxBusRouteModel.getEndLatitude(),
                        zxBusRouteModel.getEndLongtitude());
                mStartPosiView.setText(zxBusRouteModel.getRouteStart());
                mEndPosiView.setText(zxBusRouteModel.getRouteEnd());
                mCityId = zxBusRouteModel.getCityId();
                mCity = zxBusRouteModel.getCityName();
                onSearchRoutePlan();

            }
        });
        Button clearRecord = (Button) mFooterView
                .findViewById(R.id.clear_record);
        clearRecord.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                clearAllRouteRecord();
            }
        });
    }

    private void initView() {
        routeVs = (ViewSwitcher) findViewById(R.id.route_content_switcher);
        // The record layout is added first and the plan layout second, matching child indexes 0
        // and 1 in updateView.
        recordView = LayoutInflater.from(this).inflate(
                R.layout.route_record_layout, null);
        planView = LayoutInflater.from(this).inflate(
                R.layout.route_plan_layout, null);
        routeVs.addView(recordView);
        routeVs.addView(planView);

        planView = LayoutInflater.from(this).inflate(
                R.layout.route_record_layout, null);

        mStartPosiView = (EditText) findViewById(R.id.myPosition);
        mEndPosiView = (EditText) findViewById(R.id.targetPosi);

        mStartPosiView.addTextChangedListener(this);
        mEndPosiView.addTextChangedListener(this);

        mEndPosiView.requestFocus();
        // Turns POI lookup off for the rest of setup, so the setText calls in initData do not open
        // suggestions; onCreate turns it back on afterwards.
        if (this.isSearchAddress) {
            this.isSearchAddress = false;
        }

        mStartPosiView.setOnFocusChangeListener(this);
        mEndPosiView.setOnFocusChangeListener(this);

        startImageView = (ImageView) findViewById(R.id.startImg);
        endImageView = (ImageView) findViewById(R.id.end_img);

        startDeleteImg = (ImageView) findViewById(R.id.start_search_delete);
        startDeleteImg.setOnClickListener(this);
        endDeleteImg = (ImageView) findViewById(R.id.end_search_delete);
        endDeleteImg.setOnClickListener(this);

        // The route search reports back through this activity's onBusRouteSearched.
        mRouteSearch = new RouteSearch(this);
        mRouteSearch.setRouteSearchListener(this);
        searchInfoView = (RelativeLayout) findViewById(R.id.search_info_layout);

        // initRouteRecordListView needs mFinalDb and initPlanListview needs citiesAndRoadManager,
        // and onCreate sets both before calling initView.
        initRouteRecordListView();
        initPlanListview();
        // Both map-picker rows share locationClick, which passes the clicked view to
        // OnClickLocation.
        findViewById(R.id.transfer_location_start_layout).setOnClickListener(
                locationClick);
        findViewById(R.id.transfer_location_end_layout).setOnClickListener(
                locationClick);
    }

    /**
     * 文本框取值 避免使用setText()而丢失光标
     *
     * @param editText
     */
    protected void restoreText(EditText editText) {
        // setText moves the cursor to the start, so it is put back at the end; a failing
        // setSelection is only logged.
        String sstext = editText.getText().toString();
        editText.setText(sstext);
        try {
            editText.setSelection(sstext.length());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The actual work of each click is done in OnClickLocation.
     */
    LimitOnClickListener locationClick = new LimitOnClickListener(1000) {

        @Override
        public void click(View v) {
            OnClickLocation(v);
        }
    };

    /**
     * Hides the suggestions and delete icons, then opens the map picker. selectedType and the
     * request code both mark which end is being chosen, and onActivityResult later applies the
     * picked point by request code.
     */
    protected void OnClickLocation(View v) {
        int id = v.getId();
        Intent intent;
        switch (id) {
            case R.id.transfer_location_start_layout:
                resetSearchInfo();
                setAllDeleteImgGone();
                intent = new Intent(ZXBusRouteSearchActivity.this,
                        ZXBusMapSelectedPointActivity.class);
                intent.putExtra("selectedType", 1);
                startActivityForResult(intent, REQUESTCODE_LOCATION_START);
                break;
            case R.id.transfer_location_end_layout:
                resetSearchInfo();
                setAllDeleteImgGone();
                intent = new Intent(ZXBusRouteSearchActivity.this,
                        ZXBusMapSelectedPointActivity.class);
                intent.putExtra("selectedType", 2);
                startActivityForResult(intent, REQUESTCODE_LOCATION_END);
                break;
            default:
                break;
        }
    }

    /**
     * 设置尾部省略号
     *
     * @param editText
     */
    protected void setTextEllipsize(EditText editText, String text) {
        // 让其支持尾部用省略号显示
        TextPaint paint = editText.getPaint();
        // The paint is given the field's text size so that ellipsize measures the text as the
        // field draws it, against the field's current width.
        paint.setTextSize(editText.getTextSize());
        editText.setText(TextUtils.ellipsize(text, paint, editText.getWidth(),
                TextUtils.TruncateAt.END, true, null));
    }

    private void initPlanListview() {
        planListView = (ListView) findViewById(R.id.transfer_plan_listview);
        super.mParentFinishLayout.addTouchView(planListView);
        TextView emptyView = (TextView) findViewById(R.id.plan_empty_text);
        planListView.setEmptyView(emptyView);
        // The adapter shares the objects list, so later code only changes objects and calls
        // notifyDataSetChanged. The selected city's open flag is read once, here.
        busRouteAdapter = new BusRouteAdapter(ZXBusRouteSearchActivity.this,
                objects, citiesAndRoadManager.mSelectedCityModel.getIsOpen());
        planListView.setAdapter(busRouteAdapter);
        planListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            /**
             * 公交方案详情
             */
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // With no header in this list, position indexes objects directly.
                gotoMapActivity(position);
            }
        });
    }

    private void initData() {
        myCharSequence = ZXTextUtils
                .setKeywordsStyle(
                        myLocation,
                        getResources().getColor(
                                R.color.text_color_lanse_3e9ffe));
        Intent intent = getIntent();
        // The launch start point is also kept as myLatLonPoint, which enables the "my location"
        // suggestion.
        mStartLatLng = (LatLonPoint) intent.getParcelableExtra("startPoint");
        myLatLonPoint = mStartLatLng;
        mEndLatLng = (LatLonPoint) intent.getParcelableExtra("endPoint");
        String address = intent.getStringExtra("address");
        // With an end point, the address fills the end field, a search runs at once if a start
        // point also came in, and actType marks the end-fixed mode. With only a start point, the
        // address fills the start field.
        if (mEndLatLng != null) {
            if (address != null && "" != address) {
                mEndPosiView.setText(address);
            }
            if (mStartLatLng != null)
                onSearchRoutePlan();
            actType = 1;
        } else if (mStartLatLng != null) {
            if (address != null && "" != address) {
                mStartPosiView.setText(address);
            }
        }
        // Updates the marker icons and my-location styling for whatever the fields now hold.
        setIndicateImg();
    }

    /**
     * 更新UI界面
     *
     * @param curType 0路线查询记录;1换乘方案查询结果
     */
    private void updateView(int curType) {
        // curVieType is always recorded, and the back handlers read it. The title changes only
        // when the switcher actually changes child.
        curVieType = curType;
        if (curType == 0) {
            if (routeVs.getDisplayedChild() != 0) {
                routeVs.setDisplayedChild(0);
                this.setTitle("换乘");
            }
        } else {
            if (routeVs.getDisplayedChild() != 1) {
                routeVs.setDisplayedChild(1);
                this.setTitle("换乘方案");
            }
        }
    }

    /**
     * Refills objects from one source only: the AMap paths if there are any, otherwise the
     * ZXBusAPI plans. The ZXBusAPI reply handler passes (null, plans), and onBusRouteSearched
     * passes (paths, null).
     */
    private void integratedPlanData(List<BusPath> pathList,
                                    List<BusRoutePlanModel> zxBusRoutePlanList) {
        objects.clear();
        if (pathList == null || pathList.isEmpty()) {
            if (zxBusRoutePlanList != null && !zxBusRoutePlanList.isEmpty()) {
                for (BusRoutePlanModel zxBusRoutePlan : zxBusRoutePlanList) {
                    objects.add(zxBusRoutePlan);
                }
                // Live bus positions are requested only for ZXBusAPI plans. This reads the
                // zxBusRouteResult field, so the caller must store the reply before calling here.
                queryBusPosInfo(zxBusRouteResult);
            }
        } else {
            for (BusPath busPath : pathList) {
                objects.add(busPath);
            }
        }
    }

    /**
     * The detail screen receives the whole result that produced the tapped row, plus the row
     * index. That index matches because objects was filled from the same result in the same order.
     */
    private void gotoMapActivity(int position) {
        Intent intent = new Intent(this, com.raltalix.cct.bus.activity.ZXBusRoutePlanDetailActivity.class);
        Object o = objects.get(position);
        if (o instanceof BusPath) {
            intent.putExtra("BusRouteResult", gaodeBusRouteResult);
        } else if (o instanceof BusRoutePlanModel) {
            intent.putExtra("BusRoutePlan", zxBusRouteResult);
        }
        intent.putExtra("position", position);
        intent.putExtra("RouteStart", mStartPosiView.getText().toString());
        intent.putExtra("RouteEnd", mEndPosiView.getText().toString());
        intent.putExtra("startPoint", mStartLatLng);
        intent.putExtra("endPoint", mEndLatLng);
        startActivity(intent);
    }

    /**
     * 获得公交位置信息
     */
    private void queryBusPosInfo(ZXBusRouteResultEvent zxbusRoutePlan) {
        // Returns early on a null reply or an empty plan list; otherwise it queries bus positions
        // for all plans in one call.
        if (zxbusRoutePlan == null) {
            return;
        }
        List<BusRoutePlanModel> zxBusRoutePlanList = zxbusRoutePlan
                .getBusRoutePlans();
        if (zxBusRoutePlanList == null || zxBusRoutePlanList.isEmpty()) {
            return;
        }
        new ZXBusPlanQueryBusGpsHandler(zxBusRoutePlanList, false)
                .startQuery("plan", false);

    }

    /**
     * Uses only status 0 with a non-empty position list. The wait comes from seconds when that is
     * positive, otherwise from time, and is_seconds records which one was used. For example,
     * seconds 90 gives 90 and 1, while seconds 0 with time 3 gives 3 and 0.
     */
    public void onEventMainThread(ZXBusGetBusPosEvent event) {
        if (event == null) {
            return;
        }
        if (event.status == 0) {
            if (event.getBusPosModels() == null
                    || event.getBusPosModels().size() <= 0) {
                return;
            }
            for (int i = 0; i < event.getBusPosModels().size(); i++) {
                BusPosModel busPosModel = event.getBusPosModels().get(i);
                if (busPosModel == null) {
                    continue;
                }
                int station_time = 0;
                int is_seconds = 0;
                if (busPosModel.getSeconds() > 0) {
                    station_time = busPosModel.getSeconds();
                    is_seconds = 1;
                } else {
                    station_time = busPosModel.getTime();
                    is_seconds = 0;
                }
                int stationNum = busPosModel.getsCount();
                // Every plan with a step on the same road gets this wait and stop count, so a
                // later position on the same road overwrites an earlier one. The inner break stops
                // only after the first matching step of a plan.
                for (int j = 0; j < objects.size(); j++) {
                    Object o = objects.get(j);
                    if (o instanceof BusRoutePlanModel) {
                        BusRoutePlanModel zxBusRoutePlan = (BusRoutePlanModel) o;
                        List<BusRoutePlanStepModel> routePlanStepModels = zxBusRoutePlan
                                .getRoutePlanStepModels();
                        for (BusRoutePlanStepModel zxBusRoutePlanStepModel : routePlanStepModels) {
                            if (zxBusRoutePlanStepModel != null
                                    && zxBusRoutePlanStepModel.getRoadId() == busPosModel
                                    .getRoadId()) {
                                zxBusRoutePlan.setStationTime(station_time);
                                zxBusRoutePlan.setIsSeconds(is_seconds);
                                zxBusRoutePlan.setStationNum(stationNum);
                                break;
                            }
                        }
                    }
                }
                // The adapter is refreshed once after each position has been applied.
                if (busRouteAdapter != null) {
                    busRouteAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    /**
     * Skips null and any route whose start and end texts match an existing record. A new route
     * goes to the top of the list and into the database, and the clear footer becomes visible
     * again.
     */
    private void addRouteRecord(ZXBusRouteModel zxBusRouteModel) {
        if (zxBusRouteModel == null || isRouteInfoInRecord(zxBusRouteModel))
            return;
        mRouteInfoList.add(0, zxBusRouteModel);
        mBusRouteAdapter.notifyDataSetChanged();
        mFinalDb.save(zxBusRouteModel);
        if (!mRouteInfoList.isEmpty()) {
            mFooterView.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Clears the list in memory, the view and the database table together, so they stay in step.
     */
    private void clearAllRouteRecord() {
        mRouteInfoList.clear();
        mBusRouteAdapter.notifyDataSetChanged();
        mFooterView.setVisibility(View.GONE);
        mFinalDb.deleteAll(ZXBusRouteModel.class);
    }

    /**
     * 判断路线是否在历史记录中
     *
     * @param zxBusRouteModel
     * @return true 表示存在; false表示不存在
     */
    private Boolean isRouteInfoInRecord(ZXBusRouteModel zxBusRouteModel) {
        // Compares only the displayed start and end texts, not coordinates or city. Two searches
        // both shown as "A" to "B" therefore count as the same record.
        Boolean resault = false;
        if (mRouteInfoList != null && mRouteInfoList.size() > 0) {
            for (ZXBusRouteModel zxBusRouteModel2 : mRouteInfoList) {
                if (zxBusRouteModel.getRouteStart().equals(
                        zxBusRouteModel2.getRouteStart())
                        && zxBusRouteModel.getRouteEnd().equals(
                                zxBusRouteModel2.getRouteEnd())) {
                    resault = true;
                    break;
                }
            }
        }
        return resault;
    }

    /**
     * Needs both points. The shown plans are cleared first, so the list is empty while the query
     * runs and stays empty if it fails.
     */
    public void onSearchRoutePlan() {
        if (mStartLatLng == null || mEndLatLng == null)
            return;
        objects.clear();
        busRouteAdapter.notifyDataSetChanged();
        // A city whose open flag is nonzero is routed through ZXBusAPI, using that city's ID; the
        // reply arrives as ZXBusRouteResultEvent. Any other city, including one missing
        // from the database, is routed through AMap RouteSearch by city name; the reply arrives in
        // onBusRouteSearched.
        ZXBusCityModel cityModel = ZXBusAfinalDbUtil
                .findCityModelByCityId(mCityId);
        if (cityModel != null && cityModel.getIsOpen() != 0) {
            int cityId = mCityId;
            Log.e("cityId", "" + cityId);
            queryBusRoutePlan(mStartLatLng, mEndLatLng, cityId);
        } else
            searchBusRoute(mStartLatLng, mEndLatLng);
    }

    @Override
    public void onTopBarBtnClick(View v) {
        // Back from the plan view returns to the records, except in actType 1, where the base
        // class handles it.
        if (v.getId() == R.id.common_topbar_back_layout && curVieType == 1) {
            if (actType != 1) {
                updateView(0);
            } else {
                super.onTopBarBtnClick(v);
            }
        } else {
            super.onTopBarBtnClick(v);
        }
    }

    /**
     * Handles the layout's back, search, swap and map-picker buttons. The picker cases repeat
     * OnClickLocation, but this path does not go through locationClick.
     */
    public void onBtnClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                TccActivityManager.getInstance().popOneActivity(this);
                break;
            case R.id.search: // 搜索
                if (mStartLatLng != null && mEndLatLng != null)
                    onSearchRoutePlan();
                else {
                    ZXBusToastUtil.show(this, "起点和终点不能空");
                }
                break;
            case R.id.swapBtn: // 起点终点颠倒
                swapStartAndEndPoint();
                break;
            case R.id.transfer_location_start_layout:
                resetSearchInfo();
                setAllDeleteImgGone();
                Intent locSelect = new Intent(ZXBusRouteSearchActivity.this,
                        ZXBusMapSelectedPointActivity.class);
                locSelect.putExtra("selectedType", 1);
                startActivityForResult(locSelect, REQUESTCODE_LOCATION_START);
                break;
            case R.id.transfer_location_end_layout:
                resetSearchInfo();
                setAllDeleteImgGone();
                Intent locSelect1 = new Intent(ZXBusRouteSearchActivity.this,
                        ZXBusMapSelectedPointActivity.class);
                locSelect1.putExtra("selectedType", 2);
                startActivityForResult(locSelect1, REQUESTCODE_LOCATION_END);
                break;
            default:
                break;
        }
    }

    private void swapStartAndEndPoint() {
        // POI lookup is off during the swap, so the two setText calls do not open suggestions. The
        // search reruns only if both texts were non-empty, and lookup is turned back on at the
        // end.
        this.isSearchAddress = false;
        LatLonPoint latlonPoint = this.mStartLatLng;
        this.mStartLatLng = this.mEndLatLng;
        this.mEndLatLng = latlonPoint;
        String startStr = mStartPosiView.getText().toString();
        String endStr = mEndPosiView.getText().toString();
        if (startStr == null) {
            startStr = "";
        }
        if (endStr == null) {
            endStr = "";
        }
        mStartPosiView.setText(endStr);
        mEndPosiView.setText(startStr);

        // The my-location styling has to move with the text, so it is reapplied after the swap.
        setIndicateImg();
        if (!ZXBusUtil.isEmptyOrNullString(startStr)
                && !ZXBusUtil.isEmptyOrNullString(endStr)) {
            onSearchRoutePlan();
        }
        this.isSearchAddress = true;
    }

    /**
     * Shows the loading dialog and reads the user ID on the calling thread, then makes the
     * ZXBusAPI call on the web thread. The ZXBusRouteResultEvent handler dismisses the dialog.
     */
    private void queryBusRoutePlan(final LatLonPoint start,
                                   final LatLonPoint end, final int cityId) {
        if (start == null || end == null)
            return;
        startDialog();
        final String userId;
        userId = MasterManager.getUserId();
        Dispatcher.runOnWebThread(new Runnable() {
            @Override
            public void run() {
                ZXBusAPI.quaryBusRoutePlan(start, end, cityId, 0, userId);
            }
        });

    }

    /**
     * 开始搜索公交路径规划方案
     */
    private void searchBusRoute(LatLonPoint start, LatLonPoint end) {
        if (start == null || end == null) {
            return;
        }
        startDialog();
        // calculateBusRouteAsyn returns at once. The result, and the dismissal of the dialog,
        // arrive in onBusRouteSearched. The city is sent by name, mCity.
        RouteSearch.FromAndTo fromAndTo = new RouteSearch.FromAndTo(start, end);
        RouteSearch.BusRouteQuery query = new RouteSearch.BusRouteQuery(
                fromAndTo, RouteSearch.BusDefault, mCity/* 城市 */, 0);
        if (mRouteSearch != null)
            mRouteSearch.calculateBusRouteAsyn(query);// 异步路径规划公交模式查询
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Remembers the pressed view as the current field and returns true for every event, so the
        // touch is consumed.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            curEditeText = v;
            switch (v.getId()) {
                case R.id.myPosition:
                    break;
                case R.id.targetPosi:
                    break;
                default:
                    break;
            }
        }
        return true;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        return onDispatchTouchEvent(event);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Unlike the top-bar back, this returns to the record list whatever actType is.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN
                && curVieType == 1) {
            updateView(0);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Texts come from the fields and coordinates from the arguments. Nothing is saved when
     * cityName is empty.
     */
    private void addRouteResultToRecord(LatLonPoint start, LatLonPoint end,
                                        int cityId, String cityName) {
        ZXBusRouteModel zxBusRouteModel = new ZXBusRouteModel();
        zxBusRouteModel.setRouteStart(mStartPosiView.getText().toString());
        zxBusRouteModel.setRouteEnd(mEndPosiView.getText().toString());
        zxBusRouteModel.setStartLatitude(start.getLatitude());
        zxBusRouteModel.setStartLongtitude(start.getLongitude());
        zxBusRouteModel.setEndLatitude(end.getLatitude());
        zxBusRouteModel.setEndLongtitude(end.getLongitude());
        zxBusRouteModel.setCityId(cityId);
        if (!ZXBusUtil.isEmptyOrNullString(cityName)) {
            zxBusRouteModel.setCityName(cityName);
            addRouteRecord(zxBusRouteModel);
        }
    }

    /**
     * @param type     1、3起点；2、4终点
     * @param latLonPoint
     * @param posInfor
     */
    private void setPosiInfo(int type, final LatLonPoint latLonPoint,
                             String posInfor) {
        // A missing address or point changes nothing. Types 1 and 3 set the start and types 2 and
        // 4 set the end. Any type then updates the icons, searches if both points are set, and
        // clears the suggestions.
        if (TextUtils.isEmpty(posInfor) || latLonPoint == null) {
            return;
        }
        switch (type) {
            case REQUESTCODE_LOCATION_START:
            case 3:
                this.mStartLatLng = latLonPoint;
                mStartPosiView.setText(posInfor);
                mStartPosiView.setSelection(posInfor.length());
                break;
            case REQUESTCODE_LOCATION_END:
            case 4:
                this.mEndLatLng = latLonPoint;
                mEndPosiView.setText(posInfor);
                mEndPosiView.setSelection(posInfor.length());
                break;
            default:
                break;
        }
        setIndicateImg();
        onSearchRoutePlan();
        resetSearchInfo();
    }

    private void initDialog() {
        // Width is a third of the screen width, raised to 150dp when smaller, and height is a
        // third of the width with no such floor. For example, a 720px screen at density 2 gives
        // 240px, which is 120dp, so width becomes 300px while height stays 240px.
        int mWidth = preferences.getWindowWidth() / 3;
        if (ZXBusUtil.px2dip(ZXBusRouteSearchActivity.this, mWidth) < 150) {
            mWidth = ZXBusUtil.dip2px(ZXBusRouteSearchActivity.this, 150);
        }
        int mHeight = preferences.getWindowWidth() / 3;
        mdialog = new ZXBusLoadDialog(ZXBusRouteSearchActivity.this,
                R.style.mapTypeDialogStyle, R.layout.dialog_login_view, "加载中…");
        mdialog.initDialog(mWidth, mHeight);
        // Touching outside the dialog does not close it.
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
     * Apart from a null event, this always closes the dialog and shows the plan view, even on
     * failure or an empty result. In those cases the list shows its empty text, because
     * onSearchRoutePlan cleared objects.
     */
    public void onEventMainThread(ZXBusRouteResultEvent zxBusRouteResult) {
        dismissDialog();
        if (zxBusRouteResult == null) {
            return;
        }
        if (zxBusRouteResult.getStatus() == 0) {
            if (zxBusRouteResult.getBusRoutePlans() == null
                    || zxBusRouteResult.getBusRoutePlans().size() == 0) {
                ZXBusToastUtil.show(this, "没有查到相关的公交方案");
            } else {
                // Stored before integratedPlanData because queryBusPosInfo reads this field.
                this.zxBusRouteResult = zxBusRouteResult;
                integratedPlanData(null,
                        zxBusRouteResult.getBusRoutePlans());
                // The record uses the requested points, whereas the AMap path saves the positions
                // reported by AMap.
                addRouteResultToRecord(mStartLatLng, mEndLatLng, mCityId, mCity);
                busRouteAdapter.notifyDataSetChanged();
            }
        } else {
            ZXBusToastUtil.show(this, "请求失败");
        }
        updateView(1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only result codes 112 and 110 with data are used. requestCode is passed on as the
        // setPosiInfo type, which is why the picker is started with the REQUESTCODE constants.
        if (data != null && (resultCode == 112 || resultCode == 110)) {
            // POI lookup is off around setPosiInfo, so writing the picked address does not open
            // suggestions.
            this.isSearchAddress = false;
            String address = data.getStringExtra("address");
            LatLonPoint latlng = (LatLonPoint) data
                    .getParcelableExtra("latLonPoint");
            setPosiInfo(requestCode, latlng, address);
            this.isSearchAddress = true;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // All three onEventMainThread handlers receive events only while registered, that is, from
        // here until onStop.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Dismissed here so a pending query does not leave the dialog showing while the activity
        // is stopped.
        if (mdialog != null) {
            dismissDialog();
        }
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Acts only on non-empty text with lookup on. Text equal to a saved record's start or end
        // skips this one search. Lookup is switched back on at the end of the block; if it was
        // already off, it stays off until the caller restores it.
        if (s.length() > 0 && isSearchAddress) {
            for (int i = 0; i < mRouteInfoList.size(); i++) {
                if (mRouteInfoList.get(i).getRouteStart().equals("" + s) || mRouteInfoList.get(i).getRouteEnd().equals("" + s)) {
                    isSearchAddress = false;
                }
            }
            if (isSearchAddress) {
                ZXBusPoiSearchUtil.poiSearch(this, s.toString(),
                        CitiesAndRoadManger.getInstance().mSelectedCityModel
                                .getAdCode());
            }
            isSearchAddress = true;
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Emptying a field hides the suggestions. Every change rechecks the marker icon and the
        // my-location styling.
        if (s == null || ZXBusUtil.isEmptyOrNullString(s.toString())) {
            resetSearchInfo();
        }
        setIndicateImg();
    }

    private void setIndicateImg() {

        // When a field holds exactly the my-location text, its icon changes and the text is set
        // again as a span. The watcher is detached around that setText, because afterTextChanged
        // calls this method and would otherwise call it again.
        if (myLocation.equals(mStartPosiView.getText().toString())) {
            startImageView
                    .setImageResource(R.drawable.icon_transfer_my_location);
            String keyWord = mStartPosiView.getText().toString();
            ZXBusLog.d("", "  setIndicateImg  " + keyWord);
            SpannableString sb = new SpannableString(keyWord);
            int color = getResources().getColor(
                    R.color.text_color_lanse_3e9ffe);
            // The text equals myLocation here, so the span covers all of it.
            sb.setSpan(new MyLocationReplace(color), 0, myLocation.length(),
                    Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            mStartPosiView.removeTextChangedListener(this);
            mStartPosiView.setText(sb);
            mStartPosiView.setSelection(sb.length());
            mStartPosiView.addTextChangedListener(this);
        } else {
            startImageView.setImageResource(R.drawable.transfer_start_icon);
            mStartPosiView.setTextColor(getResources()
                    .getColor(R.color.black));
        }

        if (myLocation.equals(mEndPosiView.getText().toString())) {
            endImageView.setImageResource(R.drawable.icon_transfer_my_location);
            String keyWord = mEndPosiView.getText().toString();
            SpannableString sb = new SpannableString(keyWord);
            int color = getResources().getColor(
                    R.color.text_color_lanse_3e9ffe);
            sb.setSpan(new MyLocationReplace(color), 0, myLocation.length(),
                    Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            mEndPosiView.removeTextChangedListener(this);
            mEndPosiView.setText(sb);
            mEndPosiView.setSelection(sb.length());
            mEndPosiView.addTextChangedListener(this);
        } else {
            endImageView.setImageResource(R.drawable.transfer_end_icon);
            mEndPosiView.setTextColor(getResources().getColor(R.color.black));
        }
    }

    /**
     * 添加搜索地址提示列表
     */
    private void showSearchInfoView(View view) {
        // Hides the panel when there is no anchor or nothing to list. The list view is inflated
        // only on the first show; later calls only move it and refresh it.
        if (view == null || searchInfoList == null
                || searchInfoList.size() == 0) {
            searchInfoView.setVisibility(View.GONE);
            return;
        }
        searchInfoView.setVisibility(View.VISIBLE);
        setSearchViewLoaction(view);
        if (searchInfoView.getChildCount() == 0) {
            createSearchView();
        }
        searchInfoAdapter.notifyDataSetChanged();
    }

    private void setSearchViewLoaction(View view) {
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

        // The panel is placed just below the anchor field, with fixed 64px side margins.
        lp.topMargin = getMarginTop(view);
        lp.leftMargin = 64;
        lp.rightMargin = 64;
        searchInfoView.setLayoutParams(lp);
    }

    /**
     * 获取searchTip 离父view top margin
     */
    private int getMarginTop(View view) {
        // Places the panel one field height down for the start field and two for the end field.
        // For example, a height of 120 gives 120 or 240.
        return (view.getId() == mStartPosiView.getId()) ? view.getHeight() : view.getHeight() * 2;

    }

    private void createSearchView() {
        View searchView = LayoutInflater.from(this).inflate(
                R.layout.route_search_address_layout, null);
        ListView listView = (ListView) searchView
                .findViewById(R.id.route_search_address_listView);
        // The adapter is created once over searchInfoList, which is non-null here because
        // showSearchInfoView checked it.
        if (searchInfoAdapter == null) {
            searchInfoAdapter = new ZXBusSearchInfoAdapter(searchInfoList, this);
            searchInfoAdapter.setFlag(1);
        }
        listView.setAdapter(searchInfoAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // Lookup is off so that setPosiInfo's setText does not start another search. If
                // curEditeText is neither field, no point is set.
                isSearchAddress = false;
                searchInfoView.setVisibility(View.GONE);
                setAllDeleteImgGone();
                LatLonPoint latLonPoint = null;
                String address = "";
                // position indexes searchInfoList, whose item 0 is the "my location" entry when a
                // start point is known.
                Object o = searchInfoList.get(position);
                if (o instanceof PoiItem) {
                    PoiItem poiItem = (PoiItem) o;
                    latLonPoint = poiItem.getLatLonPoint();
                    address = poiItem.getTitle();
                } else if (o instanceof ZXBusRecordModel) {
                    ZXBusRecordModel model = (ZXBusRecordModel) o;
                    latLonPoint = new LatLonPoint(model.getLatitude(),
                            model.getLongitude());
                    address = model.getKeyword();
                }
                if (curEditeText == mStartPosiView) {
                    setPosiInfo(REQUESTCODE_LOCATION_START, latLonPoint, address);
                } else if (curEditeText == mEndPosiView) {
                    setPosiInfo(REQUESTCODE_LOCATION_END, latLonPoint, address);
                }
                isSearchAddress = true;
            }
        });
        searchInfoView.addView(searchView);
        Log.d("cx", "createSearchView--------");
    }

    private void resetSearchInfo() {
        // Clears the shared list in place so the adapter sees it empty, then hides the panel.
        if (searchInfoList != null) {
            searchInfoList.clear();
        }
        if (searchInfoAdapter != null) {
            searchInfoAdapter.notifyDataSetChanged();
        }
        searchInfoView.setVisibility(View.GONE);
        if (this.curEditeText == null) {
            return;
        }
    }

    public void onEventMainThread(ZXBusPoiEvent event) {
        // Only result code 1000 is used. Any other code leaves the current suggestions unchanged.
        if (event == null || event.getmResultCode() != 1000) {
            return;
        }
        Log.e("zxbuslog", "搜索poi返回");
        mPoiResult = event.getmPoiResult();
        if (searchInfoList != null) {
            searchInfoList.clear();
        } else {
            searchInfoList = new ArrayList<Object>();
        }
        // When a start point is known, the "my location" entry sits at index 0, ahead of the POIs.
        // When nothing is found, the method returns before showSearchInfoView, so the list is not
        // shown.
        if (myLatLonPoint != null) {
            searchInfoList.add(getMyLocation());
        }
        if (mPoiResult == null || mPoiResult.getPois() == null
                || mPoiResult.getPois().size() == 0) {
            ZXBusToastUtil.show(this, "搜索不到该路线/地点");
            return;
        }

        // Only the first POI is checked. If the first four characters of its area code do not
        // contain the first four of the city's code, the whole result is rejected with a toast and
        // nothing is shown.
        String poiAdcode = mPoiResult.getPois().get(0).getAdCode()
                .substring(0, 4);
        String cityAdcode = mCityCode.substring(0, 4);
        if (!ZXBusUtil.isEmptyOrNullString(poiAdcode)
                && !poiAdcode.contains(cityAdcode)) {
            ZXBusToastUtil.show(this, "搜索不到该路线/地点");
            return;
        }

        for (PoiItem poiItem : mPoiResult.getPois()) {
            addSearchInfoItem(poiItem);

        }
        // The panel anchors to whichever field has focus, falling back to the end field.
        curEditeText = mStartPosiView.isFocused() ? mStartPosiView : mEndPosiView;
        setDeleteImgStatus(curEditeText);
        showSearchInfoView(curEditeText);
        Log.d("cx", "onEventMainThread----");
    }

    /**
     * 设置删除图片显示与隐藏
     *
     * @param view
     */
    private void setDeleteImgStatus(View view) {
        // Shows the given field's delete icon only if that field has text, and moves its cursor to
        // the end. The other field's icon is always hidden.
        if (view.getId() == mStartPosiView.getId()) {
            if (!ZXBusUtil.isEmptyOrNullString(mStartPosiView.getText()
                    .toString())) {
                startDeleteImg.setVisibility(View.VISIBLE);
                mStartPosiView.setSelection(mStartPosiView.getText().toString()
                        .length());
            }
            endDeleteImg.setVisibility(View.GONE);
        } else if (view.getId() == mEndPosiView.getId()) {
            if (!ZXBusUtil.isEmptyOrNullString(mEndPosiView.getText()
                    .toString())) {
                endDeleteImg.setVisibility(View.VISIBLE);
                mEndPosiView.setSelection(mEndPosiView.getText().toString()
                        .length());
            }
            startDeleteImg.setVisibility(View.GONE);
        }
    }

    private void setAllDeleteImgGone() {
        startDeleteImg.setVisibility(View.GONE);
        endDeleteImg.setVisibility(View.GONE);
    }

    private void addSearchInfoItem(Object object) {
        if (searchInfoList == null) {
            searchInfoList = new ArrayList<Object>();
        }
        searchInfoList.add(object);
    }

    /**
     * Combines the located city's name and ID from mLocationModel with the launch start point.
     * Callers must first check that myLatLonPoint is non-null.
     */
    private ZXBusRecordModel getMyLocation() {
        ZXBusRecordModel model = new ZXBusRecordModel();
        model.setCity(citiesAndRoadManager.mLocationModel.getCityName());
        model.setCityId(citiesAndRoadManager.mLocationModel.getCityId());
        model.setLatitude(myLatLonPoint.getLatitude());
        model.setLongitude(myLatLonPoint.getLongitude());
        model.setKeyword(myLocation);
        return model;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Any focus change, gained or lost, turns lookup back on, hides the suggestions and resets
        // the delete icons for v.
        isSearchAddress = true;
        searchInfoView.setVisibility(View.GONE);
        setDeleteImgStatus(v);
    }

    /**
     * Ellipsizes whichever position field is passed in; other views are ignored.
     */
    private void setEditEill(View view) {
        if (view.getId() == mStartPosiView.getId()) {
            setTextEllipsize(mStartPosiView, mStartPosiView.getText().toString());
        } else if (view.getId() == mEndPosiView.getId()) {
            setTextEllipsize(mEndPosiView, mEndPosiView.getText().toString());
        }
    }

    @Override
    public void onClick(View v) {
        // Clearing a field fires the watcher, so afterTextChanged hides the suggestions. The
        // stored point for that field is kept, so a later search still uses it.
        if (v.getId() == startDeleteImg.getId()) {
            mStartPosiView.setText("");
            v.setVisibility(View.GONE);
        } else if (v.getId() == endDeleteImg.getId()) {
            mEndPosiView.setText("");
            v.setVisibility(View.GONE);
        }
    }

    /**
     * Static, and raised in onCreate.
     */
    public static boolean isRunning = false;

    @Override
    public void onBusRouteSearched(BusRouteResult busRouteResult, int rCode) {
        dismissDialog();
        // Only rCode 1000 counts as success here. The record uses the start and target positions
        // reported by AMap.
        if (rCode == 1000) {
            // A successful reply with no paths gets the same toast as a failed one.
            if (busRouteResult.getPaths().size() > 0) {
                gaodeBusRouteResult = busRouteResult;
                integratedPlanData(busRouteResult.getPaths(), null);
                addRouteResultToRecord(busRouteResult.getStartPos(),
                        busRouteResult.getTargetPos(), mCityId, mCity);
                busRouteAdapter.notifyDataSetChanged();
            } else {
                ZXBusToastUtil.show(this, "没有查到相关的公交方案");
            }
        } else {
            ZXBusToastUtil.show(this, "没有查到相关的公交方案");
        }
        // Always shows the plan view. After a failure it shows the empty text, since objects was
        // cleared before the query.
        updateView(1);
    }

    /**
     * Required by OnRouteSearchListener. This class starts only bus queries, so the drive, walk
     * and ride callbacks are left empty.
     */
    @Override
    public void onDriveRouteSearched(DriveRouteResult driveRouteResult,
                                     int rCode) {

    }

    @Override
    public void onWalkRouteSearched(WalkRouteResult walkRouteResult, int rCode) {

    }

    @Override
    public void onRideRouteSearched(RideRouteResult rideRouteResult, int rCode) {

    }
}
