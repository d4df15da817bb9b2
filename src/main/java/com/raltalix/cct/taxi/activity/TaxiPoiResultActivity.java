/*
 * Address search screen for picking a point of interest. Every edit in edt_addre goes to
 * TaxiPoiResultPresenter, which drives the view back through the IPoiResult callbacks. Those
 * callbacks toggle the delete icon and the result panel, add a result view into re_info, and fill
 * the history list and its label. Picking a POI returns it to the caller, with the poiType it was
 * launched with, through setResult before the screen finishes. PoiSearchEvent arrives over the
 * greenrobot EventBus 2 API between onStart and onStop and is passed on to the presenter.
 */
package com.raltalix.cct.taxi.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.services.core.PoiItem;
import com.raltalix.cct.R;
import com.raltalix.cct.base.app.TccBaseActivity;
import com.raltalix.cct.base.customView.CustonBaseToast;
import com.raltalix.cct.base.utils.CommonUtils;
import com.raltalix.cct.taxi.common.CarpoolCommon;
import com.raltalix.cct.taxi.common.CarpoolEnum;
import com.raltalix.cct.taxi.entity.PoiSearchEvent;
import com.raltalix.cct.taxi.interfaces.IPoiResult;
import com.raltalix.cct.taxi.presenter.TaxiPoiResultPresenter;

import de.greenrobot.event.EventBus;

public class TaxiPoiResultActivity extends TccBaseActivity implements TextWatcher, IPoiResult, View.OnClickListener, View.OnFocusChangeListener {
    /**
     * Ensures the return button calls CommonUtils.methodManager only once. When getPoiListSize is
     * false it is called in the first check and the flag is cleared, so the second check skips it.
     * When true, only the second check calls it.
     */
    private boolean isMethodManager = true;
    private EditText edt_addre;
    private RelativeLayout re_info;
    private ImageView img_delete;
    private TaxiPoiResultPresenter resultPresenter;
    private ImageView img_return;
    private LinearLayout lin_history;
    private ListView lv_history;
    private TextView tv_nothistory;
    private int poiType;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_taxiruf_poiresult);
        initView();
        resultPresenter = new TaxiPoiResultPresenter(this, this);
        initData();
        // Read after initData and used only when a result is returned in searchInfoResult.
        poiType = getIntent().getIntExtra("poiType", 0);
    }

    private void initData() {
        // Hands the input field to the presenter before any text change reaches it.
        resultPresenter.getAddView(edt_addre);
    }

    private void initView() {
        edt_addre = getView(R.id.poiresult_edt_eddre);
        re_info = getView(R.id.poiresult_re_info);
        img_delete = getView(R.id.poiresult_img_delete);
        img_return = getView(R.id.taxiruf_poi_top_img_return);
        edt_addre.addTextChangedListener(this);
        edt_addre.setOnFocusChangeListener(this);
        img_delete.setOnClickListener(this);
        img_return.setOnClickListener(this);
        lin_history = getView(R.id.taxi_poi_lin_history);
        lv_history = getView(R.id.taxi_poi_lv_history);
        tv_nothistory = getView(R.id.taxi_poi_tv_nothistory);
        tv_nothistory.setOnClickListener(this);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Both onTextChanged and afterTextChanged forward to the presenter, so each edit reaches
        // it twice.
        resultPresenter.textChanged(s);

    }

    @Override
    public void afterTextChanged(Editable s) {
        resultPresenter.afterTextChanged(s);
    }

    @Override
    public void showToast(String msg) {
        CustonBaseToast.CustonBaseToast(this, msg, Toast.LENGTH_SHORT);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.taxiruf_poi_top_img_return:
                if (!resultPresenter.getPoiListSize()) {
                    CommonUtils.methodManager(TaxiPoiResultActivity.this);
                    isMethodManager = false;
                }
                if (isMethodManager)
                    CommonUtils.methodManager(TaxiPoiResultActivity.this);
                finish();

                break;
            case R.id.poiresult_img_delete:
                // Clearing the text also fires the watcher, so the presenter sees the empty query.
                edt_addre.setText("");
                img_delete.setVisibility(View.GONE);
                break;
            case R.id.taxi_poi_tv_nothistory:
                // The history label doubles as a clear button. History is cleared only while the
                // label reads the clear_record text set through showHistoryStatus; any other text
                // ignores the click.
                if (tv_nothistory.getText().toString().equals(getResources().getString(R.string.clear_record))) {
                    resultPresenter.emptyHistory();
                }
                break;
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Registration follows onStart and onStop, so events posted while the screen is stopped
        // are not delivered here.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Any focus change, gained or lost, hides the result panel and asks the presenter to
        // update the delete icon.
        re_info.setVisibility(View.GONE);
        resultPresenter.setDeleteImgStatus();
    }

    @Override
    public void imgDeleteVsb(CarpoolEnum.searchInfoDelete infoDelete) {
        switch (infoDelete) {
            case DEL_VISBILTY:
                img_delete.setVisibility(View.VISIBLE);
                break;
            case DEL_GONE:
                img_delete.setVisibility(View.GONE);
                break;
            case DEL_JUDGE:
                // The icon shows only while the field has at least one character.
                if (edt_addre.getText().length() > 0) {
                    img_delete.setVisibility(View.VISIBLE);
                } else {
                    img_delete.setVisibility(View.GONE);
                }
                break;
        }
    }

    @Override
    public void searchInfoVsb(CarpoolEnum.searchInfoVsb infoVsb) {
        switch (infoVsb) {
            case INFO_VISBILTY:
                re_info.setVisibility(View.VISIBLE);
                break;
            case INFO_GONE:
                re_info.setVisibility(View.GONE);

                break;
        }
    }

    @Override
    public boolean searchInfoChildCount() {
        // Returns true only while re_info holds no child, which means no addSearchView call has
        // happened yet.
        if (re_info.getChildCount() == 0) {
            return true;
        }
        return false;
    }

    @Override
    public void addSearchView(View childView) {
        re_info.addView(childView);
    }

    @Override
    public void searchInfoResult(PoiItem poiItem) {

        // The launching intent is reused as the result, so its original extras travel back along
        // with focusAddress and poiType.
        Intent intent = getIntent();
        intent.putExtra("focusAddress", poiItem);
        intent.putExtra("poiType", poiType);
        // The caller gets the custom code POIRESULT, not RESULT_OK.
        setResult(CarpoolCommon.mapForResult.POIRESULT, intent);
        finish();
    }

    @Override
    public ListView getListViewHistory() {
        return lv_history;
    }

    @Override
    public void showHistoryStatus(String history) {
        tv_nothistory.setText(history);
    }

    @Override
    public void editInputText(String text) {
        edt_addre.setText(text);
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back also returns POIRESULT, but with no intent data. The caller can tell it from a
            // real pick only by the missing focusAddress.
            CommonUtils.methodManager(TaxiPoiResultActivity.this);
            setResult(CarpoolCommon.mapForResult.POIRESULT);
            finish();
        }
        // The key event still goes to the superclass after finish has been called.
        return super.onKeyDown(keyCode, event);
    }

    /**
     * EventBus 2 finds this method by its onEventMainThread name and runs it on the main thread.
     */
    public void onEventMainThread(PoiSearchEvent event) {
        resultPresenter.onEventhread(event);
    }

}
