/*
 * One charter-order row holding an id, a numeric status and its display text. Both status fields
 * have setters, so a row's state can be changed in place while the id stays fixed.
 */
package raltalix.beans.callbackbeans.hera.charterbus;

import com.raltalix.energyfly.core.Base.CallbackBeanBase;

/**
 * One row of the list in ListUserCharterOrderCBBean.
 */
public class ListUserCharterOrderListCBBean extends CallbackBeanBase {
    private String orderId;
    private int status;
    private String statusStr;

    public String getOrderId() {
        return orderId;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getStatusStr() {
        return statusStr;
    }

    public void setStatusStr(String statusStr) {
        this.statusStr = statusStr;
    }
}
