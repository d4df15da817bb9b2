package raltalix.beans.callbackbeans.poseidon;

import com.raltalix.energyfly.core.Base.CallbackBeanBase;

/**
 * Reply of Poseidon.logout.
 */
public class LogoutCBBean extends CallbackBeanBase {
}
