/*
 * Login screen taking a phone number and a second field, with an agreement checkbox, a clause link
 * and a back button. Validation, code requests and the login request are delegated to
 * LoginPresenter. The presenter calls back through ILogin: countDownZero on each countdown tick,
 * showHandlerCount when the countdown ends, showLoginToast for messages, and intentHomePage on
 * success. The login click shows a loading dialog, and showLoginToast or onCancelLoadingDialog
 * dismisses it.
 */
package com.raltalix.cct.user.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.raltalix.cct.R;
import com.raltalix.cct.base.app.TccBaseActivity;
import com.raltalix.cct.base.customView.CustonBaseToast;
import com.raltalix.cct.base.manager.TccActivityManager;
import com.raltalix.cct.main.activity.MainActivity;
import com.raltalix.cct.user.interfaces.ILogin;
import com.raltalix.cct.user.presenter.LoginPresenter;

public class loginActivity extends TccBaseActivity implements View.OnClickListener, ILogin {


    private Button login_go;
    private TextView tv_login_code;
    private EditText edit_Phone;
    private EditText edit_pwd;
    private LoginPresenter loginPresenter;
    private LinearLayout lin_cbx;
    private CheckBox cbx_agree;
    private long exitTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        initview();
        loginPresenter = new LoginPresenter(this);
    }

    @Override
    public void showHandlerCount() {
        // Runs when the countdown ends; it re-enables the code button and restores its green
        // color.
        tv_login_code.setText("获取验证码");
        tv_login_code.setEnabled(true);
        tv_login_code.setTextColor(getResources().getColor(R.color.new_green));
    }

    @Override
    public void countDownZero(String time) {
        // Integer.valueOf throws NumberFormatException on non-numeric text. For example, "59"
        // stores 59 in counts and shows "59S后重试" on the disabled button.
        counts = Integer.valueOf(time);
        tv_login_code.setText(time + "S后重试");
        tv_login_code.setEnabled(false);
        tv_login_code.setTextColor(getResources().getColor(R.color.regularbus_sear_huise));
    }

    @Override
    public void intentHomePage() {
        // Opens MainActivity first, then pops the non-tab activities off the stack.
        openActivity(MainActivity.class);
        TccActivityManager.getInstance().popNonTabMainActivity();
    }

    @Override
    public void showLoginToast(String str) {
        dismissCommmonLoading();
        CustonBaseToast.CustonBaseToast(this, str, Toast.LENGTH_SHORT);
    }

    private void initview() {

        login_go = (Button) findViewById(R.id.userbus_login_login_go);
        login_go.setOnClickListener(this);
        edit_Phone = (EditText) findViewById(R.id.login_code_edit_phone);
        edit_Phone.setOnClickListener(this);
        edit_Phone.addTextChangedListener(new watcher(edit_Phone));
        edit_pwd = (EditText) findViewById(R.id.login_code_edit_pwd);
        edit_pwd.setOnClickListener(this);
        edit_pwd.addTextChangedListener(new watcher(edit_pwd));
        tv_login_code = (TextView) findViewById(R.id.login_code_tv_login_code);
        tv_login_code.setOnClickListener(this);
        lin_cbx = (LinearLayout) getView(R.id.login_code_lin_cbx);
        lin_cbx.setOnClickListener(this);
        cbx_agree = (CheckBox) getView(R.id.login_code_cbx_agree);
        TextView login_clause = (TextView) getView(R.id.login_code_tv_clause);
        login_clause.setOnClickListener(this);
        ImageView imageback = (ImageView) getView(R.id.login_code_img_return);
        imageback.setOnClickListener(this);
    }

    @Override
    public void onCancelLoadingDialog() {
        dismissCommmonLoading();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.login_code_img_return:
                finish();
                break;
            case R.id.login_code_edit_phone:
                // The phone keyboard is set only when the field is tapped.
                edit_Phone.setInputType(InputType.TYPE_CLASS_PHONE);
                break;
            case R.id.login_code_tv_login_code:
                // The trimmed phone number goes to the presenter, which decides whether to send a
                // code.
                loginPresenter.validationPhone(edit_Phone.getText().toString().trim());
                break;
            case R.id.login_code_lin_cbx:
                // Tapping anywhere on the row flips the agreement checkbox.
                if (cbx_agree.isChecked()) {
                    cbx_agree.setChecked(false);
                } else {
                    cbx_agree.setChecked(true);
                }
                break;
            case R.id.login_code_tv_clause:
                openActivity(ClauseActivity.class);
                break;
            case R.id.userbus_login_login_go:
                // The loading dialog is shown before the request, and the checkbox state is passed
                // so the presenter can check agreement.
                showCommmonLoading(loginActivity.this);
                loginPresenter.postLoginData(edit_Phone.getText().toString().trim(), edit_pwd.getText().toString().trim(), cbx_agree.isChecked());
                break;
        }
    }

    /**
     * One watcher class serves both fields. editText tells afterTextChanged which field changed.
     */
    class watcher implements TextWatcher {
        private EditText editText = null;

        public watcher(EditText editText) {
            super();
            this.editText = editText;
        }


        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Fields are compared by reference to tell which one this watcher serves.
            if (editText == edit_Phone) {
                if (editText.length() == 11) {
                    if (counts > 0) {

                    }
                    if (edit_pwd.getText().toString().length() > 0) {
                    }
                } else if (editText.length() < 11) {
                    // While the number is shorter than 11 characters, focus is kept in the phone
                    // field.
                    edit_Phone.requestFocus();
                }
            }
            if (editText == edit_pwd) {
                // When the second field reaches exactly 4 characters while the phone is under 11,
                // a warning toast appears; showLoginToast also dismisses any loading dialog.
                if (editText.length() == 4) {
                    if (edit_Phone.getText().toString().length() < 11) {
                        showLoginToast(getResources().getString(R.string.phone_less_eleven));
                    }

                } else if (editText.length() > 4) {

                }
            }
        }
    }

    /**
     * Last countdown value, written by countDownZero.
     */
    private int counts = 0;

    @Override
    public void getCodeSucceed() {

    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A Back key press finishes the activity; every key returns false, so the event is
        // reported as not consumed.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
            finish();
            return false;
        }
        return false;
    }
}
