/*
 * Carries paging values, an adcode and a callback typed on QueryTccNewsCBBean. Everything is set
 * once through the constructor and only getters follow, so the values cannot be changed through
 * this class after construction.
 */
package raltalix.beans.inputbeans.hades;

import com.raltalix.energyfly.core.Base.InputBeanBase;
import com.raltalix.energyfly.core.callback.ModulesCallback;

import raltalix.beans.callbackbeans.hades.QueryTccNewsCBBean;

/**
 * Input of Hades.queryTccNews.
 */
public class QueryTccNewsInput extends InputBeanBase {
    /**
     * Page number and page size are strings and are not parsed or range-checked here.
     */
    private String pageNumber;
    private String pageSize;
    private String adcode;
    private ModulesCallback<QueryTccNewsCBBean> callBack;

    /**
     * The parameter order differs from the field order: the callback comes third and adcode comes
     * last. For example, new QueryTccNewsInput("1", "20", cb, code) gives pageNumber "1", pageSize
     * "20", callBack cb and adcode code.
     */
    public QueryTccNewsInput(String pageNumber, String pageSize, ModulesCallback<QueryTccNewsCBBean> callBack, String adcode) {
        this.pageNumber = pageNumber;
        this.pageSize = pageSize;
        this.callBack = callBack;
        this.adcode = adcode;
    }

    public String getPageNumber() {
        return pageNumber;
    }

    public String getPageSize() {
        return pageSize;
    }

    public String getAdcode() {
        return adcode;
    }

    public ModulesCallback<QueryTccNewsCBBean> getCallBack() {
        return callBack;
    }
}
