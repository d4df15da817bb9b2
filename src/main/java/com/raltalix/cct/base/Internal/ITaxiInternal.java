/*
 * Declares seven taxi event callbacks; AbIRegularBusInternal gives each an empty body so listeners
 * override only some.
 */
package com.raltalix.cct.base.Internal;

public interface ITaxiInternal {

    void onTaxiOrderDealClose();

    void onTaxiRefreshOrderList();

    void onTaxiUserOrderCancel();

    void onTaxiDriverOrderCancel();

    void onTaxiDriverReceivedPassengers();

    void onTaxiDriverReachEndAddre();

    void onTaxiDriverSponsorPayment();
}
