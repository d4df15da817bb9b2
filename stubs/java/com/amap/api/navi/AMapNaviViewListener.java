// Stand-in for AMap's SDK (written from the project's calls): events of the navigation view.
package com.amap.api.navi;

public interface AMapNaviViewListener {

    void onNaviSetting();

    void onNaviCancel();

    boolean onNaviBackClick();

    void onNaviMapMode(int mode);

    void onNaviTurnClick();

    void onNextRoadClick();

    void onScanViewButtonClick();

    void onLockMap(boolean locked);

    void onNaviViewLoaded();
}
