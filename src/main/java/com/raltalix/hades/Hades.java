/*
 * Implements IHades by turning each request bean into a form map and posting it through Eros to a
 * path under baseUrl. Each public method copies its fields into a HashMap, adds the shared session
 * fields with setBaseInfo, and calls executePost. executePost runs the blocking Eros POST on an
 * RxJava IO thread, parses the JSON reply into the callback's model type, and delivers the result
 * or the error on the Android main thread. init must run first, because it supplies both eros and
 * baseUrl.
 */
package com.raltalix.hades;

import android.support.annotation.NonNull;
import android.util.Log;

import com.raltalix.energyfly.core.Base.CallbackBeanBase;
import com.raltalix.energyfly.core.Base.ModuleBase;
import com.raltalix.energyfly.core.callback.ModulesCallback;
import com.raltalix.energyfly.core.enums.Environment;
import com.raltalix.energyfly.core.eros.Eros;
import com.raltalix.energyfly.core.eros.Exception.ResponseError;
import com.raltalix.energyfly.core.eros.Utils.JsonUtils;
import com.raltalix.energyfly.core.eros.base.BaseObserver;

import raltalix.beans.inputbeans.hades.AddComplaintInfoInput;
import raltalix.beans.inputbeans.hades.AddEvalutionInput;
import raltalix.beans.inputbeans.hades.AddFeedBackInput;
import raltalix.beans.inputbeans.hades.CommitComplaintInput;
import raltalix.beans.inputbeans.hades.CommitFeedbackInput;
import raltalix.beans.inputbeans.hades.GetComplaintTypeInput;
import raltalix.beans.inputbeans.hades.GetEvalutionForOrderInput;
import raltalix.beans.inputbeans.hades.QueryTccNewByIdInput;
import raltalix.beans.inputbeans.hades.QueryTccNewsInput;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

public class Hades extends ModuleBase implements IHades {
    /**
     * Static, so it is shared by every Hades instance, and the most recent init sets it for all of
     * them.
     */
    private static String baseUrl;
    private Eros eros;

    @Override
    public void init() {
        super.init();

        this.eros = appBase.getEros();

        // HadesUrlConfig chooses the server root for the current environment; getUrl and
        // getStringUrl prefix every request path with it.
        baseUrl = HadesUrlConfig.getBaseUrl(appBase.getEnvironment());
    }

    /**
     * Gives baseUrl + urlEnd + "/286". For example, GETEVALUTIONFORORDER gives baseUrl +
     * "/getEvalutionForOrder/286".
     */
    private synchronized  String getStringUrl(String urlEnd) {
        return new StringBuffer().append(baseUrl)
                .append(urlEnd)
                .append("/286")
                .toString();
    }

    /**
     * Unlike getStringUrl, adds no "/286". For example, getUrl(HadesConstant.COMMIT_FEEDBACK)
     * gives baseUrl + "/hades/afeedback/a_commit_feedback".
     */
    private String getUrl(String url) {
        return  baseUrl + url;
    }

    /**
     * Changes and returns the same map. It runs after the caller's own puts, so these five keys
     * replace any caller value with the same name; a caller-set "userId" would be overwritten. The
     * values are read from appBase on each call, so the next request picks up a changed token or
     * user.
     */
    private synchronized Map<String, Object> setBaseInfo (Map<String, Object> params) {
        params.put("token", appBase.getToken());
        params.put("userId", appBase.getUserId_2());
        params.put("appId", appBase.getAppId());
        params.put("cityId", appBase.getCityId());
        params.put("projectId", appBase.getProjectId());

        return  params;
    }

    private <T extends CallbackBeanBase> void executePost(final String uri,
                                                          final Map<String, Object> params,
                                                          final ModulesCallback<T> callback) {

        // Outside PRODUCT the request is logged in query-string form, for example
        // uri?driverId=7&orderId=42& with a trailing '&'. Key order follows HashMap iteration,
        // which may differ from insertion order.
        if (!appBase.getEnvironment().equals(Environment.PRODUCT)) {
            String str = "";
            for(Map.Entry entry : params.entrySet()){
                str = str + entry.getKey() + "=" + entry.getValue() + "&";
            }
            Log.i("Hades发送：", uri + "?" + str);
        }

        // The body of create runs only on subscription, so the blocking request happens on the IO
        // scheduler chosen below, not on the caller's thread.
        Observable observable = Observable.create(new ObservableOnSubscribe<T>() {
            @Override
            public void subscribe(@NonNull ObservableEmitter<T> e) throws Exception {
                String result = eros.executeExecutePost(uri, params);

                if (!appBase.getEnvironment().equals(Environment.PRODUCT)) {
                    Log.i("Hades返回：", result);
                }

                // fromJson maps the reply onto the type the callback declares. RxJava 2's emitter
                // refuses a null item, so a null result here turns into an error instead of a
                // success.
                T t = JsonUtils.fromJson(result, callback.getModelType());
                e.onNext(t);
                e.onComplete();
            }});

        // The work runs on Schedulers.io and the observer is called on the main thread, so
        // callback methods may touch views. Exceptions thrown inside subscribe, such as Eros's
        // IOException, go to the observer's error path, and the ResponseError override passes its
        // code and message to the callback.
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<T>(){
                    @Override
                    public void onError(ResponseError e) {
                        callback.onError(e.Code(), e.Message());
                    }

                    @Override
                    public void onNext(@NonNull T t) {
                        callback.onSuccess(t);
                    }

                    @Override
                    public void onComplete() {

                    }

                    @Override
                    public void onSubscribe(@NonNull Disposable d) {

                    }
                });
    }

    @Override
    public void getEvalutionForOrder(GetEvalutionForOrderInput input) {
        Map<String, Object> params = new HashMap();
        params.put("driverId", input.getDriverId());
        params.put("orderId", input.getOrderId());

        // Uses the getStringUrl form, so the path ends in "/286".
        executePost(getStringUrl(HadesConstant.GETEVALUTIONFORORDER), setBaseInfo(params), input.getCallBack());
    }

    @Override
    public void queryTccNews(QueryTccNewsInput input) {
        Map<String, Object> params = new HashMap();
        params.put("pageNum", input.getPageNumber());
        params.put("pageSize", input.getPageSize());
        params.put("adcode", input.getAdcode());

        executePost(getUrl(HadesConstant.QUERYTCCNEWS), setBaseInfo(params), input.getCallBack());
    }

    @Override
    public void queryTccNewById(QueryTccNewByIdInput input) {
        Map<String, Object> params = new HashMap();
        // The token goes out twice: as app_token here and as token from setBaseInfo.
        params.put("app_token", appBase.getToken());
        params.put("id", input.getId());

        executePost(getStringUrl(HadesConstant.QUERYTCCNEWBYID), setBaseInfo(params), input.getCallBack());
    }

    @Override
    public void addComplaintInfo(AddComplaintInfoInput input) {
        Map<String, Object> params = new HashMap();
        params.put("app_token", appBase.getToken());
        params.put("carNo", input.getNumber());
        params.put("complaint_type", input.getType());
        params.put("driverName", input.getName());
        params.put("routeInfo", input.getCircuit());
        params.put("content", input.getMatter());
        params.put("eventTime", input.getDataTime());

        executePost(getStringUrl(HadesConstant.ADDCOMPLAINTINFO), setBaseInfo(params), input.getCallBack());
    }

    @Override
    public void addFeedBack(AddFeedBackInput input) {
        Map<String, Object> params = new HashMap();
        params.put("app_token", appBase.getToken());
        params.put("content", input.getContent());

        executePost(getStringUrl(HadesConstant.ADDFEEDBACK), setBaseInfo(params), input.getCallBack());
    }

    @Override
    public void addEvalution(AddEvalutionInput input) {
        Map<String, Object> params = new HashMap();
        params.put("driverId", input.getDriverId());
        params.put("orderId", input.getOrderId());
        params.put("category", input.getCategory());
        params.put("evaluation", input.getEvaluateContent());
        params.put("level", input.getEvaluateMedian());

        executePost(getStringUrl(HadesConstant.ADDEVALUTION), setBaseInfo(params), input.getCallBack());
    }

    @Override
    public void commitComplaint(CommitComplaintInput input) {
        Map<String, Object> params = new HashMap();
        params.put("adcode", input.getAdcode());
        params.put("complaintType", input.getComplaintType());
        params.put("complaintTarget", input.getComplaintTarget());
        params.put("targetProperty1", input.getTargetProperty1());
        params.put("targetProperty2", input.getTargetProperty2());
        params.put("targetProperty3", input.getTargetProperty3());
        params.put("contactInfo", input.getContactInfo());
        params.put("occurrenceTime", input.getOccurrenceTime());
        params.put("complaintContent", input.getComplaintContent());

        executePost(getUrl(HadesConstant.A_COMMIT_COMPLAINT), setBaseInfo(params), input.getCallback());
    }

    @Override
    public void getComplaintType(GetComplaintTypeInput input) {
        // No request-specific fields, so the body holds only the five session values.
        HashMap<String, Object> params = new HashMap();

        executePost(getUrl(HadesConstant.GET_COMPLAINT_TYPE), setBaseInfo(params), input.getCallback());
    }

    @Override
    public void commitFeedback(CommitFeedbackInput input) {
        Map<String, Object> params = new HashMap();
        params.put("adcode", input.getAdcode());
        params.put("content", input.getContent());

        executePost(getUrl(HadesConstant.COMMIT_FEEDBACK), setBaseInfo(params), input.getCallback());
    }
}
