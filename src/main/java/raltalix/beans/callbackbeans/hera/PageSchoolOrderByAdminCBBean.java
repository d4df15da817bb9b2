/*
 * Holds one page of school orders. A PageBean carries a page number and a list of ListBean rows,
 * each an id, a create time, return-home and return-school times and counts, and an int order
 * status. All values are read-only here.
 */
package raltalix.beans.callbackbeans.hera;

import com.raltalix.energyfly.core.Base.CallbackBeanBase;

import java.io.Serializable;
import java.util.List;

/**
 * Reply of Hera.pageSchoolOrderByAdmin.
 */
public class PageSchoolOrderByAdminCBBean extends CallbackBeanBase {
    private PageBean page;

    public PageBean getPage() {
        return page;
    }

    public static class PageBean implements Serializable {
        /**
         * The page number reads 0 if unset.
         */
        private int pageNumber;
        private List<PageBean.ListBean> list;

        public int getPageNumber() {
            return pageNumber;
        }

        public List<PageBean.ListBean> getList() {
            return list;
        }

        public static class ListBean implements Serializable {
            private String id;
            /**
             * Times are plain strings, and no parsing or time zone is applied here.
             */
            private String createTime;
            private String returnHomeTime;
            private String returnSchoolTime;
            /**
             * Both counts are strings, so they must be parsed, e.g. with Integer.parseInt, before
             * arithmetic. Non-numeric text throws NumberFormatException.
             */
            private String returnHomeCount;
            private String returnSchoolCount;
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

            public String getReturnHomeCount() {
                return returnHomeCount;
            }

            public String getReturnSchoolCount() {
                return returnSchoolCount;
            }

            public int getOrderStatus() {
                return orderStatus;
            }
        }
    }
}
