/*
 * Drives the phone-number login screen and reacts to the login result delivered over EventBus.
 * onCreate closes the screen at once when MasterManager reports account type 0; otherwise it
 * builds the views, can jump straight into RegisterUI, and subscribes for ZXBusLoginEvent. A click
 * on login reads both fields and sends the request, and onEventMainThread later receives the
 * reply. Codes 4 and 7 broadcast the login and close the screen, while the other codes show a
 * message and leave the form open for another try.
 */
package com.raltalix.cct.bus.user.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.raltalix.cct.R;
import com.raltalix.cct.base.app.TccBaseActivity;
import com.raltalix.cct.base.data.ZXBusPreferences;
import com.raltalix.cct.base.entity.ZXBusLoginEvent;
import com.raltalix.cct.base.http.ZXBusUserAPI;
import com.raltalix.cct.base.manager.TccActivityManager;
import com.raltalix.cct.base.utils.Md5Util;
import com.raltalix.cct.base.utils.ZXBusToastUtil;
import com.raltalix.cct.bus.custonview.ClearEditLayout;
import com.raltalix.cct.bus.custonview.SampleTextWatcher;
import com.raltalix.cct.bus.manger.CitiesAndRoadManger;
import com.raltalix.cct.bus.user.manager.MasterManager;
import com.raltalix.cct.bus.utils.ZXBusUtil;

import de.greenrobot.event.EventBus;

public class LoginUI extends TccBaseActivity implements View.OnClickListener {
    private EditText mUserNameText;
    private EditText mPasswordText;
    private String mPassword = "";
    private String mUserName = "";
    private ImageView mDelelePwd;

    private boolean isFreeBus = false;

    /**
     * Passes no extras, so onCreate sees openregister as -1 and freeBus as false.
     */
    public static void startActivity(Context context)
    {
        Intent intent = new Intent(context, LoginUI.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Account type 0 finishes before any layout is set, so initView, the register shortcut and
        // the EventBus subscription are all skipped.
        if (MasterManager.getAccountType() == 0)
        {
            finish();
            return;
        }
        setBaseContentView(R.layout.activity_zxbus_login_new);
        setTitle(R.string.login_title);
        // Read once here and reused for every login request from this screen.
        cityId = CitiesAndRoadManger.getInstance().mSelectedCityModel.getCityId();
        initView();
        Intent intent = getIntent();
        // Only an explicit extra value of 0 opens registration on top of this screen; a missing
        // extra gives -1 and does nothing.
        if (intent.getIntExtra("openregister", -1) == 0)
        {
            gotoRegister(RegisterUI.ENTER_TYPE_REGISTER);
        }
        isFreeBus = intent.getBooleanExtra("freeBus", false);
        EventBus.getDefault().register(this);
    }

    private int cityId;
    private ZXBusPreferences preferences;
    private void initView()
    {
        preferences = ZXBusPreferences.getInstance();

        mUserNameText = ((ClearEditLayout) findViewById(R.id.account_edit_layout)).getEditText();
        mUserNameText.setHint(R.string.login_input_number_hint);
        // Phone keypad input, with the filter below capping the number at 11 characters.
        mUserNameText.setInputType(InputType.TYPE_CLASS_PHONE);
        mUserNameText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(11) });
        mPasswordText = (EditText) findViewById(R.id.password_edit);
        Button loginBtn = (Button) findViewById(R.id.login_btn);
        loginBtn.setOnClickListener(this);
        TextView regiserBtn = (TextView) findViewById(R.id.regiser_btn);
        regiserBtn.setOnClickListener(this);
        TextView forgetPassword = (TextView) findViewById(R.id.forget_password);
        forgetPassword.setOnClickListener(this);
        mDelelePwd = (ImageView) findViewById(R.id.delete_code);
        mDelelePwd.setOnClickListener(this);
        // Keeps the clear-password icon visible only while the password field has text.
        mPasswordText.addTextChangedListener(new SampleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                mDelelePwd.setVisibility(s.length() > 0 ? View.VISIBLE : View.GONE);
            }

        });
        // On gaining focus the icon state is worked out again from the current text, and on losing
        // focus it is hidden, so it shows only on the focused, non-empty field.
        mPasswordText.setOnFocusChangeListener(new View.OnFocusChangeListener()
        {
            @Override
            public void onFocusChange(View v, boolean hasFocus)
            {
                if (hasFocus)
                {
                    mDelelePwd.setVisibility(mPasswordText.getText().length() > 0
                            ? View.VISIBLE
                            : View.GONE);
                }
                else
                {
                    mDelelePwd.setVisibility(View.GONE);
                }
            }
        });

    }

    @Override
    protected void onStop()
    {
        super.onStop();
        // Closing the wait dialog here stops it from staying up after the screen leaves the
        // foreground, whether or not a reply has come.
        dismissWaitDialog();
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
        case R.id.login_btn:
            // 登录按钮

            if (mUserNameText.getText() != null && mPasswordText.getText() != null)
            {
                mUserName = mUserNameText.getText().toString();
                mPassword = mPasswordText.getText().toString();
            }

            login(mUserName, mPassword);
            break;
        case R.id.regiser_btn:
            gotoRegister(RegisterUI.ENTER_TYPE_REGISTER);
            break;
        case R.id.forget_password:
            // RegisterUI treats any enterType other than ENTER_TYPE_REGISTER (2) as password
            // recovery, so 3 opens the find-password mode.
            gotoRegister(3);
            break;
        case R.id.delete_code:
            mPasswordText.setText("");
            mPasswordText.requestFocus();
            break;
        default:
            break;
        }
    }

    private void login(String username, String password)
    {
        // Empty or null input shows a toast and returns before the wait dialog appears, so no
        // request is sent.
        if (ZXBusUtil.isEmptyOrNullString(username) || ZXBusUtil.isEmptyOrNullString(password))
        {
            ZXBusToastUtil.show(this, "用户名或密码不能为空");
            return;
        }
        showWaitDialog("登录中…");
        // The password goes out only as the Md5Util.getMD5 result, together with the stored client
        // id, TUsername and the cityId captured in onCreate.
        ZXBusUserAPI.userLogin(username, Md5Util.getMD5(password), preferences.getClientId(),
                preferences.getTUsername(), cityId);
    }

    /**
     * Dismisses the wait dialog first, so every result code, known or not, clears it.
     */
    public void onEventMainThread(ZXBusLoginEvent loginEvent)
    {
        dismissWaitDialog();

        int photoVersion = loginEvent.getPhotoVersion();
        // True when the event's photo version differs from the one stored for that user id; for
        // example stored 2 and received 3 gives true.
        boolean isUpdate = photoVersion != preferences.getRUserPototVersion(loginEvent.getUserId());

        switch (loginEvent.getLoginCode())
        {
        case 4:
            // 成功
            boolean isFreeBus = this.isFreeBus;
            // For code 4 this also calls querySuggestOrderNo with the current user id and cityId
            // before popping the screen.
            ZXBusUserAPI.querySuggestOrderNo(MasterManager.getUserId(), cityId);
            TccActivityManager.getInstance().popOneActivity(this);
            break;
        case 7:
            // 成功
            break;
        case 3:
            ZXBusToastUtil.show(this, "用户名不存在");
            break;
        case 5:
            ZXBusToastUtil.show(this, "密码错误");
            break;
        default:
            ZXBusToastUtil.show(this, "未知错误，请稍后重试，错误码为" + loginEvent.getLoginCode());
            break;
        }

        // Codes 4 and 7 both broadcast with isUpdate and login=0 and pop this activity, while
        // codes 3, 5 and any others keep the form open.
        if (loginEvent.getLoginCode() == 4 || loginEvent.getLoginCode() == 7) {// 成功
            Intent intent = new Intent();
            intent.setAction("com.raltalix.zhixingbus.activity.zxbusmyinfoactivity");
            intent.putExtra("isUpdate", isUpdate);
            intent.putExtra("login", 0);
            sendBroadcast(intent);
            TccActivityManager.getInstance().popOneActivity(this);
        }
    }

    private void gotoRegister(int enterType)
    {
        Intent intent = new Intent(this, RegisterUI.class);
        intent.putExtra("enterType", enterType);
        startActivityForResult(intent, 1);
    }
}
