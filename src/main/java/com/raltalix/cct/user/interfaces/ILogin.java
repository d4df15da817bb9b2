package com.raltalix.cct.user.interfaces;

/**
 * Callbacks for a login screen: code requests, countdown, loading dismissal, messages and opening
 * the home page.
 */
public interface ILogin {
    void showHandlerCount();
    void getCodeSucceed();
    void intentHomePage();
    void onCancelLoadingDialog();
    void countDownZero(String msg);
    void showLoginToast(String msg);
}
