/*
 * Presenter operations for versions: loading data and opening a download from a url, a name and a
 * context.
 */
package com.raltalix.cct.user.interfaces;

import android.content.Context;

public interface IVersion_P {

    void initData();
    void openDowload(String url, String name, Context context);
}
