package raltalix.beans.callbackbeans.hera.charterbus;

import com.raltalix.energyfly.core.Base.CallbackBeanBase;

/**
 * Reply of Hera.userConfirming.
 */
public class UserConfirmingCBBean extends CallbackBeanBase {
}
