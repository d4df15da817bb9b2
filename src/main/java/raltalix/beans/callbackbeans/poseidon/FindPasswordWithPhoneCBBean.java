package raltalix.beans.callbackbeans.poseidon;

import com.raltalix.energyfly.core.Base.CallbackBeanBase;

/**
 * Reply of Poseidon.findPasswordWithPhone.
 */
public class FindPasswordWithPhoneCBBean extends CallbackBeanBase {
}
