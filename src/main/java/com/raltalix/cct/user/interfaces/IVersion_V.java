package com.raltalix.cct.user.interfaces;

import com.raltalix.cct.main.common.EnumBaseThings;

/**
 * View callbacks for version updates: messages, a url download intent, an update dialog, an
 * upgrade version label, and download notifications carrying a status plus current and total
 * progress.
 */
public interface IVersion_V {

    void showVersionToast(String msg);

    void intentExplorerDownload(String url);

    void showVersionDialog(String message, String version, String updateTime, String apkUrl);

    void showUpgradeVersion(String version);

    void showNotification(EnumBaseThings.downloadNotifiStatus status, long current, long total);
}
