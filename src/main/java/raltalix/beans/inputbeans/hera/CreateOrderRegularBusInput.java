/*
 * Carries the data for creating a regular-bus order: busNo, roadId and direction, the creator's
 * phone, an adcode, a use time, a ride count, start and end addresses and on and off addresses.
 * Each address has its own longitude and latitude strings, and the bean also holds a callback
 * typed on CreateOrderRegularBusCBBean. All twenty data values are strings with plain getters and
 * setters and null defaults. None is parsed, range-checked or compared with another field.
 */
package raltalix.beans.inputbeans.hera;

import com.raltalix.energyfly.core.Base.InputBeanBase;
import com.raltalix.energyfly.core.callback.ModulesCallback;

import raltalix.beans.callbackbeans.hera.CreateOrderRegularBusCBBean;

/**
 * Input of Hera.createOrderRegularBus.
 */
public class CreateOrderRegularBusInput extends InputBeanBase {
    private String busNo;
    private String createUserPhone;
    private String adcode;
    /**
     * The start/end pair and the on/off pair are two separate sets of addresses, each with its own
     * coordinates. Nothing fills one set from the other, so a caller that sets only start and end
     * leaves onAdd, offAdd and their coordinates null.
     */
    private String startAdd;
    private String endAdd;
    private String startAddLon;
    private String startAddLat;
    private String endAddLon;
    private String endAddLat;
    /**
     * The use time is stored as given, with no date or time format checked.
     */
    private String useTime;
    private String roadId;
    /**
     * The direction is a free string, and this class defines no set of allowed values for it.
     */
    private String direction;
    /**
     * The ride count stays text, for example "3", and is not converted to a number here.
     */
    private String rideCount;
    private String onAdd;
    private String offAdd;
    /**
     * onOrderNo sits among the on-address fields but is an independent string. No link between it
     * and those fields is enforced in code.
     */
    private String onOrderNo;
    /**
     * The coordinates stay strings, so the text keeps whatever precision the caller passes. For
     * example, "116.40" is returned as "116.40", not as a rounded double.
     */
    private String onAddLon;
    private String onAddLat;
    private String offAddLon;
    private String offAddLat;
    /**
     * Generic on CreateOrderRegularBusCBBean, and read and written through getCallback and
     * setCallback with a lowercase b.
     */
    private ModulesCallback<CreateOrderRegularBusCBBean> callback;

    public String getBusNo() {
        return busNo;
    }

    public void setBusNo(String busNo) {
        this.busNo = busNo;
    }

    public String getCreateUserPhone() {
        return createUserPhone;
    }

    public void setCreateUserPhone(String createUserPhone) {
        this.createUserPhone = createUserPhone;
    }

    public String getAdcode() {
        return adcode;
    }

    public void setAdcode(String adcode) {
        this.adcode = adcode;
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

    public String getUseTime() {
        return useTime;
    }

    public void setUseTime(String useTime) {
        this.useTime = useTime;
    }

    public String getRoadId() {
        return roadId;
    }

    public void setRoadId(String roadId) {
        this.roadId = roadId;
    }

    public String getDirection() {
        return direction;
    }

    public void setDirection(String direction) {
        this.direction = direction;
    }

    public String getRideCount() {
        return rideCount;
    }

    public void setRideCount(String rideCount) {
        this.rideCount = rideCount;
    }

    public String getOnAdd() {
        return onAdd;
    }

    public void setOnAdd(String onAdd) {
        this.onAdd = onAdd;
    }

    public String getOffAdd() {
        return offAdd;
    }

    public void setOffAdd(String offAdd) {
        this.offAdd = offAdd;
    }

    public String getOnOrderNo() {
        return onOrderNo;
    }

    public void setOnOrderNo(String onOrderNo) {
        this.onOrderNo = onOrderNo;
    }

    public String getOnAddLon() {
        return onAddLon;
    }

    public void setOnAddLon(String onAddLon) {
        this.onAddLon = onAddLon;
    }

    public String getOnAddLat() {
        return onAddLat;
    }

    public void setOnAddLat(String onAddLat) {
        this.onAddLat = onAddLat;
    }

    public String getOffAddLon() {
        return offAddLon;
    }

    public void setOffAddLon(String offAddLon) {
        this.offAddLon = offAddLon;
    }

    public String getOffAddLat() {
        return offAddLat;
    }

    public void setOffAddLat(String offAddLat) {
        this.offAddLat = offAddLat;
    }

    public ModulesCallback<CreateOrderRegularBusCBBean> getCallback() {
        return callback;
    }

    public void setCallback(ModulesCallback<CreateOrderRegularBusCBBean> callback) {
        this.callback = callback;
    }
}
