package raltalix.beans.inputbeans.hera;

import com.raltalix.energyfly.core.Base.CallbackBeanBase;
import com.raltalix.energyfly.core.Base.InputBeanBase;
import com.raltalix.energyfly.core.callback.ModulesCallback;

/**
 * Input of Hera.createFreeRideOrder.
 */
public class CreateFreeRideOrderInput extends InputBeanBase {
    private String createUserPhone;
    private String startAdd;
    private String endAdd;
    private String useTime;
    private String orderType;
    private String rideCount;
    private String startAddLon;
    private String startAddLat;
    private String endAddLon;
    private String endAddLat;
    private String userLon;
    private String userLat;
    private String isPrepare;
    private ModulesCallback<CallbackBeanBase> callBack;

    public String getCreateUserPhone() {
        return createUserPhone;
    }

    public String getStartAdd() {
        return startAdd;
    }

    public String getEndAdd() {
        return endAdd;
    }

    public String getUseTime() {
        return useTime;
    }

    public String getOrderType() {
        return orderType;
    }

    public String getRideCount() {
        return rideCount;
    }

    public String getStartAddLon() {
        return startAddLon;
    }

    public String getStartAddLat() {
        return startAddLat;
    }

    public String getEndAddLon() {
        return endAddLon;
    }

    public String getEndAddLat() {
        return endAddLat;
    }

    public String getUserLon() {
        return userLon;
    }

    public String getUserLat() {
        return userLat;
    }

    public String getIsPrepare() {
        return isPrepare;
    }

    public ModulesCallback<CallbackBeanBase> getCallBack() {
        return callBack;
    }
}
