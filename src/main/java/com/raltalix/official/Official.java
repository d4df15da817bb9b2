/*
 * Sends account and task requests to two kinds of host and reports the results through module
 * callbacks. executePost and executeGet run a blocking call on an IO thread, parse the JSON into
 * the callback's model type and deliver it on the main thread. executeGetAndHeaDer instead uses
 * eros's queued GET with headers and sorts the replies by status class. getStringUrl builds paths
 * on the environment's base URL, while getDXStringUrl picks a separate host by environment only.
 * init must run before any request, because it sets eros and baseUrl.
 */
package com.raltalix.official;

import android.util.Log;

import com.raltalix.energyfly.core.Base.CallbackBeanBase;
import com.raltalix.energyfly.core.Base.ModuleBase;
import com.raltalix.energyfly.core.callback.ModulesCallback;
import com.raltalix.energyfly.core.enums.Environment;
import com.raltalix.energyfly.core.eros.Eros;
import com.raltalix.energyfly.core.eros.Exception.ResponseError;
import com.raltalix.energyfly.core.eros.Utils.JsonUtils;
import com.raltalix.energyfly.core.eros.ZCallback;
import com.raltalix.energyfly.core.eros.base.BaseObserver;

import raltalix.beans.callbackbeans.official.GetUserTasksCBBean;
import raltalix.beans.inputbeans.official.GetUserTasksInput;
import raltalix.beans.inputbeans.official.ValidateDxuserInput;
import raltalix.beans.inputbeans.official.ValidateUserLoginInput;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import retrofit2.Response;

public class Official extends ModuleBase implements IOfficial {
    private Eros eros;
    /**
     * Static, so it is shared by all instances and set by each init.
     */
    private static String baseUrl;

    @Override
    public void init() {
        super.init();
        eros = appBase.getEros();
        baseUrl = OfficialUrlConfig.getBaseUrl(appBase.getEnvironment());
    }

    /**
     * Same flow as in the GPS module: a log outside production with the token masked, a blocking
     * post on IO, a JSON parse, and the callback on the main thread.
     */
    private <T extends CallbackBeanBase> void executePost(final String uri, final Map<String, Object> params,
                                                          final ModulesCallback<T> callback) {
        if (!appBase.getEnvironment().equals(Environment.PRODUCT)) {
            String param = "";
            for (Map.Entry<String, Object> temp : params.entrySet()) {
                // 不在日志中输出token
                Object value = "token".equals(temp.getKey()) ? "***" : temp.getValue();
                param += temp.getKey() + "=" + value + "&";
            }
            // The millisecond timestamps in the send and reply logs let the round-trip time be
            // read from the log.
            Log.i("Official发送：", uri + "?" + param + "发送时间 == "+System.currentTimeMillis());
        }
        Observable.create(new ObservableOnSubscribe<T>() {
            @Override
            public void subscribe(@NonNull ObservableEmitter<T> e) throws Exception {
                String data = eros.executeExecutePost(uri, params);
                if (!appBase.getEnvironment().equals(Environment.PRODUCT)) {
                    Log.i("Official返回：", data+"返回时间 == " +System.currentTimeMillis());
                }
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
     * Unlike executePost, this log prints every value as it is, with no masking.
     */
    private <T extends CallbackBeanBase> void executeGet(final String url, final Map<String, Object> params,
                                                         final ModulesCallback<T> callback) {
        if (!appBase.getEnvironment().equals(Environment.PRODUCT)) {
            String param = "";
            for (Map.Entry<String, Object> temp : params.entrySet()) {
                param += temp.getKey() + "=" + temp.getValue() + "&";
            }
            Log.i("Official：", url + "?" + param);
        }
        Observable.create(new ObservableOnSubscribe<T>() {
            @Override
            public void subscribe(@NonNull ObservableEmitter<T> e) throws Exception {
                // A blocking GET that carries params; it runs on the IO scheduler for the same
                // reason as the post.
                String data = eros.executExecuteGet(url, params);
                if (!appBase.getEnvironment().equals(Environment.PRODUCT)) {
                    Log.i("Official：", data);
                }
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
     * Callback-based rather than Rx, so the thread used for the callback is whichever one eros's
     * ZCallback uses.
     */
    private <T extends CallbackBeanBase> void executeGetAndHeaDer(final String uri, final Map<String, Object> params
            , final Map<String, Object> headParams, final ModulesCallback<T> callback) {
        eros.executEnqueueGet(uri, params, headParams, new ZCallback<String>() {
            @Override
            public void success(Response<String> response) {
                if (!appBase.getEnvironment().equals(Environment.PRODUCT)) {
                    Log.i("Official：", response.body().toString());
                }
                // Only status 200 produces onSuccess; the raw body string is stored in a
                // GetUserTasksCBBean and cast to T, so callers must expect that bean type.
                if (response.code() == 200) {
                    GetUserTasksCBBean getUserTasksCBBean = new GetUserTasksCBBean();
                    getUserTasksCBBean.setUserTasks(response.body().toString());
                    callback.onSuccess((T) getUserTasksCBBean);
                }
            }

            @Override
            public void unauthenticated(Response<?> response) {
                // The unauthenticated, client and server cases all forward the HTTP status code
                // and reason phrase.
                callback.onError(response.code(), response.message());
            }

            @Override
            public void clientError(Response<?> response) {
                callback.onError(response.code(), response.message());
            }

            @Override
            public void serverError(Response<?> response) {
                callback.onError(response.code(), response.message());
            }

            @Override
            public void networkError(IOException e) {
                // A network IOException is reported as ResponseError.NO_NETWORK together with the
                // exception message.
                callback.onError(ResponseError.NO_NETWORK, e.getMessage());
            }

            @Override
            public void unexpectedError(Throwable t) {
                // Any other throwable becomes ResponseError.UNKNOWN.
                callback.onError(ResponseError.UNKNOWN, t.getMessage());
            }

        });

    }

    private synchronized String getStringUrl(String path) {
        StringBuffer sb = new StringBuffer();
        String url = "";
        // All three branches append the same "/official/v1/" segment, so the result is always
        // baseUrl + "/official/v1/" + path, whatever the environment.
        switch (appBase.getEnvironment()) {
            case LOCAL:
                url = sb.append(baseUrl).append("/official/v1/")
                        .append(path).toString();
                break;
            case EXPERIMENT:
                url = sb.append(baseUrl).append("/official/v1/")
                        .append(path).toString();
                break;
            default:
                url = sb.append(baseUrl).append("/official/v1/")
                        .append(path).toString();
                break;
        }

        return url;
    }


    /**
     * 三方服务地址
     */
    private synchronized String getDXStringUrl(String path) {
        StringBuffer sb = new StringBuffer();
        String url = "";
        // Production selects the HTTPS host and every other environment the plain HTTP one; path
        // is appended directly, and baseUrl is not used.
        switch (appBase.getEnvironment()) {
            case PRODUCT:
                url = sb.append("https://203.0.113.20:50001/").append(path).toString();
                break;
            default:
                url = sb.append("http://203.0.113.30:50001/").append(path).toString();
                break;
        }
        return url;

    }

    /**
     * 验证用户登录
     */
    @Override
    public void validateUserLogin(ValidateUserLoginInput input) {
        // Sends only appId and token and does not go through a setBaseInfo step, so no userId or
        // cityId is included.
        Map<String, Object> paramter = new HashMap<String, Object>();
        paramter.put("appId", appBase.getAppId());
        paramter.put("token", appBase.getToken());
        executePost(getStringUrl(OfficialConStant.VALIDATE_USER_LOGIN), paramter, input.getCallback());
    }


    /**
     * 验证三方用户
     */
    @Override
    public void validateDxUser(ValidateDxuserInput input) {
        // The user name goes as a GET parameter; the callback's model type decides how the reply
        // is parsed.
        Map<String, Object> paramter = new HashMap<String, Object>();
        paramter.put("userName", appBase.getUserName());
        executeGet(getStringUrl(OfficialConStant.VALIDATE_DX_USER), paramter, input.getCallback());

    }

    /**
     * 获取用户任务
     */
    @Override
    public void getUserTasks(GetUserTasksInput input) {
        // The token is sent as a Bearer Authorization header with an empty query map, on the
        // third-party host rather than the official base URL.
        Map<String, Object> headParams = new HashMap<>();
        headParams.put("Authorization", "Bearer " + input.getAuthorization());
        executeGetAndHeaDer(getDXStringUrl(OfficialConStant.GET_USER_TASKS), new HashMap<String, Object>(), headParams,
                input.getCallback());
    }
}
