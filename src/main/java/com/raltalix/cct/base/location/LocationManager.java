/*
 * Lazily created singleton wrapping an AMapLocationClient for continuous high-accuracy location.
 * startLocation stops any running request, then installs fresh options and the shared listener.
 * Each result, fix or failure, is posted on both the de.greenrobot and org.greenrobot default
 * EventBus instances and forwarded to one optional OnLicationListener. Successful fixes also go to
 * SubmitGps once setBumitGPS(true) has been called.
 */
package com.raltalix.cct.base.location;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.raltalix.cct.base.app.TccApplication;
import com.raltalix.cct.event.LocateFailureEvent;

import de.greenrobot.event.EventBus;

/**
 * location manager<br>
 */

public class LocationManager {
    private AMapLocationClient mLocationManager;
    private long locationInterval;

    private OnLicationListener onLocationListener;

    /**
     * Public and reassignable; getInstance fills it on first call.
     */
    public static LocationManager sInstance;

    /**
     * Off by default; when true, each successful fix is also uploaded through SubmitGps.
     */
    private boolean sbmitGps = false;

    public void init() {
        if (mLocationManager == null) {
            mLocationManager = new AMapLocationClient(TccApplication.getInstance());
        }
    }

    public static LocationManager getInstance() {
        if (sInstance == null) {
            sInstance = new LocationManager();
        }
        return sInstance;
    }

    private AMapLocationListener mLocationListener = new AMapLocationListener() {
        @Override
        public void onLocationChanged(AMapLocation location) {
            if (location != null) {
                // The code treats error code 0 as a usable fix; any other code becomes a
                // LocateFailureEvent carrying that code.
                if (location.getErrorCode() == 0) {
                    EventBus.getDefault().post(location);
                    // The same object goes to both bus libraries, so subscribers registered with
                    // either one receive it.
                    org.greenrobot.eventbus.EventBus.getDefault().post(location);
                    if (onLocationListener != null) {
                        onLocationListener.onLocationReceived(location);
                    }
                    if (sbmitGps){
                        SubmitGps.getInstance().submitUserGps(location.getLatitude(), location.getLongitude(), location.getLocationType(), location.getAccuracy(), location.getTime());
                    }
                } else {
                    EventBus.getDefault().post(new LocateFailureEvent(location.getErrorCode()));
                    org.greenrobot.eventbus.EventBus.getDefault().post(new LocateFailureEvent(location.getErrorCode()));
                    // Failed results still reach the listener, so it must check getErrorCode
                    // itself.
                    if (onLocationListener != null) {
                        onLocationListener.onLocationReceived(location);
                    }
                }
            } else {
                // A null result is reported as code -1, and the listener then receives null.
                EventBus.getDefault().post(new LocateFailureEvent(-1));
                org.greenrobot.eventbus.EventBus.getDefault().post(new LocateFailureEvent(-1));
                if (onLocationListener != null) {
                    onLocationListener.onLocationReceived(location);
                }
            }
        }
    };

    public void setBumitGPS(boolean sbmitGps) {
        this.sbmitGps = sbmitGps;
    }

    public void startLocation(long interval) {
        this.locationInterval = interval;
        if (mLocationManager == null) {
            init();
        }
        // Stopping first means the new interval takes effect on a fresh start rather than on a
        // request already running.
        mLocationManager.stopLocation();
        requestLocation(locationInterval);
    }

    /**
     * init runs here too, so calling stop before any start creates the client instead of failing
     * on null.
     */
    public synchronized void stopLoaction() {
        if (mLocationManager == null) {
            init();
        }
        mLocationManager.stopLocation();
    }

    protected void requestLocation(long locationInterval) {
        //初始化定位参数
        AMapLocationClientOption mLocationOption = new AMapLocationClientOption();
        // The interval passed to startLocation goes straight into the options; it is also kept in
        // locationInterval.
        mLocationOption.setInterval(locationInterval);
        //设置定位模式为高精度模式
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        //设置为连续定位
        mLocationOption.setOnceLocation(false);
        //不使用定位缓存
        mLocationOption.setLocationCacheEnable(false);
        //设置定位监听
        mLocationManager.setLocationListener(mLocationListener);
        mLocationManager.setLocationOption(mLocationOption);
        mLocationManager.startLocation();
    }

    public void setOnLocationListener(OnLicationListener onLocationListener) {
        this.onLocationListener = onLocationListener;
    }

    public interface OnLicationListener {
        void onLocationReceived(AMapLocation mapLocation);
    }
    private AMapLocation testLocation(AMapLocation aMapLocation){
        aMapLocation.setAdCode("520201");

        //贵州
        aMapLocation.setLatitude(26.574979);
        aMapLocation.setLongitude(104.843555);
        return aMapLocation;
    }
}
