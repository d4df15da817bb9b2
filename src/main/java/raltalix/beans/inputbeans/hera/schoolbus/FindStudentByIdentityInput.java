/*
 * Pairs an identity string with a trip admin id for a student lookup and returns a
 * FindStudentByIdentityCBBean through the callback. Each field has a plain getter and setter.
 */
package raltalix.beans.inputbeans.hera.schoolbus;

import com.raltalix.energyfly.core.Base.InputBeanBase;
import com.raltalix.energyfly.core.callback.ModulesCallback;

import raltalix.beans.callbackbeans.hera.schoolbus.FindStudentByIdentityCBBean;

/**
 * Input of Hera.findStudentByIdentity.
 */
public class FindStudentByIdentityInput extends InputBeanBase {
    /**
     * Kept verbatim; this class makes no format or length check on the identity.
     */
    private String identity;
    private String tripAdminId;
    private ModulesCallback<FindStudentByIdentityCBBean> callback;

    public String getIdentity() {
        return identity;
    }

    public void setIdentity(String identity) {
        this.identity = identity;
    }

    public String getTripAdminId() {
        return tripAdminId;
    }

    public void setTripAdminId(String tripAdminId) {
        this.tripAdminId = tripAdminId;
    }

    public ModulesCallback<FindStudentByIdentityCBBean> getCallback() {
        return callback;
    }

    public void setCallback(ModulesCallback<FindStudentByIdentityCBBean> callback) {
        this.callback = callback;
    }
}
