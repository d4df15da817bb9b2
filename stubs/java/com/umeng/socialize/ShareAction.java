// Stand-in for Umeng share's ShareAction: opens no share sheet and reports what a sheet reports when no platform app is installed.
package com.umeng.socialize;

import android.app.Activity;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

public class ShareAction {

    private final Activity mActivity;
    private SHARE_MEDIA[] mDisplayList = {SHARE_MEDIA.WEIXIN};
    private UMShareListener mListener;

    public ShareAction(Activity activity) {
        mActivity = activity;
    }

    public ShareAction withText(String text) {
        return this;
    }

    public ShareAction withMedia(UMImage image) {
        return this;
    }

    public ShareAction withMedia(UMWeb web) {
        return this;
    }

    public ShareAction setDisplayList(SHARE_MEDIA... platforms) {
        mDisplayList = platforms;
        return this;
    }

    public ShareAction setCallback(UMShareListener listener) {
        mListener = listener;
        return this;
    }

    /**
     * The first listed platform starts and fails, as its app is not there.
     */
    public void open() {
        if (mListener == null || mDisplayList.length == 0 || mActivity == null) {
            return;
        }
        SHARE_MEDIA platform = mDisplayList[0];
        mListener.onStart(platform);
        mListener.onError(platform, new Throwable("没有安装应用: " + platform));
    }
}
