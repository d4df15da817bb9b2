/*
 * Runs the screen that resets a password, or changes it when the "passwordType" extra is
 * UPDATA_PASSWORD, by taking a phone number, SMS code and new password. Button taps go to onClick.
 * It checks the input there and only then hands valid values to an IForgetPassword_P presenter.
 * The presenter receives this activity as its IForgetPassword_V view, so its results come back
 * through the show/stop/successfullySet callbacks below. The presenter must be created in onCreate
 * before onDestroy runs, because onDestroy calls it without a null check.
 */
package com.raltalix.cct.user.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.raltalix.cct.R;
import com.raltalix.cct.base.app.TccApplication;
import com.raltalix.cct.base.app.TccBaseActivity;
import com.raltalix.cct.base.common.Enumeration;
import com.raltalix.cct.base.customView.CustonBaseToast;
import com.raltalix.cct.base.utils.CommonUtils;
import com.raltalix.cct.user.interfaces.IForgetPassword_P;
import com.raltalix.cct.user.interfaces.IForgetPassword_V;
import com.raltalix.cct.user.presenter.ForgetPasswordPresenter;

public class ForgetPasswordActivity extends TccBaseActivity implements IForgetPassword_V, View.OnClickListener {

    private TextView tv_title;
    private EditText edt_phone;
    private EditText edt_code;
    private EditText edt_password;
    private ImageButton img_isshow;
    private LinearLayout lin_cbx;
    private CheckBox cbx_agree;
    private TextView tv_getcode;
    private IForgetPassword_P iForgetPassword_P;
    /**
     * Tracks whether the password field is showing plain text; it starts hidden and is flipped
     * only by the eye button branch in onClick.
     */
    private boolean passwordIsShow = false;
    /**
     * Only UPDATA_PASSWORD changes behaviour, in initView; any other value acts like the plain
     * forgot-password mode.
     */
    private Enumeration.userPasswordType passwordType;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget_password);
        // The extra may be absent, so passwordType can be null; null means the plain
        // forgot-password mode.
        passwordType = (Enumeration.userPasswordType)getIntent().getSerializableExtra("passwordType");
        initView();
        // Built after initView, so every view the callbacks touch already exists when the
        // presenter is handed this activity as its view.
        iForgetPassword_P = new ForgetPasswordPresenter(this);
    }

    private void initView() {
        tv_title = (TextView) getView(R.id.forget_password_tv_title);

        // 返回
        ImageView imageView = (ImageView) getView(R.id.forget_password_tv_return);
        imageView.setOnClickListener(this);
        // 确定
        Button button = (Button) getView(R.id.forget_password_tv_confirm);
        button.setOnClickListener(this);

        tv_getcode = (TextView) getView(R.id.forget_password_tv_getcode);
        tv_getcode.setOnClickListener(this);

        edt_phone = (EditText) getView(R.id.forget_password_edt_phone);
        edt_code = (EditText) getView(R.id.forget_password_edt_code);
        edt_password = (EditText) getView(R.id.forget_password_edt_password);

        img_isshow = (ImageButton) getView(R.id.forget_password_img_isshow);
        img_isshow.setOnClickListener(this);

        lin_cbx = (LinearLayout) getView(R.id.forget_password_lin_cbx);
        lin_cbx.setOnClickListener(this);

        cbx_agree = (CheckBox) getView(R.id.forget_password_cbx_agree);

        TextView tv_clause = (TextView) getView(R.id.forget_password_tv_clause);
        tv_clause.setOnClickListener(this);

        // The null check comes first so an absent extra never reaches equals; in update mode the
        // title changes and the phone field is filled from the application's stored user name.
        if (passwordType!=null&&passwordType.equals(Enumeration.userPasswordType.UPDATA_PASSWORD)){
            tv_title.setText("修改密码");
            edt_phone.setText(TccApplication.getInstance().getUserName());
        }


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Lets the presenter end its countdown when the screen goes away, so no further
        // showCountDownTime calls reach a destroyed activity.
        iForgetPassword_P.countDownTimeDestroy();
    }

    @Override
    public void showForgetPassword(String s) {
        CustonBaseToast.CustonBaseToast(this, s, Toast.LENGTH_SHORT);
    }

    @Override
    public void showCountDownTime(String s) {
        // Shows the remaining seconds, for example "59" becomes "59S后重试", and disables the button
        // so no second code can be requested until stopCountDownTime re-enables it.
        tv_getcode.setText(s + "S后重试");
        tv_getcode.setEnabled(false);
        tv_getcode.setTextColor(getResources().getColor(R.color.regularbus_sear_huise));
    }

    @Override
    public void stopCountDownTime() {
        // Restores the label, the enabled state and the green colour that showCountDownTime
        // changed.
        tv_getcode.setText("获取验证码");
        tv_getcode.setEnabled(true);
        tv_getcode.setTextColor(getResources().getColor(R.color.c_green_4fd2bf));
    }

    @Override
    public void successfullySet() {
        // Closing the screen on success returns the user to the previous activity.
        finish();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.forget_password_tv_return:
                finish();
                break;
            case R.id.forget_password_tv_getcode:
                String phone_1 = edt_phone.getText().toString().trim();

                // Only a number that passes CommonUtils.isMobileNO is sent to the presenter for
                // the registration check; otherwise a format-error toast is shown and nothing is
                // requested.
                if (CommonUtils.isMobileNO(phone_1)) {
                    iForgetPassword_P.checkRegisterPhone(phone_1);
                } else {
                    showForgetPassword("输入号码格式不正确");
                }
                break;
            case R.id.forget_password_img_isshow:
                // Switches between HideReturnsTransformationMethod (visible text) and
                // PasswordTransformationMethod (masked), and keeps the eye icon and passwordIsShow
                // in step.
                if (!passwordIsShow) {
                    img_isshow.setImageResource(R.mipmap.img_password_small_eye_true);
                    passwordIsShow = true;
                    edt_password.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    img_isshow.setImageResource(R.mipmap.img_password_small_eye_false);
                    passwordIsShow = false;
                    edt_password.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
                // Puts the cursor back at the end of the text after the transformation swap, so
                // typing continues where the user left off.
                edt_password.setSelection(edt_password.getText().toString().length());
                break;
            case R.id.forget_password_lin_cbx:
                // The whole row acts as the checkbox's touch target, so a tap anywhere on it flips
                // the checked state.
                if (cbx_agree.isChecked()) {
                    cbx_agree.setChecked(false);
                } else {
                    cbx_agree.setChecked(true);
                }
                break;
            case R.id.forget_password_tv_clause:
                openActivity(ClauseActivity.class);
                break;
            case R.id.forget_password_tv_confirm:
                String phone_2 = edt_phone.getText().toString().trim();
                // The checks run in a fixed order and stop at the first failure with one toast:
                // phone empty, phone format, password empty, password length, code empty, then
                // agreement not ticked.
                if (CommonUtils.isEmptyOrNullString(phone_2)) {
                    showForgetPassword("请输入手机号");
                    return;
                } else if (!CommonUtils.isMobileNO(phone_2)) {
                    showForgetPassword("输入号码格式不正确");
                    return;
                }

                String password = edt_password.getText().toString().trim();
                if (CommonUtils.isEmptyOrNullString(password)) {
                    showForgetPassword("请输入密码");
                    return;
                } else if (password.length() < 6) {
                    showForgetPassword("新密码不足6位");
                    return;
                }

                String code = edt_code.getText().toString().trim();
                if (TextUtils.isEmpty(code)) {
                    showForgetPassword("请输入验证码");
                    return;
                }
                // Submission needs the terms box to be ticked, even when everything else is valid.
                if (!cbx_agree.isChecked()) {
                    showForgetPassword("请阅读《法律声明及隐私政策》并同意");
                    return;
                }
                // Only input that passed every check above reaches the presenter, as trimmed
                // phone, password and code.
                iForgetPassword_P.submitPwd(phone_2, password, code);
                break;

        }
    }
}
