/*
 * Holds a roadId and a ModulesCallback typed to QueryRoadPointByIdCBBean, each with a getter and a
 * setter, so a caller sets the id and the handler for the reply.
 */
package raltalix.beans.inputbeans.apollo;

import com.raltalix.energyfly.core.Base.InputBeanBase;
import com.raltalix.energyfly.core.callback.ModulesCallback;

import raltalix.beans.callbackbeans.apollo.QueryRoadPointByIdCBBean;

/**
 * Input of Apollo.queryRoadPointById.
 */
public class QueryRoadPointByIdInput extends InputBeanBase {
    private String roadId;
    /**
     * Null until setCallback runs.
     */
    private ModulesCallback<QueryRoadPointByIdCBBean> callback;

    public String getRoadId() {
        return roadId;
    }

    public void setRoadId(String roadId) {
        this.roadId = roadId;
    }

    public ModulesCallback<QueryRoadPointByIdCBBean> getCallback() {
        return callback;
    }

    public void setCallback(ModulesCallback<QueryRoadPointByIdCBBean> callback) {
        this.callback = callback;
    }
}
