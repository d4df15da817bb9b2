/*
 * Three view callbacks: show a count, a countdown-zero event carrying a name, and a toast message.
 */
package com.raltalix.cct.schoolBus.interfaces;

/**
 * Description: 转交管理员的接口
 */
public interface ITransferAdministrator {
    void showHandlerCount();

    void countDownZero(String name);

    void showTransferToast(String message);
}
