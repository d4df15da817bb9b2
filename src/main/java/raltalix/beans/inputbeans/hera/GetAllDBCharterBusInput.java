/*
 * Carries an order id, a status held both as an int and as a string, and a callback typed to
 * GetAllDBCharterBusCBBean, each with a plain getter and setter.
 */
package raltalix.beans.inputbeans.hera;

import com.raltalix.energyfly.core.Base.InputBeanBase;
import com.raltalix.energyfly.core.callback.ModulesCallback;

import raltalix.beans.callbackbeans.hera.GetAllDBCharterBusCBBean;

/**
 * Input of Hera.getAllDBCharterBus.
 */
public class GetAllDBCharterBusInput extends InputBeanBase {
    private String orderId;
    /**
     * status is a primitive int, so an unset value reads as 0 rather than null; a reader cannot
     * tell "not set" from a status of 0.
     */
    private int status;
    /**
     * statusStr is stored independently of status; setting one does not update the other, so the
     * two can disagree.
     */
    private String statusStr;
    private ModulesCallback<GetAllDBCharterBusCBBean> callback;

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

    public String getStatusStr() {
        return statusStr;
    }

    public void setStatusStr(String statusStr) {
        this.statusStr = statusStr;
    }

    public ModulesCallback<GetAllDBCharterBusCBBean> getCallback() {
        return callback;
    }

    public void setCallback(ModulesCallback<GetAllDBCharterBusCBBean> callback) {
        this.callback = callback;
    }
}
