/*
 * Carries an order type, a page number, a page size and a callback typed on
 * DriverQueryPushInfoCBBean. Each field has a plain getter and setter and a null default.
 */
package raltalix.beans.inputbeans.hera;

import com.raltalix.energyfly.core.Base.InputBeanBase;
import com.raltalix.energyfly.core.callback.ModulesCallback;

import raltalix.beans.callbackbeans.hera.DriverQueryPushInfoCBBean;

/**
 * Input of Hera.driverQueryPushInfo.
 */
public class DriverQueryPushInfoInput extends InputBeanBase {
    /**
     * The order type is stored as given, with no list of allowed values.
     */
    private String orderType;
    /**
     * Paging values stay strings, for example "2" and "20", and are not parsed, bounded or
     * defaulted here.
     */
    private String pageNumber;
    private String pageSize;
    /**
     * Generic on DriverQueryPushInfoCBBean, so only a callback for that reply type fits. Its
     * accessors use a capital B.
     */
    private ModulesCallback<DriverQueryPushInfoCBBean> callBack;

    public String getOrderType() {
        return orderType;
    }

    public String getPageNumber() {
        return pageNumber;
    }

    public String getPageSize() {
        return pageSize;
    }

    public ModulesCallback<DriverQueryPushInfoCBBean> getCallBack() {
        return callBack;
    }

    public void setOrderType(String orderType) {
        this.orderType = orderType;
    }

    public void setPageNumber(String pageNumber) {
        this.pageNumber = pageNumber;
    }

    public void setPageSize(String pageSize) {
        this.pageSize = pageSize;
    }

    public void setCallBack(ModulesCallback<DriverQueryPushInfoCBBean> callBack) {
        this.callBack = callBack;
    }
}
