/*
 * Holds one page of regular-bus orders: a PageBean with a page number and a list of
 * QueryPageOrderRegularBusRmCBBean rows. setPage and setList store the given objects without
 * copying.
 */
package raltalix.beans.callbackbeans.hera;

import com.raltalix.energyfly.core.Base.CallbackBeanBase;

import java.io.Serializable;
import java.util.List;

/**
 * Reply of Hera.queryPageOrderRegularBus.
 */
public class QueryPageOrderRegularBusCBBean extends CallbackBeanBase {
    private PageBean page;

    public PageBean getPage() {
        return page;
    }

    public void setPage(PageBean page) {
        this.page = page;
    }

    public static class PageBean implements Serializable {
        /**
         * There is no setter, so this reads 0 unless filled.
         */
        private int pageNumber;
        private List<QueryPageOrderRegularBusRmCBBean> list;

        public int getPageNumber() {
            return pageNumber;
        }

        public List<QueryPageOrderRegularBusRmCBBean> getList() {
            return list;
        }

        /**
         * A null argument leaves getList() returning null.
         */
        public void setList(List<QueryPageOrderRegularBusRmCBBean> list) {
            this.list = list;
        }
    }
}
