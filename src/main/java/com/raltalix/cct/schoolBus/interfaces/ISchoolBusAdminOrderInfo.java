/*
 * View callbacks for one admin order: eight positional values, only status an int and money a
 * string, plus a toast and a cancel-success signal.
 */
package com.raltalix.cct.schoolBus.interfaces;

public interface ISchoolBusAdminOrderInfo {

    void showOrderInfo(String submitTime, String startTime, String endTime, String studentInfo,
                       String cancelText, int status, String refuseContent, String money);

    void showOrderInfoToast(String text);

    void cancelSucceed();
}
