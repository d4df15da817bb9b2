/*
 * Carries an integer id, a hasRead string and a callback typed to QueryDBMessListContainIdCBBean,
 * each exposed only through a getter.
 */
package raltalix.beans.inputbeans.hera;

import com.raltalix.energyfly.core.Base.InputBeanBase;
import com.raltalix.energyfly.core.callback.ModulesCallback;

import raltalix.beans.callbackbeans.hera.QueryDBMessListContainIdCBBean;

/**
 * Input of Hera.queryDBMessListContainId.
 */
public class QueryDBMessListContainIdInput extends InputBeanBase {
    /**
     * Primitive int, so an unset id reads as 0 rather than null.
     */
    private int id;
    /**
     * Held as a String, not a boolean; it stays null until assigned.
     */
    private String hasRead;
    private ModulesCallback<QueryDBMessListContainIdCBBean> callback;

    public int getId() {
        return id;
    }

    public String getHasRead() {
        return hasRead;
    }

    public ModulesCallback<QueryDBMessListContainIdCBBean> getCallback() {
        return callback;
    }
}
