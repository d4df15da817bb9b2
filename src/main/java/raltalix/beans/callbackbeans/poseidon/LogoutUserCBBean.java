package raltalix.beans.callbackbeans.poseidon;

import com.raltalix.energyfly.core.Base.CallbackBeanBase;

/**
 * Reply of Poseidon.logoutUser.
 */
public class LogoutUserCBBean extends CallbackBeanBase {
}
