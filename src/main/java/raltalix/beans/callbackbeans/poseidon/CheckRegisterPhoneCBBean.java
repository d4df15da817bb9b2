/*
 * Exposes one read-only userId string on top of the fields inherited from CallbackBeanBase. It is
 * null until assigned.
 */
package raltalix.beans.callbackbeans.poseidon;

import com.raltalix.energyfly.core.Base.CallbackBeanBase;

/**
 * Reply of Poseidon.checkRegisterPhone and Poseidon.userIsActive.
 */
public class CheckRegisterPhoneCBBean extends CallbackBeanBase {
    private String userId;

    public String getUserId() {
        return userId;
    }
}
