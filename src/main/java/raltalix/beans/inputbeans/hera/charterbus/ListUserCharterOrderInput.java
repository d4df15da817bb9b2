/*
 * Paging request for listing a user's charter orders: a page number and size plus a callback typed
 * to ListUserCharterOrderCBBean, each set and read through plain accessors.
 */
package raltalix.beans.inputbeans.hera.charterbus;

import com.raltalix.energyfly.core.Base.InputBeanBase;
import com.raltalix.energyfly.core.callback.ModulesCallback;

import raltalix.beans.callbackbeans.hera.charterbus.ListUserCharterOrderCBBean;

/**
 * Input of Hera.listUserCharterOrder.
 */
public class ListUserCharterOrderInput extends InputBeanBase {
    /**
     * Both paging values are strings held verbatim; this class does not parse them, clamp them or
     * give them a default when null.
     */
    private String pageNumber;
    private String pageSize;
    private ModulesCallback<ListUserCharterOrderCBBean> callback;

    public String getPageNumber() {
        return pageNumber;
    }

    public void setPageNumber(String pageNumber) {
        this.pageNumber = pageNumber;
    }

    public String getPageSize() {
        return pageSize;
    }

    public void setPageSize(String pageSize) {
        this.pageSize = pageSize;
    }

    public ModulesCallback<ListUserCharterOrderCBBean> getCallback() {
        return callback;
    }

    public void setCallback(ModulesCallback<ListUserCharterOrderCBBean> callback) {
        this.callback = callback;
    }
}
