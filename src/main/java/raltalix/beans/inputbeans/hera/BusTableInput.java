/*
 * Pairs an adcode string with a callback typed on BusTableCBBean. Both have plain getters and
 * setters and default to null.
 */
package raltalix.beans.inputbeans.hera;

import com.raltalix.energyfly.core.Base.InputBeanBase;
import com.raltalix.energyfly.core.callback.ModulesCallback;

import raltalix.beans.callbackbeans.hera.BusTableCBBean;

/**
 * Input of Hera.busTable.
 */
public class BusTableInput extends InputBeanBase {
    private String adcode;
    /**
     * The accessors are getCallBack and setCallBack with a capital B, unlike the beans in this
     * package that use getCallback.
     */
    private ModulesCallback<BusTableCBBean> callBack;

    public String getAdcode() {
        return adcode;
    }

    public void setAdcode(String adcode) {
        this.adcode = adcode;
    }

    public ModulesCallback<BusTableCBBean> getCallBack() {
        return callBack;
    }

    public void setCallBack(ModulesCallback<BusTableCBBean> callBack) {
        this.callBack = callBack;
    }
}
