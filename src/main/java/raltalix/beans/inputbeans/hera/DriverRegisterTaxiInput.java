/*
 * Collects four strings and a CallbackBeanBase callback through paired setters and getters.
 * Nothing is checked, so any field left unset reads back as null.
 */
package raltalix.beans.inputbeans.hera;

import com.raltalix.energyfly.core.Base.CallbackBeanBase;
import com.raltalix.energyfly.core.Base.InputBeanBase;
import com.raltalix.energyfly.core.callback.ModulesCallback;

/**
 * Input of Hera.driverRegisterTaxi.
 */
public class DriverRegisterTaxiInput extends InputBeanBase {
    private String userName;
    private String password;
    /**
     * code and orderType are opaque strings here; nothing ties orderType to a fixed set of values.
     */
    private String code;
    private String orderType;
    /**
     * This field's accessors use the getCallBack/setCallBack spelling, so property-based access
     * must use that name.
     */
    private ModulesCallback<CallbackBeanBase> callBack;

    public String getUserName() {
        return userName;
    }

    public String getPassword() {
        return password;
    }

    public String getCode() {
        return code;
    }

    public String getOrderType() {
        return orderType;
    }

    public ModulesCallback<CallbackBeanBase> getCallBack() {
        return callBack;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setOrderType(String orderType) {
        this.orderType = orderType;
    }

    public void setCallBack(ModulesCallback<CallbackBeanBase> callBack) {
        this.callBack = callBack;
    }
}
