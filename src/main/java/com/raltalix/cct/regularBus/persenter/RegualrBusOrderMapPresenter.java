/*
 * Loads one regular-bus order by id and drives the IRegualrBusOrderMap view with the order
 * details, the route line, the bus positions and the cancel result. queryOrderInfo must succeed
 * first, because it fills orderId and orderInfoModel, which queryRoad, queryRoadCarList and
 * cancelUnderwayOrder all read. It then chains queryRoad itself. Each request goes through
 * TccApplication's Scheduler to the "Hera" module, and its ModulesCallback uses the payload only
 * when rc is 0. Listeners registered on two singleton managers in the constructor pass cancel and
 * boarding push events to the view.
 */
package com.raltalix.cct.regularBus.persenter;

import com.amap.api.maps.model.LatLng;
import com.raltalix.cct.R;
import com.raltalix.cct.base.app.TccApplication;
import com.raltalix.cct.base.geTui.manger.RegularBusDriverCancelOrderManger;
import com.raltalix.cct.base.geTui.manger.RegularBusDriverGotOnBusManger;
import com.raltalix.cct.base.utils.CommonUtils;
import com.raltalix.cct.regularBus.interfaces.IRegualrBusOrderMap;
import com.raltalix.cct.regularBus.manger.CommonLocationManger;
import com.raltalix.cct.regularBus.utils.QueryRegualrBusRoadCar;
import com.raltalix.energyfly.core.callback.ModulesCallback;

import raltalix.beans.callbackbeans.hera.CancelOrderRegularBusCBBean;
import raltalix.beans.callbackbeans.hera.GetOrderRegularBusByIdCBBean;
import raltalix.beans.callbackbeans.hera.QueryRegularBusPositionCBBean;
import raltalix.beans.callbackbeans.hera.QueryRegularBusRoadInfoCBBean;
import raltalix.beans.inputbeans.hera.CancelOrderRegularBusInput;
import raltalix.beans.inputbeans.hera.GetOrderRegularBusByIdInput;
import raltalix.beans.inputbeans.hera.QueryRegularBusRoadInfoInput;

import java.util.ArrayList;
import java.util.List;

public class RegualrBusOrderMapPresenter {

    /**
     * Receives every result and toast; set once in the constructor.
     */
    private IRegualrBusOrderMap iRegualrBusOrderMap;

    /**
     * Order payload from the last successful queryOrderInfo; it stays null until then, so
     * queryRoad and queryRoadCarList must not run before that.
     */
    private GetOrderRegularBusByIdCBBean.RmBean orderInfoModel;

    private String driverPhone;

    /**
     * Id of the order on screen. It is stored before the request is sent, so the boarding filter
     * and cancelUnderwayOrder use it even if loading fails.
     */
    private String orderId;

    public RegualrBusOrderMapPresenter(IRegualrBusOrderMap iRegualrBusOrderMap) {
        this.iRegualrBusOrderMap = iRegualrBusOrderMap;
        // Registering here means push events can arrive before queryOrderInfo sets orderId; until
        // then the boarding filter matches nothing.
        initOrderPushListener();
    }

    private void initOrderPushListener() {
        RegularBusDriverCancelOrderManger.getInstance().setRegularBusCancelOrderListener(new RegularBusDriverCancelOrderManger.IRegularBusDriverCancelOrder() {
            @Override
            public void onRegularBusCancelledISee() {
                // Only the acknowledged-cancel event reaches the view; the other three callbacks
                // do nothing.
                iRegualrBusOrderMap.cancelOrderSucceeded();
            }

            @Override
            public void onRegularBusCancelled(String o) {

            }

            @Override
            public void onUserCancelOrder(String o) {

            }

            @Override
            public void onUserEvalateOrder(String o) {

            }
        });

        RegularBusDriverGotOnBusManger.getInstance().setOnRegularBusGotOn(new RegularBusDriverGotOnBusManger.IRegualrBusGotOnbusListener() {
            @Override
            public void onClickGotOnBus(String orderId) {
                //如果接到的是当前订单id
                if (orderId != null && orderId.equals(RegualrBusOrderMapPresenter.this.orderId)){
                    // Boarding pushes for any other order are ignored, and a null id is rejected
                    // before equals is called.
                    iRegualrBusOrderMap.orderGotOnBus(RegualrBusOrderMapPresenter.this.orderId);
                }
            }
        });
    }


    public void queryOrderInfo(String orderId){
        // A null or empty id shows a toast and sends no request, leaving the stored id and model
        // unchanged.
        if(CommonUtils.isEmptyOrNullString(orderId)){
            iRegualrBusOrderMap.orderMapToast("订单信息加载失败");
            return;
        }
        this.orderId = orderId;
        // Tells the cancel manager which order is open.
        RegularBusDriverCancelOrderManger.getInstance().setOpenOrderId(orderId);
        GetOrderRegularBusByIdInput getOrderRegularBusByIdInput = new GetOrderRegularBusByIdInput();
        getOrderRegularBusByIdInput.setOrderId(orderId);
        getOrderRegularBusByIdInput.setCallback(new ModulesCallback<GetOrderRegularBusByIdCBBean>(GetOrderRegularBusByIdCBBean.class) {
            @Override
            public void onSuccess(GetOrderRegularBusByIdCBBean object) {
                // A non-zero rc shows the server's message as-is, and nothing is drawn.
                if(object.getRc() != 0){
                    iRegualrBusOrderMap.orderMapToast(object.getRmsg());
                }else{
                    if (object.getRm() == null){
                        iRegualrBusOrderMap.orderMapToast("订单信息加载失败");
                        return;
                    }
                    orderInfoModel = object.getRm();
                    setDriverPhone(object.getRm().getDriverPhone());
                    // substring(0,16) keeps the first 16 characters of useTime, so a value shaped
                    // "yyyy-MM-dd HH:mm:ss" becomes "yyyy-MM-dd HH:mm"; useTime must be at least
                    // 16 characters long.
                    iRegualrBusOrderMap.showOrderinfo(object.getRm().getDriverName(),object.getRm().getBusNo(),object.getRm().getStartAdd(),object.getRm().getEndAdd(),object.getRm().getUseTime().substring(0,16));

                    // The boarding and alighting points are only passed on to queryRoad, which
                    // hands them to the view with the route.
                    LatLng onAdd_latLng = new LatLng(object.getRm().getOnAddLat(), object.getRm().getOnAddLon());
                    LatLng offAdd_latLng = new LatLng(object.getRm().getOffAddLat(), object.getRm().getOffAddLon());

                    iRegualrBusOrderMap.setOrderStatus(orderInfoModel.getPayStatus(), orderInfoModel.getTotalCost());
                    // The route query is chained only after orderInfoModel is assigned, because
                    // queryRoad reads roadId and direction from it.
                    queryRoad(onAdd_latLng,offAdd_latLng);
                }
            }

            @Override
            public void onError(int errcode, String info) {
                // Every transport error is shown as the same timed-out text, whatever errcode is.
                iRegualrBusOrderMap.orderMapToast(TccApplication.mInstance
                        .getResources().getString(R.string.timed_out));
            }
        });
        TccApplication.getInstance().Scheduler("Hera", "getOrderRegularBusById", getOrderRegularBusByIdInput);
    }

    //查询司机电话
    public String getDriverPhone() {
        // Returns null with a toast until a loaded order has supplied a phone, so callers must
        // check for null.
        if(CommonUtils.isEmptyOrNullString(driverPhone)){
            iRegualrBusOrderMap.orderMapToast("获取司机电话失败");
            return null;
        }
        return driverPhone;
    }

    public void setDriverPhone(String driverPhone) {
        this.driverPhone = driverPhone;
    }

    //获取定制公交路线
    public void queryRoad(final LatLng onAdd_latLng, final LatLng offAdd_latLng) {

        QueryRegularBusRoadInfoInput queryRegularBusRoadInfoInput = new QueryRegularBusRoadInfoInput();
        queryRegularBusRoadInfoInput.setRoadId(orderInfoModel.getRoadId());
        // Falls back to "" when the location has no adCode; getUserLocation itself must return
        // non-null.
        queryRegularBusRoadInfoInput.setAdcode(CommonLocationManger.getIntance().getUserLocation().getAdCode() != null ? CommonLocationManger.getIntance().getUserLocation().getAdCode() : "");
        // Concatenation turns the direction into a string, e.g. 1 becomes "1".
        queryRegularBusRoadInfoInput.setDirection(orderInfoModel.getDirection()+"");
        queryRegularBusRoadInfoInput.setCallback(new ModulesCallback<QueryRegularBusRoadInfoCBBean>(QueryRegularBusRoadInfoCBBean.class) {
            @Override
            public void onSuccess(QueryRegularBusRoadInfoCBBean object) {
                if(object.getRc() != 0){
                    iRegualrBusOrderMap.orderMapToast(object.getRmsg());
                }else {
                     List<LatLng> latLngs = new ArrayList<>();
                    // Each route point becomes a LatLng in server order, forming the polyline
                    // drawn with the order's direction and the two stop points.
                    for(QueryRegularBusRoadInfoCBBean.RlBean rlBean : object.getRl()){
                        latLngs.add(new LatLng(rlBean.getLatitude(), rlBean.getLongitude()));
                    }
                    iRegualrBusOrderMap.showRoadPaths(latLngs,orderInfoModel.getDirection(), onAdd_latLng, offAdd_latLng);
                }
            }

            @Override
            public void onError(int errcode, String info) {
                iRegualrBusOrderMap.orderMapToast(TccApplication.mInstance
                        .getResources().getString(R.string.timed_out));
            }
        });
        TccApplication.mInstance.Scheduler("Hera","queryRegularBusRoadInfo",queryRegularBusRoadInfoInput);
    }

    //查询线路车辆
    public void queryRoadCarList(){

        // Starts the shared polling timer with the road id, direction, current adCode, fixed "1",
        // bus number and boarding stop order number, all read from orderInfoModel.
        QueryRegualrBusRoadCar.getInstance().startQueryRoadCarTimer(orderInfoModel.getRoadId(), orderInfoModel.getDirection()+"",
                CommonLocationManger.getIntance().getUserLocation().getAdCode(),"1",
                orderInfoModel.getBusNo(),
                orderInfoModel.getOnOrderNo()+"",
                new QueryRegualrBusRoadCar.IQueryCarListener() {
                    @Override
                    public void querCarListener(QueryRegularBusPositionCBBean queryRegularBusPositionCBBean) {
                        if(queryRegularBusPositionCBBean.getRm() == null){
                            return;
                        }
                        String hasSeat;
                        // A hasSeat of 0 shows the seat-available text; any other value shows the
                        // no-seat text.
                        if(queryRegularBusPositionCBBean.getRm().getHasSeat() == 0){
                            hasSeat = "有空位";
                        }else{
                            hasSeat = "无空位";
                        }
                        // An onDistance of -1 means the bus has passed the boarding point, so no
                        // arrival time is shown (null).
                        if(queryRegularBusPositionCBBean.getRm().getOnDistance() == -1)
                        {
                            iRegualrBusOrderMap.showRoadCarInfo("上车位置 查看地图标记",hasSeat, "车辆已过上车点",null,queryRegularBusPositionCBBean.getRm().getIsStop());
                        }else {
                            iRegualrBusOrderMap.showRoadCarInfo("上车位置 查看地图标记",hasSeat, "车距上车点" + CommonUtils.getDiantaces(
                                    queryRegularBusPositionCBBean.getRm().getOnDistance()),
                                    CommonUtils.getTimes(queryRegularBusPositionCBBean.getRm().getOnTime()),queryRegularBusPositionCBBean.getRm().getIsStop());
                        }
                        // The car info above is shown even when the position list is missing; only
                        // the markers need it.
                        if(queryRegularBusPositionCBBean.getRl() == null){
                            return;
                        }
                        iRegualrBusOrderMap.showRoadCarMarker(queryRegularBusPositionCBBean.getRl(),queryRegularBusPositionCBBean.getRm().getBusNo());
                    }
        });
    }


    public void cancelUnderwayOrder(){
        CancelOrderRegularBusInput cancelOrderRegularBusInput = new CancelOrderRegularBusInput();
        cancelOrderRegularBusInput.setOrderId(orderId);
        cancelOrderRegularBusInput.setCallback(new ModulesCallback<CancelOrderRegularBusCBBean>(CancelOrderRegularBusCBBean.class) {
            @Override
            public void onSuccess(CancelOrderRegularBusCBBean object) {
                switch (object.getRc()){
                    case 0:
                        // The cancel manager is told about a successful user cancel before the
                        // view reacts.
                        RegularBusDriverCancelOrderManger.getInstance().userCancelOrder(orderId);

                        // payStatus 2 or 3 opens the paid-order dialog and leaves the screen open;
                        // any other status shows a toast and closes it.
                        if(object.getRm().getPayStatus() == 2 || object.getRm().getPayStatus() == 3){
                            iRegualrBusOrderMap.showPaidOrderCancelDialog();//已支付订单取消
                        }else{
                            iRegualrBusOrderMap.orderMapToast("订单取消成功");
                            iRegualrBusOrderMap.cancelOrderSucceeded();
                        }
                        break;

                    // Each non-zero rc still calls cancelOrderSucceeded after its toast; 1100206
                    // and 1100207 use fixed texts, others the server message.
                    case 1100206:
                        iRegualrBusOrderMap.orderMapToast("订单取消失败");
                        iRegualrBusOrderMap.cancelOrderSucceeded();
                        break;
                    case 1100207:
                        iRegualrBusOrderMap.orderMapToast("不能取消该订单");
                        iRegualrBusOrderMap.cancelOrderSucceeded();
                        break;
                    default:
                        iRegualrBusOrderMap.orderMapToast(object.getRmsg());
                        iRegualrBusOrderMap.cancelOrderSucceeded();
                        break;
                }
            }

            @Override
            public void onError(int errcode, String info) {
                // A transport error only shows a toast and does not call cancelOrderSucceeded, so
                // the screen stays.
                iRegualrBusOrderMap.orderMapToast(TccApplication.mInstance
                        .getResources().getString(R.string.timed_out));
            }
        });
        TccApplication.getInstance().Scheduler("Hera", "cancelOrderRegularBus", cancelOrderRegularBusInput);
    }
}
