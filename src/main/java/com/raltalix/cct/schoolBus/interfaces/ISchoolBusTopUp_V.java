/*
 * View side of topping up: shows the balance and toasts, closes the loading dialog, and supplies
 * the WeChat IWXAPI and whether WeChat is installed.
 */
package com.raltalix.cct.schoolBus.interfaces;

import com.tencent.mm.opensdk.openapi.IWXAPI;

public interface ISchoolBusTopUp_V {
    void showUserBalance(String balance);

    void showSchoolBusToast(String Toast);

    IWXAPI getWeChatContext();

    boolean isInstallWeChat();

    void onCancelLoadingDialog();
}
