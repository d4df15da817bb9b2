/*
 * Drives the bus map screen for one chosen order. The caller first passes the tapped list entry to
 * setFreeRideInfo. queryOrderDetail then loads the driver details, and on success chains to
 * queryRoidData, which draws the route and, on success, starts a timer that polls the bus position
 * every five seconds. Each request goes through the application's Scheduler with a module and
 * method name, and its ModulesCallback pushes toasts and map data to the IRegularBusMap view.
 * Every request method reads the shared freeRideListModel, so setFreeRideInfo must run before any
 * of them. Cancelling and confirming boarding are separate one-shot requests, and
 * stopQueryBusTimer ends the polling.
 */
package com.raltalix.cct.regularBus.persenter;

import com.raltalix.cct.R;
import com.raltalix.cct.base.app.TccApplication;
import com.raltalix.cct.base.location.LocationManager;
import com.raltalix.cct.regularBus.common.RebularBusEnum;
import com.raltalix.cct.regularBus.interfaces.IRegularBusMap;
import com.raltalix.cct.taxi.common.CarpoolCommon;
import com.raltalix.energyfly.core.callback.ModulesCallback;

import raltalix.beans.callbackbeans.apollo.QueryBusByBusNoCBBean;
import raltalix.beans.callbackbeans.apollo.QueryRoadPointByIdCBBean;
import raltalix.beans.callbackbeans.hera.CancleTaxiOrderCBBean;
import raltalix.beans.callbackbeans.hera.QueryFreeRideOrderDetailCBBean;
import raltalix.beans.callbackbeans.hera.UserQueryFreeRideListCBBean;
import raltalix.beans.callbackbeans.hera.UserSubmitOnCarCBBean;
import raltalix.beans.inputbeans.apollo.QueryBusByBusNoInput;
import raltalix.beans.inputbeans.apollo.QueryRoadPointByIdInput;
import raltalix.beans.inputbeans.hera.CancleTaxiOrderInput;
import raltalix.beans.inputbeans.hera.QueryFreeRideOrderDetailInput;
import raltalix.beans.inputbeans.hera.UserSubmitOnCarInput;

import java.util.Timer;
import java.util.TimerTask;

public class RegularBusMapPresenter {

    /**
     * View that receives every result, toast and close request from the callbacks below.
     */
    private IRegularBusMap iRegularBusMap;
    /**
     * Order chosen on the list screen. It is read by every request method and updated with the
     * driver phone once the detail query succeeds.
     */
    private UserQueryFreeRideListCBBean freeRideListModel;
    /**
     * Polling timer. It is null until the first route load, and after stopQueryBusTimer it still
     * holds the cancelled instance.
     */
    private Timer queryBusTimer;
    /**
     * Building the presenter starts location updates right away, before any order is set.
     */
    public RegularBusMapPresenter(IRegularBusMap iRegularBusMap) {
        this.iRegularBusMap = iRegularBusMap;
        initData();
    }

    private void initData() {
        LocationManager.getInstance().startLocation(CarpoolCommon.LOCATION_INTERVAL_TEN);
    }

    /**
     * 传入点击item的model
     *
     * @param freeRideListModel
     */
    public void setFreeRideInfo(UserQueryFreeRideListCBBean freeRideListModel) {
        // Must be called before queryOrderDetail, queryRoidData, userCanecelOrder,
        // haveGotOnTheBusSubmit or getDriverPhone, since each of them dereferences this model.
        this.freeRideListModel = freeRideListModel;
    }

    /**
     * 查询订单详情
     */
    public void queryOrderDetail() {
        QueryFreeRideOrderDetailInput queryFreeRideOrderDetailInput = new QueryFreeRideOrderDetailInput();
        // Only the order id is sent. The rest of the detail comes back in the response's rm
        // object.
        queryFreeRideOrderDetailInput.setOrderId(freeRideListModel.getOrderId());
        queryFreeRideOrderDetailInput.setCallBack(new ModulesCallback<QueryFreeRideOrderDetailCBBean>(QueryFreeRideOrderDetailCBBean.class) {
            @Override
            public void onSuccess(QueryFreeRideOrderDetailCBBean queryFreeRideOrderDetailCBBean) {
                freeRideListModel.setCarNo(freeRideListModel.getCarNo());
                // Only rc 0 stores the phone, shows the car and driver, and goes on to load the
                // route. Any other rc shows nothing, so the route and polling never start.
                if (queryFreeRideOrderDetailCBBean.getRc() == 0) {
                    // Storing the phone in the shared model is what getDriverPhone returns
                    // afterwards.
                    freeRideListModel.setDriverPhone(queryFreeRideOrderDetailCBBean.getRm().getDriverPhone());
                    iRegularBusMap.showDriverNameShow(queryFreeRideOrderDetailCBBean.getRm().getCarNo(), queryFreeRideOrderDetailCBBean.getRm().getDriverName());
                    //跟新地图界面的路线
                    queryRoidData();
                }
            }

            @Override
            public void onError(int i, String s) {
                iRegularBusMap.busMapToast(TccApplication.mInstance.getResources().getString(R.string.timed_out));
            }
        });
        // The call returns at once. The callback above fires later, when the Hera module answers
        // queryFreeRideOrderDetail.
        TccApplication.getInstance().Scheduler("Hera",
                "queryFreeRideOrderDetail", queryFreeRideOrderDetailInput);
    }

    /**
     * 查询路线
     */
    public void queryRoidData() {
        QueryRoadPointByIdInput queryRoadPointByIdInput = new QueryRoadPointByIdInput();
        // Concatenating with an empty string turns the road id into the text form the input
        // expects.
        queryRoadPointByIdInput.setRoadId(freeRideListModel.getRoadId() + "");
        queryRoadPointByIdInput.setCallback(new ModulesCallback<QueryRoadPointByIdCBBean>(QueryRoadPointByIdCBBean.class) {
            @Override
            public void onSuccess(QueryRoadPointByIdCBBean queryRoadPointByIdCBBean) {
                // All three levels must be present to draw the route. With a response but no route
                // model the server's rmsg is shown, and with no response at all the timeout text
                // is shown.
                if (queryRoadPointByIdCBBean != null && queryRoadPointByIdCBBean.getData() != null && queryRoadPointByIdCBBean.getData().getRModel() != null) {
                    if (queryRoadPointByIdCBBean.getData().getRModel() != null) {
                        // The line is drawn using the order's direction together with the returned
                        // route model.
                        iRegularBusMap.showBusLine(freeRideListModel.getDir(), queryRoadPointByIdCBBean.getData().getRModel());
                            /*定时刷新公交车的位置*/
                        startQueryBusTimer();
                    }
                } else if (queryRoadPointByIdCBBean != null) {
                    iRegularBusMap.busMapToast(queryRoadPointByIdCBBean.getRmsg());
                } else {
                    iRegularBusMap.busMapToast(TccApplication.mInstance.getResources().getString(R.string.timed_out));
                }
            }

            @Override
            public void onError(int i, String s) {
                iRegularBusMap.busMapToast(TccApplication.mInstance.getResources().getString(R.string.timed_out));
            }
        });

        TccApplication.getInstance().Scheduler("Apollo",
                "queryRoadPointById", queryRoadPointByIdInput);
    }


    /*定时刷新公交车的位置*/
    private void startQueryBusTimer() {
        // Cancelling the old timer stops repeated route loads from stacking several pollers. A
        // cancelled Timer cannot be scheduled again, so a new one is made each time.
        if (queryBusTimer != null) {
            queryBusTimer.cancel();
        }

        queryBusTimer = new Timer();
        // A delay of 0 and a period of 5000 ms mean the first poll runs at once, then every five
        // seconds on the Timer's own background thread. The try/catch matters because an exception
        // escaping a TimerTask ends the Timer thread and all later polls.
        queryBusTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                try {
                    queryBusInfo();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, 0, 5000);
    }

    /**
     * Safe to call before any timer exists. The cancelled Timer stays in the field until
     * startQueryBusTimer replaces it.
     */
    public void stopQueryBusTimer() {
        if (queryBusTimer != null)
            queryBusTimer.cancel();
    }

    //查询公交车的实时位置
    private void queryBusInfo() {

        // The query combines the order's road, bus number, the passenger's start coordinates and
        // direction, so the server can measure the bus against the boarding point.
        QueryBusByBusNoInput queryBusByBusNoInput = new QueryBusByBusNoInput();
        queryBusByBusNoInput.setRoadId(freeRideListModel.getRoadId() + "");
        queryBusByBusNoInput.setBusNo(freeRideListModel.getCarNo());
        queryBusByBusNoInput.setLongitude(freeRideListModel.getStartAddLon());
        queryBusByBusNoInput.setLatitude(freeRideListModel.getStartAddLat());
        queryBusByBusNoInput.setDirection(freeRideListModel.getDir() + "");
        queryBusByBusNoInput.setCallBack(new ModulesCallback<QueryBusByBusNoCBBean>(QueryBusByBusNoCBBean.class) {
            @Override
            public void onSuccess(QueryBusByBusNoCBBean queryBusByBusNoCBBean) {
                if (queryBusByBusNoCBBean != null && queryBusByBusNoCBBean.getData() != null) {
                    // The bus coordinates go to geoCodeSearch whenever data is present, even when
                    // returnCode is non-zero.
                    iRegularBusMap.geoCodeSearch(queryBusByBusNoCBBean.getData().getLatitude(), queryBusByBusNoCBBean.getData().getLongtitude());
                    // returnCode 0 makes the time and distance visible. Any other code hides them,
                    // though the values are still passed along.
                    if (queryBusByBusNoCBBean.getData().getReturnCode() == 0) {
                        iRegularBusMap.timeAndDistanceShow(RebularBusEnum.dataShowType.DATA_VISIBLE, queryBusByBusNoCBBean.getData().getTime(), queryBusByBusNoCBBean.getData().getDistance());
                    } else {
                        iRegularBusMap.timeAndDistanceShow(RebularBusEnum.dataShowType.DATA_GONE, queryBusByBusNoCBBean.getData().getTime(), queryBusByBusNoCBBean.getData().getDistance());

                    }
                    // A missing bus position or missing attrs both end in the same no-vehicle
                    // toast as a missing response. Only when attrs is present is the bus drawn.
                    if (queryBusByBusNoCBBean.getData().getBusPos() == null) {
                        iRegularBusMap.busMapToast("此路线无车辆");
                        return;
                    }

                    if (queryBusByBusNoCBBean.getData().getBusPos().getAttrs() != null) {
                        iRegularBusMap.showDrawBusLine(queryBusByBusNoCBBean.getData().getBusPos().getAttrs());
                    } else {
                        iRegularBusMap.busMapToast("此路线无车辆");
                    }
                } else {
                    iRegularBusMap.busMapToast("此路线无车辆");
                }
            }


            @Override
            public void onError(int i, String s) {
                iRegularBusMap.busMapToast(TccApplication.mInstance.getResources().getString(R.string.timed_out));
            }
        });

        // Each tick sends a fresh Apollo queryBusByBusNo request, so replies may arrive out of
        // order if one takes longer than five seconds.
        TccApplication.getInstance().Scheduler("Apollo",
                "queryBusByBusNo", queryBusByBusNoInput);
    }

    /**
     * 用户取消订单
     */
    public void userCanecelOrder() {
        CancleTaxiOrderInput cancleTaxiOrderInput = new CancleTaxiOrderInput();
        cancleTaxiOrderInput.setOrderId(freeRideListModel.getOrderId());
        // The order id is sent together with the fixed type value "2".
        cancleTaxiOrderInput.setType("2");
        cancleTaxiOrderInput.setCallBack(new ModulesCallback<CancleTaxiOrderCBBean>(CancleTaxiOrderCBBean.class) {
            @Override
            public void onSuccess(CancleTaxiOrderCBBean cancleTaxiOrderCBBean) {
                // rc 0 and 1100122 both close the screen, since either way the order ends up
                // cancelled. rc 1 to 3 show fixed messages, and any other code shows the server's
                // rmsg.
                switch (cancleTaxiOrderCBBean.getRc()) {
                    case 0:
                        iRegularBusMap.busMapToast("订单取消成功");
                        //关闭页面
                        iRegularBusMap.closeCurrentActivity();
                        break;
                    case 1:
                        iRegularBusMap.busMapToast("订单取消失败");
                        break;
                    case 2:
                        iRegularBusMap.busMapToast("订单不存在");
                        break;
                    case 3:
                        iRegularBusMap.busMapToast("不能取消此订单");
                        break;
                    case 1100122:
                        iRegularBusMap.busMapToast("该订单已被取消");
                        //关闭页面
                        iRegularBusMap.closeCurrentActivity();
                        break;
                    default:
                        iRegularBusMap.busMapToast(cancleTaxiOrderCBBean.getRmsg());
                        break;
                }
            }

            @Override
            public void onError(int i, String s) {
                iRegularBusMap.busMapToast(TccApplication.mInstance.getResources().getString(R.string.timed_out));
            }
        });
        TccApplication.getInstance().Scheduler("Hera",
                "cancleTaxiOrder", cancleTaxiOrderInput);
    }

    /**
     * 确认已上车
     */
    public void haveGotOnTheBusSubmit() {
        UserSubmitOnCarInput userSubmitOnCarInput = new UserSubmitOnCarInput();
        userSubmitOnCarInput.setOrderId(freeRideListModel.getOrderId());
        userSubmitOnCarInput.setCallback(new ModulesCallback<UserSubmitOnCarCBBean>(UserSubmitOnCarCBBean.class) {
            @Override
            public void onSuccess(UserSubmitOnCarCBBean userSubmitOnCarCBBean) {
                // Only rc 0 tells the view that boarding succeeded. rc 1 and 2 show fixed error
                // texts, and other codes show the server's rmsg.
                switch (userSubmitOnCarCBBean.getRc()) {
                    case 0:
                        iRegularBusMap.busMapToast("确认成功，行程结束后，可在我的订单中进行评价");
                        iRegularBusMap.haveGotOnTheBusSucceed();
                        break;
                    case 1:
                        iRegularBusMap.busMapToast("订单错误");
                        break;
                    case 2:
                        iRegularBusMap.busMapToast("订单超时");
                        break;
                    default:
                        iRegularBusMap.busMapToast(userSubmitOnCarCBBean.getRmsg());
                        break;
                }
            }

            @Override
            public void onError(int i, String s) {
                iRegularBusMap.busMapToast(TccApplication.mInstance.getResources().getString(R.string.timed_out));

            }
        });
        TccApplication.getInstance().Scheduler("Hera",
                "userSubmitOnCar", userSubmitOnCarInput);
    }

    /**
     * Returns the phone stored by a successful queryOrderDetail, or whatever the list entry
     * carried before that.
     */
    public String getDriverPhone() {
        return freeRideListModel.getDriverPhone();
    }

}
