package raltalix.beans.callbackbeans.hera;

import com.raltalix.energyfly.core.Base.CallbackBeanBase;

/**
 * Reply of Hera.userSubmitOnCar.
 */
public class UserSubmitOnCarCBBean extends CallbackBeanBase {
}
