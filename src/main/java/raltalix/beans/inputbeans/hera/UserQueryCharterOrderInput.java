/*
 * Holds the paging values and order type for a charter-order query as raw strings. The class
 * exposes only getters, and nothing in it assigns the fields.
 */
package raltalix.beans.inputbeans.hera;

import com.raltalix.energyfly.core.Base.InputBeanBase;

/**
 * Input of Hera.userQueryCharterOrder.
 */
public class UserQueryCharterOrderInput extends InputBeanBase {
    private String pageNumber;
    private String pageSize;
    private String orderType;

    public String getPageNumber() {
        return pageNumber;
    }

    public String getPageSize() {
        return pageSize;
    }

    public String getOrderType() {
        return orderType;
    }
}
