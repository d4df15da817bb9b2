/*
 * Runs the taxi address search screen through the IPoiResult view interface. The constructor loads
 * saved history from TaxiAfinalDbUtils into a reversed list bound to the history ListView.
 * textChanged starts an asynchronous POI search, and its answer comes back through onEventhread,
 * which refills poiList and, when searchInfoChildCount returns true, builds a ListView around the
 * single result adapter. Picking a result saves its title to history and hands the PoiItem to
 * IPoiResult. Picking a history entry only writes that address into the input.
 */
package com.raltalix.cct.taxi.presenter;

import android.content.Context;
import android.text.Editable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import com.amap.api.services.core.PoiItem;
import com.raltalix.cct.R;
import com.raltalix.cct.taxi.adapter.TaxiPoiHistotyAdapter;
import com.raltalix.cct.taxi.adapter.TaxiPoiResultAdapter;
import com.raltalix.cct.taxi.common.CarpoolEnum;
import com.raltalix.cct.taxi.entity.PoiSearchEvent;
import com.raltalix.cct.taxi.entity.TaxiPoiHistoryModel;
import com.raltalix.cct.taxi.gps.PoiSearchUtils;
import com.raltalix.cct.taxi.interfaces.IPoiResult;
import com.raltalix.cct.taxi.utils.TaxiAfinalDbUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 出租车地址搜索：输入内容做 poi 搜索并显示结果，选中的地址记入历史（最多10条，最新的在最前）
 */
public class TaxiPoiResultPresenter implements TaxiPoiHistotyAdapter.OnTaxiPoiListener, AdapterView.OnItemClickListener {

    private Context context;
    private IPoiResult iPoiResult;
    private EditText edt_addre;
    /**
     * Holds PoiItem objects; the same list instance is given to poiResultAdapter, so it is cleared
     * and refilled in place and then the adapter is notified.
     */
    private List<Object> poiList = new ArrayList<Object>();
    private TaxiPoiResultAdapter poiResultAdapter;
    /**
     * Same list instance as the one inside historyAdapter, so it is only changed in place;
     * assigning a new list would leave the adapter showing the old one.
     */
    private List<TaxiPoiHistoryModel> historyList = new ArrayList<TaxiPoiHistoryModel>();
    private TaxiPoiHistotyAdapter historyAdapter;

    public TaxiPoiResultPresenter(Context context, IPoiResult iPoiResult) {
        this.context = context;
        this.iPoiResult = iPoiResult;
        initHistory();
    }

    private void initHistory() {
        List<TaxiPoiHistoryModel> history = TaxiAfinalDbUtils.findAllHistory();
        // Reverses the order findAllHistory returns, so stored rows A, B, C are shown as C, B, A.
        for (int i = history.size() - 1; i >= 0; i--) {
            historyList.add(history.get(i));
        }
        historyAdapter = new TaxiPoiHistotyAdapter(historyList, context);
        historyAdapter.setOnTaxiPoiListener(this);
        // Runs from the constructor, so getListViewHistory must already return the history
        // ListView when the presenter is built.
        iPoiResult.getListViewHistory().setAdapter(historyAdapter);
        showHistoryStatus();
    }

    /**
     * Label becomes the clear-record text when there is at least one entry, else the no-history
     * text.
     */
    private void showHistoryStatus() {
        if (historyList.size() > 0) {
            iPoiResult.showHistoryStatus(context.getResources().getString(R.string.clear_record));
        } else {
            iPoiResult.showHistoryStatus(context.getResources().getString(R.string.taxi_poi_no_history));
        }
    }

    /**
     * 地址输入框
     */
    public void getAddView(EditText editText) {
        edt_addre = editText;
        edt_addre.requestFocus();
    }

    public void textChanged(CharSequence s) {
        // Null or whitespace-only input searches nothing: results are cleared and the result panel
        // is hidden.
        if (s == null || s.toString().trim().length() == 0) {
            poiList.clear();
            if (poiResultAdapter != null) {
                poiResultAdapter.notifyDataSetChanged();
            }
            iPoiResult.searchInfoVsb(CarpoolEnum.searchInfoVsb.INFO_GONE);
            return;
        }
        // The answer arrives later in onEventhread; the query is the trimmed text, so "  park "
        // searches "park".
        PoiSearchUtils.poiSearchAddre(context, s.toString().trim());
    }

    public void afterTextChanged(Editable s) {
        iPoiResult.imgDeleteVsb(CarpoolEnum.searchInfoDelete.DEL_JUDGE);
    }

    /**
     * 是否有搜索结果
     */
    public boolean getPoiListSize() {
        return poiList.size() > 0;
    }

    public void setDeleteImgStatus() {
        iPoiResult.imgDeleteVsb(CarpoolEnum.searchInfoDelete.DEL_JUDGE);
    }

    /**
     * 清空历史记录
     */
    public void emptyHistory() {
        // Database first, then the in-memory list, then the adapter and label, so screen and
        // storage agree.
        TaxiAfinalDbUtils.clearHistory();
        historyList.clear();
        historyAdapter.notifyDataSetChanged();
        showHistoryStatus();
    }

    /**
     * poi 搜索结果
     */
    public void onEventhread(PoiSearchEvent event) {
        // A null event or any result code other than 1000 is ignored and the current results stay
        // on screen.
        if (event == null || event.getmResultCode() != 1000) {
            return;
        }
        // 输入框已清空时不再显示迟到的结果
        if (edt_addre != null && edt_addre.getText().toString().trim().length() == 0) {
            return;
        }
        poiList.clear();
        // An empty or missing POI list clears old results, hides the panel and shows a toast.
        if (event.getmPoiResult() == null || event.getmPoiResult().getPois() == null
                || event.getmPoiResult().getPois().size() == 0) {
            if (poiResultAdapter != null) {
                poiResultAdapter.notifyDataSetChanged();
            }
            iPoiResult.searchInfoVsb(CarpoolEnum.searchInfoVsb.INFO_GONE);
            iPoiResult.showToast("搜索不到该地点");
            return;
        }
        poiList.addAll(event.getmPoiResult().getPois());
        // The ListView and adapter are made only when searchInfoChildCount returns true, so
        // poiResultAdapter must exist from this or an earlier result by the next line.
        if (iPoiResult.searchInfoChildCount()) {
            createSearchView();
        }
        poiResultAdapter.notifyDataSetChanged();
        iPoiResult.searchInfoVsb(CarpoolEnum.searchInfoVsb.INFO_VISBILTY);
    }

    private void createSearchView() {
        ListView listView = new ListView(context);
        // Made once and reused by every ListView built later, so each view shares the same
        // poiList.
        if (poiResultAdapter == null) {
            poiResultAdapter = new TaxiPoiResultAdapter(context, R.layout.taxi_poi_result_item, poiList);
        }
        listView.setAdapter(poiResultAdapter);
        listView.setOnItemClickListener(this);
        iPoiResult.addSearchView(listView);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position indexes poiList directly because the result ListView has no header rows.
        PoiItem poiItem = (PoiItem) poiList.get(position);
        TaxiPoiHistoryModel historyModel = new TaxiPoiHistoryModel();
        historyModel.setAddress(poiItem.getTitle());
        // Only the database gets the new entry; historyList is filled solely in initHistory, so
        // the history shown here does not change until a new presenter reads it.
        TaxiAfinalDbUtils.saveHistory(historyModel);
        iPoiResult.searchInfoResult(poiItem);
    }

    /**
     * 点击历史地址：填入输入框，随之搜索
     */
    @Override
    public void onClickTaxiPoi(String address) {
        iPoiResult.editInputText(address);
    }
}
