/*
 * Describes one free-ride order row: order id, status code, driver phone, car number, road id,
 * direction and start coordinates. Only status, driverPhone and carNo have setters, so those three
 * can be changed in place while the rest keep the values they were first given.
 */
package raltalix.beans.callbackbeans.hera;

import com.raltalix.energyfly.core.Base.CallbackBeanBase;

/**
 * One row of the list in UserQueryFreeRidePageCBBean.
 */
public class UserQueryFreeRideListCBBean extends CallbackBeanBase {
    private String orderId;
    private int status;
    private String driverPhone;
    private String carNo;
    private String roadId;
    private int dir;
    /**
     * The start coordinates are Strings and need parsing by any caller that wants numbers.
     */
    private String startAddLon;
    private String startAddLat;

    public String getOrderId() {
        return orderId;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getDriverPhone() {
        return driverPhone;
    }

    public void setDriverPhone(String driverPhone) {
        this.driverPhone = driverPhone;
    }

    public String getCarNo() {
        return carNo;
    }

    public void setCarNo(String carNo) {
        this.carNo = carNo;
    }

    public String getRoadId() {
        return roadId;
    }

    public int getDir() {
        return dir;
    }

    public String getStartAddLon() {
        return startAddLon;
    }

    public String getStartAddLat() {
        return startAddLat;
    }
}
