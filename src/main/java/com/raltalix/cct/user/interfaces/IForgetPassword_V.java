/*
 * View callbacks for the forgotten-password flow: success, messages, countdown text updates and
 * countdown stop.
 */
package com.raltalix.cct.user.interfaces;

public interface IForgetPassword_V {
    void successfullySet();
    void showForgetPassword(String msg);
    void showCountDownTime(String msg);
    void stopCountDownTime();
}
