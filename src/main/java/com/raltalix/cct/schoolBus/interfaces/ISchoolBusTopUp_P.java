/*
 * Two actions: fetch the account balance, and submit an amount with a status, both given as
 * strings.
 */
package com.raltalix.cct.schoolBus.interfaces;

public interface ISchoolBusTopUp_P {

    void getAccountBalance();

    void topUpSubmit(String money, String top_up_stauts);

}
