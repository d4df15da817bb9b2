package com.raltalix.cct.base.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.net.Uri;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

/**
 * Permission and GPS checks. A missing permission is requested from the activity (request code
 * REQUEST_CODE, answered in its onRequestPermissionsResult) and the listener hears false at once.
 */
public class PermissionUtils {

    public static final int REQUEST_CODE = 1;

    public interface OnBooleanListener {
        void onClick(boolean result);
    }

    private static final PermissionUtils INSTANCE = new PermissionUtils();

    public static PermissionUtils getInstance() {
        return INSTANCE;
    }

    private PermissionUtils() {
    }

    /** Hears true when both location permissions are granted. */
    public void isLocationPermission(Activity activity, OnBooleanListener listener) {
        String[] permissions = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};
        listener.onClick(request(activity, permissions));
    }

    /** Hears true when the permission is granted. */
    public void rwPermissionRequests(Activity activity, String permission, OnBooleanListener listener) {
        listener.onClick(request(activity, new String[]{permission}));
    }

    public boolean isGrantExternalRW(Activity activity) {
        return granted(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /** True when the GPS or the network location provider is on. */
    public boolean isGPSOpen(Context context) {
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        return lm != null && (lm.isProviderEnabled(LocationManager.GPS_PROVIDER)
                || lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER));
    }

    /** Opens this app's page in the system settings, where permissions are granted. */
    public void goSettingIntent(Activity activity) {
        goAppDetailSettingIntent(activity);
    }

    public void goAppDetailSettingIntent(Context context) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.parse("package:" + context.getPackageName()));
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    private boolean request(Activity activity, String[] permissions) {
        for (String permission : permissions) {
            if (!granted(activity, permission)) {
                ActivityCompat.requestPermissions(activity, permissions, REQUEST_CODE);
                return false;
            }
        }
        return true;
    }

    private boolean granted(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }
}
