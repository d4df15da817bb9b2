package com.raltalix.cct.user.interfaces;

/**
 * View callbacks for showing a balance string and a toast message.
 */
public interface IMyMoney {
    void showBalance(String msg);
    void showMyMoneyToast(String msg);
}
