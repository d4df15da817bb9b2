/*
 * Sends a vehicle-position query to the Geo service and delivers the parsed reply to the caller's
 * callback. init must run first: it takes the shared Eros client and picks the host for the
 * current environment from GeoUrlConfig. queryCarPosition builds a parameter map, adds the session
 * fields with setBaseInfo and passes it, with a URL from getStringUrl, to executePost. executePost
 * runs the blocking post on an io thread, parses it with JsonUtils and switches to the main
 * thread. Failures reach callback.onError through BaseObserver's code mapping.
 */
package com.raltalix.geo;

import android.util.Log;

import com.raltalix.energyfly.core.Base.CallbackBeanBase;
import com.raltalix.energyfly.core.Base.ModuleBase;
import com.raltalix.energyfly.core.callback.ModulesCallback;
import com.raltalix.energyfly.core.enums.Environment;
import com.raltalix.energyfly.core.eros.Eros;
import com.raltalix.energyfly.core.eros.Exception.ResponseError;
import com.raltalix.energyfly.core.eros.Utils.JsonUtils;
import com.raltalix.energyfly.core.eros.base.BaseObserver;

import raltalix.beans.inputbeans.geo.QueryCarPositionInput;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

/**
 * Vehicle positions by plate. Each operation posts a parameter map to one endpoint and
 * answers through the input's callback on the main thread, whatever the reply's rc.
 */
public class Geo extends ModuleBase implements IGeo {
    private Eros eros;
    /**
     * Static, so every Geo instance uses the host set by the latest init.
     */
    private static String baseUrl;

    @Override
    public void init() {
        super.init();
        eros = appBase.getEros();
        baseUrl = GeoUrlConfig.getBaseUrl(appBase.getEnvironment());
    }

    /**
     * Builds baseUrl + "/geo/api/" + path + "/" + cityId.
     */
    private synchronized String getStringUrl(String path) {
        // Example: with host H and city 12, path "query_car_position" yields
        // H/geo/api/query_car_position/12.
        return new StringBuffer().append(baseUrl)
                .append("/geo/api/")
                .append(path)
                .append("/" + appBase.getCityId()).toString();
    }

    /**
     * Adds the session fields to params and returns the same map.
     */
    private synchronized Map<String, Object> setBaseInfo(Map<String, Object> params) {
        // Changes and returns the caller's map, so these four keys overwrite any entries of the
        // same name already in it.
        params.put("token", appBase.getToken());
        params.put("userId", appBase.getUserId_2());
        params.put("appId", appBase.getAppId());
        params.put("cityId", appBase.getCityId());
        return params;
    }

    private <T extends CallbackBeanBase> void executePost(final String uri, final Map<String, Object> params,
                                                          final ModulesCallback<T> callback) {
        // Outside PRODUCT, logs the request as a query string with the token masked; every other
        // value, userId included, is logged as it is.
        if (!appBase.getEnvironment().equals(Environment.PRODUCT)) {
            String param = "";
            for (Map.Entry<String, Object> temp : params.entrySet()) {
                Object value = "token".equals(temp.getKey()) ? "***" : temp.getValue();
                // Each pair ends in an ampersand, so the logged string has one at its end; pairs
                // follow the map's iteration order.
                param += temp.getKey() + "=" + value + "&";
            }
            Log.i("Geo发送：", uri + "?" + param);
        }
        Observable.create(new ObservableOnSubscribe<T>() {
            @Override
            public void subscribe(@NonNull ObservableEmitter<T> e) throws Exception {
                // Blocking call; it runs on the io scheduler because subscribeOn moves subscribe()
                // there.
                String data = eros.executeExecutePost(uri, params);
                if (!appBase.getEnvironment().equals(Environment.PRODUCT)) {
                    Log.i("Geo返回：", data);
                }
                // JsonUtils throws on a blank reply or one that parses to null, and BaseObserver
                // turns that into PARSE_ERROR; any other parsed reply goes to onNext whatever its
                // rc.
                e.onNext(JsonUtils.fromJson(data, callback.getModelType()));
                e.onComplete();
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<T>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {

                    }

                    @Override
                    public void onError(ResponseError e) {
                        // Code and message come from BaseObserver's mapping; e.g. a
                        // SocketTimeoutException arrives here as ResponseError.TIMEOUT.
                        callback.onError(e.Code(), e.Message());
                    }

                    @Override
                    public void onNext(@NonNull T value) {
                        // Runs on the Android main thread because of observeOn.
                        callback.onSuccess(value);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * 查询车辆位置
     *
     * @param input 请求参数，包含回调
     */
    @Override
    public void queryCarPosition(QueryCarPositionInput input) {
        // A new map per call, so concurrent queries never share parameters.
        Map<String, Object> param = new HashMap<>();
        param.put("busNo", input.getBusNo());
        param.put("carColor", input.getCarColor());
        executePost(getStringUrl("query_car_position"), setBaseInfo(param), input.getCallback());
    }
}
