/*
 * Names the bus whose GPS position is wanted and supplies a callback typed to QueryCarGpsCBBean
 * for the answer. Both fields use plain accessors.
 */
package raltalix.beans.inputbeans.minos;

import com.raltalix.energyfly.core.Base.InputBeanBase;
import com.raltalix.energyfly.core.callback.ModulesCallback;

import raltalix.beans.callbackbeans.minos.QueryCarGpsCBBean;

/**
 * Input of Minos.queryCarGps.
 */
public class QueryCarGpsInput extends InputBeanBase {
    private String queryBusNo;
    /**
     * Spelled callBack here, so the accessors are getCallBack and setCallBack.
     */
    private ModulesCallback<QueryCarGpsCBBean> callBack;

    public String getQueryBusNo() {
        return queryBusNo;
    }

    public void setQueryBusNo(String queryBusNo) {
        this.queryBusNo = queryBusNo;
    }

    public ModulesCallback<QueryCarGpsCBBean> getCallBack() {
        return callBack;
    }

    public void setCallBack(ModulesCallback<QueryCarGpsCBBean> callBack) {
        this.callBack = callBack;
    }
}
