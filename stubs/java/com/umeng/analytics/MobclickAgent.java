// Stand-in for Umeng analytics' MobclickAgent: sign-in and sign-off reports go nowhere.
package com.umeng.analytics;

public class MobclickAgent {

    public static void onProfileSignIn(String userId) {
    }

    public static void onProfileSignOff() {
    }
}
