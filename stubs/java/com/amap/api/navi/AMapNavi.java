// Stand-in for AMap's SDK (written from the project's calls): the navigation engine; it works out a walk as a straight line between the two points and reports it to its listeners.
package com.amap.api.navi;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.navi.model.NaviLatLng;
import com.amap.api.services.core.ServiceData;

import java.util.ArrayList;
import java.util.List;

public class AMapNavi {

    public static final int GPSNaviMode = 1;
    public static final int EmulatorNaviMode = 2;

    /** Code given to onCalculateRouteFailure when a point is missing or the walk is too long. */
    private static final int ROUTE_FAILED = 2;
    /** Longest walk worked out, in metres. */
    private static final double MAX_WALK = 100000;
    /** Walking speed, in metres a second. */
    private static final double SPEED = 1.2;

    private static AMapNavi instance;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<AMapNaviListener> listeners = new ArrayList<AMapNaviListener>();
    private int routeCount;
    private double routeDistance = -1;

    private AMapNavi() {
    }

    public static synchronized AMapNavi getInstance(Context context) {
        if (instance == null) {
            instance = new AMapNavi();
        }
        return instance;
    }

    /** A new listener is told on the next main loop turn that the engine is ready. */
    public void addAMapNaviListener(final AMapNaviListener listener) {
        if (listener == null || listeners.contains(listener)) {
            return;
        }
        listeners.add(listener);
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listeners.contains(listener)) {
                    listener.onInitNaviSuccess();
                }
            }
        });
    }

    public void removeAMapNaviListener(AMapNaviListener listener) {
        listeners.remove(listener);
    }

    public boolean calculateWalkRoute(NaviLatLng from, NaviLatLng to) {
        final double distance = from == null || to == null || isUnset(from) || isUnset(to) ? -1
                : ServiceData.distance(from.getLatitude(), from.getLongitude(), to.getLatitude(), to.getLongitude());
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (distance < 0 || distance > MAX_WALK) {
                    routeDistance = -1;
                    for (AMapNaviListener listener : new ArrayList<AMapNaviListener>(listeners)) {
                        listener.onCalculateRouteFailure(ROUTE_FAILED);
                    }
                    return;
                }
                routeDistance = distance;
                int[] ids = {++routeCount};
                for (AMapNaviListener listener : new ArrayList<AMapNaviListener>(listeners)) {
                    listener.onCalculateRouteSuccess(ids);
                }
            }
        });
        return distance >= 0;
    }

    private static boolean isUnset(NaviLatLng point) {
        return point.getLatitude() == 0 && point.getLongitude() == 0;
    }

    /** Starts guidance along the last route worked out; the first prompt tells its length and time. */
    public boolean startNavi(final int mode) {
        if (routeDistance < 0) {
            return false;
        }
        final long meters = Math.round(routeDistance);
        final long minutes = Math.max(1, Math.round(routeDistance / SPEED / 60));
        handler.post(new Runnable() {
            @Override
            public void run() {
                for (AMapNaviListener listener : new ArrayList<AMapNaviListener>(listeners)) {
                    listener.onStartNavi(mode);
                    listener.onGetNavigationText(1, "开始步行导航，全程" + meters + "米，大约需要" + minutes + "分钟");
                }
            }
        });
        return true;
    }

    /** Ends guidance: prompts not yet given are dropped. */
    public void stopNavi() {
        handler.removeCallbacksAndMessages(null);
    }
}
