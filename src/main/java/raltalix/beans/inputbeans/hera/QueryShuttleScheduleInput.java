/*
 * Holds start and end addresses, a start time, paging values, an isShow flag and a callback typed
 * to QueryShuttleScheduleCBBean. Every field apart from the callback is a String, every field has
 * a getter and a setter, and the getters are listed first.
 */
package raltalix.beans.inputbeans.hera;

import com.raltalix.energyfly.core.Base.InputBeanBase;
import com.raltalix.energyfly.core.callback.ModulesCallback;

import raltalix.beans.callbackbeans.hera.QueryShuttleScheduleCBBean;

/**
 * Input of Hera.queryShuttleSchedule.
 */
public class QueryShuttleScheduleInput extends InputBeanBase {
    private String startAdd;
    private String endAdd;
    /**
     * The time is kept as text; no format or parsing is applied here.
     */
    private String startTime;
    /**
     * Same String paging pair as QueryPageOrderRegularBusInput, with no bounds or defaults.
     */
    private String pageNumber;
    private String pageSize;
    /**
     * A String rather than a boolean, so any text is stored.
     */
    private String isShow;
    private ModulesCallback<QueryShuttleScheduleCBBean> callBack;

    public String getStartAdd() {
        return startAdd;
    }

    public String getEndAdd() {
        return endAdd;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getPageNumber() {
        return pageNumber;
    }

    public String getPageSize() {
        return pageSize;
    }

    public String getIsShow() {
        return isShow;
    }

    public ModulesCallback<QueryShuttleScheduleCBBean> getCallBack() {
        return callBack;
    }

    public void setStartAdd(String startAdd) {
        this.startAdd = startAdd;
    }

    public void setEndAdd(String endAdd) {
        this.endAdd = endAdd;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public void setPageNumber(String pageNumber) {
        this.pageNumber = pageNumber;
    }

    public void setPageSize(String pageSize) {
        this.pageSize = pageSize;
    }

    public void setIsShow(String isShow) {
        this.isShow = isShow;
    }

    /**
     * Uses the callBack spelling, unlike QueryPageOrderRegularBusInput.
     */
    public void setCallBack(ModulesCallback<QueryShuttleScheduleCBBean> callBack) {
        this.callBack = callBack;
    }
}
