// Stand-in for Umeng share's WXCallbackActivity: the plain Activity that WeChat's entry activity extends.
package com.umeng.socialize.weixin.view;

import android.app.Activity;

public class WXCallbackActivity extends Activity {
}
