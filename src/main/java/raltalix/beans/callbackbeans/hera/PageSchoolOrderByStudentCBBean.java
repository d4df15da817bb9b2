/*
 * Holds one page of school orders. A PageBean carries a list of ListBean rows giving an id, a
 * create time, return-home and return-school times, a school name, a get-off station name and an
 * int order status. Unlike the rows, the page and its list can be replaced through setters.
 */
package raltalix.beans.callbackbeans.hera;

import com.raltalix.energyfly.core.Base.CallbackBeanBase;

import java.io.Serializable;
import java.util.List;

/**
 * Reply of Hera.pageSchoolOrderByStudent.
 */
public class PageSchoolOrderByStudentCBBean extends CallbackBeanBase {
    private PageBean page;

    public PageBean getPage() {
        return page;
    }

    /**
     * Stores the given page itself, and a null argument clears it.
     */
    public void setPage(PageBean page) {
        this.page = page;
    }

    public static class PageBean implements Serializable {
        private List<PageBean.ListBean> list;

        public List<PageBean.ListBean> getList() {
            return list;
        }

        /**
         * Keeps the caller's list without copying, so later changes to that list show through
         * getList().
         */
        public void setList(List<PageBean.ListBean> list) {
            this.list = list;
        }

        public static class ListBean implements Serializable {
            private String id;
            private String createTime;
            private String returnHomeTime;
            private String returnSchoolTime;
            private String schoolName;
            private String getOffStationName;
            /**
             * The order status reads 0 if unset.
             */
            private int orderStatus;

            public String getId() {
                return id;
            }

            public String getCreateTime() {
                return createTime;
            }

            public String getReturnHomeTime() {
                return returnHomeTime;
            }

            public String getReturnSchoolTime() {
                return returnSchoolTime;
            }

            public String getSchoolName() {
                return schoolName;
            }

            public String getGetOffStationName() {
                return getOffStationName;
            }

            public int getOrderStatus() {
                return orderStatus;
            }
        }
    }
}
