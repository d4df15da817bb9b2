package raltalix.beans.callbackbeans.hera;

import com.raltalix.energyfly.core.Base.CallbackBeanBase;

/**
 * Reply of Hera.evaluateOrderRegularBus.
 */
public class EvaluateOrderRegularBusCBBean extends CallbackBeanBase {
}
