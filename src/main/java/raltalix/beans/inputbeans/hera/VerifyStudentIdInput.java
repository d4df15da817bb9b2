/*
 * Request for an id check. The constructor takes the id card string and the typed callback, and
 * since the class has no setters, they keep their constructed values.
 */
package raltalix.beans.inputbeans.hera;

import com.raltalix.energyfly.core.Base.InputBeanBase;
import com.raltalix.energyfly.core.callback.ModulesCallback;

import raltalix.beans.callbackbeans.hera.VerifyStudentIdCBBean;

/**
 * Input of Hera.verifyStudentId.
 */
public class VerifyStudentIdInput extends InputBeanBase {
    private String idCard;
    private ModulesCallback<VerifyStudentIdCBBean> callback;

    /**
     * Stores both arguments as given, without null or format checks, so a null idCard reaches
     * getIdCard unchanged.
     */
    public VerifyStudentIdInput(String idCard, ModulesCallback<VerifyStudentIdCBBean> callback) {
        this.idCard = idCard;
        this.callback = callback;
    }

    public String getIdCard() {
        return idCard;
    }

    public ModulesCallback<VerifyStudentIdCBBean> getCallback() {
        return callback;
    }
}
