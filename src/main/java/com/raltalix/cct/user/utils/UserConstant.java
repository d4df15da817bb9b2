/*
 * Holds the project ID, app ID and app key as mutable static strings.
 */
package com.raltalix.cct.user.utils;

public class UserConstant {
    public static String PROJECTID = "YOUR_PROJECT_ID";
    public static String APPID = "YOUR_APP_ID";
    public static String APPKEY = "YOUR_APP_KEY";
}
