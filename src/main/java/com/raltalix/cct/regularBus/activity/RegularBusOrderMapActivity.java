/*
 * Shows a booked regular-bus order on an AMap map and lets the rider call the driver, cancel the
 * order, pay online and confirm boarding. On every resume the presenter queries the order and
 * calls back into the view methods here, which fill the text fields, draw the bus route with its
 * markers, set up the pay block and place the bus. Each my-location update sets mStartPoint and
 * starts an async walking-route search toward mEndPoint, whose result replaces the single walk
 * overlay. Payment goes from a payment-order request to the payment SDK to a confirm call, which
 * can also be started by a PaySuccessedEvent on the event bus.
 */
package com.raltalix.cct.regularBus.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.BusRouteResult;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.RideRouteResult;
import com.amap.api.services.route.RouteSearch;
import com.amap.api.services.route.WalkPath;
import com.amap.api.services.route.WalkRouteResult;
import com.cgnb.tfpay.api.contract.TFPayCallback;
import com.cgnb.tfpay.api.imp.TFPayFactory;
import com.raltalix.cct.R;
import com.raltalix.cct.base.app.TccApplication;
import com.raltalix.cct.base.app.TccBaseActivity;
import com.raltalix.cct.base.customView.CustonBaseToast;
import com.raltalix.cct.base.customView.EcLoadingDialog;
import com.raltalix.cct.base.geTui.manger.RegularBusDriverCancelOrderManger;
import com.raltalix.cct.base.utils.AMapUtil;
import com.raltalix.cct.base.utils.CommonUtils;
import com.raltalix.cct.base.utils.OrderUtils;
import com.raltalix.cct.base.utils.ToastUtil;
import com.raltalix.cct.event.PaySuccessedEvent;
import com.raltalix.cct.regularBus.interfaces.IRegualrBusOrderMap;
import com.raltalix.cct.regularBus.persenter.RegualrBusOrderMapPresenter;
import com.raltalix.cct.regularBus.utils.DateUtils;
import com.raltalix.cct.regularBus.utils.PointsUtil;
import com.raltalix.cct.regularBus.utils.QueryRegualrBusRoadCar;
import com.raltalix.cct.regularBus.utils.RegularBusMarkerAndPaths;
import com.raltalix.cct.taxi.custonview.OrderCommonDialog;
import com.raltalix.cct.taxi.utils.CarpoolPreferences;
import com.raltalix.energyfly.core.callback.ModulesCallback;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.vondear.rxtools.view.dialog.RxDialogSure;

import raltalix.beans.callbackbeans.hera.QueryRegularBusPositionCBBean;
import raltalix.beans.callbackbeans.hera.UserConfirmCompleteCBBean;
import raltalix.beans.callbackbeans.hera.charterbus.OnlinePaymentCBBean;
import raltalix.beans.callbackbeans.hera.charterbus.UserConfirmingCBBean;
import raltalix.beans.inputbeans.hera.UserConfirmCompleteInput;
import raltalix.beans.inputbeans.hera.charterbus.OnlinePaymentInput;
import raltalix.beans.inputbeans.hera.charterbus.UserConfirmingInput;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * The activity is its own listener for clicks, marker clicks, info windows, loading-dialog events
 * and route searches, and it is the view the presenter drives through IRegualrBusOrderMap.
 */
public class RegularBusOrderMapActivity extends TccBaseActivity implements View.OnClickListener, AMap.InfoWindowAdapter, AMap.OnMarkerClickListener,
        IRegualrBusOrderMap, EcLoadingDialog.AppsLoadingDialogListener, RouteSearch.OnRouteSearchListener {

    /**
     * Only showOrderinfo fills these order details.
     */
    private TextView tv_busno, tv_dirvername,//车牌号，司机姓名
            tv_startaddre, tv_endaddre,
            tv_usertime;
    private MapView map_view; // 地图控件
    private AMap aMap; // aMap地图对象

    /**
     * The frame animation is taken from the image in initView, started in onResume and stopped in
     * onStop, so initView must run before the first onResume.
     */
    private AnimationDrawable animationDrawable;
    /**
     * Read from the intent with OrderUtils.BACK_GO_TO_MAIN as the default, and only passed on to
     * the evaluation screen in orderGotOnBus.
     */
    private int backto;
    private RegualrBusOrderMapPresenter orderMapPresenter;
    /**
     * Draws the route, markers and buses on aMap, so it can only be built after initAMap has set
     * the map.
     */
    private RegularBusMarkerAndPaths markerAndPaths;
    private LinearLayout lin_time;
    /**
     * Shown at the end of initView and dismissed by onCancelLoadingDialog once the route is drawn
     * or a toast is shown, and by the confirm callbacks.
     */
    private EcLoadingDialog loadingDialog;
    private TextView tv_station, tv_isvacancy, tv_distance, tv_time;
    /**
     * Route points kept by showRoadPaths; showRoadCarMarker measures the bus position against
     * them, and showRoadPaths stores them before it asks for the bus list.
     */
    private List<LatLng> pointArray;
    private TextView pay_amount_tv;
    private TextView pay_state_tv;
    private Button pay_online_btn;
    /**
     * Replaced on each location fix; while it is null, searchRouteResult sends no request.
     */
    private LatLonPoint mStartPoint;//起点，
    /**
     * Target of the walking search, set by showAddreLnt from the start LatLng it receives.
     */
    private LatLonPoint mEndPoint;//终点
    private RouteSearch mRouteSearch;
    /**
     * The walking overlay now on the map, kept so the next search result can remove it before
     * drawing its own.
     */
    WalkRouteOverlay walkRouteOverlay;
    private WalkRouteResult mWalkRouteResult;
    private IWXAPI api;
    /**
     * Total from setOrderStatus, sent as the payment fee through coast + "", so 12.5 is sent as
     * "12.5" and 12.0 as "12.0".
     */
    private double coast;
    private LinearLayout pay_block;
    private int paidStatus = 0;
    /**
     * Filled from the intent in onCreate and used by the complete, confirm and payment requests.
     */
    private String orderId = "";
    private IWXAPI msgApi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_regularbus_car_info_map);
        map_view = (MapView) getView(R.id.car_info_map_view);
        // The MapView has to get onCreate with the saved state before initAMap calls getMap; the
        // other lifecycle calls are forwarded in onResume, onPause, onSaveInstanceState and
        // onDestroy.
        map_view.onCreate(savedInstanceState);
        backto = getIntent().getIntExtra("backto", OrderUtils.BACK_GO_TO_MAIN);
        // initView builds mRouteSearch before initAMap turns on location updates, whose listener
        // calls searchRouteResult.
        initView();
        initAMap();
        orderMapPresenter = new RegualrBusOrderMapPresenter(this);
        // Needs the aMap that initAMap just set.
        markerAndPaths = new RegularBusMarkerAndPaths(this, aMap);

        orderId = getIntent().getStringExtra("orderId");
    }

    /**
     * Starts an async walking search from the user's location to mEndPoint; the answer arrives in
     * onWalkRouteSearched. busMode is not read, and nothing is sent before the first location fix.
     */
    public void searchRouteResult(int busMode, int walkMode) {
        if (mStartPoint == null) {
            return;
        }
        final RouteSearch.FromAndTo fromAndTo = new RouteSearch.FromAndTo(mStartPoint, mEndPoint);
        // 第一个参数表示路径规划的起点和终点，第二个参数表示步行模式。
        RouteSearch.WalkRouteQuery query = new RouteSearch.WalkRouteQuery(fromAndTo, walkMode);
        mRouteSearch.calculateWalkRouteAsyn(query);// 异步路径规划步行模式查询
    }

    private void initView() {
        // Registered here and unregistered in onDestroy, so handlePaySuccessEvent can receive
        // events for the whole life of the activity.
        EventBus.getDefault().register(this);
        pay_block = (LinearLayout) findViewById(R.id.pay_block);
        pay_amount_tv = (TextView) findViewById(R.id.total_coast);
        pay_online_btn = (Button) findViewById(R.id.pay_button);
        pay_online_btn.setOnClickListener(this);
        pay_state_tv = (TextView) findViewById(R.id.pay_status);
        mRouteSearch = new RouteSearch(this);
        // Walking results come back to onWalkRouteSearched in this class.
        mRouteSearch.setRouteSearchListener(this);
        ((ImageView) getView(R.id.car_info_map_img_return)).setOnClickListener(this);
        ((ImageView) getView(R.id.car_info_map_img_phone)).setOnClickListener(this);
        tv_station = (TextView) getView(R.id.car_info_map_tv_station);
        tv_isvacancy = (TextView) getView(R.id.car_info_map_tv_isvacancy);
        tv_distance = (TextView) getView(R.id.car_info_map_tv_distance);
        tv_time = (TextView) getView(R.id.car_info_map_tv_time);
        tv_usertime = (TextView) getView(R.id.car_info_map_tv_usertime);

        tv_startaddre = (TextView) getView(R.id.car_info_map_tv_startaddre);
        tv_endaddre = (TextView) getView(R.id.car_info_map_tv_endaddre);
        tv_dirvername = (TextView) getView(R.id.car_info_map_tv_dirvername);
        tv_busno = (TextView) getView(R.id.car_info_map_tv_busno);
        ImageView ant_img = (ImageView) getView(R.id.car_info_map_ant_broadcast);
        ant_img.setImageResource(R.drawable.regularbus_time_animation);
        animationDrawable = (AnimationDrawable) ant_img.getDrawable();
        ImageView cancel_img = (ImageView) getView(R.id.car_info_map_img_cancel);
        cancel_img.setVisibility(View.VISIBLE);
        cancel_img.setOnClickListener(this);
        lin_time = (LinearLayout) getView(R.id.car_info_map_lin_time);
        // The dialog takes this activity as its listener and stays up until the route arrives or a
        // toast is shown.
        loadingDialog = new EcLoadingDialog(this, R.style.LoadingDialog, this);
        if (loadingDialog != null && !loadingDialog.isShowing()) {
            loadingDialog.show(DateUtils.getString(RegularBusOrderMapActivity.this, R.string.str_loading));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.car_info_map_img_return:
                finish();
                break;
            case R.id.car_info_map_img_phone://打电话
                String phone = orderMapPresenter.getDriverPhone();
                // No dialer is opened while the presenter has no phone number yet.
                if (phone == null) return;
                // ACTION_DIAL only opens the dialer with the number filled in, so no call
                // permission is needed.
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
                startActivity(intent);
                break;
            case R.id.car_info_map_img_cancel:
                cancelAlertDilog();
                break;
            case R.id.pay_button:
                // The label picks the action: setOrderStatus and confirmPay write the pay-now or
                // boarded text, e.g. the unpaid label "立即支付    12.50元" contains the pay-now
                // substring. Any new label must keep these substrings or the tap does nothing.
                if (pay_online_btn.getText().toString().contains("立即支付")) {
                    onLinePayMentOrder();
                } else if (pay_online_btn.getText().toString().contains("已上车")) {
                    complete();
                }
                break;
            default:
                break;
        }
    }



    /**
     * Tells the server the rider confirms the order is complete; rc 0 moves to the evaluation
     * screen, while another rc or an error shows the server's message as a toast.
     */
    private void complete() {
        ModulesCallback modulesCallback = new ModulesCallback<UserConfirmCompleteCBBean>(UserConfirmCompleteCBBean.class) {
            @Override
            public void onSuccess(UserConfirmCompleteCBBean data) {
                if (data.getRc() == 0) {
                    orderGotOnBus(orderId);
                } else {
                    ToastUtil.showToast(data.getRmsg());
                }
            }

            @Override
            public void onError(int i, String s) {
                ToastUtil.showToast(s);
            }
        };
        UserConfirmCompleteInput input = new UserConfirmCompleteInput(orderId, modulesCallback);
        // The scheduler sends the request by module and method name and hands the parsed bean to
        // the callback.
        TccApplication.getInstance().Scheduler("Hera", "userConfirmComplete", input);
    }

    private void initAMap() {
        // The null check keeps the map set up only once per aMap.
        if (aMap == null) {
            aMap = map_view.getMap();
            UiSettings mUiSettings = aMap.getUiSettings();
            mUiSettings.setZoomControlsEnabled(false);
            aMap.getUiSettings().setCompassEnabled(false);
            aMap.getUiSettings().setMyLocationButtonEnabled(false);//隐藏
            aMap.getUiSettings().setRotateGesturesEnabled(false);// 隐藏旋转手势
            aMap.getUiSettings().setTiltGesturesEnabled(false);
            aMap.setOnMarkerClickListener(this);
            // This activity supplies the info-window views through getInfoWindow and
            // getInfoContents.
            aMap.setInfoWindowAdapter(this);
            //设置自定义定位蓝点
            myLocationStyle();
        }
    }


    /**
     * 自定义定位蓝点Style
     */
    public void myLocationStyle() {
        MyLocationStyle myLocationStyle = new MyLocationStyle();//初始化定位蓝点样式类
        // Continuous location every 5000 ms, so the location listener, and with it the walking
        // search, fires about every five seconds.
        myLocationStyle.interval(5000);//设置连续定位的时间间隔
        myLocationStyle.anchor(Math.abs(0.5f), Math.abs(0.5f));
        // Stroke and fill colours with zero alpha hide the accuracy circle around the location
        // icon.
        myLocationStyle.strokeColor(Color.argb(0, 0, 0, 0));// 设置圆形的边框颜色
        myLocationStyle.radiusFillColor(Color.argb(0, 0, 0, 0));// 设置圆形的填充颜色
        aMap.setMyLocationStyle(myLocationStyle);
        aMap.setMyLocationEnabled(true);//设置为true,默认为false
        myLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromResource(R.mipmap.img_user_mylocaition));
        myLocationStyle.myLocationType(5);//设置定位模式
        // Set a second time so that the icon and mode chosen after the first call take effect.
        aMap.setMyLocationStyle(myLocationStyle);
        aMap.setOnMyLocationChangeListener(new AMap.OnMyLocationChangeListener() {
            @Override
            public void onMyLocationChange(Location location) {
                // Each fix replaces the start point and starts a new search, so the walking route
                // is redrawn as the user moves.
                mStartPoint = new LatLonPoint(location.getLatitude(), location.getLongitude());
                Log.e("startPoint=", "" + mStartPoint);
                searchRouteResult(3, 0);
            }
        });
    }

    @Override
    public View getInfoWindow(Marker marker) {
        // A new view is inflated for each call and filled by markerAndPaths; since a view is
        // returned here, getInfoContents is not needed and returns null.
        View view = getLayoutInflater().inflate(R.layout.custom_info_window_lvse, null);
        markerAndPaths.render(marker, view);
        return view;
    }

    @Override
    public View getInfoContents(Marker marker) {
        return null;
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        // A marker with no title gets the "my location" title; returning false lets the map's
        // default click handling run.
        if (CommonUtils.isEmptyOrNullString(marker.getTitle())) {
            marker.setTitle("我的位置");
        }
        return false;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        map_view.onSaveInstanceState(outState);
    }

    /**
     * Tells the server the rider confirms the payment, with order type "6" and channel "1". rc 0
     * and the code 1100428 are both shown as paid and switch the button to the boarded label; any
     * other rc shows the server message. The loading dialog is dismissed on success and on error.
     */
    public void confirmPay() {

        UserConfirmingInput input = new UserConfirmingInput();
        input.setOrderId(orderId);
        input.setOrderType("6");
        input.setChannelTypeId("1");
        input.setCallback(new ModulesCallback<UserConfirmingCBBean>(UserConfirmingCBBean.class) {
            @Override
            public void onSuccess(UserConfirmingCBBean data) {
                loadingDialog.dismiss();
                int rc = data.getRc();
                if (rc == 0 || rc == 1100428) {
                    pay_state_tv.setText("已付款");
                    pay_online_btn.setText("已上车");
                } else {
                    showToast(data.getRmsg());
                }
            }


            @Override
            public void onError(int i, String s) {
                loadingDialog.dismiss();
            }
        });
        TccApplication.getInstance().Scheduler("Hera", "userConfirming", input);

    }

    /**
     * Runs on every resume, so coming back from payment or the dialer refreshes the order; the
     * order id is read from the intent again here.
     */
    @Override
    protected void onResume() {
        super.onResume();
        map_view.onResume();
        animationDrawable.start();//开启帧动画
        orderMapPresenter.queryOrderInfo(getIntent().getStringExtra("orderId"));
    }

    /**
     * Another screen posts this event after a payment; the order is confirmed and the stored pay
     * status is set back to 0.
     */
    @Subscribe
    public void handlePaySuccessEvent(PaySuccessedEvent event) {
        confirmPay();
        CarpoolPreferences.getInstance().setWxPayStatus(0);
    }


    @Override
    protected void onPause() {
        super.onPause();
        map_view.onPause();
    }

    /**
     * Stopped here and restarted in onResume, so the animation does not run while the screen is
     * hidden.
     */
    @Override
    protected void onStop() {
        super.onStop();
        animationDrawable.stop();//停止播放
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The position timer is a shared singleton, so it has to be stopped here or it goes on
        // querying after the screen is gone.
        QueryRegualrBusRoadCar.getInstance().onStopQueryCarTimer();//停止查询车辆位置
        RegularBusDriverCancelOrderManger.getInstance().setOpenOrderId("");
        map_view.onDestroy();
        // Unregistering lets the event bus drop its reference to this activity.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void orderMapToast(String tit) {
        // The loading dialog goes away before the message is shown.
        onCancelLoadingDialog();
        CustonBaseToast.CustonBaseToast(RegularBusOrderMapActivity.this, tit, Toast.LENGTH_SHORT);

    }

    @Override
    public void showOrderinfo(String dirverName, String plateNumber, String start_address, String end_address, String orderDate) {
        tv_dirvername.setText(dirverName);
        tv_busno.setText(plateNumber);
        tv_startaddre.setText(start_address);
        tv_endaddre.setText(end_address);
        tv_usertime.setText(orderDate);
    }

    /**
     * pointsArr must not be empty, since its first and last points become the start and end
     * markers. The order matters: pointArray is stored before queryRoadCarList, so the
     * bus-position callback can measure against it.
     */
    @Override
    public void showRoadPaths(List<LatLng> pointsArr, int direction, LatLng start, LatLng end) {
        pointArray = pointsArr;
        markerAndPaths.drawBusLine(pointsArr);//画线路
        markerAndPaths.startAddreMarker(new LatLng(pointArray.get(0).latitude, pointArray.get(0).longitude));//起点
        markerAndPaths.endAddreMarker(new LatLng(pointArray.get(pointArray.size() - 1).latitude, pointArray.get(pointArray.size() - 1).longitude));//终点
        showAddreLnt(start, end);
        orderMapPresenter.queryRoadCarList();
        markerAndPaths.zoomToSpanHalfMap(pointsArr);
        onCancelLoadingDialog();
    }

    @Override
    public void showRoadCarInfo(String stationName, String seat, String distance, String arrival_time, int type) {
        tv_distance.setText(distance);
        // The station name is coloured through a spannable string.
        tv_station.setText(CommonUtils.getSpannableString(stationName, getResources().getColor(R.color.color_chamfer_yellow)));
        // type 1 shows the stopped message and the seat text; otherwise an empty arrival time
        // hides the time row and seat text, and a time such as "08:30" reads "车08:30到".
        if (type == 1) {
            lin_time.setVisibility(View.VISIBLE);
            tv_isvacancy.setVisibility(View.VISIBLE);
            tv_time.setVisibility(View.VISIBLE);
            tv_time.setText("车辆已停止");
            tv_isvacancy.setText(seat);
        } else {
            if (CommonUtils.isEmptyOrNullString(arrival_time)) {
                lin_time.setVisibility(View.GONE);
                tv_isvacancy.setVisibility(View.GONE);
            } else {
                lin_time.setVisibility(View.VISIBLE);
                tv_isvacancy.setVisibility(View.VISIBLE);
                tv_isvacancy.setText(seat);
                tv_time.setText("车" + arrival_time + "到");
            }

        }
    }

    @Override
    public void showRoadCarMarker(List<QueryRegularBusPositionCBBean.RlBean> position, String busNo) {
        // An empty list leaves the map unchanged.
        if (position.size() == 0) return;
        // Only the first entry's coordinates are checked against the route; every entry is passed
        // on for drawing with busNo.
        LatLng gpsLatLng = new LatLng(position.get(0).getLatitude(), position.get(0).getLongitude());
        if (PointsUtil.calShortestDistancePoint(pointArray, gpsLatLng).first.intValue() == 0) {
            markerAndPaths.drawRoadCarListForRoadListMap(position, busNo);//自定义地图上的车辆样式
        } else {
            markerAndPaths.drawRoadCarListForRoadListMap(position, busNo);//自定义地图上的车辆样式
        }
    }

    @Override
    public void cancelOrderSucceeded() {
        finish();
    }

    /**
     * Adds the two address markers and makes the start LatLng the target of the walking search.
     */
    @Override
    public void showAddreLnt(LatLng start, LatLng end) {
        markerAndPaths.onAddMarkerView(start);
        markerAndPaths.onOffaddMarkerView(end);
        mEndPoint = new LatLonPoint(start.latitude, start.longitude);
    }

    @Override
    public void orderGotOnBus(String orderId) {
        Intent intent = new Intent(this, OrderDetailForEvaluateActivity.class);
        intent.putExtra("order", orderId);
        intent.putExtra("backto", backto);
        startActivity(intent);
        finish();
    }

    /**
     * payStatus 2 or 3 counts as paid. 12.5 is shown as "¥12.50"; when unpaid the amount view is
     * INVISIBLE, which keeps its space, and the amount goes into the button label instead.
     */
    @Override
    public void setOrderStatus(int payStatus, double total_amount) {
        coast = total_amount;
        pay_block.setVisibility(View.VISIBLE);
        pay_online_btn.setVisibility(View.VISIBLE);
        pay_amount_tv.setText(String.format("¥%s", String.format("%.2f", total_amount)));
        if (payStatus == 3 || payStatus == 2) {
            pay_amount_tv.setVisibility(View.VISIBLE);
            pay_state_tv.setText("已付款");
            pay_online_btn.setText("已上车");
        } else {
            pay_amount_tv.setVisibility(View.INVISIBLE);
            pay_state_tv.setText("待付款");
            pay_online_btn.setText(String.format("立即支付    %s元", String.format("%.2f", total_amount)));
        }
    }

    //点击立即支付生成支付订单
    public void onLinePayMentOrder() {
        pay_online_btn.setClickable(false);
        if (!CommonUtils.isWXAppInstalledAndSupported(this)) {
            pay_online_btn.setClickable(true);
            ToastUtil.showToast("您未安装客户端，请安装微信客户端！");
        }
        OnlinePaymentInput input = new OnlinePaymentInput();
        input.setOrderId(orderId);
        input.setChannelTypeId("1");
        input.setOrderType("6");
        // Uses the total from the last setOrderStatus, so the order status must have loaded first.
        input.setTotalFee(coast + "");
        input.setCallback(new ModulesCallback<OnlinePaymentCBBean>(OnlinePaymentCBBean.class) {
            @Override
            public void onSuccess(OnlinePaymentCBBean onlinePaymentCBBean) {
                pay_online_btn.setClickable(true);
                // Any rc other than 0 stops here and the payment SDK is never started.
                if (onlinePaymentCBBean.getRc() != 0) {
                    ToastUtil.showToast(onlinePaymentCBBean.getRmsg());
                    return;
                }
                TFPayFactory.getInstance().pay(RegularBusOrderMapActivity.this, onlinePaymentCBBean.getData(), new TFPayCallback() {
                    @Override
                    public void onPayResult(Intent intent) {
                        // The SDK reports through the retCode extra: success and processing both
                        // go on to confirmPay, cancel shows a toast, and any other value dismisses
                        // the loading dialog and shows a failure toast.
                        if (intent.getExtras().getString("retCode").equals("success") ||
                                intent.getExtras().getString("retCode").equals("processing")) {
                            confirmPay();
                        } else if (intent.getExtras().getString("retCode").equals("cancel")) {
                            orderMapToast("支付取消");
                        } else {
                            onCancelLoadingDialog();
                            orderMapToast("支付失败");
                        }
                    }
                });
            }

            @Override
            public void onError(int i, String s) {
                pay_online_btn.setClickable(true);
                // A request error always shows the timed-out text, whatever the error code.
                ToastUtil.showToast(TccApplication.mInstance.getResources().getString(R.string.timed_out));
            }
        });
        TccApplication.getInstance().Scheduler("Hera", "onlinePayment", input);
    }

    @Override
    public void showPaidOrderCancelDialog() {
        RxDialogSure rxDialogSure = new RxDialogSure(this);
        rxDialogSure.setSure("知道了");//确定按钮文字
        rxDialogSure.getTitleView().setVisibility(View.GONE);
        rxDialogSure.getContentView().setTextColor(getResources().getColor(R.color.common_text_color));
        rxDialogSure.getSureView().setTextColor(getResources().getColor(R.color.common_color));
        rxDialogSure.setContent("订单取消成功,您支付的车费将在1-7个工作日原路返还到您原支付账户，请留意账户的变动。");
        rxDialogSure.setSureListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rxDialogSure.dismiss();
                finish();
            }
        });
        rxDialogSure.show();
    }


    private void cancelAlertDilog() {
        //自定义View
        final OrderCommonDialog canceDialog = new OrderCommonDialog(this);
        // Not cancelable, so only the two buttons can close it; the texts are set after show.
        canceDialog.setCancelable(false);
        canceDialog.show();
        canceDialog.setDialogTitel("温馨提示");
        canceDialog.setDialogContent("您确定要取消订单吗?");
        canceDialog.setCancelFalse("暂不取消");
        canceDialog.setCancelTrueText("确定取消");
        canceDialog.setOrderListener(new OrderCommonDialog.CancelOrderListener() {
            @Override
            public void cancelTrue() {
                // Posting defers the cancel request until after this callback returns, so
                // dismissDialogs runs first; cancelOrderSucceeded then closes the screen.
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {//取消订单
                        orderMapPresenter.cancelUnderwayOrder();
                    }
                });
                canceDialog.dismissDialogs();
            }

            @Override
            public void cancelFalse() {
                canceDialog.dismissDialogs();
            }
        });
    }

    @Override
    public void onCancelLoadingDialog() {
        if (loadingDialog != null) loadingDialog.dismiss();
    }

    /**
     * Empty because only walking searches are started.
     */
    @Override
    public void onBusRouteSearched(BusRouteResult busRouteResult, int i) {
    }

    @Override
    public void onDriveRouteSearched(DriveRouteResult driveRouteResult, int i) {
    }

    @Override
    public void onRideRouteSearched(RideRouteResult rideRouteResult, int i) {
    }

    @Override
    public void onWalkRouteSearched(final WalkRouteResult result, int rCode) {
        // 1000 表示查询成功
        if (rCode == 1000) {
            if (result != null && result.getPaths() != null) {
                if (result.getPaths().size() > 0) {
                    // The old overlay is removed first so only one walking route shows at a time;
                    // only the first path is drawn.
                    if (walkRouteOverlay != null) {
                        walkRouteOverlay.removeFromMap();
                    }
                    mWalkRouteResult = result;
                    final WalkPath walkPath = mWalkRouteResult.getPaths()
                            .get(0);
                    walkRouteOverlay = new WalkRouteOverlay(
                            this, aMap, walkPath,
                            mWalkRouteResult.getStartPos(),
                            mWalkRouteResult.getTargetPos());
                    walkRouteOverlay.removeFromMap();
                    walkRouteOverlay.addToMap();
                    int dis = (int) walkPath.getDistance();
                    int dur = (int) walkPath.getDuration();
                    String des = AMapUtil.getFriendlyTime(dur) + "(" + AMapUtil.getFriendlyLength(dis) + ")";
                } else if (result != null) {
                    result.getPaths();
                }
            }
        }

    }

}
