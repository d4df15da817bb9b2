/*
 * Presenter operations for resetting a forgotten password: checking a phone, stopping the
 * countdown and submitting phone, password and code.
 */
package com.raltalix.cct.user.interfaces;

public interface IForgetPassword_P {
    void checkRegisterPhone(String phone);
    void countDownTimeDestroy();
    void submitPwd(String phone, String pwd, String code);
}
