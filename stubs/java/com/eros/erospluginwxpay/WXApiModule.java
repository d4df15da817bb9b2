// Plain stand-in for the Eros WeChat-pay plugin (written from the project's calls): holds the WeChat SDK API that Eros pages pay through.
package com.eros.erospluginwxpay;

import android.content.Context;

import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WXApiModule {
    private static WXApiModule sInstance;
    private IWXAPI mWXApi;
    /** Would come from the Eros config, which is not served, so no app id is set. */
    private String mAppId;

    public static synchronized WXApiModule getInstans() {
        if (sInstance == null) {
            sInstance = new WXApiModule();
        }
        return sInstance;
    }

    /**
     * Made on first use from the application context; null while no application is running.
     */
    public synchronized IWXAPI getWXApi() {
        if (mWXApi == null) {
            Context context = currentApplication();
            if (context != null) {
                mWXApi = WXAPIFactory.createWXAPI(context, mAppId);
            }
        }
        return mWXApi;
    }

    public String getAppId() {
        return mAppId;
    }

    private static Context currentApplication() {
        try {
            return (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (Exception | LinkageError e) {
            return null;
        }
    }
}
