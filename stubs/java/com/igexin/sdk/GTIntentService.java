// Plain stand-in for the Getui push SDK's intent service: the SDK starts it with an action and its data, and it calls the matching callback.
package com.igexin.sdk;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.igexin.sdk.message.GTCmdMessage;
import com.igexin.sdk.message.GTTransmitMessage;

public abstract class GTIntentService extends Service {
    public static final String EXTRA_ACTION = "gt_action";
    public static final String EXTRA_DATA = "gt_data";
    public static final String EXTRA_MESSAGE_ID = "gt_message_id";
    public static final String ACTION_CLIENT_ID = "client_id";
    public static final String ACTION_PAYLOAD = "payload";
    public static final String ACTION_ONLINE_STATE = "online_state";

    public abstract void onReceiveServicePid(Context context, int pid);

    public abstract void onReceiveMessageData(Context context, GTTransmitMessage msg);

    public abstract void onReceiveClientId(Context context, String clientid);

    public abstract void onReceiveOnlineState(Context context, boolean online);

    public abstract void onReceiveCommandResult(Context context, GTCmdMessage cmdMessage);

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            String action = intent.getStringExtra(EXTRA_ACTION);
            String data = intent.getStringExtra(EXTRA_DATA);
            // Only the client id, payload and online-state actions are dispatched; unlike the
            // Getui SDK, this stub never calls onReceiveServicePid or onReceiveCommandResult.
            if (ACTION_CLIENT_ID.equals(action)) {
                onReceiveClientId(this, data);
            } else if (ACTION_PAYLOAD.equals(action)) {
                String cid = PushManager.getInstance().getClientid(this);
                onReceiveMessageData(this, new GTTransmitMessage(getPackageName(),
                        intent.getStringExtra(EXTRA_MESSAGE_ID), cid,
                        data == null ? null : data.getBytes()));
            } else if (ACTION_ONLINE_STATE.equals(action)) {
                onReceiveOnlineState(this, Boolean.parseBoolean(data));
            }
        }
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
