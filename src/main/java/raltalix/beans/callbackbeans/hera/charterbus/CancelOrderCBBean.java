package raltalix.beans.callbackbeans.hera.charterbus;

import com.raltalix.energyfly.core.Base.CallbackBeanBase;

/**
 * Reply of Hera.cancelOrder.
 */
public class CancelOrderCBBean extends CallbackBeanBase {
}
