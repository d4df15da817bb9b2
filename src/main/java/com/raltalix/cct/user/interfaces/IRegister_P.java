package com.raltalix.cct.user.interfaces;

/**
 * Presenter operations for registration: phone check, countdown cleanup, submitting phone,
 * password and code, setting a password, and submitting a recommending user's id.
 */
public interface IRegister_P {
    void checkRegisterPhone(String registerPhone);
    void countDownTimeDestroy();
    void submitRegister(String phone, String pwd, String code);
    void settingPassword(String setPwd);
    void addRecommendUserSubmit(String recommendId);
}
