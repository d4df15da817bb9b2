/*
 * Full-screen dialog that collects a new password and hands it to a registered ISettingPassword
 * callback. onCreate inflates the layout and wires the cancel icon and the confirm text to this
 * class's onClick. Cancel dismisses the dialog. Confirm passes the trimmed input to the callback
 * and leaves the dialog open, so the callback's owner decides when to close it.
 */
package com.raltalix.cct.user.customview;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.raltalix.cct.R;

public class SettingPasswordDialog extends Dialog implements View.OnClickListener {

    private EditText edt_input;
    private ImageView img_cencel;
    private TextView tv_confirm;
    private ISettingPassword iSettingPassword;


    public SettingPasswordDialog(@NonNull Context context) {
        super(context, R.style.dialog_fullscreen);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_setting_password);
        initView();
    }

    private void initView(){
        edt_input = findViewById(R.id.dialog_setting_pwd_edt_input);
        img_cencel = findViewById(R.id.dialog_setting_pwd_img_cencel);
        img_cencel.setOnClickListener(this);
        tv_confirm = findViewById(R.id.dialog_setting_pwd_tv_confirm);
        tv_confirm.setOnClickListener(this);

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.dialog_setting_pwd_img_cencel:
                //取消
                onCancelSettingPwdDialog();
                break;
            case R.id.dialog_setting_pwd_tv_confirm:
                //确定
                iSettingPassword.onClickSettingPwdConfirm(edt_input.getText().toString().trim());
                break;
        }
    }

    /**
     * Checks isShowing, so calling this on a dialog that is not shown does nothing.
     */
    public void onCancelSettingPwdDialog() {
        if (isShowing()) {
            dismiss();
        }
    }

    /*************************************
     * 设置密码回调
     *************************************/
    public void setSettingPasswordListener(ISettingPassword iSettingPassword) {
        // Replaces any earlier callback; the dialog holds only one.
        this.iSettingPassword = iSettingPassword;
    }

    public interface ISettingPassword {
        void onClickSettingPwdConfirm(String newPwd);
    }

}
