/*
 * Exposes a userId and a token as read-only strings on top of the inherited reply fields. Both are
 * null until assigned.
 */
package raltalix.beans.callbackbeans.poseidon;

import com.raltalix.energyfly.core.Base.CallbackBeanBase;

/**
 * Reply of Poseidon.registerDrivierPhone.
 */
public class RegisterDrivierPhoneCBBean extends CallbackBeanBase {
    private String userId;
    private String token;

    public String getUserId() {
        return userId;
    }

    public String getToken() {
        return token;
    }
}
