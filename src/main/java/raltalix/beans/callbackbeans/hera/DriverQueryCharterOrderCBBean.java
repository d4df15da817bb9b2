/*
 * Wraps one OrderPage holding a page number and an untyped list. setPage and setList replace the
 * stored references without copying.
 */
package raltalix.beans.callbackbeans.hera;

import com.raltalix.energyfly.core.Base.CallbackBeanBase;

import java.io.Serializable;
import java.util.List;

/**
 * Reply of Hera.driverQueryCharterOrder.
 */
public class DriverQueryCharterOrderCBBean extends CallbackBeanBase {
    private OrderPage page;

    public OrderPage getPage() {
        return page;
    }

    public void setPage(OrderPage page) {
        this.page = page;
    }

    public static class OrderPage implements Serializable {
        private int pageNumber;
        /**
         * The elements are plain Object, so readers must cast each one to its real type.
         */
        private List<Object> list;

        public int getPageNumber() {
            return pageNumber;
        }

        public List<Object> getList() {
            return list;
        }

        public void setList(List<Object> list) {
            this.list = list;
        }
    }
}
