/*
 * Holds a single data String from an online-payment reply; it is read-only and not parsed here.
 */
package raltalix.beans.callbackbeans.hera.charterbus;

import com.raltalix.energyfly.core.Base.CallbackBeanBase;

/**
 * Reply of Hera.onlinePayment.
 */
public class OnlinePaymentCBBean extends CallbackBeanBase {
    private String data;

    public String getData() {
        return data;
    }
}
