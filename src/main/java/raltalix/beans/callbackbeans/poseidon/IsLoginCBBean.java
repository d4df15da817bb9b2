package raltalix.beans.callbackbeans.poseidon;

import com.raltalix.energyfly.core.Base.CallbackBeanBase;

/**
 * Reply of Poseidon.isLogin.
 */
public class IsLoginCBBean extends CallbackBeanBase {
}
