/*
 * Lets the user search for a bus route to follow when the launching intent's type extra is 0, or
 * for a place when it is 1, and returns the chosen item to the caller. Typing in the top-bar field
 * or pressing the search button calls search, which sends route queries to the web thread and
 * place queries to ZXBusPoiSearchUtil. Results come back through EventBus to the two
 * onEventMainThread handlers, which refill the shared focusObjects list behind the adapter.
 * Tapping a row stores the item through ZXBusCollectUtil if it is not already stored, puts it on
 * the intent as the result and pops this activity.
 */
package com.raltalix.cct.bus.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.raltalix.cct.R;
import com.raltalix.cct.base.app.TccBaseActivity;
import com.raltalix.cct.base.data.ZXBusPreferences;
import com.raltalix.cct.base.entity.ZXBusGetRoadsEvent;
import com.raltalix.cct.base.entity.ZXBusPoiEvent;
import com.raltalix.cct.base.http.ZXBusAPI;
import com.raltalix.cct.base.manager.TccActivityManager;
import com.raltalix.cct.base.thread.Dispatcher;
import com.raltalix.cct.base.utils.ZXBusToastUtil;
import com.raltalix.cct.bus.adapter.ZXBusFocusObjectAdapter;
import com.raltalix.cct.bus.custonview.ZXBusLoadDialog;
import com.raltalix.cct.bus.entity.ZXBusCollectAddressModel;
import com.raltalix.cct.bus.entity.ZXBusCollectRoadModel;
import com.raltalix.cct.bus.entity.ZXBusRoadModel;
import com.raltalix.cct.bus.manger.CitiesAndRoadManger;
import com.raltalix.cct.bus.user.manager.MasterManager;
import com.raltalix.cct.bus.utils.ZXBusCollectUtil;
import com.raltalix.cct.bus.utils.ZXBusPoiSearchUtil;
import com.raltalix.cct.bus.utils.ZXBusUtil;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class ZXBusAddFocusObjectActivity extends TccBaseActivity {

    private ListView focusObjListView;
    /**
     * Holds ZXBusRoadModel items for route searches and PoiItem items for place searches; the
     * adapter shows this same list, so a list position indexes it directly and addFocusCallback
     * tells the two kinds apart with instanceof.
     */
    private List<Object> focusObjects;
    private ZXBusFocusObjectAdapter focusObjectAdapter;
    private EditText mKeywordView;
    private ProgressBar mProgressBar;
    private ImageView mDeleteImg;

    private PoiResult mPoiResult;

    private ZXBusPreferences preferences;
    private ZXBusLoadDialog mdialog;
    /**
     * 0 searches routes and 1 searches places; any other value makes search do nothing after its
     * empty-input check.
     */
    private int type;
    private CitiesAndRoadManger citiesAndRoadManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setBaseContentView(R.layout.activity_zxbus_add_focus_bus_line);
        citiesAndRoadManager = CitiesAndRoadManger.getInstance();
        type = getIntent().getIntExtra("type", 0);
        // initSearchView must run before initView, because the keyword listeners attach to the
        // views it looks up; the preferences are initialised before initDialog, which sizes the
        // dialog from the window width.
        initSearchView();
        initView();
        EventBus.getDefault().register(this);
        preferences = ZXBusPreferences.getMyPreferences();
        preferences.init(this);
        initDialog();

        if (type == 0) {
            setSearchEditHint("搜路线");
        } else {
            setSearchEditHint("搜地点");
        }
    }

    private View topbarCenterView;
    private void initSearchView() {
        initTopSearchCenterView();
        initTopBarCommitView();
        topbarCenterView = LayoutInflater.from(this).inflate(R.layout.common_search_point_layout, null);
        mCommitView.setVisibility(View.GONE);
        imageView.setVisibility(View.VISIBLE);
        imageView.setImageResource(R.drawable.common_search_point_icon);
        mSearchLayout.addView(topbarCenterView);
        mKeywordView = (EditText) topbarCenterView.findViewById(R.id.serach_keywords_edit);
        mProgressBar = (ProgressBar) topbarCenterView.findViewById(R.id.search_focus_progressBar);
        mDeleteImg = (ImageView) topbarCenterView.findViewById(R.id.delete_img);

        timerInputManger();
    }

    private void timerInputManger() {
        // The task runs once after 998 ms on the Timer's own background thread, not the main
        // thread, and asks the input method to show the keyboard for the keyword field.
        new Timer().schedule(new TimerTask() {
            @Override
            public void run() {
                InputMethodManager inputMethodManager = (InputMethodManager) mKeywordView
                        .getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                inputMethodManager.showSoftInput(mKeywordView, 0);
            }
        }, 998);
    }



    private void initView() {
        focusObjListView = (ListView) findViewById(R.id.focus_listview);
        focusObjects = new ArrayList<>();
        focusObjectAdapter = new ZXBusFocusObjectAdapter(this, R.layout.search_focus_line_layout_item, focusObjects);
        focusObjListView.setAdapter(focusObjectAdapter);
        focusObjListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Object object = focusObjects.get(position);
                addFocusCallback(object);
            }
        });

        initKeywordView();
    }

    private void initKeywordView() {
        mKeywordView.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Every non-empty change starts a new search, with no delay or cancellation and
                // without the loading dialog that searchBtnClick shows; if no city is selected,
                // the change only hides the delete icon.
                if (s.length() > 0) {
                    mDeleteImg.setVisibility(View.GONE);
                    if (citiesAndRoadManager.mSelectedCityModel != null) {
                        mProgressBar.setVisibility(View.VISIBLE);
                        search(s.toString(), citiesAndRoadManager.mSelectedCityModel.getAdCode(), citiesAndRoadManager.mSelectedCityModel.getCityId() + "");
                    }
                } else {
                    return;
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // An emptied field is handled here instead of in onTextChanged, which returns
                // early for empty text.
                if (s == null || s.toString().equals("")) {
                    clearSearchInfo();
                }
            }
        });
        mDeleteImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clearSearchInfo();
            }
        });
    }

    private void setSearchEditHint(String hintStr) {
        SpannableString ss = new SpannableString(hintStr);//定义hint的值
        // The span colours the whole hint white.
        ss.setSpan(new ForegroundColorSpan(Color.parseColor("#ffffff")),0, ss.length(),Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        //设置hint的颜色
        mKeywordView.setHint(ss);//设置hint
    }


    public void searchBtnClick(View view) {
        // Without a selected city only a toast appears; an empty keyword still reaches search,
        // which closes the dialog just opened.
        if (citiesAndRoadManager.mSelectedCityModel != null) {
            String keywords = mKeywordView.getText().toString();
            startDialog();
            search(keywords, citiesAndRoadManager.mSelectedCityModel.getAdCode(), citiesAndRoadManager.mSelectedCityModel.getCityId() + "");
        } else {
            ZXBusToastUtil.show(ZXBusAddFocusObjectActivity.this, "当前城市暂未开通");
        }
    }

    /**
     * Route searches also pass the city id, while place searches use only the ad code.
     */
    private void search(String keywords, String adCode, String cityId) {
        // This check runs before the type split, so a place search with empty input shows the same
        // route-name prompt, and any dialog opened by searchBtnClick is closed here.
        if (ZXBusUtil.isEmptyOrNullString(keywords) ||
                ZXBusUtil.isEmptyOrNullString(adCode)) {
            dismissDialog();
            ZXBusToastUtil.show(ZXBusAddFocusObjectActivity.this, "请输入关注路线名称");
            return;
        }
        if (type == 0) {
            searchFocusBusLine(keywords, adCode, cityId);
        } else if (type == 1) {
            ZXBusPoiSearchUtil.poiSearch(this, keywords, adCode);
        }
    }

    private void searchFocusBusLine(final String lineNumber, final String adCode, final String cityId) {
        // The user id is read on the calling thread before the hand-off; the query runs on the web
        // thread, and its result is not returned here but handled in
        // onEventMainThread(ZXBusGetRoadsEvent).
        final String userId = MasterManager.getUserId();
        Runnable runnable = new Runnable() {
                    @Override
                    public void run() {
                            ZXBusAPI.queryRoads(lineNumber, adCode, cityId, userId);
                        }
                };
        Dispatcher.runOnWebThread(runnable);
    }


    /**
     * EventBus calls methods named onEventMainThread on the main thread, so the views can be
     * touched directly.
     */
    public void onEventMainThread(ZXBusGetRoadsEvent event) {
        // The loading views are reset before the null check, so they clear even when no usable
        // event arrives.
        dismissDialog();
        mProgressBar.setVisibility(View.GONE);
        mDeleteImg.setVisibility(View.VISIBLE);
        if (event == null) {
            return;
        }
        // Status 0 with a non-empty list replaces the shown results; an empty list keeps the
        // previous results and only shows a toast, as does any other status.
        if (event.getStatus() == 0) {
            if (event.getRoadModelList() != null && !event.getRoadModelList().isEmpty()) {
                focusObjects.clear();
                for (ZXBusRoadModel roadModel : event.getRoadModelList()) {
                    focusObjects.add(roadModel);
                }
                if (focusObjectAdapter != null) {
                    focusObjectAdapter.notifyDataSetChanged();
                }
            } else {
                ZXBusToastUtil.show(ZXBusAddFocusObjectActivity.this, "搜索不到该路线");
            }
        } else {
            ZXBusToastUtil.show(ZXBusAddFocusObjectActivity.this, "请求失败");
        }
    }

    public void onEventMainThread(ZXBusPoiEvent event) {
        mProgressBar.setVisibility(View.GONE);
        mDeleteImg.setVisibility(View.VISIBLE);
        dismissDialog();
        if (event == null) {
            return;
        }
        // Only result code 1000 is handled; for any other code the loading views are reset, but
        // the list is left as it was and no message appears.
        if (event.getmResultCode() == 1000) {
            mPoiResult = event.getmPoiResult();
            // The list is emptied before the results are checked, so it is also empty on the paths
            // below that only show a toast.
            focusObjects.clear();
            if (mPoiResult != null && mPoiResult.getPois() != null) {
                // This needs a selected city, because the city's ad code is read without a null
                // check.
                String currentCityAddCode = citiesAndRoadManager.mSelectedCityModel.getAdCode();
                String adCode = null;
                // With an empty POI list this shows one toast and leaves adCode null, so the check
                // below shows a second toast and refreshes the now-empty list.
                if (mPoiResult.getPois().size() > 0) {
                    adCode = mPoiResult.getPois().get(0).getAdCode();
                } else {
                    Toast.makeText(ZXBusAddFocusObjectActivity.this, "搜索不到该地点", Toast.LENGTH_SHORT).show();
                }
                // Because && binds tighter than ||, this branch is taken when adCode is null, or
                // when it is empty and contains the current city's code; only the first POI's ad
                // code is examined.
                if (adCode == null || ZXBusUtil.isEmptyOrNullString(adCode) && adCode.contains(currentCityAddCode)) {
                    ZXBusToastUtil.show(ZXBusAddFocusObjectActivity.this, "搜索不到该路线/地点");
                    focusObjectAdapter.notifyDataSetChanged();
                    return;
                }
                for (PoiItem poiItem : event.getmPoiResult().getPois()) {
                    focusObjects.add(poiItem);
                }
                imageView.setVisibility(View.VISIBLE);
                if (focusObjectAdapter != null) {
                    focusObjectAdapter.notifyDataSetChanged();
                }
            } else {
                ZXBusToastUtil.show(ZXBusAddFocusObjectActivity.this, "搜索不到该路线/地点");
            }
        }
    }

    private void initDialog() {
        // The width is a third of the stored window width, raised to dip2px(150) when px2dip of it
        // is under 150, and the height stays a third with no minimum. For example, a window width
        // of 720 gives 240 for both, and only the width changes if px2dip(240) is below 150.
        int dialogWidth = preferences.getWindowWidth() / 3;
        if (ZXBusUtil.px2dip(this, dialogWidth) < 150) {
            dialogWidth = ZXBusUtil.dip2px(this, 150);
        }
        int dialogHeight = preferences.getWindowWidth() / 3;
        mdialog = new ZXBusLoadDialog(this,
                R.style.mapTypeDialogStyle, R.layout.dialog_login_view, "加载中…");
        mdialog.initDialog(dialogWidth, dialogHeight);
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

    private void addFocusCallback(Object object) {
        Intent intent = getIntent();
        if (object instanceof ZXBusRoadModel) {
            ZXBusRoadModel roadModel = (ZXBusRoadModel) object;
            // The selected city's id is written onto the model first, so both the collected-check
            // and the stored record use it.
            roadModel.setCityId(citiesAndRoadManager.mSelectedCityModel.getCityId());
            // A route or place that is already collected adds no extra, but the screen still sets
            // its result and closes.
            if (!ZXBusCollectUtil.isRoadCollected(roadModel.getRoadId(), roadModel.getCityId())) {
                ZXBusCollectRoadModel collectRoadModel = new ZXBusCollectRoadModel(roadModel.getRoadId(), roadModel.getCityId(), roadModel.getRoadName(), roadModel.getCity());
                ZXBusCollectUtil.collectRoad(collectRoadModel);
                intent.putExtra("focusRoad", collectRoadModel);//返回需要关注的路线信息

            }
        } else if (object instanceof PoiItem) {
            PoiItem poiItem = (PoiItem) object;
            if (!ZXBusCollectUtil.isAddressCollected(poiItem.getPoiId())) {
                ZXBusCollectAddressModel collectAddressModel = new ZXBusCollectAddressModel(poiItem.getPoiId(), poiItem.getTitle(), citiesAndRoadManager.mSelectedCityModel.getCityId(), poiItem.getCityName(), poiItem.getLatLonPoint().getLatitude(), poiItem.getLatLonPoint().getLongitude());
                ZXBusCollectUtil.collectAddress(collectAddressModel);
                intent.putExtra("focusAddress", collectAddressModel);//返回需要关注的地点信息
            }
        }
        // getIntent returns the same object filled above, so the extras travel with the result; 0
        // is the value of Activity.RESULT_CANCELED, so the outcome is shown by whether focusRoad
        // or focusAddress is present.
        setResult(0, getIntent());
        TccActivityManager.getInstance().popOneActivity(this);
    }

    private void clearSearchInfo() {
        mDeleteImg.setVisibility(View.GONE);
        mProgressBar.setVisibility(View.GONE);
        imageView.setVisibility(View.VISIBLE);
        // setText runs only when the field has text: clearing it fires afterTextChanged, which
        // calls this method again, and this guard stops that second call from setting the text
        // once more.
        if (mKeywordView != null && !ZXBusUtil.isEmptyOrNullString(mKeywordView.getText().toString())) {
            mKeywordView.setText("");
        }
        if (focusObjects != null) {
            focusObjects.clear();
            focusObjectAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // This pairs with the register call in onCreate, so no search events reach this activity
        // after it is destroyed.
        EventBus.getDefault().unregister(this);
    }
}
