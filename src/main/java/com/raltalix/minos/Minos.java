/*
 * Sends the driver and passenger GPS requests to one backend as form POSTs and hands each parsed
 * reply to a callback on the Android main thread. Every public request builds a map of its own
 * fields, passes it through setBaseInfo to add the session fields, and builds the endpoint with
 * getStringUrl. executePost then sends it. init must run first: it sets eros and the static
 * baseUrl that every request reads. The URL and the session fields are read from appBase on each
 * call, so changes to the city or token take effect on the next request.
 */
package com.raltalix.minos;

import android.util.Log;

import com.raltalix.energyfly.core.Base.CallbackBeanBase;
import com.raltalix.energyfly.core.Base.ModuleBase;
import com.raltalix.energyfly.core.callback.ModulesCallback;
import com.raltalix.energyfly.core.enums.Environment;
import com.raltalix.energyfly.core.eros.Eros;
import com.raltalix.energyfly.core.eros.Exception.ResponseError;
import com.raltalix.energyfly.core.eros.Utils.JsonUtils;
import com.raltalix.energyfly.core.eros.base.BaseObserver;

import raltalix.beans.inputbeans.minos.CancelDriverTokenInput;
import raltalix.beans.inputbeans.minos.CancelUserTokenInput;
import raltalix.beans.inputbeans.minos.QueryCarGpsInput;
import raltalix.beans.inputbeans.minos.QueryUserGpsInput;
import raltalix.beans.inputbeans.minos.RangeCarGpsInput;
import raltalix.beans.inputbeans.minos.RangeCarInput;
import raltalix.beans.inputbeans.minos.RegisterDriverTokenInput;
import raltalix.beans.inputbeans.minos.RegisterUserTokenInput;
import raltalix.beans.inputbeans.minos.UpdateCarGpsInput;
import raltalix.beans.inputbeans.minos.UpdateUserGpsInput;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

public class Minos extends ModuleBase implements IMinos {
    /**
     * Taken from appBase in init; it stays null until then, so a request made before init fails
     * once the IO thread reaches the post call.
     */
    private Eros eros;
    /**
     * Static, so every Minos instance shares one value, and the most recent init call sets it.
     */
    private static String baseUrl;

    /**
     * super.init() runs first because the lines after it read appBase.
     */
    @Override
    public void init() {
        super.init();
        eros = appBase.getEros();
        baseUrl = MinosUrlConfig.getBaseUrl(appBase.getEnvironment());
    }

    /**
     * Joins the base URL, the gps/api prefix, the endpoint name and the current city id; with city
     * 7 and path "range_car" it yields "<baseUrl>/gps/api/range_car/7".
     */
    private synchronized String getStringUrl(String path) {
        return new StringBuffer().append(baseUrl)
                .append("/gps/api/")
                .append(path)
                .append("/" + appBase.getCityId()).toString();
    }

    /**
     * 设置使用的基本参数
     *
     * @param params param对象
     * @return 添加了基本参数的param
     */
    public synchronized Map<String, Object> setBaseInfo(Map<String, Object> params) {
        // Writes into the caller's map and returns that same map, replacing any token, userId,
        // appId or cityId already in it; every request method relies on this to add the session
        // fields.
        params.put("token", appBase.getToken());
        params.put("userId", appBase.getUserId_2());
        params.put("appId", appBase.getAppId());
        params.put("cityId", appBase.getCityId());
        return params;
    }


    /**
     * 发送post请求，结果在主线程回调
     *
     * @param <T> 返回的数据类型
     */
    private <T extends CallbackBeanBase> void executePost(final String uri, final Map<String, Object> params,
                                                          final ModulesCallback<T> callback) {
        // Outside production the request is logged as a query string. The order follows HashMap
        // iteration and the string ends with a trailing "&", so {busNo=A1, token=x} may log as
        // "busNo=A1&token=***&".
        if (!appBase.getEnvironment().equals(Environment.PRODUCT)) {
            String param = "";
            for (Map.Entry<String, Object> temp : params.entrySet()) {
                // 不在日志中输出token
                Object value = "token".equals(temp.getKey()) ? "***" : temp.getValue();
                param += temp.getKey() + "=" + value + "&";
            }
            Log.i("Minos发送：", uri + "?" + param);
        }
        // Nothing runs until subscribe is called at the end of this chain; then the blocking post
        // runs on an IO thread and the result is delivered on the main thread.
        Observable.create(new ObservableOnSubscribe<T>() {
            @Override
            public void subscribe(@NonNull ObservableEmitter<T> e) throws Exception {
                // This is a synchronous call, which is why it has to sit inside the subscribe body
                // on the IO scheduler rather than on the caller's thread.
                String data = eros.executeExecutePost(uri, params);
                if (!appBase.getEnvironment().equals(Environment.PRODUCT)) {
                    Log.i("Minos返回：", data);
                }
                // The callback's declared model type picks the class that the JSON is parsed into,
                // so the callback has to report the same T it expects in onSuccess.
                e.onNext(JsonUtils.fromJson(data, callback.getModelType()));
                e.onComplete();
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<T>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {

                    }

                    // Failures reach here as a ResponseError whose code and message are passed to
                    // the callback unchanged; onSuccess is then never called for this request.
                    @Override
                    public void onError(ResponseError e) {
                        callback.onError(e.Code(), e.Message());
                    }

                    @Override
                    public void onNext(@NonNull T value) {
                        callback.onSuccess(value);
                    }

                    @Override
                    public void onComplete() {

                    }
                });

    }


    /**
     * 司机注册
     *
     * @param input 请求参数，包含回调
     */
    @Override
    public void registerDriverToken(RegisterDriverTokenInput input) {
        // Only the bus number is request-specific; the session fields are added by setBaseInfo
        // before the post.
        Map<String, Object> param_carCode = new HashMap<>();
        param_carCode.put("busNo", input.getBusNo());
        executePost(getStringUrl("register_driver_token"), setBaseInfo(param_carCode), input.getCallBack());
    }

    /**
     * 司机取消注册
     *
     * @param input 请求参数，包含回调
     */
    @Override
    public void cancelDriverToken(CancelDriverTokenInput input) {
        // Sends only the four session fields, since this call carries no request-specific data.
        executePost(getStringUrl("cancel_driver_token"), setBaseInfo(new HashMap<String, Object>()), input.getCallback());
    }

    /**
     * 更新司机gps数据
     *
     * @param input 请求参数，包含回调
     */
    @Override
    public void updateCarGps(UpdateCarGpsInput input) {
        // The position and time are passed through as given; nothing here checks their range or
        // units.
        Map<String, Object> param = new HashMap<>();
        param.put("longitude", input.getLongitude());
        param.put("latitude", input.getLatitude());
        param.put("time", input.getTime());
        executePost(getStringUrl("update_car_gps"), setBaseInfo(param), input.getCallBack());
    }

    /**
     * 查询乘客gps
     *
     * @param input 请求参数，包含回调
     */
    @Override
    public void queryUserGps(QueryUserGpsInput input) {
        Map<String, Object> param = new HashMap<>();
        param.put("queryUserId", input.getQueryUserId());
        executePost(getStringUrl("query_user_gps"), setBaseInfo(param), input.getCallBack());
    }

    /**
     * 乘客注册接口
     *
     * @param input 请求参数，包含回调
     */
    @Override
    public void registerUserToken(RegisterUserTokenInput input) {
        // Like cancelDriverToken, the body holds only the session fields.
        executePost(getStringUrl("register_user_token"), setBaseInfo(new HashMap<String, Object>()), input.getCallback());
    }

    /**
     * 乘客取消注册
     *
     * @param input 请求参数，包含回调
     */
    @Override
    public void cancelUserToken(CancelUserTokenInput input) {
        executePost(getStringUrl("cancel_user_token"), setBaseInfo(new HashMap<String, Object>()), input.getCallback());
    }

    /**
     * 更新乘客gps
     *
     * @param input 请求参数，包含回调
     */
    @Override
    public void updateUserGps(UpdateUserGpsInput input) {
        Map<String, Object> param = new HashMap<>();
        param.put("longitude", input.getLongitude());
        param.put("latitude", input.getLatitude());
        param.put("time", input.getTime());
        executePost(getStringUrl("update_user_gps"), setBaseInfo(param), input.getCallBack());
    }

    /**
     * 查询车辆gps
     *
     * @param input 请求参数，包含回调
     */
    @Override
    public void queryCarGps(QueryCarGpsInput input) {
        Map<String, Object> param = new HashMap<>();
        param.put("queryBusNo", input.getQueryBusNo());
        executePost(getStringUrl("query_car_gps"), setBaseInfo(param), input.getCallBack());
    }

    /**
     * 查询附近司机
     *
     * @param input 请求参数，包含回调
     */
    @Override
    public void rangeCar(RangeCarInput input) {
        // The range and unit are sent as given, so the server interprets both; rangeCarGps below
        // sends the same five fields to a different endpoint.
        Map<String, Object> param = new HashMap<>();
        param.put("longitude", input.getLongitude());
        param.put("latitude", input.getLatitude());
        param.put("range", input.getRange());
        param.put("unit", input.getUnit());
        executePost(getStringUrl("range_car"), setBaseInfo(param), input.getCallBack());
    }

    /**
     * 查询附近司机信息
     *
     * @param input 请求参数，包含回调
     */
    @Override
    public void rangeCarGps(RangeCarGpsInput input) {
        // Same body as rangeCar; only the endpoint name differs.
        Map<String, Object> param = new HashMap<>();
        param.put("longitude", input.getLongitude());
        param.put("latitude", input.getLatitude());
        param.put("range", input.getRange());
        param.put("unit", input.getUnit());
        executePost(getStringUrl("range_car_gps"), setBaseInfo(param), input.getCallBack());
    }
}
