/*
 * Request bean for creating a charter order. It gathers the creator's phone, an adcode, start and
 * end addresses each with a longitude and latitude, the ride type, use and return times, a ride
 * count and a typed result callback. Every value is a string that its setter stores unchanged, so
 * any parsing or validation has to happen where the bean is read. Fields start null, and a skipped
 * setter leaves its getter returning null.
 */
package raltalix.beans.inputbeans.hera.charterbus;

import com.raltalix.energyfly.core.Base.InputBeanBase;
import com.raltalix.energyfly.core.callback.ModulesCallback;

import raltalix.beans.callbackbeans.hera.charterbus.CreateCharterOrderCBBean;

/**
 * Input of Hera.createCharterOrder.
 */
public class CreateCharterOrderInput extends InputBeanBase {
    private String createUserPhone;
    private String adcode;
    private String startAdd;
    /**
     * Each point is split into separate longitude and latitude strings. Neither is checked for
     * range, and nothing requires them to be set together, so one can be present without the
     * other.
     */
    private String startAddLon;
    private String startAddLat;
    private String endAdd;
    private String endAddLon;
    private String endAddLat;
    private String rideType;
    /**
     * Use and return times are free-form strings; this class enforces no format and no ordering
     * between them.
     */
    private String useTime;
    private String returnTime;
    /**
     * The count is a string, so "0" or a negative number is accepted without complaint.
     */
    private String rideCount;
    private ModulesCallback<CreateCharterOrderCBBean> callback;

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

    public String getEndAdd() {
        return endAdd;
    }

    public void setEndAdd(String endAdd) {
        this.endAdd = endAdd;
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

    public String getRideType() {
        return rideType;
    }

    public void setRideType(String rideType) {
        this.rideType = rideType;
    }

    public String getUseTime() {
        return useTime;
    }

    public void setUseTime(String useTime) {
        this.useTime = useTime;
    }

    public String getReturnTime() {
        return returnTime;
    }

    public void setReturnTime(String returnTime) {
        this.returnTime = returnTime;
    }

    public String getRideCount() {
        return rideCount;
    }

    public void setRideCount(String rideCount) {
        this.rideCount = rideCount;
    }

    public ModulesCallback<CreateCharterOrderCBBean> getCallback() {
        return callback;
    }

    public void setCallback(ModulesCallback<CreateCharterOrderCBBean> callback) {
        this.callback = callback;
    }
}
