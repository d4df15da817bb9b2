/*
 * Declares three school-bus event callbacks, given empty bodies in AbIRegularBusInternal.
 */
package com.raltalix.cct.base.Internal;

public interface ISchoolBusInternal {

    void onSchoolBusOrderPaymentStatus();

    void onSchoolBusStudentOrderCancel();

    void onSchoolBusAdminOrderCancel();
}
