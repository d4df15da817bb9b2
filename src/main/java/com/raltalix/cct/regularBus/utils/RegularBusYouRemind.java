/*
 * Polls a bus's position once a minute and alerts the rider once, by dialog, vibration and speech,
 * when the bus is near the boarding point, has passed it or cannot be located. Callers store the
 * route and car texts with onSetYouRemindContext, register a StopYouRemind with
 * setClickStopYouRemind, then call onStartYouRemind on the shared instance from getInstance. Each
 * timer tick hops to the UI thread and sends a queryBusByBusNo request through the application
 * scheduler. The callback reads the returned distance and either keeps polling or cancels the
 * timer and notifies the listener. The timer and the listener are single fields, so one reminder
 * runs at a time.
 */
package com.raltalix.cct.regularBus.utils;

import android.app.Activity;
import android.content.Context;

import com.raltalix.cct.base.app.TccApplication;
import com.raltalix.cct.base.manager.TccActivityManager;
import com.raltalix.cct.base.utils.CommonUtils;
import com.raltalix.cct.bus.utils.ZXBusArrivalRemindUtil;
import com.raltalix.cct.regularBus.customView.YouRemindDialog;
import com.raltalix.cct.taxi.utils.CarpoolPreferences;
import com.raltalix.energyfly.core.callback.ModulesCallback;

import raltalix.beans.callbackbeans.apollo.QueryBusByBusNoCBBean;
import raltalix.beans.inputbeans.apollo.QueryBusByBusNoInput;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 班车到站提醒
 */
public class RegularBusYouRemind {

    /**
     * Daemon timer that drives the polling. It is replaced on each start and cancelled by the
     * arrival, not-located, passed and error-code outcomes, and by stopTimerYouRemind.
     */
    private Timer onTimerYouRemind;
    /**
     * Gets onStopHasArrived when the bus is near and onStopYouRemind for the other endings. It is
     * called without a null check, so it must be set before polling starts.
     */
    private StopYouRemind stopYouRemind;

    /**
     * Lazily created shared instance returned by getInstance.
     */
    public static RegularBusYouRemind regularBusYouRemind;

    /**
     * Bus number from the latest onStartYouRemind, used in the not-located and already-passed
     * messages.
     */
    private String sBusNo;

    /**
     * Persists the car number, route number and boarding-point name in CarpoolPreferences.
     * getYouRemindTexts and getYouRemindText read them back when the alert fires, so this should
     * be called before onStartYouRemind.
     */
    public void onSetYouRemindContext(String carNos, String roadNo, String roadNames) {
        CarpoolPreferences.getInstance().setCarNos(carNos);
        CarpoolPreferences.getInstance().setRoadNames(roadNames);
        CarpoolPreferences.getInstance().setRoadNo(roadNo);
    }


    public static RegularBusYouRemind getInstance() {
        if (regularBusYouRemind == null) {
            regularBusYouRemind = new RegularBusYouRemind();
        }
        return regularBusYouRemind;
    }

    /**
     * Starts polling for the given bus and direction relative to the rider's coordinates. context
     * must be an Activity, because each tick casts it to run the request on its UI thread; any
     * other context makes the timer task throw ClassCastException.
     */
    public void onStartYouRemind(final Context context,final String deviceNo, final double myLongitude, final double myLatitude, final String
            busNo, final String dirs, final String roadId,final String ctiyId) {

        // Cancelling any earlier timer first keeps two polls from running and both raising alerts.
        if (onTimerYouRemind != null) {
            onTimerYouRemind.cancel();
        }

        sBusNo = busNo;

        // Delay 0 and period 60 * 1000 ms send the first query at once and then one every 60
        // seconds until the timer is cancelled.
        onTimerYouRemind = new Timer(true);
        onTimerYouRemind.schedule(new TimerTask() {
            @Override
            public void run() {
                //执行任务
                //等待过程执行的方法

                ((Activity) context).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        onRequestBusTime(context,deviceNo, myLongitude, myLatitude, busNo, dirs, roadId,ctiyId);

                    }
                });
            }
        }, 0, 60 * 1000);
    }


    /**
     * Builds one query from the start parameters and sends it asynchronously; when returnCode is 0
     * the callback decides the outcome from getData().getDistance(). Example: 1500 shows the
     * arrival dialog, speaks and stops; 3000 does nothing, so the next tick queries again; 0
     * reports no position; -5 reports that the bus has passed.
     */
    private void onRequestBusTime(Context context, String deviceNo, double myLongitude, double myLatitude, String busNo, String dirs, String roadId, String ctiyId) {

        QueryBusByBusNoInput input = new QueryBusByBusNoInput();
        input.setBusNo(deviceNo);
        input.setDirection(dirs);
        // Coordinates are sent as strings, built by concatenating each double with an empty
        // string.
        input.setLongitude(myLongitude + "");
        input.setLatitude(myLatitude + "");
        input.setBusNo(busNo);
        input.setRoadId(roadId);
        input.setCallBack(new ModulesCallback<QueryBusByBusNoCBBean>(QueryBusByBusNoCBBean.class) {
            @Override
            public void onSuccess(QueryBusByBusNoCBBean queryBusByBusNoCBBean) {
                if (queryBusByBusNoCBBean != null) {
                    if (queryBusByBusNoCBBean.getData() != null) {
                        if (queryBusByBusNoCBBean.getData().getReturnCode() == 0) {
                            // Above 2000 the timer keeps running, so the bus is checked again on
                            // the next tick.
                            if (queryBusByBusNoCBBean.getData().getDistance() > 2000) {
                                //距离 执行其他的操作

                            } else if (queryBusByBusNoCBBean.getData().getDistance() <= 2000 && queryBusByBusNoCBBean.getData().getDistance() >
                                    0) {

                                // The dialog is posted to the UI thread of the last tracked
                                // activity rather than to the context given at start.
                                TccActivityManager.getInstance().getLastActivity().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        openYouRemindDialog(getYouRemindTexts());
                                    }
                                });

                                //开启语音合成提醒
                                SynthesizerUtils.getInstance().SynthesizerPaly(getYouRemindText());


                                // Cancelling the timer before notifying the listener makes the
                                // arrival alert fire only once.
                                onTimerYouRemind.cancel();
                                stopYouRemind.onStopHasArrived();
                            }
                            // With no vehicle position the listener is told and the timer is
                            // cancelled, so polling stops.
                            if (queryBusByBusNoCBBean.getData().getDistance() == 0) {
                                //获取不到车辆位置，请点击地图查看吧！
                                TccActivityManager.getInstance().getLastActivity().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        openYouRemindDialog("未获取" + sBusNo + "车辆位置，请点击地图查看吧！");
                                    }
                                });
                                onTimerYouRemind.cancel();
                                stopYouRemind.onStopYouRemind();
                            }

                            // A negative distance is treated as the bus having passed the boarding
                            // point; polling stops and the listener gets onStopYouRemind.
                            if (queryBusByBusNoCBBean.getData().getDistance() < 0) {
                                //该XXXX车辆已过上车点！
                                TccActivityManager.getInstance().getLastActivity().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        openYouRemindDialog("该" + sBusNo + "车辆已过上车点！");
                                    }
                                });

                                onTimerYouRemind.cancel();
                                stopYouRemind.onStopYouRemind();
                            }
                        } else {
                            // Any non-zero return code ends polling with the same not-located
                            // message as a distance of 0.
                            if (onTimerYouRemind != null) {
                                onTimerYouRemind.cancel();
                            }

                            //未获取XXXX车辆位置，请点击地图查看吧！
                            TccActivityManager.getInstance().getLastActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    openYouRemindDialog("未获取" + sBusNo + "车辆位置，请点击地图查看吧！");
                                }
                            });
                            stopYouRemind.onStopYouRemind();
                        }
                    }
                }
            }

            @Override
            public void onError(int i, String s) {

            }
        });
        // The request is dispatched by module and method name through the application scheduler,
        // and the result comes back through the callback set on the input.
        TccApplication.getInstance().Scheduler("Apollo", "queryBusByBusNo", input);
    }


    /**
     * 停止定时器
     */
    public void stopTimerYouRemind() {
        // Only cancels the timer; the listener is not notified and an open dialog stays on screen.
        if (onTimerYouRemind != null) {
            onTimerYouRemind.cancel();
        }

    }


    /**
     * Dialog text made of the route number, the car number as stored, then the boarding-point
     * name.
     */
    private String getYouRemindTexts() {
        return "从" + CarpoolPreferences.getInstance().getRoadNo() + "的班车" + CarpoolPreferences.getInstance().getCarNos() + "号车，即将到站," +
                "请在上车点" + CarpoolPreferences.getInstance().getRoadNames() + "等候乘车。";

    }

    /**
     * 要播放的语言内容
     *
     * @return
     */
    private String getYouRemindText() {

        // getCarNos() must not be null here, because its length drives the loop below.
        String carNosText = CarpoolPreferences.getInstance().getCarNos();
        String carNos = "";
        // Adds spaces between the car number characters for speech. "123" becomes "1 2 3 ".
        for (int i = 0; i < carNosText.length(); i++) {
            if (CommonUtils.isEmptyOrNullString(carNos)) {
                carNos = carNosText.charAt(i) + " ";
            } else {
                carNos = carNos + carNosText.charAt(i) + " ";
            }
        }

        // Same sentence as the dialog text, but it uses the spaced car number and puts spaces
        // around the boarding-point name for the speech engine.
        return "从" + CarpoolPreferences.getInstance().getRoadNo() + "的班车" + carNos + "号车，即将到站," +
                "请在上车点 " + CarpoolPreferences.getInstance().getRoadNames() + " 等候乘车。";

    }


    /**
     * Vibrates, then shows a non-cancelable dialog on the last tracked activity. Back presses and
     * outside taps do not close it, so only the dialog's own click listener dismisses it.
     */
    private void openYouRemindDialog(String content) {
        //开启震动提醒
        ZXBusArrivalRemindUtil.vibratorRemind(1000);

        Activity mActivity = TccActivityManager.getInstance().getLastActivity();

        final YouRemindDialog youRemindDialog = new YouRemindDialog(mActivity);
        youRemindDialog.setCancelable(false);
        youRemindDialog.show();

        youRemindDialog.setContent(content);

        youRemindDialog.setOnYouRemindListenr(new YouRemindDialog.OnYouRemindListenr() {
            @Override
            public void onClickYouRemind() {
                youRemindDialog.youRemindDismiss();
            }
        });
    }


    public void setClickStopYouRemind(StopYouRemind youRemind) {
        stopYouRemind = youRemind;

    }

    /**
     * 获取车辆位置有作  和  车辆已过 停止   有车已到来 结束有车到来界面
     */
    public interface StopYouRemind {

        /**
         * Called when polling ends without an arrival: the vehicle is not located, the bus has
         * passed, or the return code is non-zero.
         */
        void onStopYouRemind();

        /**
         * Called once the distance is greater than 0 and at most 2000, after the arrival dialog
         * and speech have been started.
         */
        void onStopHasArrived();
    }
}
