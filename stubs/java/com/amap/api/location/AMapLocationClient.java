// Stand-in for AMap's SDK (written from the project's calls): a plain stand-in for the device's positioning; the fix comes from the setting amap.location ("lat,lon,adcode,city") or, unset, from the first city of stubdata/amap.json.
package com.amap.api.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.ServiceData;

public class AMapLocationClient {

    /** Java system property giving the device's position: "lat,lon,adcode,city" (adcode and city may be left out). */
    public static final String SETTING = "amap.location";

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private AMapLocationClientOption option = new AMapLocationClientOption();
    private AMapLocationListener listener;
    private boolean started;

    private final Runnable deliver = new Runnable() {
        @Override
        public void run() {
            if (!started) {
                return;
            }
            if (option.isOnceLocation()) {
                started = false;
            } else {
                handler.postDelayed(this, option.getInterval());
            }
            if (listener != null) {
                listener.onLocationChanged(currentFix(option.isNeedAddress()));
            }
        }
    };

    public AMapLocationClient(Context context) {
        this.context = context;
    }

    public void setLocationOption(AMapLocationClientOption option) {
        this.option = option != null ? option : new AMapLocationClientOption();
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    /** The first fix comes on the next main loop turn, then one per interval until stopped (one only in once mode). */
    public void startLocation() {
        handler.removeCallbacks(deliver);
        started = true;
        handler.post(deliver);
    }

    public void stopLocation() {
        started = false;
        handler.removeCallbacks(deliver);
    }

    /** Stops locating for good and lets go of the listener. */
    public void onDestroy() {
        stopLocation();
        listener = null;
    }

    /** The device's position now. */
    static AMapLocation currentFix(boolean needAddress) {
        double lat;
        double lon;
        String adcode = null;
        String cityName = null;
        String setting = System.getProperty(SETTING);
        ServiceData.City city = null;
        if (setting != null && !setting.trim().isEmpty()) {
            String[] parts = setting.split(",", 4);
            lat = Double.parseDouble(parts[0].trim());
            lon = Double.parseDouble(parts[1].trim());
            if (parts.length > 2 && !parts[2].trim().isEmpty()) {
                adcode = parts[2].trim();
                city = ServiceData.findCity(adcode);
            }
            if (parts.length > 3 && !parts[3].trim().isEmpty()) {
                cityName = parts[3].trim();
                if (city == null && adcode == null) {
                    city = ServiceData.findCity(cityName);
                }
            }
            if (city == null && adcode == null && cityName == null) {
                city = ServiceData.nearestCity(lat, lon);
            }
        } else {
            city = ServiceData.firstCity();
            if (city == null) {
                // With neither the setting nor a city to fall back on, this throws, whereas the
                // SDK hands the listener a fix whose error code is nonzero when locating fails.
                throw new IllegalStateException("no city in stubdata/amap.json and no setting " + SETTING);
            }
            lat = city.lat;
            lon = city.lon;
        }
        AMapLocation fix = new AMapLocation("gps");
        fix.setLatitude(lat);
        fix.setLongitude(lon);
        // Every fix here gets the same accuracy of 10 metres, a success error code and the GPS
        // type. The SDK instead reports the accuracy it measured and where the fix came from, such
        // as satellites, the network or its cache.
        fix.setAccuracy(10f);
        fix.setTime(System.currentTimeMillis());
        fix.setErrorCode(AMapLocation.LOCATION_SUCCESS);
        fix.setLocationType(AMapLocation.LOCATION_TYPE_GPS);
        if (!needAddress) {
            return fix;
        }
        fix.setAdCode(adcode != null ? adcode : city != null ? city.adcode : "");
        fix.setCity(cityName != null ? cityName : city != null ? city.name : "");
        if (city != null) {
            fix.setProvince(city.province);
            fix.setCityCode(city.citycode);
            ServiceData.Place place = ServiceData.describe(lat, lon, 1000);
            if (place.city == city) {
                fix.setDistrict(place.district != null ? place.district.name : "");
                fix.setPoiName(place.poi != null ? place.poi.name : "");
                fix.setAddress(place.formattedAddress);
            }
        }
        return fix;
    }
}
