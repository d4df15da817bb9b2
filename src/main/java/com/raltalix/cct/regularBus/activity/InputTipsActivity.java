/*
 * A place-search screen for picking a boarding point, drop-off point or waypoint. While the box is
 * empty it lists the user's stored search history. Typing sends asynchronous AMap input-tip
 * requests, whose results are filtered to tips with coordinates, reordered so station names come
 * first, and listed. mCurrentTipList and searchlist are parallel by index. A click either returns
 * the tip at once, or first resolves a tip without a POI id through a POI search. Returning a
 * place stores it in the history and finishes with result code 101. Other exits use code 102 or
 * 103, or open a map picker, and an AddAddressEvent also closes the screen.
 */
package com.raltalix.cct.regularBus.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.SearchView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.help.Inputtips;
import com.amap.api.services.help.InputtipsQuery;
import com.amap.api.services.help.Tip;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.raltalix.cct.R;
import com.raltalix.cct.base.app.TccBaseActivity;
import com.raltalix.cct.base.utils.ToastUtil;
import com.raltalix.cct.event.AddAddressEvent;
import com.raltalix.cct.event.GoToOfficialCarEvent;
import com.raltalix.cct.regularBus.adapter.SearchTipsAdapterNew;
import com.raltalix.cct.regularBus.db.HistoryPoint;
import com.raltalix.cct.regularBus.db.HistoryPointDao;
import com.raltalix.cct.regularBus.manger.CommonLocationManger;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 输入提示搜索界面
 *
 */
public class InputTipsActivity extends TccBaseActivity implements
        SearchView.OnQueryTextListener, Inputtips.InputtipsListener,
        AdapterView.OnItemClickListener, View.OnClickListener {

    /**
     * Created lazily by both showHistoryPoint and saveHistoryPoint, whichever runs first.
     */
    private HistoryPointDao historyPointDao;

    private ImageButton mBack; // 返回
    private TextView cancel_activity;
    private AutoCompleteTextView mSearchView;
    private ListView mInputListView; // 输入联想提示框列表
    /**
     * Tips in the same order as the rows in searchlist. onItemClick reads both lists with the same
     * position, so they must always be replaced together.
     */
    private List<Tip> mCurrentTipList; // 保存检索提示信息
    private SearchTipsAdapterNew mIntipAdapter; // 搜索结果数据源适配器
    /**
     * Name fragments that mark a tip as a bus or coach station. initTipDataList moves tips whose
     * names contain any of them to the front.
     */
    private String[] keyWords = {"汽车站", "客运站", "汽车客运", "客车站", "客站"};
    private String hintText;
    /**
     * Taken from the intent. Values 1, 2 and 3 choose the boarding, drop-off and waypoint hints,
     * and the value is sent back with each result.
     */
    private int signPoint; // 标记输入点类型
    /**
     * Adapter rows, each keyed by the two names in from.
     */
    List<Map<String, Object>> searchlist = new ArrayList<Map<String, Object>>();
    private ProgressDialog progDialog = null;// 搜索时进度条

    private int currentPage = 1;// 当前页面
    private PoiSearch.Query query;// Poi查询条件类

    private PoiSearch poiSearch;// POI搜索

    /**
     * The other end of the trip, if already chosen. returnResult refuses a tip with exactly the
     * same coordinates.
     */
    private LatLonPoint existPoint;

    /**
     * from and to pair each row key with the TextView in the item layout that shows it.
     */
    String[] from = { "searchAddress", "searchDistrict" };
    int[] to = { R.id.search_tv_address, R.id.search_tv_district };
    private LinearLayout map_choose_locaiton;
    private LinearLayout no_data;
    private LinearLayout my_location;
    private TextView search_result;
    private String locationValue;
    /**
     * Text of the other end point. The my-location option is refused when this text contains 我的位置.
     */
    private String anotherPointValue = "";
    private ImageView img_delete;
    /**
     * The row that was clicked. saveHistoryPoint takes the title and address from it, so
     * onItemClick must set it before returnResult runs.
     */
    private Map<String, Object> selectedItem;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_input_aboard_tips);

        // This must run before setHintText, which calls mSearchView.setHint, and it registers this
        // activity with EventBus.
        initSearchView();

        mInputListView = (ListView) findViewById(R.id.inputtip_list);
        mInputListView.setOnItemClickListener(this);

        my_location = (LinearLayout) findViewById(R.id.my_locaiton);
        my_location.setOnClickListener(this);

        map_choose_locaiton = (LinearLayout) findViewById(R.id.map_choose_locaiton);
        map_choose_locaiton.setOnClickListener(this);

        locationValue = getIntent().getStringExtra("value");

        cancel_activity = (TextView) findViewById(R.id.cancel_activity);
        cancel_activity.setOnClickListener(this);

        search_result = (TextView) findViewById(R.id.search_result);
        // 输入点类型
        signPoint = getIntent().getIntExtra("sign_boarding_breakout_point", 0);
        existPoint = getIntent().getParcelableExtra("point");
        anotherPointValue = getIntent().getStringExtra("value");

        no_data = (LinearLayout) findViewById(R.id.no_data);




        // showHistoryPoint relies on search_result, no_data and mInputListView, all found above.
        setHintText();
        showHistoryPoint();


        // mode reads the same extra as signPoint. mode and the points and waypoints below are only
        // passed on to the map picker.
        mode = getIntent().getIntExtra("sign_boarding_breakout_point", 0);
        upPoint = getIntent().getParcelableExtra("point1");
        downPoint = getIntent().getParcelableExtra("point2");
        waypointList = (List<GoToOfficialCarEvent>) getIntent().getSerializableExtra("waypointList");

        // The delete button clears the box, and the text watcher then brings back the history
        // list.
        img_delete = (ImageView) getView(R.id.input_aboard_tips_img_delete);
        img_delete.setOnClickListener(this);


    }

    private LatLonPoint upPoint;
    private LatLonPoint downPoint;
    private List<GoToOfficialCarEvent> waypointList;
    private int mode;

    /**
     * Lists this user's history entries, ordered by id with the ascending flag false.
     * saveHistoryPoint passes true and treats the first entry as the oldest.
     */
    private void showHistoryPoint() {
        search_result.setText("搜索历史");
        search_result.setVisibility(View.VISIBLE);
        if (historyPointDao == null) {
            historyPointDao = new HistoryPointDao();
        }
        List<HistoryPoint> queryForEq = historyPointDao.getFroEqAndOrderBy("userId", app.getUserId_2(), "id", false);
        if (queryForEq.size() > 0) {
            no_data.setVisibility(View.GONE);
            mInputListView.setVisibility(View.VISIBLE);
            List<Tip> tipList = new ArrayList<>();
            List<Map<String, Object>> list = new ArrayList<>();
            // Each entry yields a row and a Tip at the same index. The Tip carries coordinates,
            // the adcode turned back into a string, and the POI id, so a click can return it
            // without a new search.
            for (int i = 0; i < queryForEq.size(); i++) {
                Map<String, Object> map = new HashMap<>();
                map.put("searchAddress", queryForEq.get(i).getTitle());
                map.put("searchDistrict", queryForEq.get(i).getAddress());
                Tip tip = new Tip();
                tip.setName(queryForEq.get(i).getTitle());
                tip.setPostion(new LatLonPoint(queryForEq.get(i).getLatitude(), queryForEq.get(i).getLontitude()));
                tip.setAdcode("" + queryForEq.get(i).getAdcode());
                tip.setAddress(queryForEq.get(i).getAddress());
                tip.setID(queryForEq.get(i).getPointID());
                tipList.add(tip);
                list.add(map);
            }
            mCurrentTipList = tipList;
            searchlist = list;
            mIntipAdapter = new SearchTipsAdapterNew(this, searchlist,
                    R.layout.search_adapter_inputtips, from, to);
            mInputListView.setAdapter(mIntipAdapter);
        } else {
            no_data.setVisibility(View.VISIBLE);
            mInputListView.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        //显示默认输入法页面
        mSearchView.requestFocus();
        showSoftInput();
    }

    private void setHintText() {
        // Any other value leaves the layout's own hint in place.
        switch (signPoint){
            case 1:
                hintText = "输入上车点";
                mSearchView.setHint(hintText);
                break;
            case 2:
                hintText = "输入下车点";
                mSearchView.setHint(hintText);

                break;
            case 3:
                hintText = "输入途径点";
                mSearchView.setHint(hintText);
                break;
            default:
                break;
        }
    }

    private void showSoftInput(){
        // The keyboard request is delayed 250 ms. The task runs once on the Timer's background
        // thread and then cancels the timer, so its thread ends.
        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                InputMethodManager m = (InputMethodManager) mSearchView.getContext()
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                m.showSoftInput(mSearchView, 0);
                timer.cancel();
            }
        }, 250);
    }

    private void initSearchView() {
        EventBus.getDefault().register(this);
        mSearchView = (AutoCompleteTextView) findViewById(R.id.keyWord);
        mSearchView.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence newText, int start, int before,
                                      int count) {
                // Each non-blank change sends a new tip request for the user's current city
                // adcode. City limiting is off, so places outside that city can still appear.
                // Responses arrive in onGetInputtips.
                if (!IsEmptyOrNullString(newText.toString())) {
                    InputtipsQuery inputquery = new InputtipsQuery(newText.toString(), CommonLocationManger.getIntance().getUserLocation().getAdCode());
                    inputquery.setCityLimit(false);
                    Inputtips inputTips = new Inputtips(
                            InputTipsActivity.this.getApplicationContext(), inputquery);
                    inputTips.setInputtipsListener(InputTipsActivity.this);
                    inputTips.requestInputtipsAsyn();
                    img_delete.setVisibility(View.VISIBLE);

                } else {
                    // When the box is cleared, the rows are emptied, the label is hidden and the
                    // history list is shown again.
                    if (mIntipAdapter != null && mCurrentTipList != null) {
                        searchlist.clear();
                        search_result.setVisibility(View.GONE);
                        mIntipAdapter.notifyDataSetChanged();
                        showHistoryPoint();
                    }
                    img_delete.setVisibility(View.GONE);

                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    public void onGetInputtips(List<Tip> tipList, int rCode) {
        // A response can arrive after the box was cleared. Dropping it keeps the history list from
        // being overwritten.
        if (IsEmptyOrNullString(mSearchView.getText().toString())) { // 如果查询字段为空，直接return
            return;
        }
        // 1000 is the success code. 1802, 1804 and 1806 are reported as network trouble, and any
        // other code gets a generic retry message.
        if (rCode == 1000) {// 正确返回
            if (tipList.size() == 0) {
                ToastUtil.showToast("未找到结果，请尝试其他地址");
                return;
            }
            // Tips without coordinates cannot be returned, so they are removed in place. Stepping
            // i back re-checks the slot that the next tip shifts into. For [a, null, b], removing
            // index 1 moves b to index 1, i drops to 0, and the loop then checks b.
            for (int i = 0; i < tipList.size(); i++) {
                if (tipList.get(i).getPoint() == null) {
                    tipList.remove(i);
                    i -= 1;
                }
            }
            tipList.removeAll(new ArrayList<Tip>());
            // The filtered list is stored before initTipDataList reorders it in place, so
            // mCurrentTipList and the rows built from it share one order.
            mCurrentTipList = tipList;
            searchlist = initTipDataList(mCurrentTipList);
            // If nothing is left, the label and panel keep their previous state, while the adapter
            // below is still replaced with the empty rows.
            if (searchlist.size() > 0) {
                search_result.setVisibility(View.VISIBLE);
                search_result.setText("搜索结果");
                no_data.setVisibility(View.GONE);
                mInputListView.setVisibility(View.VISIBLE);
            }

            // A new adapter is built for every response, bound to the latest searchlist.
            mIntipAdapter = new SearchTipsAdapterNew(this, searchlist,
                    R.layout.search_adapter_inputtips, from, to);
            mInputListView.setAdapter(mIntipAdapter);
            mIntipAdapter.notifyDataSetChanged();
        } else if (rCode == 1804 || rCode == 1806 || rCode == 1802) {
            ToastUtil.showToast("网络不给力，请检查网络设置");
        } else {
            ToastUtil.showToast("未获取到地址，请重试");
        }
    }

    /**
     * 将检索的提示信息排序并转换为适配器数据列表，车站类结果排在前面。
     *
     */
    private List<Map<String, Object>> initTipDataList(List<Tip> tipList) {
        List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
        List<Tip> items = new ArrayList<Tip>();

        // Collects tips whose names contain any station keyword. break stops a tip matching two
        // keywords from being added twice.
        for (int i = 0; i < tipList.size(); i++) {
            Tip tip = tipList.get(i);
            Log.e("tips-poitem=", tip.getName());
            for (String keyWord : keyWords) {
                if (tip.getName().contains(keyWord)) {
                    items.add(tip);
                    break;
                }
            }
        }

        // Among the station tips, those containing 汽车站 are moved to the very front.
        List<Tip> stationTips = new ArrayList<Tip>();

        for (int i = 0; i < items.size(); i++) {
            Tip tip = items.get(i);
            if (tip.getName().contains("汽车站")) {
                stationTips.add(tip);
            }
        }

        // Example: for [X, 客运站A, 汽车站B, Y], items is [客运站A, 汽车站B], which reorders to [汽车站B, 客运站A].
        // The final list is then [汽车站B, 客运站A, X, Y].
        items.removeAll(stationTips);
        items.addAll(0, stationTips);

        Log.e("items", items.toString());

        // This reorders the caller's list in place rather than a copy. That keeps mCurrentTipList
        // aligned with the rows built below.
        tipList.removeAll(items);
        tipList.addAll(0, items);

        for (int i = 0; i < tipList.size(); i++) {
            Map<String, Object> listem = new HashMap<String, Object>();
            listem.put("searchAddress", tipList.get(i).getName());
            // District and address are joined with a space to form the second line of each row.
            String address = tipList.get(i).getDistrict() + " " + tipList.get(i).getAddress();
            if(address.equals("")){
                address = "";
            }
            listem.put("searchDistrict", address);
            list.add(listem);
        }
        return list;
    }

    /**
     * 显示进度条对话框
     *
     */
    private void showProgressDialog(String keyWord) {
        // One dialog is created and then reused. It cannot be cancelled, so it stays until
        // onPoiSearched dismisses it.
        if (progDialog == null)
            progDialog = new ProgressDialog(this, ProgressDialog.THEME_DEVICE_DEFAULT_LIGHT);
        progDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progDialog.setIndeterminate(false);
        progDialog.setCancelable(false);
        progDialog.setMessage("正在搜索" + "...");
        progDialog.show();
    }

    /**
     * 隐藏进度条对话框
     */
    private void dissmissProgressDialog() {
        if (progDialog != null) {
            progDialog.dismiss();
        }
    }

    /**
     * 进行poi搜索查询,点击listview的item时
     */
    protected void doSearchQuery(final String keyWord, final PoiSearch.OnPoiSearchListener onPoiSearchListener, String name) {
        showProgressDialog(keyWord);
        // Each search restarts at page 1 with at most 10 items. The query is kept in a field so
        // the listener can tell whether a result belongs to the latest search.
        currentPage = 1;

        // name is passed as the search area; searchPoint supplies the tip's adcode there.
        query = new PoiSearch.Query(keyWord, "", name);// 第一个参数表示搜索字符串，第二个参数表示poi搜索类型，第三个参数表示poi搜索区域（空字符串代表全国）
        query.setPageSize(10);// 设置每页最多返回多少条poiitem
        query.setPageNum(currentPage);// 设置查第一页

        poiSearch = new PoiSearch(this, query);
        poiSearch.setOnPoiSearchListener(onPoiSearchListener);
        poiSearch.searchPOIAsyn();// 异步搜索
    }

    private void searchPoint(final Tip mCurrentTip){
        // Only tips without a POI id are resolved here. The tip's name is searched within its
        // adcode, and the first hit becomes a new Tip that is returned.
        if(mCurrentTip.getPoiID()==null||mCurrentTip.getPoiID().equals("")){
            doSearchQuery(mCurrentTip.getName(), new PoiSearch.OnPoiSearchListener() {
                @Override
                public void onPoiSearched(PoiResult poiResult, int rCode) {

                    dissmissProgressDialog();// 隐藏对话框
                    // The dialog is dismissed whatever the outcome. Results for an older query, or
                    // with a failing code, are ignored without a message.
                    if (rCode == 1000 && poiResult != null && poiResult.getQuery().equals(query)) {// 是否是同一条
                        List<PoiItem> poiItems = poiResult.getPois();// 取得第一页的poiitem数据
                        poiResult.getSearchSuggestionCitys();// 当搜索不到poiitem数据时，会返回含有搜索关键字的城市信息
                        if (poiItems != null && poiItems.size() > 0) {
                            // The new tip copies the hit's title, position, adcode and id. The
                            // address shown in history comes from the clicked row instead.
                            PoiItem poiItem = poiItems.get(0);
                            Tip tip = new Tip();
                            tip.setName(poiItem.getTitle());
                            tip.setPostion(poiItem.getLatLonPoint());
                            tip.setAdcode(poiItem.getAdCode());
                            tip.setID(poiItem.getPoiId());
                            returnResult(tip);
                            Log.e("tips-latlonpoint=", tip.getName() + "");

                        } else {
                            ToastUtil.showToast(getResources().getString(R.string.no_search_poi_result));
                        }
                    }
                }

                @Override
                public void onPoiItemSearched(PoiItem poiItem, int i) {
                }
            }, mCurrentTip.getAdcode());
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int i, long id) {
        // Position i indexes both mCurrentTipList and the adapter rows. The clicked row is kept
        // for the history entry.
        if (mCurrentTipList != null) {
            final Tip mCurrentTip = mCurrentTipList.get(i);
            selectedItem = (Map<String, Object>) mIntipAdapter.getItem(i);
            if(mCurrentTip.getPoiID()==null||mCurrentTip.getPoiID().equals("")){
                searchPoint(mCurrentTip);
            }else{
                returnResult(mCurrentTip);
            }
        }
    }

    public void returnResult(Tip mCurrentTip) {
        // Coordinates are compared exactly against the other end point. On a match the screen
        // stays open with a warning.
        if (existPoint != null
                && existPoint.getLongitude() == mCurrentTip.getPoint()
                .getLongitude()
                && existPoint.getLatitude() == mCurrentTip.getPoint()
                .getLatitude()) {
            ToastUtil.showToast("起点与终点不能相同");
        } else {
            // The history is written before the screen finishes. The caller receives the tip and
            // signPoint with code 101.
            saveHistoryPoint(mCurrentTip);
            Intent data = new Intent();
            data.putExtra("ExtraTip", mCurrentTip);
            data.putExtra("sign_boarding_breakout_point", signPoint);
            setResult(101, data);
            finish();
        }
    }

    private void saveHistoryPoint(Tip mCurrentTip) {
        if (historyPointDao == null) {
            historyPointDao = new HistoryPointDao();
        }
        Map<String, Object> map = new HashMap<>();
        map.put("userId", app.getUserId_2());
        // The true flag gives the ordering in which the first entry is the oldest. When 10 or more
        // are stored, that one entry is deleted before adding, so a full history of 10 stays at
        // 10.
        List<HistoryPoint> queryForEq1 = historyPointDao.getFroEqAndOrderBy("userId", app.getUserId_2(), "id", true);
        // 最多保留10条历史记录，超出时删除最早的一条
        if (queryForEq1.size() >= 10) {
            historyPointDao.delete(queryForEq1.get(0).getId());
        }
        // An entry with the same user, adcode and title is deleted, so choosing a place again
        // re-adds it with a newer id instead of duplicating it.
        map.put("userId", app.getUserId_2());
        map.put("adcode", mCurrentTip.getAdcode());
        map.put("title", mCurrentTip.getName());
        List<HistoryPoint> queryForFieldValuesArgs = historyPointDao.getForFieldValuesArgs(map);

        if (queryForFieldValuesArgs.size() != 0) {
            historyPointDao.delete(queryForFieldValuesArgs.get(0).getId());
        }

        HistoryPoint historyPoint = new HistoryPoint();
        // The adcode is stored as an int. parseInt throws on an empty or non-numeric adcode,
        // before anything is added.
        historyPoint.setAdcode(Integer.parseInt(mCurrentTip.getAdcode()));
        // Title and address come from the clicked row, so the history shows the same text as the
        // list did.
        historyPoint.setTitle(selectedItem.get("searchAddress").toString());
        historyPoint.setLatitude(mCurrentTip.getPoint().getLatitude());
        historyPoint.setLontitude(mCurrentTip.getPoint().getLongitude());
        historyPoint.setPointID(mCurrentTip.getPoiID());
        historyPoint.setAddress(selectedItem.get("searchDistrict").toString());
        historyPoint.setUserId(app.getUserId_2());
        historyPointDao.add(historyPoint);

    }

    @Override
    public boolean onQueryTextSubmit(String newText) {
        // Returns the raw typed keyword with code 102 instead of a chosen place.
        Intent data = new Intent();
        data.putExtra("AboardKeyWord", newText);
        setResult(102, data);
        finish();
        return false;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        if (!IsEmptyOrNullString(newText)) {
            // Works like the text watcher, but with a fixed city string. A blank query clears the
            // tip list in place.
            InputtipsQuery inputquery = new InputtipsQuery(newText, "贵阳");
            inputquery.setCityLimit(false);
            Inputtips inputTips = new Inputtips(
                    getApplicationContext(), inputquery);
            inputTips.setInputtipsListener(this);
            inputTips.requestInputtipsAsyn();
        } else {
            if (mIntipAdapter != null && mCurrentTipList != null) {
                mCurrentTipList.clear();
                mIntipAdapter.notifyDataSetChanged();
            }
        }
        return false;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cancel_activity:
                finish();
                break;
            case R.id.my_locaiton:
                // Refused when the other end point already shows the user's location. Otherwise
                // code 103 is set with signPoint, and onSelectMyLocation closes the screen.
                if (anotherPointValue.contains("我的位置")) {
                    ToastUtil.showToast("起点与终点不能相同");
                } else {
                    Intent data = new Intent();
                    data.putExtra("sign_boarding_breakout_point", signPoint);
                    setResult(103, data);
                    onSelectMyLocation();
                }
                break;
            case R.id.map_choose_locaiton:

                // Opens the map picker, passing on the already chosen points and waypoints.
                Intent data1 = new Intent(InputTipsActivity.this,
                        ChoosePlaceActivity.class);
                data1.putExtra("sign_boarding_breakout_point", signPoint);
                data1.putExtra("point", existPoint);
                data1.putExtra("waypointList", (Serializable) waypointList);
                data1.putExtra("point1", upPoint);
                data1.putExtra("point2", downPoint);
                // This overwrites the earlier put under the same key. mode was read from the same
                // extra as signPoint, so the value is the same.
                data1.putExtra("sign_boarding_breakout_point", mode);
                startActivity(data1);
                break;

            case R.id.input_aboard_tips_img_delete:
                // Setting empty text fires the text watcher, which shows the history again.
                mSearchView.setText("");
                img_delete.setVisibility(View.GONE);
                break;

            default:
                break;
        }
    }


    public static boolean IsEmptyOrNullString(String s) {
        // True for null, for "" and for whitespace-only text such as "  ".
        return (s == null) || (s.trim().length() == 0);
    }

    /**
     * A location picked on the map also closes this screen. The subscription is active between
     * initSearchView and onDestroy.
     */
    @Subscribe
    public void handleMapChooseLocation(AddAddressEvent event) {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in initSearchView.
        EventBus.getDefault().unregister(this);
    }

    /**
     * By this point onClick has already set result code 103, so finishing here delivers it.
     */
    protected void onSelectMyLocation() {
        finish();

    }

}
