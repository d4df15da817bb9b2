/*
 * Two-way contract between a regular-bus screen and its logic. Besides the show, navigate and
 * dialog callbacks, the view exposes getters for the start and end address, start time, person
 * number and focused view. As a result, the logic reads form input through this interface and
 * never touches the widgets.
 */
package com.raltalix.cct.regularBus.interfaces;

import android.text.SpannableString;
import android.view.View;

import com.raltalix.cct.regularBus.common.RebularBusEnum;
import com.raltalix.cct.regularBus.entity.RegularBusHistoryModel;

import java.util.List;
import java.util.Map;

public interface IRegularBusSear  {
    void intentTimeList();
    void intentCharteredBus();
    void showHistory(List<RegularBusHistoryModel> list);
    void showRegularBusToast(String toast);
    void closeCallWaiting();


    void showIsOrderingDialog(String busNo,String orderId);

    void onCancelLoadingDialog();

    void showSearchInfoView(List<Map<String, Object>> data);

    void deleteImgShow();

    void showNoShiftDialog();

    void showHistoryStatus(String datahis);



    /**
     * The focused view is reported as an int, and its meaning is set by the implementing view.
     */
    int getViewFocused();

    void setIndicate(boolean indicat, RebularBusEnum.addreEditBox addreEditBox, SpannableString hint);

    void showLoadDialog();

    void setDeleteImgStatus(View v);

    String getStartAddre();

    String getEndAddre();

    String getStartTime();

    String getPersonNumber();

    void setEndAddre(String address);

    void showOpenLineDialog();

    /**
     * The two setStartAddreText overloads take either styled SpannableString text or plain String
     * text.
     */
    void setStartAddreText(SpannableString address);

    void setStartAddreText(String address);
}
