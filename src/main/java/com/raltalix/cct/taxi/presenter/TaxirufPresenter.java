/*
 * Runs a taxi-hailing screen: it sets the start point from the device location or a picked POI,
 * validates the trip fields and submits a ride order through TccApplication's Scheduler. A
 * successful order sets CallOutFlag, opens a waiting dialog with a 120-second countdown and a
 * call-count ticker, and starts a Timer that polls the order every 5 seconds. The two tickers run
 * on worker threads and post to a Handler built in the constructor, so that Handler must exist
 * before any order is placed. When the countdown reaches zero, or the dialog's listener fires, a
 * cancel request goes out; a cancel after a timeout offers a resubmit. A poll status of 23, or a
 * particular cancel result code, closes the dialog and passes a parsed model to
 * iTexiRuf.driverAcceptOrder. The class also keeps the user marker and the nearby-taxi markers on
 * the AMap map, and drives the time, person and tip picker dialogs.
 */
package com.raltalix.cct.taxi.presenter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.services.core.PoiItem;
import com.raltalix.cct.R;
import com.raltalix.cct.base.app.TccApplication;
import com.raltalix.cct.base.geTui.manger.UserBeOffline;
import com.raltalix.cct.base.location.LocationManager;
import com.raltalix.cct.base.utils.CommonUtils;
import com.raltalix.cct.regularBus.customView.DateTimePickDialogUtil;
import com.raltalix.cct.regularBus.manger.CommonLocationManger;
import com.raltalix.cct.taxi.common.CarpoolCommon;
import com.raltalix.cct.taxi.common.CarpoolEnum;
import com.raltalix.cct.taxi.custonview.CallWaitingDialog;
import com.raltalix.cct.taxi.custonview.LoadingDialog;
import com.raltalix.cct.taxi.custonview.OrderCommonDialog;
import com.raltalix.cct.taxi.custonview.PickerDialog;
import com.raltalix.cct.taxi.custonview.TipDialog;
import com.raltalix.cct.taxi.custonview.TipInputDialog;
import com.raltalix.cct.taxi.gps.GpsUtils;
import com.raltalix.cct.taxi.gps.QueryNearbyDriver;
import com.raltalix.cct.taxi.interfaces.ITexiRuf;
import com.raltalix.cct.taxi.push.PushOrderReceivingModel;
import com.raltalix.cct.taxi.utils.CarpoolPreferences;
import com.raltalix.cct.taxi.utils.JsonParse;
import com.raltalix.energyfly.core.callback.ModulesCallback;

import raltalix.beans.callbackbeans.hera.CancleTaxiOrderCBBean;
import raltalix.beans.callbackbeans.hera.CreateTaxiOrderCBBean;
import raltalix.beans.callbackbeans.hera.QueryFreeRideOrderDetailCBBean;
import raltalix.beans.callbackbeans.minos.RangeCarGpsCBBean;
import raltalix.beans.callbackbeans.minos.RegisterUserTokenCBBean;
import raltalix.beans.inputbeans.hera.CancleTaxiOrderInput;
import raltalix.beans.inputbeans.hera.CreateTaxiOrderInput;
import raltalix.beans.inputbeans.hera.QueryFreeRideOrderDetailInput;
import raltalix.beans.inputbeans.minos.RegisterUserTokenInput;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class TaxirufPresenter implements CallWaitingDialog.CallWaitingListener, QueryNearbyDriver.nearbyCarListener {
    /**
     * Seconds left in the waiting countdown. secContAndCountDown resets it to 120, the countdown
     * thread decrements it, and the handler and CallWaitingHandle read it; 0 means the wait
     * expired.
     */
    private int SecCont = 120;//倒计时
    /**
     * Set from the create-order response's getCount(). When it is not positive, the call-out
     * ticker never starts.
     */
    private int maxCallOutCont;//呼叫次数
    /**
     * Call count shown in the waiting dialog. It starts at 1 and the call-out thread raises it
     * until it reaches maxCallOutCont.
     */
    private int initCallOutCont;//初始呼叫
    /**
     * Epoch millis chosen in the time picker. It is used only when the time label is not the "now"
     * literal, and submitOrder rejects it if it is earlier than the current time.
     */
    private long selectDate;
    /**
     * A value of 0 means the point is unset; submitOrder refuses to build an order while any of
     * these is 0 or negative.
     */
    private double startLat, startLot, endLat, endLot;
    private String sAdcode;
    private Timer queryOrderTimer;
    private Handler handler;
    private CallWaitingDialog waitingDialog;
    /**
     * Set true only after an order is created. Both worker loops keep going only while it stays
     * true, and stopHandler clears it.
     */
    private boolean CallOutFlag;//开始呼叫
    /**
     * Nearby-taxi markers keyed by getBusNo(), holding one entry per distinct car in carModels
     * that has non-zero coordinates.
     */
    private HashMap<String, Marker> mTaxiInfoMarkerMap = new HashMap<String, Marker>();
    private List<RangeCarGpsCBBean.RlBean> carModels = new ArrayList<RangeCarGpsCBBean.RlBean>();
    private ITexiRuf iTexiRuf;
    private Context context;
    private String sStartAddre, sEndAddre;
    private String personNumber, sTip;
    private long time;
    private Marker userMarker;
    /**
     * True until a start POI is picked. While it is true, every userMarker call also moves the
     * start coordinates to the marker position.
     */
    private boolean userLocation = true;
    /**
     * Order id returned by createTaxiOrder and reused by both the status poll and the cancel
     * request.
     */
    private String orderId;
    /**
     * Custom tip text from TipInputDialog, passed into the next TipDialog and cleared when that
     * dialog is confirmed or cancelled.
     */
    private String mTipCont;
    private LoadingDialog loadingDialog;
    /**
     * True while token registration is still pending, so initGpsToken keeps scheduling attempts.
     * It turns false when the server answers rc 0 or the call errors out.
     */
    private boolean isStopGpsToken = true;

    public boolean isStopGpsToken() {
        return isStopGpsToken;
    }

    public void setStopGpsToken(boolean stopGpsToken) {
        isStopGpsToken = stopGpsToken;
    }

    /**
     * The order matters here: initData creates the loading dialog and the Handler that submitOrder
     * and the countdown threads use later.
     */
    public TaxirufPresenter(Context context, ITexiRuf iTexiRuf) {
        this.context = context;
        this.iTexiRuf = iTexiRuf;
        initData();
        initGpsToken();
    }

    /**
     * Schedules a registration attempt 5 seconds ahead. A non-zero rc calls back into here, so the
     * attempts repeat every 5 seconds until rc 0 or an error clears the flag.
     */
    private void initGpsToken() {
        if (!isStopGpsToken()) {
            return;
        }
        // new Handler() binds to the Looper of the calling thread, so the delayed runnable runs on
        // that thread.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    registerUserTokens();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, 5000);
    }

    /**
     * The loading dialog wraps only the synchronous location read and the Handler setup, so it is
     * dismissed before this method returns.
     */
    private void initData() {
        loadingDialog = new LoadingDialog(context);
        loadingDialog.showLoading(context.getResources().getString(R.string.str_loading));
        locationStartAddre();
        handlerMessage();
        loadingDialog.dismiss();
        // When the user is forced offline, any open waiting dialog is closed and the order form is
        // shown again.
        UserBeOffline.getInstance().setUserBeOffLine(new UserBeOffline.IUserBeOffline() {
            @Override
            public void onUserBeOffline() {
                if (waitingDialog != null) {
                    waitingDialog.DialgCancel();
                }
                iTexiRuf.showOrderItem(CarpoolEnum.orderItem.ORDER_ITEM_VSB);
            }
        });


    }

    private void registerUserTokens() {
        RegisterUserTokenInput input = new RegisterUserTokenInput();
        input.setCallback(new ModulesCallback<RegisterUserTokenCBBean>(RegisterUserTokenCBBean.class) {

            @Override
            public void onSuccess(RegisterUserTokenCBBean registerUserTokenCBBean) {
                // rc 0 stops the attempts; any other rc schedules another try 5 seconds later
                // through initGpsToken.
                if (registerUserTokenCBBean.getRc() == 0) {
                    setStopGpsToken(false);
                } else {
                    initGpsToken();
                }
            }

            @Override
            public void onError(int retcode, String errmsg) {
                // A transport error also ends the attempts, with no further retry.
                setStopGpsToken(false);
            }
        });
        TccApplication.getInstance().Scheduler("Minos", "registerUserToken", input);
    }

    /**
     * 当前定位
     */
    public void locationStartAddre() {
        // Reads the shared location singleton. If no location exists yet, nothing changes and the
        // start coordinates stay at their current values.
        if (CommonLocationManger.getIntance().getUserLocation() != null) {
            sAdcode = CommonLocationManger.getIntance().getUserLocation().getAdCode();
            // An empty address starts a fresh location request, but the coordinates below are
            // still used if they are present.
            if (CommonUtils.isEmptyOrNullString(CommonLocationManger.getIntance().getUserLocation().getAddre())) {
                LocationManager.getInstance().startLocation(CarpoolCommon.LOCATION_INTERVAL_TEN);
            }
            // Only strictly positive latitude and longitude count as a fix; 0 is treated as no
            // location.
            if (CommonLocationManger.getIntance().getUserLocation().getLatitude() > 0 && CommonLocationManger.getIntance().getUserLocation().getLongitude() > 0) {
                LatLng latLng = new LatLng(CommonLocationManger.getIntance().getUserLocation().getLatitude(),
                        CommonLocationManger.getIntance().getUserLocation().getLongitude());
                iTexiRuf.showAddre(CommonLocationManger.getIntance().getUserLocation().getAddre(), latLng);
                startLat = CommonLocationManger.getIntance().getUserLocation().getLatitude();
                startLot = CommonLocationManger.getIntance().getUserLocation().getLongitude();
                userMarker(latLng, context.getResources().getString(R.string.my_location));
            }
        }

    }

    /**
     * 查询附近车辆
     */
    public void startQueryNearbyDriver() {
        // Registers this presenter as the listener, so each result arrives in
        // queryNearbyCarListener.
        QueryNearbyDriver.getInstance().queryUserGpsTimer(this, 1, 0, 0);
    }


    /**
     * 选择时间
     */
    public void selectDate(String date) {
        if (date == null) {
            return;
        }
        // The "now" literal is replaced by currentTime(), so the picker opens on the next rounded
        // ten-minute slot rather than on that text.
        if (date.equals("现在")) {
            date = currentTime();
        }
        final PickerDialog pickerDialog = new PickerDialog(context, date);

        Display display = iTexiRuf.windowManager().getDefaultDisplay();
        WindowManager.LayoutParams lp = pickerDialog.getWindow().getAttributes();
        lp.width = display.getWidth();
        pickerDialog.getWindow().setAttributes(lp);
        pickerDialog.setCancelable(true);
        pickerDialog.show();
        pickerDialog.setPickerListener(new PickerDialog.PickerListener() {
            @Override
            public void dateconfirm(long date, String time) {
                // Stores the chosen instant for submitOrder, which checks it against the clock
                // only at submit time.
                selectDate = date;
                iTexiRuf.showDate(time);
                pickerDialog.pickerDismiss();
            }

            @Override
            public void dateCancel() {
                pickerDialog.pickerDismiss();
            }
        });
    }


    /**
     * poi 数据
     */
    public void PoiData(CarpoolEnum.mapSeraChPoi mapSeraChPoi, PoiItem poiItem) {
        // Only the start and end cases change state. Picking a start also turns off the automatic
        // start updates in userMarker.
        switch (mapSeraChPoi) {
            case POI_START:
                userLocation = false;
                startLat = poiItem.getLatLonPoint().getLatitude();
                startLot = poiItem.getLatLonPoint().getLongitude();
                sAdcode = poiItem.getAdCode();
                break;
            case POI_END:
                endLat = poiItem.getLatLonPoint().getLatitude();
                endLot = poiItem.getLatLonPoint().getLongitude();
                break;
        }
    }


    /**
     * 呼叫
     */
    public void requestHttp(String minute, String startAddre, String endAddre, String persion, String tip) {
        // Addresses are compared as strings, so the same place written two ways passes this check.
        if (CommonUtils.isEmptyOrNullString(startAddre) || CommonUtils.isEmptyOrNullString(endAddre)) {
            iTexiRuf.showToast(context.getResources().getString(R.string.addre_not_null));
            return;
        }
        if (startAddre.equals(endAddre)) {
            iTexiRuf.showToast(context.getResources().getString(R.string.addre_not));
            return;
        }
        if (CommonUtils.isEmptyOrNullString(tip)) {
            sTip = "0";
        } else {
            // The last character of the tip label is dropped, so "12" followed by one unit
            // character becomes "12". An empty tip is sent as "0".
            sTip = tip.substring(0, tip.length() - 1);
        }

        sStartAddre = startAddre;
        sEndAddre = endAddre;
        // The person label is handled the same way and must be non-empty, because its last
        // character is cut off.
        personNumber = persion.substring(0, persion.length() - 1);
        submitOrder(minute);
    }


    /**
     * 提交订单
     */
    private void submitOrder(String times) {
        // Starts from the current time, which is used as the order time when the "now" label is
        // passed.
        time = DateTimePickDialogUtil.getTimeMillis();
        // For a scheduled ride, a chosen time already in the past closes the waiting dialog and
        // returns to the form. Example: picked 14:30, submitted at 14:35, so time exceeds
        // selectDate and the order is refused.
        if (!times.equals("现在")) {
            if (time > selectDate) {
                iTexiRuf.showToast(context.getResources().getString(R.string.date_less_than));
                if (waitingDialog != null) {
                    waitingDialog.DialgCancel();
                }
                iTexiRuf.showOrderItem(CarpoolEnum.orderItem.ORDER_ITEM_VSB);
                return;
            }
            time = selectDate;
        }
        loadingDialog.showLoading(context.getResources().getString(R.string.in_the_submission));
        // A missing start point triggers a new location request one second later instead of
        // submitting. The user has to submit again once a fix arrives.
        if (startLat <= 0 || startLot <= 0) {
            iTexiRuf.showToast(context.getResources().getString(R.string.start_location_null));
            loadingDialog.dismiss();
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    LocationManager.getInstance().startLocation(CarpoolCommon.LOCATION_INTERVAL_TEN);
                }
            }, 1000);
            return;
        }
        if (endLat <= 0 || endLot <= 0) {
            iTexiRuf.showToast(context.getResources().getString(R.string.end_location_null));
            loadingDialog.dismiss();
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    LocationManager.getInstance().startLocation(CarpoolCommon.LOCATION_INTERVAL_TEN);
                }
            }, 1000);
            return;
        }

        // Uses the stored phone number and falls back to the application user name when none is
        // stored.
        String phone = CarpoolPreferences.getInstance().getUserPhone();
        if (CommonUtils.isEmptyOrNullString(phone)) {
            phone = TccApplication.getInstance().getUserName();
        }
        CreateTaxiOrderInput input = new CreateTaxiOrderInput();
        input.setOrderType("3");
        input.setAdCode(sAdcode);
        input.setCreateUserPhone(phone);
        input.setStartAdd(sStartAddre);
        // Coordinates and the time are sent as decimal strings built by concatenation.
        input.setStartAddLon(startLot + "");
        input.setStartAddLat(startLat + "");
        input.setEndAdd(sEndAddre);
        input.setEndAddLon(endLot + "");
        input.setEndAddLat(endLat + "");
        input.setRideCount(personNumber);
        input.setThankCost(sTip);
        input.setUseTime(time + "");
        input.setCallBack(new ModulesCallback<CreateTaxiOrderCBBean>(CreateTaxiOrderCBBean.class) {

            @Override
            public void onSuccess(CreateTaxiOrderCBBean createTaxiOrderCBBean) {
                if (createTaxiOrderCBBean.getRc() == 0) {
                    // An rc of 0 with no order id is still treated as a failed creation.
                    if (CommonUtils.isEmptyOrNullString(createTaxiOrderCBBean.getOrderId())) {
                        iTexiRuf.showToast("订单创建失败");
                        loadingDialog.dismiss();
                        return;
                    }
                    // Everything the poll, the cancel and the tickers need is stored before the
                    // dialog opens.
                    maxCallOutCont = createTaxiOrderCBBean.getCount();
                    orderId = createTaxiOrderCBBean.getOrderId();
                    iTexiRuf.showOrderItem(CarpoolEnum.orderItem.ORDER_ITEM_GONE);
                    if (CommonUtils.isEmptyOrNullString(sTip)) {
                        sTip = "0";
                    }
                    // The tip is shown with two decimals, so "5" becomes "5.00". The empty check
                    // covers a one-character tip label that was cut down to "".
                    iTexiRuf.setMapTip(String.format("%.2f", Double.valueOf(sTip)));
                    // The flag must be true before callWaitingDialog starts the worker threads, or
                    // their loops would exit at once.
                    CallOutFlag = true;
                    callWaitingDialog();
                    queryOrderStatus();
                } else if (createTaxiOrderCBBean.getRc() == 1100141) {
                    // These two result codes get fixed messages (service not offered in this area,
                    // no cars nearby); any other rc shows the server's getRmsg().
                    Toast.makeText(context, "该地区暂未提供该服务！", Toast.LENGTH_LONG).show();
                } else if (createTaxiOrderCBBean.getRc() == 1100133) {
                    Toast.makeText(context, "附近暂无车辆！", Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(context, createTaxiOrderCBBean.getRmsg(), Toast.LENGTH_LONG).show();
                }
                //删除进度条
                loadingDialog.dismiss();
            }

            @Override
            public void onError(int retcode, String errmsg) {
                // A transport failure shows the timeout text, and no order state is changed.
                loadingDialog.dismiss();
                Toast.makeText(context, TccApplication.mInstance.getResources().getString(R.string.timed_out), Toast.LENGTH_LONG).show();
            }
        });
        TccApplication.getInstance().Scheduler("Hera", "createTaxiOrder", input);
    }


    /**
     * 呼叫等待
     */
    public void callWaitingDialog() {
        // A single dialog instance is reused across resubmits, and each show restarts both
        // tickers.
        if (waitingDialog == null) {
            waitingDialog = new CallWaitingDialog(context);
        }
        waitingDialog.setCancelable(true);
        waitingDialog.setCanceledOnTouchOutside(false);
        // The dialog reports back through CallWaitingHandle, which is the same method the
        // countdown calls when it reaches zero.
        waitingDialog.setCallWaitingListener(this);
        waitingDialog.show();

        secContAndCountDown();
    }

    /**
     * 倒计时和呼叫次数,默认120秒
     */
    public void secContAndCountDown() {
        // With a count of 3, the ticker shows 1 now and then raises it every 500 ms. With 0 or a
        // negative count, that number is shown and no ticker thread starts.
        if (maxCallOutCont > 0) {
            initCallOutCont = 1;
            waitingDialog.setNumer(initCallOutCont);
            handlerCallOut();
        } else {
            waitingDialog.setNumer(maxCallOutCont);
        }
        // The countdown always restarts from 120, including on a resubmit.
        SecCont = 120;
        waitingDialog.setSec(SecCont);
        handlerCountDown();
    }


    /**
     * 呼叫
     */
    private void handlerCallOut() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Example with maxCallOutCont 3: it sends ticks for 1 and 2, and the loop exits
                // once the field reaches 3. Clearing CallOutFlag stops it early.
                while (CallOutFlag && initCallOutCont > 0 && initCallOutCont < maxCallOutCont) {
                    try {
                        Thread.sleep(500);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    Message msg1 = new Message();
                    msg1.what = CarpoolCommon.mapTaxirufHand.HAND_CALLOUT;
                    msg1.arg1 = initCallOutCont;
                    // arg1 carries the count, but the handler shows the field, so the number
                    // displayed is whatever the field holds when the message is handled.
                    handler.sendMessage(msg1);
                    initCallOutCont++;
                }
            }
        }).start();
    }


    /**
     * 倒计时
     */
    private void handlerCountDown() {
        // Each loop decrements and then posts, so the last message is posted with the field
        // already at 0. The handler reads the field rather than arg1, and seeing 0 there
        // triggers the timeout.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // With SecCont at 120, it runs up to 120 ticks of CarpoolCommon.count_thousand ms
                // each, unless CallOutFlag is cleared first.
                while (CallOutFlag && SecCont > 0) {
                    try {
                        Thread.sleep(CarpoolCommon.count_thousand);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    SecCont--;
                    Message msg1 = new Message();
                    msg1.what = CarpoolCommon.mapTaxirufHand.HAND_COUNT_DOWN;
                    msg1.arg1 = SecCont;
                    handler.sendMessage(msg1);
                }
            }
        }).start();
    }


    /**
     * 消息处理
     */
    @SuppressLint("HandlerLeak")
    private synchronized void handlerMessage() {
        // Messages come from worker threads. This Handler moves the dialog updates onto the Looper
        // thread that created the presenter. HAND_CALLOUT means a call-count tick and
        // HAND_COUNT_DOWN means a countdown tick.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // 呼叫次数
                if (msg.what == CarpoolCommon.mapTaxirufHand.HAND_CALLOUT) {
                    // A null dialog means nothing is shown, so the tick is dropped.
                    if (waitingDialog != null) {
                        waitingDialog.setNumer(initCallOutCont);
                    }

                }
                // 倒计时
                else if (msg.what == CarpoolCommon.mapTaxirufHand.HAND_COUNT_DOWN) {
                    if (waitingDialog != null) {
                        // The negative check keeps a late tick from showing a value below 0.
                        if (SecCont >= 0) {
                            waitingDialog.setSec(SecCont);
                            if (SecCont == 0) {
                                CallWaitingHandle();
                            }
                        }
                    }
                }
            }

        };
    }


    // 停止定时器
    public void stopHandler() {
        // Clearing the flag ends both worker loops at their next check, and removing queued
        // messages stops pending ticks from updating the dialog.
        CallOutFlag = false;
        handler.removeMessages(CarpoolCommon.mapTaxirufHand.HAND_CALLOUT);
        handler.removeMessages(CarpoolCommon.mapTaxirufHand.HAND_COUNT_DOWN);
    }


    @Override
    public void CallWaitingHandle() {
        // Polling is stopped first, so a status-23 poll cannot hand off the order while the cancel
        // is in flight.
        loadingDialog.showLoading(context.getResources().getString(R.string.in_the_submission));
        orderQueryOderStopTimer();
        CancleTaxiOrderInput input = new CancleTaxiOrderInput();
        input.setOrderId(orderId);
        // SecCont is 0 only when the countdown expired, so that case sends type "4" and a cancel
        // from the dialog sends type "1".
        if (SecCont == 0) {
            input.setType("4");
        } else {
            input.setType("1");
        }
        input.setCallBack(new ModulesCallback<CancleTaxiOrderCBBean>(CancleTaxiOrderCBBean.class) {

            @Override
            public void onSuccess(CancleTaxiOrderCBBean cancleTaxiOrderCBBean) {
                if (cancleTaxiOrderCBBean.getRc() == 0) {
                    // After a timeout, the waiting dialog stays open and the user is asked whether
                    // to resubmit; the early return skips the final dismiss because it was already
                    // done.
                    if (SecCont == 0) {
                        loadingDialog.dismiss();
                        orderCallWaitingDialog();
                        return;
                    } else {
                        if (waitingDialog != null) {
                            waitingDialog.DialgCancel();
                        }
                        iTexiRuf.showOrderItem(CarpoolEnum.orderItem.ORDER_ITEM_VSB);
                    }
                } else if (cancleTaxiOrderCBBean.getRc() == 1100130) {
                    // For this code, the response body is parsed like an acceptance and handed to
                    // the view, the same way the status-23 poll does.
                    PushOrderReceivingModel pushOrderReceivingModel = JsonParse.driverAccOrder(cancleTaxiOrderCBBean.getRm());
                    if (waitingDialog != null) {
                        waitingDialog.DialgCancel();
                    }
                    iTexiRuf.showOrderItem(CarpoolEnum.orderItem.ORDER_ITEM_VSB);
                    iTexiRuf.driverAcceptOrder(pushOrderReceivingModel);

                } else if (cancleTaxiOrderCBBean.getRc() == 1100122) {
                    // Treated like a successful cancel.
                    if (SecCont == 0) {
                        loadingDialog.dismiss();
                        orderCallWaitingDialog();
                        return;
                    } else {
                        if (waitingDialog != null) {
                            waitingDialog.DialgCancel();
                        }
                        iTexiRuf.showOrderItem(CarpoolEnum.orderItem.ORDER_ITEM_VSB);
                    }
                }
                // Any other rc only dismisses the loading dialog; the waiting dialog stays open
                // and polling stays stopped.
                loadingDialog.dismiss();
            }

            @Override
            public void onError(int retcode, String errmsg) {
                loadingDialog.dismiss();
                Toast.makeText(context, TccApplication.mInstance.getResources().getString(R.string.timed_out), Toast.LENGTH_LONG).show();
                // The order may still be live after a failed cancel, so polling restarts.
                queryOrderStatus();
            }
        });
        TccApplication.getInstance().Scheduler("Hera", "cancleTaxiOrder", input);
    }


    /**
     * 选放当前时间
     */
    public String currentTime() {
        // Rounds the current minute up to a ten-minute slot label from the string resources and
        // prefixes it with R.string.today.
        long currentTimes = DateTimePickDialogUtil.getTimeMillis();
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(currentTimes);

        int currentHour = c.get(Calendar.HOUR_OF_DAY);
        int currentMinute = c.get(Calendar.MINUTE);
        String currentMinutes = null;

        // Minute 0 through 10 falls in the first slot; for example 14:37 falls in the forty_cents
        // slot with hour "14".
        if (currentMinute <= 10) {
            currentMinutes = context.getResources().getString(R.string.score);
        } else if (currentMinute <= 20) {
            currentMinutes = context.getResources().getString(R.string.twenty_cents);
        } else if (currentMinute <= 30) {
            currentMinutes = context.getResources().getString(R.string.thirty_cents);
        } else if (currentMinute <= 40) {
            currentMinutes = context.getResources().getString(R.string.forty_cents);
        } else if (currentMinute <= 50) {
            currentMinutes = context.getResources().getString(R.string.fifty_cents);
        } else {
            currentMinutes = context.getResources().getString(R.string.scores);
            // Past minute 50 the slot moves to the next hour, wrapping 23 to 0. At 23:55 the
            // result uses hour "00" while the prefix stays R.string.today.
            if (currentHour == 23) {
                currentHour = 0;
            } else {
                currentHour = currentHour + 1;
            }
        }
        String currentHours = null;
        // Hours below 10 get a leading zero, so 9 becomes "09".
        if (currentHour >= 0 && currentHour < 10) {
            currentHours = "0" + currentHour + context.getResources().getString(R.string.dot);
        } else {
            currentHours = currentHour + context.getResources().getString(R.string.dot);
        }

        StringBuffer sb = new StringBuffer();
        return sb.append(context.getResources().getString(R.string.today)).append(" ").append(currentHours + currentMinutes).toString();
    }

    /**
     * 超时处理
     */
    private void orderCallWaitingDialog() {
        // Shown only after a timeout cancel succeeds; the waiting dialog is still open behind it.
        final OrderCommonDialog commonDialog = new OrderCommonDialog(context);
        commonDialog.show();
        commonDialog.setDialogContent(context.getResources().getString(R.string.callwaiting_second_minute));
        commonDialog.setCancelable(true);
        commonDialog.setCanceledOnTouchOutside(false);
        commonDialog.setOrderListener(new OrderCommonDialog.CancelOrderListener() {
            // Resubmits with the stored addresses, coordinates, persons and tip. A scheduled time
            // is checked again against the clock, so a time that is now past is refused.
            @Override
            public void cancelTrue() {
                //重新提交
                submitOrder(iTexiRuf.getDate());
                commonDialog.dismissDialogs();

            }

            // Declining closes the waiting dialog and returns to the order form.
            @Override
            public void cancelFalse() {
                //直接取消
                if (waitingDialog != null) {
                    waitingDialog.DialgCancel();
                }
                iTexiRuf.showOrderItem(CarpoolEnum.orderItem.ORDER_ITEM_VSB);
                commonDialog.dismissDialogs();
            }
        });
    }

    /**
     * 超时处理
     */
    private void timedOut() {
        iTexiRuf.showToast(context.getResources().getString(R.string.timed_out));
    }


    /**
     * 留户Marker
     */
    public synchronized void userMarker(LatLng latLng, String addre) {
        // Coordinates that fail GpsUtils.latlngIsNotNull leave both the marker and the start point
        // unchanged.
        if (!GpsUtils.latlngIsNotNull(latLng.latitude) || !GpsUtils.latlngIsNotNull(latLng.longitude)) {
            return;
        }
        if (userLocation == true) {
            startLat = latLng.latitude;
            startLot = latLng.longitude;
        }
        BitmapDescriptor overlay = getStationBitmap(R.drawable.img_user_location);
        // A single user marker is created once, then moved and retitled on later calls.
        if (userMarker != null) {
            userMarker.setPosition(latLng);
            userMarker.setTitle(addre);
        } else {
            userMarker = iTexiRuf.getAmap().addMarker(new MarkerOptions().title(addre).position(latLng).icon(overlay).draggable(true));
        }

        userMarker.showInfoWindow();
    }

    /**
     * Renders the drawable as the background of an empty TextView, so each call builds a new
     * descriptor from that view.
     */
    private BitmapDescriptor getStationBitmap(int id) {
        TextView textView = new TextView(context);
        textView.setBackgroundResource(id);
        return BitmapDescriptorFactory.fromView(textView);
    }


    /**
     * Fills the title view with the marker title and hides the whole view when the title is empty.
     */
    public void render(Marker marker, View view) {
        String title = marker.getTitle();
        TextView titleUi = ((TextView) view.findViewById(R.id.title_lvse));
        if (!CommonUtils.isEmptyOrNullString(title)) {
            titleUi.setText(title);
        }
        if (CommonUtils.isEmptyOrNullString(title)) {
            view.setVisibility(View.GONE);
        }
    }


    /**
     * 附近车辆
     */
    @Override
    public void queryNearbyCarListener(List<RangeCarGpsCBBean.RlBean> list) {
        // A null or empty result keeps the current taxi markers on the map.
        if (list == null || list.size() <= 0) {
            return;
        }

        // The markers of the previous batch are removed and destroyed first, so cars missing from
        // the new list disappear from the map.
        for (int i = 0; i < carModels.size(); i++) {
            Marker busMarker = getBusMarker(carModels.get(i).getBusNo());
            if (busMarker != null) {
                busMarker.remove();
                busMarker.destroy();
                mTaxiInfoMarkerMap.remove(carModels.get(i).getBusNo());
            }
        }
        carModels.clear();
        carModels.addAll(list);
        // Once the old markers are gone, each car in the new list gets a new marker. A later
        // duplicate bus number updates the marker created by its first entry.
        showDrawBusLine();
    }

    /**
     * 画出车辆位置
     */
    public void showDrawBusLine() {
        if (carModels == null) {
            return;
        }
        if (carModels != null) {
            for (RangeCarGpsCBBean.RlBean stationItem : carModels) {
                // A car with a zero latitude or longitude is skipped and gets no marker.
                if (stationItem.getLatitude() == 0.0 || stationItem.getLongitude() == 0.0) {
                    continue;
                }
                Marker busMarker = getBusMarker(stationItem.getBusNo());
                LatLng latLng = new LatLng(stationItem.getLatitude(), stationItem.getLongitude());
                BitmapDescriptor overlay = getStationBitmap(R.drawable.img_marker_taxi);
                if (busMarker != null) {
                    busMarker.setPosition(latLng);
                    busMarker.setIcon(overlay);
                } else {
                    // The marker title holds the bus number, and the marker is flat.
                    Marker marker = iTexiRuf.getAmap().addMarker(new MarkerOptions().position(latLng).icon(overlay).draggable(true).setFlat(true));
                    marker.setTitle(stationItem.getBusNo());
                    mTaxiInfoMarkerMap.put(stationItem.getBusNo(), marker);
                }
            }
        }
    }


    /**
     * Returns null for any code with no marker, including a null code.
     */
    private Marker getBusMarker(String busCode) {
        if (mTaxiInfoMarkerMap == null) {
            return null;
        }
        return mTaxiInfoMarkerMap.get(busCode);
    }


    /**
     * 停止查询订单
     */
    public void orderReceivingOnStop() {
        // Stops polling and closes the dialog, but leaves CallOutFlag unchanged.
        if (waitingDialog != null) {
            waitingDialog.DialgCancel();
        }
        if (queryOrderTimer != null) {
            queryOrderTimer.cancel();
        }
        iTexiRuf.showOrderItem(CarpoolEnum.orderItem.ORDER_ITEM_VSB);
    }


    /**
     * 停止查询订单定时器
     */
    public void orderQueryOderStopTimer() {
        // A cancelled Timer cannot be scheduled again, which is why queryOrderStatus always
        // creates a new one.
        if (queryOrderTimer != null) {
            queryOrderTimer.cancel();
        }
    }


    /**
     * 选择人数 小费
     */
    public void tipAndPerson(CarpoolEnum.tipAndPresonSelect type) {
        // The form is hidden while the picker is open and shown again on confirm or cancel.
        iTexiRuf.showView(CarpoolEnum.orderItem.ORDER_ITEM_GONE);
        // mTipCont is non-null only when reopening from the custom input, so that value reaches
        // the picker.
        final TipDialog tipDialog = new TipDialog(context, type, mTipCont);
        Display display = iTexiRuf.windowManager().getDefaultDisplay();
        WindowManager.LayoutParams lp = tipDialog.getWindow().getAttributes();
        lp.width = display.getWidth();
        tipDialog.getWindow().setAttributes(lp);
        tipDialog.setCancelable(true);
        tipDialog.show();
        tipDialog.setTipListener(new TipDialog.ITipListener() {
            @Override
            public void tipDialogConfirm(String number) {
                // The custom tip is cleared on confirm, so the next picker opens without it.
                mTipCont = null;
                iTexiRuf.showView(CarpoolEnum.orderItem.ORDER_ITEM_VSB);
                if (type.equals(CarpoolEnum.tipAndPresonSelect.PRESON)) {
                    iTexiRuf.showPersonNumer(number);
                    tipDialog.onDismissDialog();
                } else {
                    iTexiRuf.showTip(number);
                    tipDialog.onDismissDialog();
                }
            }

            @Override
            public void tipDialogRests() {
                // Opens free-text tip entry; that dialog reopens this picker in TIP mode with the
                // entered value.
                tipInputDialogs();
                iTexiRuf.showView(CarpoolEnum.orderItem.ORDER_ITEM_GONE);
                tipDialog.onDismissDialog();
            }

            @Override
            public void tipDialogCancel() {
                mTipCont = null;
                iTexiRuf.showView(CarpoolEnum.orderItem.ORDER_ITEM_VSB);

            }
        });
    }


    /**
     * 小费自定义输入框
     */
    public void tipInputDialogs() {
        final TipInputDialog tipInputDialog = new TipInputDialog(context);
        Display display = iTexiRuf.windowManager().getDefaultDisplay();
        WindowManager.LayoutParams lp = tipInputDialog.getWindow().getAttributes();
        lp.width = display.getWidth();
        tipInputDialog.getWindow().setAttributes(lp);
        tipInputDialog.show();
        // Back and outside touches cannot close this dialog, so it ends only through its own
        // listener.
        tipInputDialog.setCancelable(false);

        tipInputDialog.setTipInputListener(new TipInputDialog.ITipInputListener() {
            @Override
            public void onTipInputData(String content) {
                // The entered text is kept for the reopened TIP picker, which passes it to its
                // constructor.
                mTipCont = content;
                tipAndPerson(CarpoolEnum.tipAndPresonSelect.TIP);
                tipInputDialog.onTipInputDismiss();
            }

            @Override
            public void onTipInputCancel() {
                iTexiRuf.showView(CarpoolEnum.orderItem.ORDER_ITEM_VSB);
            }
        });
    }


    /**
     * 查询订单
     */
    private void queryOrderStatus() {
        // Any earlier poll is cancelled, so only one polling Timer runs at a time.
        if (queryOrderTimer != null) {
            queryOrderTimer.cancel();
        }
        queryOrderTimer = new Timer();
        // The first poll runs at once on the Timer thread, then again every 5000 ms.
        queryOrderTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                // The catch keeps an exception from ending the Timer thread and stopping later
                // polls.
                try {
                    queryOrderStatusRequest();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, 0, 1000 * 5);
    }

    /**
     * 查询订单接口
     */
    private void queryOrderStatusRequest() {
        QueryFreeRideOrderDetailInput input = new QueryFreeRideOrderDetailInput();
        input.setOrderId(orderId);
        input.setCallBack(new ModulesCallback<QueryFreeRideOrderDetailCBBean>(QueryFreeRideOrderDetailCBBean.class) {

            @Override
            public void onSuccess(QueryFreeRideOrderDetailCBBean queryFreeRideOrderDetailCBBean) {
                // A response with no body is ignored, and polling continues.
                if (queryFreeRideOrderDetailCBBean.getRm() == null) {
                    return;
                }
                // Status 23 ends polling, closes the dialog, and passes the parsed order to the
                // view; any other status keeps the polling going.
                if (queryFreeRideOrderDetailCBBean.getRm().getStatus() == 23) {
                    queryOrderTimer.cancel();
                    PushOrderReceivingModel pushOrderReceivingModel = JsonParse.driversOrders(queryFreeRideOrderDetailCBBean.getRm());
                    if (waitingDialog != null) {
                        waitingDialog.DialgCancel();
                    }
                    iTexiRuf.showOrderItem(CarpoolEnum.orderItem.ORDER_ITEM_VSB);
                    iTexiRuf.driverAcceptOrder(pushOrderReceivingModel);
                }
            }

            // Errors are ignored here, and the next scheduled poll simply tries again.
            @Override
            public void onError(int retcode, String errmsg) {

            }
        });
        TccApplication.getInstance().Scheduler("Hera", "queryFreeRideOrderDetail", input);
    }


}
