/*
 * Declares three regular-bus event callbacks, given empty bodies in AbIRegularBusInternal.
 */
package com.raltalix.cct.base.Internal;

public interface IRegularBusInternal {

    void onRegualrBusUserOrdercancel();

    void onRegularBusDriverOrderCancel();

    void onRegualrBusUserEvaluation();
}
