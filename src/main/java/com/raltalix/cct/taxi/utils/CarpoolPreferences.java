/*
 * Reads and writes the app's user, payment and stop-reminder values in one private
 * SharedPreferences file. A lazily made, synchronized singleton wraps the file, opened with the
 * application context. Each setter writes one key and commits with apply, and each getter returns
 * a fixed default when the key is missing. romveUserInfo removes only part of the stored keys.
 */
package com.raltalix.cct.taxi.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.raltalix.cct.base.app.TccApplication;
import com.raltalix.cct.taxi.common.CarpoolCommon;

/**
 * 用户本地信息(SharedPreferences)，键名见CarpoolCommon。
 */
public class CarpoolPreferences {

    /**
     * Name of the file on the device; changing it makes every value stored before unreachable.
     */
    private static final String PREFERENCES_NAME = "carpool_preferences";

    private static CarpoolPreferences instance;

    /**
     * Opened once with the application context from getInstance, so no activity is kept alive by
     * it.
     */
    private final SharedPreferences preferences;

    private CarpoolPreferences(Context context) {
        preferences = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    /**
     * TccApplication.getInstance() must be ready before the first call; synchronized keeps two
     * threads from creating two instances.
     */
    public static synchronized CarpoolPreferences getInstance() {
        if (instance == null) {
            instance = new CarpoolPreferences(TccApplication.getInstance().getApplicationContext());
        }
        return instance;
    }

    public void saveUserPhone(String phone) {
        // apply writes to disk in the background, but getUserPhone sees the new value straight
        // away.
        preferences.edit().putString(CarpoolCommon.userInfo.USER_PHONE, phone).apply();
    }

    public String getUserPhone() {
        // Returns "" when nothing is saved, never null.
        return preferences.getString(CarpoolCommon.userInfo.USER_PHONE, "");
    }

    /** 是否已看过引导页 */
    public void setIsGuidePages(boolean isGuidePages) {
        preferences.edit().putBoolean(CarpoolCommon.userInfo.IS_GUIDE_PAGES, isGuidePages).apply();
    }

    public boolean getIsGuidePages() {
        // false until setIsGuidePages(true) has been stored.
        return preferences.getBoolean(CarpoolCommon.userInfo.IS_GUIDE_PAGES, false);
    }

    /** 校车用户类型，0为未选择 */
    public void saveSchoolUserType(int userType) {
        // No getter reads this key in this class, and romveUserInfo leaves it in place.
        preferences.edit().putInt(CarpoolCommon.userInfo.USER_TYPE, userType).apply();
    }

    /** 退出登录时清除用户信息 */
    public void romveUserInfo() {
        // Only these four keys go; the guide flag, user type, civil-servant value, recommender id,
        // WeChat pay status and the three reminder keys remain. This class never writes the
        // nickname or sex keys.
        preferences.edit()
                .remove(CarpoolCommon.userInfo.USER_PHONE)
                .remove(CarpoolCommon.userInfo.USER_NICKNAM)
                .remove(CarpoolCommon.userInfo.USER_SEX)
                .remove(CarpoolCommon.userInfo.USER_GPS_TIME)
                .apply();
    }

    /** 司机位置的最新时间戳 */
    public void saveGpsTime(long gpsTime) {
        preferences.edit().putLong(CarpoolCommon.userInfo.USER_GPS_TIME, gpsTime).apply();
    }

    public long getGpsTime() {
        // 0 when no time has been saved or after romveUserInfo.
        return preferences.getLong(CarpoolCommon.userInfo.USER_GPS_TIME, 0);
    }

    /** 公务员权限信息 */
    public void setCivilServant(String civilServant) {
        preferences.edit().putString(CarpoolCommon.userInfo.IS_CIVIL_SERVANT, civilServant).apply();
    }

    public String getCivilServant() {
        // "" when never set.
        return preferences.getString(CarpoolCommon.userInfo.IS_CIVIL_SERVANT, "");
    }

    /** 已提交的推荐人id */
    public void setRecommendStatus(String recommendId) {
        preferences.edit().putString(CarpoolCommon.userInfo.RECOMMEND_ID, recommendId).apply();
    }

    public String getRecommendStatus() {
        return preferences.getString(CarpoolCommon.userInfo.RECOMMEND_ID, "");
    }

    /** 微信支付结果：0无，1成功，2失败 */
    public void setWxPayStatus(int status) {
        preferences.edit().putInt(CarpoolCommon.WxPayStatus.IS_WX_PAY_STATUS, status).apply();
    }

    public int getWxPayStatus() {
        // 0, meaning no result, when never set.
        return preferences.getInt(CarpoolCommon.WxPayStatus.IS_WX_PAY_STATUS, 0);
    }

    /** 到站提醒：车号 */
    public void setCarNos(String carNos) {
        preferences.edit().putString(CarpoolCommon.youRemindInfo.YOU_REMIND_CARNO, carNos).apply();
    }

    public String getCarNos() {
        // Car number, line and pickup stop are three separate keys, so each is written and read on
        // its own.
        return preferences.getString(CarpoolCommon.youRemindInfo.YOU_REMIND_CARNO, "");
    }

    /** 到站提醒：线路 */
    public void setRoadNo(String roadNo) {
        preferences.edit().putString(CarpoolCommon.youRemindInfo.YOU_REMIND_ROADNO, roadNo).apply();
    }

    public String getRoadNo() {
        return preferences.getString(CarpoolCommon.youRemindInfo.YOU_REMIND_ROADNO, "");
    }

    /** 到站提醒：上车点 */
    public void setRoadNames(String roadNames) {
        preferences.edit().putString(CarpoolCommon.youRemindInfo.YOU_REMIND_ROADNAME, roadNames).apply();
    }

    public String getRoadNames() {
        return preferences.getString(CarpoolCommon.youRemindInfo.YOU_REMIND_ROADNAME, "");
    }
}
