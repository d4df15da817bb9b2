/*
 * Declares the callbacks a POI search screen exposes: it receives a chosen PoiItem, toggles
 * search-info and delete-icon visibility through CarpoolEnum values, hands out its history
 * ListView, and shows input text, history status and toasts.
 */
package com.raltalix.cct.taxi.interfaces;

import android.view.View;
import android.widget.ListView;

import com.amap.api.services.core.PoiItem;
import com.raltalix.cct.taxi.common.CarpoolEnum;

public interface IPoiResult {

    void searchInfoResult(PoiItem poiItem);

    void addSearchView(View view);

    void searchInfoVsb(CarpoolEnum.searchInfoVsb searchInfoV);

    void imgDeleteVsb(CarpoolEnum.searchInfoDelete searchInfoVsb);

    ListView getListViewHistory();

    boolean searchInfoChildCount();

    void editInputText(String text);

    void showHistoryStatus(String textContent);

    void showToast(String message);

}
