/*
 * Gives empty bodies to every callback of the regular-bus, taxi and school-bus listener
 * interfaces, so a subclass overrides only the events it handles. InternalManger stores and
 * notifies instances of this type.
 */
package com.raltalix.cct.base.Internal;

/**
 * A subclass that leaves a method alone silently ignores that event.
 */
public abstract class AbIRegularBusInternal implements IRegularBusInternal,ITaxiInternal,ISchoolBusInternal {

    @Override
    public void onRegualrBusUserOrdercancel() {

    }

    @Override
    public void onRegularBusDriverOrderCancel() {

    }

    @Override
    public void onRegualrBusUserEvaluation() {

    }

    @Override
    public void onTaxiOrderDealClose() {

    }

    @Override
    public void onTaxiRefreshOrderList() {

    }

    @Override
    public void onTaxiUserOrderCancel() {

    }

    @Override
    public void onTaxiDriverOrderCancel() {

    }

    @Override
    public void onTaxiDriverReceivedPassengers() {

    }

    @Override
    public void onTaxiDriverReachEndAddre() {

    }

    @Override
    public void onTaxiDriverSponsorPayment() {

    }

    @Override
    public void onSchoolBusOrderPaymentStatus() {

    }

    @Override
    public void onSchoolBusStudentOrderCancel() {

    }

    @Override
    public void onSchoolBusAdminOrderCancel() {

    }
}
