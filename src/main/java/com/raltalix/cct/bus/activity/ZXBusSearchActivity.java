/*
 * Drives the bus search screen. Every change to the top-bar field starts a search, and the results
 * fill a list that replaces the search-history list. Outside point-picking mode, keywords
 * containing digits are treated as bus lines: open cities query the server, and other cities use
 * the AMap bus-line search. All other keywords run a POI search. Results arrive through the
 * EventBus main-thread handlers or the AMap callback. Picking a result opens a route, line-detail
 * or map screen, and onRestart stores the picked item as history. In point-picking mode, the
 * chosen place goes back to the caller with result code 110.
 */
package com.raltalix.cct.bus.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.amap.api.maps.model.LatLng;
import com.amap.api.services.busline.BusLineItem;
import com.amap.api.services.busline.BusLineQuery;
import com.amap.api.services.busline.BusLineResult;
import com.amap.api.services.busline.BusLineSearch;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.raltalix.cct.R;
import com.raltalix.cct.base.app.TccBaseActivity;
import com.raltalix.cct.base.data.ZXBusAfinalDbUtil;
import com.raltalix.cct.base.data.ZXBusPreferences;
import com.raltalix.cct.base.entity.ZXBusGetRoadsEvent;
import com.raltalix.cct.base.entity.ZXBusPoiEvent;
import com.raltalix.cct.base.entity.ZXBusQueryBusLineEvent;
import com.raltalix.cct.base.http.ZXBusAPI;
import com.raltalix.cct.base.manager.TccActivityManager;
import com.raltalix.cct.base.thread.Dispatcher;
import com.raltalix.cct.base.utils.ZXBusToastUtil;
import com.raltalix.cct.bus.adapter.ZXBusSearchInfoAdapter;
import com.raltalix.cct.bus.custonview.ZXBusLoadDialog;
import com.raltalix.cct.bus.entity.BusLineModel;
import com.raltalix.cct.bus.entity.ZXBusCityModel;
import com.raltalix.cct.bus.entity.ZXBusLineModel;
import com.raltalix.cct.bus.entity.ZXBusRecordModel;
import com.raltalix.cct.bus.entity.ZXBusRoadModel;
import com.raltalix.cct.bus.fragment.ZXBusFocusKeyFragment;
import com.raltalix.cct.bus.manger.CitiesAndRoadManger;
import com.raltalix.cct.bus.user.manager.MasterManager;
import com.raltalix.cct.bus.utils.ZXBusFilterGPSUtil;
import com.raltalix.cct.bus.utils.ZXBusHandlerRoadUtil;
import com.raltalix.cct.bus.utils.ZXBusPoiSearchUtil;
import com.raltalix.cct.bus.utils.ZXBusUtil;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 公交查询
 * <p>
 * 描述：公交查询界面，搜索公交线路，根据当前城市，根据输入的关键字，得到当前搜索的信息，
 * 查询之后的结果，显示在界面上，查询成功后，将数据显示出来，就可以进入到显示界面了
 */

public class ZXBusSearchActivity extends TccBaseActivity implements BusLineSearch.OnBusLineSearchListener, ZXBusFocusKeyFragment.OnFucusKeyClickListener
        , ZXBusFocusKeyFragment.OnSetTouchViewListener {

    /**
     * Shared singleton that holds the selected city, the current location, the current line model
     * and the buslinesMap cache used by saveZXBusline and getZXBusLineModel.
     */
    private CitiesAndRoadManger app;

    /**
     * Backing list of the result adapter. It mixes PoiItem, ZXBusLineModel, ZXBusRoadModel and
     * BusLineItem entries, so click handling must check each entry's type before casting.
     */
    private ArrayList<Object> mSearchInfoList;

    private ZXBusSearchInfoAdapter mSearchAdapter;

    private EditText mKeywordView;

    private ProgressBar mProgressBar;

    private ListView mSearchListView;

    private View topbarCenterView;

    private String mCity = "";

    private BusLineSearch mBusLineSearch;

    private BusLineQuery mBusLineQuery;

    private PoiResult mPoiResult;

    /**
     * Lines from the latest AMap name search. The BY_LINE_ID branch of onBusLineSearched lists
     * these items, not the items in that callback's own result.
     */
    private List<BusLineItem> mLineItemList = null;

    /**
     * Models built from the latest AMap line search, one per normalized line name.
     * hasSameBusLineInfo scans this list to merge items that share a name.
     */
    private List<ZXBusLineModel> mBusLineModelList = null;

    /**
     * Roads returned by the latest server query. The message handler matches the typed keyword
     * against this list.
     */
    private List<ZXBusRoadModel> mBusRoadModelList = null;

    private ListView mRecordListView;

    private ZXBusSearchInfoAdapter mRecordAdapter;

    /**
     * Holds only ZXBusRecordModel entries, newest first. isRecordExist relies on this when it
     * casts the whole list.
     */
    private List<Object> mRecordInfoList;

    private View mFooterView;

    private ZXBusLoadDialog mdialog;

    private ZXBusPreferences preferences;

    /**
     * Search result the user opened last. onRestart turns it into a history record when the user
     * comes back to this screen.
     */
    private Object mCurrentRecord;

    private ImageView mDeleteImg;

    /**
     * Set when a line record from history starts a fresh AMap search. onBusLineSearched then opens
     * the matching line directly instead of listing the results; lineRecordModel holds that
     * record.
     */
    private boolean isRecordBusLine = false;

    private ZXBusRecordModel lineRecordModel;

    /**
     * True when the caller opened this screen to pick a place. Only POI searches run in that mode,
     * and a choice is returned through finishActivityForResult instead of opening another screen.
     */
    private Boolean isSelectPoit;

    /**
     * Road id and city id of the latest server line request. The ZXBusQueryBusLineEvent handler
     * uses them to load the stored copy when the response cannot be used.
     */
    private int mCurRoadId;

    private int mCurCityId;

    private int actType;

    @SuppressLint("HandlerLeak")
    private Handler requestRoadHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                case 0:

                    dismissDialog();
                    String keyWork = mKeywordView.getText().toString();

                    ZXBusRoadModel roadModel = null;

                    if (mBusRoadModelList != null && mBusRoadModelList.size() > 0) {
                        for (ZXBusRoadModel model : mBusRoadModelList) {
                            if (ZXBusUtil.getNumberStrFromString(model.getRoadName()).equals(ZXBusUtil.getNumberStrFromString(keyWork))) {
                                roadModel = model;
                                break;
                            }
                        }

                        mSearchInfoList.clear();

                        mSearchInfoList.add(roadModel);

                        mSearchAdapter.notifyDataSetChanged();

                    }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setBaseContentView(R.layout.activity_zxsearch);

        initSearchView();

        setTopBarTitleVisibility(View.GONE);

        app = CitiesAndRoadManger.getInstance();

        if (!ZXBusUtil.isEmptyOrNullString(app.mSelectedCityModel.getCityName())) {
            mCity = app.mSelectedCityModel.getCityName();
        }

        Intent intent = getIntent();

        isSelectPoit = intent.getBooleanExtra("selectPoint", false);
        // The city name from the intent wins. If it is empty, or the screen is picking a point,
        // the selected city's name is used instead.
        mCity = intent.getStringExtra("cityName");
        actType = intent.getIntExtra("actType", -1);

        if (ZXBusUtil.isEmptyOrNullString(mCity) || isSelectPoit) {
            mCity = app.mSelectedCityModel.getCityName();
        }

        Log.e("zxbuslog", "城市：" + mCity);

        preferences = ZXBusPreferences.getMyPreferences();

        // Preferences must be initialised before initDialog, which reads the window width from
        // them.
        preferences.init(this);

        initSearchBtn();

        // The list setup reads isSelectPoit, so the intent extras have to be parsed before these
        // calls.
        initRecordInfoListView();

        initSearchInfoListView();

        initKeyworldsView();

        initDialog();

        if (isSelectPoit) {

            setSearchEditHint("搜地点");

        } else {

            setSearchEditHint("搜路线，搜地点");

        }
    }

    private void initSearchView() {

        initTopSearchCenterView();

        initTopBarCommitView();

        // Inflates the search field into the base layout's mSearchLayout and hides the commit
        // view. imageView, commitBtn, mCommitView and mSearchLayout are inherited from
        // TccBaseActivity.
        topbarCenterView = LayoutInflater.from(this).inflate(R.layout.common_search_point_layout, null);

        mCommitView.setVisibility(View.GONE);

        imageView.setVisibility(View.VISIBLE);

        imageView.setImageResource(R.drawable.common_search_point_icon);

        mSearchLayout.addView(topbarCenterView);

        mKeywordView = (EditText) topbarCenterView.findViewById(R.id.serach_keywords_edit);

        mProgressBar = (ProgressBar) topbarCenterView.findViewById(R.id.search_focus_progressBar);

        mDeleteImg = (ImageView) topbarCenterView.findViewById(R.id.delete_img);

        mDeleteImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.e("zxbuslog", "点击删除");

                mDeleteImg.setVisibility(View.GONE);

                mProgressBar.setVisibility(View.GONE);

                // Emptying the text fires the TextWatcher, which clears the result list and brings
                // the history list back.
                mKeywordView.setText("");

                imageView.setVisibility(View.VISIBLE);

                commitBtn.setVisibility(View.GONE);
            }
        });
    }

    private void setSearchEditHint(String string) {
        // Colours the whole hint white by spanning the string from 0 to its length.
        SpannableString ss = new SpannableString(string);
        ForegroundColorSpan fcs = new ForegroundColorSpan(Color.parseColor("#ffffff"));
        ss.setSpan(fcs, 0, ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        mKeywordView.setHint(ss);
    }

    @Override
    public void onTopBarBtnClick(View view) {

        // The commit button searches the typed text with the adCode of the current location; empty
        // input only shows a toast. super.onTopBarBtnClick runs for every click, including this
        // one.
        if (view.getId() == R.id.common_topbar_commit_layout) {
            String keyword = mKeywordView.getText().toString();

            if (ZXBusUtil.isEmptyOrNullString(keyword)) {
                ZXBusToastUtil.show(this, "亲，请输入您要搜索的内容!");
                return;
            }

            startDialog();

            search(keyword, CitiesAndRoadManger.getInstance().mLocationModel.getAdCode());

        }
        super.onTopBarBtnClick(view);
    }

    public void onBtnClick(View view) {
        switch (view.getId()) {

            case R.id.myLocation:
                String locationName = getIntent().getStringExtra("type");

                // Returns the current location held by CitiesAndRoadManger to the caller, labelled
                // "我的位置".
                finishActivityForResult(app.latLonPoint, "我的位置");

                break;

            case R.id.search_back:

                TccActivityManager.getInstance().popOneActivity(this);

                break;

            default:

                break;

        }

    }

    /**
     * 初始化列表
     */
    private void initRecordInfoListView() {
        mRecordListView = (ListView) findViewById(R.id.record_listview);

        mParentFinishLayout.addTouchView(mRecordListView);

        // The header that hosts ZXBusFocusKeyFragment is added only outside point-picking mode.
        // This shifts every click position in this list by one.
        if (!isSelectPoit) {
            View headView = getHeadView(mRecordListView);

            mRecordListView.addHeaderView(headView);

        }

        mFooterView = getFooterView();

        Button clearBtn = (Button) mFooterView.findViewById(R.id.clear_record);

        mRecordListView.addFooterView(mFooterView);

        mRecordInfoList = new ArrayList<Object>();

        // Outside point-picking mode, records of types 3 and 4 are left out. In point-picking
        // mode, only type 2 records are loaded, which createBusRecordModel builds from PoiItem
        // places.
        String where = "recordType!='3' and recordType!='4'";

        if (isSelectPoit) {
            where = "recordType='2'";
        }

        List<ZXBusRecordModel> recordInfoList = ZXBusAfinalDbUtil.findRecordModelByWhere(where);
        if (recordInfoList != null && recordInfoList.size() > 0) {
            // Inserting each row at index 0 reverses the query order, so the last row loaded is
            // shown first. With no rows at all, the clear footer is hidden.
            for (ZXBusRecordModel model : recordInfoList) {
                mRecordInfoList.add(0, model);
            }

        } else {
            mFooterView.setVisibility(View.GONE);
        }

        mRecordAdapter = new ZXBusSearchInfoAdapter(mRecordInfoList, this);

        mRecordListView.setAdapter(mRecordAdapter);

        //清除按钮的添加
        clearBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clearRecord();
            }
        });

        mRecordListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                dismissDialog();

                if (!isSelectPoit) {
                    // 列表带有头部视图，位置需减一
                    if (i < 1 || i > mRecordInfoList.size()) {
                        return;
                    }
                    Object record = mRecordInfoList.get(i - 1);
                    Intent intent = new Intent();

                    // Type 2 records open route search from the current location to the stored
                    // coordinates. For type 1 records, server roads (isOpen 1) go through
                    // getRoadInfo with the group id of each city whose name matches. AMap lines
                    // reuse the cached model when there is one; otherwise a new search starts, and
                    // its callback opens the detail.
                    if (record instanceof ZXBusRecordModel) {
                        ZXBusRecordModel model = (ZXBusRecordModel) record;
                        if (model.getRecordType() == 2) {
                            intent.setClass(ZXBusSearchActivity.this, ZXBusRouteSearchActivity.class);
                            intent.putExtra("startPoint", app.latLonPoint);
                            intent.putExtra("endPoint", new LatLonPoint(model.getLatitude(), model.getLongitude()));
                            intent.putExtra("address", model.getKeyword());
                            startActivity(intent);
                        } else if (model.getRecordType() == 1) {
                            isRecordBusLine = true;

                            lineRecordModel = model;

                            if (model.getIsOpen() == 1) {
                                List<ZXBusCityModel> cityModels = ZXBusAfinalDbUtil.findCityModels();

                                for (ZXBusCityModel cityModel : cityModels) {
                                    if (cityModel.getCityName().equals(model.getCity())) {
                                        getRoadInfo(model.getRoadId(), cityModel.getGroupId());
                                    }
                                }

                            } else {
                                ZXBusLineModel busLineModel = getZXBusLineModel(model.getKeyword(), model.getCity());

                                if (busLineModel != null) {
                                    intent.setClass(ZXBusSearchActivity.this, ZXBusLineDetailActivity.class);
                                    intent.putExtra("BusLineInfo", busLineModel);
                                    startActivity(intent);
                                } else {
                                    startDialog();
                                    search(model.getKeyword(), model.getCity());
                                }
                            }


                        }
                    }


                } else {
                    mRecordInfoList.get(i);

                    // Without a header, the click position indexes the record list directly. The
                    // record's coordinates and keyword are returned to the caller.
                    ZXBusRecordModel model = (ZXBusRecordModel) mRecordInfoList.get(i);

                    LatLonPoint latLonPoint = new LatLonPoint(model.getLatitude(), model.getLongitude());
                    finishActivityForResult(latLonPoint, model.getKeyword());

                }
            }
        });
    }

    /**
     * 初始化搜索结果列表
     */
    private void initSearchInfoListView() {
        mSearchListView = (ListView) findViewById(R.id.search_listview);

        mSearchInfoList = new ArrayList<Object>();

        mSearchAdapter = new ZXBusSearchInfoAdapter(mSearchInfoList, this);

        mSearchListView.setAdapter(mSearchAdapter);

        mSearchListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // This list has no header, so the click position is the index into
                // mSearchInfoList.
                Object selectedObject = mSearchInfoList.get(i);

                dismissDialog();

                if (!isSelectPoit) {

                    // A place opens route search, a line model opens its detail and is cached, and
                    // a server road is resolved through getRoadInfo. In every case the item is
                    // kept in mCurrentRecord so onRestart can store it as history.
                    if (selectedObject instanceof PoiItem) {

                        Intent intent = new Intent(ZXBusSearchActivity.this, ZXBusRouteSearchActivity.class);

                        PoiItem poiItem = (PoiItem) selectedObject;

                        intent.putExtra("startPoint", app.latLonPoint);
                        intent.putExtra("endPoint", poiItem.getLatLonPoint());
                        intent.putExtra("address", poiItem.getTitle());

                        startActivity(intent);

                        mCurrentRecord = poiItem;

                    } else if (selectedObject instanceof ZXBusLineModel) {

                        Intent intent = new Intent(ZXBusSearchActivity.this, ZXBusLineDetailActivity.class);

                        ZXBusLineModel busLineModel = (ZXBusLineModel) selectedObject;

                        intent.putExtra("BusLineInfo", busLineModel);

                        startActivity(intent);

                        mCurrentRecord = busLineModel;

                        saveZXBusline(busLineModel);

                    } else if (selectedObject instanceof ZXBusRoadModel) {

                        ZXBusRoadModel model = (ZXBusRoadModel) selectedObject;

                        mCurrentRecord = model;

                        List<ZXBusCityModel> cityModels = ZXBusAfinalDbUtil.findCityModels();

                        for (ZXBusCityModel cityModel : cityModels) {
                            if (cityModel.getCityName().equals(model.getCity())) {
                                getRoadInfo(model.getRoadId(), cityModel.getGroupId());
                            }
                        }

                    }
                } else {
                    // In point-picking mode, search() only issues POI searches, so entries here
                    // are cast to PoiItem and returned to the caller.
                    PoiItem poiItem = (PoiItem) mSearchInfoList.get(i);

                    finishActivityForResult(poiItem.getLatLonPoint(), poiItem.getTitle());
                }
            }
        });
    }


    /**
     * Opens the map directly when ZXBusHandlerRoadUtil already holds the line. Otherwise it asks
     * the server, passing the version of any copy stored in the database (0 when there is none).
     * When a copy exists, its city id replaces the group id for the request.
     */
    private void getRoadInfo(int roadId, int groupId) {
        BusLineModel lineModel = ZXBusHandlerRoadUtil.getBusLineModel(roadId, groupId);

        if (lineModel != null) {
            CitiesAndRoadManger.getInstance().setLineModel(lineModel);
            startActivityToMap(lineModel);

        } else {
            int version = 0;

            BusLineModel model = ZXBusAfinalDbUtil.findRoadById(roadId, groupId);
            if (model != null) {
                version = model.getVersion();
                groupId = model.getCityId();
            }

            queryRoadById(roadId, version, groupId);
        }
    }


    /**
     * 请求所选，公交线路的信息
     *
     * @param roadId
     * @param version
     * @param cityId
     */
    private void queryRoadById(final int roadId, final int version, final int cityId) {
        // The ids are remembered for the fallback in the ZXBusQueryBusLineEvent handler. The
        // request runs on Dispatcher's web thread, and the dialog stays up until an event handler
        // dismisses it.
        mCurRoadId = roadId;
        mCurCityId = cityId;
        final String userId = MasterManager.getUserId();
        startDialog();
        Dispatcher.runOnWebThread(new Runnable() {
            @Override
            public void run() {
                ZXBusAPI.queryRoadPointById(roadId, version, cityId + "", userId);
            }
        });
    }

    private View getHeadView(ViewGroup parent) {

        // Inflates the header and adds ZXBusFocusKeyFragment into its fucus_fragment container.
        // The commit is scheduled, not immediate. The fragment reports clicks and touch views back
        // through the listener methods this activity implements.
        View view = getLayoutInflater().inflate(R.layout.comm_fucus_road_adress_layout, parent, false);

        FragmentManager fragmentManager = getSupportFragmentManager();

        FragmentTransaction transaction = fragmentManager.beginTransaction();

        transaction.add(R.id.fucus_fragment, new ZXBusFocusKeyFragment());

        transaction.commit();


        return view;
    }

    private View getFooterView() {

        return getLayoutInflater().inflate(R.layout.record_clear_layout, null);
    }

    /**
     * 初始化监听事件
     */
    private void initKeyworldsView() {

        mKeywordView.addTextChangedListener(new TextWatcher() {


            @Override
            public void afterTextChanged(Editable editable) {
                // Empty text restores the idle top bar and the history list through
                // resetSearchView.
                if (editable == null || editable.toString().equals("")) {
                    resetSearchView();
                }

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

                Log.e("zxbuslog", "key:" + charSequence + ", lenght:" + charSequence.length());

                // Every change that leaves non-empty text runs a search with the location adCode,
                // so typing sends one request per keystroke. Empty text hides the delete icon and
                // clears the results.
                if (charSequence.length() <= 0) {

                    mDeleteImg.setVisibility(View.GONE);

                    clearSearchInfoList();

                } else {

                    imageView.setVisibility(View.VISIBLE);

                    commitBtn.setVisibility(View.GONE);

                    search(charSequence.toString(), CitiesAndRoadManger.getInstance().mLocationModel.getAdCode());
                }

            }

            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int before, int count) {

            }
        });
    }

    /**
     * 保存搜索记录
     *
     * @param object
     */
    private void record(Object object) {

        // Builds a record from the opened item, then stores it in the database and at the top of
        // the history list. Nothing is stored when the item is null or an equal record is already
        // listed.
        ZXBusRecordModel recordModel = createBusRecordModel(object);

        if (recordModel != null && !isRecordExist(recordModel)) {
            ZXBusAfinalDbUtil.saveRecordModel(recordModel);
            addRecord(recordModel);
        }

    }

    /**
     * Two records are equal when their type and keyword agree; for type 1 the road id and city id
     * must also agree. The loop keeps scanning after a match, which does not change the result.
     */
    private boolean isRecordExist(Object object) {

        boolean isRecordExist = false;

        if (mRecordInfoList != null && object != null) {


            for (ZXBusRecordModel recordModel : (List<ZXBusRecordModel>) (List) mRecordInfoList) {
                ZXBusRecordModel tempModel = (ZXBusRecordModel) object;
                if (recordModel.getRecordType() == tempModel.getRecordType()
                        && recordModel.getKeyword().equals(tempModel.getKeyword())) {
                    if (recordModel.getRecordType() == 1) {
                        if (tempModel.getRoadId() == recordModel.getRoadId() && tempModel.getCityId() == recordModel.getCityId()) {
                            isRecordExist = true;
                        }
                    } else {
                        isRecordExist = true;
                    }

                }

            }
        }
        return isRecordExist;
    }

    /**
     * Line models and server roads become type 1 records with isOpen 0 and 1 respectively; roads
     * also keep their road and city ids. PoiItem becomes type 2 with its coordinates. Any other
     * type yields a record with no fields set.
     */
    private ZXBusRecordModel createBusRecordModel(Object object) {
        if (object == null) {
            return null;
        }

        ZXBusRecordModel recordModel = new ZXBusRecordModel();


        if (object instanceof ZXBusLineModel) {
            ZXBusLineModel lineModel = (ZXBusLineModel) object;
            recordModel.setRecordType(1);
            recordModel.setKeyword(lineModel.getBusLineName());
            recordModel.setCity(lineModel.getCityName());
            recordModel.setIsOpen(0);
        } else if (object instanceof PoiItem) {

            PoiItem poiItem = (PoiItem) object;
            recordModel.setRecordType(2);
            recordModel.setCity(poiItem.getCityName());
            recordModel.setKeyword(poiItem.getTitle());
            recordModel.setLatitude(poiItem.getLatLonPoint().getLatitude());
            recordModel.setLongitude(poiItem.getLatLonPoint().getLongitude());

        } else if (object instanceof ZXBusRoadModel) {
            ZXBusRoadModel roadModel = (ZXBusRoadModel) object;
            recordModel.setRecordType(1);
            recordModel.setCity(roadModel.getCity());
            recordModel.setKeyword(roadModel.getRoadName());
            recordModel.setRoadId(roadModel.getRoadId());
            recordModel.setCityId(roadModel.getCityId());
            recordModel.setIsOpen(1);

        }

        return recordModel;
    }

    /**
     * 添加记录
     */
    private void addRecord(ZXBusRecordModel infoItem) {

        if (infoItem == null) {
            return;
        }


        if (mRecordInfoList != null) {
            // Showing the footer again makes the clear button reachable as soon as history is
            // non-empty.
            mFooterView.setVisibility(View.VISIBLE);
            mRecordInfoList.add(0, infoItem);
            mRecordAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 清除数据
     */
    private void clearRecord() {

        // The database rows are deleted even when the in-memory list was already empty.
        if (mRecordInfoList != null && mRecordInfoList.size() > 0) {

            mRecordInfoList.clear();
            mFooterView.setVisibility(View.GONE);

        }
        mRecordAdapter.notifyDataSetChanged();
        ZXBusAfinalDbUtil.deleteRecordModels();
    }

    /**
     * If the keyword or the adCode is empty, nothing happens and the progress bar is not shown.
     */
    private void search(String keyword, String adCode) {
        if (ZXBusUtil.isEmptyOrNullString(keyword) || ZXBusUtil.isEmptyOrNullString(adCode)) {
            return;
        }

        mDeleteImg.setVisibility(View.GONE);

        mProgressBar.setVisibility(View.VISIBLE);

        // A non-empty value from ZXBusUtil.getAdCodeByKeyword replaces the adCode passed in.
        String keywordAdCode = ZXBusUtil.getAdCodeByKeyword(keyword);

        if (!ZXBusUtil.isEmptyOrNullString(keywordAdCode)) {
            adCode = keywordAdCode;
        }

        // Keywords with digits are line searches unless a point is being picked. Open cities
        // (isOpen 1) send the full keyword and the city name derived from adCode to the server on
        // the web thread. Other cities run an AMap line search on the digits only. Every other
        // keyword becomes a POI search in the selected city, which ignores the adCode resolved
        // above.
        if (ZXBusUtil.isStringHasNumber(keyword) && !isSelectPoit) {
            String key = ZXBusUtil.getNumberStrFromString(keyword);
            final String city = ZXBusUtil.converCityName(adCode);

            if (app.mSelectedCityModel != null && app.mSelectedCityModel.getIsOpen() == 1) {

                final String cityId = app.mSelectedCityModel.getCityId() + "";
                final String userId = MasterManager.getUserId();

                Dispatcher.runOnWebThread(new Runnable() {
                    @Override
                    public void run() {
                        ZXBusAPI.queryRoads(keyword, city, cityId, userId);
                    }
                });
            } else {

                Log.e("zxbuslog", "搜索：" + key + ",城市：" + adCode);

                doBuslineSearch(key, BusLineQuery.SearchType.BY_LINE_NAME, adCode);
            }
        } else {
            ZXBusPoiSearchUtil.poiSearch(this, keyword, CitiesAndRoadManger.getInstance().mSelectedCityModel.getAdCode());
        }

    }

    private void doBuslineSearch(String busName, BusLineQuery.SearchType searchType, String city) {
        if (busName == null || city == null) {
            return;
        }

        // A null name or city returns before any query is built.
        busName = busName.trim();

        // The query is kept in mBusLineQuery so onBusLineSearched can drop responses to earlier
        // queries by comparing against it. It asks for the first page of 10 lines.
        mBusLineQuery = new BusLineQuery(busName, searchType, city);

        mBusLineQuery.setPageSize(10);

        mBusLineQuery.setPageNumber(0);

        mBusLineSearch = new BusLineSearch(ZXBusSearchActivity.this, mBusLineQuery);

        mBusLineSearch.setOnBusLineSearchListener(this);

        mBusLineSearch.searchBusLineAsyn();
    }

    private void addSearchInfoItem(Object itemInfo) {
        if (itemInfo == null) {
            return;
        }

        // Adding any item switches the screen from the history list to the result list.
        mRecordListView.setVisibility(View.GONE);

        mSearchListView.setVisibility(View.VISIBLE);

        mSearchInfoList.add(itemInfo);

        mSearchAdapter.notifyDataSetChanged();
    }


    /**
     * 清除搜索的条目
     */
    private void clearSearchInfoList() {

        // The views switch back only when there was something to clear, so an already empty result
        // list leaves the visibility unchanged.
        if (mSearchInfoList != null && mSearchInfoList.size() > 0) {
            mSearchInfoList.clear();
            mSearchAdapter.notifyDataSetChanged();

            mSearchListView.setVisibility(View.GONE);
            mRecordListView.setVisibility(View.VISIBLE);
        }

    }

    /**
     * 重新设置搜索框，返回到初始的状态
     */
    private void resetSearchView() {

        mDeleteImg.setVisibility(View.GONE);

        imageView.setVisibility(View.VISIBLE);

        commitBtn.setVisibility(View.GONE);

        clearSearchInfoList();
    }


    /**
     * 得到搜索的结果，poi结果，
     *
     * @param event
     */
    public void onEventMainThread(ZXBusPoiEvent event) {

        // Progress and dialog are cleared before the null check, so they never stay visible after
        // a response.
        mProgressBar.setVisibility(View.GONE);

        mDeleteImg.setVisibility(View.VISIBLE);

        dismissDialog();

        if (event == null) {
            return;
        }

        // Only result code 1000 is handled. Any other code leaves the list as it was, apart from
        // the progress state.
        if (event.getmResultCode() == 1000) {

            mPoiResult = event.getmPoiResult();

            mSearchInfoList.clear();

            if (mPoiResult != null && mPoiResult.getPois() != null && !mPoiResult.getPois().isEmpty()) {

                // Compares the first four characters of the selected city's adCode with those of
                // the first POI; both codes need at least four characters. For example, selected
                // 440305 gives 4403 and a result of 440106 gives 4401. 4401 does not contain 4403,
                // so the already cleared list is shown empty with a toast.
                String selectedCity = app.mSelectedCityModel.getAdCode().substring(0, 4);

                String itemResultCity = mPoiResult.getPois().get(0).getAdCode().substring(0, 4);

                if (!ZXBusUtil.isEmptyOrNullString(itemResultCity) && !itemResultCity.contains(selectedCity)) {

                    ZXBusToastUtil.show(this, "搜索不到该路线/地点");

                    mSearchAdapter.notifyDataSetChanged();

                    return;
                }

                if (!isSelectPoit) {
                    imageView.setVisibility(View.VISIBLE);

                    commitBtn.setVisibility(View.GONE);
                }

                for (PoiItem poiItem : mPoiResult.getPois()) {
                    addSearchInfoItem(poiItem);
                }

                // If the field was emptied while the search ran, the results just added are
                // cleared again.
                if (ZXBusUtil.isEmptyOrNullString(mKeywordView.getText().toString())) {
                    resetSearchView();
                }

            } else {

                ZXBusToastUtil.show(this, "搜索不到该路线/地点");

            }
        }
    }

    /**
     * 得到公交数据
     *
     * @param event
     */
    public void onEventMainThread(ZXBusGetRoadsEvent event) {
        mProgressBar.setVisibility(View.GONE);

        mDeleteImg.setVisibility(View.VISIBLE);

        dismissDialog();

        if (event == null) {
            return;
        }

        // Status 0 replaces the results with the returned roads. An empty or null road list leaves
        // the previous results on screen.
        if (event.getStatus() == 0) {

            mBusRoadModelList = event.getRoadModelList();

            if (mBusRoadModelList != null && !mBusRoadModelList.isEmpty()) {
                mSearchInfoList.clear();

                for (ZXBusRoadModel model : mBusRoadModelList) {

                    addSearchInfoItem(model);
                }

            }
        } else {
            ZXBusToastUtil.show(this, "请求失败");
        }
    }

    /**
     * 得到公交线路的信息
     *
     * @param event
     */
    public void onEventMainThread(ZXBusQueryBusLineEvent event) {

        dismissDialog();

        mProgressBar.setVisibility(View.GONE);

        if (event == null) {
            return;
        }

        if (event.getStatus() == 0) {

            BusLineModel lineModel = event.getBusLineModel();

            // A non-zero return code or a failed integrity check falls back to the stored copy for
            // mCurRoadId and mCurCityId. A good response is saved on a background thread only if
            // both direction details and the direction coordinates are present; otherwise a toast
            // shows and nothing opens.
            if (event.getReturnCode() != 0 || !ZXBusFilterGPSUtil.isRoadIntergrity(lineModel)) {
                lineModel = ZXBusAfinalDbUtil.findRoadById(mCurRoadId, mCurCityId);
                if (lineModel == null) {
                    ZXBusToastUtil.show(this, "很抱歉该路线的数据有误");
                    return;
                }
            } else {

                if (lineModel != null
                        && lineModel.getLineDetailModel(0) != null
                        && lineModel.getLineDetailModel(1) != null
                        && !lineModel.getLineModel().getDirectionCoordinates().isEmpty()) {

                    final BusLineModel tempLineModel = lineModel;
                    Dispatcher.runOnCommonThread(new Runnable() {
                        @Override
                        public void run() {

                            ZXBusAfinalDbUtil.saveRoadInfo(tempLineModel);
                        }
                    });

                } else {
                    ZXBusToastUtil.show(this, "很抱歉该路线的数据有误");
                    return;
                }
            }

            // The line is passed on through ZXBusHandlerRoadUtil's cache and CitiesAndRoadManger,
            // so the map opens with a null BusLineModel extra.
            ZXBusHandlerRoadUtil.saveRoad2Cash(lineModel);
            CitiesAndRoadManger.getInstance().setLineModel(lineModel);
            startActivityToMap(null);

        } else {
            ZXBusToastUtil.show(this, "请求失败啦");
        }
    }

    private void startActivityToMap(BusLineModel lineModel) {

        // Puts the given model, which may be null, under the BusLineModel extra and opens the line
        // detail screen.
        Intent mapitent = new Intent(ZXBusSearchActivity.this, ZXBusLineDetailActivity.class);

        mapitent.putExtra("BusLineModel", lineModel);

        startActivity(mapitent);
    }

    /**
     * 公交线路搜索的回调
     */
    @Override
    public void onBusLineSearched(BusLineResult result, int rtnCode) {

        Log.d("路线搜索返回", "返回码" + rtnCode + " 结果" + result);

        dismissDialog();

        mProgressBar.setVisibility(View.GONE);

        mDeleteImg.setVisibility(View.VISIBLE);

        if (rtnCode == 1000) {// 返回成功
            // Responses whose query differs from mBusLineQuery are dropped, so only the newest
            // search fills the list.
            if (result != null && result.getQuery() != null && result.getQuery().equals(mBusLineQuery)) {
                if (result.getQuery().getCategory() == BusLineQuery.SearchType.BY_LINE_NAME) {
                    if (result.getPageCount() > 0 && result.getBusLines() != null && result.getBusLines().size() > 0) {

                        mBusLineModelList = new ArrayList<ZXBusLineModel>();

                        mLineItemList = result.getBusLines();

                        mSearchInfoList.clear();

                        BusLineItem lineItem;

                        for (int i = 0, len = mLineItemList.size(); i < len; i++) {

                            lineItem = mLineItemList.get(i);

                            String busLineName = ZXBusUtil.getBusLineName(lineItem.getBusLineName());

                            // Items are grouped by normalized name. The first item with a given
                            // name becomes the model's line item, and hasSameBusLineInfo attaches
                            // a later one as its reverse line item.
                            if (!hasSameBusLineInfo(busLineName, lineItem)) {

                                ZXBusLineModel busLineModel = new ZXBusLineModel();
                                busLineModel.setBusLineName(busLineName);
                                busLineModel.setCityName(ZXBusUtil.getCityNameFromCityCode(result.getQuery().getCity()));
                                busLineModel.setLineItem(lineItem);

                                mBusLineModelList.add(busLineModel);
                            }
                        }

                        for (ZXBusLineModel busLineModel : mBusLineModelList) {

                            // The flag is cleared on the first pass, so only the first model is
                            // compared with the record's keyword. On a match the detail opens and
                            // the method returns; otherwise later models fall to the else branch
                            // and are listed.
                            if (isRecordBusLine && lineRecordModel != null) {
                                isRecordBusLine = false;
                                dismissDialog();
                                if (busLineModel.getBusLineName().equals(lineRecordModel.getKeyword())) {
                                    Intent intent = new Intent(ZXBusSearchActivity.this, ZXBusLineDetailActivity.class);
                                    intent.putExtra("BusLineInfo", busLineModel);
                                    startActivity(intent);
                                    saveZXBusline(busLineModel);
                                    return;
                                }
                            } else {
                                addSearchInfoItem(busLineModel);
                            }

                        }
                    }
                } else if (result.getQuery().getCategory() == BusLineQuery.SearchType.BY_LINE_ID) {

                    // Lists the items kept from the previous name search in mLineItemList.
                    mSearchInfoList.clear();

                    for (BusLineItem itemInfo : mLineItemList) {
                        addSearchInfoItem(itemInfo);
                    }
                }
            }
        }
    }

    /**
     * Returns true and stores the item as the reverse line of the first model with that name.
     * Returns false when there is no such model or the model list is null.
     */
    private Boolean hasSameBusLineInfo(String busNLineName, BusLineItem item) {
        Boolean hasSame = false;

        if (mBusLineModelList != null) {

            for (ZXBusLineModel model : mBusLineModelList) {
                if (model.getBusLineName().equals(busNLineName)) {
                    hasSame = true;
                    model.setReLineItem(item);
                    break;
                }
            }
        }
        return hasSame;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        Log.d("获取经纬度返回", "");

        // Request 112 with any result code, and request 111 with result code 111, both carry a map
        // position and an address. These are passed back to this screen's caller.
        if (requestCode == 112 && data != null) {
            LatLng latLng = data.getParcelableExtra("position");

            LatLonPoint point = ZXBusUtil.convertToLatLonPoint(latLng);

            String address = data.getStringExtra("address");

            Log.d("地图选择点", "经度：" + latLng.latitude + "纬度：" + latLng.longitude);

            if (point != null) {
                finishActivityForResult(point, address);
            }
        }

        if (requestCode == 111 && resultCode == 111 && data != null) {
            LatLng latLng = data.getParcelableExtra("position");

            LatLonPoint point = ZXBusUtil.convertToLatLonPoint(latLng);

            String address = data.getStringExtra("address");

            Log.d("地图选择点", "经度：" + latLng.latitude + "纬度：" + latLng.longitude);

            if (point != null) {
                finishActivityForResult(point, address);
            }
        }


    }

    private void finishActivityForResult(LatLonPoint point, String address) {
        // Sends the point, and the address when it is not null, back in the launching intent with
        // result code 110. The screen then closes through TccActivityManager.
        Intent intent = getIntent();
        intent.putExtra("latLonPoint", point);
        if (address != null) {
            intent.putExtra("address", address);
        }
        setResult(110, intent);

        TccActivityManager.getInstance().popOneActivity(this);
    }

    private void saveZXBusline(ZXBusLineModel buslineModel) {
        if (buslineModel == null) {
            return;
        }

        if (app.buslinesMap == null) {
            app.buslinesMap = new HashMap<String, ZXBusLineModel>();
        }
        String busLineName = buslineModel.getBusLineName();
        String cityName = buslineModel.getCityName();
        String key = cityName + busLineName;

        ZXBusLineModel model = getZXBusLineModel(buslineModel.getBusLineName(), buslineModel.getCityName());

        if (model != null) {
            return;
        }

        app.buslinesMap.put(key, buslineModel);
    }

    private ZXBusLineModel getZXBusLineModel(String busLineName, String city) {

        if (ZXBusUtil.isEmptyOrNullString(busLineName) || ZXBusUtil.isEmptyOrNullString(city)) {
            return null;
        }

        if (app.buslinesMap == null) {
            app.buslinesMap = new HashMap<String, ZXBusLineModel>();
        }

        return app.buslinesMap.get(city + busLineName);
    }


    @Override
    protected void onRestart() {
        super.onRestart();

        // Runs when returning from a screen opened here. The old results are cleared, and the item
        // opened last is stored in history; isRecordExist keeps repeated restarts from adding
        // duplicates.
        clearSearchInfoList();

        record(mCurrentRecord);
    }

    @Override
    protected void onStop() {
        EventBus.getDefault().unregister(this);

        super.onStop();

    }

    /**
     * 获取消息监听
     */
    @Override
    protected void onResume() {

        // Unregistering first keeps register from being called twice for the same subscriber.
        // Events are received only between onResume and onPause.
        EventBus.getDefault().unregister(this);

        EventBus.getDefault().register(this);

        dismissDialog();

        super.onResume();
    }

    @Override
    protected void onPause() {
        EventBus.getDefault().unregister(this);
        super.onPause();
    }

    /**
     * 销毁对话框
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();

        EventBus.getDefault().unregister(this);

        dismissDialog();

    }

    /**
     * 初始化对话框数据
     */
    private void initDialog() {
        // The dialog is a third of the window width, but at least 150 dip. For example, on a 720
        // px screen where px2dip halves values, 240 px becomes 120, which is under 150, so the
        // width becomes dip2px(150). The height stays at a third of the width.
        int width = preferences.getWindowWidth() / 3;
        width = ZXBusUtil.px2dip(this, width) < 150 ? ZXBusUtil.dip2px(this, 150.0F) : width;
        int height = preferences.getWindowWidth() / 3;
        mdialog = new ZXBusLoadDialog(this,
                R.style.mapTypeDialogStyle, R.layout.dialog_login_view,
                "加载中…");
        mdialog.initDialog(width, height);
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
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onFucusRoadClick(int roadId, int cityId) {

        // Finds the city by id and requests the road with that city's group id. The loop stops at
        // the first match.
        List<ZXBusCityModel> cityModels = ZXBusAfinalDbUtil.findCityModels();

        for (ZXBusCityModel cityModel : cityModels) {
            if (cityModel.getCityId() == cityId) {
                getRoadInfo(roadId, cityModel.getGroupId());

                break;
            }
        }
    }

    @Override
    public void onFucusAddressClick(String address, LatLonPoint point) {

        // Opens route search from the current location to the address picked in the header
        // fragment.
        Intent intent = new Intent(this, ZXBusRouteSearchActivity.class);
        intent.putExtra("startPoint", app.latLonPoint);
        intent.putExtra("endPoint", point);
        intent.putExtra("address", address);
        startActivity(intent);

    }

    @Override
    public void onSetTouchView(View view) {
        // Views from the header fragment are registered with the base layout, the same way the
        // history list is in initRecordInfoListView.
        mParentFinishLayout.addTouchView(view);
    }

    private void initSearchBtn() {
    }
}
