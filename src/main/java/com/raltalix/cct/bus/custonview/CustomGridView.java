package com.raltalix.cct.bus.custonview;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The bus screens' name for the base GridView that is as tall as all its rows.
 */
public class CustomGridView extends com.raltalix.cct.base.customView.CustomGridView {

    public CustomGridView(Context context) {
        super(context);
    }

    public CustomGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
