/*
 * Adds an order id string and an int count to the base reply. The count reads 0 when never set.
 */
package raltalix.beans.callbackbeans.hera;

import com.raltalix.energyfly.core.Base.CallbackBeanBase;

/**
 * Reply of Hera.createTaxiOrder.
 */
public class CreateTaxiOrderCBBean extends CallbackBeanBase {
    private String orderId;
    private int count;

    public String getOrderId() {
        return orderId;
    }

    public int getCount() {
        return count;
    }
}
