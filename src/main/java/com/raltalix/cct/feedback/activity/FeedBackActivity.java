/*
 * Lets the user type a feedback message and send it to a backend module together with the region
 * code of their current location. onCreate builds the views and attaches a TextWatcher that
 * refreshes a character counter after every edit. A tap on submit runs three checks in turn:
 * network, location permission and the GPS switch. Only then does submitFeedBack check the text
 * length and the location and send a CommitFeedbackInput through the application Scheduler. Its
 * callback dismisses the loading dialog and then either finishes the screen or shows a timeout
 * toast. Between onStart and onStop the activity is also subscribed to EventBus and keeps the last
 * location whose coordinates are both positive.
 */
package com.raltalix.cct.feedback.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.raltalix.cct.R;
import com.raltalix.cct.base.app.TccApplication;
import com.raltalix.cct.base.app.TccBaseActivity;
import com.raltalix.cct.base.customView.CustonBaseToast;
import com.raltalix.cct.base.customView.EcLoadingDialog;
import com.raltalix.cct.base.utils.CommonUtils;
import com.raltalix.cct.base.utils.PermissionUtils;
import com.raltalix.cct.regularBus.manger.CommonLocationManger;
import com.raltalix.cct.regularBus.utils.DateUtils;
import com.raltalix.energyfly.core.callback.ModulesCallback;
import com.vondear.rxtools.view.dialog.RxDialogSureCancel;

import de.greenrobot.event.EventBus;

import raltalix.beans.callbackbeans.hades.CommitFeedbackCBBean;
import raltalix.beans.inputbeans.hades.CommitFeedbackInput;

/**
 * 意见反馈
 */

public class FeedBackActivity extends TccBaseActivity implements View
        .OnClickListener, EcLoadingDialog.AppsLoadingDialogListener {
    private TextView title;
    private ImageButton back;
    private EcLoadingDialog loadingDialog;
    private ContainsEmojiEditText et_content;
    private TextView matter_editor_detail_font_count;
    /**
     * Set when the text length hits 299 and cleared when the next length seen is exactly 300. Only
     * editTextDetailChange reads or writes it.
     */
    private boolean islMaxCount;
    /**
     * Written only by onEventMainThread and only for positive coordinates, so an earlier stored
     * fix survives any later fix that fails that test.
     */
    private AMapLocation location;

    /**
     * Runs after every edit and shows the current length against a fixed 300. For example, 42
     * characters display as "42/300". Nothing here limits the length, so the counter shows
     * whatever length the EditText accepts.
     */
    public void editTextDetailChange(Editable s) {
        int charCount = s.length();
        matter_editor_detail_font_count.setText(charCount + "/" + "300");
        // Typing up to 299 sets the flag, and a following edit to exactly 300 clears it. A jump
        // straight to 300, for example by pasting, leaves the flag unchanged.
        if (charCount == 299) {
            islMaxCount = true;
        }
        if (charCount == 300 && islMaxCount) {
            islMaxCount = false;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        title = (TextView) findViewById(R.id.title);
        back = (ImageButton) findViewById(R.id.back);
        initBackToolbar(back);
        initToolBar(title);
        // initView runs last because it looks up views in the layout set above and needs the
        // activity as the loading dialog's listener.
        initView();
    }

    public void initBackToolbar(ImageButton back) {
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }


    protected void initToolBar(TextView title) {
        title.setText("意见反馈");
    }

    @Override
    protected void onStart() {
        super.onStart();
        //注册事件
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        //反注册事件
        EventBus.getDefault().unregister(this);
    }
    /**
     * greenrobot EventBus calls this on the main thread for each posted AMapLocation, matching it
     * by the onEventMainThread method name.
     */
    public void onEventMainThread(AMapLocation location) {
        // Both values must be above zero. For example, longitude 116.4 with latitude 39.9 is
        // stored, while 0.0, 0.0 is dropped.
        if (location.getLongitude() > 0 && location.getLatitude() > 0){
            this.location = location;
        }
    }


    private void initView() {
        matter_editor_detail_font_count = (TextView) findViewById(R.id
                .id_editor_detail_font_count);
        et_content = (ContainsEmojiEditText) getView(R.id.feedback_et_content);
        ((TextView) getView(R.id.feedback_tv_submit)).setOnClickListener(this);

        loadingDialog = new EcLoadingDialog(this, R.style.LoadingDialog,
                this);
        et_content.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int
                    count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only afterTextChanged does any work, so the counter always sees the text after
                // each edit has been applied.
                editTextDetailChange(s);
            }
        });


    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.feedback_tv_submit:
                // The checks run in the order network, location permission, GPS. A failing step
                // shows a toast and stops there, and only when all three pass is submitFeedBack
                // called. The permission answer arrives through the OnBooleanListener callback,
                // not as a return value.
                if (CommonUtils.isNetworkConnected(FeedBackActivity.this)) {
                    PermissionUtils.getInstance().isLocationPermission(this, new PermissionUtils.OnBooleanListener() {
                        @Override
                        public void onClick(boolean state) {
                            if (state) {
                                if (!PermissionUtils.getInstance().isGPSOpen(FeedBackActivity.this)){
                                    // A granted permission with GPS switched off gets the same
                                    // location toast as a denied permission.
                                    CustonBaseToast.CustonBaseToast(FeedBackActivity.this, "还未获取到定位信息，请稍后再试", Toast.LENGTH_SHORT);
                                }else {
                                    submitFeedBack();
                                }
                            } else {
                                CustonBaseToast.CustonBaseToast(FeedBackActivity.this, "还未获取到定位信息，请稍后再试", Toast.LENGTH_SHORT);
                            }
                        }
                    });
                } else {
                    CustonBaseToast.CustonBaseToast(this, "网络不给力，请检查网络设置", Toast.LENGTH_SHORT);
                }
                break;
            default:
                break;
        }
    }
    /**
     * Builds a confirm dialog that cannot be cancelled and explains that location permission is
     * missing. Its confirm button opens this app's system details page, and either button
     * dismisses the dialog.
     */
    private void openLocationPermison() {

        final RxDialogSureCancel rxDialogSureCancel = new RxDialogSureCancel(this);
        rxDialogSureCancel.setCancelable(false);
        rxDialogSureCancel.setTitle("提示");
        rxDialogSureCancel.getTitleView().setVisibility(View.GONE);
        rxDialogSureCancel.getContentView().setText(getResources().getString(R.string.notifyMsgForNoLocationPermission));
        rxDialogSureCancel.getSureView().setText("去设置");
        rxDialogSureCancel.getCancelView().setText("取消");
        rxDialogSureCancel.getSureView().setTextColor(getResources().getColor(R.color.reguearbus_sear_lvse));
        rxDialogSureCancel.getCancelView().setTextColor(getResources().getColor(R.color.common_text_color));
        rxDialogSureCancel.getSureView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                // NEW_TASK lets the settings page start in its own task rather than on top of this
                // activity's stack.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // From API 9 the public APPLICATION_DETAILS_SETTINGS action is used with a
                // "package:" URI. The FROYO branch instead targets the settings app's
                // InstalledAppDetails class and passes the package name as an extra.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
                    intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                    intent.setData(Uri.fromParts("package", FeedBackActivity.this.getPackageName(), null));
                } else if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.FROYO) {
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.setClassName("com.android.settings", "com.android.settings.InstalledAppDetails");
                    intent.putExtra("com.android.settings.ApplicationPkgName", FeedBackActivity.this.getPackageName());
                }
                FeedBackActivity.this.startActivity(intent);
                rxDialogSureCancel.cancel();
            }
        });
        rxDialogSureCancel.getCancelView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                rxDialogSureCancel.cancel();
            }
        });
        rxDialogSureCancel.show();
    }
    /**
     * Same dialog layout as openLocationPermison, but with the complaint notice text, and its
     * confirm button opens the system location-source settings.
     */
    private void openGps() {

        final RxDialogSureCancel rxDialogSureCancel = new RxDialogSureCancel(this);
        rxDialogSureCancel.setCancelable(false);
        rxDialogSureCancel.setTitle("提示");
        rxDialogSureCancel.getTitleView().setVisibility(View.GONE);
        rxDialogSureCancel.getContentView().setText(getResources().getString(R.string.notifyMsgForComplaint));
        rxDialogSureCancel.getSureView().setText("去设置");
        rxDialogSureCancel.getCancelView().setText("取消");
        rxDialogSureCancel.getSureView().setTextColor(getResources().getColor(R.color.reguearbus_sear_lvse));
        rxDialogSureCancel.getCancelView().setTextColor(getResources().getColor(R.color.common_text_color));
        rxDialogSureCancel.getSureView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.setAction(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                FeedBackActivity.this.startActivity(intent);
                rxDialogSureCancel.cancel();
            }
        });
        rxDialogSureCancel.getCancelView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                rxDialogSureCancel.cancel();
            }
        });
        rxDialogSureCancel.show();
    }
    /**
     * 提交意见
     */
    void submitFeedBack() {
        // Trimmed so that leading and trailing spaces don't count toward the five-character
        // minimum. For example, "  abc  " becomes "abc" (3 characters) and is rejected.
        String feedbackContent = et_content.getText().toString()
                .trim();
        // A region code from CommonLocationManger is required before anything is sent. Without one
        // the user sees the location toast even when the text is valid.
        if (CommonLocationManger.getIntance().getUserLocation() != null &&
                CommonLocationManger.getIntance().getUserLocation().getAdCode() != null) {
            if (feedbackContent.length() < 5) {
                CustonBaseToast.CustonBaseToast(FeedBackActivity.this, "具体事由不能少于5个字", Toast.LENGTH_SHORT);
            } else {
                if (loadingDialog != null) {
                    loadingDialog.showLoadingDialog(DateUtils.getString(this, R.string.is_submiting));
                }
                // The callback is stored on the input before Scheduler is called, so the handlers
                // are already attached when the module replies.
                CommitFeedbackInput commitFeedbackInput = new CommitFeedbackInput();
                commitFeedbackInput.setAdcode(CommonLocationManger.getIntance().getUserLocation().getAdCode());
                commitFeedbackInput.setContent(feedbackContent);
                commitFeedbackInput.setCallback(new ModulesCallback<CommitFeedbackCBBean>(CommitFeedbackCBBean.class) {
                    @Override
                    public void onSuccess(CommitFeedbackCBBean commitFeedbackCBBean) {
                        // Both handlers dismiss the loading dialog first. Success closes the
                        // screen, while an error leaves the typed text in place so the user can
                        // submit again.
                        onCancelLoadingDialog();
                        CustonBaseToast.CustonBaseToast(FeedBackActivity.this, "意见反馈提交成功！", Toast.LENGTH_SHORT);
                        finish();
                    }

                    @Override
                    public void onError(int i, String s) {
                        onCancelLoadingDialog();
                        CustonBaseToast.CustonBaseToast(FeedBackActivity.this, getResources().getString(R.string.timed_out), Toast.LENGTH_SHORT);
                    }
                });
                // The request is routed through the application-wide Scheduler by module name and
                // method name strings.
                TccApplication.getInstance().Scheduler("Hades", "commitFeedback", commitFeedbackInput);
            }
        }else {
            CustonBaseToast.CustonBaseToast(this,"还未获取到定位信息，请稍后再试",Toast.LENGTH_SHORT);
        }
    }

    /**
     * This is also the AppsLoadingDialogListener callback. The null check covers any call made
     * before initView has created the dialog.
     */
    @Override
    public void onCancelLoadingDialog() {
        if (loadingDialog != null) {
            loadingDialog.loadingDismiss();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // Finishing on the down event closes the screen straight away. The method still
                // returns false for every key.
                if (event.getAction() == KeyEvent.ACTION_DOWN){ // 监听按下键
                    this.finish();
                }
                break ;
        }
        return false ;
    }
}
