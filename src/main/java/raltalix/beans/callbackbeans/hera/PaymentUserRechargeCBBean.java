package raltalix.beans.callbackbeans.hera;

import com.raltalix.energyfly.core.Base.CallbackBeanBase;

public class PaymentUserRechargeCBBean extends CallbackBeanBase {
    private String rm;

    public String getRm() {
        return rm;
    }
}
