/*
 * Holds a ride request as twenty-two string fields and a CallbackBeanBase callback, each exposed
 * by a getter that returns the field as stored. Coordinates, counts, distance and times are all
 * strings, so parsing into numbers or dates, and any range checks, happen outside this bean. The
 * field list is identical to FreeRideUserCallInput's.
 */
package raltalix.beans.inputbeans.hera;

import com.raltalix.energyfly.core.Base.CallbackBeanBase;
import com.raltalix.energyfly.core.Base.InputBeanBase;
import com.raltalix.energyfly.core.callback.ModulesCallback;

/**
 * Input of Hera.freeRideOnlineCall.
 */
public class FreeRideOnlineCallInput extends InputBeanBase {
    private String createUserPhone;
    private String startAdd;
    private String endAdd;
    private String useTime;
    private String orderType;
    /**
     * rideCount is a string rather than an int, so a value such as "2" must be parsed by the
     * consumer, and non-numeric text is not rejected here.
     */
    private String rideCount;
    /**
     * Start and end points each arrive as a separate longitude and latitude pair of strings; a
     * swapped Lon/Lat pair still compiles and is stored as given.
     */
    private String startAddLon;
    private String startAddLat;
    private String endAddLon;
    private String endAddLat;
    /**
     * userLon and userLat form a pair separate from latitude and longitude further down, so the
     * bean carries four coordinate pairs in all.
     */
    private String userLon;
    private String userLat;
    private String driverId;
    private String distance;
    private String busNo;
    private String carId;
    private String userName;
    private String dir;
    private String roadId;
    private String latitude;
    private String longitude;
    private String type;
    /**
     * This field is read through getCallBack. A field added to this class does not appear in
     * FreeRideUserCallInput.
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

    public String getDriverId() {
        return driverId;
    }

    public String getDistance() {
        return distance;
    }

    public String getBusNo() {
        return busNo;
    }

    public String getCarId() {
        return carId;
    }

    public String getUserName() {
        return userName;
    }

    public String getDir() {
        return dir;
    }

    public String getRoadId() {
        return roadId;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public String getType() {
        return type;
    }

    public ModulesCallback<CallbackBeanBase> getCallBack() {
        return callBack;
    }
}
