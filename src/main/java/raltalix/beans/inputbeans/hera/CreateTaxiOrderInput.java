/*
 * Collects the data for creating a taxi order: the creator's phone, start and end addresses with
 * coordinates, a use time, an order type, a ride count, a thankCost and an adCode. It also carries
 * a callback typed on CreateTaxiOrderCBBean. Every data value is a string with a plain getter and
 * setter and a null default, and no value is parsed, validated or cross-checked.
 */
package raltalix.beans.inputbeans.hera;

import com.raltalix.energyfly.core.Base.InputBeanBase;
import com.raltalix.energyfly.core.callback.ModulesCallback;

import raltalix.beans.callbackbeans.hera.CreateTaxiOrderCBBean;

/**
 * Input of Hera.createTaxiOrder.
 */
public class CreateTaxiOrderInput extends InputBeanBase {
    private String createUserPhone;
    private String startAdd;
    private String endAdd;
    private String useTime;
    private String orderType;
    /**
     * The ride count is held as text, so "2" and "02" are two different stored values.
     */
    private String rideCount;
    /**
     * Start and end positions are each a longitude and latitude pair in separate strings. Setting
     * one half leaves its partner null.
     */
    private String startAddLon;
    private String startAddLat;
    private String endAddLon;
    private String endAddLat;
    /**
     * thankCost is a string, so an amount such as "5" or "5.00" is stored verbatim and no rounding
     * or currency handling happens here.
     */
    private String thankCost;
    /**
     * Spelled adCode with a capital C, so its accessors are getAdCode and setAdCode rather than
     * the getAdcode used by the other inputs.
     */
    private String adCode;
    /**
     * Generic on CreateTaxiOrderCBBean, so only a callback for that reply compiles. Its accessors
     * use a capital B.
     */
    private ModulesCallback<CreateTaxiOrderCBBean> callBack;

    public String getCreateUserPhone() {
        return createUserPhone;
    }

    public void setCreateUserPhone(String createUserPhone) {
        this.createUserPhone = createUserPhone;
    }

    public String getStartAdd() {
        return startAdd;
    }

    public void setStartAdd(String startAdd) {
        this.startAdd = startAdd;
    }

    public String getEndAdd() {
        return endAdd;
    }

    public void setEndAdd(String endAdd) {
        this.endAdd = endAdd;
    }

    public String getUseTime() {
        return useTime;
    }

    public void setUseTime(String useTime) {
        this.useTime = useTime;
    }

    public String getOrderType() {
        return orderType;
    }

    public void setOrderType(String orderType) {
        this.orderType = orderType;
    }

    public String getRideCount() {
        return rideCount;
    }

    public void setRideCount(String rideCount) {
        this.rideCount = rideCount;
    }

    public String getStartAddLon() {
        return startAddLon;
    }

    public void setStartAddLon(String startAddLon) {
        this.startAddLon = startAddLon;
    }

    public String getStartAddLat() {
        return startAddLat;
    }

    public void setStartAddLat(String startAddLat) {
        this.startAddLat = startAddLat;
    }

    public String getEndAddLon() {
        return endAddLon;
    }

    public void setEndAddLon(String endAddLon) {
        this.endAddLon = endAddLon;
    }

    public String getEndAddLat() {
        return endAddLat;
    }

    public void setEndAddLat(String endAddLat) {
        this.endAddLat = endAddLat;
    }

    public String getThankCost() {
        return thankCost;
    }

    public void setThankCost(String thankCost) {
        this.thankCost = thankCost;
    }

    public String getAdCode() {
        return adCode;
    }

    public void setAdCode(String adCode) {
        this.adCode = adCode;
    }

    public ModulesCallback<CreateTaxiOrderCBBean> getCallBack() {
        return callBack;
    }

    public void setCallBack(ModulesCallback<CreateTaxiOrderCBBean> callBack) {
        this.callBack = callBack;
    }
}
