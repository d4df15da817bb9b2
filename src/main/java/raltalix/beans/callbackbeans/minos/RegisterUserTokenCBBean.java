package raltalix.beans.callbackbeans.minos;

import com.raltalix.energyfly.core.Base.CallbackBeanBase;

/**
 * Reply of Minos.registerUserToken.
 */
public class RegisterUserTokenCBBean extends CallbackBeanBase {
}
