/*
 * Holds a driver id, a driver project id and an adcode, together with a callback typed for a
 * RegularBusQrcodePayCBBean result. With only the implicit no-argument constructor, every field
 * stays null until its setter is called.
 */
package raltalix.beans.inputbeans.hera.payqrcode;

import com.raltalix.energyfly.core.Base.InputBeanBase;
import com.raltalix.energyfly.core.callback.ModulesCallback;

import raltalix.beans.callbackbeans.hera.payqrcode.RegularBusQrcodePayCBBean;

public class RegularBusQrcodePayInput extends InputBeanBase {
    /**
     * setCallback replaces this wholesale, and getCallback returns whatever was last set, or null.
     */
    private ModulesCallback<RegularBusQrcodePayCBBean> callback;
    private String driverId;
    private String driverProjectId;

    public String getDriverId() {
        return driverId;
    }

    public void setDriverId(String driverId) {
        this.driverId = driverId;
    }

    public String getDriverProjectId() {
        return driverProjectId;
    }

    public void setDriverProjectId(String driverProjectId) {
        this.driverProjectId = driverProjectId;
    }

    private String adcode;

    public String getAdcode() {
        return adcode;
    }

    public void setAdcode(String adcode) {
        this.adcode = adcode;
    }

    public ModulesCallback<RegularBusQrcodePayCBBean> getCallback() {
        return callback;
    }

    public void setCallback(ModulesCallback<RegularBusQrcodePayCBBean> callback) {
        this.callback = callback;
    }


}
