// Plain stand-in for the Getui push SDK (a push service, not rebuilt): keeps the registered services and hands the client id to the intent service.
package com.igexin.sdk;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.util.UUID;

public class PushManager {
    private static final PushManager INSTANCE = new PushManager();
    private Class<?> pushService;
    private boolean turnedOn;

    public static PushManager getInstance() {
        return INSTANCE;
    }

    public void initialize(Context context, Class<?> serviceClass) {
        pushService = serviceClass;
        turnedOn = true;
    }

    /** Registers the service that gets the SDK's callbacks and starts it with this device's client id. */
    public void registerPushIntentService(Context context, Class<? extends GTIntentService> serviceClass) {
        Intent intent = new Intent(context, serviceClass)
                .putExtra(GTIntentService.EXTRA_ACTION, GTIntentService.ACTION_CLIENT_ID)
                .putExtra(GTIntentService.EXTRA_DATA, getClientid(context));
        context.startService(intent);
    }

    public String getClientid(Context context) {
        if (!turnedOn) {
            return null;
        }
        SharedPreferences sp = context.getSharedPreferences("getui_standin", Context.MODE_PRIVATE);
        String cid = sp.getString("cid", null);
        if (cid == null) {
            cid = UUID.randomUUID().toString().replace("-", "");
            sp.edit().putString("cid", cid).apply();
        }
        return cid;
    }

    public boolean isPushTurnedOn(Context context) {
        return turnedOn;
    }

    public void stopService(Context context) {
        turnedOn = false;
    }
}
