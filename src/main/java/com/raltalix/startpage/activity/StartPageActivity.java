/*
 * Shows a launch splash for about two seconds, swapping in a cached promotional image when the
 * stored time window allows, then closes itself. showImg posts the delayed close message to
 * handler and sets the views from preferences. intiImageVIew also requests fresh start-page data;
 * its callback fills pageModel and lets comparisonTime decide whether to clear and re-download the
 * image. Tapping the image opens StartPageWebActivity and clears isIntentWeb, which changes the
 * branch the delayed message takes.
 */
package com.raltalix.startpage.activity;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.raltalix.energyfly.core.callback.ModulesCallback;
import com.raltalix.startpage.R;
import com.raltalix.startpage.StartPageApplocation;
import com.raltalix.startpage.data.Constant;
import com.raltalix.startpage.data.StartPagePreferences;
import com.raltalix.startpage.utils.StartPageUtils;

import raltalix.beans.callbackbeans.poseidon.GetClientStartPageCBBean;
import raltalix.beans.inputbeans.poseidon.GetClientStartPageInput;

import java.io.File;

/**
 * 启动页面
 */
public class StartPageActivity extends StartPageBaseActivity {

    public ImageView img_default;//默认启动页
    public ImageView img_view;//广告页
    public ImageView img_icon;//图片icon
    public String imgName;//文件名称
    public boolean isFirstStart;//是否第一次启动
    /**
     * Set to false once the image is tapped; handler reads it when the delayed message arrives
     * with a what value other than 0.
     */
    public boolean isIntentWeb=true;//是否跳转到广告页

    private RelativeLayout rl_icon;

    /**
     * Handles the message posted by showImg after its delay: what 0 (first start) calls
     * guidePageIntent, and any other value picks mainIntent or guidePageIntent by isIntentWeb.
     * Both of these call finish().
     */
    @SuppressLint("HandlerLeak")
    protected Handler handler =new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what==0){
                guidePageIntent();
            }else {
                if (isIntentWeb){
                    mainIntent();
                }else {
                    guidePageIntent();
                }
            }
        }
    } ;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.start_page_activity);
        initView();
    }

    private void initView(){
        img_default= (ImageView) getView(R.id.startpage_img_default);//默认引导页
        img_view= (ImageView) getView(R.id.startpage_img_view);//广告页
        img_icon= (ImageView) getView(R.id.startpage_img_icon);//网络图片对应的icon

        // Tapping does nothing when no click URL is saved or it is "-1", so the image opens the
        // web page only after comparisonTime has stored a real URL.
        img_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String clickUrl = (String) StartPagePreferences.readConfig(StartPageActivity.this, "startPage", "clickUrl", null, StartPagePreferences.TYPE_STRING);
                if (clickUrl==null||clickUrl.equals("-1")){
                    return;
                }
                // Cleared before opening the page so the pending handler message does not take the
                // mainIntent branch.
                isIntentWeb=false;
                openActivity(StartPageWebActivity.class);
            }
        });
        rl_icon= (RelativeLayout) getView(R.id.startpage_rl_icon);//网络图片img_icon对应的父类
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        //从广告页面返回时走
        guidePageIntent();
    }

    /**
     * Must run after onCreate, because the callback writes into pageModel, which
     * StartPageBaseActivity creates there; showImg runs first so the cached image and close timer
     * do not wait for the network.
     */
    public void intiImageVIew(){
        showImg();
        GetClientStartPageInput  input=new GetClientStartPageInput();
        input.setCallback(new ModulesCallback<GetClientStartPageCBBean> (GetClientStartPageCBBean.class) {
            @Override
            public void onSuccess(GetClientStartPageCBBean result) {
                // A result code of 1010019 leaves pageModel, the stored config and the cached
                // image untouched.
                if (result.getRc() == 1010019 ) {
                    return;
                }
                pageModel.setRc(result.getRc());
                pageModel.setClickUrl(result.getRm().getClickUrl());
                pageModel.setDowloadUrl(result.getRm().getDowloadUrl());
                pageModel.setStartTime(result.getRm().getStartTime());
                pageModel.setUpdateTime(result.getRm().getUpdateTime());
                pageModel.setEndTime(result.getRm().getEndTime());
                pageModel.setProjectId(result.getRm().getProjectId());
                pageModel.setCurrentVersion(result.getRm().getCurrentVersion());
                // comparisonTime reads the version just copied into pageModel, so it has to follow
                // these setters.
                comparisonTime();
            }

            // Failures are ignored; the splash still closes through the timer set in showImg.
            @Override
            public void onError(int code, String error) {
            }

        });
        StartPageApplocation.getInstance().Scheduler(
                "poseidon", // edge app name
                "getClientStartPage", //apiname
                input);
    }

    public void guidePageIntent(){
        finish();
    }

    public void mainIntent(){
        finish();
    }

    /**
     * 判断图片是否存在
     */
    public void showImg(){
        // The timer is posted before the checks below, so the activity still closes after two
        // seconds if reading the config throws.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isFirstStart){
                    handler.sendEmptyMessage(0);
                }else {
                    handler.sendEmptyMessage(1);
                }
            }
        }, 2000L);
        // Any failure here, such as a bound that is not a number, is swallowed and leaves the
        // default image showing.
        try {
            String startTime = (String) StartPagePreferences.readConfig(this, "startPage", "startTime", null, 5);//启动页面开始时间
            String endTime = (String) StartPagePreferences.readConfig(this, "startPage", "endTime", null, 5);//启动页面结束时间
            imgName= (String) StartPagePreferences.readConfig(this, "startPage", "imgName", null, StartPagePreferences.TYPE_STRING);//文件名
            pageModel.setStartTime(startTime);
            pageModel.setEndTime(endTime);
            // Missing bounds, or both equal to "-1", mean no time limit, so any cached image is
            // shown.
            if (pageModel.getStartTime() == null||pageModel.getEndTime()==null){
                fileExists();
            }else {
                if (pageModel.getStartTime().equals("-1") && pageModel.getEndTime().equals("-1")) {
                    fileExists();
                } else {
                    // Both comparisons are strict: with start 1000 and end 5000, a time of 1000 or
                    // 5000 deletes the images, and only 1001 to 4999 shows one.
                    long start = Long.valueOf(startTime).longValue();
                    long end = Long.valueOf(endTime).longValue();
                    long time = StartPageUtils.date2TimeStamp(StartPageUtils.currentDate());
                    if (time < end && time > start) {
                        fileExists();
                    } else {
                        //删除图片
                        StartPageUtils.deleteAllFiles(new File(Constant.IMAGE_PATH));
                    }
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Hides the default image and shows the cached one with its icon views only when the file
     * named by imgName exists under IMAGE_PATH; otherwise the layout is left as it is.
     */
    private void fileExists(){
        //判断本地是否存在广告图片
        File file = new File(Constant.IMAGE_PATH + imgName);
        if (file != null && file.exists()) {
            Bitmap bm = BitmapFactory.decodeFile(Constant.IMAGE_PATH + imgName);
            img_default.setVisibility(View.GONE);
            img_view.setImageBitmap(bm);
            img_view.setVisibility(View.VISIBLE);
            img_icon.setVisibility(View.VISIBLE);
            rl_icon.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 控制是否更新图片
     */
    public void comparisonTime(){
        // The cached image is kept only when the stored and received versions are both non-null
        // and equal and the file exists; every other case clears the folder and downloads again.
        String currentVersion = (String) StartPagePreferences.readConfig(this, "startPage", "currentVersion", null, StartPagePreferences.TYPE_STRING);//得到本地的版本号
        if (pageModel.getCurrentVersion() != null && currentVersion != null) {
            if (currentVersion.equals(pageModel.getCurrentVersion())) {
                File file = new File(Constant.IMAGE_PATH + imgName);
                if (file != null && file.exists()) {
                    return;
                }
            }
        }
        //删除所有图片
        StartPageUtils.deleteAllFiles(new File(Constant.IMAGE_PATH));
        //保存配置数据
        saveData();
        //文件名称
        imgName =pageModel.getCurrentVersion()+".png";
        // The name comes from the received version, e.g. version "7" gives "7.png", and is saved
        // at once while downl finishes later, so the next launch looks for that file.
        StartPagePreferences.saveConfig(this, "startPage", "imgName", imgName, StartPagePreferences.TYPE_STRING, true);
        //下载图片
        StartPageUtils.downl(pageModel.getDowloadUrl(), imgName);
    }

    /**
     * Writes the received fields under the same "startPage" keys and type codes that showImg and
     * the click listener read back on later launches.
     */
    private void saveData(){
        StartPagePreferences.saveConfig(this, "startPage", "currentVersion", pageModel.getCurrentVersion(), StartPagePreferences.TYPE_STRING, true);
        StartPagePreferences.saveConfig(this, "startPage", "clickUrl", pageModel.getClickUrl(), StartPagePreferences.TYPE_STRING, true);
        StartPagePreferences.saveConfig(this, "startPage", "startTime", pageModel.getStartTime(), 5, true);
        StartPagePreferences.saveConfig(this, "startPage", "endTime", pageModel.getEndTime(), 5, true);
    }
}
