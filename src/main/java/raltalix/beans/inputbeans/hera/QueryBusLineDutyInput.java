/*
 * Built in one step from a road id and a QueryBusLineDutyCBBean callback; since only getters
 * follow the constructor, neither value can change inside this class.
 */
package raltalix.beans.inputbeans.hera;

import com.raltalix.energyfly.core.Base.InputBeanBase;
import com.raltalix.energyfly.core.callback.ModulesCallback;

import raltalix.beans.callbackbeans.hera.QueryBusLineDutyCBBean;

/**
 * Input of Hera.queryBusLineDuty.
 */
public class QueryBusLineDutyInput extends InputBeanBase {
    private String roadId;
    private ModulesCallback<QueryBusLineDutyCBBean> callback;

    /**
     * There is no null or empty check: whatever roadId and callback are passed are stored and
     * returned as given.
     */
    public QueryBusLineDutyInput(String roadId, ModulesCallback<QueryBusLineDutyCBBean> callback) {
        this.roadId = roadId;
        this.callback = callback;
    }

    public String getRoadId() {
        return roadId;
    }

    public ModulesCallback<QueryBusLineDutyCBBean> getCallback() {
        return callback;
    }
}
