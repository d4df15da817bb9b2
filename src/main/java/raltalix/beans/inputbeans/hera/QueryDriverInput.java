/*
 * Mutable holder pairing a bus number and an adcode with a callback that receives
 * QueryDriverCBBean results; each field has a plain getter and setter.
 */
package raltalix.beans.inputbeans.hera;

import com.raltalix.energyfly.core.Base.InputBeanBase;
import com.raltalix.energyfly.core.callback.ModulesCallback;

import raltalix.beans.callbackbeans.hera.QueryDriverCBBean;

/**
 * Input of Hera.queryDriver.
 */
public class QueryDriverInput extends InputBeanBase {
    private String busNo;
    private String adcode;
    private ModulesCallback<QueryDriverCBBean> callback;

    public String getBusNo() {
        return busNo;
    }

    /**
     * Stores the value as given, with no trimming or null check, so null stays null.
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

    public ModulesCallback<QueryDriverCBBean> getCallback() {
        return callback;
    }

    /**
     * Replaces any earlier callback; the last one set is what getCallback returns.
     */
    public void setCallback(ModulesCallback<QueryDriverCBBean> callback) {
        this.callback = callback;
    }
}
