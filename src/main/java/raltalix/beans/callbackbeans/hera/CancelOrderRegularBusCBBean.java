/*
 * Exposes a single int payStatus through a nested RmBean. An absent rm leaves getRm() null, while
 * an unset payStatus reads 0.
 */
package raltalix.beans.callbackbeans.hera;

import com.raltalix.energyfly.core.Base.CallbackBeanBase;

import java.io.Serializable;

/**
 * Reply of Hera.cancelOrderRegularBus.
 */
public class CancelOrderRegularBusCBBean extends CallbackBeanBase {
    private RmBean rm;

    public RmBean getRm() {
        return rm;
    }

    public static class RmBean implements Serializable {
        private int payStatus;

        public int getPayStatus() {
            return payStatus;
        }
    }
}
