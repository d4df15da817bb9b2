package raltalix.beans.inputbeans.hera;

import com.raltalix.energyfly.core.Base.InputBeanBase;
import com.raltalix.energyfly.core.callback.ModulesCallback;

import raltalix.beans.callbackbeans.hera.DriverQueryPushInfoCBBean;

/**
 * Input of Hera.driverQueryPushInfo.
 */
public class DriverQueryPushInfoInput extends InputBeanBase {
    private String orderType;
    private String pageNumber;
    private String pageSize;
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
}
