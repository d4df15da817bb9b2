/*
 * Password login screen that collects a phone number and password. It passes them, with the
 * agreement checkbox state, to PasswordLoginPresenter. The presenter answers through the
 * IPasswordLogin_V callbacks, and the screen responds by showing toasts, toggling the shared
 * loading dialog or opening MainActivity. Other controls open the register, code login,
 * forgot-password and clause screens, toggle the agreement box, and switch the password between
 * masked and plain text. One watcher class serves both fields and tells them apart by reference.
 * Back must be pressed twice within two seconds to close the app's activities.
 */
package com.raltalix.cct.user.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.raltalix.cct.R;
import com.raltalix.cct.base.app.TccBaseActivity;
import com.raltalix.cct.base.common.Enumeration;
import com.raltalix.cct.base.customView.CustonBaseToast;
import com.raltalix.cct.base.customView.EcLoadingDialog;
import com.raltalix.cct.base.manager.TccActivityManager;
import com.raltalix.cct.main.activity.MainActivity;
import com.raltalix.cct.user.interfaces.IPasswordLogin_P;
import com.raltalix.cct.user.interfaces.IPasswordLogin_V;
import com.raltalix.cct.user.presenter.PasswordLoginPresenter;

public class PasswordLoginActivity extends TccBaseActivity implements View.OnClickListener,IPasswordLogin_V,EcLoadingDialog.AppsLoadingDialogListener{
    private EditText edt_phone;
    private EditText edt_password;
    private Button tv_login;
    private CheckBox cbx_agree;
    private ImageButton ibt_isshow;
    private TextView tv_clause;
    private IPasswordLogin_P iPasswordLogin_p;
    private LinearLayout lin_cbx;
    private boolean passwordIsShow=false;    //密码显示状态  false不显示 true显示
    /**
     * Holds the time of the last back press that showed the exit hint. Because it starts at 0, the
     * first press always shows the hint.
     */
    private long exitTime;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_password_login);
        initView();
        // The presenter is created after initView; clicks that use it can only be handled once
        // onCreate has returned.
        iPasswordLogin_p=new PasswordLoginPresenter(this);
    }

    private void initView() {
        //获取手机号码输入框，并添加监听
        edt_phone=(EditText)getView(R.id.password_login_edt_phone);
        edt_phone.addTextChangedListener(new watcher(edt_phone));
        //获取密码输入框，并添加监听
        edt_password=(EditText) getView(R.id.password_login_edt_password);
        edt_password.addTextChangedListener(new watcher(edt_password));
        //获取登陆按钮,并增加监听
        tv_login=(Button)getView(R.id.password_login_tv_login);
        tv_login.setOnClickListener(this);
        //获取注册TextView,并增加监听
        TextView tv_register=(TextView)getView(R.id.password_login_tv_register);
        tv_register.setOnClickListener(this);
        //获取验证码登陆的TextView,并增加监听
        TextView tv_codeLogin=(TextView)getView(R.id.password_login_tv_codeLogin);
        tv_codeLogin.setOnClickListener(this);
        //获取忘记密码TextView，并增加监听
        TextView tv_forget_password=(TextView)getView(R.id.password_login_tv_forget_password);
        tv_forget_password.setOnClickListener(this);
        //获取协议的LinearLayout，并增加监听
        lin_cbx=(LinearLayout)getView(R.id.password_login_lin_cbx);
        lin_cbx.setOnClickListener(this);
        //获取协议的CheckBox
        cbx_agree=(CheckBox)getView(R.id.password_login_cbx_agree);
        //获取是否显示的ImageButton，并增加监听
        ibt_isshow=(ImageButton)getView(R.id.password_login_ibt_isshow);
        ibt_isshow.setOnClickListener(this);
        //获取跳转到协议的TextView，并增加监听
        tv_clause=(TextView)getView(R.id.password_login_tv_clause);
        tv_clause.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.password_login_tv_login:
                //点击登陆按钮
                iPasswordLogin_p.passwordLogin(edt_phone.getText().toString().trim(),edt_password.getText().toString().trim(),cbx_agree.isChecked());
                break;
            case R.id.password_login_tv_register:
                //点击注册按钮，跳转到注册页面
                openActivity(RegisterActivity.class);
                break;
            case R.id.password_login_tv_codeLogin:
                //点击跳转到验证码登陆页面
                openActivity(loginActivity.class);
                break;
            case R.id.password_login_tv_forget_password:
                //点击跳转到忘记密码页面
                Intent intent=new Intent(this, ForgetPasswordActivity.class);
                intent.putExtra("passwordType", Enumeration.userPasswordType.FORGET_PASSWORD);  //页面类型
                startActivity(intent);
                break;
            case R.id.password_login_lin_cbx:
                //点击选中或者取消协议勾选状态
                if(cbx_agree.isChecked()){
                    cbx_agree.setChecked(false);
                }else{
                    cbx_agree.setChecked(true);
                }
                break;
            case R.id.password_login_tv_clause:
                //跳转到协议
                openActivity(ClauseActivity.class);
                break;
            case R.id.password_login_ibt_isshow:
                //对密码是否显示进行逻辑处理
                if(!passwordIsShow){
                    //设置图片
                    ibt_isshow.setImageResource(R.mipmap.img_password_small_eye_true);
                    //设置密码输入框的状态为明文显示
                    passwordIsShow=true;
                    edt_password.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                }else{
                    //设置图片
                    ibt_isshow.setImageResource(R.mipmap.img_password_small_eye_false);
                    //设置密码输入狂的状态为密文显示
                    passwordIsShow=false;
                    edt_password.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
                //设置EditText光标位置
                edt_password.setSelection(edt_password.getText().toString().length());
                break;
        }
    }

    /**
     * Each field gets its own instance holding the field it watches. afterTextChanged compares
     * that reference with the activity's fields to pick the rule that applies.
     */
    class watcher implements TextWatcher{
        private EditText editText = null;
        public watcher(EditText editText) {
            this.editText = editText;
        }
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            if(editText==edt_password){
                //当密码长度大于等于6的时候，验证手机号码长度是否满足
                if(editText.length()>=6){
                    if(edt_phone.getText().toString().length()<11){
                        showPasswordLoginToast(getResources().getString(R.string.phone_less_eleven));
                    }

                }else if(editText.length()!=0){

                }
            }else if(edt_phone==editText){
                if(editText.length()==11){
                    if(editText.length()!=0){

                    }
                }else if(editText.length()!=0){

                }
            }
        }
    }

    @Override
    public void showPasswordLoginToast(String string) {
        //取消登录等待框
        onCancelLoadingDialog();
        // Cancelling the loading dialog first means an error message from the presenter also ends
        // the waiting state.
        CustonBaseToast.CustonBaseToast(this,string,Toast.LENGTH_LONG);

    }

    @Override
    public void isShowLoadDialog(Boolean isShow, String contont) {
        //判断加载框  是否展示
        if(isShow){
            showCommmonLoading(this);
        }else{
            onCancelLoadingDialog();
        }
    }

    @Override
    public void intentHomePage() {
        //跳转到首页
        openActivity(MainActivity.class);
        // Finishing removes the login screen, so pressing back in MainActivity does not return
        // here.
        finish();
    }
    @Override
    public void onCancelLoadingDialog() {
        dismissCommmonLoading();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getAction() == KeyEvent.ACTION_DOWN) {

            // A press more than 2000 ms after the last hint shows the hint and restarts the
            // window. A second press inside it, for example at 1500 ms, calls finishAllActivity on
            // TccActivityManager and then finishes this activity.
            if ((System.currentTimeMillis() - exitTime) > 2000) {
                CustonBaseToast.CustonBaseToast(this,getResources().getString(R.string.backcancel),Toast.LENGTH_LONG);
                exitTime = System.currentTimeMillis();
            } else {
                TccActivityManager.getInstance().finishAllActivity();
                finish();
            }
            // Every key, back included, returns false without calling super.
            return false;
        }
        return false;
    }
}
