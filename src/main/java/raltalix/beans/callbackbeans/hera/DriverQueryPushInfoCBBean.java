/*
 * Wraps one InfoPage that holds a page number and a list of DriverQueryMessageListCBBean rows.
 */
package raltalix.beans.callbackbeans.hera;

import com.raltalix.energyfly.core.Base.CallbackBeanBase;

import java.io.Serializable;
import java.util.List;

/**
 * Reply of Hera.driverQueryPushInfo.
 */
public class DriverQueryPushInfoCBBean extends CallbackBeanBase {
    private InfoPage page;

    public InfoPage getPage() {
        return page;
    }

    public void setPage(InfoPage page) {
        this.page = page;
    }

    public static class InfoPage implements Serializable {
        /**
         * There is no setter, so this reads 0 unless filled.
         */
        private int pageNumber;
        private List<DriverQueryMessageListCBBean> list;

        public int getPageNumber() {
            return pageNumber;
        }

        public List<DriverQueryMessageListCBBean> getList() {
            return list;
        }

        /**
         * Stores the given list itself, so later changes to the caller's list or to its rows show
         * through getList().
         */
        public void setList(List<DriverQueryMessageListCBBean> list) {
            this.list = list;
        }
    }
}
