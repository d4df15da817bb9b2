/*
 * Collects the data for creating a free-ride order: the creator's phone, start and end addresses
 * with coordinates, a use time, an order type, a ride count, a user position and an isPrepare
 * value. It also carries a callback typed on the base callback bean. Every value, including
 * coordinates, the count and the flag-like field, is a string, so no numeric parsing, range check
 * or boolean conversion happens here. Each field starts null and has a plain getter and setter,
 * with the getters declared first and the setters after.
 */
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
    /**
     * The use time is free-form text, with no format parsed or enforced.
     */
    private String useTime;
    private String orderType;
    /**
     * A count kept as text, for example "2". A value such as "two" is stored just the same,
     * because nothing converts it to a number.
     */
    private String rideCount;
    /**
     * Each point is a longitude and latitude pair held in two separate strings. Setting one half
     * of a pair leaves the other null, because no setter touches more than its own field.
     */
    private String startAddLon;
    private String startAddLat;
    private String endAddLon;
    private String endAddLat;
    /**
     * userLon and userLat hold a third position beside start and end, in the same string form.
     */
    private String userLon;
    private String userLat;
    /**
     * Named like a boolean but typed as String. The class stores whatever text is set and applies
     * no true/false mapping.
     */
    private String isPrepare;
    /**
     * Generic on CallbackBeanBase, unlike the taxi order input, whose callback is typed on
     * CreateTaxiOrderCBBean.
     */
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

    public void setCreateUserPhone(String createUserPhone) {
        this.createUserPhone = createUserPhone;
    }

    public void setStartAdd(String startAdd) {
        this.startAdd = startAdd;
    }

    public void setEndAdd(String endAdd) {
        this.endAdd = endAdd;
    }

    public void setUseTime(String useTime) {
        this.useTime = useTime;
    }

    public void setOrderType(String orderType) {
        this.orderType = orderType;
    }

    public void setRideCount(String rideCount) {
        this.rideCount = rideCount;
    }

    public void setStartAddLon(String startAddLon) {
        this.startAddLon = startAddLon;
    }

    public void setStartAddLat(String startAddLat) {
        this.startAddLat = startAddLat;
    }

    public void setEndAddLon(String endAddLon) {
        this.endAddLon = endAddLon;
    }

    public void setEndAddLat(String endAddLat) {
        this.endAddLat = endAddLat;
    }

    public void setUserLon(String userLon) {
        this.userLon = userLon;
    }

    public void setUserLat(String userLat) {
        this.userLat = userLat;
    }

    public void setIsPrepare(String isPrepare) {
        this.isPrepare = isPrepare;
    }

    public void setCallBack(ModulesCallback<CallbackBeanBase> callBack) {
        this.callBack = callBack;
    }
}
