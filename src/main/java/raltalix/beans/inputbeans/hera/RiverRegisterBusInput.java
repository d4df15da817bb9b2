/*
 * Carries thirteen string fields, from the bus number through licence, certificate and grade
 * numbers to a user name and password, plus a base-typed callback. Every field is read through a
 * getter, and the class declares no setters or constructor.
 */
package raltalix.beans.inputbeans.hera;

import com.raltalix.energyfly.core.Base.CallbackBeanBase;
import com.raltalix.energyfly.core.Base.InputBeanBase;
import com.raltalix.energyfly.core.callback.ModulesCallback;

/**
 * Input of Hera.riverRegisterBus.
 */
public class RiverRegisterBusInput extends InputBeanBase {
    private String busNo;
    private String code;
    private String driveCert;
    /**
     * driveLicense and drivingLicense are separate fields with separate getters, so keep them
     * distinct when filling or reading them.
     */
    private String driveLicense;
    private String drivingLicense;
    private String enterLicense;
    private String gradeNo;
    private String maintainNo;
    private String operateLicense;
    private String operateRoadNo;
    /**
     * Same orderType field and type as in QueryDriverInfoInput.
     */
    private String orderType;
    private String password;
    private String userName;
    /**
     * Spelled callBack; the getter is getCallBack.
     */
    private ModulesCallback<CallbackBeanBase> callBack;

    public String getBusNo() {
        return busNo;
    }

    public String getCode() {
        return code;
    }

    public String getDriveCert() {
        return driveCert;
    }

    public String getDriveLicense() {
        return driveLicense;
    }

    public String getDrivingLicense() {
        return drivingLicense;
    }

    public String getEnterLicense() {
        return enterLicense;
    }

    public String getGradeNo() {
        return gradeNo;
    }

    public String getMaintainNo() {
        return maintainNo;
    }

    public String getOperateLicense() {
        return operateLicense;
    }

    public String getOperateRoadNo() {
        return operateRoadNo;
    }

    public String getOrderType() {
        return orderType;
    }

    public String getPassword() {
        return password;
    }

    public String getUserName() {
        return userName;
    }

    public ModulesCallback<CallbackBeanBase> getCallBack() {
        return callBack;
    }
}
