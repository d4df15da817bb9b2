/*
 * Polls a server every ten seconds for the buses on one road and lets the rider phone a bus's
 * driver or place, cancel and time out an online call to that bus, reporting each result through
 * the IRegularBusCarList view. Each request is an input bean with a ModulesCallback, sent through
 * TccApplication's Scheduler under "Hera" and a method name, and the callback turns the reply's rc
 * code into view calls. Three fields carry state between calls: roadModel, busCallInfoModel and
 * orderInfoModel. setRoadModel starts polling, setCallInfoModel must come before userOnlineCall,
 * and a successful userOnlineCall must come before cancelWaiting or timeoutOrderRegularBus. Push
 * listeners registered in the constructor react when a driver accepts or refuses.
 */
package com.raltalix.cct.regularBus.persenter;

import com.raltalix.cct.R;
import com.raltalix.cct.base.app.TccApplication;
import com.raltalix.cct.base.geTui.manger.RegularBusDriverAcceptManger;
import com.raltalix.cct.base.geTui.manger.RegularBusDriverRefuseManger;
import com.raltalix.cct.base.utils.CommonUtils;
import com.raltalix.cct.base.utils.ToastUtil;
import com.raltalix.cct.main.utils.IntercomManger;
import com.raltalix.cct.regularBus.customView.DateTimePickDialogUtil;
import com.raltalix.cct.regularBus.entity.RegualrBusCallInfoModel;
import com.raltalix.cct.regularBus.interfaces.IRegularBusCarList;
import com.raltalix.cct.regularBus.manger.CommonLocationManger;
import com.raltalix.cct.taxi.utils.CarpoolPreferences;
import com.raltalix.energyfly.core.callback.ModulesCallback;

import raltalix.beans.callbackbeans.hera.CancelCallOrderRegularBusCBBean;
import raltalix.beans.callbackbeans.hera.CreateOrderRegularBusCBBean;
import raltalix.beans.callbackbeans.hera.QueryDriverPhoneCBBean;
import raltalix.beans.callbackbeans.hera.QueryRegularBusPredictCBBean;
import raltalix.beans.callbackbeans.hera.QueryRegularBusRoadCBBean;
import raltalix.beans.callbackbeans.hera.TimeoutOrderRegularBusCBBean;
import raltalix.beans.inputbeans.hera.CancelCallOrderRegularBusInput;
import raltalix.beans.inputbeans.hera.CreateOrderRegularBusInput;
import raltalix.beans.inputbeans.hera.QueryDriverPhoneInput;
import raltalix.beans.inputbeans.hera.QueryRegularBusPredictInput;
import raltalix.beans.inputbeans.hera.TimeoutOrderRegularBusInput;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 定制公交附近的车presenter
 */

public class RegularBusCarListPresenter {
    /**
     * Receives every result of this presenter: lists, toasts, dialog closing and navigation.
     */
    private IRegularBusCarList iRegularBusCarList;

    /**
     * Road chosen by the rider; null until setRoadModel, and read by queryRoadCar and
     * userOnlineCall for road id, direction, stop number and stop coordinates.
     */
    private QueryRegularBusRoadCBBean.RlBean roadModel;

    /**
     * Polling timer; replaced by each queryCarListTimer call and cancelled by
     * stopQueryCarListTime.
     */
    private Timer queryCarTimer;

    /**
     * Trip details (addresses, coordinates, use time, rider count) that userOnlineCall copies into
     * the order request.
     */
    private RegualrBusCallInfoModel busCallInfoModel;
    /**
     * Order created by the latest successful online call; null until then.
     */
    private CreateOrderRegularBusCBBean.RmBean orderInfoModel;

    /**
     * The push listeners are registered here, so they are live from construction on, before any
     * road or order is set.
     */
    public RegularBusCarListPresenter(IRegularBusCarList iRegularBusCarList) {
        this.iRegularBusCarList = iRegularBusCarList;
        initOrderListener();
    }

    private void initOrderListener() {
        // On an accept push the order list is refreshed and the order map opens. Both branches
        // pass the same id, because the first runs only when the pushed id equals the stored one.
        // orderId is dereferenced, so a null push id would throw a NullPointerException.
        RegularBusDriverAcceptManger.getInstance().setDriverAccptListener(new RegularBusDriverAcceptManger.IDriverAcceptOrder() {
            @Override
            public void driverAcceptOrder(String orderId) {
                IntercomManger.getIntances().onRefreshRegularBusOrderList();
                if (orderInfoModel != null && orderId.equals(orderInfoModel.getId())) {
                    iRegularBusCarList.intentOrderMap(orderInfoModel.getId());
                } else {
                    iRegularBusCarList.intentOrderMap(orderId);
                }
            }
        });
        RegularBusDriverRefuseManger.getInstance().setDriverRefuseListener(
                new RegularBusDriverRefuseManger.IRegularBusDriverRefuse() {
                    @Override
                    public void onDriverRefuseOrder(String orderId) {
                        // Refusals for any other order, or arriving before an order exists, are
                        // ignored. For the current order the view shows a toast and is reset the
                        // same way as after a cancel.
                        if (orderInfoModel != null && orderId.equals(orderInfoModel.getId())) {
                            iRegularBusCarList.showCallListToast("司机已拒绝接单，请选择其他车辆");
                            iRegularBusCarList.cancelCallOrderSucceeded();
                        }
                    }
                }
                );
    }

    /**
     * Storing the road also starts polling for cars at once. roadModel must be set before
     * queryRoadCar or userOnlineCall runs.
     */
    public void setRoadModel(QueryRegularBusRoadCBBean.RlBean roadModel) {
        this.roadModel = roadModel;
        queryCarListTimer();
    }

    /**
     * Asks the server for the cars on roadModel near the rider's adcode. It runs on the Timer's
     * thread from the polling loop, and it throws if called before setRoadModel.
     */
    public void queryRoadCar(){
        QueryRegularBusPredictInput queryRoadCar = new QueryRegularBusPredictInput();
        queryRoadCar.setAdcode(CommonLocationManger.getIntance().getUserLocation().getAdCode());
        queryRoadCar.setRoadId(roadModel.getRoadId());
        // Stop number and direction are numbers sent as strings by appending an empty string.
        queryRoadCar.setOnOrderNo(roadModel.getOnOrderNo() + "");
        queryRoadCar.setDirection(roadModel.getDirection() + "");
        queryRoadCar.setCallback(new ModulesCallback<QueryRegularBusPredictCBBean>(QueryRegularBusPredictCBBean.class) {
            @Override
            public void onSuccess(QueryRegularBusPredictCBBean queryRegularBusPredictCBBean) {
                // The loading dialog is closed on every reply, including each periodic one, before
                // the rc is checked.
                iRegularBusCarList.onCancelLoadingDialog();
                if(queryRegularBusPredictCBBean.getRc() == 0){
                    if(queryRegularBusPredictCBBean.getRl() == null){
                        // A successful reply with no list still clears the adapter, so cars from
                        // the previous poll don't stay on screen.
                        ArrayList<QueryRegularBusPredictCBBean.RlBean> emptyList = new ArrayList<>();
                        iRegularBusCarList.showCarListAdapter(emptyList);
                    } else {
                        // drop cars whose distance to the boarding stop is unknown (-1)
                        int i = 0;
                        // i and k stay equal: a kept car raises both, and a removed car lowers k
                        // so the same index is checked again after the list shifts down. Example:
                        // distances [5, -1, -1, 8] remove index 1 twice, leaving [5, 8].
                        for (int k = 0; k < queryRegularBusPredictCBBean.getRl().size(); k++) {
                            if(queryRegularBusPredictCBBean.getRl().get(k).getOnDistance() == (-1)){
                                if(i > queryRegularBusPredictCBBean.getRl().size()){
                                    break;
                                }
                                queryRegularBusPredictCBBean.getRl().remove(i);
                                k--;
                            } else {
                                i++;
                            }
                        }
                        iRegularBusCarList.showCarListAdapter(queryRegularBusPredictCBBean.getRl());
                    }
                } else {
                    // Any non-zero rc shows the server's message and leaves the current list as it
                    // is.
                    iRegularBusCarList.showCallListToast(queryRegularBusPredictCBBean.getRmsg());
                }
            }

            @Override
            public void onError(int i, String s) {
                iRegularBusCarList.onCancelLoadingDialog();
                // Any transport error shows the generic timed-out string, whatever code and
                // message arrive.
                iRegularBusCarList.showCallListToast(TccApplication.mInstance.getResources().getString(R.string.timed_out));

            }
        });
        TccApplication.getInstance().Scheduler("Hera", "queryRegularBusPredict", queryRoadCar);
    }

    public void setCallInfoModel(RegualrBusCallInfoModel busCallInfoModel) {
        this.busCallInfoModel = busCallInfoModel;
    }

    /**
     * Looks up the driver phone for busNo and asks the view to dial it. rc 0 with no body or an
     * empty phone, and rc 1100204, give the same retry toast; other codes show the server message.
     */
    public void userTelephoneCall(String busNo) {
        QueryDriverPhoneInput driverPhoneInput = new QueryDriverPhoneInput();
        driverPhoneInput.setAdcode(CommonLocationManger.getIntance().getUserLocation().getAdCode());
        driverPhoneInput.setBusNo(busNo);
        driverPhoneInput.setCallback(new ModulesCallback<QueryDriverPhoneCBBean>(QueryDriverPhoneCBBean.class) {
            @Override
            public void onSuccess(QueryDriverPhoneCBBean queryDriverPhoneCBBean) {
                switch (queryDriverPhoneCBBean.getRc()) {
                    case 0:
                        if(queryDriverPhoneCBBean.getRm() == null || CommonUtils.isEmptyOrNullString(queryDriverPhoneCBBean.getRm().getDriverPhone())){
                            iRegularBusCarList.showCallListToast("请稍后再试，未获得司机电话");
                        }else{
                            iRegularBusCarList.userCallPhone(queryDriverPhoneCBBean.getRm().getDriverPhone());
                        }
                        break;
                    case 1100204:
                        iRegularBusCarList.showCallListToast("请稍后再试，未获得司机电话");
                        break;
                    default:
                        iRegularBusCarList.showCallListToast(queryDriverPhoneCBBean.getRmsg());
                        break;
                }
            }

            @Override
            public void onError(int i, String s) {
                iRegularBusCarList.showCallListToast(TccApplication.mInstance.getResources().getString(R.string.timed_out));
            }
        });
        TccApplication.getInstance().Scheduler("Hera", "queryDriverPhone", driverPhoneInput);
    }

    /**
     * Creates an online call to busNo. setCallInfoModel and setRoadModel must have run first, or
     * the reads of busCallInfoModel and roadModel throw. Without a non-empty adcode no request is
     * sent; the loading dialog is closed and a toast is shown instead.
     */
    public void userOnlineCall(String busNo) {
        if (CommonLocationManger.getIntance().getUserLocation().getAdCode() != null && CommonLocationManger.getIntance().getUserLocation().getAdCode().length() != 0) {
            CreateOrderRegularBusInput onlineCall = new CreateOrderRegularBusInput();
            onlineCall.setBusNo(busNo);
            String userPhone = CarpoolPreferences.getInstance().getUserPhone();
            // The stored phone is preferred; if it is empty or null, the application's user name
            // is sent in its place.
            onlineCall.setCreateUserPhone(CommonUtils.isEmptyOrNullString(userPhone) ? TccApplication.getInstance().getUserName() : userPhone);
            onlineCall.setAdcode(CommonLocationManger.getIntance().getUserLocation().getAdCode());
            onlineCall.setStartAdd(busCallInfoModel.getStartAdd());
            onlineCall.setEndAdd(busCallInfoModel.getEndAdd());
            onlineCall.setStartAddLon(busCallInfoModel.getStartAddLon());
            onlineCall.setStartAddLat(busCallInfoModel.getStartAddLat());
            onlineCall.setEndAddLon(busCallInfoModel.getEndAddLon());
            onlineCall.setEndAddLat(busCallInfoModel.getEndAddLat());
            long nowLong = DateTimePickDialogUtil.getTimeMillis();
            long yuyueLong = CommonUtils.getStringToDate(busCallInfoModel.getUseTime(), "yyyy-MM-dd HH:mm");
            // The use time sent is the later of the booked time and now, in milliseconds as a
            // string. For example, a booking parsed as 10:00 while the clock reads 10:05 sends the
            // 10:05 value, so the server never gets a past time.
            long time = yuyueLong > nowLong ? yuyueLong : nowLong;
            onlineCall.setUseTime(time + "");
            onlineCall.setRoadId(roadModel.getRoadId());
            onlineCall.setDirection(roadModel.getDirection() + "");
            onlineCall.setRideCount(busCallInfoModel.getRideCount());
            // On and off addresses are sent empty. Only the stop numbers and coordinates from
            // roadModel are filled in.
            onlineCall.setOnAdd("");
            onlineCall.setOffAdd("");
            onlineCall.setOnOrderNo(roadModel.getOnOrderNo() + "");
            onlineCall.setOnAddLon(roadModel.getOnAddLon() + "");
            onlineCall.setOnAddLat(roadModel.getOnAddLat() + "");
            onlineCall.setOffAddLon(roadModel.getOffAddLon() + "");
            onlineCall.setOffAddLat(roadModel.getOffAddLat() + "");
            onlineCall.setCallback(new ModulesCallback<CreateOrderRegularBusCBBean>(CreateOrderRegularBusCBBean.class) {
                @Override
                public void onSuccess(CreateOrderRegularBusCBBean createOrderRegularBusCBBean) {
                    iRegularBusCarList.onCancelLoadingDialog();
                    // The dialog was closed first, so every branch below only shows a toast, a
                    // dialog or the waiting state.
                    switch (createOrderRegularBusCBBean.getRc()) {
                        case 0:
                            if (createOrderRegularBusCBBean.getRm() == null) {
                                iRegularBusCarList.showCallListToast("呼叫司机失败");
                                return;
                            }
                            // orderInfoModel is set only here, on rc 0 with a body. cancelWaiting
                            // and timeoutOrderRegularBus read its id, so they depend on a call
                            // having succeeded first; the push listeners check it for null.
                            orderInfoModel = createOrderRegularBusCBBean.getRm();
                            iRegularBusCarList.callSucceeded();
                            break;
                        case 1100141:
                            iRegularBusCarList.showCallListToast("该城市未开通此功能");
                            break;
                        case 1100205:
                            // This rc carries an existing order in the body. The view is offered
                            // its bus number and id only when the bus number is present, and
                            // orderInfoModel is left unchanged, so cancel and timeout still target
                            // the earlier order.
                            if (createOrderRegularBusCBBean.getRm() == null) {
                                iRegularBusCarList.showCallListToast("呼叫司机失败");
                                return;
                            }
                            if (!CommonUtils.isEmptyOrNullString(createOrderRegularBusCBBean.getRm().getBusNo()))
                                iRegularBusCarList.showIsOrderingDialog(createOrderRegularBusCBBean.getRm().getBusNo(), createOrderRegularBusCBBean.getRm().getId());
                            break;
                        case 1100218:
                            iRegularBusCarList.showCallListToast("订单创建失败");
                            break;
                        case 1100204:
                            iRegularBusCarList.showCallListToast("呼叫司机失败");
                            break;
                        default:
                            iRegularBusCarList.showCallListToast(createOrderRegularBusCBBean.getRmsg());
                    }
                }

                @Override
                public void onError(int i, String s) {
                    iRegularBusCarList.onCancelLoadingDialog();
                    iRegularBusCarList.showCallListToast(TccApplication.mInstance.getResources().getString(R.string.timed_out));
                }
            });
            TccApplication.getInstance().Scheduler("Hera", "createOrderRegularBus", onlineCall);
        } else {
            // The location failure goes through ToastUtil directly rather than through the view.
            iRegularBusCarList.onCancelLoadingDialog();
            ToastUtil.showToast("无法获取到当前位置信息,请稍后再试");
        }
    }

    /**
     * Cancels the order stored in orderInfoModel; throws if no call has succeeded yet. Only rc 0
     * resets the view.
     */
    public void cancelWaiting() {
        CancelCallOrderRegularBusInput cancelCallOrder = new CancelCallOrderRegularBusInput();
        cancelCallOrder.setOrderId(orderInfoModel.getId());
        cancelCallOrder.setCallback(new ModulesCallback<CancelCallOrderRegularBusCBBean>(CancelCallOrderRegularBusCBBean.class) {
            @Override
            public void onSuccess(CancelCallOrderRegularBusCBBean cancelCallOrderRegularBusCBBean) {
                switch (cancelCallOrderRegularBusCBBean.getRc()) {
                    case 0:
                        iRegularBusCarList.cancelCallOrderSucceeded();
                        iRegularBusCarList.showCallListToast("取消成功");
                        break;
                    case 1100206:
                        iRegularBusCarList.showCallListToast("呼叫取消失败");
                        break;
                    case 1100219:
                        iRegularBusCarList.showCallListToast("呼叫取消失败");
                        break;
                    case 1100230:
                        // For this rc the order is not cancelled but is opened on the order map
                        // with the server's message, as in the timeout handler below.
                        iRegularBusCarList.intentOrderMap(orderInfoModel.getId());
                        iRegularBusCarList.showCallListToast(cancelCallOrderRegularBusCBBean.getRmsg());
                        break;
                    default:
                        iRegularBusCarList.showCallListToast(cancelCallOrderRegularBusCBBean.getRmsg());
                        break;
                }
            }

            @Override
            public void onError(int i, String s) {
                iRegularBusCarList.showCallListToast(TccApplication.mInstance.getResources().getString(R.string.timed_out));
            }
        });
        TccApplication.getInstance().Scheduler("Hera", "cancelCallOrderRegularBus", cancelCallOrder);
    }


    /**
     * Reports that the waiting for the stored order has run out; needs orderInfoModel like
     * cancelWaiting.
     */
    public void timeoutOrderRegularBus() {
        TimeoutOrderRegularBusInput input = new TimeoutOrderRegularBusInput();
        input.setOrderId(orderInfoModel.getId());
        input.setCallback(new ModulesCallback<TimeoutOrderRegularBusCBBean>(TimeoutOrderRegularBusCBBean.class) {
            @Override
            public void onSuccess(TimeoutOrderRegularBusCBBean timeoutOrderRegularBusCBBean) {
                switch (timeoutOrderRegularBusCBBean.getRc()) {
                    // Five codes count as the order being closed: the view is reset first and then
                    // told of the timeout, in that order.
                    case 0:
                    case 1100231:
                    case 1100232:
                    case 1100206:
                    case 1100216:
                        iRegularBusCarList.cancelCallOrderSucceeded();
                        iRegularBusCarList.callTimeout();
                        break;
                    case 1100230:
                        iRegularBusCarList.intentOrderMap(orderInfoModel.getId());
                        iRegularBusCarList.showCallListToast(timeoutOrderRegularBusCBBean.getRmsg());
                        break;
                    default:
                        iRegularBusCarList.showCallListToast(timeoutOrderRegularBusCBBean.getRmsg());
                        break;
                }
            }

            @Override
            public void onError(int i, String s) {
                iRegularBusCarList.showCallListToast(TccApplication.mInstance.getResources().getString(R.string.timed_out));
            }
        });
        TccApplication.getInstance().Scheduler("Hera", "timeoutOrderRegularBus", input);
    }

    /**
     * Returns null until setRoadModel has run.
     */
    public QueryRegularBusRoadCBBean.RlBean getRoadModel() {
        return roadModel;
    }

    /**
     * Returns null until setCallInfoModel has run.
     */
    public RegualrBusCallInfoModel getBusCallInfoModel() {
        return busCallInfoModel;
    }

    private void queryCarListTimer() {
        // A cancelled java.util.Timer cannot take new tasks, so the old one is stopped and a new
        // one is made; this keeps one polling loop per presenter even when setRoadModel is called
        // again.
        if(queryCarTimer != null){
            queryCarTimer.cancel();
        }
        queryCarTimer = new Timer();
        // Delay 0 runs the first query at once, and java.util.Timer.schedule spaces later runs
        // 10000 ms apart on its own background thread.
        queryCarTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                queryRoadCar();
            }
        }, 0, 10 * 1000);
    }

    /**
     * Stops polling. The field keeps the cancelled Timer, and the next setRoadModel replaces it.
     */
    public void stopQueryCarListTime(){
        if(queryCarTimer != null){
            queryCarTimer.cancel();
        }
    }
    
}
