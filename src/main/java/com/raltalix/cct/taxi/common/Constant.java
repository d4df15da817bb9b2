/*
 * Holds app-wide strings: an image folder path under external storage, built once when the class
 * loads, plus a base name, loading text, log tag and two window-size key names.
 */
package com.raltalix.cct.taxi.common;

import android.os.Environment;

public class Constant {
	public static final String ENVIRONMENT = Environment.getExternalStorageDirectory() + "/carpool/" + "carpoolImages/";
	public static final String BASEINFO_NAME = "carpool";

	public static final String LOADING = "加载中…";

	public static final String TAG = "carpoollog";

	public static final String WINDOW_WIDTH= "windowwidth";

	public static final String WINDOW_HIGH= "windowhigh";
}
