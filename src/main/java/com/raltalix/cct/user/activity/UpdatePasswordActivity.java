/*
 * Lets the user request an SMS code and set a new password for a phone number, then logs them out
 * and opens PasswordLoginActivity. Requests go through TccApplication's Scheduler by module and
 * method name, and each result comes back in a ModulesCallback. A code request starts a 120-second
 * countdown on the code button, and a failed request stops it early. A reset request opens a
 * progress dialog with a 6-second timeout, and a successful reply calls logout. The two timers are
 * separate fields, and onDestroy cancels both.
 */
package com.raltalix.cct.user.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.raltalix.cct.R;
import com.raltalix.cct.base.app.TccApplication;
import com.raltalix.cct.base.app.TccBaseActivity;
import com.raltalix.cct.base.customView.EcLoadingDialog;
import com.raltalix.cct.base.location.LocationManager;
import com.raltalix.cct.base.manager.TccActivityManager;
import com.raltalix.cct.base.utils.ToastUtil;
import com.raltalix.cct.taxi.utils.CarpoolPreferences;
import com.raltalix.energyfly.core.callback.ModulesCallback;
import com.umeng.analytics.MobclickAgent;
import com.vondear.rxtools.RxDataTool;

import raltalix.beans.callbackbeans.minos.CancelUserTokenCBBean;
import raltalix.beans.callbackbeans.poseidon.GetValidateCodeCBBean;
import raltalix.beans.callbackbeans.poseidon.LogoutCBBean;
import raltalix.beans.callbackbeans.poseidon.ResetPwdCBBean;
import raltalix.beans.inputbeans.minos.CancelUserTokenInput;
import raltalix.beans.inputbeans.poseidon.GetValidateCodeInput;
import raltalix.beans.inputbeans.poseidon.LogoutInput;
import raltalix.beans.inputbeans.poseidon.ResetPwdInput;

public class UpdatePasswordActivity extends TccBaseActivity implements
        View.OnClickListener {

    private TextView phone_edit;
    private EditText code_edit;
    private EditText password_edit;
    private Button reset_password_btn;
    private CheckBox password_eye;

    private TextView code_btn;
    /**
     * Drives the code button countdown; getSmsTask creates a new one for each request and cancels
     * it when the request fails.
     */
    private CountDownTimer timer;
    /** Timeout of the progress dialog, kept apart from the code countdown in timer. */
    private CountDownTimer progressTimer;

    private boolean hasGot = false;

    private EcLoadingDialog progressDialog;

    private String phone;
    private TextView title;
    private ImageButton back;
    protected Toolbar toolbar;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // initView must run before setListener and afterAnimationLogic, because both use the view
        // fields it assigns.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_password);
        initView();
        this.title = (TextView) findViewById(R.id.title);
        this.back = (ImageButton) findViewById(R.id.back);
        initBackToolbar(back);
        initToolBar(title);
        setListener();
        afterAnimationLogic();
    }

    protected void initToolBar(TextView title) {
        title.setText("修改密码");
    }

    public void initBackToolbar(ImageButton back) {
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    protected void initView() {
        phone_edit = (TextView) findViewById(R.id.reset_phone);
        code_btn = (TextView) findViewById(R.id.reset_code_btn);
        code_edit = (EditText) findViewById(R.id.reset_code);
        password_edit = (EditText) findViewById(R.id.reset_password);
        reset_password_btn = (Button) findViewById(R.id.reset_password_btn);
        password_eye = (CheckBox) findViewById(R.id.icon_eye);
    }

    protected void setListener() {
        code_btn.setOnClickListener(this);
        reset_password_btn.setOnClickListener(this);
        password_eye
                .setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton compoundButton,
                                                 boolean b) {
                        if (b) {
                            // The visible branch sets only the variation flag; the setSelection
                            // call puts the cursor after the last character so typing carries on
                            // at the end.
                            password_edit.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                            password_edit.setSelection(password_edit.getText()
                                    .length());
                        } else {
                            // TYPE_CLASS_TEXT combined with the password variation masks the
                            // characters again.
                            password_edit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                            password_edit.setSelection(password_edit.getText()
                                    .length());
                        }
                    }
                });
    }

    protected void afterAnimationLogic() {
        phone_edit.requestFocus();
        password_edit
                .setOnEditorActionListener(new TextView.OnEditorActionListener() {
                    @Override
                    public boolean onEditorAction(TextView textView, int id,
                                                  KeyEvent keyEvent) {
                        // IME_NULL is the action id a hardware Enter key produces; returning true
                        // consumes it, so Enter submits like the reset button.
                        if (id == EditorInfo.IME_NULL) {
                            beginReset();
                            return true;
                        }
                        return false;
                    }
                });

        // When a user name is stored, it fills the phone field, and the field is made
        // non-focusable so the code and reset both target that account.
        if (!RxDataTool.isNullString(TccApplication.getInstance().getUserName())){
            phone_edit.setText(TccApplication.getInstance().getUserName());
            phone_edit.setFocusable(false);
            phone_edit.setFocusableInTouchMode(false);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.reset_code_btn:
                getSmsTask();
                break;
            case R.id.reset_password_btn:
                beginReset();
                break;
        }
    }

    /**
     * The phone number is sent as typed, with no local check. The countdown starts before the
     * request is dispatched, so the button is locked at once. For example, onTick receives about
     * 119999 ms and shows 119 via integer division by 1000.
     */
    public void getSmsTask() {
        code_edit.requestFocus();
        phone_edit.setError(null);
        String phone = phone_edit.getText().toString();
        timer = new CountDownTimer(120 * 1000, 1000) {

            @Override
            public void onTick(long millisUntilFinished) {
                code_btn.setText(millisUntilFinished / 1000 + "s后重试");

            }

            @Override
            public void onFinish() {
                code_btn.setClickable(true);
                code_btn.setText("重新获取");
            }
        };
        hasGot = true;
        // Unclickable until onFinish or the request's onError restores it.
        code_btn.setClickable(false);
        timer.start();

        ModulesCallback smsCallback = new ModulesCallback<GetValidateCodeCBBean>(
                GetValidateCodeCBBean.class) {
            @Override
            public void onSuccess(GetValidateCodeCBBean bean) {
                // Poseidon hands refusals (rc != 0) to onSuccess too.
                if (bean.getRc() != 0) {
                    // Routing a nonzero rc through onError cancels the countdown and re-enables
                    // the button, as a transport error would.
                    onError(bean.getRc(), bean.getRmsg());
                    return;
                }
                showToast("验证码已发送");
            }

            @Override
            public void onError(int errorCode, String message) {
                timer.cancel();
                code_btn.setClickable(true);
                code_btn.setText("重新获取");
                // Only these three codes show the server's own message; every other error code
                // shows the generic send-failure toast.
                if (errorCode == 1010003 || errorCode == 1010004
                        || errorCode == 1010022) {
                    showToast(message);
                } else {
                    showToast("短信发送失败");
                }
            }
        };
        GetValidateCodeInput input = new GetValidateCodeInput(phone,
                GetValidateCodeInput.CodeType.TYPE_PHONE_PWD, smsCallback);
        // Dispatch is by module string and method string; the result arrives in smsCallback.
        TccApplication.getInstance().Scheduler("poseidon", "getValidateCode",
                input);
    }

    @Override
    public void showProgress(String message) {
        // The dialog is created on first use and reused afterwards.
        if (progressDialog == null) {
            progressDialog = new EcLoadingDialog(this, R.style.LoadingDialog);
        }
        progressDialog.setCancelable(false);
        progressDialog.show(message);
        // Starting the timeout cancels the previous timeout only; the code countdown keeps running.
        setTimerCancel();
        // onTick does nothing; only onFinish matters, 6000 ms after start, when it hides the
        // dialog and shows a timeout toast.
        progressTimer = new CountDownTimer(6000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                hideProgress();
                showToast("加载超时，请稍后再试");
                progressTimer.cancel();
                // Nulling it lets setTimerCancel skip a timer that has already finished.
                progressTimer = null;
            }
        };
        progressTimer.start();
    }

    private void setTimerCancel() {
        // The timeout is null before the first showProgress and after it fires.
        if (progressTimer != null) {
            progressTimer.cancel();
        }
    }

    @Override
    protected void onDestroy() {
        // Cancelling both timers stops their callbacks from touching this activity's views after
        // it is destroyed.
        setTimerCancel();
        if (timer != null) {
            timer.cancel();
        }
        super.onDestroy();
    }

    @Override
    public void hideProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            // Cancelling the timeout here means a reply that arrives within 6 seconds suppresses
            // the timeout toast.
            setTimerCancel();
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        }
    }

    public String showString(int resId) {
        return getString(resId);
    }

    /**
     * The checks run in a fixed order: code present, then password present, then length. The first
     * failure shows a toast, focuses that field and returns without a request. For example, code
     * "1234" with password "12345" fails the length check, since 5 < 6. The phone field is not
     * checked here.
     */
    private void beginReset() {
        String phone = phone_edit.getText().toString();
        String password = password_edit.getText().toString();
        String code = code_edit.getText().toString();

        phone_edit.setError(null);
        code_edit.setError(null);
        password_edit.setError(null);

        if (code.isEmpty()) {
            ToastUtil.showToast("请输入验证码");
            code_edit.requestFocus();
            return;
        }

        if (password.isEmpty()) {
            ToastUtil.showToast("请设置密码");
            password_edit.requestFocus();
            return;
        }

        if (!isPasswordValid(password)) {
            showToast("密码不足6位");
            password_edit.requestFocus();
            return;
        }

        resetTask(phone, password, code);
    }

    private boolean isPasswordValid(String password) {
        // Length is counted in chars, so "abcdef" passes and "abcde" fails.
        return password.length() >= 6;
    }

    private boolean isPhoneValid(String phone) {
        return false;
    }

    private void resetTask(String phone, String password, String code) {
        // The dialog is shown before dispatch, and both callbacks below hide it again.
        showProgress(getString(R.string.loading));
        ModulesCallback resetCallback = new ModulesCallback<ResetPwdCBBean>(
                ResetPwdCBBean.class) {
            @Override
            public void onSuccess(ResetPwdCBBean bean) {
                hideProgress();
                // rc 0 means the password changed, which leads to logout; any other rc shows the
                // server's message and keeps the user here.
                if (bean.getRc() == 0) {
                    showToast("修改密码成功");
                    logout();
                } else {
                    showToast(bean.getRmsg());
                }
            }

            @Override
            public void onError(int errorCode, String message) {
                hideProgress();
                // Every transport error shows the same network-check toast, whatever the code.
                showToast("请检查网络连接是否正常");
            }
        };
        ResetPwdInput input = new ResetPwdInput(phone, password, code,
                resetCallback);
        TccApplication.getInstance().Scheduler("poseidon", "resetPwd", input);
    }

    /**
     * 登出
     */
    private void logout() {

        // Both server requests are sent without waiting for their replies, and local state is
        // cleared straight after. The order is: cancel the token with Minos, log out with
        // poseidon, reset the school user type to 0, stop GPS submission, sign off analytics,
        // remove stored user info, then open the login screen.
        CancelUserTokenInput cancelTokenInput = new CancelUserTokenInput();
        cancelTokenInput
                .setCallback(new ModulesCallback<CancelUserTokenCBBean>(
                        CancelUserTokenCBBean.class) {
                    @Override
                    public void onError(int errorCode, String message) {

                    }

                    @Override
                    public void onSuccess(CancelUserTokenCBBean bean) {

                    }
                });
        TccApplication.getInstance().Scheduler("Minos", "cancelUserToken",
                cancelTokenInput);

        LogoutInput logoutInput = new LogoutInput();
        logoutInput.setModulesCallback(new ModulesCallback<LogoutCBBean>(
                LogoutCBBean.class) {

            @Override
            public void onSuccess(LogoutCBBean logoutCBBean) {
                logoutCBBean.getRc();
            }

            @Override
            public void onError(int errorCode, String message) {

            }
        });
        TccApplication.getInstance().Scheduler("poseidon", "logout",
                logoutInput);

        CarpoolPreferences.getInstance().saveSchoolUserType(0);
        LocationManager.getInstance().setBumitGPS(false);
        MobclickAgent.onProfileSignOff();
        CarpoolPreferences.getInstance().romveUserInfo();
        // The login screen is started before the activity stack is popped.
        startActivity(new Intent(this, PasswordLoginActivity.class));
        TccActivityManager.getInstance().popNonTabLoginActivity();
    }
}
