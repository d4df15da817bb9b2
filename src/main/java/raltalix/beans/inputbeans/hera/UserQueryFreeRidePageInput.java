/*
 * Carries the page number, page size, order type and a typed result callback for a free-ride page
 * query. This class makes every value readable through getters and writes none of them.
 */
package raltalix.beans.inputbeans.hera;

import com.raltalix.energyfly.core.Base.InputBeanBase;
import com.raltalix.energyfly.core.callback.ModulesCallback;

import raltalix.beans.callbackbeans.hera.UserQueryFreeRidePageCBBean;

/**
 * Input of Hera.userQueryFreeRidePage.
 */
public class UserQueryFreeRidePageInput extends InputBeanBase {
    private String pageNumber;
    private String pageSize;
    private String orderType;
    /**
     * The generic type is UserQueryFreeRidePageCBBean, so whatever completes this callback must
     * deliver that bean type.
     */
    private ModulesCallback<UserQueryFreeRidePageCBBean> callBack;

    public String getPageNumber() {
        return pageNumber;
    }

    public String getPageSize() {
        return pageSize;
    }

    public String getOrderType() {
        return orderType;
    }

    public ModulesCallback<UserQueryFreeRidePageCBBean> getCallBack() {
        return callBack;
    }
}
