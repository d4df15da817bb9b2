/*
 * Receives WeChat payment results and routes each incoming intent through one of two API
 * instances, chosen by the static payMode switch that WXEntryActivity also reads. Both onCreate
 * and onNewIntent pass the intent to the chosen API, which calls back onResp. A pay response is
 * posted on the event bus as a result model and stored as a status flag in preferences. A local
 * exit broadcast is then sent before the screen closes.
 */
package com.raltalix.cct.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;

import com.eros.erospluginwxpay.WXApiModule;
import com.eros.erospluginwxpay.model.WeChatPayResultModel;
import com.eros.framework.manager.ManagerFactory;
import com.eros.framework.manager.impl.dispatcher.DispatchEventManager;
import com.raltalix.cct.R;
import com.raltalix.cct.taxi.utils.CarpoolPreferences;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    public static final int PAY_MODE_SRC = 0;          //系统代码原有的支付模式
    public static final int PAY_MODE_EROS = 1;         //移至EORS支付
    /**
     * Static, so both entry activities share it; it starts in PAY_MODE_SRC.
     */
    public static int payMode = PAY_MODE_SRC;

    private static final String TAG = "MicroMsg.SDKSample.WXPayEntryActivity";

    private IWXAPI api;
    private IWXAPI erosApi;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_regularbus_sear_buy_succeed);

        if (payMode == PAY_MODE_SRC) {
            api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
            api.registerApp("YOUR_WECHAT_APP_ID");

            api.handleIntent(getIntent(), this);
        } else if (payMode == PAY_MODE_EROS) {
            erosApi = WXApiModule.getInstans().getWXApi();
            // Without an EROS API the intent is dropped and erosApi stays null, which is why
            // onNewIntent checks it again.
            if (erosApi == null)
                return;
            erosApi.registerApp(WXApiModule.getInstans().getAppId());
            erosApi.registerApp("YOUR_WECHAT_APP_ID");

            erosApi.handleIntent(getIntent(), this);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so that later getIntent calls see this one.
        setIntent(intent);

        if (payMode == PAY_MODE_SRC) {
            // In source mode onCreate already created and registered api, so it is expected to be
            // set here.
            api.handleIntent(intent, this);
        } else if (payMode == PAY_MODE_EROS) {
            if (erosApi == null)
                return;
            erosApi.handleIntent(intent, this);
        }

    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        // Only pay responses are acted on; other response types leave the screen open.
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            WeChatPayResultModel weChatPayResult = new WeChatPayResultModel();
            weChatPayResult.msg = resp.errStr;
            weChatPayResult.resCode = resp.errCode;
            // resCode and status both carry the raw WeChat error code, so zero in either means
            // success.
            weChatPayResult.status = resp.errCode;
            ManagerFactory.getManagerService(DispatchEventManager.class).getBus().post(weChatPayResult);
            // The paying screen reads it on return: 1 paid, 2 not paid (SchoolBusTopUpActivity).
            CarpoolPreferences.getInstance().setWxPayStatus(resp.errCode == BaseResp.ErrCode.ERR_OK ? 1 : 2);
            // The broadcast is local to this app, so only in-process receivers registered for that
            // action get it.
            exitTFPay();
            finish();
        }

    }

    private void exitTFPay() {
        Intent intent = new Intent();
        intent.setAction("com.cgnb.tfpay.exit");
        LocalBroadcastManager.getInstance(WXPayEntryActivity.this).sendBroadcast(intent);
    }
}
