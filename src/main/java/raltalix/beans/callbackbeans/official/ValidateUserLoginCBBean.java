package raltalix.beans.callbackbeans.official;

import com.raltalix.energyfly.core.Base.CallbackBeanBase;

/**
 * Reply of Official.validateUserLogin.
 */
public class ValidateUserLoginCBBean extends CallbackBeanBase {
}
