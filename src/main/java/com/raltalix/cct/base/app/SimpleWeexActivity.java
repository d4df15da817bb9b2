/*
 * Hosts an Eros/Weex page and ties it into app-wide bookkeeping. The activity joins
 * TccActivityManager's stack on create and leaves it on destroy, and its Weex instance id is
 * registered under an instance key after rendering and unregistered on destroy. It also tracks
 * background mode, queries offline push messages two seconds after each resume, and asks for
 * storage permission on create. Permission results for request code 1 cover storage and location;
 * for code 23 it posts or deletes the pending EventCameraInstance Weex event.
 */
package com.raltalix.cct.base.app;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;

import com.eros.framework.activity.MainActivity;
import com.eros.framework.event.EventCameraInstance;
import com.eros.framework.model.RouterModel;
import com.raltalix.cct.R;
import com.raltalix.cct.base.manager.TccActivityManager;
import com.raltalix.cct.base.utils.PermissionUtils;
import com.raltalix.cct.bus.utils.ZXBusUtil;
import com.raltalix.cct.main.utils.ErosUtils;
import com.raltalix.energyfly.core.db.pushmessage.PushMessageModelDao;

import java.util.Arrays;

public class SimpleWeexActivity extends MainActivity {


    public static final String INSTANCE_KEY = "instance_key";
    private String instanceKey;
    private static final int PERMISSON_REQUESTCODE = 1;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isGranRW(this);
        // The key comes from the INSTANCE_KEY extra; when that is empty, the url of the
        // ROUTERPARAMS RouterModel extra is used instead.
        instanceKey = getIntent().getStringExtra(INSTANCE_KEY);
        if(TextUtils.isEmpty(instanceKey)) {
            instanceKey = ((RouterModel)getIntent().getSerializableExtra("ROUTERPARAMS")).url;
        }
        TccActivityManager.getInstance().pushOneActivity(this);
    }

    @Override
    protected void postRender() {
        super.postRender();
        // Registers after each render with the current instance id; onDestroy unregisters the same
        // key with the id current at that time.
        ErosUtils.PageInstanceManager.getInstance().register(instanceKey, getWXSDkInstance().getInstanceId());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Delays the offline push-message query by 2000 ms after every resume, not just the first.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                PushMessageModelDao.getInstance().queryOffLineMessage();
            }
        },2000);
    }

    @Override
    protected void onStart() {
        super.onStart();
        TccActivityManager.setBackgroudMode(false);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Sets background mode only when the whole app, not just this activity, has left the
        // foreground; onStart clears the flag again.
        if(ZXBusUtil.isApplicationBroughtToBackground(this)) {
            Log.e("zxbuslog","应用从前台进入后台");
            TccActivityManager.setBackgroudMode(true);
        }
    }

    @Override
    protected void onDestroy() {
        TccActivityManager.getInstance().popOneActivity(this);
        ErosUtils.PageInstanceManager.getInstance().unregister(instanceKey,getWXSDkInstance().getInstanceId() );
        super.onDestroy();
    }
    /**
     * 检查外部存储读写权限
     *
     * @param activity 当期activity
     */
    public void isGranRW(final Activity activity) {
        // Returns at once when storage is already granted. Otherwise it requests
        // WRITE_EXTERNAL_STORAGE and sends the user to settings if the callback reports true while
        // the check still fails.
        boolean isGranExternalRW = PermissionUtils.getInstance().isGrantExternalRW(activity);
        if (isGranExternalRW) {
            return;
        }else{
            PermissionUtils.getInstance().rwPermissionRequests(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE, new PermissionUtils.OnBooleanListener() {
                @Override
                public void onClick(boolean isGrann) {
                    if (isGrann) {
                        boolean isGranted = PermissionUtils.getInstance().isGrantExternalRW(activity);
                        if (!isGranted) {
                            PermissionUtils.getInstance().goSettingIntent(activity);
                        }
                    }
                }
            });
        }
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // For code 1, if any result is denied, a dialog is shown for the first storage or location
        // permission in the list, then onClick(false) runs, which does nothing. If all are
        // granted, onClick(true) runs only when fine location was requested. Example:
        // [ACCESS_FINE_LOCATION] with [PERMISSION_GRANTED] leads to the GPS check.
        if(requestCode==PERMISSON_REQUESTCODE){
            if (!verifyPermissions(grantResults)) {
                for (String p:permissions) {
                    if(p.equals(Manifest.permission.WRITE_EXTERNAL_STORAGE)){
                        showMissingPermissionDialog("为了提供数据缓存服务,通村村向您申请存储权限");
                        break;
                    }else  if(p.equals(Manifest.permission.ACCESS_FINE_LOCATION)||
                            p.equals(Manifest.permission.ACCESS_COARSE_LOCATION)){
                        showMissingPermissionDialog(getResources().getString(R.string.notifyMsg));
                        break;
                    }
                }
                onClick(false);

            } else {
                //获取到权限处理
                if (Arrays.asList(permissions).contains(Manifest.permission.ACCESS_FINE_LOCATION)) {
                    onClick(true);
                }
            }
        }else if (requestCode == 23){
            if (verifyPermissions(grantResults)) {
                EventCameraInstance.getInstance().postWeexEvent();
            }else {
                EventCameraInstance.getInstance().deleteWeexEvent();
            }
        }
    }
    protected boolean verifyPermissions(int[] grantResults) {
        // An empty grantResults array returns true, since no entry is denied.
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }

        return true;
    }
    /**
     * 提示用户通过权限设置 获取使用权限
     * @param message
     */
    protected void showMissingPermissionDialog(String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this,AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
        builder.setTitle(R.string.notifyTitle);
        builder.setMessage(message);
        builder.setPositiveButton(R.string.setting, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                startAppSettings();
            }
        });

        // The dialog cannot be cancelled and has only the settings button, so the user leaves it
        // by opening app settings.
        builder.setCancelable(false);
        builder.show();
    }

    public void onClick(boolean isGranted) {
        // 获取到权限，作跳转,但是需要做GPS是否连接的判断
        if (isGranted) {
            // When location is granted but GPS is off, opens the app detail settings screen.
            if (!PermissionUtils.getInstance().isGPSOpen(this)) {
                PermissionUtils.getInstance().goAppDetailSettingIntent(this);
            }
        }
    }
    /**
     * 启动应用的设置
     */
    private void startAppSettings() {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.parse("package:" + getPackageName()));
        startActivity(intent);
    }
}
