/*
 * Sends the app's taxi, free-ride, charter, regular-bus, school-bus and payment requests. Each
 * public method copies its input bean into a parameter map and posts it through executePost or
 * _executePost. Those two run the blocking Eros post on an RxJava IO thread, parse the JSON into
 * the callback's model type, and deliver the result on the Android main thread. URL builders join
 * baseUrl, set in init, to a path group, and setBaseInfo adds session fields from appBase. Paged
 * order and message queries keep DAO caches: page 1 replaces them, later pages append, and
 * failures return cached rows through onSuccess.
 */
package com.raltalix.hare;

import android.text.TextUtils;
import android.util.Log;

import com.raltalix.energyfly.core.Base.CallbackBeanBase;
import com.raltalix.energyfly.core.Base.ModuleBase;
import com.raltalix.energyfly.core.callback.ModulesCallback;
import com.raltalix.energyfly.core.enums.Environment;
import com.raltalix.energyfly.core.eros.Eros;
import com.raltalix.energyfly.core.eros.Exception.ResponseError;
import com.raltalix.energyfly.core.eros.Utils.JsonUtils;
import com.raltalix.energyfly.core.eros.base.BaseObserver;
import com.raltalix.hare.daoUtils.DriverCharteredBusDao;
import com.raltalix.hare.daoUtils.MessageListDao;
import com.raltalix.hare.daoUtils.RegularBusDao;
import com.raltalix.hare.daoUtils.RegularBusOrderDao;
import com.raltalix.hare.daoUtils.TaxiDao;
import com.raltalix.hare.daoUtils.UserCharteredBusDao;

import raltalix.beans.callbackbeans.hera.DriverQueryCharterOrderCBBean;
import raltalix.beans.callbackbeans.hera.DriverQueryMessageListCBBean;
import raltalix.beans.callbackbeans.hera.DriverQueryPushInfoCBBean;
import raltalix.beans.callbackbeans.hera.GetAllDBCharterBusCBBean;
import raltalix.beans.callbackbeans.hera.GetAllDBRegularBusOrderCBBean;
import raltalix.beans.callbackbeans.hera.GetAllDBTaxiCBBean;
import raltalix.beans.callbackbeans.hera.PaymentUserRechargeCBBean;
import raltalix.beans.callbackbeans.hera.QueryDBMessListContainIdCBBean;
import raltalix.beans.callbackbeans.hera.QueryPageOrderRegularBusCBBean;
import raltalix.beans.callbackbeans.hera.QueryPageOrderRegularBusRmCBBean;
import raltalix.beans.callbackbeans.hera.RechargeRequsetPayCBBean;
import raltalix.beans.callbackbeans.hera.UpdataRegularBusOrderCBBean;
import raltalix.beans.callbackbeans.hera.UpdateDriverPushWarnInfoCBBean;
import raltalix.beans.callbackbeans.hera.UserQueryFreeRideListCBBean;
import raltalix.beans.callbackbeans.hera.UserQueryFreeRidePageCBBean;
import raltalix.beans.callbackbeans.hera.UserQueryOrderCBBean;
import raltalix.beans.callbackbeans.hera.UserQueryOrderListCBBean;
import raltalix.beans.callbackbeans.hera.charterbus.ListUserCharterOrderCBBean;
import raltalix.beans.callbackbeans.hera.charterbus.ListUserCharterOrderListCBBean;
import raltalix.beans.callbackbeans.hera.schoolbus.GetSchoolAppUserTypeBean;
import raltalix.beans.inputbeans.driverinfo.QueryAccountMoneyInput;
import raltalix.beans.inputbeans.hera.AddSchoolInput;
import raltalix.beans.inputbeans.hera.AddStudentInput;
import raltalix.beans.inputbeans.hera.BusTableInput;
import raltalix.beans.inputbeans.hera.CancelCallOrderRegularBusInput;
import raltalix.beans.inputbeans.hera.CancelOrderRegularBusInput;
import raltalix.beans.inputbeans.hera.CancelSchoolOrderInput;
import raltalix.beans.inputbeans.hera.CancleCharterOrderInput;
import raltalix.beans.inputbeans.hera.CancleFreeRideOrderInput;
import raltalix.beans.inputbeans.hera.CancleTaxiOrderInput;
import raltalix.beans.inputbeans.hera.CreateFreeRideOrderInput;
import raltalix.beans.inputbeans.hera.CreateOrderRegularBusInput;
import raltalix.beans.inputbeans.hera.CreateTaxiOrderInput;
import raltalix.beans.inputbeans.hera.DeleteStudentInput;
import raltalix.beans.inputbeans.hera.DriverAcceptTaxiOrderInput;
import raltalix.beans.inputbeans.hera.DriverAgreeOrderRegularBusInput;
import raltalix.beans.inputbeans.hera.DriverQueryCharterOrderInput;
import raltalix.beans.inputbeans.hera.DriverQueryPushInfoInput;
import raltalix.beans.inputbeans.hera.DriverReceiveTaxiUserInput;
import raltalix.beans.inputbeans.hera.DriverRefuseOrderRegularBusInput;
import raltalix.beans.inputbeans.hera.DriverRegisterTaxiInput;
import raltalix.beans.inputbeans.hera.EditStudentInput;
import raltalix.beans.inputbeans.hera.EvaluateOrderRegularBusInput;
import raltalix.beans.inputbeans.hera.FindAppUserTypeByPhoneInput;
import raltalix.beans.inputbeans.hera.FindAreaBusinessByAdcodeInput;
import raltalix.beans.inputbeans.hera.FindStudentByIdInput;
import raltalix.beans.inputbeans.hera.FreeRideDriverAcceptOrderInput;
import raltalix.beans.inputbeans.hera.FreeRideOnlineCallInput;
import raltalix.beans.inputbeans.hera.FreeRideUserCallInput;
import raltalix.beans.inputbeans.hera.GetAllDBCharterBusInput;
import raltalix.beans.inputbeans.hera.GetAllDBRegularBusOrderInput;
import raltalix.beans.inputbeans.hera.GetAllDBTaxiInput;
import raltalix.beans.inputbeans.hera.GetOrderRegularBusAndEvaluateByIdInput;
import raltalix.beans.inputbeans.hera.GetOrderRegularBusByIdInput;
import raltalix.beans.inputbeans.hera.IsOrderIngInput;
import raltalix.beans.inputbeans.hera.IsProgressOrderRegularBusInput;
import raltalix.beans.inputbeans.hera.IsVacancyInput;
import raltalix.beans.inputbeans.hera.ListStudentByClassIdInput;
import raltalix.beans.inputbeans.hera.ListStudentByOsoIdInput;
import raltalix.beans.inputbeans.hera.ListStudentDetailByOsoIdInput;
import raltalix.beans.inputbeans.hera.PageSchoolOrderByAdminInput;
import raltalix.beans.inputbeans.hera.PageSchoolOrderByStudentInput;
import raltalix.beans.inputbeans.hera.PageTripStationBySchoolIdInput;
import raltalix.beans.inputbeans.hera.PageTripStationInput;
import raltalix.beans.inputbeans.hera.PayOfflineOrderRegularBusInput;
import raltalix.beans.inputbeans.hera.PayOnlineOrderRegularBusInput;
import raltalix.beans.inputbeans.hera.PaymentExpensesOrderRegularBusInput;
import raltalix.beans.inputbeans.hera.PaymentPageUserConsumeInput;
import raltalix.beans.inputbeans.hera.PaymentUserRechargeInput;
import raltalix.beans.inputbeans.hera.QueryBusLineDutyInput;
import raltalix.beans.inputbeans.hera.QueryCommonLineHasCarInput;
import raltalix.beans.inputbeans.hera.QueryDBMessListContainIdInput;
import raltalix.beans.inputbeans.hera.QueryDriverInfoInput;
import raltalix.beans.inputbeans.hera.QueryDriverInput;
import raltalix.beans.inputbeans.hera.QueryDriverPhoneInput;
import raltalix.beans.inputbeans.hera.QueryDriverPhoneRegionInput;
import raltalix.beans.inputbeans.hera.QueryEvaluteMsgByOrderIdInput;
import raltalix.beans.inputbeans.hera.QueryFreeRideOrderDetailInput;
import raltalix.beans.inputbeans.hera.QueryNearbyRegularBusRoadInput;
import raltalix.beans.inputbeans.hera.QueryNearbyStationInput;
import raltalix.beans.inputbeans.hera.QueryPageOrderRegularBusInput;
import raltalix.beans.inputbeans.hera.QueryPayCharterResultInput;
import raltalix.beans.inputbeans.hera.QueryRegularBusPositionInput;
import raltalix.beans.inputbeans.hera.QueryRegularBusPredictInput;
import raltalix.beans.inputbeans.hera.QueryRegularBusRoadInfoInput;
import raltalix.beans.inputbeans.hera.QueryRegularBusRoadInput;
import raltalix.beans.inputbeans.hera.QuerySchoolOrderDetailByAdminInput;
import raltalix.beans.inputbeans.hera.QuerySchoolOrderDetailByStudentInput;
import raltalix.beans.inputbeans.hera.QueryShuttleScheduleInput;
import raltalix.beans.inputbeans.hera.RiverRegisterBusInput;
import raltalix.beans.inputbeans.hera.SaveSchoolOrderStudentInput;
import raltalix.beans.inputbeans.hera.SubmitOrderByAdminInput;
import raltalix.beans.inputbeans.hera.TaxiDriverArriveDestinationInput;
import raltalix.beans.inputbeans.hera.TaxiDriverSelectPayMethodInput;
import raltalix.beans.inputbeans.hera.TimeoutOrderRegularBusInput;
import raltalix.beans.inputbeans.hera.ToSchoolBusIndexInput;
import raltalix.beans.inputbeans.hera.TransferTrainAdminInput;
import raltalix.beans.inputbeans.hera.UpdataRegularBusOrderInput;
import raltalix.beans.inputbeans.hera.UpdateDriverPushWarnInfoInput;
import raltalix.beans.inputbeans.hera.UseSureApplyRefundInput;
import raltalix.beans.inputbeans.hera.UserApplyRefundInput;
import raltalix.beans.inputbeans.hera.UserCharterOrderDetailInput;
import raltalix.beans.inputbeans.hera.UserConfirmCompleteInput;
import raltalix.beans.inputbeans.hera.UserEvaluateDriverInput;
import raltalix.beans.inputbeans.hera.UserQueryCharterOrderInput;
import raltalix.beans.inputbeans.hera.UserQueryFreeRidePageInput;
import raltalix.beans.inputbeans.hera.UserQueryOrderInput;
import raltalix.beans.inputbeans.hera.UserSelectPayMethodInput;
import raltalix.beans.inputbeans.hera.UserSubmitOnCarInput;
import raltalix.beans.inputbeans.hera.UserSurePayInput;
import raltalix.beans.inputbeans.hera.VerifyStudentIdInput;
import raltalix.beans.inputbeans.hera.charterbus.CancelOrderInput;
import raltalix.beans.inputbeans.hera.charterbus.CharterBusUserEvaluateDriverInput;
import raltalix.beans.inputbeans.hera.charterbus.CreateCharterOrderInput;
import raltalix.beans.inputbeans.hera.charterbus.ListUserCharterOrderInput;
import raltalix.beans.inputbeans.hera.charterbus.OfflinePaymentInput;
import raltalix.beans.inputbeans.hera.charterbus.OnlinePaymentInput;
import raltalix.beans.inputbeans.hera.charterbus.QueryEvaluateDriverInput;
import raltalix.beans.inputbeans.hera.charterbus.QueryUserOrderDetailsInput;
import raltalix.beans.inputbeans.hera.charterbus.UserConfirmingInput;
import raltalix.beans.inputbeans.hera.city.FindByParentIdAndRegionTypeInput;
import raltalix.beans.inputbeans.hera.payqrcode.RegularBusQrcodePayInput;
import raltalix.beans.inputbeans.hera.schoolbus.EditOrderStudentStationInput;
import raltalix.beans.inputbeans.hera.schoolbus.EditStudentStationInput;
import raltalix.beans.inputbeans.hera.schoolbus.FindOriginalOrderStudentsInput;
import raltalix.beans.inputbeans.hera.schoolbus.FindStudentByIdentityInput;
import raltalix.beans.inputbeans.hera.schoolbus.FindStudentsByTripAdminIdInput;
import raltalix.beans.inputbeans.hera.schoolbus.GetSchoolAppUserTypeInput;
import raltalix.beans.inputbeans.hera.schoolbus.QueryBusNoBusPositionInput;
import raltalix.beans.inputbeans.hera.schoolbus.QueryStudentBalanceInput;
import raltalix.beans.inputbeans.hera.schoolbus.VersionFindStudentByIdInput;
import raltalix.beans.inputbeans.hera.smalllogistics.FindAppWebPageInput;
import raltalix.beans.inputbeans.hera.taxi.QueryTaxiOrderDetailInput;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements IHera on top of ModuleBase, whose appBase supplies the environment, the session
 * values and the Eros client. Apart from the static baseUrl, the only state shared between
 * requests is the set of DAO caches below.
 */
public class Hera extends ModuleBase implements IHera {
    /**
     * Set in init from appBase and null until then, so no request may be made before init has run.
     */
    private Eros eros;
    /**
     * Cache for userQueryOrder's paged rows; getAllDBTaxiOrder edits an order's status in it
     * without any network call.
     */
    private TaxiDao taxiDao = TaxiDao.getIntance();
    /**
     * Cache for userQueryFreeRidePage's paged rows; getAllDBRegularBusOrder rewrites a matching
     * row's status in it.
     */
    private RegularBusDao regularBusDao = RegularBusDao.getInstance();
    /**
     * Cache for driverQueryCharterOrder's paged rows and used by no other method here.
     */
    private DriverCharteredBusDao driverCharteredBusDao = DriverCharteredBusDao.getIntance();
    /**
     * Cache for driverQueryPushInfo's messages; updateDriverPushWarnInfoHasRead marks entries read
     * in it and queryDBMessListContainId reads it to decide on the red dot.
     */
    private MessageListDao messageListDao = MessageListDao.getInstance();
    /**
     * Cache for listUserCharterOrder's paged rows; getAllDBCharterBus updates status and statusStr
     * in it.
     */
    private UserCharteredBusDao userCharteredBusDao = UserCharteredBusDao.getInstance();
    /**
     * Cache for queryPageOrderRegularBus's paged rows; updataRegularBusOrder changes a row's
     * status in it.
     */
    private RegularBusOrderDao regularBusOrderDao = RegularBusOrderDao.getInstance();

    /**
     * Static, so every Hera instance shares it, and each init call overwrites it with the address
     * for the environment current at that moment; every URL builder starts from it.
     */
    private static String baseUrl;

    @Override
    public void init() {
        super.init();
        // Both values are read from appBase once. The switch-based URL builders read the
        // environment again on every call, but baseUrl keeps the init-time value until init runs
        // again.
        eros = appBase.getEros();
        baseUrl = HeraUrlConfig.getBaseUrl(appBase.getEnvironment());
    }

    /**
     * Wall-clock milliseconds appended to executePost's debug log lines so a request and its reply
     * can be paired by time.
     */
    public static long getTimeMillis() {
        return System.currentTimeMillis();
    }

    /**
     * Posts params to uri and passes every reply that parses to callback.onSuccess whatever its
     * rc, so callers and wrapping callbacks must check rc themselves. Failures that BaseObserver
     * reports as a ResponseError reach callback.onError with that error's code and message. The
     * map is read later on the IO thread, so the caller must not change it after the call.
     */
    private <T extends CallbackBeanBase>void executePost(final String uri,
                                                         final Map<String, Object> params,
                                                         final ModulesCallback<T> callback){
        // Only outside PRODUCT are parameters flattened for the log, in the HashMap's iteration
        // order. For example, {orderId=5, token=abc} is logged as orderId=5&token=***& followed by
        // the send time.
        if(!appBase.getEnvironment().equals(Environment.PRODUCT)) {
            String strParams = "";
            Iterator iter = params.entrySet().iterator();
            while (iter.hasNext()) {
                Map.Entry entry = (Map.Entry) iter.next();
                Object key = entry.getKey();
                // credentials are masked in the debug log
                Object val = "token".equals(key) || "password".equals(key) ? "***" : entry.getValue();
                strParams += key + "=" + val + "&";
            }
            Log.i("Hera发送：", uri + "?" + strParams + "发送时间 == " + getTimeMillis());
        }
        // Observable.create defers the post until subscription. subscribeOn(Schedulers.io()) keeps
        // the blocking eros call off the main thread, and observeOn(mainThread) makes every
        // callback run on the Android main thread.
        Observable.create(new ObservableOnSubscribe<T>() {
            @Override
            public void subscribe(@NonNull ObservableEmitter<T> emitter) throws Exception {
                // Blocking network call. An exception thrown here or by fromJson ends the stream
                // with an error instead of onNext, because RxJava routes exceptions thrown in
                // subscribe to the observer's error path.
                String json = eros.executeExecutePost(uri, params);
                if(!appBase.getEnvironment().equals(Environment.PRODUCT))
                    Log.i("Hera返回：", json + "返回时间 == " + getTimeMillis());
                // The target class comes from the callback's getModelType, which is why each
                // wrapping ModulesCallback is built with its bean class.
                T result = JsonUtils.fromJson(json, callback.getModelType());
                emitter.onNext(result);
                emitter.onComplete();
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<T>() {
                    @Override
                    public void onError(ResponseError e) {
                        callback.onError(e.Code(), e.Message());
                    }
                    @Override
                    public void onNext(@NonNull T base) {
                        callback.onSuccess(base);
                    }
                    @Override
                    public void onComplete() {
                    }
                    @Override
                    public void onSubscribe(@NonNull Disposable disposable) {
                    }
                });
    }

    /**
     * Same pipeline as executePost except that onNext routes by rc, and its log lines carry no
     * timestamp. Only paymentuserRecharge and paymentPageUserConsume use it, so only those two
     * callbacks get server refusals through onError.
     */
    private <T extends CallbackBeanBase>void _executePost(final String uri,
                                                          final Map<String, Object> params,
                                                          final ModulesCallback<T> callback){
        if(!appBase.getEnvironment().equals(Environment.PRODUCT)) {
            String strParams = "";
            Iterator iter = params.entrySet().iterator();
            while (iter.hasNext()) {
                Map.Entry entry = (Map.Entry) iter.next();
                Object key = entry.getKey();
                // credentials are masked in the debug log
                Object val = "token".equals(key) || "password".equals(key) ? "***" : entry.getValue();
                strParams += key + "=" + val + "&";
            }
            Log.i("Hera发送：", uri + "?" + strParams);
        }
        Observable.create(new ObservableOnSubscribe<T>() {
            @Override
            public void subscribe(@NonNull ObservableEmitter<T> emitter) throws Exception {
                String json = eros.executeExecutePost(uri, params);
                if(!appBase.getEnvironment().equals(Environment.PRODUCT))
                    Log.i("Hera返回：", json);
                T result = JsonUtils.fromJson(json, callback.getModelType());
                emitter.onNext(result);
                emitter.onComplete();
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<T>() {
                    @Override
                    public void onError(ResponseError e) {
                        callback.onError(e.Code(), e.Message());
                    }
                    @Override
                    public void onNext(@NonNull T base) {
                        // A reply with rc 0 goes to onSuccess. A reply with rc 3 and rmsg "x"
                        // becomes callback.onError(3, "x"), so onSuccess can assume a successful
                        // reply.
                        if(base.getRc() == 0)
                            callback.onSuccess(base);
                        else
                            callback.onError(base.getRc(), base.getRmsg());
                    }
                    @Override
                    public void onComplete() {
                    }
                    @Override
                    public void onSubscribe(@NonNull Disposable disposable) {
                    }
                });
    }

    /**
     * Builds the address for the tccapi endpoints. LOCAL and EXPERIMENT omit the /hrea0 segment,
     * while PRODUCT and every other environment include it. For example, bus_table gives baseUrl +
     * /tccapi/bus_table under LOCAL and baseUrl + /hrea0/tccapi/bus_table under PRODUCT.
     */
    private synchronized String getStringUrl(String interfaceUrl){
        StringBuffer buffer = new StringBuffer();
        switch (appBase.getEnvironment()){
            case LOCAL:
                buffer.append(baseUrl).append("/tccapi/");
                break;
            case EXPERIMENT:
                buffer.append(baseUrl).append("/tccapi/");
                break;
            case PRODUCT:
                buffer.append(baseUrl).append("/hrea0/tccapi/");
                break;
            // Any Environment constant not listed above falls here and gets the PRODUCT path, so a
            // new environment value defaults to the /hrea0 layout.
            default:
                buffer.append(baseUrl).append("/hrea0/tccapi/");
                break;
        }
        return buffer.append(interfaceUrl).toString();
    }

    /**
     * Same environment rule as getStringUrl but for the appWeb group; only findAppWebPage uses it.
     */
    private synchronized String getSmallLogisticsUrl(String interfaceUrl){
        StringBuffer buffer = new StringBuffer();
        switch (appBase.getEnvironment()){
            case LOCAL:
                buffer.append(baseUrl).append("/appWeb/");
                break;
            case EXPERIMENT:
                buffer.append(baseUrl).append("/appWeb/");
                break;
            case PRODUCT:
                buffer.append(baseUrl).append("/hrea0/appWeb/");
                break;
            default:
                buffer.append(baseUrl).append("/hrea0/appWeb/");
                break;
        }
        return buffer.append(interfaceUrl).toString();
    }

    /**
     * There is no environment switch, so charter endpoints always sit under /hrea/charterOrder/.
     * For example, createCharterOrder becomes baseUrl + /hrea/charterOrder/createCharterOrder in
     * every environment.
     */
    private synchronized String getChaterBusStringUrl(String interfaceUrl){
        StringBuffer buffer = new StringBuffer();
        return buffer.append(baseUrl)
                .append("/hrea/charterOrder/")
                .append(interfaceUrl)
                .toString();
    }

    /**
     * Fixed /hrea/v1/tfBank/ group used by onlinePayment and userConfirming. It is a different
     * path from getPaymentUrl's environment-dependent payment group, which serves the recharge and
     * balance calls.
     */
    private synchronized String getPayMentStringUrl(String interfaceUrl){
        StringBuffer buffer = new StringBuffer();
        return buffer.append(baseUrl)
                .append("/hrea/v1/tfBank/")
                .append(interfaceUrl)
                .toString();
    }

    /**
     * Environment-dependent regularBus group, with /hrea0 only outside LOCAL and EXPERIMENT. It
     * serves the regular-bus order lifecycle, the predict, driver and nearby-road queries, and the
     * line car check.
     */
    private synchronized String getRegularBusUrl(String interfaceUrl){
        StringBuffer buffer = new StringBuffer();
        switch (appBase.getEnvironment()){
            case LOCAL:
                buffer.append(baseUrl).append("/regularBus/");
                break;
            case EXPERIMENT:
                buffer.append(baseUrl).append("/regularBus/");
                break;
            case PRODUCT:
                buffer.append(baseUrl).append("/hrea0/regularBus/");
                break;
            default:
                buffer.append(baseUrl).append("/hrea0/regularBus/");
                break;
        }
        return buffer.append(interfaceUrl).toString();
    }



    /**
     * Fixed /hrea/v1/gps/ group with no environment switch. queryRegularBusRoad,
     * queryRegularBusRoadInfo and queryRegularBusPosition use it, while queryRegularBusPredict
     * goes through getRegularBusUrl instead.
     */
    private synchronized String getRegularBusV1Url(String interfaceUrl){
        StringBuffer buffer = new StringBuffer();
        return buffer.append(baseUrl).append("/hrea/v1/gps/").append(interfaceUrl).toString();
    }

    /**
     * Environment-dependent school group for school, station and class lookups; student create,
     * edit and delete use the fixed v1 group below instead.
     */
    private synchronized String getSchoolBusUrl(String interfaceUrl){
        StringBuffer buffer = new StringBuffer();
        switch (appBase.getEnvironment()){
            case LOCAL:
                buffer.append(baseUrl).append("/school/");
                break;
            case EXPERIMENT:
                buffer.append(baseUrl).append("/school/");
                break;
            case PRODUCT:
                buffer.append(baseUrl).append("/hrea0/school/");
                break;
            default:
                buffer.append(baseUrl).append("/hrea0/school/");
                break;
        }
        return buffer.append(interfaceUrl).toString();
    }

    /**
     * Fixed /hrea/v1/schoolBus/ group with no environment switch. It serves student records, the
     * balance and user-type queries, and findOriginalOrderStudents.
     */
    private synchronized String getVersionSchoolBusUrl(String interfaceUrl){
        StringBuffer buffer = new StringBuffer();
        return buffer.append(baseUrl).append("/hrea/v1/schoolBus/").append(interfaceUrl).toString();
    }

    /**
     * Environment-dependent schoolOrder group used by every school order call, from
     * submitOrderByAdmin through editOrderStudentStation.
     */
    private synchronized String getSchoolBusOrderUrl(String interfaceUrl){
        StringBuffer buffer = new StringBuffer();
        switch (appBase.getEnvironment()){
            case LOCAL:
                buffer.append(baseUrl).append("/schoolOrder/");
                break;
            case EXPERIMENT:
                buffer.append(baseUrl).append("/schoolOrder/");
                break;
            case PRODUCT:
                buffer.append(baseUrl).append("/hrea0/schoolOrder/");
                break;
            default:
                buffer.append(baseUrl).append("/hrea0/schoolOrder/");
                break;
        }
        return buffer.append(interfaceUrl).toString();
    }

    /**
     * Environment-dependent gps group. It is distinct from getRegularBusV1Url's fixed
     * /hrea/v1/gps/ path and is used only by queryBusNoBusPosition.
     */
    private synchronized String getSchoolBusGPSUrl(String interfaceUrl){
        StringBuffer buffer = new StringBuffer();
        switch (appBase.getEnvironment()){
            case LOCAL:
                buffer.append(baseUrl).append("/gps/");
                break;
            case EXPERIMENT:
                buffer.append(baseUrl).append("/gps/");
                break;
            case PRODUCT:
                buffer.append(baseUrl).append("/hrea0/gps/");
                break;
            default:
                buffer.append(baseUrl).append("/hrea0/gps/");
                break;
        }
        return buffer.append(interfaceUrl).toString();
    }


    /**
     * 支付
     * @param interfaceUrl
     * @return
     */
    private synchronized String getPaymentUrl(String interfaceUrl){
        // Environment-dependent payment group used by queryAccountMoney, userRecharge,
        // pageUserConsume and verifyIdCardByRecharge.
        StringBuffer buffer = new StringBuffer();
        switch (appBase.getEnvironment()){
            case LOCAL:
                buffer.append(baseUrl).append("/payment/");
                break;
            case EXPERIMENT:
                buffer.append(baseUrl).append("/payment/");
                break;
            case PRODUCT:
                buffer.append(baseUrl).append("/hrea0/payment/");
                break;
            default:
                buffer.append(baseUrl).append("/hrea0/payment/");
                break;
        }
        return buffer.append(interfaceUrl).toString();
    }

    /**
     * 获取3级地址信息
     * @param interfaceUrl
     * @return
     */
    private String getUrlAddreList(String interfaceUrl){
        // Unlike the switch-based builders, this path always includes /hrea0, even under LOCAL and
        // EXPERIMENT.
        return baseUrl + "/hrea0/area/" + interfaceUrl;
    }

    /**
     * 获取市区接口
     */
    private String getUrlAddreListV1(String interfaceUrl){
        // Fixed v1 area group; findAreaBusinessByAdcode is its only caller.
        return baseUrl + "/hrea/v1/area/" + interfaceUrl;
    }

    /**
     * 获取二维码接口地址
     * @param interfaceUrl
     * @return
     */
    private String getUrlQrCode(String interfaceUrl){
        // Fixed v1 qrcode group; regularBusQrcodePay is its only caller.
        return baseUrl + "/hrea/v1/qrcode/" + interfaceUrl;
    }

    /**
     * 获取线路
     * @param interfaceUrl
     * @return
     */
    private String getUrlRoad(String interfaceUrl){
        // Road group used by queryBusLineDuty to look a line up by its id.
        return baseUrl + "/hrea/road/" + interfaceUrl;
    }

    /**
     * 获取线路
     * @param interfaceUrl
     * @return
     */
    private String getUrlRegionalOperation(String interfaceUrl){
        // Builds exactly the same /hrea/road/ address as getUrlRoad; the v1 regionalOperation
        // group comes from getUrlRegionalOperations below.
        return baseUrl + "/hrea/road/" + interfaceUrl;
    }


    /**
     * 获取异地跨城营运
     * @param interfaceUrl
     * @return
     */
    private String getUrlRegionalOperations(String interfaceUrl){
        // Fixed v1 regionalOperation group; queryDriverPhoneRegion posts its queryDriver request
        // here.
        return baseUrl + "/hrea/v1/regionalOperation/" + interfaceUrl;
    }

    /**
     * Writes the session fields into the caller's map and returns that same map, so it can be
     * nested inside the executePost arguments. It runs after each method's own puts, so any token,
     * userId, appId, cityId or projectId the method set is overwritten. queryAccountMoney builds
     * these fields itself, which keeps its input's userId.
     */
    private synchronized Map<String, Object> setBaseInfo(Map<String,Object> param){
        param.put("token", appBase.getToken());
        param.put("userId", appBase.getUserId_2());
        param.put("appId", appBase.getAppId());
        param.put("cityId", appBase.getCityId());
        param.put("projectId", appBase.getProjectId());
        return param;
    }

    /**
     * Treats null, whitespace-only text and the literal text null as empty. For example, "  " and
     * "null" both give true, while "abc" gives false. The paged user queries use it to skip the
     * request when the user id or token is missing.
     */
    public static boolean isEmptyOrNullString(String uri) {
        return uri == null || uri.trim().length() == 0 || uri.equals("null") || uri.equals("");
    }

    /**
     * 发起包车单
     * @param createCharterOrderInput
     */
    @Override
    public void createCharterOrder(CreateCharterOrderInput createCharterOrderInput) {
        // Charter orders go to the charterOrder group. The caller's callback gets the parsed reply
        // unchecked, so a refused order arrives as onSuccess with a non-zero rc.
        Map<String,Object> param = new HashMap<>();
        param.put("createUserPhone", createCharterOrderInput.getCreateUserPhone());
        param.put("adcode", createCharterOrderInput.getAdcode());
        param.put("startAdd", createCharterOrderInput.getStartAdd());
        param.put("startAddLon", createCharterOrderInput.getStartAddLon());
        param.put("startAddLat", createCharterOrderInput.getStartAddLat());
        param.put("endAdd", createCharterOrderInput.getEndAdd());
        param.put("endAddLon", createCharterOrderInput.getEndAddLon());
        param.put("endAddLat", createCharterOrderInput.getEndAddLat());
        param.put("rideType", createCharterOrderInput.getRideType());
        param.put("useTime", createCharterOrderInput.getUseTime());
        param.put("returnTime", createCharterOrderInput.getReturnTime());
        param.put("rideCount", createCharterOrderInput.getRideCount());
        executePost(getChaterBusStringUrl("createCharterOrder"),
                setBaseInfo(param),
                createCharterOrderInput.getCallback());
    }

    @Override
    public void listUserCharterOrder(final ListUserCharterOrderInput listUserCharterOrderInput) {
        // Pages the user's charter orders and keeps userCharteredBusDao as the accumulated list,
        // so the caller receives every row loaded so far rather than only the current page.
        Map<String,Object> param = new HashMap<>();
        param.put("pageNumber", listUserCharterOrderInput.getPageNumber());
        param.put("pageSize", listUserCharterOrderInput.getPageSize());
        // Wraps the caller's callback and is built with the bean class so executePost can parse
        // into ListUserCharterOrderCBBean. The caller's callback only ever receives onSuccess from
        // this wrapper.
        ModulesCallback callback =  new ModulesCallback<ListUserCharterOrderCBBean>(ListUserCharterOrderCBBean.class) {
            @Override
            public void onSuccess(ListUserCharterOrderCBBean result) {
                // Page 1 is detected from the request's page-number string, not from the reply. A
                // non-empty first page replaces the cache, while an empty one leaves the old cache
                // untouched and the caller still sees the empty page. A missing page on page 1 is
                // passed through as is, without the cache fallback used for later pages.
                if(listUserCharterOrderInput.getPageNumber().equals("1")){
                    if(result.getPage() != null){
                        if(result.getPage().getList().size() > 0){
                            userCharteredBusDao.clearAll();
                            userCharteredBusDao.addList(result.getPage().getList());
                        }
                    }
                    listUserCharterOrderInput.getCallback().onSuccess(result);
                }else {
                    if(result.getPage() != null && result.getPage().getList().size() > 0){
                        // The cache is read before the new rows are added, so prepending it does
                        // not duplicate them. With 10 cached rows and a second page of 10, the
                        // cache grows to 20 and the caller's list holds the old 10 followed by the
                        // new 10.
                        List<ListUserCharterOrderListCBBean> listUserCharterOrderListCBBeans = userCharteredBusDao.getAll();
                        userCharteredBusDao.addList(result.getPage().getList());
                        result.getPage().getList().addAll(0,listUserCharterOrderListCBBeans);
                        listUserCharterOrderInput.getCallback().onSuccess(result);
                    }else if(result.getPage() == null){
                        onError(result.getRc(), result.getRmsg());
                    }else {
                        // An empty later page leaves the cache as it is, and the caller gets the
                        // cached rows alone in the reply's list.
                        List<ListUserCharterOrderListCBBean> listUserCharterOrderListCBBeans = userCharteredBusDao.getAll();
                        result.getPage().getList().addAll(0,listUserCharterOrderListCBBeans);
                        listUserCharterOrderInput.getCallback().onSuccess(result);
                    }

                }

            }

            @Override
            public void onError(int rc, String rmsg) {
                // Failures are answered with onSuccess, not onError. A new bean carries the rc and
                // rmsg plus a page holding every cached row, so the caller must read rc to tell
                // stale cached data from a fresh reply.
                ListUserCharterOrderCBBean listUserCharterOrderCBBean = new ListUserCharterOrderCBBean();
                listUserCharterOrderCBBean.setRc(rc);
                listUserCharterOrderCBBean.setRmsg(rmsg);
                List<ListUserCharterOrderListCBBean> listUserCharterOrderListCBBeans = userCharteredBusDao.getAll();
                ListUserCharterOrderCBBean.PageBean pageBean = new ListUserCharterOrderCBBean.PageBean();
                pageBean.setList(listUserCharterOrderListCBBeans);
                listUserCharterOrderCBBean.setPage(pageBean);
                listUserCharterOrderInput.getCallback().onSuccess(listUserCharterOrderCBBean);
            }
        };
        // Without a user id or token no request is sent and neither callback method is ever
        // called, so the caller gets no answer at all.
        if(isEmptyOrNullString(appBase.getUserId_2())||isEmptyOrNullString(appBase.getToken())){
        }else {
            executePost(getChaterBusStringUrl("listUserCharterOrder"),
                    setBaseInfo(param),
                    callback);
        }
    }

    /**
     * 查询当前用户订单详情
     * @param input
     */
    @Override
    public void queryUserOrderDetails(QueryUserOrderDetailsInput input) {
        Map<String,Object> param = new HashMap<>();
        // Fetches one charter order's details by id from the charterOrder group; the reply is
        // handed over without any rc check.
        param.put("orderId", input.getOrderId());
        executePost(getChaterBusStringUrl("queryUserOrderDetails"),
                setBaseInfo(param),
                input.getCallback());
    }

    /**
     * 取消订单
     * @param input
     */
    @Override
    public void cancelOrder(CancelOrderInput input) {
        Map<String,Object> param = new HashMap<>();
        // Cancels a charter order through the charterOrder group; this is a separate endpoint from
        // cancleCharterOrder, which posts to the tccapi group.
        param.put("orderId", input.getOrderId());
        executePost(getChaterBusStringUrl("cancelOrder"),
                setBaseInfo(param),
                input.getCallback());
    }

    /**
     * 线下付款
     * @param input
     */
    @Override
    public void offlinePayment(OfflinePaymentInput input) {
        Map<String,Object> param = new HashMap<>();
        // Records offline payment for a charter order; only the order id and the session fields
        // are sent.
        param.put("orderId", input.getOrderId());
        executePost(getChaterBusStringUrl("offlinePayment"),
                setBaseInfo(param),
                input.getCallback());
    }

    @Override
    public void charterBusUserEvaluateDriver(CharterBusUserEvaluateDriverInput input) {
        Map<String,Object> param = new HashMap<>();
        // Evaluation is keyed by orderCarId rather than orderId; queryEvaluateDriver reads it back
        // with the same key.
        param.put("orderCarId", input.getOrderCarId());
        param.put("evaluateLevel", input.getEvaluateLevel());
        param.put("evaluateMsg", input.getEvaluateMsg());
        executePost(getChaterBusStringUrl("userEvaluateDriver"),
                setBaseInfo(param),
                input.getCallback());
    }

    /**
     * 查看评价
     * @param input
     */
    @Override
    public void queryEvaluateDriver(QueryEvaluateDriverInput input) {
        Map<String,Object> param = new HashMap<>();
        param.put("orderCarId", input.getOrderCarId());
        executePost(getChaterBusStringUrl("queryEvaluateDriver"),
                setBaseInfo(param),
                input.getCallback());
    }

    @Override
    public void onlinePayment(OnlinePaymentInput input) {
        Map<String,Object> param = new HashMap<>();
        // Starts a payment in the tfBank group with channel, order type, fee and order id;
        // userConfirming posts to the same group to ask for the outcome.
        param.put("channelTypeId", input.getChannelTypeId());
        param.put("orderType", input.getOrderType());
        param.put("totalFee", input.getTotalFee());
        param.put("orderId", input.getOrderId());
        executePost(getPayMentStringUrl("onlinePayment"),
                setBaseInfo(param),
                input.getCallback());
    }

    /**
     * 获取支付结果
     * @param input
     */
    @Override
    public void userConfirming(UserConfirmingInput input) {
        Map<String,Object> param = new HashMap<>();
        // Posts to payConfirming, whose name differs from the method's; it sends the same keys as
        // onlinePayment except totalFee.
        param.put("channelTypeId", input.getChannelTypeId());
        param.put("orderType", input.getOrderType());
        param.put("orderId", input.getOrderId());
        executePost(getPayMentStringUrl("payConfirming"),
                setBaseInfo(param),
                input.getCallback());
    }

    @Override
    public void submitTaxiEvluate(UserEvaluateDriverInput userEvaluateDriverInput) {
        // Sends the same four fields as userEvaluateDriver but to user_evaluate_driver, while that
        // method posts to userEvaluateDriver, so the caller chooses the endpoint by choosing the
        // method.
        Map<String,Object> param = new HashMap<>();
        param.put("evaluateMsg", userEvaluateDriverInput.getEvaluateMsg());
        param.put("orderId",userEvaluateDriverInput.getOrderId());
        param.put("level", userEvaluateDriverInput.getLevel());
        param.put("driverId", userEvaluateDriverInput.getDriverId());
        executePost(getStringUrl("user_evaluate_driver"),
                setBaseInfo(param),
                userEvaluateDriverInput.getCallBack());
    }

    @Override
    public void findAppWebPage(FindAppWebPageInput findAppWebPage) {
        Map<String,Object> param = new HashMap<>();
        // The only user of the appWeb group; appType and phone are sent alongside the session
        // fields.
        param.put("appType", findAppWebPage.getAppType());
        param.put("phone",findAppWebPage.getPhone());
        executePost(getSmallLogisticsUrl("findAppWebPage"),
                setBaseInfo(param),
                findAppWebPage.getCallback());
    }

    /**
     * 查询订单详情
     * @param input
     */
    @Override
    public void queryTaxiOrderDetail(QueryTaxiOrderDetailInput input) {
        Map<String,Object> param = new HashMap<>();
        // Taxi order details by id from the tccapi group; the reply reaches the caller unchecked.
        param.put("orderId", input.getOrderId());
        executePost(getStringUrl("query_taxi_order_detail"),
                setBaseInfo(param),
                input.getCallback());
    }

    /**
     * 创建急客运订单
     */
    @Override
    public void createFreeRideOrder(CreateFreeRideOrderInput createFreeRideOrder) {
        Map<String,Object> param = new HashMap<>();
        // Besides start and end points, it sends the user's own position in userLon and userLat
        // and the isPrepare flag; createTaxiOrder sends thankCost and adcode instead.
        param.put("createUserPhone", createFreeRideOrder.getCreateUserPhone());
        param.put("startAdd",createFreeRideOrder.getStartAdd());
        param.put("endAdd", createFreeRideOrder.getEndAdd());
        param.put("useTime", createFreeRideOrder.getUseTime());
        param.put("orderType", createFreeRideOrder.getOrderType());
        param.put("rideCount", createFreeRideOrder.getRideCount());
        param.put("startAddLon", createFreeRideOrder.getStartAddLon());
        param.put("startAddLat", createFreeRideOrder.getStartAddLat());
        param.put("endAddLon", createFreeRideOrder.getEndAddLon());
        param.put("endAddLat", createFreeRideOrder.getEndAddLat());
        param.put("userLon", createFreeRideOrder.getUserLon());
        param.put("userLat", createFreeRideOrder.getUserLat());
        param.put("isPrepare", createFreeRideOrder.getIsPrepare());
        executePost(getStringUrl("create_free_ride_order"),
                setBaseInfo(param),
                createFreeRideOrder.getCallBack());
    }

    /**
     * 移动用户【选择支付方式】
     */
    @Override
    public void userSelectPayMethod(UserSelectPayMethodInput userSelectPayMethods) {
        Map<String,Object> param = new HashMap<>();
        // Sends the order id and the chosen payMethod; the taxi driver's counterpart,
        // taxiDriverSelectPayMethod, uses payType and cost.
        param.put("orderId", userSelectPayMethods.getOrderId());
        param.put("payMethod", userSelectPayMethods.getPayMethod());
        executePost(getStringUrl("user_select_pay_method"),
                setBaseInfo(param),
                userSelectPayMethods.getCallBack());
    }


    /**
     * 移动用户【申请退款】
     */
    @Override
    public void userApplyRefund(UserApplyRefundInput input) {
        Map<String,Object> param = new HashMap<>();
        // Sends only the order id; useSureApplyRefund below posts the same single field to
        // use_sure_apply_refund.
        param.put("orderId", input.getOrderId());
        executePost(getStringUrl("user_apply_refund"),
                setBaseInfo(param),
                input.getCallback());
    }

    /**
     * 移动用户【确认退款】
     */
    @Override
    public void useSureApplyRefund(UseSureApplyRefundInput input) {
        Map<String,Object> param = new HashMap<>();
        param.put("orderId", input.getOrderId());
        executePost(getStringUrl("use_sure_apply_refund"),
                setBaseInfo(param),
                input.getCallback());
    }

    /**
     * 创建计价类准时订单
     */
    @Override
    public void createTaxiOrder(CreateTaxiOrderInput createTaxiOrderInput) {
        Map<String,Object> param = new HashMap<>();
        // The input's getAdCode value is sent under the lowercase key adcode, matching the key the
        // other order calls use.
        param.put("createUserPhone", createTaxiOrderInput.getCreateUserPhone());
        param.put("startAdd",createTaxiOrderInput.getStartAdd());
        param.put("endAdd", createTaxiOrderInput.getEndAdd());
        param.put("useTime", createTaxiOrderInput.getUseTime());
        param.put("orderType", createTaxiOrderInput.getOrderType());
        param.put("rideCount", createTaxiOrderInput.getRideCount());
        param.put("startAddLon", createTaxiOrderInput.getStartAddLon());
        param.put("startAddLat", createTaxiOrderInput.getStartAddLat());
        param.put("endAddLon", createTaxiOrderInput.getEndAddLon());
        param.put("endAddLat", createTaxiOrderInput.getEndAddLat());
        param.put("thankCost",createTaxiOrderInput.getThankCost());
        param.put("adcode",createTaxiOrderInput.getAdCode());
        executePost(getStringUrl("create_taxi_order"),
                setBaseInfo(param),
                createTaxiOrderInput.getCallBack());
    }

    /**
     * 取消计价类准时订单
     */
    @Override
    public void cancleTaxiOrder(CancleTaxiOrderInput input) {
        Map<String,Object> param = new HashMap<>();
        // The type value travels alongside the order id; cancleFreeRideOrder sends the same pair
        // to its own endpoint.
        param.put("orderId", input.getOrderId());
        param.put("type",input.getType());
        executePost(getStringUrl("cancle_taxi_order"),
                setBaseInfo(param),
                input.getCallBack());
    }

    /**
     * 司机[接单](订单ID,所属运营车辆车辆ID)
     */
    @Override
    public void driverAcceptTaxiOrder(DriverAcceptTaxiOrderInput input) {
        Map<String,Object> param = new HashMap<>();
        // Besides the order id, the driver's accepting car is identified by carId.
        param.put("orderId", input.getOrderId());
        param.put("carId",input.getCarId());
        executePost(getStringUrl("driver_accept_taxi_order"),
                setBaseInfo(param),
                input.getCallBack());
    }

    /**
     * 司机[接到乘客]
     */
    @Override
    public void driverReceiveTaxiUser(DriverReceiveTaxiUserInput input) {
        Map<String,Object> param = new HashMap<>();
        // This driver step and the arrival step below send only the order id; the server tracks
        // the order state.
        param.put("orderId", input.getOrderId());
        executePost(getStringUrl("driver_receive_taxi_user"),
                setBaseInfo(param),
                input.getCallBack());
    }

    /**
     * 司机[达到目的地]
     */
    @Override
    public void taxiDriverArriveDestination(TaxiDriverArriveDestinationInput input) {
        Map<String,Object> param = new HashMap<>();
        param.put("orderId", input.getOrderId());
        executePost(getStringUrl("taxi_driver_arrive_destination"),
                setBaseInfo(param),
                input.getCallBack());
    }


    /**
     * 司机[选择支付方式]
     */
    @Override
    public void taxiDriverSelectPayMethod(TaxiDriverSelectPayMethodInput input) {
        Map<String,Object> param = new HashMap<>();
        // payType and cost are sent as the input supplies them; no amount checking is done here.
        param.put("orderId", input.getOrderId());
        param.put("payType", input.getPayType());
        param.put("cost", input.getCost());
        executePost(getStringUrl("taxi_driver_select_pay_method"),
                setBaseInfo(param),
                input.getCallBack());
    }


    /**
     * 移动用户【确认付款】
     */
    @Override
    public void userSurePay(UserSurePayInput input) {
        Map<String,Object> param = new HashMap<>();
        // Only the order id is sent to confirm payment, so the amount is the one the server
        // already holds.
        param.put("orderId", input.getOrderId());
        executePost(getStringUrl("user_sure_pay"),
                setBaseInfo(param),
                input.getCallBack());
    }


    @Override
    public void userEvaluateDriver(UserEvaluateDriverInput userEvaluateDriverInput) {
        Map<String,Object> param = new HashMap<>();
        // Same field set as submitTaxiEvluate, posted to the camel-case userEvaluateDriver
        // endpoint.
        param.put("evaluateMsg", userEvaluateDriverInput.getEvaluateMsg());
        param.put("orderId",userEvaluateDriverInput.getOrderId());
        param.put("level", userEvaluateDriverInput.getLevel());
        param.put("driverId", userEvaluateDriverInput.getDriverId());
        executePost(getStringUrl("userEvaluateDriver"),
                setBaseInfo(param),
                userEvaluateDriverInput.getCallBack());
    }

    /**
     * 司机[接单](订单ID,所属运营车辆车辆ID)
     */
    @Override
    public void freeRideDriverAcceptOrder(FreeRideDriverAcceptOrderInput input) {
        Map<String,Object> param = new HashMap<>();
        // driverId comes from the logged-in user in appBase, not from the input, and setBaseInfo
        // then sends the same value again as userId.
        param.put("driverId", appBase.getUserId_2());
        param.put("orderId",input.getOrderId());
        param.put("roadId", input.getRoadId());
        param.put("dir", input.getDir());
        param.put("carId", input.getCarId());
        executePost(getStringUrl("free_ride_driver_accept_order"),
                setBaseInfo(param),
                input.getCallBack());
    }


    /**
     * 取消急客运订单
     */
    @Override
    public void cancleFreeRideOrder(CancleFreeRideOrderInput input) {
        Map<String,Object> param = new HashMap<>();
        // Mirrors cancleTaxiOrder's order id and type pair for free-ride orders.
        param.put("orderId", input.getOrderId());
        param.put("type",input.getType());
        executePost(getStringUrl("cancle_free_ride_order"),
                setBaseInfo(param),
                input.getCallBack());
    }

    @Override
    public void userQueryOrder(final UserQueryOrderInput userQueryOrder) {
        // Same paging-cache scheme as listUserCharterOrder but on taxiDao. Page 1 is read from the
        // reply's page number, and the request is skipped entirely when the user id or token is
        // blank.
        Map<String,Object> param = new HashMap<>();
        param.put("pageNumber", userQueryOrder.getPageNumber());
        param.put("pageSize", userQueryOrder.getPageSize());
        param.put("orderType",userQueryOrder.getOrderType());
        ModulesCallback callback =  new ModulesCallback<UserQueryOrderCBBean>(UserQueryOrderCBBean.class) {
            @Override
            public void onSuccess(UserQueryOrderCBBean result) {
                // A reply without a page (a refused request) goes to the caller unread.
                if(result.getPage()==null){
                    userQueryOrder.getCallBack().onSuccess(result);
                    return;
                }
                // For example, page 1 with 5 rows clears taxiDao and stores those 5. Page 2 with 5
                // more grows the cache to 10, and the caller receives all 10 with the old ones
                // first.
                if(result.getPage().getPageNumber()==1){
                    if(result.getPage().getList().size()>0) {
                        taxiDao.clearAll();
                        taxiDao.addList(result.getPage().getList());
                    }
                    userQueryOrder.getCallBack().onSuccess(result);
                } else {
                    if(result.getPage().getList().size()>0) {
                        List<UserQueryOrderListCBBean> userQueryOrderListCBBeen =  taxiDao.getAll();
                        taxiDao.addList(result.getPage().getList());
                        result.getPage().getList().addAll(0,userQueryOrderListCBBeen);
                        userQueryOrder.getCallBack().onSuccess(result);
                    } else {
                        List<UserQueryOrderListCBBean> userQueryOrderListCBBeen =  taxiDao.getAll();
                        result.getPage().getList().addAll(0,userQueryOrderListCBBeen);
                        userQueryOrder.getCallBack().onSuccess(result);
                    }
                }
            }

            @Override
            public void onError(int rc, String rmsg) {
                // Transport failures come here and are answered through onSuccess with the rc, the
                // rmsg and every cached taxi order.
                UserQueryOrderCBBean userQueryOrderCBBean = new UserQueryOrderCBBean();
                userQueryOrderCBBean.setRc(rc);
                userQueryOrderCBBean.setRmsg(rmsg);
                List<UserQueryOrderListCBBean> userQueryOrderListCBBeen =  taxiDao.getAll();
                UserQueryOrderCBBean.PageBean pageBean = new UserQueryOrderCBBean.PageBean();
                pageBean.setList(userQueryOrderListCBBeen);
                userQueryOrderCBBean.setPage(pageBean);
                userQueryOrder.getCallBack().onSuccess(userQueryOrderCBBean);
            }
        };
        if(isEmptyOrNullString(appBase.getUserId_2())||isEmptyOrNullString(appBase.getToken())){
        }else {
            executePost(getStringUrl("user_query_order"),
                    setBaseInfo(param),
                    callback);
        }
    }


    /**评价列表*/
    @Override
    public void queryEvaluteMsgByOrderId(QueryEvaluteMsgByOrderIdInput queryEvaluteMsgByOrderIdInput) {
        Map<String,Object> param = new HashMap<>();
        // Evaluation messages for one order; only the order id is added to the session fields.
        param.put("orderId",queryEvaluteMsgByOrderIdInput.getOrderId());
        executePost(getStringUrl("query_evalute_msg_by_order_id"),
                setBaseInfo(param),
                queryEvaluteMsgByOrderIdInput.getCallBack());
    }


    @Override
    public void userQueryCharterOrder(UserQueryCharterOrderInput userQueryCharterOrder) {
        Map<String,Object> param = new HashMap<>();
        param.put("pageNumber", userQueryCharterOrder.getPageNumber());
        param.put("pageSize", userQueryCharterOrder.getPageSize());
        param.put("orderType",userQueryCharterOrder.getOrderType());
    }

    @Override
    public void userCharterOrderDetail(UserCharterOrderDetailInput userCharterOrderDetailInput) {
        Map<String,Object> param = new HashMap<>();
        // Charter order details from the tccapi group, separate from queryUserOrderDetails in the
        // charterOrder group.
        param.put("orderId",userCharterOrderDetailInput.getOrderId());
        executePost(getStringUrl("user_charter_order_detail"),
                setBaseInfo(param),
                userCharterOrderDetailInput.getCallBack());
    }

    /**
     * 跑单-查询包车订单
     */
    @Override
    public void driverQueryCharterOrder(final DriverQueryCharterOrderInput charterOrder) {
        // Driver-side charter list cached in driverCharteredBusDao. Unlike the user lists, it is
        // sent even when the user id or token is blank.
        Map<String,Object> param = new HashMap<>();
        param.put("pageNumber", charterOrder.getPageNumber());
        param.put("pageSize", charterOrder.getPageSize());
        param.put("orderType",charterOrder.getOrderType());
        ModulesCallback callback =  new ModulesCallback<DriverQueryCharterOrderCBBean>(DriverQueryCharterOrderCBBean.class) {
            @Override
            public void onSuccess(DriverQueryCharterOrderCBBean result) {
                // executePost does not filter on rc, so a refused request that arrives without a
                // page is answered from the cache through onError.
                if(result.getPage()==null){
                    onError(result.getRc(), result.getRmsg());
                    return;
                }
                if(result.getPage().getPageNumber()==1){
                    if(result.getPage().getList().size()>0) {
                        driverCharteredBusDao.clearAll();
                        driverCharteredBusDao.addList(result.getPage().getList());
                    }
                    charterOrder.getCallBack().onSuccess(result);
                } else {
                    if(result.getPage().getList().size()>0) {
                        List driverQueryCharterOrderListCBBeen =  driverCharteredBusDao.getAll();
                        driverCharteredBusDao.addList(result.getPage().getList());
                        // The previously cached rows go in front, so the caller's list stays in
                        // load order across pages.
                        result.getPage().getList().addAll(0,driverQueryCharterOrderListCBBeen);
                        charterOrder.getCallBack().onSuccess(result);
                    } else {
                        List driverQueryCharterOrderListCBBeen =  driverCharteredBusDao.getAll();
                        result.getPage().getList().addAll(0,driverQueryCharterOrderListCBBeen);
                        charterOrder.getCallBack().onSuccess(result);
                    }
                }
            }

            @Override
            public void onError(int rc, String rmsg) {
                DriverQueryCharterOrderCBBean driverQueryCharterOrderCBBean = new DriverQueryCharterOrderCBBean();
                driverQueryCharterOrderCBBean.setRc(rc);
                driverQueryCharterOrderCBBean.setRmsg(rmsg);
                // The cache fallback hands the caller every stored charter row together with the
                // failure's rc and rmsg through onSuccess.
                List driverQueryCharterOrderListCBBeen =  driverCharteredBusDao.getAll();
                DriverQueryCharterOrderCBBean.OrderPage orderPage = new DriverQueryCharterOrderCBBean.OrderPage();
                orderPage.setList(driverQueryCharterOrderListCBBeen);
                driverQueryCharterOrderCBBean.setPage(orderPage);
                charterOrder.getCallBack().onSuccess(driverQueryCharterOrderCBBean);
            }
        };

        executePost(getStringUrl("driver_query_charter_order"),
                setBaseInfo(param),
                callback);
    }



    /**
     * 跑单-取消包车单
     */
    @Override
    public void cancleCharterOrder(CancleCharterOrderInput input) {
        Map<String,Object> param = new HashMap<>();
        // Cancels through the tccapi group; the charterOrder group's cancelOrder is a separate
        // endpoint.
        param.put("orderId", input.getOrderId());
        executePost(getStringUrl("cancle_charter_order"),
                setBaseInfo(param),
                input.getCallBack());
    }

    /**
     * 跑单-获取包车支付结果
     */
    @Override
    public void queryPayCharterResult(QueryPayCharterResultInput input) {
        Map<String,Object> param = new HashMap<>();
        // Polls the charter payment result by order id; the reply is passed through without an rc
        // check.
        param.put("orderId", input.getOrderId());
        executePost(getStringUrl("query_pay_charter_result"),
                setBaseInfo(param),
                input.getCallBack());
    }


    @Override
    public void userQueryFreeRidePage(final UserQueryFreeRidePageInput queryFreeRidePage) {
        // Free-ride list cached in regularBusDao, so getAllDBRegularBusOrder later works on these
        // rows. No login check is made before the request is sent.
        Map<String,Object> param = new HashMap<>();
        param.put("pageNumber", queryFreeRidePage.getPageNumber());
        param.put("pageSize", queryFreeRidePage.getPageSize());
        param.put("orderType",queryFreeRidePage.getOrderType());
        ModulesCallback callback =  new ModulesCallback<UserQueryFreeRidePageCBBean>(UserQueryFreeRidePageCBBean.class) {
            @Override
            public void onSuccess(UserQueryFreeRidePageCBBean result) {
                // A missing page, whatever its cause, falls back to the cached rows through
                // onError.
                if(result.getPage()==null){
                    onError(result.getRc(), result.getRmsg());
                    return;
                }
                if(result.getPage().getPageNumber()==1){
                    if(result.getPage().getList().size()>0) {
                        regularBusDao.clearAll();
                        regularBusDao.addList(result.getPage().getList());
                    }
                    queryFreeRidePage.getCallBack().onSuccess(result);
                } else {
                    if(result.getPage().getList().size()>0) {
                        // Read before addList so the prepended rows are only the earlier pages,
                        // not the page just received.
                        List<UserQueryFreeRideListCBBean> userQueryFreeRideListCBBeen =  regularBusDao.getAll();
                        regularBusDao.addList(result.getPage().getList());
                        result.getPage().getList().addAll(0,userQueryFreeRideListCBBeen);
                        queryFreeRidePage.getCallBack().onSuccess(result);
                    } else {
                        List<UserQueryFreeRideListCBBean> userQueryFreeRideListCBBeen =  regularBusDao.getAll();
                        result.getPage().getList().addAll(0,userQueryFreeRideListCBBeen);
                        queryFreeRidePage.getCallBack().onSuccess(result);
                    }
                }
            }

            @Override
            public void onError(int rc, String rmsg) {
                UserQueryFreeRidePageCBBean userQueryFreeRidePageCBBean = new UserQueryFreeRidePageCBBean();
                userQueryFreeRidePageCBBean.setRc(rc);
                userQueryFreeRidePageCBBean.setRmsg(rmsg);
                // The fallback returns the cached free-ride rows with the failure's rc and rmsg
                // through onSuccess.
                List<UserQueryFreeRideListCBBean> userQueryFreeRideListCBBeen =  regularBusDao.getAll();
                UserQueryFreeRidePageCBBean.PageBean pageBean = new UserQueryFreeRidePageCBBean.PageBean();
                pageBean.setList(userQueryFreeRideListCBBeen);
                userQueryFreeRidePageCBBean.setPage(pageBean);
                queryFreeRidePage.getCallBack().onSuccess(userQueryFreeRidePageCBBean);
            }
        };
        executePost(getStringUrl("user_query_free_ride_page"),
                setBaseInfo(param),callback);
    }

    /**
     * 跑单-查询急客运订单详情
     */
    @Override
    public void queryFreeRideOrderDetail(QueryFreeRideOrderDetailInput input) {
        Map<String,Object> param = new HashMap<>();
        // Free-ride order details by id, posted to the tccapi group.
        param.put("orderId", input.getOrderId());
        executePost(getStringUrl("query_free_ride_order_detail"), setBaseInfo(param), input.getCallBack());
    }

    /**用户确认上车*/
    @Override
    public void userSubmitOnCar(String orderId,ModulesCallback modulesCallback) {
        // Takes a bare callback instead of an input bean; the overload below unpacks a bean into
        // this call.
        Map<String,Object> param = new HashMap<>();
        param.put("orderId",orderId);
        executePost(getStringUrl("user_submit_on_car"), setBaseInfo(param), modulesCallback);
    }

    /** The form Scheduler calls: RegularBusMapPresenter hands the order id and callback in a bean. */
    public void userSubmitOnCar(UserSubmitOnCarInput input) {
        userSubmitOnCar(input.getOrderId(), input.getCallback());
    }

    /**
     * 电话预约
     */
    @Override
    public void freeRideUserCall(FreeRideUserCallInput freeRideUserCallInput) {
        // Sends the trip, the user's position and the chosen bus and driver. freeRideOnlineCall
        // below sends the identical 22 keys to free_ride_online_call, so the two differ only by
        // endpoint.
        Map<String,Object> param = new HashMap<>();
        param.put("createUserPhone",freeRideUserCallInput.getCreateUserPhone());
        param.put("startAdd",freeRideUserCallInput.getStartAdd());
        param.put("endAdd", freeRideUserCallInput.getEndAdd());
        param.put("useTime", freeRideUserCallInput.getUseTime());
        param.put("orderType",freeRideUserCallInput.getOrderType());
        param.put("rideCount", freeRideUserCallInput.getRideCount());
        param.put("startAddLon",freeRideUserCallInput.getStartAddLon());
        param.put("startAddLat",freeRideUserCallInput.getStartAddLat());
        param.put("endAddLon", freeRideUserCallInput.getEndAddLon());
        param.put("endAddLat", freeRideUserCallInput.getEndAddLat());
        param.put("userLon", freeRideUserCallInput.getUserLon());
        param.put("userLat", freeRideUserCallInput.getUserLat());
        param.put("driverId", freeRideUserCallInput.getDriverId());
        param.put("distance", freeRideUserCallInput.getDistance());
        param.put("busNo", freeRideUserCallInput.getBusNo());
        param.put("carId",freeRideUserCallInput.getCarId());
        param.put("userName", freeRideUserCallInput.getUserName());
        param.put("dir", freeRideUserCallInput.getDir());
        param.put("roadId", freeRideUserCallInput.getRoadId());
        param.put("latitude", freeRideUserCallInput.getLatitude());
        param.put("longitude", freeRideUserCallInput.getLongitude());
        param.put("type", freeRideUserCallInput.getType());
        executePost(getStringUrl("free_ride_user_call"),
                setBaseInfo(param),
                freeRideUserCallInput.getCallBack());
    }

    /**
     * 网上预约
     */
    @Override
    public void freeRideOnlineCall(FreeRideOnlineCallInput freeRideOnlineCallInput) {
        // Field for field the same map as freeRideUserCall; only the interface name differs.
        Map<String,Object> param = new HashMap<>();
        param.put("createUserPhone",freeRideOnlineCallInput.getCreateUserPhone());
        param.put("startAdd",freeRideOnlineCallInput.getStartAdd());
        param.put("endAdd",freeRideOnlineCallInput.getEndAdd());
        param.put("useTime",freeRideOnlineCallInput.getUseTime());
        param.put("orderType",freeRideOnlineCallInput.getOrderType());
        param.put("rideCount",freeRideOnlineCallInput.getRideCount());
        param.put("startAddLon",freeRideOnlineCallInput.getStartAddLon());
        param.put("startAddLat",freeRideOnlineCallInput.getStartAddLat());
        param.put("endAddLon",freeRideOnlineCallInput.getEndAddLon());
        param.put("endAddLat",freeRideOnlineCallInput.getEndAddLat());
        param.put("userLon",freeRideOnlineCallInput.getUserLon());
        param.put("userLat",freeRideOnlineCallInput.getUserLat());
        param.put("driverId",freeRideOnlineCallInput.getDriverId());
        param.put("distance",freeRideOnlineCallInput.getDistance());
        param.put("busNo",freeRideOnlineCallInput.getBusNo());
        param.put("carId",freeRideOnlineCallInput.getCarId());
        param.put("userName",freeRideOnlineCallInput.getUserName());
        param.put("dir",freeRideOnlineCallInput.getDir());
        param.put("roadId",freeRideOnlineCallInput.getRoadId());
        param.put("latitude",freeRideOnlineCallInput.getLatitude());
        param.put("longitude",freeRideOnlineCallInput.getLongitude());
        param.put("type", freeRideOnlineCallInput.getType());
        executePost(getStringUrl("free_ride_online_call"),
                setBaseInfo(param),
                freeRideOnlineCallInput.getCallBack());
    }

    /**
     * 司机注册
     */
    @Override
    public void driverRegisterTaxi(DriverRegisterTaxiInput driverRegisterTaxiInput) {
        // The password goes into the map as plain data; executePost masks it only in the debug
        // log, not in the request.
        Map<String,Object> param = new HashMap<>();
        param.put("userName",driverRegisterTaxiInput.getUserName());
        param.put("password",driverRegisterTaxiInput.getPassword());
        param.put("code",driverRegisterTaxiInput.getCode());
        param.put("orderType", driverRegisterTaxiInput.getOrderType());
        executePost(getStringUrl("driver_register"),
                setBaseInfo(param),
                driverRegisterTaxiInput.getCallBack());
    }

    /**
     * 包车模块 司机注册
     */
    @Override
    public void riverRegisterBus(RiverRegisterBusInput riverRegisterBusInput) {
        // Posts to the same driver_register endpoint as driverRegisterTaxi. The two differ by
        // field set, this one adding bus and licence fields, and by the orderType each input
        // carries.
        Map<String,Object> param = new HashMap<>();
        param.put("busNo",riverRegisterBusInput.getBusNo());
        param.put("code",riverRegisterBusInput.getCode());
        param.put("driveCert",riverRegisterBusInput.getDriveCert());
        param.put("driveLicense",riverRegisterBusInput.getDriveLicense());
        param.put("drivingLicense",riverRegisterBusInput.getDrivingLicense());
        param.put("enterLicense",riverRegisterBusInput.getEnterLicense());
        param.put("gradeNo",riverRegisterBusInput.getGradeNo());
        param.put("maintainNo",riverRegisterBusInput.getMaintainNo());
        param.put("operateLicense",riverRegisterBusInput.getOperateLicense());
        param.put("operateRoadNo",riverRegisterBusInput.getOperateRoadNo());
        param.put("orderType",riverRegisterBusInput.getOrderType());
        param.put("password",riverRegisterBusInput.getPassword());
        param.put("userName",riverRegisterBusInput.getUserName());
        executePost(getStringUrl("driver_register"),
                setBaseInfo(param),
                riverRegisterBusInput.getCallBack());


    }

    /**
     * 司机【获取所属业务类型】
     */
    @Override
    public void queryDriverInfo(QueryDriverInfoInput queryDriverInfoInput) {
        Map<String,Object> param = new HashMap<>();
        // Only orderType is added to the session fields; the driver's business type comes back in
        // the reply.
        param.put("orderType",queryDriverInfoInput.getOrderType());
        executePost(getStringUrl("query_driver_info"),
                setBaseInfo(param),
                queryDriverInfoInput.getCallBack());
    }

    /**
     * 查询附近车站
     * @param input
     */
    @Override
    public void queryNearbyStation(QueryNearbyStationInput input) {
        Map<String,Object> param = new HashMap<>();
        // Latitude and longitude are sent as lat and lon in the tccapi group.
        param.put("lat",input.getLat());
        param.put("lon",input.getLon());
        executePost(getStringUrl("query_nearby_station"),
                setBaseInfo(param),
                input.getCallBack());
    }

    /**
     * 查询班次
     * @param input
     */
    @Override
    public void queryShuttleSchedule(QueryShuttleScheduleInput input) {
        Map<String,Object> param = new HashMap<>();
        // Paged schedule search by start, end and start time; isShow is passed through unchanged.
        param.put("startAdd",input.getStartAdd());
        param.put("endAdd",input.getEndAdd());
        param.put("startTime",input.getStartTime());
        param.put("pageNumber",input.getPageNumber());
        param.put("pageSize",input.getPageSize());
        param.put("isShow",input.getIsShow());
        executePost(getStringUrl("query_shuttle_schedule"),
                setBaseInfo(param),
                input.getCallBack());
    }

    /**
     * 查询城市列表
     * @param callback
     */
    @Override
    public void queryCityList(ModulesCallback callback) {
        // Sends only the session fields in a fresh map, and the caller's callback gets the raw
        // parsed reply.
        executePost(getStringUrl("query_city_list"),
                setBaseInfo(new HashMap<String, Object>()),
                callback);
    }

    /**
     * 判断司机是否有进行中的订单
     */
    @Override
    public void isOrderIng(IsOrderIngInput isOrderIngInput) {
        Map<String,Object> param = new HashMap<>();
        // Only orderType is sent; whether an order is in progress is decided by the server's
        // reply.
        param.put("orderType",isOrderIngInput.getOrderType());
        executePost(getStringUrl("is_order_ing"),
                setBaseInfo(param),
                isOrderIngInput.getCallBack());
    }

    @Override
    public void busTable(BusTableInput input) {
        Map<String,Object> param = new HashMap<>();
        // A null adcode is replaced so the key is always present with an empty value rather than a
        // null one.
        String adcode = input.getAdcode();
        if (adcode == null){
            adcode = "";
        }
        param.put("adcode",adcode);
        executePost(getStringUrl("bus_table"),
                setBaseInfo(param),
                input.getCallBack());
    }

    @Override
    public void isVacancy(IsVacancyInput input) {
        Map<String,Object> param = new HashMap<>();
        // Sends the driver's vacancy flag as given by the input.
        param.put("isVacancy",input.getIsVacancy());
        executePost(getStringUrl("is_vacancy"),
                setBaseInfo(param),
                input.getCallBack());
    }

    /**
     * 获取消息信息
     */
    @Override
    public void driverQueryPushInfo(final DriverQueryPushInfoInput driverQueryPushInfo) {
        // Driver messages cached in messageListDao. updateDriverPushWarnInfoHasRead and
        // queryDBMessListContainId later read and change that cache.
        Map<String,Object> param = new HashMap<>();
        param.put("orderType",driverQueryPushInfo.getOrderType());
        param.put("pageNumber",driverQueryPushInfo.getPageNumber());
        param.put("pageSize",driverQueryPushInfo.getPageSize());

        ModulesCallback callback =  new ModulesCallback<DriverQueryPushInfoCBBean>(DriverQueryPushInfoCBBean.class) {
            @Override
            public void onSuccess(DriverQueryPushInfoCBBean result) {
                // A missing page falls back to the cached messages through onError.
                if(result.getPage()==null){
                    onError(result.getRc(), result.getRmsg());
                    return;
                }
                // A non-empty first page replaces the message cache, and later pages append to it,
                // with the earlier messages first in the caller's list.
                if(result.getPage().getPageNumber()==1){
                    if(result.getPage().getList().size()>0) {
                        messageListDao.clearAll();
                        messageListDao.addList(result.getPage().getList());
                    }
                    driverQueryPushInfo.getCallBack().onSuccess(result);
                } else {
                    if(result.getPage().getList().size()>0) {
                        List<DriverQueryMessageListCBBean> driverQueryMessageListCBBeen =  messageListDao.getAll();
                        messageListDao.addList(result.getPage().getList());
                        result.getPage().getList().addAll(0,driverQueryMessageListCBBeen);
                        driverQueryPushInfo.getCallBack().onSuccess(result);
                    } else {
                        List<DriverQueryMessageListCBBean> driverQueryMessageListCBBeen =  messageListDao.getAll();
                        result.getPage().getList().addAll(0,driverQueryMessageListCBBeen);
                        driverQueryPushInfo.getCallBack().onSuccess(result);
                    }
                }
            }

            @Override
            public void onError(int rc, String rmsg) {
                DriverQueryPushInfoCBBean driverQueryPushInfoCBBean = new DriverQueryPushInfoCBBean();
                driverQueryPushInfoCBBean.setRc(rc);
                driverQueryPushInfoCBBean.setRmsg(rmsg);
                // The fallback returns every cached message with the failure's rc and rmsg through
                // onSuccess.
                List<DriverQueryMessageListCBBean> infoEntities =  messageListDao.getAll();
                DriverQueryPushInfoCBBean.InfoPage infoPage = new DriverQueryPushInfoCBBean.InfoPage();
                infoPage.setList(infoEntities);
                driverQueryPushInfoCBBean.setPage(infoPage);
                driverQueryPushInfo.getCallBack().onSuccess(driverQueryPushInfoCBBean);
            }
        };
        executePost(getStringUrl("driver_query_push_info"),
                setBaseInfo(param),
                callback);
    }

    /**
     * 跑单-更新消息已读信息
     */
    @Override
    public void updateDriverPushWarnInfoHasRead(final UpdateDriverPushWarnInfoInput updateDriverPushWarnInfo) {
        // Tells the server a message was read and marks the same message read in the local cache.
        // executePost hands this callback every parsed reply whatever its rc, so the local update
        // follows any reply that parses.
        Map<String,Object> param = new HashMap<>();
        param.put("id",updateDriverPushWarnInfo.getId());

        ModulesCallback callback =  new ModulesCallback<UpdateDriverPushWarnInfoCBBean>(UpdateDriverPushWarnInfoCBBean.class) {
            @Override
            public void onSuccess(UpdateDriverPushWarnInfoCBBean result) {
                List<DriverQueryMessageListCBBean> infoEntities =  messageListDao.getAll();
                for(int i = 0; i < infoEntities.size();i++){
                    // Ids are compared as text, the input id against the cached numeric id turned
                    // into a string. For example, input "12" matches cached id 12, and only the
                    // first match is changed and saved.
                    if(updateDriverPushWarnInfo.getId().equals(""+infoEntities.get(i).getId())){
                        infoEntities.get(i).setHasRead("1");
                        messageListDao.update(infoEntities.get(i));
                        break;
                    }
                }
                // The result's list receives every cached message, including the one just marked,
                // so the caller can redraw the whole list.
                result.getList().addAll(infoEntities);
                updateDriverPushWarnInfo.getCallBack().onSuccess(result);
            }

            @Override
            public void onError(int rc, String rmsg) {
                // Unlike the paged queries, failures here are forwarded unchanged and the cache is
                // not touched.
                updateDriverPushWarnInfo.getCallBack().onError(rc,rmsg);
            }
        };
        executePost(getStringUrl("update_driver_push_warn_info_has_read"),
                setBaseInfo(param),
                callback);
    }

    @Override
    public void getAllDBRegularBusOrder(final GetAllDBRegularBusOrderInput getAllDBRegularBusOrder) {
        // No network call is made: the callback is invoked directly below, synchronously on the
        // caller's thread. It sets status 21 on the first cached free-ride order whose orderId
        // equals the input's, saves it, and returns every cached row.
        ModulesCallback callback =  new ModulesCallback<GetAllDBRegularBusOrderCBBean>(GetAllDBRegularBusOrderCBBean.class) {
            @Override
            public void onSuccess(GetAllDBRegularBusOrderCBBean result) {
                List<UserQueryFreeRideListCBBean> userQueryFreeRideListCBBeen = regularBusDao.getAll();
                for(int i=0;i<userQueryFreeRideListCBBeen.size();i++){
                    if(userQueryFreeRideListCBBeen.get(i).getOrderId().equals(getAllDBRegularBusOrder.getOrderId())){
                        userQueryFreeRideListCBBeen.get(i).setStatus(21);
                        regularBusDao.updataOrder(userQueryFreeRideListCBBeen.get(i));
                        break;
                    }
                }
                // The cached rows are put in front of whatever the fresh bean's list already
                // holds.
                result.getListCBBeen().addAll(0,userQueryFreeRideListCBBeen);
                getAllDBRegularBusOrder.getCallback().onSuccess(result);
            }

            // Never called, since the callback is invoked only through the direct onSuccess call
            // below.
            @Override
            public void onError(int rc, String rmsg) {

            }
        };
        // A new empty bean is the starting result; all the work happens inside onSuccess above.
        callback.onSuccess(new GetAllDBRegularBusOrderCBBean());
    }

    @Override
    public void getAllDBTaxiOrder(final GetAllDBTaxiInput getAllDBTaxiInput) {
        // Local-only counterpart for taxi orders. The matching cached row takes the status given
        // in the input, and setList replaces the bean's list with the whole cache.
        ModulesCallback callback =  new ModulesCallback<GetAllDBTaxiCBBean>(GetAllDBTaxiCBBean.class) {
            @Override
            public void onSuccess(GetAllDBTaxiCBBean result) {
                List<UserQueryOrderListCBBean> userQueryOrderListCBBeen = taxiDao.getAll();
                for(int i=0;i<userQueryOrderListCBBeen.size();i++){
                    if(userQueryOrderListCBBeen.get(i).getOrderId().equals(getAllDBTaxiInput.getOrderId())){
                        userQueryOrderListCBBeen.get(i).setStatus(getAllDBTaxiInput.getStatus());
                        taxiDao.updataOrder(userQueryOrderListCBBeen.get(i));
                        break;
                    }
                }
                result.setList(userQueryOrderListCBBeen);
                getAllDBTaxiInput.getCallback().onSuccess(result);
            }

            @Override
            public void onError(int rc, String rmsg) {

            }
        };
        callback.onSuccess(new GetAllDBTaxiCBBean());
    }

    @Override
    public void getAllDBCharterBus(final GetAllDBCharterBusInput getAllDBCharterBus) {
        // Local-only update of a cached charter order. Both the numeric status and its display
        // text statusStr are copied from the input before the row is saved.
        ModulesCallback callback =  new ModulesCallback<GetAllDBCharterBusCBBean>(GetAllDBCharterBusCBBean.class) {
            @Override
            public void onSuccess(GetAllDBCharterBusCBBean result) {
                List<ListUserCharterOrderListCBBean> listUserCharterOrderListCBBeen = userCharteredBusDao.getAll();
                for(int i=0;i<listUserCharterOrderListCBBeen.size();i++){
                    if(listUserCharterOrderListCBBeen.get(i).getOrderId().equals(getAllDBCharterBus.getOrderId())){
                        listUserCharterOrderListCBBeen.get(i).setStatus(getAllDBCharterBus.getStatus());
                        listUserCharterOrderListCBBeen.get(i).setStatusStr(getAllDBCharterBus.getStatusStr());
                        userCharteredBusDao.updataOrder(listUserCharterOrderListCBBeen.get(i));
                        break;
                    }
                }
                result.setListCBBeen(listUserCharterOrderListCBBeen);
                getAllDBCharterBus.getCallback().onSuccess(result);
            }

            @Override
            public void onError(int rc, String rmsg) {

            }
        };
        // This runs only when a user id and token are present; otherwise the caller's callback is
        // never called.
        if(!isEmptyOrNullString(appBase.getUserId_2()) && !isEmptyOrNullString(appBase.getToken())){
            callback.onSuccess(new GetAllDBCharterBusCBBean());
        }
    }

    @Override
    public void queryDBMessListContainId(final QueryDBMessListContainIdInput queryDBMessListContainId) {
        // Decides whether to show the unread red dot from local data only. For example, with
        // cached ids 5 (read "1") and 7 (unread "0") and an input of id 5 with hasRead "1", the
        // first two checks fail and the final scan finds 7 unread, so the dot is shown.
        ModulesCallback callback =  new ModulesCallback<QueryDBMessListContainIdCBBean>(QueryDBMessListContainIdCBBean.class) {
            @Override
            public void onSuccess(QueryDBMessListContainIdCBBean result) {
                List<DriverQueryMessageListCBBean> driverQueryMessageListCBBeen = messageListDao.getAll();
                for(int i=0;i<driverQueryMessageListCBBeen.size();i++){
                    // First check: the input's own id is cached and still unread.
                    if(queryDBMessListContainId.getId() == driverQueryMessageListCBBeen.get(i).getId() && driverQueryMessageListCBBeen.get(i).getHasRead().equals("0")){
                        result.setShowRedDot(true);
                        queryDBMessListContainId.getCallback().onSuccess(result);
                        return;
                    }
                }
                // Second check: the input's own hasRead of "0" turns the dot on even when the
                // message is not in the cache.
                if(queryDBMessListContainId.getHasRead().equals("0")){
                    result.setShowRedDot(true);
                    queryDBMessListContainId.getCallback().onSuccess(result);
                    return;
                }
                // Last check: any unread cached message turns the dot on; otherwise showRedDot
                // keeps the new bean's default.
                for(DriverQueryMessageListCBBean driverQueryMessageListCBBean : driverQueryMessageListCBBeen){
                    if(driverQueryMessageListCBBean.getHasRead().equals("0")){
                        result.setShowRedDot(true);
                        break;
                    }
                }
                queryDBMessListContainId.getCallback().onSuccess(result);
            }
            @Override
            public void onError(int rc, String rmsg) {

            }
        };
        callback.onSuccess(new QueryDBMessListContainIdCBBean());
    }

    @Override
    public void queryRegularBusRoad(QueryRegularBusRoadInput queryRegularBusRoadInput) {
        // Route search between two points in the fixed v1 gps group, scoped by adcode.
        Map<String, Object> param = new HashMap<>();
        param.put("startAddLon",queryRegularBusRoadInput.getStartAddLon());
        param.put("startAddLat", queryRegularBusRoadInput.getStartAddLat());
        param.put("endAddLon",queryRegularBusRoadInput.getEndAddLon());
        param.put("endAddLat", queryRegularBusRoadInput.getEndAddLat());
        param.put("adcode", queryRegularBusRoadInput.getAdcode());
        executePost(getRegularBusV1Url("queryRegularBusRoad"),
                setBaseInfo(param),
                queryRegularBusRoadInput.getCallback());
    }

    @Override
    public void queryRegularBusRoadInfo(QueryRegularBusRoadInfoInput queryRegularBusRoadInfoInput) {
        Map<String, Object> param = new HashMap<>();
        // Road details for one direction of a line, from the same v1 gps group as the route
        // search.
        param.put("roadId",queryRegularBusRoadInfoInput.getRoadId());
        param.put("direction", queryRegularBusRoadInfoInput.getDirection());
        param.put("adcode",queryRegularBusRoadInfoInput.getAdcode());
        executePost(getRegularBusV1Url("queryRegularBusRoadInfo"),
                setBaseInfo(param),
                queryRegularBusRoadInfoInput.getCallback());
    }

    @Override
    public void queryRegularBusPosition(QueryRegularBusPositionInput queryRegularBusPositionInput) {
        // needAll, busNo and onOrderNo narrow or widen the set of bus positions returned; the
        // values are passed through unchanged.
        Map<String, Object> param = new HashMap<>();
        param.put("roadId",queryRegularBusPositionInput.getRoadId());
        param.put("direction", queryRegularBusPositionInput.getDirection());
        param.put("adcode",queryRegularBusPositionInput.getAdcode());
        param.put("needAll", queryRegularBusPositionInput.getNeedAll());
        param.put("busNo",queryRegularBusPositionInput.getBusNo());
        param.put("onOrderNo", queryRegularBusPositionInput.getOnOrderNo());
        executePost(getRegularBusV1Url("queryRegularBusPosition"),
                setBaseInfo(param),
                queryRegularBusPositionInput.getCallback());
    }

    @Override
    public void queryRegularBusPredict(QueryRegularBusPredictInput queryRegularBusPredictInput) {
        // Uses getRegularBusUrl, not the v1 gps group used by the three queries above, so its path
        // depends on the environment.
        Map<String, Object> param = new HashMap<>();
        param.put("roadId",queryRegularBusPredictInput.getRoadId());
        param.put("direction", queryRegularBusPredictInput.getDirection());
        param.put("adcode",queryRegularBusPredictInput.getAdcode());
        param.put("onOrderNo", queryRegularBusPredictInput.getOnOrderNo());
        executePost(getRegularBusUrl("queryRegularBusPredict"),
                setBaseInfo(param),
                queryRegularBusPredictInput.getCallback());
    }

    @Override
    public void queryDriver(QueryDriverInput queryDriverInput) {
        // Same busNo and adcode pair as queryDriverPhone below, but sent to queryDriver.
        Map<String, Object> param = new HashMap<>();
        param.put("busNo",queryDriverInput.getBusNo());
        param.put("adcode",queryDriverInput.getAdcode());
        executePost(getRegularBusUrl("queryDriver"),
                setBaseInfo(param),
                queryDriverInput.getCallback());
    }

    @Override
    public void queryDriverPhone(QueryDriverPhoneInput queryDriverPhoneInput) {
        // The regional variant, queryDriverPhoneRegion, identifies the vehicle by carNo and
        // carColor instead.
        Map<String, Object> param = new HashMap<>();
        param.put("busNo",queryDriverPhoneInput.getBusNo());
        param.put("adcode",queryDriverPhoneInput.getAdcode());
        executePost(getRegularBusUrl("queryDriverPhone"),
                setBaseInfo(param),
                queryDriverPhoneInput.getCallback());
    }

    @Override
    public void createOrderRegularBus(CreateOrderRegularBusInput createOrderRegularBusInput) {
        // Sends both the requested trip (start and end with coordinates) and the boarding and
        // alighting stops (on and off with coordinates), plus onOrderNo and the line's roadId and
        // direction.
        Map<String, Object> param = new HashMap<>();
        param.put("busNo", createOrderRegularBusInput.getBusNo());
        param.put("createUserPhone", createOrderRegularBusInput.getCreateUserPhone());
        param.put("adcode", createOrderRegularBusInput.getAdcode());
        param.put("startAdd", createOrderRegularBusInput.getStartAdd());
        param.put("endAdd", createOrderRegularBusInput.getEndAdd());
        param.put("startAddLon", createOrderRegularBusInput.getStartAddLon());
        param.put("startAddLat", createOrderRegularBusInput.getStartAddLat());
        param.put("endAddLon", createOrderRegularBusInput.getEndAddLon());
        param.put("endAddLat", createOrderRegularBusInput.getEndAddLat());
        param.put("useTime", createOrderRegularBusInput.getUseTime());
        param.put("roadId", createOrderRegularBusInput.getRoadId());
        param.put("direction", createOrderRegularBusInput.getDirection());
        param.put("rideCount", createOrderRegularBusInput.getRideCount());
        param.put("onAdd", createOrderRegularBusInput.getOnAdd());
        param.put("offAdd", createOrderRegularBusInput.getOffAdd());
        param.put("onOrderNo", createOrderRegularBusInput.getOnOrderNo());
        param.put("onAddLon", createOrderRegularBusInput.getOnAddLon());
        param.put("onAddLat", createOrderRegularBusInput.getOnAddLat());
        param.put("offAddLon", createOrderRegularBusInput.getOffAddLon());
        param.put("offAddLat", createOrderRegularBusInput.getOffAddLat());
        executePost(getRegularBusUrl("createOrderRegularBus"),
                setBaseInfo(param),
                createOrderRegularBusInput.getCallback());
    }

    @Override
    public void cancelOrderRegularBus(CancelOrderRegularBusInput cancelOrderRegularBusInput) {
        // Each of the regular-bus order steps from here to payOnlineOrderRegularBus sends only the
        // order id plus the session fields, so the server alone decides whether the step is
        // allowed.
        Map<String, Object> param = new HashMap<>();
        param.put("orderId",cancelOrderRegularBusInput.getOrderId());
        executePost(getRegularBusUrl("cancelOrderRegularBus"),
                setBaseInfo(param),
                cancelOrderRegularBusInput.getCallback());
    }

    @Override
    public void cancelCallOrderRegularBus(CancelCallOrderRegularBusInput cancelCallOrderRegularBusInput) {
        Map<String, Object> param = new HashMap<>();
        // A separate endpoint from cancelOrderRegularBus, used for cancelling a call order; both
        // send just the order id.
        param.put("orderId", cancelCallOrderRegularBusInput.getOrderId());
        executePost(getRegularBusUrl("cancelCallOrderRegularBus"),
                setBaseInfo(param),
                cancelCallOrderRegularBusInput.getCallback());
    }

    @Override
    public void getOrderRegularBusById(GetOrderRegularBusByIdInput input) {
        Map<String, Object> param = new HashMap<>();
        param.put("orderId",input.getOrderId());
        executePost(getRegularBusUrl("getOrderRegularBusById"),
                setBaseInfo(param),
                input.getCallback());
    }

    @Override
    public void isProgressOrderRegularBus(IsProgressOrderRegularBusInput input) {
        // No input fields are sent, only the session fields; the server looks up the current
        // user's order in progress.
        Map<String, Object> param = new HashMap<>();
        executePost(getRegularBusUrl("isProgressOrderRegularBus"),
                setBaseInfo(param),
                input.getCallback());
    }

    @Override
    public void timeoutOrderRegularBus(TimeoutOrderRegularBusInput input) {
        Map<String, Object> param = new HashMap<>();
        param.put("orderId", input.getOrderId());
        executePost(getRegularBusUrl("timeoutOrderRegularBus"),
                setBaseInfo(param),
                input.getCallback());
    }

    @Override
    public void driverRefuseOrderRegularBus(DriverRefuseOrderRegularBusInput input) {
        Map<String, Object> param = new HashMap<>();
        param.put("orderId", input.getOrderId());
        executePost(getRegularBusUrl("driverRefuseOrderRegularBus"),
                setBaseInfo(param),
                input.getCallback());
    }

    @Override
    public void driverAgreeOrderRegularBus(DriverAgreeOrderRegularBusInput input) {
        Map<String, Object> param = new HashMap<>();
        param.put("orderId", input.getOrderId());
        executePost(getRegularBusUrl("driverAgreeOrderRegularBus"),
                setBaseInfo(param),
                input.getCallback());
    }

    @Override
    public void payOfflineOrderRegularBus(PayOfflineOrderRegularBusInput input) {
        Map<String, Object> param = new HashMap<>();
        param.put("orderId", input.getOrderId());
        executePost(getRegularBusUrl("payOfflineOrderRegularBus"),
                setBaseInfo(param),
                input.getCallback());
    }

    @Override
    public void payOnlineOrderRegularBus(PayOnlineOrderRegularBusInput input) {
        Map<String, Object> param = new HashMap<>();
        param.put("orderId", input.getOrderId());
        executePost(getRegularBusUrl("payOnlineOrderRegularBus"),
                setBaseInfo(param),
                input.getCallback());
    }

    @Override
    public void paymentExpensesOrderRegularBus(PaymentExpensesOrderRegularBusInput input) {
        // Besides the order id, the payment step sends payType and totalCost as the input supplies
        // them.
        Map<String, Object> param = new HashMap<>();
        param.put("orderId", input.getOrderId());
        param.put("payType", input.getPayType());
        param.put("totalCost",input.getTotalCost());
        executePost(getRegularBusUrl("paymentExpensesOrderRegularBus"),
                setBaseInfo(param),
                input.getCallback());
    }

    @Override
    public void evaluateOrderRegularBus(EvaluateOrderRegularBusInput input) {
        // The message key is spelled evaluteMsg here, while the taxi and charter evaluations use
        // evaluateMsg.
        Map<String, Object> param = new HashMap<>();
        param.put("orderId", input.getOrderId());
        param.put("level", input.getLevel());
        param.put("evaluteMsg", input.getEvaluteMsg());
        executePost(getRegularBusUrl("evaluateOrderRegularBus"),
                setBaseInfo(param),
                input.getCallback());
    }

    @Override
    public void getOrderRegularBusAndEvaluateById(GetOrderRegularBusAndEvaluateByIdInput input) {
        Map<String, Object> param = new HashMap<>();
        param.put("orderId", input.getOrderId());
        executePost(getRegularBusUrl("getOrderRegularBusAndEvaluateById"),
                setBaseInfo(param),
                input.getCallback());
    }

    @Override
    public void queryPageOrderRegularBus(final QueryPageOrderRegularBusInput queryPageOrder) {
        // Regular-bus order history cached in regularBusOrderDao, following the same
        // page-1-replaces, later-pages-append scheme. The request is skipped entirely when the
        // user id or token is blank.
        Map<String,Object> param = new HashMap<>();
        param.put("pageNumber", queryPageOrder.getPageNumber());
        param.put("pageSize", queryPageOrder.getPageSize());
        ModulesCallback callback =  new ModulesCallback<QueryPageOrderRegularBusCBBean>(QueryPageOrderRegularBusCBBean.class) {
            @Override
            public void onSuccess(QueryPageOrderRegularBusCBBean result) {
                if (result.getPage() == null) {
                    onError(result.getRc(), result.getRmsg());
                    return;
                }
                if (result.getPage() != null && result.getPage().getPageNumber() == 1) {
                    if (result.getPage().getList().size() > 0) {
                        regularBusOrderDao.clearAll();
                        regularBusOrderDao.addList(result.getPage().getList());
                    }
                    queryPageOrder.getCallback().onSuccess(result);
                } else {
                    if (result.getPage().getList().size() > 0) {
                        // Read before the new rows are stored so the old rows are prepended
                        // exactly once.
                        List<QueryPageOrderRegularBusRmCBBean> orderRegularBusRmCBBeen = regularBusOrderDao.getAll();
                        regularBusOrderDao.addList(result.getPage().getList());
                        result.getPage().getList().addAll(0, orderRegularBusRmCBBeen);
                        queryPageOrder.getCallback().onSuccess(result);
                    } else {
                        List<QueryPageOrderRegularBusRmCBBean> orderRegularBusRmCBBeen = regularBusOrderDao.getAll();
                        result.getPage().getList().addAll(0, orderRegularBusRmCBBeen);
                        queryPageOrder.getCallback().onSuccess(result);
                    }
                }
            }

            @Override
            public void onError(int rc, String rmsg) {
                QueryPageOrderRegularBusCBBean queryPageOrderRegularBusCBBean = new QueryPageOrderRegularBusCBBean();
                queryPageOrderRegularBusCBBean.setRc(rc);
                queryPageOrderRegularBusCBBean.setRmsg(rmsg);
                // The fallback returns every cached regular-bus order with the failure's rc and
                // rmsg through onSuccess.
                List<QueryPageOrderRegularBusRmCBBean> orderRegularBusRmCBBeen = regularBusOrderDao.getAll();
                QueryPageOrderRegularBusCBBean.PageBean pageBean = new QueryPageOrderRegularBusCBBean.PageBean();
                pageBean.setList(orderRegularBusRmCBBeen);
                queryPageOrderRegularBusCBBean.setPage(pageBean);
                queryPageOrder.getCallback().onSuccess(queryPageOrderRegularBusCBBean);
            }
        };
        if(isEmptyOrNullString(appBase.getUserId_2())||isEmptyOrNullString(appBase.getToken())){

        }else {
            executePost(getRegularBusUrl("queryPageOrderRegularBus"),
                    setBaseInfo(param),callback);
        }
    }

    @Override
    public void updataRegularBusOrder(final UpdataRegularBusOrderInput updataRegularBusOrderInput) {
        // Local-only status change in regularBusOrderDao, run synchronously through the direct
        // onSuccess below. Rows are matched on their getId against the input's orderId, and only
        // the first match is changed.
        ModulesCallback callback =  new ModulesCallback<UpdataRegularBusOrderCBBean>(UpdataRegularBusOrderCBBean.class) {
            @Override
            public void onSuccess(UpdataRegularBusOrderCBBean result) {
                List<QueryPageOrderRegularBusRmCBBean> orderRegularBusRmCBBeanList = regularBusOrderDao.getAll();
                for(int i = 0; i < orderRegularBusRmCBBeanList.size();i++){
                    if(orderRegularBusRmCBBeanList.get(i).getId().equals(updataRegularBusOrderInput.getOrderId())){
                        orderRegularBusRmCBBeanList.get(i).setStatus(updataRegularBusOrderInput.getStatus());
                        regularBusOrderDao.updataOrder(orderRegularBusRmCBBeanList.get(i));
                        break;
                    }
                }
                // The list is read from the DAO again after the update instead of reusing the list
                // already in memory.
                result.setList(regularBusOrderDao.getAll());
                updataRegularBusOrderInput.getCallback().onSuccess(result);
            }

            @Override
            public void onError(int rc, String rmsg) {

            }
        };
        callback.onSuccess(new UpdataRegularBusOrderCBBean());
    }

    @Override
    public void findAppUserTypeByPhone(FindAppUserTypeByPhoneInput input) {
        // Looks up the user's school-app role by phone in the school group; getSchoolAppUserType
        // is the v1 call that also stores the roles in appBase.
        Map<String, Object> param = new HashMap<>();
        param.put("userPhone", input.getUserPhone());
        executePost(getSchoolBusUrl("findAppUserTypeByPhone"),
                setBaseInfo(param),
                input.getCallback());
    }

    @Override
    public void addSchool(AddSchoolInput input) {
        // Registers a school with its adcode, address and contact details.
        Map<String, Object> param = new HashMap<>();
        param.put("schoolName", input.getSchoolName());
        param.put("adcode", input.getAdcode());
        param.put("address", input.getAddress());
        param.put("contactPeople", input.getContactPeople());
        param.put("mobile", input.getMobile());
        executePost(getSchoolBusUrl("addSchool"),
                setBaseInfo(param),
                input.getCallback());
    }

    @Override
    public void toSchoolBusIndex(ToSchoolBusIndexInput input) {
        Map<String, Object> param = new HashMap<>();
        param.put("userPhone", input.getUserPhone());
        executePost(getSchoolBusUrl("toSchoolBusIndex"),
                setBaseInfo(param),
                input.getCallback());
    }

    @Override
    public void addStudent(AddStudentInput input) {
        // Goes to the fixed v1 schoolBus group. The parent's name is read from getParentRalName
        // and sent under the key parentRealName.
        Map<String, Object> param = new HashMap<>();
        param.put("userPhone", input.getUserPhone());
        param.put("realName", input.getRealName());
        param.put("identity", input.getIdentity());
        param.put("sex", input.getSex());
        param.put("addr", input.getAddr());
        param.put("getOffStationId", input.getGetOffStationId());
        param.put("tripAdminId", input.getTripAdminId());
        param.put("parentUserPhone", input.getParentUserPhone());
        param.put("parentRealName", input.getParentRalName());
        param.put("schoolId", input.getSchoolId());
        executePost(getVersionSchoolBusUrl("addStudent"),
                setBaseInfo(param),
                input.getCallback());
    }

    @Override
    public void findStudentById(FindStudentByIdInput input) {
        Map<String, Object> param = new HashMap<>();
        // Posts the same studentId to the same v1 endpoint as versionFindStudentById, so the two
        // methods are interchangeable for callers.
        param.put("studentId", input.getStudentId());
        executePost(getVersionSchoolBusUrl("findStudentById"),
                setBaseInfo(param),
                input.getCallback());
    }

    @Override
    public void deleteStudent(DeleteStudentInput input) {
        // The student's id is sent under the plain key id together with the trip admin's id.
        Map<String, Object> param = new HashMap<>();
        param.put("id", input.getStudentId());
        param.put("tripAdminId", input.getTripAdminId());
        executePost(getVersionSchoolBusUrl("deleteStudent"),
                setBaseInfo(param),
                input.getCallback());
    }

    @Override
    public void listStudentByClassId(ListStudentByClassIdInput input) {
        // Lists the students of one class; only classId is added to the session fields.
        Map<String, Object> param = new HashMap<>();
        param.put("classId", input.getClassId());
        executePost(getSchoolBusUrl("listStudentByClassId"),
                setBaseInfo(param),
                input.getCallback());
    }

    @Override
    public void pageTripStation(PageTripStationInput input) {
        // Sends the same three fields as pageTripStationBySchoolId, but to the pageTripStation
        // endpoint.
        Map<String, Object> param = new HashMap<>();
        param.put("pageNumber", input.getPageNumber());
        param.put("pageSize", input.getPageSize());
        param.put("schoolId", input.getSchoolId());
        executePost(getSchoolBusUrl("pageTripStation"),
                setBaseInfo(param),
                input.getCallback());
    }

    @Override
    public void editStudent(EditStudentInput input) {
        // Like addStudent, but the student's id is sent under id so the server edits that record.
        Map<String, Object> param = new HashMap<>();
        param.put("realName", input.getRealName());
        param.put("identity", input.getIdentity());
        param.put("id", input.getStudentId());
        param.put("userPhone", input.getUserPhone());
        param.put("sex", input.getSex());
        param.put("addr", input.getAddr());
        param.put("getOffStationId", input.getGetOffStationId());
        param.put("tripAdminId", input.getTripAdminId());
        param.put("parentUserPhone", input.getParentUserPhone());
        param.put("parentRealName", input.getParentRealName());
        param.put("schoolId", input.getSchoolId());
        executePost(getVersionSchoolBusUrl("editStudent"),
                setBaseInfo(param),
                input.getCallback());
    }

    @Override
    public void submitOrderByAdmin(SubmitOrderByAdminInput input) {
        // orderStudents is put into the map as the object the input returns; how it is encoded is
        // left to Eros.
        Map<String, Object> param = new HashMap<>();
        param.put("schoolId", input.getSchoolId());
        param.put("classId", input.getClassId());
        param.put("tripAdminId", input.getTripAdminId());
        param.put("orderStudents", input.getOrderStudents());
        // The two return times are sent only when non-empty (TextUtils.isEmpty is true for null
        // and for zero length), so an unset time leaves its key out rather than sending a blank
        // value.
        if(!TextUtils.isEmpty(input.getReturnHomeTime()))
            param.put("returnHomeTime", input.getReturnHomeTime());
        if(!TextUtils.isEmpty(input.getReturnSchoolTime()))
            param.put("returnSchoolTime", input.getReturnSchoolTime());
        executePost(getSchoolBusOrderUrl("submitOrderByAdmin"),
                setBaseInfo(param),
                input.getCallback());
    }

    @Override
    public void pageSchoolOrderByAdmin(PageSchoolOrderByAdminInput input) {
        // Paged school orders for one trip admin.
        Map<String, Object> param = new HashMap<>();
        param.put("pageNumber", input.getPageNumber());
        param.put("pageSize", input.getPageSize());
        param.put("tripAdminId", input.getTripAdminId());
        executePost(getSchoolBusOrderUrl("pageSchoolOrderByAdmin"),
                setBaseInfo(param),
                input.getCallback());
    }

    @Override
    public void querySchoolOrderDetailByAdmin(QuerySchoolOrderDetailByAdminInput input) {
        Map<String, Object> param = new HashMap<>();
        // Details of one original school order, keyed by orderSchoolOriginalId.
        param.put("orderSchoolOriginalId", input.getOrderSchoolOriginalId());
        executePost(getSchoolBusOrderUrl("querySchoolOrderDetailByAdmin"),
                setBaseInfo(param),
                input.getCallback());
    }

    @Override
    public void listStudentDetailByOsoId(ListStudentDetailByOsoIdInput input) {
        Map<String, Object> param = new HashMap<>();
        // useType is sent with the order id so the server can select which students' details to
        // list.
        param.put("orderSchoolOriginalId", input.getOrderSchoolOriginalId());
        param.put("useType", input.getUseType());
        executePost(getSchoolBusOrderUrl("listStudentDetailByOsoId"),
                setBaseInfo(param),
                input.getCallback());
    }

    @Override
    public void listStudentByOsoId(ListStudentByOsoIdInput input) {
        Map<String, Object> param = new HashMap<>();
        // Same order id key as above but without useType.
        param.put("orderSchoolOriginalId", input.getOrderSchoolOriginalId());
        executePost(getSchoolBusOrderUrl("listStudentByOsoId"),
                setBaseInfo(param),
                input.getCallback());
    }

    @Override
    public void saveSchoolOrderStudent(SaveSchoolOrderStudentInput input) {
        Map<String, Object> param = new HashMap<>();
        // Saves the students of an existing order under the same optional-time rule as
        // submitOrderByAdmin.
        param.put("orderSchoolOriginalId", input.getOrderSchoolOriginalId());
        param.put("orderStudents", input.getOrderStudents());
        if(!TextUtils.isEmpty(input.getReturnHomeTime()))
            param.put("returnHomeTime", input.getReturnHomeTime());
        if(!TextUtils.isEmpty(input.getReturnSchoolTime()))
            param.put("returnSchoolTime", input.getReturnSchoolTime());
        executePost(getSchoolBusOrderUrl("saveSchoolOrderStudent"),
                setBaseInfo(param),
                input.getCallback());
    }

    @Override
    public void cancelSchoolOrder(CancelSchoolOrderInput input) {
        Map<String, Object> param = new HashMap<>();
        // Cancels the whole original school order by its id.
        param.put("orderSchoolOriginalId", input.getOrderSchoolOriginalId());
        executePost(getSchoolBusOrderUrl("cancelSchoolOrder"),
                setBaseInfo(param),
                input.getCallback());
    }

    @Override
    public void pageSchoolOrderByStudent(PageSchoolOrderByStudentInput input) {
        // Paged school orders seen from the student or parent side; at most one of studentId and
        // userPhone is sent.
        Map<String, Object> param = new HashMap<>();
        param.put("pageNumber", input.getPageNumber());
        param.put("pageSize", input.getPageSize());
        // studentId is sent only when it is non-null and is neither empty nor the text "null".
        if(input.getStudentId() != null && !input.getStudentId().equals("") &&
                !input.getStudentId().equals("null") && input.getStudentId().length() > 0)
            param.put("studentId", input.getStudentId());
        // userPhone is a fallback used only when studentId was not sent. For example, a studentId
        // of "null" with a valid phone sends userPhone, while a valid studentId drops the phone.
        if(input.getUserPhone() != null && !input.getUserPhone().equals("") &&
                !input.getUserPhone().equals("null") && input.getUserPhone().length() > 0) {
            if (input.getStudentId() == null || input.getStudentId().equals("") ||
                    input.getStudentId().equals("null") || input.getStudentId().length() == 0) {
                param.put("userPhone", input.getUserPhone());
            }
        }
        // Without a user id or token nothing is sent and the callback is never called.
        if(isEmptyOrNullString(appBase.getUserId_2())||isEmptyOrNullString(appBase.getToken())){
        }else {
            executePost(getSchoolBusOrderUrl("pageSchoolOrderByStudent"),
                    setBaseInfo(param),
                    input.getCallback());
        }
    }

    @Override
    public void querySchoolOrderDetailByStudent(QuerySchoolOrderDetailByStudentInput input) {
        Map<String, Object> param = new HashMap<>();
        // Looks up one order's details for a single student, so both ids are required.
        param.put("studentId", input.getStudentId());
        param.put("orderSchoolOriginalId", input.getOrderSchoolOriginalId());
        executePost(getSchoolBusOrderUrl("querySchoolOrderDetailByStudent"),
                setBaseInfo(param),
                input.getCallback());
    }

    @Override
    public void pageTripStationBySchoolId(PageTripStationBySchoolIdInput input) {
        Map<String, Object> param = new HashMap<>();
        param.put("pageNumber", input.getPageNumber());
        param.put("pageSize", input.getPageSize());
        param.put("schoolId", input.getSchoolId());
        // Same three fields as pageTripStation, posted to the endpoint that filters stations by
        // school.
        executePost(getSchoolBusUrl("pageTripStationBySchoolId"),
                setBaseInfo(param),
                input.getCallback());
    }

    @Override
    public void queryBusNoBusPosition(QueryBusNoBusPositionInput input) {
        // The bus is identified by plate number and colour; the interface name uses underscores,
        // unlike its neighbours.
        Map<String, Object> param = new HashMap<>();
        param.put("busNo", input.getBusNo());
        param.put("carColor", input.getCarColor());
        executePost(getSchoolBusGPSUrl("query_busno_bus_position"),
                setBaseInfo(param),
                input.getCallback());
    }

    @Override
    public void editStudentStation(EditStudentStationInput input) {
        Map<String, Object> param = new HashMap<>();
        // Changes a student's default drop-off station; editOrderStudentStation below changes it
        // for one order only.
        param.put("id", input.getId());
        param.put("getOffStationId", input.getGetOffStationId());
        executePost(getSchoolBusUrl("editStudentStation"),
                setBaseInfo(param),
                input.getCallback());
    }

    @Override
    public void editOrderStudentStation(EditOrderStudentStationInput input) {
        // Adds orderSchoolOriginalId so the station change applies inside that order.
        Map<String, Object> param = new HashMap<>();
        param.put("id", input.getId());
        param.put("orderSchoolOriginalId", input.getOrderSchoolOriginalId());
        param.put("getOffStationId", input.getGetOffStationId());
        executePost(getSchoolBusOrderUrl("editOrderStudentStation"),
                setBaseInfo(param),
                input.getCallback());
    }

    @Override
    public void versionFindStudentById(VersionFindStudentByIdInput input) {
        Map<String, Object> param = new HashMap<>();
        // Same endpoint and key as findStudentById.
        param.put("studentId", input.getStudentId());
        executePost(getVersionSchoolBusUrl("findStudentById"),
                setBaseInfo(param),
                input.getCallback());
    }

    @Override
    public void findOriginalOrderStudents(FindOriginalOrderStudentsInput input) {
        // The v1 variant of the order-student lookup, sending the same useType filter as
        // listStudentDetailByOsoId.
        Map<String, Object> param = new HashMap<>();
        param.put("orderSchoolOriginalId", input.getOrderSchoolOriginalId());
        param.put("useType", input.getUseType());
        executePost(getVersionSchoolBusUrl("findOriginalOrderStudents"),
                setBaseInfo(param),
                input.getCallback());
    }

    @Override
    public void queryAccountMoney(QueryAccountMoneyInput input) {
        // Builds the session fields by hand instead of through setBaseInfo so that userId comes
        // from the input rather than from appBase, which lets the balance of another user id be
        // asked for.
        Map<String, Object> param = new HashMap<>();
        param.put("token", appBase.getToken());
        param.put("userId", input.getUserId());
        param.put("appId", appBase.getAppId());
        param.put("cityId", appBase.getCityId());
        param.put("projectId", appBase.getProjectId());
        executePost(getPaymentUrl("queryAccountMoney"),
                param,
                input.getCallback());
    }

    @Override
    public void paymentuserRecharge(PaymentUserRechargeInput input) {
        // Requests a recharge through _executePost, so only rc 0 reaches onSuccess. The reply's rm
        // text is then split into the fields the client payment SDK needs.
        Map<String, Object> param = new HashMap<>();
        param.put("rechargeUserId", input.getRechargeUserId());
        param.put("totalFee", input.getTotalFee());
        param.put("channelTypeId", input.getChannelTypeId());
        ModulesCallback modulesCallback = new ModulesCallback<PaymentUserRechargeCBBean>(PaymentUserRechargeCBBean.class) {
            @Override
            public void onSuccess(PaymentUserRechargeCBBean result) {
                JSONObject data;
                try {
                    // rm must hold a JSON object. optString returns an empty string for any
                    // missing key, so absent fields become blanks rather than errors.
                    data = new JSONObject(result.getRm());
                    // The local named appid holds the package value and is stored with
                    // setPackageName, while appid1 holds the real appid value.
                    String appid = data.optString("package");
                    String appid1 = data.optString("appid");
                    String sign = data.optString("sign");
                    String partnerid = data.optString("partnerid");
                    String prepayid = data.optString("prepayid");
                    String noncestr = data.optString("noncestr");
                    String timestamp = data.optString("timestamp");
                    String orderString = data.optString("orderString");
                    RechargeRequsetPayCBBean rechargeRequsetPayCBBean = new RechargeRequsetPayCBBean();
                    rechargeRequsetPayCBBean.setRc(result.getRc());
                    rechargeRequsetPayCBBean.setRmsg(result.getRmsg());
                    rechargeRequsetPayCBBean.setAppid(appid1);
                    rechargeRequsetPayCBBean.setPackageName(appid);
                    rechargeRequsetPayCBBean.setNoncestr(noncestr);
                    rechargeRequsetPayCBBean.setPartnerid(partnerid);
                    rechargeRequsetPayCBBean.setPrepayid(prepayid);
                    rechargeRequsetPayCBBean.setTimestamp(timestamp);
                    rechargeRequsetPayCBBean.setSign(sign);
                    rechargeRequsetPayCBBean.setOrderString(orderString);
                    // The caller gets a new RechargeRequsetPayCBBean, not the parsed
                    // PaymentUserRechargeCBBean, carrying the rc and rmsg plus the extracted
                    // fields.
                    input.getCallback().onSuccess(rechargeRequsetPayCBBean);
                } catch (JSONException e) {
                    // If rm is not valid JSON, the stack trace is printed and neither callback
                    // method of the caller is called.
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(int rc, String rmsg) {
                // Both transport failures and non-zero rc replies arrive here through _executePost
                // and are forwarded unchanged.
                input.getCallback().onError(rc, rmsg);
            }
        };
        _executePost(getPaymentUrl("userRecharge"),
                setBaseInfo(param),
                modulesCallback);
    }

    @Override
    public void paymentPageUserConsume(PaymentPageUserConsumeInput input) {
        // Paged consumption records. queryUserId is the logged-in user's id from appBase, and
        // setBaseInfo sends it again as userId.
        Map<String, Object> param = new HashMap<>();
        param.put("pageNumber", input.getPageNumber());
        param.put("pageSize", input.getPageSize());
        param.put("queryUserId", appBase.getUserId_2());
        // _executePost means a refused query reaches the caller's onError instead of onSuccess.
        _executePost(getPaymentUrl("pageUserConsume"),
                setBaseInfo(param),
                input.getCallback());
    }

    @Override
    public void queryNearbyRegularBusRoad(QueryNearbyRegularBusRoadInput input) {
        // Posts to queryAppNearbyRegularBusRoad, whose name differs from the method's. maxLine
        // caps the number of lines the server returns.
        Map<String, Object> param = new HashMap<>();
        param.put("userAddLon", input.getUserAddLon());
        param.put("userAddLat", input.getUserAddLat());
        param.put("adcode", input.getAdcode());
        param.put("maxLine", input.getMaxLine());
        executePost(getRegularBusUrl("queryAppNearbyRegularBusRoad"),
                setBaseInfo(param),
                input.getCallback());
    }

    @Override
    public void verifyStudentId(VerifyStudentIdInput input) {
        // The id card number goes to the payment group's verifyIdCardByRecharge endpoint, not to a
        // school endpoint.
        Map<String, Object> param = new HashMap<>();
        param.put("idCard", input.getIdCard());
        executePost(getPaymentUrl("verifyIdCardByRecharge"),
                setBaseInfo(param),
                input.getCallback());
    }

    @Override
    public void queryBusLineDuty(QueryBusLineDutyInput input) {
        Map<String, Object> param = new HashMap<>();
        // The road id is sent under the key id to the road group's findByIdRoadInfo.
        param.put("id", input.getRoadId());
        executePost(getUrlRoad("findByIdRoadInfo"),
                setBaseInfo(param),
                input.getCallback());
    }

    @Override
    public void queryCommonLineHasCar(QueryCommonLineHasCarInput input) {
        Map<String, Object> param = new HashMap<>();
        // roadIds is sent as one value in whatever form the input holds, for all lines at once.
        param.put("roadIds", input.getRoadIds());
        executePost(getRegularBusUrl("checkRegularBusRoadHaveCar"),
                setBaseInfo(param),
                input.getCallback());
    }

    @Override
    public void userConfirmComplete(UserConfirmCompleteInput input) {
        Map<String, Object> param = new HashMap<>();
        // The user's completion confirmation for a regular-bus order; only the order id is sent.
        param.put("orderId", input.getOrderId());
        executePost(getRegularBusUrl("userConfirmComplete"),
                setBaseInfo(param),
                input.getCallback());
    }

    @Override
    public void findByParentIdAndRegionType(FindByParentIdAndRegionTypeInput input) {
        // The only request here sent without session fields: no token, userId, appId, cityId or
        // projectId is added.
        Map<String, Object> param = new HashMap<>();
        param.put("parentId", input.getParentId());
        param.put("regionType", input.getRegionType());
        executePost(getUrlAddreList("findByParentIdAndRegionType"),
                param,
                input.getCallback());
    }

    @Override
    public void getSchoolAppUserType(GetSchoolAppUserTypeInput input) {
        // Loads the user's school-app roles, stores them in appBase as integers, and forwards a
        // copy of the reply to the optional caller callback. Only appId and token are sent, so no
        // other session field goes with it.
        ModulesCallback modulesCallback = new ModulesCallback<GetSchoolAppUserTypeBean>(GetSchoolAppUserTypeBean.class) {
            @Override
            public void onSuccess(GetSchoolAppUserTypeBean result) {
                // The roles are stored only when rc is 0. A successful reply without data still
                // resets appBase's roles to an empty list.
                if(result.getRc() == 0) {
                    List<Integer> userTypes = new ArrayList<>();
                    if(result.getData() != null) {
                        // The double cast lets the data list be read as SchoolAppUserTypeBean
                        // items. Integer.valueOf throws NumberFormatException for a non-numeric
                        // userType, which stops the callback before the caller is answered.
                        for (GetSchoolAppUserTypeBean.SchoolAppUserTypeBean schoolAppUserTypeBean : (List<GetSchoolAppUserTypeBean.SchoolAppUserTypeBean>) (List) result.getData())
                            userTypes.add(Integer.valueOf(schoolAppUserTypeBean.getUserType()));
                    }
                    appBase.setUserTypes(userTypes);
                }
                // The caller's callback is optional; with none, the call serves only to refresh
                // appBase's roles.
                if(input.getCallback() != null){
                    GetSchoolAppUserTypeBean getSchoolAppUserTypeBean = new GetSchoolAppUserTypeBean();
                    getSchoolAppUserTypeBean.setRc(result.getRc());
                    getSchoolAppUserTypeBean.setRmsg(result.getRmsg());
                    getSchoolAppUserTypeBean.setData(result.getData());
                    input.getCallback().onSuccess(getSchoolAppUserTypeBean);
                }
            }

            @Override
            public void onError(int rc, String rmsg) {
                if(input.getCallback() != null) {
                    String sw = "";
                    // The server message is replaced: rc -2 and -1 get their own fixed texts, and
                    // every other code, including transport failures, gets a network-timeout text.
                    switch (rc) {
                        case -2:
                            sw = "参数错误！";
                            break;
                        case -1:
                            sw = "无效token！";
                            break;
                        default:
                            sw = "请求超时，请检查网络连接是否正常！";
                            break;
                    }
                    input.getCallback().onError(rc, sw);
                }
            }
        };
        // The map is built by hand rather than through setBaseInfo, so only appId and token are
        // sent.
        Map<String, Object> param = new HashMap<>();
        param.put("appId", appBase.getAppId());
        param.put("token", appBase.getToken());
        executePost(getVersionSchoolBusUrl("getSchoolAppUserType"),
                param,
                modulesCallback);
    }

    @Override
    public void regularBusQrcodePay(RegularBusQrcodePayInput input) {
        // Requests the payment QR code for a driver, identified by the driver's id, the driver's
        // project id and the adcode.
        Map<String, Object> param = new HashMap<>();
        param.put("driverId", input.getDriverId());
        param.put("driverProjectId", input.getDriverProjectId());
        param.put("adcode", input.getAdcode());
        executePost(getUrlQrCode("regularBusQrcodePay"),
                setBaseInfo(param),
                input.getCallback());
    }

    @Override
    public void queryDriverPhoneRegion(QueryDriverPhoneRegionInput input) {
        // Regional driver lookup by plate number and colour in the fixed v1 regionalOperation
        // group.
        Map<String, Object> param = new HashMap<>();
        param.put("carNo", input.getCarNo());
        param.put("carColor", input.getCarColor());
        executePost(getUrlRegionalOperations("queryDriver"),
                setBaseInfo(param),
                input.getCallback());
    }

    /**
     * 获取市区
     * @param input
     */
    @Override
    public void findAreaBusinessByAdcode(FindAreaBusinessByAdcodeInput input) {
        // Adcode lookup in the fixed v1 area group, sent with the session fields, unlike
        // findByParentIdAndRegionType.
        Map<String, Object> param = new HashMap<>();
        param.put("adcode", input.getAdcode());
        executePost(getUrlAddreListV1("findAreaBusinessByAdcode"),
                setBaseInfo(param),
                input.getCallback());
    }

    @Override
    public void findStudentsByTripAdminId(FindStudentsByTripAdminIdInput input) {
        // Searches a trip admin's students; keyword is passed through as given.
        Map<String, Object> param = new HashMap<>();
        param.put("tripAdminId", input.getTripAdminId());
        param.put("keyword", input.getKeyword());
        executePost(getVersionSchoolBusUrl("findStudentsByTripAdminId"),
                setBaseInfo(param),
                input.getCallback());
    }

    @Override
    public void findStudentByIdentity(FindStudentByIdentityInput input) {
        // Finds one student by identity number within a trip admin's scope.
        Map<String, Object> param = new HashMap<>();
        param.put("identity", input.getIdentity());
        param.put("tripAdminId", input.getTripAdminId());
        executePost(getVersionSchoolBusUrl("findStudentByIdentity"),
                setBaseInfo(param),
                input.getCallback());
    }

    @Override
    public void queryStudentBalance(QueryStudentBalanceInput input) {
        // A student's balance needs both the student's id and the student's project id, which can
        // differ from the session's projectId.
        Map<String, Object> param = new HashMap<>();
        param.put("studentId", input.getStudentId());
        param.put("studentProjectId", input.getStudentProjectId());
        executePost(getVersionSchoolBusUrl("queryStudentBalance"),
                setBaseInfo(param),
                input.getCallback());
    }

    @Override
    public void transferTrainAdmin(TransferTrainAdminInput input) {
    }
}
