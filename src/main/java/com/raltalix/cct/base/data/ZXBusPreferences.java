package com.raltalix.cct.base.data;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.DisplayMetrics;

import com.amap.api.services.core.LatLonPoint;
import com.raltalix.cct.base.app.TccApplication;
import com.raltalix.cct.bus.utils.ZXBusUtil;
import com.raltalix.energyfly.core.Base.AppBase;

import java.util.UUID;

/**
 * Settings and small state of the public-bus screens, kept in the shared preferences file
 * "zxbus_preferences": window size, guides shown, stored cities and position, data versions and
 * cue types. One instance serves the whole app.
 */
public class ZXBusPreferences {

    private static final String FILE_NAME = "zxbus_preferences";

    private static ZXBusPreferences instance;
    private static SharedPreferences sharedPreferences;

    private Context context;

    public ZXBusPreferences(Context context) {
        init(context);
    }

    private ZXBusPreferences() {
    }

    public static synchronized ZXBusPreferences getInstance() {
        if (instance == null) {
            instance = new ZXBusPreferences();
        }
        return instance;
    }

    public static ZXBusPreferences getMyPreferences() {
        return getInstance();
    }

    /**
     * Opens the preferences file with the application context of the given one.
     */
    public static synchronized void initShare(Context context) {
        if (sharedPreferences == null) {
            sharedPreferences = context.getApplicationContext().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        }
    }

    /**
     * Remembers the context; an activity also records its window size, which the dialogs of the
     * bus screens are sized from.
     */
    public void init(Context context) {
        this.context = context;
        initShare(context);
        if (context instanceof Activity) {
            SaveWindowWidth((Activity) context);
            SaveWindowHigh((Activity) context);
        }
    }

    private SharedPreferences prefs() {
        if (sharedPreferences == null) {
            initShare(context != null ? context : TccApplication.mInstance);
        }
        return sharedPreferences;
    }

    private DisplayMetrics metrics(Activity activity) {
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        return dm;
    }

    public void SaveWindowWidth(Activity activity) {
        prefs().edit().putInt("windowWidth", metrics(activity).widthPixels).apply();
    }

    public void SaveWindowHigh(Activity activity) {
        prefs().edit().putInt("windowHigh", metrics(activity).heightPixels).apply();
    }

    /**
     * The stored window width, or the screen width while none is stored.
     */
    public int getWindowWidth() {
        return prefs().getInt("windowWidth", TccApplication.mInstance.getResources().getDisplayMetrics().widthPixels);
    }

    public int getWindowHigh() {
        return prefs().getInt("windowHigh", TccApplication.mInstance.getResources().getDisplayMetrics().heightPixels);
    }

    public void SaveActivityGuided(String key) {
        prefs().edit().putBoolean("guided_" + key, true).apply();
    }

    public boolean getActivityIsGuided(String key) {
        return prefs().getBoolean("guided_" + key, false);
    }

    public String getLineDetailGuideCode() {
        return prefs().getString("lineDetailGuideCode", "");
    }

    public void saveLineDetailGuideCode(String versionCode) {
        prefs().edit().putString("lineDetailGuideCode", versionCode).apply();
    }

    public String getPoiUserGuideCode() {
        return prefs().getString("poiUserGuideCode", "");
    }

    public void savePoiUserGuideCode(String versionCode) {
        prefs().edit().putString("poiUserGuideCode", versionCode).apply();
    }

    /**
     * The push client id of this device ("" before the push service has given one).
     */
    public String getClientId() {
        String clientId = AppBase.getInstance().getClientId();
        return clientId == null ? "" : clientId;
    }

    /**
     * A name that identifies this installation to the bus backend while no user is logged in;
     * made once and kept.
     */
    public String getTUsername() {
        String tUsername = prefs().getString("tUsername", "");
        if (tUsername.isEmpty()) {
            tUsername = UUID.randomUUID().toString().replace("-", "");
            prefs().edit().putString("tUsername", tUsername).apply();
        }
        return tUsername;
    }

    /**
     * The selected city (JSON of a ZXBusCityModel), "" while none is stored.
     */
    public String getCurCityInfoStr() {
        return prefs().getString("curCityInfo", "");
    }

    /**
     * The located city (JSON of a ZXBusCityModel), "" while none is stored.
     */
    public String getLcCityInfoStr() {
        return prefs().getString("lcCityInfo", "");
    }

    public void saveUserCityInfo(String curCityInfo, String lcCityInfo) {
        prefs().edit().putString("curCityInfo", curCityInfo).putString("lcCityInfo", lcCityInfo).apply();
    }

    /**
     * The last known position of the user, or null while none is stored.
     */
    public LatLonPoint getUserGps() {
        String gps = prefs().getString("userGps", "");
        String[] parts = gps.split(",");
        if (parts.length != 2) {
            return null;
        }
        try {
            return new LatLonPoint(Double.parseDouble(parts[0]), Double.parseDouble(parts[1]));
        } catch (NumberFormatException e) {
            return null;
        }
    }

    public void saveUserGps(LatLonPoint point) {
        if (point == null) {
            return;
        }
        prefs().edit().putString("userGps", point.getLatitude() + "," + point.getLongitude()).apply();
    }

    public int getOpenCitiesVersion() {
        return prefs().getInt("openCitiesVersion", 0);
    }

    /**
     * Stores the version of the open-city data together with the app version it was stored
     * under (getOldVersionCode), so a new app version downloads the cities again.
     */
    public void saveOpenCitiesVersion(int version) {
        prefs().edit().putInt("openCitiesVersion", version)
                .putString("oldVersionCode", ZXBusUtil.getVersionCode()).apply();
    }

    public String getOldVersionCode() {
        return prefs().getString("oldVersionCode", "");
    }

    /**
     * Version of the avatar stored for the user, -1 when none is stored.
     */
    public int getRUserPototVersion(String userId) {
        return prefs().getInt("photoVersion_" + userId, -1);
    }

    /**
     * How new messages are signalled: 0 vibration and sound, 1 sound, 2 vibration.
     */
    public int getMsgCueType() {
        return prefs().getInt("msgCueType", 0);
    }

    /**
     * How arrival reminders are given: 0 speech and vibration, 1 speech, 2 vibration.
     */
    public int getStationCueType() {
        return prefs().getInt("stationCueType", 0);
    }

    /**
     * Ids of the cities whose shops are shown, colon separated.
     */
    public String getShowShopCitys() {
        return prefs().getString("showShopCitys", "");
    }

    public void setShowShopCitys(String citys) {
        prefs().edit().putString("showShopCitys", citys).apply();
    }

    /**
     * Id of the start-page ad to show next, "" when none.
     */
    public String getNeedDisplayAd() {
        return prefs().getString("needDisplayAd", "");
    }

    public void setNeedDisplayAd(String adId) {
        prefs().edit().putString("needDisplayAd", adId).apply();
    }
}
