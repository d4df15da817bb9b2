/*
 * Loads the trip stations that belong to one school through the Hera pageTripStationBySchoolId
 * service. It hands the returned page's list to the ISchoolStationList view, or shows the server
 * message or a timeout text as a toast.
 */
package com.raltalix.cct.schoolBus.persenter;

import com.raltalix.cct.R;
import com.raltalix.cct.base.app.TccApplication;
import com.raltalix.cct.schoolBus.interfaces.ISchoolStationList;
import com.raltalix.energyfly.core.callback.ModulesCallback;

import raltalix.beans.callbackbeans.hera.PageTripStationBySchoolIdCBBean;
import raltalix.beans.inputbeans.hera.PageTripStationBySchoolIdInput;

public class SchoolStationListPresenter {
    private ISchoolStationList iSchoolStationList;

    public SchoolStationListPresenter(ISchoolStationList iSchoolStationList) {
        this.iSchoolStationList = iSchoolStationList;
    }

    /**
     * 获取列表信息
     * @param pageNumber
     * @param schoolId
     */
    public void queryStationList(String pageNumber, String schoolId) {
        PageTripStationBySchoolIdInput input = new PageTripStationBySchoolIdInput();
        input.setSchoolId(schoolId);
        input.setPageNumber(pageNumber);
        // The page size is fixed at 100 and passed as text, like the page number, so each
        // pageNumber the caller supplies covers up to 100 stations.
        input.setPageSize("100");
        input.setCallback(new ModulesCallback<PageTripStationBySchoolIdCBBean>(PageTripStationBySchoolIdCBBean.class) {
            @Override
            public void onSuccess(PageTripStationBySchoolIdCBBean pageTripStationBySchoolIdCBBean) {
                if (pageTripStationBySchoolIdCBBean.getRc() == 0) {
                    // Only the page's list is passed on; no other field of the page object is read
                    // here.
                    iSchoolStationList.showStationList(pageTripStationBySchoolIdCBBean.getPage().getList());
                } else {
                    iSchoolStationList.showStationToast(pageTripStationBySchoolIdCBBean.getRmsg());
                }
            }

            @Override
            public void onError(int i, String s) {
                // The error code and text from onError are dropped in favour of the timed_out
                // resource string.
                iSchoolStationList.showStationToast(TccApplication.getInstance().getResources().getString(R.string.timed_out));
            }
        });
        TccApplication.getInstance().Scheduler("Hera", "pageTripStationBySchoolId", input);
    }
}
