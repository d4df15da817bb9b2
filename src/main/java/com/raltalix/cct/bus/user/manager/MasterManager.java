package com.raltalix.cct.bus.user.manager;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.raltalix.cct.base.app.TccApplication;
import com.raltalix.cct.bus.entity.MasterInfoModel;

/**
 * The logged-in bus account ("master"): user id, token and profile, kept in the shared
 * preferences file "zxbus_master". With nobody logged in the user id is "" and the account
 * type is guest (1).
 */
public class MasterManager {

    private static final String FILE_NAME = "zxbus_master";

    private static final int ACCOUNT_TYPE_USER = 0;
    private static final int ACCOUNT_TYPE_GUEST = 1;

    private static SharedPreferences prefs() {
        return TccApplication.mInstance.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static String getUserId() {
        return prefs().getString("userId", "");
    }

    public static String getTokenId() {
        return prefs().getString("tokenId", "");
    }

    /**
     * 0 for a logged-in account, 1 for a guest.
     */
    public static int getAccountType() {
        return getUserId().isEmpty() ? ACCOUNT_TYPE_GUEST : ACCOUNT_TYPE_USER;
    }

    /**
     * The profile of the logged-in account, or null for a guest.
     */
    public static MasterInfoModel getMasterInfo() {
        String json = prefs().getString("masterInfo", "");
        if (getUserId().isEmpty() || json.isEmpty()) {
            return null;
        }
        return new Gson().fromJson(json, MasterInfoModel.class);
    }

    public static void login(String userId, String tokenId, MasterInfoModel masterInfo) {
        prefs().edit().putString("userId", userId).putString("tokenId", tokenId)
                .putString("masterInfo", new Gson().toJson(masterInfo)).apply();
    }

    private static void saveMasterInfo(MasterInfoModel masterInfo) {
        prefs().edit().putString("masterInfo", new Gson().toJson(masterInfo)).apply();
    }

    /**
     * Records the new avatar address and its token.
     */
    public static void updateAvater(String avaterPath, int avaterToken) {
        MasterInfoModel info = getMasterInfo();
        if (info == null) {
            return;
        }
        info.setAvaterPath(avaterPath);
        info.setAvaterToken(avaterToken);
        saveMasterInfo(info);
    }

    public static void updateBirthday(String birthday, int gender) {
        MasterInfoModel info = getMasterInfo();
        if (info == null) {
            return;
        }
        info.setBirthday(birthday);
        info.setGender(gender);
        saveMasterInfo(info);
    }
}
