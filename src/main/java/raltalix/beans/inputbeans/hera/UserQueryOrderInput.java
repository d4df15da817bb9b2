/*
 * Mutable request bean for an order query: callers set the paging strings, the order type and a
 * callback typed to UserQueryOrderCBBean, then hand the object on. Each setter stores its value
 * exactly as given.
 */
package raltalix.beans.inputbeans.hera;

import com.raltalix.energyfly.core.Base.InputBeanBase;
import com.raltalix.energyfly.core.callback.ModulesCallback;

import raltalix.beans.callbackbeans.hera.UserQueryOrderCBBean;

/**
 * Input of Hera.userQueryOrder.
 */
public class UserQueryOrderInput extends InputBeanBase {
    /**
     * Page number and size stay strings with no parsing or range check here, so a value such as
     * "0" or "abc" passes through unchanged.
     */
    private String pageNumber;
    private String pageSize;
    private String orderType;
    private ModulesCallback<UserQueryOrderCBBean> callBack;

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

    public String getOrderType() {
        return orderType;
    }

    public void setOrderType(String orderType) {
        this.orderType = orderType;
    }

    public ModulesCallback<UserQueryOrderCBBean> getCallBack() {
        return callBack;
    }

    public void setCallBack(ModulesCallback<UserQueryOrderCBBean> callBack) {
        this.callBack = callBack;
    }
}
