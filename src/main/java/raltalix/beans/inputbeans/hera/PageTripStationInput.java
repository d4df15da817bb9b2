/*
 * Exposes a string page number, page size and school id, plus a CallbackBeanBase callback, through
 * getters that return the stored fields unchanged.
 */
package raltalix.beans.inputbeans.hera;

import com.raltalix.energyfly.core.Base.CallbackBeanBase;
import com.raltalix.energyfly.core.Base.InputBeanBase;
import com.raltalix.energyfly.core.callback.ModulesCallback;

/**
 * Input of Hera.pageTripStation.
 */
public class PageTripStationInput extends InputBeanBase {
    /**
     * Paging values stay as text; any conversion into numbers happens outside this class.
     */
    private String pageNumber;
    private String pageSize;
    private String schoolId;
    private ModulesCallback<CallbackBeanBase> callback;

    public String getPageNumber() {
        return pageNumber;
    }

    public String getPageSize() {
        return pageSize;
    }

    public String getSchoolId() {
        return schoolId;
    }

    public ModulesCallback<CallbackBeanBase> getCallback() {
        return callback;
    }
}
