package raltalix.beans.callbackbeans.hera;

import com.raltalix.energyfly.core.Base.CallbackBeanBase;

/**
 * Reply of Hera.timeoutOrderRegularBus.
 */
public class TimeoutOrderRegularBusCBBean extends CallbackBeanBase {
}
