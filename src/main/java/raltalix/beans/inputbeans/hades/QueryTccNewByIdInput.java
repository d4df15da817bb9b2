/*
 * Holds one id string and a callback typed on QueryTccNewByIdCBBean, each with a plain getter and
 * setter and no validation.
 */
package raltalix.beans.inputbeans.hades;

import com.raltalix.energyfly.core.Base.InputBeanBase;
import com.raltalix.energyfly.core.callback.ModulesCallback;

import raltalix.beans.callbackbeans.hades.QueryTccNewByIdCBBean;

/**
 * Input of Hades.queryTccNewById.
 */
public class QueryTccNewByIdInput extends InputBeanBase {
    /**
     * Kept as a string and never parsed to a number in this class, so any text, including an empty
     * one, is accepted.
     */
    private String id;
    private ModulesCallback<QueryTccNewByIdCBBean> callBack;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public ModulesCallback<QueryTccNewByIdCBBean> getCallBack() {
        return callBack;
    }

    public void setCallBack(ModulesCallback<QueryTccNewByIdCBBean> callBack) {
        this.callBack = callBack;
    }
}
