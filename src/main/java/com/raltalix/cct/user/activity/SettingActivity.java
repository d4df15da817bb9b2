/*
 * Runs the settings screen: its rows open the security menu, the about screen, or a confirmation
 * dialog that signs the user out. Each onResume sends a client-upgrade query, which may set
 * hasNewVersion; the about row passes that flag on as the "hasnewversion" extra. Logout sends two
 * server requests and ignores their replies, clears the local session, opens the password login
 * screen and asks the activity manager to pop the other screens.
 */
package com.raltalix.cct.user.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.raltalix.cct.R;
import com.raltalix.cct.base.app.TccApplication;
import com.raltalix.cct.base.app.TccBaseActivity;
import com.raltalix.cct.base.location.LocationManager;
import com.raltalix.cct.base.manager.TccActivityManager;
import com.raltalix.cct.base.utils.DeviceUtils;
import com.raltalix.cct.schoolBus.customview.DialogSchoolBusCommon;
import com.raltalix.cct.taxi.utils.CarpoolPreferences;
import com.raltalix.cct.user.presenter.VersionPresenter;
import com.raltalix.energyfly.core.Base.AppBase;
import com.raltalix.energyfly.core.callback.ModulesCallback;
import com.umeng.analytics.MobclickAgent;

import raltalix.beans.callbackbeans.minos.CancelUserTokenCBBean;
import raltalix.beans.callbackbeans.poseidon.ClientUpgradeCBBean;
import raltalix.beans.callbackbeans.poseidon.LogoutCBBean;
import raltalix.beans.inputbeans.minos.CancelUserTokenInput;
import raltalix.beans.inputbeans.poseidon.ClientUpgradeInput;
import raltalix.beans.inputbeans.poseidon.LogoutInput;

public class SettingActivity extends TccBaseActivity implements View.OnClickListener {
    protected Toolbar toolbar;
    private TextView title;
    private ImageButton back;
    /**
     * Set only to true, and only from the asynchronous upgrade reply, so a tap on the about row
     * before that reply arrives passes false.
     */
    private boolean hasNewVersion;

    private RelativeLayout my_change_pw_block;//修改密码
    private RelativeLayout my_about_block;
    private RelativeLayout my_logout_block;
    private View view;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        initView();
        // The title and back button are looked up after initView, and then the back button is
        // wired to finish and the title text is set.
        title = (TextView) findViewById(R.id.title);
        back = (ImageButton) findViewById(R.id.back);
        initBackToolbar(back);
        initToolBar(title);
    }

    private void initView() {
        my_change_pw_block = (RelativeLayout) findViewById(R.id.my_change_pw_block);
        my_about_block = (RelativeLayout) findViewById(R.id.my_about_block);
        my_logout_block = (RelativeLayout) findViewById(R.id.my_logout_block);

        my_change_pw_block.setOnClickListener(this);
        my_about_block.setOnClickListener(this);
        my_logout_block.setOnClickListener(this);
    }


    /**
     * 设置标题
     */
    protected void initToolBar(TextView textView) {
        textView.setText("设置");
    }

    public void initBackToolbar(ImageButton imageButton) {
        imageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.my_change_pw_block:// 安全管理
                this.openActivity(SafetyMangerActivity.class);
                break;
            case R.id.my_about_block:
                Intent intent = new Intent(this, AboutActitity.class);
                // The extra carries the flag's value at the moment of the tap.
                intent.putExtra("hasnewversion", hasNewVersion);
                this.startActivity(intent);
                break;
            case R.id.my_logout_block:

                logoutDialog();
                break;
            default:
                break;
        }
    }

    public void logoutDialog() {
        final DialogSchoolBusCommon dialogSchoolBusCommon = new DialogSchoolBusCommon(this);
        dialogSchoolBusCommon.showSchoolBusDialog();
        // The dialog is cancelable, so the back key or a tap outside closes it without signing
        // out.
        dialogSchoolBusCommon.setCancelable(true);
        dialogSchoolBusCommon.setTitleText("提示");
        dialogSchoolBusCommon.setContentTextDialog("您确定要退出吗？");
        dialogSchoolBusCommon.setCancelText("取消");
        dialogSchoolBusCommon.setLookText("确定");
        dialogSchoolBusCommon.setLookTextColor(getResources().getColor(R.color.c_green_4fd2bf));
        dialogSchoolBusCommon.setSchoolBusDialogListener(new DialogSchoolBusCommon.ISchoolBusCommonDialog() {
            @Override
            public void onClickCancelDailog() {
                dialogSchoolBusCommon.dismissSchoolDialog();
            }

            @Override
            public void onClickLookDialog() {
                // The sign-out runs before the dialog is dismissed.
                logout();
                dialogSchoolBusCommon.dismissSchoolDialog();
            }
        });
    }

    private void logout() {
        // Both requests are sent without waiting for a reply, and their callbacks are empty, so a
        // failure never stops the local sign-out below.
        CancelUserTokenInput cancelUserTokenInput = new CancelUserTokenInput();
        cancelUserTokenInput.setCallback(new ModulesCallback<CancelUserTokenCBBean>(CancelUserTokenCBBean.class) {
            @Override
            public void onSuccess(CancelUserTokenCBBean cancelUserTokenCBBean) {

            }

            @Override
            public void onError(int i, String s) {

            }
        });
        TccApplication.getInstance().Scheduler("Minos", "cancelUserToken", cancelUserTokenInput);
        LogoutInput logoutInput = new LogoutInput();
        logoutInput.setModulesCallback(new ModulesCallback<LogoutCBBean>(LogoutCBBean.class) {
            @Override
            public void onSuccess(LogoutCBBean logoutCBBean) {
            }

            @Override
            public void onError(int i, String s) {

            }
        });
        TccApplication.getInstance().Scheduler("poseidon", "logout", logoutInput);

        // 退出用户后状态为未选择用户状态
        CarpoolPreferences.getInstance().saveSchoolUserType(0);
        // 取消GPS上报
        LocationManager.getInstance().setBumitGPS(false);
        MobclickAgent.onProfileSignOff();

        CarpoolPreferences.getInstance().romveUserInfo();
        // The token and user id are set to empty strings instead of being removed.
        AppBase.getInstance().setToken("");
        AppBase.getInstance().setUserId("");
        CarpoolPreferences.getInstance().setCivilServant("");

        // The login screen is started first, and only then does popNonTabLoginActivity run.
        Intent intent = new Intent(this, PasswordLoginActivity.class);
        this.startActivity(intent);
        TccActivityManager.getInstance().popNonTabLoginActivity();
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.i("usersystimer", "setting-checkNewVersion");
        // The query runs on every resume, so returning from another screen sends it again.
        checkNewVersion();
    }

    /**
     * 检查新版本
     */
    private void checkNewVersion() {
        // The local version is read once and captured as final for the callback's comparison.
        final String versionName = DeviceUtils.getAppMobileInfo(getApplicationContext());
        ClientUpgradeInput clientUpgradeINPUT = new ClientUpgradeInput();
        clientUpgradeINPUT.setCallback(new ModulesCallback<ClientUpgradeCBBean>(ClientUpgradeCBBean.class) {
            @Override
            public void onSuccess(ClientUpgradeCBBean data) {
                // Versions are compared part by part, split at dots, ignoring non-digit characters.
                // For example, "1.2.3" < "1.2.4" and "1.9" < "1.10", so the flag is set.
                if (data.getRc() == 0
                        && VersionPresenter.compareVersion(versionName, data.getRm().getCurrentVersion()) < 0) {
                    // This needs rc 0 and a newer server version; any other reply leaves the flag
                    // unchanged.
                    hasNewVersion = true;
                }
            }

            @Override
            public void onError(int errorCode, String errorMsg) {

            }
        });
        // The callback is attached before the request is handed to the Scheduler, which routes it
        // to the "poseidon" module's clientUpgrade method.
        TccApplication.getInstance().Scheduler("poseidon", "clientUpgrade", clientUpgradeINPUT);
    }


}
