/*
 * Shows the installed app version and lets the user start an update. VersionPresenter is created
 * with this activity as its view, and initData drives what is displayed. The presenter reports
 * back through the IVersion_V methods: a text line, an update dialog, toasts, download
 * notifications and the install-permission check. The dialog's update button hands the APK URI and
 * version back to the presenter's openDowload.
 */
package com.raltalix.cct.user.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.raltalix.cct.R;
import com.raltalix.cct.base.app.TccBaseActivity;
import com.raltalix.cct.base.utils.DeviceUtils;
import com.raltalix.cct.base.utils.NotificationUtil;
import com.raltalix.cct.main.common.ConstantBaseThings;
import com.raltalix.cct.main.common.EnumBaseThings;
import com.raltalix.cct.regularBus.customView.DalogCurrentVersion;
import com.raltalix.cct.user.interfaces.IVersion_P;
import com.raltalix.cct.user.interfaces.IVersion_V;
import com.raltalix.cct.user.presenter.VersionPresenter;

public class VersionVActivity extends TccBaseActivity implements View.OnClickListener, IVersion_V {

    private IVersion_P iVersion_p;
    private NotificationUtil mNotificationUtil;
    private TextView title;
    private ImageButton back;
    private TextView tv_clientInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_version_info);
        initview();
        // initview runs first, so tv_clientInfo is already set when the presenter reports back
        // through showUpgradeVersion.
        iVersion_p = new VersionPresenter(this);
        iVersion_p.initData();
        this.title = (TextView) findViewById(R.id.title);
        this.back = (ImageButton) findViewById(R.id.back);
        initBackToolbar(back);
        initToolBar(title);
    }

    public void initBackToolbar(ImageButton back) {
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    protected void initToolBar(TextView title) {
        title.setText("版本更新");
    }

    private void initview() {
        TextView version_tv_versionname = (TextView) findViewById(R.id.version_tv_versionname);
        version_tv_versionname.setText(DeviceUtils.getAppMobileInfo(this));
        tv_clientInfo = (TextView) findViewById(R.id.version_tv_client_info);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        }
    }

    @Override
    public void showUpgradeVersion(String str) {
        tv_clientInfo.setText(str);
    }

    @Override
    public void showVersionDialog(String str, final String version, final String updateTime, final String apkUri) {
        final DalogCurrentVersion dalogCurrentVersion = new DalogCurrentVersion(this);
        // Not cancelable, so the dialog closes only through its two buttons.
        dalogCurrentVersion.setCancelable(false);
        dalogCurrentVersion.show();
        // Each literal backslash-r-backslash-n sequence in the message text becomes a real line
        // break; for example, the text a\r\nb shows as two lines.
        dalogCurrentVersion.setMessage(str.replace("\\r\\n","\n"));
        dalogCurrentVersion.setVersionName(version);
        dalogCurrentVersion.setVisibilityCancel(true);
        dalogCurrentVersion.setNegativeButton("取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dalogCurrentVersion.dismissss();
            }
        });
        dalogCurrentVersion.setPositiveButton("立即更新", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This activity is passed as the context for the download, and the dialog is
                // dismissed right after the presenter call.
                iVersion_p.openDowload(apkUri, version, VersionVActivity.this);
                dalogCurrentVersion.dismissss();
            }
        });

    }

    @Override
    public void showVersionToast(String str) {
        Toast.makeText(this, str, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showNotification(EnumBaseThings.downloadNotifiStatus status, long process, long total) {
        // Created once and reused, so every status update goes to the same notification id.
        if (mNotificationUtil == null) {
            mNotificationUtil = new NotificationUtil(this);
        }
        switch (status) {
            case START_DOWNLOAD:
                mNotificationUtil.showNotification(ConstantBaseThings.DOWNLOAD_NOTIFI_FLAG);
                break;
            case DOWNLOAD_COMPLETE:
                mNotificationUtil.cancel(ConstantBaseThings.DOWNLOAD_NOTIFI_FLAG);
                break;
            case DOWNLOADING:
                // The byte counts are passed through unchanged, so the progress ratio is process
                // over total.
                mNotificationUtil.updateProgress(ConstantBaseThings.DOWNLOAD_NOTIFI_FLAG, process, total);
                break;
        }
    }

    @Override
    public void intentExplorerDownload(String uri) {
        // 兼容8.0
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            boolean hasInstallPermission = getPackageManager().canRequestPackageInstalls();
            if (!hasInstallPermission) {
                Uri packageURI = Uri.parse("package:" + getPackageName());
                Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, packageURI);
                startActivityForResult(intent, 1000);
            }
        }
    }
}
