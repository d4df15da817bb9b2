/*
 * Asks for the details of one user order by its id, with the result delivered through a callback
 * typed to QueryUserOrderDetailsCBBean. Both values are set through setters and start null.
 */
package raltalix.beans.inputbeans.hera.charterbus;

import com.raltalix.energyfly.core.Base.InputBeanBase;
import com.raltalix.energyfly.core.callback.ModulesCallback;

import raltalix.beans.callbackbeans.hera.charterbus.QueryUserOrderDetailsCBBean;

/**
 * Input of Hera.queryUserOrderDetails.
 */
public class QueryUserOrderDetailsInput extends InputBeanBase {
    /**
     * Not validated here; an empty string is stored like any other value.
     */
    private String orderId;
    private ModulesCallback<QueryUserOrderDetailsCBBean> callback;

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public ModulesCallback<QueryUserOrderDetailsCBBean> getCallback() {
        return callback;
    }

    public void setCallback(ModulesCallback<QueryUserOrderDetailsCBBean> callback) {
        this.callback = callback;
    }
}
