/*
 * Sets up the app's networking and push messaging. The constructor builds one Retrofit instance
 * over an OkHttp client, starts the Getui and JPush SDKs, and stores the JPush registration ID on
 * the AppBase singleton when one is already available. All public request methods go through a
 * lazily created ApiService proxy and come in pairs: the Enqueue forms return at once and report
 * to a ZCallback, while the Execute forms block the calling thread and return the response body as
 * a String. Null parameter or header maps are replaced with empty ones before each call.
 */
package com.raltalix.energyfly.core.eros;

import android.content.Context;
import android.text.TextUtils;

import cn.jpush.android.api.JPushInterface;

import com.raltalix.energyfly.core.Base.AppBase;
import com.raltalix.energyfly.core.eros.InputStreamConverter.InputStreamConverterFactory;
import com.raltalix.energyfly.core.eros.Interceptor.DynamicBaseUrlInterceptor;
import com.raltalix.energyfly.core.eros.StringConverter.StringConverterFactory;
import com.igexin.sdk.PushManager;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

public class Eros {
    private Context context;

    /**
     * Assigned once, in the constructor by initHttpClient; getApiservice refuses to run while it
     * is still null.
     */
    private Retrofit retrofit;
    /**
     * Retrofit resolves relative request paths against this value and requires it to end with '/',
     * so the trailing slash must stay; it is read only when initHttpClient builds the Retrofit
     * instance.
     */
    private String baseUrl = "http://192.168.84.154:8082/";
    /**
     * Created on the first request and cached for all later ones.
     */
    private ApiService apiService;

    public Eros(AppBase appBase) {
        this.context = appBase.getApplicationContext();

        // The HTTP client is built first, before the push SDKs are started.
        initHttpClient();

        //个推初始化
        initGetui();

        //个推注册
        registerGetui();

        //推送初始化
        JPushInterface.setDebugMode(true);

        // TextUtils.isEmpty covers both null and "", so a missing or empty ID is not stored and
        // AppBase keeps whatever value it already had.
        if(!TextUtils.isEmpty(JPushInterface.getRegistrationID(context))){
            AppBase.getInstance().setRegistrationId(JPushInterface.getRegistrationID(context));
        }
    }

    public void initGetui() {
        // Starts Getui with ZPushService as its service, then JPush; the constructor depends on
        // JPush being initialised here before it asks for a registration ID.
        PushManager.getInstance().initialize(this.context, ZPushService.class);
        JPushInterface.init(this.context);
    }

    public void registerGetui() {
        // Sends Getui's callbacks (client ID, pass-through payloads, online state) to
        // ZIntentService.
        PushManager.getInstance().registerPushIntentService(this.context, ZIntentService.class);
    }

    public void stopGetuiService() {
        PushManager.getInstance().stopService(this.context);
    }

    private void initHttpClient() {

        // Every request passes through DynamicBaseUrlInterceptor, and the connect, read and write
        // phases each time out after 20 seconds.
        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .addInterceptor(new DynamicBaseUrlInterceptor())
                .connectTimeout(20, TimeUnit.SECONDS)
                .readTimeout(20, TimeUnit.SECONDS)
                .writeTimeout(20, TimeUnit.SECONDS);

        // Retrofit consults converter and call adapter factories in the order they are added, so
        // StringConverterFactory is offered each type before InputStreamConverterFactory, and
        // ErrorHandlingCallAdapterFactory sees each return type before the RxJava 2 adapter.
        this.retrofit = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(builder.build())
                .addConverterFactory(StringConverterFactory.create())
                .addConverterFactory(InputStreamConverterFactory.create())
                .addCallAdapterFactory(new ErrorHandlingCallAdapterFactory())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
    }


    /**
     * Throws NullPointerException if retrofit was never built; otherwise it creates the ApiService
     * proxy once and reuses it.
     */
    private ApiService getApiservice() {
        if (null == retrofit) {
            throw new NullPointerException("retrofit还未初始化");
        }

        if (null == apiService) {
            apiService = retrofit.create(ApiService.class);
        }

        return apiService;
    }

    /**
     * Get请求异步
     * params map设置的为param参数，header设置的为请求头部
     */
    public void executEnqueueGet(String uri,
                                 Map<String, Object> params,
                                 Map<String, Object> headers,
                                 ZCallback<String> callback) {
        if (null == params) {
            params = new HashMap<String, Object>();
        }

        if (null == headers) {
            headers = new HashMap<String, Object>();
        }
        // ApiService's executGet takes headers before params, the reverse of this method's own
        // parameter order.
        getApiservice().executGet(uri, headers, params).enqueue(callback);
    }

    /**
     * Get请求同步
     * params map设置的为param参数，header设置的为请求头部
     */
    public String executExecuteGet(String uri,
                                   Map<String, Object> params,
                                   Map<String, Object> headers) throws IOException {

        if (null == headers) {
            headers = new HashMap<String, Object>();
        }

        if (null == params) {
            params = new HashMap<String, Object>();
        }

        Call<String> call = getApiservice().executGet(uri, headers, params);
        // execute blocks until the response arrives, so this must not run on Android's main
        // thread; network failures throw IOException, and for a non-2xx status Retrofit's body()
        // is null, so null is returned. The other Execute methods behave the same way.
        Response<String> response = call.execute();
        return  response.body();
    }

    /**
     * Get请求异步
     * params map设置的为param参数，header设置的为请求头部
     */
    public void executEnqueueGet(String uri,
                                 Map<String, Object> params,
                                 ZCallback<String> callback) {
        if (null == params) {
            params = new HashMap<String, Object>();
        }

        // Uses the two-argument executGet, so no caller headers are sent.
        getApiservice().executGet(uri, params).enqueue(callback);
    }

    /**
     * Get请求同步
     * params map设置的为param参数，header设置的为请求头部
     */
    public String executExecuteGet(String uri,
                                   Map<String, Object> params) throws IOException {

        if (null == params) {
            params = new HashMap<String, Object>();
        }

        Call<String> call = getApiservice().executGet(uri, params);
        Response<String> response = call.execute();
        return  response.body();
    }

    /**
     * POST请求异步
     * params map设置的为param参数，header设置的为请求头部
     * 这里的params参数主要是设置http body参数
     */
    public void executeEnqueuePost(String uri,
                                   Map<String,Object> params,
                                   ZCallback<String> callback) {
        if (null == params) {
            params = new HashMap<String, Object>();
        }
        getApiservice().executePost(uri, params).enqueue(callback);
    }

    /**
     * POST请求同步
     * params map设置的为param参数，header设置的为请求头部
     * 这里的params参数主要是设置http body参数
     */
    public String executeExecutePost(String uri,
                                   Map<String,Object> params) throws IOException {
        if (null == params) {
            params = new HashMap<String, Object>();
        }
        Call<String> call = getApiservice().executePost(uri, params);
        Response<String> response = call.execute();
        return  response.body();
    }



    /**
     * POST请求异步
     * params map设置的为param参数，header设置的为请求头部
     * 这里的params参数主要是设置http body参数
     */
    public void executeEnqueuePost(String uri,
                                   Map<String,Object> params,
                                   Map<String, Object> headers,
                                   ZCallback<String> callback) {
        // Null maps become empty maps, as in the other overloads.
        if (null == params) {
            params = new HashMap<String, Object>();
        }
        if (null == headers) {
            headers = new HashMap<String, Object>();
        }
        // Here executePost takes params before headers, unlike executGet.
        getApiservice().executePost(uri, params, headers).enqueue(callback);
    }

    /**
     * POST请求同步
     * params map设置的为param参数，header设置的为请求头部
     * 这里的params参数主要是设置http body参数
     */
    public String executeExecutePost(String uri,
                                     Map<String,Object> params,
                                     Map<String, Object> headers) throws IOException {
        if (null == params) {
            params = new HashMap<String, Object>();
        }
        if (null == headers) {
            headers = new HashMap<String, Object>();
        }
        Call<String> call = getApiservice().executePost(uri, params, headers);
        Response<String> response = call.execute();
        return  response.body();
    }

    /**
     * 下载文件
     */
    public void downlodFile(String uri,
                            Map<String, Object> params,
                            ZCallback<InputStream> callback) {
        if (null == params) {
            params = new HashMap<>();
        }
        // Asynchronous only; the callback receives the body as an InputStream rather than a
        // String.
        getApiservice().downloadFile(uri, params).enqueue(callback);
    }

    public String uploadImageFile(String uri, File file) throws IOException {

        // The part's content type is fixed as image/png. It is sent under the form field name
        // "file" with the file's own name, for example photo.png.
        RequestBody requestFile = RequestBody.create(MediaType.parse("image/png"), file);
        MultipartBody.Part body =
                MultipartBody.Part.createFormData("file", file.getName(), requestFile);

        // Blocks like the other Execute methods and returns null when the server answers with a
        // non-2xx status.
        Call<String> call = getApiservice().uploadFile(uri, body);
        Response<String> response = call.execute();
        return  response.body();
    }

    public void changeBaseUrl(String uri) {
        // HttpUrl.parse returns null for a string that is not a valid http or https URL, so such
        // input fails with NullPointerException at host(). When the URL names no port, port()
        // gives the scheme's default: 80 for http, 443 for https.
        HttpUrl httpUrl = HttpUrl.parse(uri);
        String host = httpUrl.host();
        int port = httpUrl.port();
        String scheme = httpUrl.scheme();

        DynamicBaseUrlInterceptor interceptor = new DynamicBaseUrlInterceptor();
        interceptor.setScheme(scheme);
        interceptor.setPort(port);
        interceptor.setHost(host);
    }
}
