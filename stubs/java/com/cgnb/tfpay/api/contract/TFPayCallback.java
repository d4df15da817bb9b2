// Stand-in for the cgnb tfpay SDK's TFPayCallback: receives the payment result Intent (extras "retCode", "retMsg").
package com.cgnb.tfpay.api.contract;

import android.content.Intent;

public interface TFPayCallback {
    void onPayResult(Intent intent);
}
