/*
 * Carries a page number and a page size together with a callback typed to
 * QueryPageOrderRegularBusCBBean, each with a getter and a setter.
 */
package raltalix.beans.inputbeans.hera;

import com.raltalix.energyfly.core.Base.InputBeanBase;
import com.raltalix.energyfly.core.callback.ModulesCallback;

import raltalix.beans.callbackbeans.hera.QueryPageOrderRegularBusCBBean;

/**
 * Input of Hera.queryPageOrderRegularBus.
 */
public class QueryPageOrderRegularBusInput extends InputBeanBase {
    /**
     * Both paging values are Strings; no parsing, lower bound or default applies here, so an unset
     * page number stays null.
     */
    private String pageNumber;
    private String pageSize;
    private ModulesCallback<QueryPageOrderRegularBusCBBean> callback;

    public String getPageNumber() {
        return pageNumber;
    }

    public void setPageNumber(String pageNumber) {
        this.pageNumber = pageNumber;
    }

    public String getPageSize() {
        return pageSize;
    }

    /**
     * Stores the size unchecked; zero, negative or non-numeric text is kept as given.
     */
    public void setPageSize(String pageSize) {
        this.pageSize = pageSize;
    }

    public ModulesCallback<QueryPageOrderRegularBusCBBean> getCallback() {
        return callback;
    }

    public void setCallback(ModulesCallback<QueryPageOrderRegularBusCBBean> callback) {
        this.callback = callback;
    }
}
