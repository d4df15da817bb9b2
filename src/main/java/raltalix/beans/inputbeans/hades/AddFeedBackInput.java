/*
 * Carries a feedback content string and a callback typed on the base CallbackBeanBase. The class
 * declares getters only, with no setter and no constructor of its own.
 */
package raltalix.beans.inputbeans.hades;

import com.raltalix.energyfly.core.Base.CallbackBeanBase;
import com.raltalix.energyfly.core.Base.InputBeanBase;
import com.raltalix.energyfly.core.callback.ModulesCallback;

/**
 * Input of Hades.addFeedBack.
 */
public class AddFeedBackInput extends InputBeanBase {
    private String content;
    private ModulesCallback<CallbackBeanBase> callBack;

    public String getContent() {
        return content;
    }

    public ModulesCallback<CallbackBeanBase> getCallBack() {
        return callBack;
    }
}
