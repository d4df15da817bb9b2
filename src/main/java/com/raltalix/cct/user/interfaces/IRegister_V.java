package com.raltalix.cct.user.interfaces;

/**
 * View callbacks for registration: success or error of each step, messages, countdown updates and
 * stop, an alert dialog, and an already-registered user code.
 */
public interface IRegister_V {
    void registerSuccess();
    void settingPasswordSuccess();
    void addRecommendUserSuccess();
    void showRegisterToast(String msg);
    void showCountDownTime(String msg);
    void stopCountDownTime();
    void showAlerDialog();
    void userCodeRegistered();
    void addRecommendUserError();
}
