package raltalix.beans.callbackbeans.poseidon;

import com.raltalix.energyfly.core.Base.CallbackBeanBase;

/**
 * Reply of Poseidon.updatePwd.
 */
public class UpdatePwdCBBean extends CallbackBeanBase {
}
