/*
 * Drives the taxi order details screen. On construction it reads the order from the view, moves
 * the camera to the stored user location, draws start and end markers and searches the driving
 * route between them. The first route result draws the whole path and starts polling the driver's
 * GPS by car number. Each non-zero driver fix starts a new route search whose distance is shown as
 * live text: user to driver for status 23, driver to destination for status 24. Push events from
 * TaxiCancelled switch the order to status 24, to evaluation or to cancelled, and resultType tells
 * routeSearchSucceed which search has just returned.
 */
package com.raltalix.cct.taxi.presenter;

import android.content.Context;
import android.view.View;

import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.DrivePath;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.DriveStep;
import com.raltalix.cct.R;
import com.raltalix.cct.base.app.TccApplication;
import com.raltalix.cct.base.geTui.manger.TaxiCancelled;
import com.raltalix.cct.base.location.LocationManager;
import com.raltalix.cct.base.manager.TccActivityManager;
import com.raltalix.cct.regularBus.manger.CommonLocationManger;
import com.raltalix.cct.taxi.activity.TaxiListFragment;
import com.raltalix.cct.taxi.common.CarpoolEnum;
import com.raltalix.cct.taxi.custonview.LoadingDialog;
import com.raltalix.cct.taxi.custonview.OrderCommonDialog;
import com.raltalix.cct.taxi.gps.DistanceUtil;
import com.raltalix.cct.taxi.gps.GpsUtils;
import com.raltalix.cct.taxi.gps.MarkerAndPaths;
import com.raltalix.cct.taxi.gps.QueryDriverGps;
import com.raltalix.cct.taxi.gps.QueryDriverGpsModel;
import com.raltalix.cct.taxi.gps.RouteSearchManager;
import com.raltalix.cct.taxi.interfaces.ITaxiDetails;
import com.raltalix.cct.taxi.push.PushOrderReceivingModel;
import com.raltalix.energyfly.core.callback.ModulesCallback;

import raltalix.beans.callbackbeans.hera.CancleTaxiOrderCBBean;
import raltalix.beans.inputbeans.hera.CancleTaxiOrderInput;

import java.util.ArrayList;
import java.util.List;

public class TaxiDetailsPresenter implements RouteSearchManager.RouteSearchListener
        , QueryDriverGps.queryGpsListener {

    private Context context;
    private ITaxiDetails iTaxiDetails;

    /**
     * Draws every marker and the route line on the view's map; later steps in initData depend on
     * it.
     */
    private MarkerAndPaths markerAndPaths;
    /**
     * Replaced in initData by the view's order. Its status (23, 24, later 8) chooses which route
     * is searched, and its order id filters push events.
     */
    private PushOrderReceivingModel receivingModel = new PushOrderReceivingModel();

    /**
     * Tells routeSearchSucceed what the returning search was: IS_FIRST for the start-to-end route,
     * then USER_TO_DRIVER or CAR_TO_ENDADDRE for the live distance searches.
     */
    private CarpoolEnum.routeResultType resultType;

    /**
     * userLng stays null when the stored user location is zero, which skips the status-23 search.
     * driverLng is set only from non-zero driver fixes, and endLnt is the order's destination.
     */
    private LatLonPoint userLng, driverLng, endLnt;

    /**
     * Shared by the initial load and the cancel request.
     */
    private LoadingDialog loadingDialog;

    /**
     * All setup runs here, so the view must already return its map and order model when the
     * presenter is constructed.
     */
    public TaxiDetailsPresenter(Context context, ITaxiDetails iTaxiDetails) {
        this.context = context;
        this.iTaxiDetails = iTaxiDetails;
        initData();
    }

    //初始化数据
    private void initData() {
        // Built first because the user, start and end markers below all go through it.
        markerAndPaths = new MarkerAndPaths(context, iTaxiDetails.getAmap());

        // A zero latitude or longitude counts as no stored location. The camera is not moved, no
        // user marker is drawn and userLng stays null.
        if (CommonLocationManger.getIntance().getUserLocation().getLatitude() != 0
                && CommonLocationManger.getIntance().getUserLocation().getLongitude() != 0) {
            LatLng mLatLng = new LatLng(CommonLocationManger.getIntance().getUserLocation().getLatitude(),
                    CommonLocationManger.getIntance().getUserLocation().getLongitude());
            userLng = GpsUtils.latLngToLatLonPoint(mLatLng);

            iTaxiDetails.showCameraUpdate(mLatLng);

            showUserMarker(mLatLng);

        }

        loadingDialog = new LoadingDialog(context);
        loadingDialog.showLoading(context.getResources().getString(R.string.str_loading));

        // Replaces the empty default model; every later read uses the view's order.
        receivingModel = iTaxiDetails.getOrderModel();

        // Status 23 calls setBumitGPS(true) on LocationManager; statuses 24 and 25 hide the top
        // cancel control through noneTopCancel.
        switch (receivingModel.getStatus()) {
            case 23:
                LocationManager.getInstance().setBumitGPS(true);
                break;
            case 24:
            case 25:
                iTaxiDetails.noneTopCancel();
                break;

        }

        // getUseTime must hold at least 16 characters, otherwise substring throws before anything
        // is shown.
        iTaxiDetails.showData(receivingModel.getDriverName(), receivingModel.getCarNo()
                , receivingModel.getLevels(), receivingModel.getAllOrderCount() + ""
                , receivingModel.getUseTime().substring(0, 16)
                , String.format("%.2f", Double.valueOf(receivingModel.getThankCost())) +
                        context.getResources().getString(R.string.yuan)
                , receivingModel.getStartAdd(), receivingModel.getEndAdd());

        LatLonPoint taxiStart = new LatLonPoint(receivingModel.getStartAddLat()
                , receivingModel.getStartAddLon());

        endLnt = new LatLonPoint(receivingModel.getEndAddLat()
                , receivingModel.getEndAddLon());

        markerAndPaths.driverMarkerDirection(receivingModel.getStartAddLon(), receivingModel.getEndAddLon());

        // Must be set before the search starts, so that routeSearchSucceed treats this result as
        // the whole trip route.
        resultType = CarpoolEnum.routeResultType.IS_FIRST;
        RouteSearchManager.getInstance().init();
        RouteSearchManager.getInstance().startRouteSearch(taxiStart, endLnt, this);
        markerAndPaths.startAddreMarker(GpsUtils.pointToLatLng(taxiStart));
        markerAndPaths.endAddreMarker(GpsUtils.pointToLatLng(endLnt));

        loadingDialog.dismiss();

        // Registered last, after receivingModel is set, because the listener compares pushed order
        // ids with it.
        orderStatusListener();
    }

    //监听order状态
    private void orderStatusListener() {
        // Only the driver-accept, offline-payment and cancelled-acknowledged events act. Each of
        // them is ignored unless its id equals the current order id.
        TaxiCancelled.getInstance().setOpenTaxiOrderId(receivingModel.getOrderId());
        TaxiCancelled.getInstance().setTaxiOrderRefresh(new TaxiCancelled.ITaxiOrderRefresh() {
            @Override
            public void onRefreshAll() {

            }

            @Override
            public void onTaxiUserCancel(String userId) {

            }

            @Override
            public void onDriverBringUpOrder(String orderId) {

            }

            @Override
            public void onDriverAccpetUser(String orderId) {
                if (orderId.equals(receivingModel.getOrderId())) {
                    // Moves the order to status 24, so the next driver fix searches the route to
                    // the destination.
                    setOrderStatus(24);
                }
            }

            @Override
            public void onDriverOfflinePayment(String orderId) {
                if (orderId.equals(receivingModel.getOrderId())) {
                    // The id already matches here, so getOrderModel sets status 8 and opens
                    // evaluation.
                    getOrderModel(orderId);
                }
            }

            @Override
            public void onTaxiCancelled(String orderId) {

            }

            @Override
            public void onTaxiCancelledISee(String orderId) {
                if (orderId.equals(receivingModel.getOrderId())) {
                    iTaxiDetails.cancelOrderSucceed();
                }
            }

            @Override
            public void onTaxiEvluate() {

            }
        });
    }

    //用户标记
    public void showUserMarker(LatLng latLng) {
        markerAndPaths.userMarker(latLng);
    }

    public void renderMarker(Marker marker, View view) {
        markerAndPaths.render(marker, view);
    }

    /**
     * Called for each non-zero driver fix. Status 23 routes from user to driver and is skipped
     * when the user location was unknown; status 24 routes from driver to destination. The result
     * comes back through routeSearchSucceed under the current resultType.
     */
    private void orderStatusShow(int orderStatus) {
        switch (orderStatus) {
            case 23:
                if (userLng != null) {
                    RouteSearchManager.getInstance().startRouteSearch(userLng, driverLng, this);
                }
                break;
            case 24:
                RouteSearchManager.getInstance().startRouteSearch(driverLng, endLnt, this);
                break;
        }
    }

    public String getPhoneNumber() {
        return receivingModel.getDriverPhone();
    }

    /**
     * Asks for confirmation first: only cancelTrue sends the request, and both buttons close the
     * dialog. Back can dismiss it, but a touch outside cannot.
     */
    public void cancelOrder() {
        OrderCommonDialog orderDialog = new OrderCommonDialog(context);
        orderDialog.show();
        orderDialog.setDialogContent(context.getResources().getString(R.string.cancel_message));
        orderDialog.setCancelable(true);
        orderDialog.setCanceledOnTouchOutside(false);
        orderDialog.setOrderListener(new OrderCommonDialog.CancelOrderListener() {
            @Override
            public void cancelTrue() {
                cancelOrderRequset();
                orderDialog.dismissDialogs();
            }

            @Override
            public void cancelFalse() {
                orderDialog.dismissDialogs();
            }
        });
    }

    //取消订单的请求服务
    protected void cancelOrderRequset() {
        loadingDialog.showLoading(context.getResources().getString(R.string.str_loading));
        CancleTaxiOrderInput input = new CancleTaxiOrderInput();
        input.setOrderId(receivingModel.getOrderId());
        input.setType("2");
        input.setCallBack(new ModulesCallback<CancleTaxiOrderCBBean>(CancleTaxiOrderCBBean.class) {
            @Override
            public void onSuccess(CancleTaxiOrderCBBean bean) {
                // Only rc 0 counts as cancelled. The cancel is broadcast through TaxiCancelled,
                // then the view gets cancelOrderSucceed if TaxiListFragment is open, otherwise
                // intentRuf. Any other rc only dismisses the loading dialog.
                if (bean.getRc() == 0) {

                    TaxiCancelled.getInstance().userCancelOrder(receivingModel.getOrderId());

                    if (TccActivityManager.getInstance().activityIsOpen(TaxiListFragment.class.getName())) {
                        iTaxiDetails.cancelOrderSucceed();
                    } else {
                        iTaxiDetails.intentRuf();
                    }
                }
                loadingDialog.dismiss();
            }

            @Override
            public void onError(int code, String msg) {
                // Errors go through timedOut, which dismisses loading and shows the timed-out
                // toast.
                timedOut();
            }
        });
        // Dispatched by module "Hera" and action "cancleTaxiOrder"; the callback above handles the
        // reply.
        TccApplication.getInstance().Scheduler("Hera", "cancleTaxiOrder", input);
    }

    //请求超时提示
    private void timedOut() {
        loadingDialog.dismiss();
        iTaxiDetails.showToast(context.getResources().getString(R.string.timed_out));
    }

    /**
     * Every branch reads only the first path of the result, so the result must contain at least
     * one path.
     */
    @Override
    public void routeSearchSucceed(DriveRouteResult driveRouteResult) {

        List<LatLng> taxi_LatLng;
        switch (resultType) {
            case IS_FIRST:

                //总距离
                iTaxiDetails.showWholeDistance(DistanceUtil.getDistanceExact(driveRouteResult.getPaths().get(0).getDistance()));

                // Flattens the polylines of all steps, in order, into one point list, so the whole
                // trip draws as a single line.
                taxi_LatLng = new ArrayList<>();
                List<DriveStep> driveSteps = driveRouteResult.getPaths().get(0).getSteps();
                for (int i = 0; i < driveSteps.size(); i++) {
                    List<LatLonPoint> latLonPoint = driveSteps.get(i).getPolyline();
                    for (int t = 0; t < latLonPoint.size(); t++) {
                        taxi_LatLng.add(GpsUtils.pointToLatLng(latLonPoint.get(t)));
                    }
                }

                markerAndPaths.drawBusLine(taxi_LatLng);

                // Picks the follow-up search type from the status. Any other status keeps
                // IS_FIRST, and orderStatusShow then starts no further search.
                switch (receivingModel.getStatus()) {
                    case 23:
                        resultType = CarpoolEnum.routeResultType.USER_TO_DRIVER;
                        break;
                    case 24:
                        resultType = CarpoolEnum.routeResultType.CAR_TO_ENDADDRE;
                        break;
                }

                // Polling of the driver's position starts only after the first route is drawn, and
                // each fix arrives in driverGpsListener.
                QueryDriverGps.getInstance().queryDriverGpsTimer(receivingModel.getCarNo(), TaxiDetailsPresenter.this);

                break;
            case USER_TO_DRIVER:
                // The user-to-driver route distance is placed between the taxi_distance and
                // roadside_waiting strings.
                iTaxiDetails.realTimeDistance(context.getResources().getString(R.string.taxi_distance)
                        + DistanceUtil.getDistanceExact(driveRouteResult.getPaths().get(0).getDistance())
                        + context.getResources().getString(R.string.roadside_waiting));
                break;
            case CAR_TO_ENDADDRE:
                iTaxiDetails.realTimeDistance(context.getResources().getString(R.string.end_distance)
                        + DistanceUtil.getDistanceExact(driveRouteResult.getPaths().get(0).getDistance()));
                break;
        }

    }

    @Override
    public void driverGpsListener(QueryDriverGpsModel model) {

        // Only a fix with non-zero latitude and longitude updates driverLng and triggers a route
        // search. Otherwise the view shows the driver-location-missing text.
        LatLng driverLatLng = new LatLng(model.getRm().getLatitude(), model.getRm().getLongitude());
        markerAndPaths.driverMarker(driverLatLng);


        if (model.getRm().getLatitude() != 0
                && model.getRm().getLongitude() != 0) {

            driverLng = new LatLonPoint(model.getRm().getLatitude(), model.getRm().getLongitude());
            orderStatusShow(receivingModel.getStatus());

        } else {
            iTaxiDetails.realTimeDistance(context.getResources().getString(R.string.driver_location_null));
        }
    }

    /**
     * Hides cancel and forces CAR_TO_ENDADDRE whatever status is passed, so the next route result
     * is shown as distance to the destination. The push listener here passes 24.
     */
    public void setOrderStatus(int status) {
        iTaxiDetails.noneCancel();

        resultType = CarpoolEnum.routeResultType.CAR_TO_ENDADDRE;

        receivingModel.setStatus(status);
    }

    /**
     * Status 8 is set before the model goes to the evaluation screen; an id mismatch shows the
     * order-over dialog instead.
     */
    public void getOrderModel(String orderId) {
        if (orderId.equals(receivingModel.getOrderId())) {
            receivingModel.setStatus(8);
            iTaxiDetails.intentEvaluate(receivingModel);
        } else {
            hintOrderFinished();
        }
    }

    //订单已经结束或者作废
    public void hintOrderFinished() {
        // Both buttons only close the dialog; it carries no action.
        OrderCommonDialog orderDialog = new OrderCommonDialog(context);
        orderDialog.show();
        orderDialog.setDialogContent(context.getResources().getString(R.string.order_over));
        orderDialog.setCancelable(true);
        orderDialog.setCanceledOnTouchOutside(false);
        orderDialog.setOrderListener(new OrderCommonDialog.CancelOrderListener() {
            @Override
            public void cancelTrue() {
                orderDialog.dismissDialogs();
            }

            @Override
            public void cancelFalse() {
                orderDialog.dismissDialogs();
            }
        });
    }

    public String getOrderId() {
        return receivingModel.getOrderId();
    }

    /**
     * Works like hintOrderFinished but shows text supplied by the caller.
     */
    public void customOrder(String message) {
        OrderCommonDialog orderDialog = new OrderCommonDialog(context);
        orderDialog.show();
        orderDialog.setDialogContent(message);
        orderDialog.setCancelable(true);
        orderDialog.setCanceledOnTouchOutside(false);
        orderDialog.setOrderListener(new OrderCommonDialog.CancelOrderListener() {
            @Override
            public void cancelTrue() {
                orderDialog.dismissDialogs();
            }

            @Override
            public void cancelFalse() {
                orderDialog.dismissDialogs();
            }
        });
    }
}
