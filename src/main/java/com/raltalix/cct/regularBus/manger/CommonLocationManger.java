/*
 * Lazily created singleton that keeps the latest location fix. Once init registers it as the
 * LocationManager listener, each received AMapLocation is stored as is. Its area code, city code,
 * city name, coordinates, type, POI name and bearing are also copied into one reused
 * LocationCityModel. Callers read either form through the two getters.
 */
package com.raltalix.cct.regularBus.manger;

import com.amap.api.location.AMapLocation;
import com.raltalix.cct.base.location.LocationManager;
import com.raltalix.cct.base.utils.CommonUtils;
import com.raltalix.cct.regularBus.entity.LocationCityModel;

public class CommonLocationManger implements LocationManager.OnLicationListener{
    private AMapLocation aMapLocation;
    private LocationCityModel locationCityModel;
    public static CommonLocationManger intance;
    /**
     * Double-checked lock: the outer check skips synchronization once the instance exists, and the
     * inner one stops two threads that both saw null from each creating one.
     */
    public static CommonLocationManger getIntance(){
        if (null == intance){
            synchronized (CommonLocationManger.class){
                if (null == intance){
                    intance = new CommonLocationManger();
                }
            }
        }
        return intance;
    }

    /**
     * getIntance does not call this, so updates arrive only after init, or after a getter finds no
     * model and calls it.
     */
    public void  init(){
        LocationManager.getInstance().setOnLocationListener(this);
    }


    @Override
    public void onLocationReceived(AMapLocation aMapLocation) {
        this.aMapLocation = aMapLocation;
        if (locationCityModel == null) {
            locationCityModel = new LocationCityModel();
        }
        // Null or empty area and city codes are stored as "0"; for example, an empty getAdCode()
        // stores "0". The later checks store the location's own value on either branch.
        if (!CommonUtils.isEmptyOrNullString(aMapLocation.getAdCode()))
            locationCityModel.setAdCode(aMapLocation.getAdCode());
        else
            locationCityModel.setAdCode("0");
        if (!CommonUtils.isEmptyOrNullString(aMapLocation.getCityCode()))
            locationCityModel.setCityCode(aMapLocation.getCityCode());
        else
            locationCityModel.setCityCode("0");
        if (!CommonUtils.isEmptyOrNullString(aMapLocation.getCity()))
            locationCityModel.setCityName(aMapLocation.getCity());
        else
            locationCityModel.setCityName(aMapLocation.getCity());
        if (aMapLocation.getLatitude() > 0)
            locationCityModel.setLatitude(aMapLocation.getLatitude());
        else
            locationCityModel.setLatitude(aMapLocation.getLatitude());
        if (aMapLocation.getLongitude() > 0)
            locationCityModel.setLongitude(aMapLocation.getLongitude());
        else
            locationCityModel.setLongitude(aMapLocation.getLongitude());
        locationCityModel.setType(aMapLocation.getLocationType());
        if (!CommonUtils.isEmptyOrNullString(aMapLocation.getPoiName()))
            locationCityModel.setAddre(aMapLocation.getPoiName());
        else
            locationCityModel.setAddre(aMapLocation.getPoiName());
        if (aMapLocation.getBearing() > 0)
            locationCityModel.setBearing(aMapLocation.getBearing());
        else
            locationCityModel.setBearing(aMapLocation.getBearing());
    }

    /**
     * Never returns null: the first call without a model creates an empty one and registers the
     * listener, and its fields keep their defaults until a fix arrives.
     */
    public final LocationCityModel getUserLocation() {
        if (locationCityModel == null) {
            locationCityModel = new LocationCityModel();
            init();
        }
        return locationCityModel;
    }

    /**
     * Returns the raw fix, which is null until onLocationReceived has run.
     */
    public final AMapLocation getLocatedLocation() {
        if (locationCityModel == null) {
            locationCityModel = new LocationCityModel();
            init();
        }
        return aMapLocation;
    }


}
