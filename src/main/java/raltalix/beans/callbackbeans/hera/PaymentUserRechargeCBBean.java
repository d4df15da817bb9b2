package raltalix.beans.callbackbeans.hera;

import com.raltalix.energyfly.core.Base.CallbackBeanBase;

/**
 * Reply of Hera.paymentuserRecharge, read by Hera itself.
 */
public class PaymentUserRechargeCBBean extends CallbackBeanBase {
    private String rm;

    public String getRm() {
        return rm;
    }
}
