/*
 * Bundles an order id, an int status and a callback typed to GetAllDBTaxiCBBean, with a matching
 * getter and setter for each.
 */
package raltalix.beans.inputbeans.hera;

import com.raltalix.energyfly.core.Base.InputBeanBase;
import com.raltalix.energyfly.core.callback.ModulesCallback;

import raltalix.beans.callbackbeans.hera.GetAllDBTaxiCBBean;

/**
 * Input of Hera.getAllDBTaxiOrder.
 */
public class GetAllDBTaxiInput extends InputBeanBase {
    private String orderId;
    /**
     * As a primitive, status defaults to 0 when never set, so a status of 0 and "unset" look the
     * same through getStatus.
     */
    private int status;
    private ModulesCallback<GetAllDBTaxiCBBean> callback;

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public ModulesCallback<GetAllDBTaxiCBBean> getCallback() {
        return callback;
    }

    public void setCallback(ModulesCallback<GetAllDBTaxiCBBean> callback) {
        this.callback = callback;
    }
}
