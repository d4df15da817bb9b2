/*
 * Carries a string page number, page size and school id, plus a callback typed to
 * PageTripStationBySchoolIdCBBean, each settable and readable through plain accessors.
 */
package raltalix.beans.inputbeans.hera;

import com.raltalix.energyfly.core.Base.InputBeanBase;
import com.raltalix.energyfly.core.callback.ModulesCallback;

import raltalix.beans.callbackbeans.hera.PageTripStationBySchoolIdCBBean;

/**
 * Input of Hera.pageTripStationBySchoolId.
 */
public class PageTripStationBySchoolIdInput extends InputBeanBase {
    /**
     * Paging values are text; "1" and "20", for example, stay strings here and must be parsed
     * later, and empty or non-numeric input is not checked.
     */
    private String pageNumber;
    private String pageSize;
    private String schoolId;
    /**
     * PageTripStationInput has the same three data fields but a generic CallbackBeanBase callback,
     * so the two are not interchangeable.
     */
    private ModulesCallback<PageTripStationBySchoolIdCBBean> callback;

    public String getPageNumber() {
        return pageNumber;
    }

    public void setPageNumber(String pageNumber) {
        this.pageNumber = pageNumber;
    }

    public String getPageSize() {
        return pageSize;
    }

    public void setPageSize(String pageSize) {
        this.pageSize = pageSize;
    }

    public String getSchoolId() {
        return schoolId;
    }

    public void setSchoolId(String schoolId) {
        this.schoolId = schoolId;
    }

    public ModulesCallback<PageTripStationBySchoolIdCBBean> getCallback() {
        return callback;
    }

    public void setCallback(ModulesCallback<PageTripStationBySchoolIdCBBean> callback) {
        this.callback = callback;
    }
}
