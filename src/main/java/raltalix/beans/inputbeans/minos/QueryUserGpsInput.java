/*
 * Names the user whose GPS position is wanted, with a callback of the plain base result type
 * rather than a dedicated bean. Both fields are mutable and start null.
 */
package raltalix.beans.inputbeans.minos;

import com.raltalix.energyfly.core.Base.CallbackBeanBase;
import com.raltalix.energyfly.core.Base.InputBeanBase;
import com.raltalix.energyfly.core.callback.ModulesCallback;

/**
 * Input of Minos.queryUserGps.
 */
public class QueryUserGpsInput extends InputBeanBase {
    /**
     * Not checked for null or emptiness in this class.
     */
    private String queryUserId;
    private ModulesCallback<CallbackBeanBase> callBack;

    public String getQueryUserId() {
        return queryUserId;
    }

    public void setQueryUserId(String queryUserId) {
        this.queryUserId = queryUserId;
    }

    public ModulesCallback<CallbackBeanBase> getCallBack() {
        return callBack;
    }

    public void setCallBack(ModulesCallback<CallbackBeanBase> callBack) {
        this.callBack = callBack;
    }
}
