/*
 * Polls the server every ten seconds for one vehicle's latest position and hands it to a single
 * listener. queryDriverGpsTimer replaces any running timer with a daemon Timer whose task calls
 * queryRequset. queryRequset sends a Minos queryCarGps request through TccApplication's scheduler.
 * The success callback updates one shared QueryDriverGpsModel and passes that same object to the
 * listener. The last GPS time saved in CarpoolPreferences keeps older positions from replacing
 * newer ones.
 */
package com.raltalix.cct.taxi.gps;

import com.raltalix.cct.base.app.TccApplication;
import com.raltalix.cct.taxi.utils.CarpoolPreferences;
import com.raltalix.energyfly.core.callback.ModulesCallback;

import raltalix.beans.callbackbeans.minos.QueryCarGpsCBBean;
import raltalix.beans.inputbeans.minos.QueryCarGpsInput;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 实时查询司机gps
 */
public class QueryDriverGps {
    public static QueryDriverGps sInstance;
    private Timer  queryGpsTimer;
    private queryGpsListener gpsListener;
    /**
     * Reused for all responses: the listener always receives this same instance, so it must copy
     * any values it wants to keep.
     */
    private QueryDriverGpsModel gpsModel = new QueryDriverGpsModel();

    public static QueryDriverGps getInstance() {
        if (sInstance == null)
            sInstance = new QueryDriverGps();
        return sInstance;
    }

    /**
     * 查询司机 位置
     * @param queryBusNo 司机BusNo
     * @param gpsListener 结果
     */
    public void queryDriverGpsTimer(final String queryBusNo,queryGpsListener gpsListener){
        // The listener is replaced even when queryBusNo is null and no new polling starts; a timer
        // already running then keeps going and reports to the new listener.
        this.gpsListener = gpsListener;
        if (queryBusNo == null){
            return;
        }
        //每隔10秒查询一次司机Gps
        if (queryGpsTimer != null) {
            queryGpsTimer.cancel();
            }
        // Daemon timer: the first run is immediate, with delay 0, then one run every 10,000 ms on
        // the timer's background thread.
        queryGpsTimer = new Timer(true);
        queryGpsTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                // Catching here keeps one failing request from killing the Timer thread, which
                // would stop all later runs.
                try {
                    queryRequset(queryBusNo);

                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        },0 ,10*1000);

    }

    private void queryRequset(String queryBusNo){
        QueryCarGpsInput input = new QueryCarGpsInput();
        input.setQueryBusNo(queryBusNo);
        input.setCallBack(new ModulesCallback<QueryCarGpsCBBean>(QueryCarGpsCBBean.class){

            @Override
            public void onSuccess(QueryCarGpsCBBean queryCarGpsCBBean) {
                // A non-zero rc or a missing rm is reported as position 0,0 with time 0, which
                // GpsUtils.latlngIsNotNull treats as no position.
                if (queryCarGpsCBBean.getRc() != 0 || queryCarGpsCBBean.getRm() == null){
                    //查询失败或无位置时 给司机位置赋值为0
                    QueryDriverGpsRmModel queryDriverGpsRmModel = new QueryDriverGpsRmModel();
                    queryDriverGpsRmModel.setLatitude(0);
                    queryDriverGpsRmModel.setTime(0);
                    queryDriverGpsRmModel.setLongitude(0);
                    gpsModel.setRm(queryDriverGpsRmModel);

                }else {
                    //服务端返回最新时间戳
                    if (CarpoolPreferences.getInstance().getGpsTime() <= queryCarGpsCBBean.getRm().getTime()){
                        CarpoolPreferences.getInstance().saveGpsTime(queryCarGpsCBBean.getRm().getTime());
                        QueryDriverGpsRmModel queryDriverGpsRmModel = new QueryDriverGpsRmModel();
                        queryDriverGpsRmModel.setLatitude(queryCarGpsCBBean.getRm().getLatitude());
                        queryDriverGpsRmModel.setTime(queryCarGpsCBBean.getRm().getTime());
                        queryDriverGpsRmModel.setLongitude(queryCarGpsCBBean.getRm().getLongitude());
                        gpsModel.setRm(queryDriverGpsRmModel);
                    }
                }
                // Called for every successful response, including stale ones.
                gpsListener.driverGpsListener(gpsModel);

            }

            @Override
            public void onError(int i, String s) {

            }
        });

        // The reply comes back asynchronously through the callback set above, not from this call.
        TccApplication.getInstance().Scheduler("Minos", "queryCarGps",input);
    }

    public void stopDriverGpsTimer(){
        // Cancelling leaves the listener in place, so a reply already in flight can still reach
        // it.
        if (queryGpsTimer != null){
            queryGpsTimer.cancel();
        }
    }

    public interface queryGpsListener{
        void driverGpsListener(QueryDriverGpsModel gpsModel);
    }
}
