/*
 * Looks up the position of one bus, identified by its number and colour, through the geo module
 * and hands it to the view as a one-element marker list. initData stores both identifiers and runs
 * the first query. queryCarLocation can be called again later and reuses the stored values.
 * Failures become toasts carrying the server message or the timed-out text.
 */
package com.raltalix.cct.schoolBus.persenter;

import com.raltalix.cct.R;
import com.raltalix.cct.base.app.TccApplication;
import com.raltalix.cct.schoolBus.interfaces.ISchoolBusCarLocation;
import com.raltalix.energyfly.core.callback.ModulesCallback;

import raltalix.beans.callbackbeans.geo.QueryCarPositionCBBean;
import raltalix.beans.inputbeans.geo.QueryCarPositionInput;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

public class SchoolBusCarLocationPresenter {
    private ISchoolBusCarLocation iSchoolBusCarLocation;
    private String busNo;
    private String carColor;
    private Timer queryCarTimer;

    public SchoolBusCarLocationPresenter(ISchoolBusCarLocation iSchoolBusCarLocation) {
        this.iSchoolBusCarLocation = iSchoolBusCarLocation;
    }

    public void initData(String busNo, String carColor) {
        this.busNo = busNo;
        this.carColor = carColor;
        queryCarLocation();
    }

    /**
     * The null check lets this be called whether or not a timer was ever set.
     */
    public void onStopQueryCarTimer() {
        if (queryCarTimer != null) {
            queryCarTimer.cancel();
        }
    }

    public void queryCarLocation() {
        QueryCarPositionInput input = new QueryCarPositionInput();
        input.setBusNo(busNo);
        input.setCarColor(carColor);
        input.setCallback(new ModulesCallback<QueryCarPositionCBBean>(QueryCarPositionCBBean.class) {
            @Override
            public void onSuccess(QueryCarPositionCBBean o) {
                if (o.getRc() == 0) {
                    // The single position is wrapped in a list because the view's marker method
                    // takes a list. The data object is added as returned, even if it is null.
                    List<QueryCarPositionCBBean.DataBean> list = new ArrayList<>();
                    list.add(o.getData());
                    iSchoolBusCarLocation.showCarLocationMaker(list);
                } else {
                    iSchoolBusCarLocation.showCarLoacationToast(o.getRmsg());
                }
            }

            @Override
            public void onError(int i, String s) {
                iSchoolBusCarLocation.showCarLoacationToast(TccApplication.getInstance().getResources().getString(R.string.timed_out));
            }
        });
        TccApplication.getInstance().Scheduler("geo", "queryCarPosition", input);
    }

}
