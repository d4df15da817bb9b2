package com.raltalix.energyfly.core.eros;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/** The service class Eros hands the Getui push SDK; the SDK runs its connection in it. */
public class ZPushService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
