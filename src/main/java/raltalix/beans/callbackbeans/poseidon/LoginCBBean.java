package raltalix.beans.callbackbeans.poseidon;

import com.raltalix.energyfly.core.Base.CallbackBeanBase;

/**
 * Reply of Poseidon.loginPhonePwd.
 */
public class LoginCBBean extends CallbackBeanBase {
}
