/*
 * A singleton that owns at most one Timer. Starting cancels any running timer and schedules a task
 * that runs at once and again every PERIOD. Each run builds a QueryRegularBusPositionInput and
 * sends it through TccApplication's Scheduler to "Hera"/"queryRegularBusPosition". Successful
 * results with rc 0 reach the listener and errors are ignored. Stopping cancels the timer.
 */
package com.raltalix.cct.regularBus.utils;

import com.raltalix.cct.base.app.TccApplication;
import com.raltalix.energyfly.core.callback.ModulesCallback;

import raltalix.beans.callbackbeans.hera.QueryRegularBusPositionCBBean;
import raltalix.beans.inputbeans.hera.QueryRegularBusPositionInput;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 定时查询定制公交线路上车辆的位置，一次只查一条线路
 */
public class QueryRegualrBusRoadCar {

    /** 查询间隔 */
    private static final long PERIOD = 10 * 1000;

    /**
     * Created lazily on the first getInstance call.
     */
    private static QueryRegualrBusRoadCar instance;

    /**
     * Null while no route is being polled.
     */
    private Timer queryCarTimer;

    private QueryRegualrBusRoadCar() {
    }

    public static QueryRegualrBusRoadCar getInstance() {
        if (instance == null) {
            synchronized (QueryRegualrBusRoadCar.class) {
                if (instance == null) {
                    instance = new QueryRegualrBusRoadCar();
                }
            }
        }
        return instance;
    }

    /**
     * 立即查询一次，之后每10秒查询一次，直到onStopQueryCarTimer或下一次start。
     * 只把rc为0的结果交给listener。
     */
    public void startQueryRoadCarTimer(final String roadId, final String direction, final String adcode,
                                       final String needAll, final String busNo, final String onOrderNo,
                                       final IQueryCarListener listener) {
        // Any earlier polling is stopped first, so a new start replaces the old route and two
        // routes are never polled together.
        onStopQueryCarTimer();
        queryCarTimer = new Timer();
        // With a period, Timer.schedule uses fixed delay: the first run is immediate and each
        // later run starts 10 seconds after the previous one.
        queryCarTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                QueryRegularBusPositionInput input = new QueryRegularBusPositionInput();
                input.setRoadId(roadId);
                input.setDirection(direction);
                input.setAdcode(adcode);
                input.setNeedAll(needAll);
                input.setBusNo(busNo);
                input.setOnOrderNo(onOrderNo);
                input.setCallback(new ModulesCallback<QueryRegularBusPositionCBBean>(QueryRegularBusPositionCBBean.class) {
                    @Override
                    public void onSuccess(QueryRegularBusPositionCBBean result) {
                        // Results with a nonzero rc are dropped without notice, and nothing
                        // happens when listener is null.
                        if (result.getRc() == 0 && listener != null) {
                            listener.querCarListener(result);
                        }
                    }

                    @Override
                    public void onError(int code, String msg) {
                    }
                });
                TccApplication.getInstance().Scheduler("Hera", "queryRegularBusPosition", input);
            }
        }, 0, PERIOD);
    }

    public void onStopQueryCarTimer() {
        if (queryCarTimer != null) {
            // cancel stops future runs but does not stop a run already in progress, so a callback
            // from a request sent just before may still reach the listener.
            queryCarTimer.cancel();
            queryCarTimer = null;
        }
    }

    public interface IQueryCarListener {
        void querCarListener(QueryRegularBusPositionCBBean queryRegularBusPositionCBBean);
    }
}
