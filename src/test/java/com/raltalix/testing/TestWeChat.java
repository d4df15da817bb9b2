package com.raltalix.testing;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelbase.BaseResp;

import static org.robolectric.Shadows.shadowOf;

/** Test side of WeChat: the intent the WeChat app answers one of the app's entry screens with. */
public final class TestWeChat {
    private TestWeChat() {
    }

    /** Sends the response through the WeChat SDK's own channel, as WeChat does; the intent the screen is started with. */
    public static Intent answer(Context app, Class<?> entryScreen, BaseResp resp) {
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = app.getPackageName();
        args.targetClassName = entryScreen.getName();
        args.bundle = bundle;
        args.content = "weixin://sendresponse";
        MMessageActV2.send(app, args);
        return shadowOf((android.app.Application) app.getApplicationContext()).getNextStartedActivity();
    }
}
