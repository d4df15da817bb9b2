/*
 * Reports whether the app can use location: both location permissions must count as granted and
 * the GPS provider must be on. findDeniedPermissions checks permissions by calling
 * checkSelfPermission and shouldShowRequestPermissionRationale through reflection on the
 * application context. isGPSOpen asks LocationManager about the GPS provider only. isOpenLocation
 * combines the two into a 1/0 result.
 */
package com.raltalix.cct.main.utils;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.os.Build;

import com.raltalix.cct.base.app.TccApplication;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class LocationPermissionsUtils {
    /**
     * Coarse and fine location; both must pass for isOpenLocation to return 1.
     */
    protected static String[] permissions = new String[]{
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION,
    };




    /**
     * Returns 1 only when no permission is reported denied and GPS is on, and 0 otherwise. Because
     * findDeniedPermissions returns an empty list below API 23, older devices are judged on GPS
     * alone.
     */
    public static int isOpenLocation() {
        List<String> denied = findDeniedPermissions(permissions);
        if (denied.size() == 0 ) {
            //判断是否开启位置服务
            if (isGPSOpen(TccApplication.getInstance().getApplicationContext())) {
                return 1;
            }

        }


        return 0;
    }
    /**
     * check whether the permission is authorized
     *
     * @param permissions
     */
    protected static List<String> findDeniedPermissions(String[] permissions) {
        List<String> denyPermissions = new ArrayList<>();
        // Runtime permissions are only checked when both the device and the app's target SDK are
        // API 23 or higher. Otherwise the empty list is returned and every permission counts as
        // granted.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                && TccApplication.getInstance().getApplicationContext().getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES
                .M) {
            // Both methods are looked up by reflection on the application context's class. A missing
            // rationale method is skipped; any other lookup or invoke failure is swallowed, and the
            // list built so far is returned.
            try {
                for (String value : permissions) {
                    Method checkPermission = TccApplication.getInstance().getApplicationContext().getClass().getMethod("checkSelfPermission",
                            String.class);
                    Method shouldShowRequestPermissionRationale = null;
                    try {
                        shouldShowRequestPermissionRationale =
                                TccApplication.getInstance().getApplicationContext().getClass().getMethod("shouldShowRequestPermissionRationale",
                                        String.class);
                    } catch (NoSuchMethodException ignored) {
                    }
                    int result = (int) checkPermission.invoke(TccApplication.getInstance().getApplicationContext(), value);
                    // A permission counts as denied if it is not granted, or if the rationale
                    // method exists and reports true. So a granted permission can still land in
                    // the list.
                    if (result != PackageManager.PERMISSION_GRANTED ||
                            (shouldShowRequestPermissionRationale != null
                                    && (boolean) shouldShowRequestPermissionRationale.invoke(TccApplication.getInstance().getApplicationContext(), value))) {
                        denyPermissions.add(value);
                    }
                }
            } catch (Throwable e) {

            }

        }
        return denyPermissions;
    }

    /**
     * GPS是否打开
     * @param context
     * @return
     */
    public static boolean isGPSOpen(Context context) {
        // Only the GPS provider is checked, so network-based location being on does not make this
        // return true.
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        boolean gps = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        if (gps) {
            return true;
        }
        return false;
    }

}
