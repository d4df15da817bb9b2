// Stand-in for AMap's SDK (written from the project's calls): one fix of the device, with its address.
package com.amap.api.location;

import android.location.Location;

public class AMapLocation extends Location {

    /**
     * Package-private in this stub, unlike AMap's SDK, where LOCATION_SUCCESS and
     * LOCATION_TYPE_GPS are public constants that app code compares against.
     */
    static final int LOCATION_SUCCESS = 0;
    static final int LOCATION_TYPE_GPS = 1;

    private int errorCode = LOCATION_SUCCESS;
    private int locationType = LOCATION_TYPE_GPS;
    private String adCode = "";
    private String cityCode = "";
    private String city = "";
    private String province = "";
    private String district = "";
    private String address = "";
    private String poiName = "";

    public AMapLocation(String provider) {
        super(provider);
    }

    public int getErrorCode() {
        return errorCode;
    }

    /**
     * Package-private here, like most setters below, so only this package can set them; in AMap's
     * SDK these setters are public.
     */
    void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public int getLocationType() {
        return locationType;
    }

    void setLocationType(int locationType) {
        this.locationType = locationType;
    }

    public String getAdCode() {
        return adCode;
    }

    public void setAdCode(String adCode) {
        this.adCode = adCode;
    }

    public String getCityCode() {
        return cityCode;
    }

    void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public String getCity() {
        return city;
    }

    void setCity(String city) {
        this.city = city;
    }

    public String getProvince() {
        return province;
    }

    void setProvince(String province) {
        this.province = province;
    }

    public String getDistrict() {
        return district;
    }

    void setDistrict(String district) {
        this.district = district;
    }

    public String getAddress() {
        return address;
    }

    void setAddress(String address) {
        this.address = address;
    }

    public String getPoiName() {
        return poiName;
    }

    void setPoiName(String poiName) {
        this.poiName = poiName;
    }
}
