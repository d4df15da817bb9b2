/*
 * Runs the registration screen: it checks the phone, password, verification code and terms
 * checkbox on screen, then hands the work to an IRegister_P presenter, which calls back through
 * the IRegister_V methods here. A code request goes through checkRegisterPhone, and the presenter
 * then drives the code button through showCountDownTime and stopCountDownTime, or reports an
 * already registered number through showAlerDialog. After registerSuccess, the install data either
 * closes the screen after a delay or is reported through addRecommendUserSubmit, whose success and
 * error callbacks also close it.
 */
package com.raltalix.cct.user.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fm.openinstall.OpenInstall;
import com.fm.openinstall.listener.AppInstallAdapter;
import com.fm.openinstall.model.AppData;
import com.raltalix.cct.R;
import com.raltalix.cct.base.app.TccBaseActivity;
import com.raltalix.cct.base.customView.CustonBaseToast;
import com.raltalix.cct.base.utils.CommonUtils;
import com.raltalix.cct.user.customview.SettingPasswordDialog;
import com.raltalix.cct.user.interfaces.IRegister_P;
import com.raltalix.cct.user.interfaces.IRegister_V;
import com.raltalix.cct.user.presenter.RegisterPresenter;

import org.json.JSONException;
import org.json.JSONObject;

/***
 * 注册页面
 */

public class RegisterActivity extends TccBaseActivity implements View.OnClickListener, IRegister_V {
    private EditText edt_phone;
    private EditText edt_code;
    private TextView tv_getcode;   // 获取验证码
    private EditText edt_password;
    private ImageView img_isshow;  // 显示隐藏密码
    /**
     * False means the password is masked; the eye click handler flips it together with the icon
     * and the transformation method, so all three stay in step.
     */
    private boolean passwordIsShow =false;
    private IRegister_P iRegister_p;
    private LinearLayout  lin_cbx;      // 同意条款布局
    private CheckBox cbx_agree;         // 是否同意服务条款

    private SettingPasswordDialog settingPasswordDialog;    // 设置密码dialog

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        initView();
        // The views are bound before the presenter exists, so any view callback from the presenter
        // finds its fields already set.
        iRegister_p = new RegisterPresenter(this);
    }

    private void initView() {
        ImageView img_return = (ImageView) getView(R.id.register_img_return);
        img_return.setOnClickListener(this);
        edt_phone = (EditText) getView(R.id.register_edt_phone);
        edt_code = (EditText) getView(R.id.register_edt_code);
        tv_getcode = (TextView) getView(R.id.register_tv_getcode);
        tv_getcode.setOnClickListener(this);
        edt_password = (EditText) getView(R.id.register_edt_password);
        img_isshow = (ImageView) getView(R.id.register_img_isshow);
        img_isshow.setOnClickListener(this);
        Button tv_confirm = (Button) getView(R.id.register_tv_confirm);
        tv_confirm.setOnClickListener(this);

        lin_cbx = (LinearLayout) getView(R.id.login_code_lin_cbx);
        lin_cbx.setOnClickListener(this);
        cbx_agree = (CheckBox) getView(R.id.login_code_cbx_agree);
        TextView tv_clause = (TextView) getView(R.id.login_code_tv_clause);
        tv_clause.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.register_img_return:  // 返回
                finish();
                break;
            case R.id.register_tv_getcode: //  获取验证码
                String phone = edt_phone.getText().toString().trim();
                // Only a number that passes isMobileNO reaches the presenter; anything else only
                // shows a toast and leaves the button as it is.
                if (CommonUtils.isMobileNO(phone)){
                    iRegister_p.checkRegisterPhone(phone);
                }else {
                    showRegisterToast("输入号码格式不正确");
                }
                break;
            case R.id.register_img_isshow: // 显示隐藏密码
                if (!passwordIsShow){
                    img_isshow.setImageResource(R.mipmap.img_password_small_eye_true);
                    passwordIsShow=true;
                    edt_password.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                }else {
                    img_isshow.setImageResource(R.mipmap.img_password_small_eye_false);
                    passwordIsShow=false;
                    edt_password.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
                // Swapping the transformation method moves the cursor, so it is put back at the
                // end; for "abc123" the selection becomes 6.
                edt_password.setSelection(edt_password.getText().toString().length()); // 密码光标位置
                break;
            case R.id.register_tv_confirm:  //确认注册
                // The checks run in a fixed order (phone empty, phone format, password empty,
                // password length, code empty, terms box), and the first failure shows its toast
                // and returns, so only one message appears per tap.
                String phoneStr = edt_phone.getText().toString().trim(); // 获取手机号
                // 是否为空
                if (CommonUtils.isEmptyOrNullString(phoneStr)){
                    showRegisterToast("请输入手机号");
                    return;
                }
                // 验证格式是否正确
                if (!CommonUtils.isMobileNO(phoneStr)){
                    showRegisterToast("输入号码格式不正确");
                    return;
                }
                // 获取密码
                String pwdStr = edt_password.getText().toString().trim();
                // 是否为空
                if (CommonUtils.isEmptyOrNullString(pwdStr)){
                    showRegisterToast("请输入密码");
                    return;
                }
                // 长度是否符合
                if (pwdStr.length()<6){
                    showRegisterToast("密码不足6位");
                    return;
                }

                String codeStr = edt_code.getText().toString().trim(); // 获取验证码
                if(TextUtils.isEmpty(codeStr)) {
                    showRegisterToast("请输入验证码");
                    return;
                }

                if (!cbx_agree.isChecked()){
                    showRegisterToast("请阅读《法律声明及隐私政策》并同意");
                    return;
                }
                //注册
                iRegister_p.submitRegister(phoneStr,pwdStr,codeStr);
                break;
            case R.id.login_code_lin_cbx:
                // The whole row toggles the checkbox, so tapping next to the box flips it as well.
                if (cbx_agree.isChecked()){
                    cbx_agree.setChecked(false);
                }else {
                    cbx_agree.setChecked(true);
                }
                break;
            case R.id.login_code_tv_clause:
                openActivity(ClauseActivity.class);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Lets the presenter tear down the countdown that otherwise keeps updating tv_getcode
        // through showCountDownTime.
        iRegister_p.countDownTimeDestroy();
    }

    @Override
    public void showRegisterToast(String toast) {
        CustonBaseToast.CustonBaseToast(this,toast,Toast.LENGTH_LONG);
    }

    @Override
    public void showCountDownTime(String time) {
        // For a time of "60" the button reads "60S后重试"; it stays disabled and grey until
        // stopCountDownTime enables it and restores the green colour.
        tv_getcode.setText(time+"S后重试");
        tv_getcode.setEnabled(false);
        tv_getcode.setTextColor(getResources().getColor(R.color.regularbus_sear_huise));
    }

    @Override
    public void stopCountDownTime() {
        tv_getcode.setText("获取验证码");
        tv_getcode.setEnabled(true);
        tv_getcode.setTextColor(getResources().getColor(R.color.new_green));
    }


    @Override
    public void registerSuccess() {
        // The install data is handled in onInstall: empty data closes the screen, data that is not
        // valid JSON closes it through the catch block, an empty recommendId closes it, and only a
        // non-empty recommendId is reported.
        OpenInstall.getInstall(new AppInstallAdapter() {
            @Override
            public void onInstall(AppData appData) {
                String channelCode = appData.getChannel();
                String bindData = appData.getData();
                Log.i("OpenInstall","OpenInstall == 注册获取数据: "+bindData);
                if(CommonUtils.isEmptyOrNullString(bindData)){
                    finishActivitys();
                    return;
                }
                try {
                    JSONObject jsonObject = new JSONObject(bindData);
                    // getString throws JSONException when either key is absent, so a payload
                    // without recommendId or projectId ends in the catch block and closes the
                    // screen.
                    String recommendId = jsonObject.getString("recommendId");
                    String projectId = jsonObject.getString("projectId");
                    if(CommonUtils.isEmptyOrNullString(recommendId)){
                        finishActivitys();
                    }else {
                        Log.i("OpenInstall","OpenInstall == 注册上报推广数据: "+bindData.toString());
                        iRegister_p.addRecommendUserSubmit(recommendId);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    finishActivitys();
                }
            }
        });
    }

    private void finishActivitys(){
        // The two-second delay keeps the screen, and any toast it shows, visible before finish
        // runs.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                finish();
            }
        }, 2000);
    }

    @Override
    public void userCodeRegistered() {
        // A new dialog is built on each call and made non-cancelable, so the back key cannot close
        // it; its confirm button passes the new password to the presenter.
        settingPasswordDialog=new SettingPasswordDialog(this);
        settingPasswordDialog.show();
        settingPasswordDialog.setCancelable(false);
        settingPasswordDialog.setSettingPasswordListener(new SettingPasswordDialog.ISettingPassword() {
            @Override
            public void onClickSettingPwdConfirm(String newPwd) {
                iRegister_p.settingPassword(newPwd);
            }
        });
    }

    @Override
    public void settingPasswordSuccess() {
        // This dismisses the dialog stored by userCodeRegistered, so it relies on that method
        // having run first.
        settingPasswordDialog.onCancelSettingPwdDialog();
        finish();
    }

    @Override
    public void showAlerDialog() {
        // This dialog is non-cancelable and its only button simply dismisses it, so the
        // registration screen stays open.
        new AlertDialog.Builder(this,R.style.CustomAlertDialogTheme)
                .setMessage("该手机号已注册过，请登录")
                .setPositiveButton("我知道了", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).setCancelable(false).create().show();
    }

    @Override
    public void addRecommendUserSuccess() {
        Log.i("OpenInstall","OpenInstall == 注册推广成功数据");
        // A successful report closes the screen after the same two-second delay.
        finishActivitys();
    }

    @Override
    public void addRecommendUserError() {
        Log.i("OpenInstall","OpenInstall == 注册推广失败数据");
        // A failed report also closes the screen, so a reporting error never keeps the user on it.
        finishActivitys();
    }
}
