package com.raltalix.cct.user.interfaces;

import com.raltalix.cct.base.common.Enumeration;

/**
 * Presenter operations for payment verification: validating a phone, checking a code and setting
 * the payment type enum.
 */
public interface IPaymentSecurityVerification_P {
    void validationPhone(String phone);
    void checkCode(String code);
    void setPayType(Enumeration.paymentType type);
}
