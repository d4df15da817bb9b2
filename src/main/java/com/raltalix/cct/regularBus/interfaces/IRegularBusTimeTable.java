/*
 * View contract for a timetable screen that, besides toasts, date display and navigation, hands
 * out its own widgets and system services (TextViews, WindowManager, InputMethodManager, a
 * RelativeLayout, a ListView, and a View picked by a RebularBusEnum.viewSize), so the caller works
 * on them directly.
 */
package com.raltalix.cct.regularBus.interfaces;

import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.raltalix.cct.regularBus.common.RebularBusEnum;

public interface IRegularBusTimeTable  {

    void showDate(String showData);


    void intentTimeTableList();



    void toastShow(String message);

    void addreAndDistance(String addre, String distans);


    TextView getStartEditText();

    TextView getEndEditText();

    WindowManager windowManager();

    InputMethodManager getInputMthodManager();

    RelativeLayout getSeekInfoVIew();

    ListView getbusTimeTableList();

    View getViewsize(RebularBusEnum.viewSize viewSize);

}
