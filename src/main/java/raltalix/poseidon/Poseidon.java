/*
 * Turns typed input beans into HTTP GET requests against a set of backend paths and hands the
 * parsed reply to each bean's callback. Each public method fills a fresh parameter map from its
 * input bean and from session values held by appBase, picks a URL through one of the
 * environment-aware builders, and calls executeGet. executeGet runs the blocking call on an RxJava
 * io thread, parses the JSON into the callback's model class, and delivers the result on the
 * Android main thread. The login and logout methods wrap the caller's callback so that appBase's
 * token, user id and login state are updated before the caller hears back. init must run before
 * any request, because every path reads eros and baseUrl.
 */
package raltalix.poseidon;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.raltalix.energyfly.core.Base.CallbackBeanBase;
import com.raltalix.energyfly.core.Base.ModuleBase;
import com.raltalix.energyfly.core.Utils.Encrypts;
import com.raltalix.energyfly.core.callback.ModulesCallback;
import com.raltalix.energyfly.core.enums.Environment;
import com.raltalix.energyfly.core.enums.State;
import com.raltalix.energyfly.core.eros.Eros;
import com.raltalix.energyfly.core.eros.Exception.ResponseError;
import com.raltalix.energyfly.core.eros.Utils.JsonUtils;
import com.raltalix.energyfly.core.eros.base.BaseObserver;

import raltalix.beans.callbackbeans.poseidon.LoginByCodeCBBean;
import raltalix.beans.callbackbeans.poseidon.LoginCBBean;
import raltalix.beans.callbackbeans.poseidon.LoginPhonePwdCBBean;
import raltalix.beans.callbackbeans.poseidon.LogoutCBBean;
import raltalix.beans.inputbeans.poseidon.CheckRegisterPhoneInput;
import raltalix.beans.inputbeans.poseidon.ClientUpgradeInput;
import raltalix.beans.inputbeans.poseidon.FindPasswordWithPhoneInput;
import raltalix.beans.inputbeans.poseidon.GetClientStartPageInput;
import raltalix.beans.inputbeans.poseidon.GetIndexIconInput;
import raltalix.beans.inputbeans.poseidon.GetValidateCodeInput;
import raltalix.beans.inputbeans.poseidon.IsLoginInput;
import raltalix.beans.inputbeans.poseidon.LoginByCodeInput;
import raltalix.beans.inputbeans.poseidon.LoginPhonePwdInput;
import raltalix.beans.inputbeans.poseidon.LogoutInput;
import raltalix.beans.inputbeans.poseidon.LogoutUserInput;
import raltalix.beans.inputbeans.poseidon.QueryUserBaseInfoInput;
import raltalix.beans.inputbeans.poseidon.RegisterDrivierPhoneInput;
import raltalix.beans.inputbeans.poseidon.ReportedAppUserUseInput;
import raltalix.beans.inputbeans.poseidon.ReportedUserSysTypeInput;
import raltalix.beans.inputbeans.poseidon.ResetPwdInput;
import raltalix.beans.inputbeans.poseidon.UpdateBaseInfoInput;
import raltalix.beans.inputbeans.poseidon.UpdatePwdInput;
import raltalix.beans.inputbeans.poseidon.UpdateUserNicknameInput;
import raltalix.beans.inputbeans.poseidon.riskManageCheckCode.RiskManageCheckCodeInput;
import raltalix.beans.inputbeans.poseidon.riskManageCheckCode.RiskManageCheckEquipmentInput;
import raltalix.beans.inputbeans.poseidon.userqrcode.AddRecommendUserInput;
import raltalix.beans.inputbeans.poseidon.userqrcode.FindRecommendInfoInput;
import raltalix.beans.inputbeans.poseidon.userqrcode.UpdateRecommendInfoInput;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

public class Poseidon extends ModuleBase implements IPoseidon {

    /**
     * Client that performs the blocking GET and POST calls; assigned in init and read from the io
     * thread inside each request.
     */
    private Eros eros;
    /**
     * Root that every request URL is built on; the builders append to it directly, with no
     * separator added between the two.
     */
    private String baseUrl;
    private String poseidonUrl;


    /**
     * Resolves the request client and both roots from appBase's current environment; changing the
     * environment later does not re-resolve these fields.
     */
    @Override
    public void init() {
        eros = appBase.getEros();
        baseUrl = UrlConfig.getBaseUrl(appBase.getEnvironment());
        poseidonUrl = UrlConfig.getPseidonBaseUrl(appBase.getEnvironment());
    }

    /**
     * Builds an api1_1 URL; only LOCAL omits the "poseidon0" segment, while EXPERIMENT and every
     * other environment give the same result. With root B and name "is_login", LOCAL yields B +
     * "api1_1/is_login" and the rest yield B + "poseidon0/api1_1/is_login".
     */
    private String getApi11Url(String name) {
        String url;
        switch (appBase.getEnvironment()) {
            case LOCAL:
                url = baseUrl + "api1_1/" + name;
                break;
            case EXPERIMENT:
                url = baseUrl + "poseidon0" + "/api1_1/" + name;
                break;
            default:
                url = baseUrl + "poseidon0" + "/api1_1/" + name;
                break;
        }
        return url;
    }

    /**
     * Same layout as getApi11Url but under "cloud", e.g. B + "poseidon0/cloud/login_phone" outside
     * LOCAL.
     */
    private String getCloudUrl(String name) {
        String url;
        switch (appBase.getEnvironment()) {
            case LOCAL:
                url = baseUrl + "cloud/" + name;
                break;
            case EXPERIMENT:
                url = baseUrl + "poseidon0" + "/cloud/" + name;
                break;
            default:
                url = baseUrl + "poseidon0" + "/cloud/" + name;
                break;
        }
        return url;
    }

    /**
     * Adds one more path segment after the name; callers pass the city id as that segment, so city
     * 110 and name "logout" give B + "poseidon0/api1_1/logout/110" outside LOCAL.
     */
    private String getUrlWithPath(String name, String pathName) {
        String url;
        switch (appBase.getEnvironment()) {
            case LOCAL:
                url = baseUrl + "api1_1/" + name + "/" + pathName;
                break;
            case EXPERIMENT:
                url = baseUrl + "poseidon0" + "/api1_1/" + name + "/" + pathName;
                break;
            default:
                url = baseUrl + "poseidon0" + "/api1_1/" + name + "/" + pathName;
                break;
        }
        return url;
    }

    /**
     * Unlike the other builders this ignores the environment and uses the "poseidon" segment with
     * a "v1/recommend" path.
     */
    private String getUrlUserQRcode(String name) {
        return baseUrl + "poseidon" + "/v1/recommend/" + name;
    }

    /**
     * Performs a GET and forwards the parsed bean to callback.onSuccess whatever its rc value, so
     * callers that care about the server result code must check it themselves, as loginPhonePwd
     * does. Only errors raised while fetching or parsing reach callback.onError, with code and
     * message taken from the ResponseError.
     */
    private <T extends CallbackBeanBase> void executeGet(String url, final Map<String, Object> params, final ModulesCallback<T> callback) {
        // The query string built here is only for the log line; params go to eros as a map.
        // Iteration follows HashMap order and leaves a trailing "&", e.g. url?appId=7&.
        if (!appBase.getEnvironment().equals(Environment.PRODUCT)) {
            String str = "";
            for (Map.Entry<String, Object> entry : params.entrySet()) {
                str += entry.getKey() + "=" + entry.getValue() + "&";
            }
            Log.i("poseidon发送：", url + "?" + str);
        }
        Observable.create(new ObservableOnSubscribe<T>() {
            public void subscribe(@NonNull ObservableEmitter<T> emitter) throws Exception {
                String response = eros.executExecuteGet(url, params);
                if (!appBase.getEnvironment().equals(Environment.PRODUCT)) {
                    Log.i("poseidon返回：", response);
                }
                // This rewrite only happens for login-by-code replies whose userBaseInfo field is
                // the string "-1". replaceAll then turns every quoted "-1" in the whole body into
                // JSON null, so {"userBaseInfo":"-1"} parses as a null field.
                if (callback.getModelType().equals(LoginByCodeCBBean.class) && new JSONObject(response).optString("userBaseInfo").equals("-1")) {
                    //替换null
                    response = response.replaceAll("\"-1\"", "null");
                }
                // Holds the start-page reply for 3 seconds before delivery; the sleep blocks this
                // request's io thread, not the main thread.
                if (url.contains("get_client_start_page")) {
                    Thread.sleep(3000);
                }
                // The model class stored in the callback decides what type the JSON is parsed
                // into, so it must match the shape the endpoint returns.
                emitter.onNext(JsonUtils.fromJson(response, callback.getModelType()));
                emitter.onComplete();
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<T>() {
                               public void onSubscribe(@NonNull Disposable d) {
                               }

                               @Override
                               public void onError(ResponseError e) {
                                   callback.onError(e.Code(), e.Message());
                               }

                               @Override
                               public void onNext(@NonNull T callBackBean) {
                                   callback.onSuccess(callBackBean);
                               }

                               public void onComplete() {
                               }
                           }
                );
    }

    /**
     * Same threading as executeGet, but success is judged on the parsed bean: an rc equal to
     * REQUEST_SUCCESS_CODE goes to onSuccess, and any other rc goes to onError with the bean's rc
     * and rmsg.
     */
    private <T extends CallbackBeanBase> void executePost(String url, final Map<String, Object> params, final ModulesCallback<T> callback) {
        Observable.create(new ObservableOnSubscribe<T>() {
            @Override
            public void subscribe(@NonNull ObservableEmitter<T> emitter) throws Exception {
                String response = eros.executeExecutePost(url, params);
                emitter.onNext(JsonUtils.fromJson(response, callback.getModelType()));
                emitter.onComplete();
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<T>() {
                               @Override
                               public void onSubscribe(@NonNull Disposable d) {

                               }

                               @Override
                               public void onError(ResponseError e) {
                                   Log.e("zqf-onError=", e.Message());
                                   callback.onError(e.Code(), e.Message());
                               }

                               @Override
                               public void onNext(@NonNull T t) {
                                   Log.e("zqf-onNext=", t.toString());
                                   if (t.getRc() == Constant.REQUEST_SUCCESS_CODE) {
                                       callback.onSuccess(t);
                                   } else {
                                       callback.onError(t.getRc(), t.getRmsg());
                                   }
                               }

                               @Override
                               public void onComplete() {

                               }
                           }
                );
    }

    /**
     * Writes the session fields into the given map and returns that same map, so the caller's map
     * is changed in place. put overwrites any key of the same name that the caller has already
     * set.
     */
    private synchronized Map<String, Object> setBaseInfo(Map<String, Object> input) {
        input.put("token", appBase.getToken());
        input.put("userId", appBase.getUserId_2());
        input.put("appId", appBase.getAppId());
        input.put("cityId", appBase.getCityId());
        input.put("projectId", appBase.getProjectId());
        return input;
    }

    @Override
    public void downloadClient() {

    }

    /**
     * On success, stores the returned token and user id, marks appBase as logged in and runs
     * afterLogon, all before the caller is told.
     */
    @Override
    public void loginByCode(final LoginByCodeInput loginByCodeInput) {
        ModulesCallback<LoginByCodeCBBean> loginCallback = new ModulesCallback<LoginByCodeCBBean>(LoginByCodeCBBean.class) {
            @Override
            public void onSuccess(LoginByCodeCBBean callBackBean) {
                appBase.setToken(callBackBean.getToken());
                appBase.setUserId(callBackBean.getUserId());
                appBase.setUserName(loginByCodeInput.getUserName());
                appBase.setLoginState(State.LoginState.LOGIN_STATE_LOGINED);
                appBase.afterLogon();
                if (loginByCodeInput.getCallback() != null) {
                    LoginCBBean loginCBBean = new LoginCBBean();
                    loginCBBean.setRc(Constant.REQUEST_SUCCESS_CODE);
                    loginCBBean.setRmsg("登录成功");
                    //延时2s执行，不占住主线程
                    Observable.timer(2, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Long>() {
                        @Override
                        public void accept(Long delay) {
                            loginByCodeInput.getCallback().onSuccess(callBackBean);
                        }
                    });
                }
            }

            @Override
            public void onError(int code, String msg) {
                if (loginByCodeInput.getCallback() != null) {
                    String message;
                    // Maps result codes to user-facing text. Both -2 and NO_NETWORK give the
                    // network-timeout text, and PARSE_ERROR shares the text used for 1010002. Java
                    // rejects duplicate case labels, so the ResponseError constants must differ
                    // from the literal codes above.
                    switch (code) {
                        case -2:
                            message = "请求超时，请检查网络连接是否正常！";
                            break;
                        case 1010001:
                            message = "无效验证码";
                            break;
                        case 1010002:
                            message = "错误验证码";
                            break;
                        case ResponseError.NO_NETWORK:
                            message = "请求超时，请检查网络连接是否正常！";
                            break;
                        case ResponseError.PARSE_ERROR:
                            message = "错误验证码";
                            break;
                        default:
                            message = "登录失败！";
                            break;
                    }
                    loginByCodeInput.getCallback().onError(code, message);
                }
            }
        };
        Map<String, Object> input = new HashMap<>();
        input.put("appId", appBase.getAppId());
        input.put("userName", loginByCodeInput.getUserName());
        input.put("code", loginByCodeInput.getCode());
        input.put("clientId", appBase.getClientId());
        // The device token is sent both as equipmentId and as deviceToken.
        input.put("equipmentId", appBase.getDeviceToken());
        input.put("clientVer", appBase.getAppVersionCode());
        input.put("clientVerInfo", appBase.getAppVersionName());
        input.put("sysType", "0");
        input.put("deviceToken", appBase.getDeviceToken());
        input.put("projectId", appBase.getProjectId());
        input.put("adcode", loginByCodeInput.getAdcode());
        input.put("longitude", loginByCodeInput.getLongitude());
        input.put("latitude", loginByCodeInput.getLatitude());
        executeGet(getApi11Url("login_by_code"), input, loginCallback);
    }

    @Override
    public void getValidateCode(GetValidateCodeInput getValidateCodeInput) {
        Map<String, Object> input = new HashMap<>();
        input.put("userName", getValidateCodeInput.getPhone());
        // The signature is the MD5 of appId, phone and appKey joined in that order with no
        // separator.
        input.put("sig", Encrypts.md5(appBase.getAppId() + getValidateCodeInput.getPhone() + appBase.getAppKey()));
        input.put("appId", appBase.getAppId());
        input.put("type", getValidateCodeInput.getType().getCodeType());

        executeGet(getUrlWithPath("get_validate_code", appBase.getCityId() + ""), input, getValidateCodeInput.getCallback());
    }

    @Override
    public void updatePwd(UpdatePwdInput updatePwdInput) {
        Map<String, Object> input = new HashMap<>();
        // Both the old and the new password are sent only as MD5 digests.
        input.put("pwd", Encrypts.md5(updatePwdInput.getPwd()));
        input.put("newPwd", Encrypts.md5(updatePwdInput.getNewPwd()));
        input.put("appId", appBase.getAppId());
        input.put("userId", appBase.getUserId_2());
        input.put("token", appBase.getToken());
        executeGet(getUrlWithPath("update_pwd", appBase.getCityId() + ""), input, updatePwdInput.getCallback());
    }

    @Override
    public void resetPwd(ResetPwdInput resetPwdInput) {
        Map<String, Object> input = new HashMap<>();
        input.put("appId", appBase.getAppId());
        input.put("phoneNum", resetPwdInput.getPhone());
        input.put("newPwd", Encrypts.md5(resetPwdInput.getNewPassword()));
        input.put("code", resetPwdInput.getCode());
        executeGet(getUrlWithPath("reset_pwd", appBase.getCityId() + ""), input, resetPwdInput.getCallback());
    }

    @Override
    public void updateUserNickname(UpdateUserNicknameInput updateUserNicknameInput) {
        Map<String, Object> input = new HashMap<>();
        input.put("nickname", updateUserNicknameInput.getNickname());
        // The map carries only the nickname; no session fields are added here.
        executeGet(getUrlWithPath("update_user_nickname", appBase.getCityId() + ""), input, updateUserNicknameInput.getCallback());
    }

    @Override
    public void findPasswordWithPhone(FindPasswordWithPhoneInput findPasswordWithPhoneInput) {
        Map<String, Object> input = new HashMap<>();
        input.put("appId", appBase.getAppId());
        input.put("phoneNum", findPasswordWithPhoneInput.getPhone());
        input.put("newPwd", Encrypts.md5(findPasswordWithPhoneInput.getNewPassword()));
        input.put("code", findPasswordWithPhoneInput.getCode());
        // Uses the same reset_pwd endpoint and the same four parameters as resetPwd.
        executeGet(getUrlWithPath("reset_pwd", appBase.getCityId() + ""), input, findPasswordWithPhoneInput.getCallback());
    }

    /**
     * Clears the login state and runs afterLoginOut whether the server call succeeds or fails, so
     * the app is logged out locally in either case.
     */
    @Override
    public void logout(final LogoutInput logoutInput) {
        ModulesCallback<CallbackBeanBase> logoutCallback = new ModulesCallback<CallbackBeanBase>(CallbackBeanBase.class) {
            @Override
            public void onSuccess(CallbackBeanBase callBackBean) {
                appBase.setLoginState(State.LoginState.LOGIN_STATE_LOGOUT);
                appBase.afterLoginOut();
                if (logoutInput.getModulesCallback() != null) {
                    LogoutCBBean logoutCBBean = new LogoutCBBean();
                    logoutCBBean.setRc(Constant.REQUEST_SUCCESS_CODE);
                    // The reply wraps the server's message and always reports the success code.
                    logoutCBBean.setRmsg(callBackBean.getRmsg());
                    logoutInput.getModulesCallback().onSuccess(logoutCBBean);
                }
            }

            @Override
            public void onError(int code, String msg) {
                appBase.setLoginState(State.LoginState.LOGIN_STATE_LOGOUT);
                appBase.afterLoginOut();
                if (logoutInput.getModulesCallback() != null) {
                    logoutInput.getModulesCallback().onError(code, msg);
                }
            }
        };
        Map<String, Object> input = new HashMap<>();
        input.put("appId", appBase.getAppId());
        input.put("userId", appBase.getUserId_2());
        input.put("equipmentId", appBase.getDeviceToken());
        input.put("clientId", appBase.getClientId());
        input.put("clientVer", appBase.getAppVersionCode());
        input.put("clientVerInfo", appBase.getAppVersionName());
        input.put("sysType", "0");
        input.put("deviceToken", appBase.getDeviceToken());
        input.put("projectId", appBase.getProjectId());
        executeGet(getUrlWithPath("logout", appBase.getCityId() + ""), input, logoutCallback);
    }

    @Override
    public void queryUserBaseInfo(QueryUserBaseInfoInput queryUserBaseInfoInput) {
        Map<String, Object> input = new HashMap<>();
        // Appending "" turns each value into a string; a null value becomes the text "null".
        input.put("userIdP", appBase.getUserId_2() + "");
        input.put("token", appBase.getToken() + "");
        input.put("userId", appBase.getUserId_2() + "");
        input.put("appId", appBase.getAppId() + "");
        input.put("cityId", appBase.getCityId() + "");
        executeGet(getUrlWithPath("query_user_base_info", appBase.getCityId() + ""), input, queryUserBaseInfoInput.getCallback());
    }

    @Override
    public void clientUpgrade(ClientUpgradeInput clientUpgradeInput) {
        Map<String, Object> input = new HashMap<>();
        input.put("appId", appBase.getAppId());
        // Sends only appId, so the reply depends on the app and not on the user.
        executeGet(getApi11Url("get_client_upgrade"), input, clientUpgradeInput.getCallback());
    }

    @Override
    public void reportedUserSysType(ReportedUserSysTypeInput reportedUserSysTypeInput) {
        Map<String, Object> input = new HashMap<>();
        input.put("appId", appBase.getAppId());
        input.put("equipmentId", appBase.getDeviceToken());
        input.put("clientId", appBase.getClientId());
        input.put("clientVer", appBase.getAppVersionCode());
        input.put("clientVerInfo", appBase.getAppVersionName());
        input.put("sysType", "0");
        input.put("deviceToken", appBase.getDeviceToken());
        // The "moblieVersion" key is sent with this exact spelling.
        input.put("moblieVersion", reportedUserSysTypeInput.getMoblieVersion());
        input.put("projectId", appBase.getProjectId());
        input.put("userId", appBase.getUserId_2());
        input.put("token", appBase.getToken());
        input.put("registrationId", appBase.getRegistrationId());
        executeGet(getApi11Url("reported_user_sys_type"), input, reportedUserSysTypeInput.getCallback());
    }

    @Override
    public void getClientStartPage(GetClientStartPageInput getClientStartPageInput) {
        Map<String, Object> input = new HashMap<>();
        input.put("appId", appBase.getAppId());
        // Replies to this path are delayed by 3 seconds inside executeGet.
        executeGet(getApi11Url("get_client_start_page"), input, getClientStartPageInput.getCallback());
    }

    @Override
    public void isLogin(IsLoginInput isLoginInput) {
        Map<String, Object> input = new HashMap<>();
        input.put("equipmentId", appBase.getDeviceToken());
        // A null token or user id is sent as the text "null".
        input.put("token", appBase.getToken() + "");
        input.put("userId", appBase.getUserId_2() + "");
        input.put("appId", appBase.getAppId() + "");
        input.put("cityId", appBase.getCityId() + "");
        executeGet(getApi11Url("is_login"), input, isLoginInput.getCallback());
    }

    @Override
    public void updataBaseInfo(UpdateBaseInfoInput updateBaseInfoInput) {
        Map<String, Object> input = new HashMap<>();
        String sex = updateBaseInfoInput.getSex();
        String birthday = updateBaseInfoInput.getBirthday();
        String nickName = updateBaseInfoInput.getNickname();
        String signature = updateBaseInfoInput.getSignature();
        String realName = updateBaseInfoInput.getRealName();
        String phone = updateBaseInfoInput.getPhone();
        // only non-empty fields are sent
        if (sex != null && sex.length() > 0) {
            input.put("sex", sex);
        }
        if (birthday != null && birthday.length() > 0) {
            input.put("birthday", birthday);
        }
        if (nickName != null && nickName.length() > 0) {
            input.put("nickname", nickName);
        }
        if (signature != null && signature.length() > 0) {
            input.put("signature", signature);
        }
        if (realName != null && realName.length() > 0) {
            input.put("realName", realName);
        }
        if (phone != null && phone.length() > 0) {
            input.put("phone", phone);
        }
        // With every field empty, the request goes out with no parameters at all.
        executeGet(getApi11Url("update_user_base_info"), input, updateBaseInfoInput.getCallback());
    }

    //////////////////////////////////cloud//////////////////////////////////////////////////
    @Override
    public void checkRegisterPhone(CheckRegisterPhoneInput checkRegisterPhoneInput) {
        // setBaseInfo adds token, userId, appId, cityId and projectId to the single userName
        // parameter.
        Map<String, Object> input = new HashMap<>();
        input.put("userName", checkRegisterPhoneInput.getUserName());
        executeGet(getCloudUrl("check_register_phone"), setBaseInfo(input), checkRegisterPhoneInput.getCallback());
    }

    @Override
    public void registerDrivierPhone(RegisterDrivierPhoneInput registerDrivierPhoneInput) {
        Map<String, Object> input = new HashMap<>();
        input.put("userName", registerDrivierPhoneInput.getPhone());
        // The password and its confirmation are hashed separately, so any comparison between them
        // is done on the digests.
        input.put("pwd", Encrypts.md5(registerDrivierPhoneInput.getPwd()));
        input.put("pwdSure", Encrypts.md5(registerDrivierPhoneInput.getPwdSure()));
        input.put("code", registerDrivierPhoneInput.getCode());
        input.put("appId", appBase.getAppId());
        input.put("adcode", registerDrivierPhoneInput.getAdcode());
        input.put("latitude", registerDrivierPhoneInput.getLatitude());
        input.put("longitude", registerDrivierPhoneInput.getLongitude());
        executeGet(getCloudUrl("register_phone"), input, registerDrivierPhoneInput.getCallback());
    }

    @Override
    public void loginPhonePwd(final LoginPhonePwdInput loginPhonePwdInput) {
        // beforeLogon runs before the request is even built, so it runs again on every attempt,
        // including ones that later fail.
        appBase.beforeLogon();
        ModulesCallback<LoginPhonePwdCBBean> loginCallback = new ModulesCallback<LoginPhonePwdCBBean>(LoginPhonePwdCBBean.class) {
            @Override
            public void onSuccess(LoginPhonePwdCBBean callBackBean) {
                // executeGet delivers replies whatever their code, so the session is updated only
                // when rc is the success code.
                if (callBackBean.getRc() == Constant.REQUEST_SUCCESS_CODE) {
                    appBase.setToken(callBackBean.getToken());
                    appBase.setUserId(callBackBean.getUserId());
                    appBase.setUserName(loginPhonePwdInput.getPhone());
                    appBase.setLoginState(State.LoginState.LOGIN_STATE_LOGINED);
                    appBase.afterLogon();
                }
                if (loginPhonePwdInput.getCallback() != null) {
                    LoginCBBean loginCBBean = new LoginCBBean();
                    // The caller gets the server's rc and rmsg after two seconds through
                    // onSuccess, even when rc is a failure code, and must check rc itself.
                    loginCBBean.setRc(callBackBean.getRc());
                    loginCBBean.setRmsg(callBackBean.getRmsg());
                    Observable.timer(2, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Long>() {
                        @Override
                        public void accept(Long delay) {
                            loginPhonePwdInput.getCallback().onSuccess(loginCBBean);
                        }
                    });
                }
            }

            @Override
            public void onError(int code, String msg) {
                if (loginPhonePwdInput.getCallback() != null) {
                    // Codes -2, 1010025, 1010005 and 1010006 keep the message they arrived with;
                    // any other code is replaced by the network-timeout text.
                    switch (code) {
                        case -2:
                        case 1010025:
                        case 1010005:
                        case 1010006:
                            break;
                        default:
                            msg = "请求超时，请检查网络连接是否正常！";
                            break;
                    }
                    loginPhonePwdInput.getCallback().onError(code, msg);
                }
            }
        };
        Map<String, Object> input = new HashMap<>();
        input.put("userName", loginPhonePwdInput.getPhone());
        input.put("pwd", Encrypts.md5(loginPhonePwdInput.getPwd()));
        input.put("equipmentId", appBase.getDeviceToken());
        input.put("clientId", appBase.getClientId());
        Log.e("clientId=", appBase.getClientId());
        input.put("appId", appBase.getAppId());
        // The version code is converted to a double and truncated to a whole-number string, so a
        // value of 12.0 is sent as "12".
        input.put("clientVer", "" + (int) Double.valueOf(appBase.getAppVersionCode()).doubleValue());
        input.put("clientVerInfo", appBase.getAppVersionName());
        input.put("projectId", appBase.getProjectId());
        executeGet(getCloudUrl("login_phone"), input, loginCallback);
    }

    @Override
    public void reportedAppUserUse(ReportedAppUserUseInput reportedAppUserUseInput) {
        Map<String, Object> input = new HashMap<>();
        input.put("appId", appBase.getAppId());
        input.put("equipmentId", appBase.getDeviceToken());
        input.put("clientId", appBase.getClientId());
        input.put("deviceToken", appBase.getDeviceToken());
        input.put("clientInfo", reportedAppUserUseInput.getClientInfo());
        // clientSoftInfo carries the version name, while clientInfo comes from the caller's input.
        input.put("clientSoftInfo", appBase.getAppVersionName());
        input.put("projectId", appBase.getProjectId());
        input.put("userId", appBase.getUserId_2());
        input.put("token", appBase.getToken());
        input.put("adcode", reportedAppUserUseInput.getAdcode());
        input.put("latitude", reportedAppUserUseInput.getLatitude());
        input.put("longitude", reportedAppUserUseInput.getLongitude());
        input.put("registrationId", appBase.getRegistrationId());
        executeGet(getCloudUrl("reported_app_user_use"), input, reportedAppUserUseInput.getCallback());
    }


    ////////////////////////////////user QRcode/////////////////////
    @Override
    public void findRecommendInfo(FindRecommendInfoInput findRecommendInfoInput) {
        Map<String, Object> input = new HashMap<>();
        input.put("appId", appBase.getAppId());
        input.put("token", appBase.getToken());
        // The recommend endpoints authenticate with appId and token only; no user id is sent.
        executeGet(getUrlUserQRcode("findRecommendInfo"), input, findRecommendInfoInput.getCallback());
    }

    @Override
    public void updateRecommendInfo(UpdateRecommendInfoInput updateRecommendInfoInput) {
        Map<String, Object> input = new HashMap<>();
        input.put("appId", appBase.getAppId());
        input.put("token", appBase.getToken());
        input.put("provinceId", updateRecommendInfoInput.getProvinceId());
        input.put("provinceName", updateRecommendInfoInput.getProvinceName());
        input.put("cityId", updateRecommendInfoInput.getCityId());
        input.put("cityName", updateRecommendInfoInput.getCityName());
        input.put("countyId", updateRecommendInfoInput.getCountyId());
        input.put("countyName", updateRecommendInfoInput.getCountyName());
        input.put("townId", updateRecommendInfoInput.getTownId());
        input.put("townName", updateRecommendInfoInput.getTownName());
        input.put("villageId", updateRecommendInfoInput.getVillageId());
        // The key "villagesName" is sent with this exact spelling.
        input.put("villagesName", updateRecommendInfoInput.getVillagesName());
        executeGet(getUrlUserQRcode("updateRecommendInfo"), input, updateRecommendInfoInput.getCallback());
    }

    @Override
    public void addRecommendUser(AddRecommendUserInput addRecommendUserInput) {
        Map<String, Object> input = new HashMap<>();
        input.put("appId", appBase.getAppId());
        input.put("token", appBase.getToken());
        input.put("recommendId", addRecommendUserInput.getRecommendId());
        executeGet(getUrlUserQRcode("addRecommendUser"), input, addRecommendUserInput.getCallback());
    }


    @Override
    public void userIsActive(CheckRegisterPhoneInput userIsActiveInput) {
        Map<String, Object> input = new HashMap<>();
        input.put("userName", userIsActiveInput.getUserName());
        input.put("appId", appBase.getAppId());
        executeGet(getCloudUrl("user_is_active"), input, userIsActiveInput.getCallback());
    }

    @Override
    public void getIndexIcon(GetIndexIconInput getIndexIconInput) {
        Map<String, Object> input = new HashMap<>();
        input.put("appId", appBase.getAppId());
        input.put("token", appBase.getToken());
        // The path is fixed, so it is the same in every environment; the endpoint returns the
        // index icon configuration.
        executeGet(baseUrl + "poseidon/v1/appIndexIcon/findAppIndexIconCon", input, getIndexIconInput.getCallback());

    }

    @Override
    public void riskManageCheckEquipment(RiskManageCheckEquipmentInput riskManageCheckEquipmentInput) {
        Map<String, Object> input = new HashMap<>();
        input.put("appId", appBase.getAppId());
        input.put("token", appBase.getToken());
        input.put("projectId", appBase.getProjectId());
        // Targets the "hrea" service under the same root, with a fixed path that does not depend
        // on the environment.
        executeGet(baseUrl + "hrea/v1/pay/user/risk/manage/checkEquipment", input, riskManageCheckEquipmentInput.getCallback());
    }

    @Override
    public void riskManageCheckCode(RiskManageCheckCodeInput riskManageCheckCodeInput) {
        Map<String, Object> input = new HashMap<>();
        input.put("appId", appBase.getAppId());
        input.put("token", appBase.getToken());
        input.put("projectId", appBase.getProjectId());
        input.put("validateCode", riskManageCheckCodeInput.getValidateCode());
        // Same parameters as riskManageCheckEquipment, plus the code the user entered.
        executeGet(baseUrl + "hrea/v1/pay/user/risk/manage/checkCode", input, riskManageCheckCodeInput.getCallback());
    }

    @Override
    public void logoutUser(LogoutUserInput input) {
        Map<String, Object> params = new HashMap<>();
        // The signature is the MD5 of appId, user id, the input code and appKey joined with no
        // separator. setBaseInfo then adds the session fields, rewriting appId with the same
        // value.
        params.put("sig", Encrypts.md5(appBase.getAppId() + appBase.getUserId_2() + input.getCode() + appBase.getAppKey()));
        params.put("appId", appBase.getAppId());
        params.put("code", input.getCode());
        executeGet(baseUrl + "poseidon/v1/cloud/logout", setBaseInfo(params), input.getCallback());
    }

    /**
     * Opens str in whatever app handles ACTION_VIEW for that URI. No new-task flag is added, so
     * callers should pass an Activity context.
     */
    private void startLiuLanQi(Context context, String str) {
        Uri uri = Uri.parse(str);
        context.startActivity(new Intent(Intent.ACTION_VIEW, uri));
    }
}
