/*
 * Shows and edits the signed-in user's profile (avatar, nickname, gender and age) and is meant to
 * be extended: subclasses fill in initSelfView, onClickActionBut and onClickView. onCreate loads
 * shared data and registers with EventBus before building the views, then fills the labels from
 * MasterManager.getMasterInfo(). Gender and birthday edits are sent through ZXBusUserAPI on a web
 * thread, and the labels refresh only when the matching EventBus event comes back on the main
 * thread. A camera photo is written to a fixed userphoto.jpg file and uploaded by UploadFileTask.
 * The handler then bumps the avatar token, moves the file and posts ZXBusUpdateMasterInfoEvent.
 */
package com.raltalix.cct.bus.user.login;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.raltalix.cct.R;
import com.raltalix.cct.base.app.TccBaseActivity;
import com.raltalix.cct.base.common.Constant;
import com.raltalix.cct.base.data.ZXBusPreferences;
import com.raltalix.cct.base.entity.ZXBusChangeNicknameEvent;
import com.raltalix.cct.base.entity.ZXBusUpdateBirthdayEvent;
import com.raltalix.cct.base.entity.ZXBusUpdateMasterInfoEvent;
import com.raltalix.cct.base.http.ZXBusUserAPI;
import com.raltalix.cct.base.thread.Dispatcher;
import com.raltalix.cct.base.utils.DeviceUtils;
import com.raltalix.cct.base.utils.ZXBusImageLoadUtil;
import com.raltalix.cct.base.utils.ZXBusToastUtil;
import com.raltalix.cct.bus.adapter.UploadFileTask;
import com.raltalix.cct.bus.custonview.ZXBusLoadDialog;
import com.raltalix.cct.bus.entity.MasterInfoModel;
import com.raltalix.cct.bus.manger.CitiesAndRoadManger;
import com.raltalix.cct.bus.user.manager.MasterManager;
import com.raltalix.cct.bus.utils.ZXBusTimeUtil;
import com.raltalix.cct.bus.utils.ZXBusUtil;
import com.zhixingbus.datepicker.widget.DateTimeSelectorDialogBuilder;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.Date;

public class BaseMasterInfoUI extends TccBaseActivity implements View.OnClickListener,DateTimeSelectorDialogBuilder.OnSaveListener{
    /**
     * Captured once in initData from the selected city and sent with every profile update.
     */
    protected int cityId;
    protected TextView mNiceNameTv;
    protected TextView mGenderTv;
    protected TextView mAgeTv;
    /**
     * Gender labels from resources; a stored gender value is used directly as an index into this
     * array.
     */
    protected String[] genderArr;

    protected ImageView mAvatarIv;
    protected Button mActionBtn;
    private DateTimeSelectorDialogBuilder mDateDialogBuilder;

    protected ZXBusPreferences preferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initData must run first, because initDialog reads preferences and initBaseUserInfo
        // indexes genderArr, and initBaseViews reaches both.
        initData();

        setBaseContentView(R.layout.activity_master_info);
        initBaseViews();
        // Runs after initBaseViews, so subclasses can already use mActionBtn and the text views.
        initSelfView();
    }

    private void initData() {
        cityId = CitiesAndRoadManger.getInstance().mSelectedCityModel.getCityId();
        genderArr = getResources().getStringArray(R.array.gender_array);
        preferences = ZXBusPreferences.getInstance();
        // Paired with unregister in onDestroy; while registered, the onEventMainThread methods
        // receive update results.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Closes the photo-choice dialog when the screen stops, for example after the camera is
        // launched from it, so it is not still open on return.
        dismissSelectedDialog();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private void initUserPhoto(String avaterPath) {
        ZXBusImageLoadUtil.displayImage2Circle(mAvatarIv, avaterPath, this);
    }

    /**
     * If the captured userphoto.jpg still exists, it is renamed to the cache path that
     * ZXBusImageLoadUtil computes for the new avatar URL.
     */
    private void removeMemoryPhoto(String strPath) {
        File oldFile = new File(Constant.ZXBUS_SDCARD_IMGS_BASEPATH, "userphoto.jpg");
        if (oldFile.exists()) {
            oldFile.renameTo(new File(ZXBusImageLoadUtil.getImageCachePath(strPath)));
        }
    }

    private void initBaseViews(){
        mNiceNameTv = (TextView) findViewById(R.id.nickname_text);
        mAgeTv = (TextView) findViewById(R.id.age_text);
        mGenderTv = (TextView) findViewById(R.id.gender_text);
        mAvatarIv = (ImageView) findViewById(R.id.set_avater_icon);

        mActionBtn = (Button) findViewById(R.id.action_btn);
        mActionBtn.setOnClickListener(this);

        findViewById(R.id.nickname_layout).setOnClickListener(this);
        findViewById(R.id.gender_Layout).setOnClickListener(this);
        findViewById(R.id.age_layout).setOnClickListener(this);
        findViewById(R.id.avater_layout).setOnClickListener(this);
        initDialog();
        initBaseUserInfo();
    }

    /**
     * Refills all four fields from the stored master info; when that is null nothing changes and
     * the previous text stays. Called from initBaseViews and after successful update events.
     */
    private void initBaseUserInfo() {
        MasterInfoModel model = MasterManager.getMasterInfo();
        if (model != null) {
            ZXBusImageLoadUtil.displayImage2Circle(mAvatarIv, model.getAvaterPath(), this);
            String birthday = model.getBirthday();
            // An empty birthday or the literal "-1" counts as not set.
            if (TextUtils.isEmpty(birthday) || birthday.equals("-1")) {
                mAgeTv.setText(R.string.user_info_no_set);
            } else {
                mAgeTv.setText(ZXBusTimeUtil.getUserAge(birthday));
            }
            // Only 0 and 1 are shown as gender labels; for example, -1 or 2 shows the not-set
            // text.
            if (model.getGender() > -1 && model.getGender() < 2) {
                mGenderTv.setText(genderArr[model.getGender()]);
            } else {
                mGenderTv.setText(R.string.user_info_no_set);
            }
            if (TextUtils.isEmpty(model.getNickName())) {
                mNiceNameTv.setText(R.string.user_info_no_full);
            } else {
                mNiceNameTv.setText(model.getNickName());
            }
        }
    }

    private void initDialog(){
        mPhotoChooseView = LayoutInflater.from(this).inflate(R.layout.dialog_selectedphoto_view, null);
        RelativeLayout layout_album = (RelativeLayout) mPhotoChooseView.findViewById(R.id.layout_album);
        RelativeLayout layout_zhaoxiang = (RelativeLayout) mPhotoChooseView.findViewById(R.id.layout_LicensePlate);
        RelativeLayout layout_cancel = (RelativeLayout) mPhotoChooseView.findViewById(R.id.layout_cancelSelected);

        layout_album.setOnClickListener(this);
        layout_zhaoxiang.setOnClickListener(this);
        layout_cancel.setOnClickListener(this);

        // Width is the screen width minus 20dp, and height is half the screen width; for example,
        // 1080 px at 3x density gives 1080 - 60 = 1020 by 540.
        int dialogWidth = preferences.getWindowWidth() - ZXBusUtil.dip2px(this, 20);
        int dialogHeight = preferences.getWindowWidth()/2;
        mSelectedPhotoDialog = new ZXBusLoadDialog(this, R.style.mapTypeDialogStyle, mPhotoChooseView);
        mSelectedPhotoDialog.initDialog(R.style.dialogstyle_botoom, dialogWidth, dialogHeight);
        mSelectedPhotoDialog.setCanceledOnTouchOutside(true);
    }

    /**
     * Hook for subclasses, called last in onCreate once the base views exist.
     */
    protected void initSelfView(){

    }

    public void onClickActionBut(View view) {}

    public void onClickView(View v) {}

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.nickname_layout:
                break;
            case R.id.gender_Layout:
                showGenderChoose();
                break;
            case R.id.age_layout:
                // The date picker builder is created on the first tap and reused; this activity
                // receives the chosen date through onSaveSelectedDate.
                if (null == mDateDialogBuilder) {
                    mDateDialogBuilder=DateTimeSelectorDialogBuilder.getInstance(this);
                    mDateDialogBuilder.setOnSaveListener(this);
                }
                mDateDialogBuilder.show();
                break;
            case R.id.action_btn:
                onClickActionBut(v);
                break;
            case R.id.avater_layout:
                startSelectedDialog();
                break;
            case R.id.layout_album:
                break;
            case R.id.layout_LicensePlate:
                // The camera writes to the same userphoto.jpg that onActivityResult later reads;
                // without external storage a toast is shown and the dialog closes.
                if (ZXBusUtil.sdkisexist()) {
                    Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(Constant.ZXBUS_SDCARD_IMGS_BASEPATH, "userphoto.jpg")));
                    startActivityForResult(intent, Constant.ReqestCode.TAKE_PHOTO);
                } else {
                    ZXBusToastUtil.instance(this).showText("sdcard不存在");
                    dismissSelectedDialog();
                }
                break;
            case R.id.layout_cancelSelected:
                dismissSelectedDialog();
                break;
            // Ids not listed above go to onClickView, so subclasses can handle views they attach
            // to this listener.
            default:
                onClickView(v);
                break;
        }
    }

    private void showGenderChoose() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setItems(genderArr, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, final int which) {
                MasterInfoModel model = MasterManager.getMasterInfo();
                // which is the tapped row index into genderArr; an update is sent only when it
                // differs from the stored gender, and the stored birthday is kept.
                if (model != null && model.getGender() != which) {
                    updateUserInfo(model.getBirthday(), which);
                }
            }
        });
        AlertDialog genderDialog = builder.create();
        genderDialog.show();
    }

    /**
     * Birthday and gender travel in one call, so changing one resends the current value of the
     * other; the call runs off the main thread and its return value is not read here.
     */
    protected void updateUserInfo(final String birthday, final int gender) {
        Dispatcher.runOnWebThread(new Runnable() {
            @Override
            public void run() {
                ZXBusUserAPI.updateUserBirthday(MasterManager.getUserId(), birthday, MasterManager.getTokenId(), DeviceUtils.getDeviceId(), gender, cityId);
            }
        });
    }


    /**
     * Labels are refreshed only when both status and return code are 0.
     */
    public void onEventMainThread(ZXBusUpdateBirthdayEvent event) {
        if (event == null) {
            return;
        }
        if (event.getStatus() == 0 && event.getReturnCode() == 0) {
            initBaseUserInfo();
        }
    }

    public void onEventMainThread(ZXBusChangeNicknameEvent event) {
        if (event == null) {
            return;
        }
        // Only return code 4 refreshes the labels; ZXBusUpdateMasterInfoEvent is then posted so
        // other subscribers can reload.
        if (event.getReturnCode() == 4) {
            initBaseUserInfo();
            EventBus.getDefault().post(new ZXBusUpdateMasterInfoEvent());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results are ignored.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        // All three request codes meet at userphoto.jpg under this path: capture writes it, a
        // chosen photo is cropped into it, and a crop result uploads it.
        String MEMORY =Constant.ZXBUS_SDCARD_IMGS_BASEPATH;
        if (requestCode == Constant.ReqestCode.TAKE_PHOTO) {
            cropUserAvater(MEMORY + "userphoto.jpg", MEMORY + "userphoto.jpg");
        } else if (requestCode == Constant.ReqestCode.CHOOSE_PHOTO) {
            // The chosen photo path comes from the "path" extra; an empty or missing value ends
            // the flow here.
            String strPath = data.getStringExtra("path");
            if (!TextUtils.isEmpty(strPath)) {
                cropUserAvater(strPath, MEMORY + "userphoto.jpg");
            }
        } else if (requestCode == Constant.ReqestCode.CROP_PHOTO) {
            new UploadFileTask(this, handler).execute(MEMORY + "userphoto.jpg");
        }
    }

    private void cropUserAvater(String sourcePath, String targetPath) {}

    /**
     * Passed to UploadFileTask; a message with what equal to 1 triggers the avatar refresh.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(android.os.Message msg) {
            if (msg.what == 1) {
                MasterInfoModel masterModel = MasterManager.getMasterInfo();
                // A new token yields a new avatar URL. For example, token 3 becomes 4, the URL is
                // built from the user id and 4, the local file is moved to it, shown, and stored
                // with token 4.
                int avaterToken = masterModel.getAvaterToken() + 1;
                String localPath = ZXBusImageLoadUtil.getAvaterUrl(masterModel.getUserId(), avaterToken);
                removeMemoryPhoto(localPath);
                initUserPhoto(localPath);
                MasterManager.updateAvater(localPath, avaterToken);
                EventBus.getDefault().post(new ZXBusUpdateMasterInfoEvent());
            }
        }
    };
    private ZXBusLoadDialog mSelectedPhotoDialog;
    private View mPhotoChooseView;
    /**
     * Both methods are null-guarded because the dialog only exists once initDialog has run.
     */
    private void startSelectedDialog() {
        if (mSelectedPhotoDialog != null) {
            mSelectedPhotoDialog.show();
        }
    }
    private void dismissSelectedDialog() {
        if (mSelectedPhotoDialog != null) {
            mSelectedPhotoDialog.dismiss();
        }
    }

    @Override
    public void onSaveSelectedDate(String selectedDate) {
        MasterInfoModel model=MasterManager.getMasterInfo();
        // A date after today is replaced by today's date in yyyy-MM-dd form before it is compared.
        boolean ret= ZXBusTimeUtil.isBeyondToday(selectedDate,"yyyy-MM-dd");
        if (ret) {
            selectedDate = DateFormat.format("yyyy-MM-dd", new Date()).toString();
        }
        // An update is sent when there is no stored birthday or it differs from the chosen date;
        // the stored gender is passed unchanged.
        if (model != null && (model.getBirthday() == null || !model.getBirthday().equals(selectedDate))) {
            updateUserInfo(selectedDate, model.getGender());
        }
    }
}
