/*
 * Requests driving routes from the AMap route search service and forwards successful results to a
 * listener the caller supplies. init must run before startRouteSearch, because routeSearch is only
 * created there. getInstance hands out one lazily created shared instance. Each startRouteSearch
 * call stores its listener in a single field, so a reply that arrives after a newer request goes
 * to the newer listener.
 */
package com.raltalix.cct.taxi.gps;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.BusRouteResult;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.RideRouteResult;
import com.amap.api.services.route.RouteSearch;
import com.amap.api.services.route.WalkRouteResult;
import com.raltalix.cct.base.app.TccApplication;

/**
 *
 * 驾车路径计算
 */

public class RouteSearchManager {
    private RouteSearchListener routeSearchListener;
    private RouteSearch routeSearch;

    public static RouteSearchManager sInstance;

    public void init(){
        if (routeSearch == null){
            routeSearch = new RouteSearch(TccApplication.getInstance());

        }
    }

    public static RouteSearchManager getInstance(){
        if (sInstance == null){
            sInstance = new RouteSearchManager();
        }
        return sInstance;
    }

    /**
     * 路径规划的搜索 回调
     */

    public void startRouteSearch(LatLonPoint start,LatLonPoint end,RouteSearchListener routeSearchListener){
        RouteSearch.FromAndTo fromAndTo = new RouteSearch.FromAndTo(start,end);
        this.routeSearchListener = routeSearchListener;
        // No waypoints or avoid areas are given; both lists are null.
        RouteSearch.DriveRouteQuery routeQuery = new RouteSearch.DriveRouteQuery(fromAndTo,0,null,null,"");
        // The one internal listener receives every search result and forwards it to the
        // RouteSearchListener stored last.
        routeSearch.setRouteSearchListener(onRouteSearchListener);
        routeSearch.calculateDriveRouteAsyn(routeQuery);
    }



    public interface RouteSearchListener{

        void routeSearchSucceed(DriveRouteResult route);
    }

    /**
     * 路径规划的搜索 回调监听
     */
    private RouteSearch.OnRouteSearchListener onRouteSearchListener = new RouteSearch.OnRouteSearchListener() {
        @Override
        public void onDriveRouteSearched(DriveRouteResult driveRouteResult, int i) {
            // A null result, or any code other than 1000, is dropped without telling the caller's
            // listener.
            if (driveRouteResult == null){
                return;
            }
            // 1000 表示搜索成功
            if (i == 1000){
                routeSearchListener.routeSearchSucceed(driveRouteResult);


            }

        }

        @Override
        public void onBusRouteSearched(BusRouteResult busRouteResult, int i) {

        }

        @Override
        public void onWalkRouteSearched(WalkRouteResult walkRouteResult, int i) {

        }

        @Override
        public void onRideRouteSearched(RideRouteResult rideRouteResult, int i) {

        }
    };

}
