/*
 * Exposes the token and userId as read-only strings. Neither has a setter, and both are null until
 * assigned.
 */
package raltalix.beans.callbackbeans.poseidon;

import com.raltalix.energyfly.core.Base.CallbackBeanBase;

/**
 * Reply of Poseidon.loginPhonePwd, read by Poseidon itself.
 */
public class LoginPhonePwdCBBean extends CallbackBeanBase {
    private String token;
    private String userId;

    public String getToken() {
        return token;
    }

    public String getUserId() {
        return userId;
    }
}
