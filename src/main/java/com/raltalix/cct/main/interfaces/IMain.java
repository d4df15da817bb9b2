/*
 * Callbacks the implementer receives: version query, logout result, kick-out dialog, toast text
 * and download icon.
 */
package com.raltalix.cct.main.interfaces;

public interface IMain {
    /**
     * 查询版本
     */
    void queryVersion();

    /**
     * 退出登录
     */
    void logoutSucceed();

    /**
     * 显示被踢下线弹窗
     */
    void showKickOutDialog();

    void showHomeToast(String msg);

    /**
     * 显示下载小标签
     */
    void showDownloadIcons();
}
