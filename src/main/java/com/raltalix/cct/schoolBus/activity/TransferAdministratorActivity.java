/*
 * Lets the user hand over the school-bus administrator role by entering a name, a phone number and
 * a verification code. A tap on the code label sends the phone number to
 * TransferAdministratorPresenter, and a tap on submit sends all three trimmed fields. The
 * presenter receives this activity as its ITransferAdministrator view, whose callbacks show toasts
 * and switch the code label between a passed text and its default. A TextWatcher on the code field
 * keeps submit disabled until the code has exactly four characters.
 */
package com.raltalix.cct.schoolBus.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.raltalix.cct.R;
import com.raltalix.cct.base.app.TccBaseActivity;
import com.raltalix.cct.base.customView.CustonBaseToast;
import com.raltalix.cct.schoolBus.interfaces.ITransferAdministrator;
import com.raltalix.cct.schoolBus.persenter.TransferAdministratorPresenter;

/**
 * 转让校车管理员
 */
public class TransferAdministratorActivity extends TccBaseActivity implements View.OnClickListener, ITransferAdministrator,TextWatcher {
    private EditText edt_phone, edt_name, edt_code;
    private Button but_submit;
    private TextView tv_getcode;
    private TransferAdministratorPresenter transferPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_transfer_administrator);
        initView();
        transferPresenter = new TransferAdministratorPresenter(this);
    }

    private void initView() {
        ((ImageView) getView(R.id.transfer_administrator_tv_return)).setOnClickListener(this);
        edt_name = (EditText) getView(R.id.transfer_administrator_edt_name);
        edt_phone = (EditText) getView(R.id.transfer_administrator_edt_phone);
        edt_code = (EditText) getView(R.id.transfer_administrator_edt_code);
        edt_code.addTextChangedListener(this);
        tv_getcode = (TextView) getView(R.id.transfer_administrator_tv_getcode);
        tv_getcode.setOnClickListener(this);
        but_submit = (Button) getView(R.id.transfer_administrator_but_submit);
        but_submit.setOnClickListener(this);
        // The submit button starts out unfocusable and disabled; afterTextChanged changes this once the code
        // has the required length.
        but_submit.setFocusable(false);
        but_submit.setEnabled(false);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.transfer_administrator_tv_return://返回
                this.finish();
                break;
            case R.id.transfer_administrator_tv_getcode: //获取验证码
                // Only the trimmed phone number is sent when requesting a code; the label then
                // changes through countDownZero and showHandlerCount.
                transferPresenter.getTransferCode(edt_phone.getText().toString().trim());
                break;
            case R.id.transfer_administrator_but_submit: //提交数据
                // The button only reacts after afterTextChanged has enabled it for a 4-character
                // code.
                transferPresenter.submitTransterInfo(edt_name.getText().toString().trim(),
                        edt_phone.getText().toString().trim(), edt_code.getText().toString().trim());
                break;
        }
    }

    @Override
    public void showTransferToast(String toast) {
        CustonBaseToast.CustonBaseToast(this, toast, Toast.LENGTH_SHORT);
    }

    @Override
    public void countDownZero(String str) {
        // Shows the passed text in grey; showHandlerCount puts back the "获取验证码" label in green.
        tv_getcode.setText(str);
        tv_getcode.setTextColor(getResources().getColor(R.color.color_time_grey));
    }

    @Override
    public void showHandlerCount() {
        tv_getcode.setText("获取验证码");
        tv_getcode.setTextColor(getResources().getColor(R.color.color_font_green));
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    /**
     * 验证码是四位数，输入验证码以后按钮才能用
     */
    @Override
    public void afterTextChanged(Editable s) {
        // The length is checked after every edit: "123" or "12345" disables the button at half
        // opacity, while "1234" enables it at full opacity.
        if (s.length() == 4){
            but_submit.setAlpha(1.0f);
            but_submit.setFocusable(true);
            but_submit.setEnabled(true);
        }else{
            but_submit.setAlpha(0.5f);
            but_submit.setFocusable(false);
            but_submit.setEnabled(false);
        }
    }
}
