/*
 * Adds one read-only String, rm, to the base reply, with no setter.
 */
package raltalix.beans.callbackbeans.hera;

import com.raltalix.energyfly.core.Base.CallbackBeanBase;

/**
 * Reply of Hera.cancleTaxiOrder.
 */
public class CancleTaxiOrderCBBean extends CallbackBeanBase {
    private String rm;

    public String getRm() {
        return rm;
    }
}
