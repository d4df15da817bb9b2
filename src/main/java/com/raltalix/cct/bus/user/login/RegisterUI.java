/*
 * Runs either new-user registration or password recovery, chosen by the enterType extra, with a
 * shared phone, password and SMS-code form. The verify-code flow comes from BaseVerifyCodeUI:
 * initVerifyCodeView binds its views, and onReqestVerifyCode checks the number and asks for a
 * code. When Next is clicked, the agreement, phone, code and password checks run in that order
 * before phoneRegister or resetPassword is called. The replies come back as EventBus events
 * handled on the main thread. A successful registration logs in straight away, and a login code of
 * 4 moves on to CompleteMasterInfoUI.
 */
package com.raltalix.cct.bus.user.login;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.raltalix.cct.R;
import com.raltalix.cct.base.data.ZXBusPreferences;
import com.raltalix.cct.base.entity.ZXBusLoginEvent;
import com.raltalix.cct.base.entity.ZXBusRegisterCodeEvent;
import com.raltalix.cct.base.entity.ZXBusRegisterEvent;
import com.raltalix.cct.base.entity.ZXBusResetPasswordEvent;
import com.raltalix.cct.base.entity.ZXBusValidationCodeEvent;
import com.raltalix.cct.base.http.ZXBusUserAPI;
import com.raltalix.cct.base.manager.TccActivityManager;
import com.raltalix.cct.base.utils.Md5Util;
import com.raltalix.cct.base.utils.ZXBusToastUtil;
import com.raltalix.cct.bus.custonview.ClearEditLayout;
import com.raltalix.cct.bus.custonview.SampleTextWatcher;
import com.raltalix.cct.bus.manger.CitiesAndRoadManger;
import com.raltalix.cct.bus.utils.ZXBusUtil;

import de.greenrobot.event.EventBus;

public class RegisterUI extends BaseVerifyCodeUI implements View.OnClickListener {

    /**
     * Any other enterType, such as 3 from LoginUI's forgot-password link or -1 when the extra is
     * missing, selects password reset.
     */
    public static final int ENTER_TYPE_REGISTER = 2;

    private EditText mPhoneEdit, mPwdEdit, mPwdConfirmEdit;
    private CheckBox mUserAgrCb;
    private Button mNextBtn;

    /**
     * Set only in onClick after it passes the empty check, then reused by register() and by the
     * auto-login after success, so both use the number as it was at the click.
     */
    private String mPhoneNum;

    private int enterType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setBaseContentView(R.layout.activity_zxbus_register_new);
        EventBus.getDefault().register(this);

        preferences = ZXBusPreferences.getInstance();
        cityId = CitiesAndRoadManger.getInstance().mSelectedCityModel.getCityId();
        // Read before initView because the title, the agreement row and later branches all depend
        // on it.
        enterType = getIntent().getIntExtra("enterType", -1);
        initView();
    }

    private void initView() {
        // The agreement checkbox is bound only in register mode; in reset mode mUserAgrCb stays
        // null, and onClick reads it only when enterType is ENTER_TYPE_REGISTER.
        if (enterType == ENTER_TYPE_REGISTER) {
            setTitle(R.string.reg_new_user_title);
            mUserAgrCb = (CheckBox) findViewById(R.id.user_agreement_cb);
            TextView uegrTv = (TextView) findViewById(R.id.user_agreement_tv);
            uegrTv.setOnClickListener(this);
        } else {
            setTitle(R.string.find_password_title);
            findViewById(R.id.user_agreement_layout).setVisibility(View.GONE);
        }

        mPhoneEdit = ((ClearEditLayout) findViewById(R.id.account_edit_layout)).getEditText();
        mPhoneEdit.setHint(R.string.et_hint_phone);
        mPhoneEdit.setInputType(InputType.TYPE_CLASS_PHONE);
        mPhoneEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(11) });

        mPwdEdit = ((ClearEditLayout) findViewById(R.id.password_edit_layout)).getEditText();
        mPwdEdit.setHint(R.string.reg_pwd_edit_hint);
        mPwdEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);

        mPwdConfirmEdit = ((ClearEditLayout) findViewById(R.id.confirm_password_edit_layout)).getEditText();
        mPwdConfirmEdit.setHint(R.string.reg_pwd_confirm_edit_hint);
        mPwdConfirmEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);

        mNextBtn = (Button) findViewById(R.id.bt_register_next);
        mNextBtn.setOnClickListener(this);
        // Next starts disabled; the verify-code watcher enables it once a code can be entered and
        // typed.
        mNextBtn.setEnabled(false);

        initVerifyCodeView();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.bt_register_next) {
            if (enterType == ENTER_TYPE_REGISTER) {
                if (!mUserAgrCb.isChecked()) {
                    showToast(R.string.reg_user_agreement_no_readed);
                    return;
                }
            }
            // The phone and code are trimmed, so input made only of spaces counts as empty and is
            // rejected.
            String verCode = mVerifyCodeEdit.getText().toString().trim();
            mPhoneNum = mPhoneEdit.getText().toString().trim();
            if (mPhoneNum.length() == 0) {
                showToast(R.string.empty_phone_number);
                return;
            }
            if (verCode.length() == 0) {
                showToast(R.string.empty_security_code);
                return;
            }
            register(verCode);
        }
    }

    /**
     * Maps error return codes to messages; codes not listed here produce no message at all.
     */
    public void onEventMainThread(ZXBusValidationCodeEvent event) {
        dismissWaitDialog();
        if (event == null) {
            return;
        }
        int code = event.getReturnCode();
        switch (code) {
            case 5:// VERIFICATION_CODE_ERROR:
                ZXBusToastUtil.instance(getApplicationContext()).showText(R.string.verification_code_error);
                break;
            case 4:// VERIFICATION_CODE_INVALID:
                ZXBusToastUtil.instance(getApplicationContext()).showText(R.string.verification_code_invalid);
                break;
            case 3:// ERROR_VERIFICATION_TYPE:
                ZXBusToastUtil.instance(getApplicationContext()).showText(R.string.error_verification_type);
                break;
            case 2:// EMPTY_SECURITY_CODE:
                ZXBusToastUtil.instance(getApplicationContext()).showText(R.string.empty_security_code);
                break;
            case 1:// EMPTY_PHONE_NUMBER:
                ZXBusToastUtil.instance(getApplicationContext()).showText(R.string.empty_phone_number);
                break;
            case -1:// EXCEPTION:
                ZXBusToastUtil.instance(getApplicationContext()).showText(R.string.request_exception);
                break;
            default:
                break;
        }
    }

    public void onEventMainThread(ZXBusRegisterEvent registerEvent) {
        if (registerEvent == null) {
            ZXBusToastUtil.show(this, "注册失败");
            return;
        }

        switch (registerEvent.getRegisterCode()) {
            case 2:
                showToast(R.string.verification_code_error);
                break;
            case 4:
                showToast(R.string.reg_phone_number_userd);
                break;
            // Registration succeeded, so it logs in at once with the same number and the trimmed
            // password digest; the reply goes to onEventMainThread(ZXBusLoginEvent) below.
            case 5:
                ZXBusToastUtil.show(this, "注册成功");
                String password = mPwdEdit.getText().toString().trim();
                ZXBusUserAPI.userLogin(mPhoneNum, Md5Util.getMD5(password),
                        preferences.getClientId(), preferences.getTUsername(), cityId);
                break;
            default:
                ZXBusToastUtil.show(this, "未知错误，错误码为" + registerEvent.getRegisterCode());
                break;
        }
        dismissWaitDialog();
    }

    private void register(String code) {

        String pwd = mPwdEdit.getText().toString().trim();
        String pwdConfirm = mPwdConfirmEdit.getText().toString().trim();
        // The checks stop at the first failure: empty password, empty confirmation, mismatch, then
        // ZXBusUtil.checkInpurPasswaord. Because both values are trimmed, "abc " and "abc" count
        // as equal.
        if (TextUtils.isEmpty(pwd)) {
            ZXBusToastUtil.instance(this).showText(R.string.empty_password);
            return;
        }
        if (TextUtils.isEmpty(pwdConfirm)) {
            ZXBusToastUtil.instance(this).showText("确认输入密码！");
            return;
        }
        if (!pwd.equals(pwdConfirm)) {
            ZXBusToastUtil.instance(this).showText("两次输入的密码不同");
            return;
        }
        if (!ZXBusUtil.checkInpurPasswaord(this, pwd, "")) {
            return;
        }
        // The same validated input goes either to phoneRegister with the code and cityId, or to
        // resetPassword without a city.
        if (enterType == ENTER_TYPE_REGISTER) {
            showWaitDialog("正在注册…");
            ZXBusUserAPI.phoneRegister(mPhoneNum, Md5Util.getMD5(pwd), code, cityId);
        } else {
            showWaitDialog();
            ZXBusUserAPI.resetPassword(mPhoneNum, Md5Util.getMD5(pwd), code);
        }
    }

    /**
     * Only login code 4 is handled; it opens CompleteMasterInfoUI and finishes, so Back does not
     * return to this form.
     */
    public void onEventMainThread(ZXBusLoginEvent loginEvent) {

        if (loginEvent.getLoginCode() == 4)// 成功

        {
            dismissWaitDialog();
            CompleteMasterInfoUI.startActivity(this);
            finish();
        }
    }

    public void onEventMainThread(ZXBusResetPasswordEvent event) {
        dismissWaitDialog();
        // Codes 4, 3 and 6 return early with their own message; a non-zero status or any other
        // code falls through to the generic failure toast.
        if (event.getStatus() == 0) {
            switch (event.getReturnCode()) {
                case 4:
                    showToast("重置成功！");
                    finish();
                    return;
                case 3:
                    showToast("用户不存在！");
                    return;
                case 6:
                    showToast(R.string.verification_code_error);
                    return;
                default:
                    break;
            }
        }
        showToast(R.string.operating_failure);
    }

    public void onEventMainThread(ZXBusRegisterCodeEvent codeEvent) {
        dismissWaitDialog();
        if (codeEvent == null) {
            return;
        }
        // 0 means no message; code 4 leaves it at 0 because success is passed to
        // onReqestVerifyCodeSuccess instead.
        int strId = 0;
        switch (codeEvent.getReturnCode()) {
            case 4:// VERIFICATION_CODE_VMSG_SENDED:
                onReqestVerifyCodeSuccess();
                break;
            case 5:// VERIFICATION_CODE_FAILED_REGET:
                strId = R.string.reg_get_code_fail_reget;
                break;
            case 3:
                strId = R.string.reg_get_code_deploy_60;
                break;
            case 1:// EMPTY_PHONE_NUMBER:
                strId = R.string.empty_phone_number;
                break;
            case 2:// PHONE_NUMBER_EXIST:
                // Code 2 is worded by mode: in registration the number is already taken, and in
                // reset the not-registered message is shown.
                if (enterType != ENTER_TYPE_REGISTER) {
                    strId = R.string.reg_phone_number_no_userd;
                } else {
                    strId = R.string.reg_phone_number_userd;
                }
                break;
            case -1:// EXCEPTION:
                strId = R.string.request_exception;
                break;
            default:
                break;
        }
        if (strId != 0) {
            showToast(strId);
        }

    }

    @Override
    protected void onStop() {
        super.onStop();
        dismissWaitDialog();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private int cityId;
    private ZXBusPreferences preferences;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 0 is Activity.RESULT_CANCELED, so a cancelled child screen also pops this one.
        if (resultCode == 0) {
            TccActivityManager.getInstance().popOneActivity(this);
        }
        // Results 1000 and 1002 from request 1001 are both passed up as 1000 with the user name
        // and password, but only 1000 also carries nickName.
        if (requestCode == 1001 && resultCode == 1000) {
            Intent intent = getIntent();
            intent.putExtra("nickName", data.getStringExtra("nickName"));
            intent.putExtra("userName", data.getStringExtra("userName"));
            intent.putExtra("password", data.getStringExtra("password"));
            setResult(1000, intent);
            TccActivityManager.getInstance().popOneActivity(this);
        }
        if (requestCode == 1001 && resultCode == 1002) {
            Intent intent = getIntent();
            intent.putExtra("userName", data.getStringExtra("userName"));
            intent.putExtra("password", data.getStringExtra("password"));
            setResult(1000, intent);
            TccActivityManager.getInstance().popOneActivity(this);
        }
    }

    /***************************************************************************
     **************************** REQUEST VERIFY CODE *****************************************/

    @Override
    protected void initVerifyCodeView() {
        // Binds the fields that BaseVerifyCodeUI's listeners use before initVerifyCodeViewListener
        // runs.
        mGetVerifyCodeBtn = (TextView) findViewById(R.id.verify_code_btn);

        mVerifyCodeEdit = (EditText) findViewById(R.id.verify_code_edit);
        mVerifyCodeEdit.addTextChangedListener(new SampleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                // Next is enabled only while mIsReceiverCode is set and the code field has text,
                // so clearing the code disables it again.
                if (mIsReceiverCode && mNextBtn != null) {
                    mNextBtn.setEnabled(s.length() > 0);
                }
            }
        });
        initVerifyCodeViewListener();
    }

    @Override
    protected void onReqestVerifyCode() {
        String phoneNum = mPhoneEdit.getText().toString().trim();
        // A number that fails ZXBusUtil.isMobileNO only shows a toast, with no dialog and no
        // request.
        if (ZXBusUtil.isMobileNO(phoneNum)) {
            reqestVerifyCode(phoneNum);
        } else {
            showToast(R.string.phone_number_error);
        }
    }

    private void reqestVerifyCode(String phoneNum) {
        showWaitDialog();
        // The wait dialog shown here is dismissed by the ZXBusRegisterCodeEvent handler.
        ZXBusUserAPI.getRegisterCode(phoneNum, enterType, cityId);
    }

}
