package raltalix.beans.callbackbeans.hera.charterbus;

import com.raltalix.energyfly.core.Base.CallbackBeanBase;

/**
 * Reply of Hera.charterBusUserEvaluateDriver, Hera.submitTaxiEvluate and Hera.userEvaluateDriver.
 */
public class CharterBusUserEvaluateDriverCBBean extends CallbackBeanBase {
}
