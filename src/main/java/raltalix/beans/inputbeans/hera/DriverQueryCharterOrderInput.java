package raltalix.beans.inputbeans.hera;

import com.raltalix.energyfly.core.Base.InputBeanBase;
import com.raltalix.energyfly.core.callback.ModulesCallback;

import raltalix.beans.callbackbeans.hera.DriverQueryCharterOrderCBBean;

/**
 * Input of Hera.driverQueryCharterOrder.
 */
public class DriverQueryCharterOrderInput extends InputBeanBase {
    private String pageNumber;
    private String pageSize;
    private String orderType;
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
}
