/*
 * Wraps one page of free-ride rows: PageBean holds the page number and the list of
 * UserQueryFreeRideListCBBean rows.
 */
package raltalix.beans.callbackbeans.hera;

import com.raltalix.energyfly.core.Base.CallbackBeanBase;

import java.io.Serializable;
import java.util.List;

/**
 * Reply of Hera.userQueryFreeRidePage.
 */
public class UserQueryFreeRidePageCBBean extends CallbackBeanBase {
    private PageBean page;

    public PageBean getPage() {
        return page;
    }

    public void setPage(PageBean page) {
        this.page = page;
    }

    public static class PageBean implements Serializable {
        private int pageNumber;
        /**
         * The list can be replaced through setList, while pageNumber has only a getter; getList
         * returns this same list, so edits reach the bean.
         */
        private List<UserQueryFreeRideListCBBean> list;

        public int getPageNumber() {
            return pageNumber;
        }

        public List<UserQueryFreeRideListCBBean> getList() {
            return list;
        }

        public void setList(List<UserQueryFreeRideListCBBean> list) {
            this.list = list;
        }
    }
}
