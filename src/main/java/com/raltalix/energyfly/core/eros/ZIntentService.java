/*
 * Receives Getui push callbacks and forwards the two that carry data to the app. The client ID and
 * pass-through message payloads are wrapped in an android.os.Message and handed to AppBase, with
 * what set to 0 for a client ID and 1 for a payload. When the SDK reports it has gone offline, the
 * service re-initialises Getui and registers itself again so callbacks keep arriving. The
 * remaining callbacks only log or do nothing.
 */
package com.raltalix.energyfly.core.eros;

import android.content.Context;
import android.os.Message;
import android.util.Log;

import com.raltalix.energyfly.core.Base.AppBase;
import com.igexin.sdk.GTIntentService;
import com.igexin.sdk.PushManager;
import com.igexin.sdk.message.FeedbackCmdMessage;
import com.igexin.sdk.message.GTCmdMessage;
import com.igexin.sdk.message.GTTransmitMessage;
import com.igexin.sdk.message.SetTagCmdMessage;

public class ZIntentService extends GTIntentService {

    private static final String TAG = "ZIntentService";
    private static int cnt;

    @Override
    public void onReceiveServicePid(Context context, int pid) {
        Log.d(TAG, "onReceiveServicePid -> " + pid);
    }

    @Override
    public void onReceiveMessageData(Context context, GTTransmitMessage msg) {
        String appid = msg.getAppid();
        String taskid = msg.getTaskId();
        String messageid = msg.getMessageId();
        byte[] payload = msg.getPayload();
        String pkg = msg.getPkgName();
        String cid = msg.getClientId();
        Log.e("eee", "消息推送");

        // A message can arrive without a payload; it is only logged and nothing is forwarded.
        if (payload == null) {
            Log.e(TAG, "receiver payload = null");
        } else {
            // Decoded with the platform default charset, which is UTF-8 on Android; the resulting
            // text is forwarded with what = 1.
            String data = new String(payload);
            Log.e(TAG, "receiver payload = " + data);
            Log.e("eee", "消息推送：" + data);
            //处理透传消息
            sendMessage(data, 1);
        }
    }

    @Override
    public void onReceiveClientId(Context context, String clientid) {
        // The client ID is forwarded with what = 0, so the receiver can tell it apart from
        // payloads, which use 1.
        Log.e(TAG, "onReceiveClientId -> " + "clientid = " + clientid);
        //发送cid
        sendMessage(clientid, 0);
    }

    @Override
    public void onReceiveOnlineState(Context context, boolean online) {
        Log.d(TAG, "onReceiveOnlineState -> " + (online ? "online" : "offline"));
        // Repeats the Getui half of Eros.initGetui plus registerGetui, so after a drop the SDK
        // again delivers its callbacks to this service.
        if (!online) {
            // 如果用个推SDK服务掉线，可以重新初始化和注册
            PushManager.getInstance().initialize(context, ZPushService.class);
            PushManager.getInstance().registerPushIntentService(
                    context, ZIntentService.class);
        }
    }

    @Override
    public void onReceiveCommandResult(Context context, GTCmdMessage cmdMessage) {
    }

    private void setTagResult(SetTagCmdMessage setTagCmdMsg) {
        String sn = setTagCmdMsg.getSn();
        String code = setTagCmdMsg.getCode();

        String text = "设置标签失败, 未知异常";
        // 个推设置标签的返回码
        switch (Integer.valueOf(code)) {
            case 0:
                text = "设置标签成功";
                break;

            case 20001:
                text = "设置标签失败, tag数量过大, 最大不能超过200个";
                break;

            case 20002:
                text = "设置标签失败, 频率过快, 两次间隔应大于1s且一天只能成功调用一次";
                break;

            case 20003:
                text = "设置标签失败, 标签重复";
                break;

            case 20004:
                text = "设置标签失败, 服务未初始化成功";
                break;

            case 20005:
                text = "设置标签失败, 未知异常";
                break;

            case 20006:
                text = "设置标签失败, tag 为空";
                break;

            case 20008:
                text = "还未登陆成功";
                break;

            case 20009:
                text = "该应用已经在黑名单中,请联系售后支持!";
                break;

            case 20010:
                text = "已存 tag 超过限制";
                break;

            default:
                break;
        }

        Log.d(TAG, "settag result sn = " + sn + ", code = " + code
                + ", text = " + text);
    }

    private void feedbackResult(FeedbackCmdMessage feedbackCmdMsg) {
        String appid = feedbackCmdMsg.getAppid();
        String taskid = feedbackCmdMsg.getTaskId();
        String actionid = feedbackCmdMsg.getActionId();
        String result = feedbackCmdMsg.getResult();
        long timestamp = feedbackCmdMsg.getTimeStamp();
        String cid = feedbackCmdMsg.getClientId();

        Log.d(TAG, "onReceiveCommandResult -> " + "appid = " + appid
                + "\ntaskid = " + taskid + "\nactionid = " + actionid
                + "\nresult = " + result + "\ncid = " + cid + "\ntimestamp = "
                + timestamp);
    }

    /**
     * Message.obtain takes a Message from Android's pool. If AppBase has no instance yet, the
     * message is not sent and the data is lost.
     */
    private void sendMessage(String messageData, int what) {
        Message msg = Message.obtain();
        msg.what = what;
        msg.obj = messageData;

        if (null != AppBase.getInstance()) {
            AppBase.getInstance().sendMessage(msg);
        }
    }
}
