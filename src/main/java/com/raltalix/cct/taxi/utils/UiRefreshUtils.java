/*
 * Lazily created singleton that keeps the latest UiRefreshEvent and delivers it synchronously to
 * one setOnUiRefresh callback. uiReceiver registers the callback and also delivers the stored
 * event. startUiRefresh reuses whichever callback was registered last, so uiReceiver must have
 * been called before it.
 */
package com.raltalix.cct.taxi.utils;

public class UiRefreshUtils {

    private UiRefreshEvent event;
    public static UiRefreshUtils sInstance;

    public static UiRefreshUtils getInstance() {
        if (sInstance == null) {
            sInstance = new UiRefreshUtils();
        }
        return sInstance;
    }

    public void  startUiRefresh(UiRefreshEvent event) {
        this.event = event;
        uiReceiver(onUiRefresh);
    }

    private setOnUiRefresh onUiRefresh;

    public void uiReceiver(setOnUiRefresh onUiRefresh) {
        this.onUiRefresh = onUiRefresh;
        onUiRefresh.onUiRefreshListener(event);
    }

    public interface setOnUiRefresh {
        void onUiRefreshListener(UiRefreshEvent event);
    }

}
