/*
 * Holds nothing but a callback typed to GetSchoolAppUserTypeBean, so the request carries no
 * parameters of its own beyond what InputBeanBase provides.
 */
package raltalix.beans.inputbeans.hera.schoolbus;

import com.raltalix.energyfly.core.Base.InputBeanBase;
import com.raltalix.energyfly.core.callback.ModulesCallback;

import raltalix.beans.callbackbeans.hera.schoolbus.GetSchoolAppUserTypeBean;

/**
 * Input of Hera.getSchoolAppUserType.
 */
public class GetSchoolAppUserTypeInput extends InputBeanBase {
    private ModulesCallback<GetSchoolAppUserTypeBean> callback;

    public ModulesCallback<GetSchoolAppUserTypeBean> getCallback() {
        return callback;
    }

    public void setCallback(ModulesCallback<GetSchoolAppUserTypeBean> callback) {
        this.callback = callback;
    }
}
