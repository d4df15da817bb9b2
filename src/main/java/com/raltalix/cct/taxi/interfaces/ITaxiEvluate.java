/*
 * Declares what an evaluation screen exposes to its presenter: the ListViews from getYawpLV and
 * getSatisfyLV, display of an existing or new rating, submit success, navigation and toasts.
 */
package com.raltalix.cct.taxi.interfaces;

import android.widget.ListView;

public interface ITaxiEvluate {

    ListView getYawpLV();

    ListView getSatisfyLV();

    void goneButton();

    void showEvluated(String message, String tags, double rating);

    void showTextEvluate(String evluate);

    void showRegualrBusData(String name, String taxino);

    void showData(String name, String taxino, double evaluate, String count);

    void showToast(String message);

    void submitSucceed();

    void intentRuf();

}
