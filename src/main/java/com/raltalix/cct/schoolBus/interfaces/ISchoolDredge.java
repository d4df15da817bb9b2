/*
 * View callbacks: a toast, submit success, closing the loading dialog, a list of city names, and
 * one located city name.
 */
package com.raltalix.cct.schoolBus.interfaces;

import java.util.List;

public interface ISchoolDredge {
    void showSchoolDredgeToast(String text);

    void submitSucceed();

    void onCancelLoadingDialog();

    void showCityList(List<String> list);

    void showLocationCity(String city);
}
