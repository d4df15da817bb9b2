package com.raltalix.cct.user.interfaces;

/**
 * View callbacks for payment verification: countdown updates as an int, messages, a request-error
 * state and code-check success.
 */
public interface IPaymentSecurityVerification_V {
    void showCodeDownTime(int countDown);
    void showPaymentSecurityVerificationToast(String msg);
    void showRequestError();
    void checkCodeSuccess();
}
