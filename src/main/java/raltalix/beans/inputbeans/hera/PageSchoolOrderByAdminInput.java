/*
 * Holds paging values and a tripAdminId filter, all strings, plus a callback typed to
 * PageSchoolOrderByAdminCBBean; every field has plain accessors.
 */
package raltalix.beans.inputbeans.hera;

import com.raltalix.energyfly.core.Base.InputBeanBase;
import com.raltalix.energyfly.core.callback.ModulesCallback;

import raltalix.beans.callbackbeans.hera.PageSchoolOrderByAdminCBBean;

/**
 * Input of Hera.pageSchoolOrderByAdmin.
 */
public class PageSchoolOrderByAdminInput extends InputBeanBase {
    /**
     * Page number and size are strings, so values like "1" and "20" must be parsed by the
     * consumer; non-numeric, empty or negative text is not rejected here.
     */
    private String pageNumber;
    private String pageSize;
    /**
     * tripAdminId is also a plain string and is not checked for presence.
     */
    private String tripAdminId;
    private ModulesCallback<PageSchoolOrderByAdminCBBean> callback;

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

    public String getTripAdminId() {
        return tripAdminId;
    }

    public void setTripAdminId(String tripAdminId) {
        this.tripAdminId = tripAdminId;
    }

    public ModulesCallback<PageSchoolOrderByAdminCBBean> getCallback() {
        return callback;
    }

    public void setCallback(ModulesCallback<PageSchoolOrderByAdminCBBean> callback) {
        this.callback = callback;
    }
}
