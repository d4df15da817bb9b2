package raltalix.beans.callbackbeans.hera;

import com.raltalix.energyfly.core.Base.CallbackBeanBase;

/**
 * One row of the list in UserQueryOrderCBBean.
 */
public class UserQueryOrderListCBBean extends CallbackBeanBase {
    private String orderId;
    private int status;
    private String totalCost;
    private String useTime;
    private String startAdd;
    private String endAdd;
    // the rest of the order, read through JsonParse.setOrderInfo by the screens a row opens
    private String driverId, driverName, driverPhone, carNo, allOrderCount, thankCost;
    private double levels, startAddLat, startAddLon, endAddLat, endAddLon;
    private int level;

    public String getOrderId() {
        return orderId;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getTotalCost() {
        return totalCost;
    }

    public String getUseTime() {
        return useTime;
    }

    public String getStartAdd() {
        return startAdd;
    }

    public String getEndAdd() {
        return endAdd;
    }
}
