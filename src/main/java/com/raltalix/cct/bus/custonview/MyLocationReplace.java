package com.raltalix.cct.bus.custonview;

import android.text.style.ForegroundColorSpan;

/**
 * Marks the "my location" words of a place field in the given colour.
 */
public class MyLocationReplace extends ForegroundColorSpan {

    public MyLocationReplace(int color) {
        super(color);
    }
}
