/*
 * Carries the arguments of one registerDriverToken request: a bus number and a callback typed on
 * the base callback bean. Both stay null until they are set, and nothing here checks them.
 */
package raltalix.beans.inputbeans.minos;

import com.raltalix.energyfly.core.Base.CallbackBeanBase;
import com.raltalix.energyfly.core.Base.InputBeanBase;
import com.raltalix.energyfly.core.callback.ModulesCallback;

/**
 * Input of Minos.registerDriverToken.
 */
public class RegisterDriverTokenInput extends InputBeanBase {
    private String busNo;
    /**
     * The field is spelled callBack, so its accessors are getCallBack and setCallBack.
     */
    private ModulesCallback<CallbackBeanBase> callBack;

    public String getBusNo() {
        return busNo;
    }

    public ModulesCallback<CallbackBeanBase> getCallBack() {
        return callBack;
    }

    public void setBusNo(String busNo) {
        this.busNo = busNo;
    }

    public void setCallBack(ModulesCallback<CallbackBeanBase> callBack) {
        this.callBack = callBack;
    }
}
