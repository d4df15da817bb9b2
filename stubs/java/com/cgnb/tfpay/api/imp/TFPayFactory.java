// Stand-in for the cgnb tfpay SDK's TFPayFactory (billing): no payment is made; every payment answers retCode "cancel".
package com.cgnb.tfpay.api.imp;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.VisibleForTesting;

import com.cgnb.tfpay.api.contract.TFPayCallback;

public class TFPayFactory {

    private static final TFPayFactory INSTANCE = new TFPayFactory();
    private static volatile String sTestRetCode;

    private TFPayFactory() {
    }

    public static TFPayFactory getInstance() {
        return INSTANCE;
    }

    /**
     * For test code only: the retCode later payments answer ("success", "processing", ...);
     * null restores the unpaid answer "cancel".
     */
    @VisibleForTesting
    public static void setTestRetCode(String retCode) {
        sTestRetCode = retCode;
    }

    /**
     * Answers on the main thread, as the SDK does when its payment screen closes.
     */
    public void pay(Activity activity, String payInfo, final TFPayCallback callback) {
        final String retCode = sTestRetCode != null ? sTestRetCode : "cancel";
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Intent result = new Intent();
                result.putExtra("retCode", retCode);
                result.putExtra("retMsg", "cancel".equals(retCode) ? "支付未完成" : retCode);
                callback.onPayResult(result);
            }
        });
    }
}
