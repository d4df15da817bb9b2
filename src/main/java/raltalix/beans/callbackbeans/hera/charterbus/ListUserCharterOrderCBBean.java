/*
 * Wraps one page of charter orders: PageBean holds the list of ListUserCharterOrderListCBBean rows
 * and the page number.
 */
package raltalix.beans.callbackbeans.hera.charterbus;

import com.raltalix.energyfly.core.Base.CallbackBeanBase;

import java.io.Serializable;
import java.util.List;

/**
 * Reply of Hera.listUserCharterOrder.
 */
public class ListUserCharterOrderCBBean extends CallbackBeanBase {
    private PageBean page;

    public PageBean getPage() {
        return page;
    }

    public void setPage(PageBean page) {
        this.page = page;
    }

    public static class PageBean implements Serializable {
        /**
         * getList hands back this same list object and setList replaces it, while pageNumber has
         * only a getter.
         */
        private List<ListUserCharterOrderListCBBean> list;
        private int pageNumber;

        public List<ListUserCharterOrderListCBBean> getList() {
            return list;
        }

        public void setList(List<ListUserCharterOrderListCBBean> list) {
            this.list = list;
        }

        public int getPageNumber() {
            return pageNumber;
        }
    }
}
