/*
 * Debounces item clicks: onItemClick passes a click to the subclass's onMultiClick only if at
 * least MIN_CLICK_DELAY_TIME ms have passed since the last click it passed on, e.g. clicks at
 * 5000, 5600 and 6000 ms pass, drop and pass.
 */
package com.raltalix.cct.listeners;

import android.view.View;
import android.widget.AdapterView;

/**
 * ListView的item防止多次点击
 */

public abstract class OnMultiItemClickListener implements AdapterView.OnItemClickListener {

    /**
     * Static, so every instance shares one timestamp: a passed click in one list also drops clicks
     * in any other list for the delay.
     */
    private static long lastClickTime = 0;
    private static final int MIN_CLICK_DELAY_TIME = 1000;                   // 设置最小的点击时间间隔

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        long currentTime = System.currentTimeMillis();
        if (currentTime - lastClickTime >= MIN_CLICK_DELAY_TIME) {
            lastClickTime = currentTime;
            onMultiClick(parent, view, position, id);
        }
    }

    public abstract void onMultiClick(AdapterView<?> parent, View view, int position, long id);

}
