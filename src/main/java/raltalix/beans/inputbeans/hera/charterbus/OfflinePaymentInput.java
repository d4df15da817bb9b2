/*
 * Holds the order id for an offline payment and the callback that receives an
 * OfflinePaymentCBBean. Both start null and are set through setters.
 */
package raltalix.beans.inputbeans.hera.charterbus;

import com.raltalix.energyfly.core.Base.InputBeanBase;
import com.raltalix.energyfly.core.callback.ModulesCallback;

import raltalix.beans.callbackbeans.hera.charterbus.OfflinePaymentCBBean;

/**
 * Input of Hera.offlinePayment.
 */
public class OfflinePaymentInput extends InputBeanBase {
    /**
     * Stored as given, without trimming or validation.
     */
    private String orderId;
    private ModulesCallback<OfflinePaymentCBBean> callback;

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public ModulesCallback<OfflinePaymentCBBean> getCallback() {
        return callback;
    }

    public void setCallback(ModulesCallback<OfflinePaymentCBBean> callback) {
        this.callback = callback;
    }
}
