package raltalix.beans.callbackbeans.poseidon;

import com.raltalix.energyfly.core.Base.CallbackBeanBase;

/**
 * Reply of Poseidon.resetPwd.
 */
public class ResetPwdCBBean extends CallbackBeanBase {
}
