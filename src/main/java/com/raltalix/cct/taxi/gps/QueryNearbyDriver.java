/*
 * Polls every ten seconds for vehicles within 1 km of the user and passes the returned list to one
 * listener. queryUserGpsTimer replaces any running daemon Timer. Each tick reads the current user
 * location from CommonLocationManger and sends a Minos rangeCarGps request through
 * TccApplication's scheduler. stopQueryGpsTimer ends the polling.
 */
package com.raltalix.cct.taxi.gps;

import com.raltalix.cct.base.app.TccApplication;
import com.raltalix.cct.regularBus.manger.CommonLocationManger;
import com.raltalix.energyfly.core.callback.ModulesCallback;

import raltalix.beans.callbackbeans.minos.RangeCarGpsCBBean;
import raltalix.beans.inputbeans.minos.RangeCarGpsInput;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class QueryNearbyDriver {
    public static QueryNearbyDriver sInstance;

    private Timer queryGpsTimer;
    private nearbyCarListener carListener;

    public static QueryNearbyDriver getInstance() {
        if (sInstance == null)
            sInstance = new QueryNearbyDriver();
        return sInstance;
    }

    /**
     * 查询附近的司机
     * queryType: 1 按用户当前位置查询
     */
    public void queryUserGpsTimer(nearbyCarListener carListener,final int queryType,final double latitude,final double longitude){
        // The location is read again on each tick, so results follow the user as they move; only
        // queryType 1 sends a request.
        this.carListener = carListener;
        //每隔10秒查询一次司机Gps
        if (queryGpsTimer != null) {
            queryGpsTimer.cancel();
        }
        queryGpsTimer = new Timer(true);
        queryGpsTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                try {
                    if (queryType == 1){
                        queryRequset(CommonLocationManger.getIntance().getUserLocation().getLatitude()+"",CommonLocationManger.getIntance().getUserLocation().getLongitude()+"");
                    }

                }catch (Exception e){
                    // Catching keeps an exception, such as a missing user location, from killing
                    // the Timer thread and ending the polling.
                    e.printStackTrace();
                }
            }
        },0 ,10*1000);

    }

    public void stopQueryGpsTimer(){
        if (queryGpsTimer != null){
            queryGpsTimer.cancel();
        }
    }

    /**
     * synchronized covers only building and dispatching the request; the reply arrives later
     * through the callback.
     */
    protected synchronized void queryRequset(String latitude,String longitude){

        RangeCarGpsInput input = new RangeCarGpsInput();
        input.setLongitude(longitude);
        input.setLatitude(latitude);
        // The search radius is sent as the strings 1 and km.
        input.setRange("1");
        input.setUnit("km");
        input.setCallBack(new ModulesCallback<RangeCarGpsCBBean>(RangeCarGpsCBBean.class){

            @Override
            public void onSuccess(RangeCarGpsCBBean rangeCarGpsCBBean) {
                // A non-zero rc drops the response, so the listener sees only successful lists.
                if (rangeCarGpsCBBean.getRc() != 0){
                    return;
                }else {
                    carListener.queryNearbyCarListener(rangeCarGpsCBBean.getRl());
                }
            }

            @Override
            public void onError(int i, String s) {

            }
        });

        TccApplication.getInstance().Scheduler("Minos", "rangeCarGps",input);
    }

    public interface nearbyCarListener{
        void queryNearbyCarListener(List<RangeCarGpsCBBean.RlBean> list);
    }
}
