/*
 * Carries a page number, a page size, an order type and a callback typed on
 * DriverQueryCharterOrderCBBean. Each has a plain getter and setter, with the getters declared
 * before the setters.
 */
package raltalix.beans.inputbeans.hera;

import com.raltalix.energyfly.core.Base.InputBeanBase;
import com.raltalix.energyfly.core.callback.ModulesCallback;

import raltalix.beans.callbackbeans.hera.DriverQueryCharterOrderCBBean;

/**
 * Input of Hera.driverQueryCharterOrder.
 */
public class DriverQueryCharterOrderInput extends InputBeanBase {
    /**
     * The page values are strings, for example "1" and "10". No default page or size is supplied
     * here, so an unset value stays null rather than falling back to a number.
     */
    private String pageNumber;
    private String pageSize;
    /**
     * The order type is free text, and no set of allowed values is defined in this class.
     */
    private String orderType;
    /**
     * Generic on DriverQueryCharterOrderCBBean, with accessors spelled getCallBack and
     * setCallBack.
     */
    private ModulesCallback<DriverQueryCharterOrderCBBean> callBack;

    public String getPageNumber() {
        return pageNumber;
    }

    public String getPageSize() {
        return pageSize;
    }

    public String getOrderType() {
        return orderType;
    }

    public ModulesCallback<DriverQueryCharterOrderCBBean> getCallBack() {
        return callBack;
    }

    public void setPageNumber(String pageNumber) {
        this.pageNumber = pageNumber;
    }

    public void setPageSize(String pageSize) {
        this.pageSize = pageSize;
    }

    public void setOrderType(String orderType) {
        this.orderType = orderType;
    }

    public void setCallBack(ModulesCallback<DriverQueryCharterOrderCBBean> callBack) {
        this.callBack = callBack;
    }
}
