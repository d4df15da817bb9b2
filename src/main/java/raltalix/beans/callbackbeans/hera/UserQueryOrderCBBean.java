/*
 * Wraps one page of order rows: PageBean holds the page number and a list of
 * UserQueryOrderListCBBean entries.
 */
package raltalix.beans.callbackbeans.hera;

import com.raltalix.energyfly.core.Base.CallbackBeanBase;

import java.io.Serializable;
import java.util.List;

/**
 * Reply of Hera.userQueryOrder.
 */
public class UserQueryOrderCBBean extends CallbackBeanBase {
    private PageBean page;

    public PageBean getPage() {
        return page;
    }

    public void setPage(PageBean page) {
        this.page = page;
    }

    public static class PageBean implements Serializable {
        /**
         * pageNumber is an int with no setter, so it reads 0 unless it is given a value from
         * outside this class's methods.
         */
        private int pageNumber;
        private List<UserQueryOrderListCBBean> list;

        public int getPageNumber() {
            return pageNumber;
        }

        public List<UserQueryOrderListCBBean> getList() {
            return list;
        }

        public void setList(List<UserQueryOrderListCBBean> list) {
            this.list = list;
        }
    }
}
