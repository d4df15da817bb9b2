/*
 * Minimal view contract made up of a toast hook and a submit-success notification.
 */
package com.raltalix.cct.charteredBus.intefaces;

public interface ICharteredBusSear {

    void charteredBusToast(String toastString);

    void submitSuccessfully();

}
