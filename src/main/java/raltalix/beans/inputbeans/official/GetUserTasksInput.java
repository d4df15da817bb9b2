/*
 * Holds an authorization string and a callback typed for a GetUserTasksCBBean result.
 */
package raltalix.beans.inputbeans.official;

import com.raltalix.energyfly.core.Base.InputBeanBase;
import com.raltalix.energyfly.core.callback.ModulesCallback;

import raltalix.beans.callbackbeans.official.GetUserTasksCBBean;

public class GetUserTasksInput extends InputBeanBase {
    /**
     * Stored exactly as passed to the setter, and null until set, since the class has only the
     * implicit constructor.
     */
    private String authorization;

    private ModulesCallback<GetUserTasksCBBean> callback;

    public String getAuthorization() {
        return authorization;
    }

    public void setAuthorization(String authorization) {
        this.authorization = authorization;
    }

    public ModulesCallback<GetUserTasksCBBean> getCallback() {
        return callback;
    }

    public void setCallback(ModulesCallback<GetUserTasksCBBean> callback) {
        this.callback = callback;
    }
}
