/*
 * Carries a user phone string and a callback typed to ToSchoolBusIndexCBBean, each with a getter
 * and a setter; the getters precede the setters.
 */
package raltalix.beans.inputbeans.hera;

import com.raltalix.energyfly.core.Base.InputBeanBase;
import com.raltalix.energyfly.core.callback.ModulesCallback;

import raltalix.beans.callbackbeans.hera.ToSchoolBusIndexCBBean;

/**
 * Input of Hera.toSchoolBusIndex.
 */
public class ToSchoolBusIndexInput extends InputBeanBase {
    private String userPhone;
    private ModulesCallback<ToSchoolBusIndexCBBean> callback;

    public String getUserPhone() {
        return userPhone;
    }

    public ModulesCallback<ToSchoolBusIndexCBBean> getCallback() {
        return callback;
    }

    /**
     * No format or length check; the phone text is kept exactly as passed.
     */
    public void setUserPhone(String userPhone) {
        this.userPhone = userPhone;
    }

    /**
     * Overwrites the previous callback.
     */
    public void setCallback(ModulesCallback<ToSchoolBusIndexCBBean> callback) {
        this.callback = callback;
    }
}
