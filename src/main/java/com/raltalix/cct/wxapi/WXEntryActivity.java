/*
 * Handles WeChat callbacks on this entry screen only when WXPayEntryActivity.payMode selects the
 * EROS mode, and otherwise leaves everything to the Umeng callback base class. In EROS mode,
 * onCreate hands the launching intent to the EROS module's WeChat API, which calls back onResp. A
 * login authorization response is then posted on the dispatch event bus, and the screen closes.
 */
package com.raltalix.cct.wxapi;

import android.os.Bundle;

import com.eros.erospluginwxpay.WXApiModule;
import com.eros.framework.manager.ManagerFactory;
import com.eros.framework.manager.impl.dispatcher.DispatchEventManager;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.umeng.socialize.weixin.view.WXCallbackActivity;

public class WXEntryActivity extends WXCallbackActivity implements IWXAPIEventHandler {

    public static WXEntryActivity activity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (WXPayEntryActivity.payMode == WXPayEntryActivity.PAY_MODE_EROS) {
            IWXAPI api = WXApiModule.getInstans().getWXApi();
            // With no EROS API the intent is never handled, so onResp never runs and the screen
            // does not finish itself.
            if (api == null)
                return;

            api.handleIntent(this.getIntent(), this);
        }
    }

    @Override
    public void onReq(BaseReq baseReq) {
    }

    @Override
    public void onResp(BaseResp resp) {
        if (WXPayEntryActivity.payMode == WXPayEntryActivity.PAY_MODE_EROS) {
            if (resp instanceof SendAuth.Resp) {
                SendAuth.Resp resq = (SendAuth.Resp) resp;
                ManagerFactory.getManagerService(DispatchEventManager.class).getBus().post(resq);
            }
            // In EROS mode this finishes on any response, not only on authorization responses.
            finish();
        }
    }
}
