/*
 * Holds a userId and a ModulesCallback typed to QueryAccountMoneyCBBean, both settable, so the
 * caller names the user and the handler that receives the reply.
 */
package raltalix.beans.inputbeans.driverinfo;

import com.raltalix.energyfly.core.Base.InputBeanBase;
import com.raltalix.energyfly.core.callback.ModulesCallback;

import raltalix.beans.callbackbeans.hera.driverinfo.QueryAccountMoneyCBBean;

/**
 * Input of Hera.queryAccountMoney.
 */
public class QueryAccountMoneyInput extends InputBeanBase {
    /**
     * A String rather than a number, matching the userId strings exposed by the login reply beans.
     */
    private String userId;
    private ModulesCallback<QueryAccountMoneyCBBean> callback;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public ModulesCallback<QueryAccountMoneyCBBean> getCallback() {
        return callback;
    }

    public void setCallback(ModulesCallback<QueryAccountMoneyCBBean> callback) {
        this.callback = callback;
    }
}
