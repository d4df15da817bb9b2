/*
 * Holds the result of a regular-bus QR payment as a data object carrying an order id and a driver
 * name.
 */
package raltalix.beans.callbackbeans.hera.payqrcode;

import com.raltalix.energyfly.core.Base.CallbackBeanBase;

import java.io.Serializable;

/**
 * Reply of Hera.regularBusQrcodePay.
 */
public class RegularBusQrcodePayCBBean extends CallbackBeanBase {
    /**
     * Null until set; check it before reading orderId or driverName.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean implements Serializable {
        private String orderId;
        private String driverName;

        public String getOrderId() {
            return orderId;
        }

        public String getDriverName() {
            return driverName;
        }
    }
}
