/*
 * Splash screen built on StartPageActivity that decides where the app goes after launch. onCreate
 * renders a full-screen start layout into a bitmap for the default image and creates a
 * LoadPresenter with this activity as its ILoadPage view. guidePageIntent sends a first launch to
 * the guide pages, or to login once the guide has been seen. mainIntent sets up JPush and Getui
 * push before opening the main screen.
 */
package com.raltalix.cct.main.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.raltalix.cct.R;
import com.raltalix.cct.base.app.TccApplication;
import com.raltalix.cct.base.customView.CustonBaseToast;
import com.raltalix.cct.base.utils.CommonUtils;
import com.raltalix.cct.main.interfaces.ILoadPage;
import com.raltalix.cct.main.presenter.LoadPresenter;
import com.raltalix.cct.taxi.utils.CarpoolPreferences;
import com.raltalix.cct.user.activity.PasswordLoginActivity;
import com.raltalix.energyfly.core.Base.AppBase;
import com.raltalix.energyfly.core.Utils.SharePreferencesUtils;
import com.raltalix.energyfly.core.eros.ZIntentService;
import com.raltalix.startpage.activity.StartPageActivity;
import com.igexin.sdk.PushManager;

/**
 * 加载页
 */

public class LoadActivity extends StartPageActivity implements ILoadPage{

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // When the launcher only brings an existing task to the front, this duplicate instance
        // finishes at once. super.onCreate still runs first because Android requires it before
        // onCreate returns.
        if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            super.onCreate(savedInstanceState);
            finish();
            return;
        }
        // The title and fullscreen window features are set before super.onCreate so they are in
        // place before any content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        View customizeStartPage = initCustomizeStartPage();
        img_default.setImageBitmap(getViewBitmap(customizeStartPage));
        img_icon.setImageResource(R.drawable.img_bottom_icon);
        new LoadPresenter(this);
        // Index icons are fetched only when a token is present.
        if(TccApplication.getInstance().getToken() != null)
            CommonUtils.getIndexIcon();
        intiImageVIew();
    }

    @NonNull
    private View initCustomizeStartPage() {
        View customizeStartPage;
        customizeStartPage = LayoutInflater.from(this).inflate(R.layout.customize_startpage,null);

        customizeStartPage.measure(View.MeasureSpec.makeMeasureSpec(CommonUtils.getdm(this).widthPixels,
                View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(CommonUtils.getdm(this).heightPixels,
                        View.MeasureSpec.EXACTLY));
        customizeStartPage.layout(0, 0, CommonUtils.getdm(this).widthPixels, CommonUtils.getdm(this).heightPixels);
        Bitmap bmp = Bitmap.createBitmap(customizeStartPage.getWidth(),customizeStartPage.getHeight(), Bitmap.Config.RGB_565);
        Canvas cv = new Canvas(bmp);
        customizeStartPage.draw(cv);
        return customizeStartPage;
    }

    /**
     * Same capture steps as the guide pages: clear focus and pressed state, enable caching with a
     * zero background colour, copy the cache and restore the settings. Returns null when no cache
     * is built, which leaves the default image empty.
     */
    private Bitmap getViewBitmap(View v) {  //生成Bitmap
        v.clearFocus();
        v.setPressed(false);
        boolean willNotCache = v.willNotCacheDrawing();
        v.setWillNotCacheDrawing(false);
        int color = v.getDrawingCacheBackgroundColor();
        v.setDrawingCacheBackgroundColor(0);
        if (color != 0) {
            v.destroyDrawingCache();
        }
        v.buildDrawingCache();
        Bitmap cacheBitmap = v.getDrawingCache();
        if (cacheBitmap == null) {
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(cacheBitmap);
        v.destroyDrawingCache();
        v.setWillNotCacheDrawing(willNotCache);
        v.setDrawingCacheBackgroundColor(color);
        return bitmap;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void guidePageIntent() {
        // isAppFirstStart is stored as true on this path. GuidePagesActivity sets the guide flag
        // itself, so the guide appears once and later passes through here go to login.
        SharePreferencesUtils.put("isAppFirstStart", true);
        if(!CarpoolPreferences.getInstance().getIsGuidePages())
            openActivity(GuidePagesActivity.class);
        else
            openActivity(PasswordLoginActivity.class);
        super.guidePageIntent();
    }

    @Override
    public void mainIntent() {

        // Each push service is started only when it is not stopped or is turned on.
        if (!JPushInterface.isPushStopped(TccApplication.mInstance)) {//开启极光推送
            TccApplication.getInstance().getEros().initGetui();
        }

        if (PushManager.getInstance().isPushTurnedOn(TccApplication.mInstance)) {//开启个推推送
            TccApplication.getInstance().getEros().registerGetui();
        }

        // A known JPush registration id is saved in AppBase; without one, JPush is initialised
        // instead. The Getui client id below follows the same pattern and registers ZIntentService
        // when no id exists yet.
        if (!TextUtils.isEmpty(JPushInterface.getRegistrationID(TccApplication.mInstance))) {//获取极光推送Id
            AppBase.getInstance().setRegistrationId(JPushInterface.getRegistrationID(TccApplication.mInstance));
        } else {
            JPushInterface.init(TccApplication.mInstance);
        }

        if (!TextUtils.isEmpty(PushManager.getInstance().getClientid(TccApplication.mInstance))) {//获取个推推送Id
            AppBase.getInstance().setClientId(PushManager.getInstance().getClientid(TccApplication.mInstance));
        }else {
            PushManager.getInstance().registerPushIntentService(TccApplication.mInstance, ZIntentService.class);
        }


        openActivity(MainActivity.class);
        super.mainIntent();
    }


    @Override
    public void firstStart(boolean bool) {
        this.isFirstStart = bool;
    }

    @Override
    public void loadShowToast(String toastText) {
        CustonBaseToast.CustonBaseToast(this, toastText, Toast.LENGTH_SHORT);
    }

}
