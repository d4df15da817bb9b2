/*
 * Checks the server for a newer client build and, when one exists, downloads and installs it.
 * initData sends a clientUpgrade request and compares the installed version with the server's
 * current version using compareVersion. Only when the installed one is older does the view get the
 * new version label and a dialog with the description, time and download URL. openDowload then
 * fetches the APK, reports progress through the view's notifications, and starts installation when
 * the download completes.
 */
package com.raltalix.cct.user.presenter;

import android.content.Context;

import com.raltalix.cct.R;
import com.raltalix.cct.base.app.TccApplication;
import com.raltalix.cct.base.utils.DeviceUtils;
import com.raltalix.cct.main.common.EnumBaseThings;
import com.raltalix.cct.user.interfaces.IVersion_P;
import com.raltalix.cct.user.interfaces.IVersion_V;
import com.raltalix.energyfly.core.callback.ModulesCallback;
import com.maning.updatelibrary.InstallUtils;

import raltalix.beans.callbackbeans.poseidon.ClientUpgradeCBBean;
import raltalix.beans.inputbeans.poseidon.ClientUpgradeInput;

public class VersionPresenter implements IVersion_P {
    private IVersion_V iVersionV;

    public VersionPresenter(IVersion_V iVersionV) {
        this.iVersionV = iVersionV;
    }

    /** Compares two versions part by part, split at dots, ignoring non-digit characters. */
    public static int compareVersion(String a, String b) {
        String[] pa = a.split("\\.");
        String[] pb = b.split("\\.");
        // Runs over the longer of the two part lists; a missing part counts as an empty string.
        for (int i = 0; i < Math.max(pa.length, pb.length); i++) {
            // After non-digits and leading zeros are removed, "v1", "01" and "1" all become "1",
            // and "0" becomes "", so "1.0" compares equal to "1".
            String x = i < pa.length ? pa[i].replaceAll("\\D", "").replaceFirst("^0+", "") : "";
            String y = i < pb.length ? pb[i].replaceAll("\\D", "").replaceFirst("^0+", "") : "";
            // With leading zeros gone, a longer digit string is the bigger number: "1.10" against
            // "1.9" compares "10" with "9" and returns 2 - 1 = 1.
            if (x.length() != y.length()) {
                return x.length() - y.length();
            }
            // At equal length, comparing the digit strings character by character gives numeric
            // order: "12" against "13" is negative.
            int c = x.compareTo(y);
            if (c != 0) {
                return c;
            }
        }
        // Only the sign of the result matters; equal versions return 0.
        return 0;
    }

    @Override
    public void initData() {
        ClientUpgradeInput input = new ClientUpgradeInput();
        input.setCallback(new ModulesCallback<ClientUpgradeCBBean>(ClientUpgradeCBBean.class) {
            @Override
            public void onSuccess(ClientUpgradeCBBean callbackBean) {
                // A nonzero rc is ignored, so no dialog or toast appears.
                if (callbackBean.getRc() == 0) {
                    // A negative result means the installed version is older than the server's,
                    // for example "1.2" against "1.10".
                    if (compareVersion(DeviceUtils.getAppMobileInfo(TccApplication.mInstance), callbackBean.getRm().getCurrentVersion()) < 0) {
                        iVersionV.showUpgradeVersion("最新版本：" + callbackBean.getRm().getCurrentVersion());
                        // Literal backslash-r-backslash-n sequences in the description text become
                        // real line breaks before the dialog shows it.
                        iVersionV.showVersionDialog(callbackBean.getRm().getDescribe().replace("\\r\\n", "\n"), callbackBean.getRm().getCurrentVersion(), callbackBean.getRm().getUpdateTime(), callbackBean.getRm().getDowloadUrl());
                    }

                }
            }

            @Override
            public void onError(int i, String s) {
                iVersionV.showVersionToast(TccApplication.mInstance.getResources().getString(R.string.timed_out));
            }
        });
        TccApplication.getInstance().Scheduler("poseidon", "clientUpgrade", input);
    }

    @Override
    public void openDowload(String url, final String version, final Context context) {
        InstallUtils.with(context)
                .setApkUrl(url)
                .setApkName("tcc_" + version)
                .setCallBack(new InstallUtils.DownloadCallBack() {
                    @Override
                    public void onStart() {
                        iVersionV.showNotification(EnumBaseThings.downloadNotifiStatus.START_DOWNLOAD, 0,0);
                    }

                    @Override
                    public void onComplete(String path) {
                        iVersionV.showNotification(EnumBaseThings.downloadNotifiStatus.DOWNLOAD_COMPLETE, 0,0);
                        // Installation starts only after a completed download, using the file path
                        // the downloader reports.
                        InstallUtils.installAPK(context, path, new InstallUtils.InstallCallBack() {
                            @Override
                            public void onSuccess() {
                                iVersionV.showVersionToast("正在安装程序");
                            }

                            @Override
                            public void onFail(Exception e) {
                                iVersionV.showVersionToast("安装失败:" + e.toString());
                                // If installing fails, the error is shown and the view is asked to
                                // open an external download for the same version.
                                iVersionV.intentExplorerDownload(version);
                            }
                        });
                    }

                    @Override
                    public void onLoading(long total, long current) {
                        // Progress passes the current byte count before the total, matching the
                        // order showNotification takes.
                        iVersionV.showNotification(EnumBaseThings.downloadNotifiStatus.DOWNLOADING, current, total);
                    }

                    @Override
                    public void onFail(Exception e) {
                        iVersionV.showNotification(EnumBaseThings.downloadNotifiStatus.DOWNLOAD_ERROR, 0,0);
                    }

                    @Override
                    public void cancle() {
                        iVersionV.showNotification(EnumBaseThings.downloadNotifiStatus.DOWNLOAD_COMPLETE, 0,0);
                    }
                })
                .startDownload();

    }
}
