/*
 * Carries the same bus number and adcode pair as QueryDriverInput, but its callback is typed to
 * QueryDriverPhoneCBBean; all three fields have a getter and a setter.
 */
package raltalix.beans.inputbeans.hera;

import com.raltalix.energyfly.core.Base.InputBeanBase;
import com.raltalix.energyfly.core.callback.ModulesCallback;

import raltalix.beans.callbackbeans.hera.QueryDriverPhoneCBBean;

/**
 * Input of Hera.queryDriverPhone.
 */
public class QueryDriverPhoneInput extends InputBeanBase {
    private String busNo;
    private String adcode;
    private ModulesCallback<QueryDriverPhoneCBBean> callback;

    public String getBusNo() {
        return busNo;
    }

    /**
     * No validation: whatever string is passed, including null or empty, is stored unchanged.
     */
    public void setBusNo(String busNo) {
        this.busNo = busNo;
    }

    public String getAdcode() {
        return adcode;
    }

    public void setAdcode(String adcode) {
        this.adcode = adcode;
    }

    public ModulesCallback<QueryDriverPhoneCBBean> getCallback() {
        return callback;
    }

    /**
     * Overwrites the previous callback reference; nothing in this class invokes it.
     */
    public void setCallback(ModulesCallback<QueryDriverPhoneCBBean> callback) {
        this.callback = callback;
    }
}
