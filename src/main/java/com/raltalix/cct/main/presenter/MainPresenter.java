/*
 * Drives start-up work and server calls for the main screen. Constructing it starts data migration
 * on a background thread, initializes the speech SDK and requests the school user type.
 * queryUserIsLogin starts the post-login chain: depending on the response it either wipes the
 * local session and asks IMain for a kick-out dialog, or reports device and location data,
 * registers the user token and asks IMain to check the version. The device report retries every 10
 * seconds while no push client id exists, until isReportRetryOn is turned off. queryValidateDxuser
 * turns route-based authorities into a ValidateDxuserModel, stores it as JSON in
 * CarpoolPreferences and posts it on EventBus; every request's onError is empty.
 */
package com.raltalix.cct.main.presenter;

import android.os.Handler;

import cn.jpush.android.api.JPushInterface;

import com.alibaba.fastjson.JSON;
import com.raltalix.cct.base.app.TccApplication;
import com.raltalix.cct.base.location.LocationManager;
import com.raltalix.cct.base.thread.Dispatcher;
import com.raltalix.cct.base.utils.CommonUtils;
import com.raltalix.cct.base.utils.DeviceUtils;
import com.raltalix.cct.bus.utils.ZXBusCollectUtil;
import com.raltalix.cct.main.interfaces.IMain;
import com.raltalix.cct.main.models.ValidateDxuserModel;
import com.raltalix.cct.regularBus.manger.CommonLocationManger;
import com.raltalix.cct.taxi.utils.CarpoolPreferences;
import com.raltalix.energyfly.core.callback.ModulesCallback;
import com.raltalix.energyfly.core.db.pushmessage.PushMessageModelDao;
import com.raltalix.energyfly.core.eros.ZIntentService;
import com.raltalix.energyfly.core.eros.ZPushService;
import com.iflytek.cloud.SpeechUtility;
import com.igexin.sdk.PushManager;
import com.umeng.analytics.MobclickAgent;

import raltalix.beans.callbackbeans.hera.schoolbus.GetSchoolAppUserTypeBean;
import raltalix.beans.callbackbeans.minos.RegisterUserTokenCBBean;
import raltalix.beans.callbackbeans.official.ValidateDxuserCBBean;
import raltalix.beans.callbackbeans.poseidon.IsLoginCBBean;
import raltalix.beans.callbackbeans.poseidon.ReportedAppUserUseCBBean;
import raltalix.beans.callbackbeans.poseidon.ReportedUserSysTypeCBBean;
import raltalix.beans.callbackbeans.poseidon.userqrcode.AddRecommendUserCBBean;
import raltalix.beans.inputbeans.hera.schoolbus.GetSchoolAppUserTypeInput;
import raltalix.beans.inputbeans.minos.RegisterUserTokenInput;
import raltalix.beans.inputbeans.official.ValidateDxuserInput;
import raltalix.beans.inputbeans.poseidon.IsLoginInput;
import raltalix.beans.inputbeans.poseidon.ReportedAppUserUseInput;
import raltalix.beans.inputbeans.poseidon.ReportedUserSysTypeInput;
import raltalix.beans.inputbeans.poseidon.userqrcode.AddRecommendUserInput;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * MainActivity逻辑
 */

public class MainPresenter {


    /**
     * Never set back to true, so once the retry loop is stopped this presenter schedules no more
     * retries; a new MainPresenter starts with it on again.
     */
    private boolean isReportRetryOn = true; // 上报成功后置为false，停止定时重试


    /**
     * View callbacks used after the login check: showKickOutDialog on the session-wipe path and
     * queryVersion on the other path.
     */
    private IMain iMain;

    public MainPresenter(IMain iMain) {
        this.iMain = iMain;
        // Every construction runs the whole start-up sequence, including a new school user type
        // request, so creating a second presenter repeats all of it.
        initAppUtils();
    }

    /**
     * 初始化
     */
    private void initAppUtils(){
        //数据兼容处理
        Dispatcher.init(Thread.currentThread());
        // Comes right after Dispatcher.init has been given the constructing thread, so that init
        // has already run when runOnNewThread is first used here.
        dataComatible();

        //初始化讯飞
        SpeechUtility.createUtility(TccApplication.mInstance, "appid=IFLYTEK_APP_ID");

        getSchoolAppUserType();
    }


    /**
     * 上报用户系统信息及使用位置
     */
    private void reportedUserSys() {
        // A registration id already cached in TccApplication is reused; otherwise JPush is asked
        // for one. If JPush has none yet it is only initialized here, and the id can be picked up
        // on a later call of this method.
        if (CommonUtils.isEmptyOrNullString(TccApplication.getInstance().getRegistrationId())) {
            if (CommonUtils.isEmptyOrNullString(JPushInterface.getRegistrationID(TccApplication.getInstance().getApplicationContext()))) {
                JPushInterface.init(TccApplication.getInstance().getApplicationContext());
            } else {
                TccApplication.getInstance().setRegistrationId(JPushInterface.getRegistrationID(TccApplication.getInstance().getApplicationContext()));
            }
        }
        // Without a push client id nothing is reported: the push SDK is initialized with
        // ZPushService, ZIntentService is registered, a retry is scheduled and the method returns.
        // Each retry repeats these two SDK calls until the client id is set.
        if (CommonUtils.isEmptyOrNullString(TccApplication.getInstance().getClientId())) {
            PushManager.getInstance().initialize(TccApplication.getInstance().getApplicationContext(), ZPushService.class);
            PushManager.getInstance().registerPushIntentService(TccApplication.getInstance().getApplicationContext(), ZIntentService.class);
            reportedUserSysTimer();
            return;
        }
        // The system-type report sends only the device info string; both of its callbacks are
        // empty, so it plays no part in stopping retries.
        ReportedUserSysTypeInput input = new ReportedUserSysTypeInput();
        input.setMoblieVersion(DeviceUtils.getSystemInfo(TccApplication.mInstance));
        input.setCallback(new ModulesCallback<ReportedUserSysTypeCBBean>(ReportedUserSysTypeCBBean.class) {
            @Override
            public void onSuccess(ReportedUserSysTypeCBBean bean) {

            }

            @Override
            public void onError(int errorCode, String msg) {

            }
        });
        TccApplication.getInstance().Scheduler("poseidon", "reportedUserSysType", input);

        ReportedAppUserUseInput input1 = new ReportedAppUserUseInput();
        // The adcode falls back to "0" when the stored location has none, so an empty or null
        // adcode becomes "0" in the request.
        if (!CommonUtils.isEmptyOrNullString(CommonLocationManger.getIntance().getUserLocation().getAdCode())) {
            input1.setAdcode(CommonLocationManger.getIntance().getUserLocation().getAdCode());
        } else {
            input1.setAdcode("0");
        }
        // Coordinates become strings by concatenation with ""; getUserLocation is fetched again
        // for each field rather than held in a local.
        input1.setLongitude(CommonLocationManger.getIntance().getUserLocation().getLongitude() + "");
        input1.setLatitude(CommonLocationManger.getIntance().getUserLocation().getLatitude() + "");
        input1.setClientInfo(DeviceUtils.getSystemInfo(TccApplication.mInstance));
        input1.setCallback(new ModulesCallback<ReportedAppUserUseCBBean>(ReportedAppUserUseCBBean.class) {
            @Override
            public void onSuccess(ReportedAppUserUseCBBean bean) {
                // Only rc 0 from the usage report turns the retry flag off; other codes and errors
                // leave it on, though retries are scheduled only while the client id is empty.
                if (bean.getRc() == 0) {
                    stopreportedUserSysTimer();
                }
            }

            @Override
            public void onError(int errorCode, String msg) {

            }
        });
        TccApplication.getInstance().Scheduler("poseidon", "reportedAppUserUse", input1);
    }


    /**
     * 间隔10s重新上报
     */
    private void reportedUserSysTimer() {
        // Once stopped, calls return at once, so a missing client id no longer leads to more
        // retries.
        if (!isReportRetryOn) return;

        // new Handler() binds to the calling thread's Looper, so this must run on a thread that
        // has one; the Runnable runs on that thread after 10000 ms, i.e. 10 s.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Catching here keeps an exception in the retried report from leaving the Handler
                // callback; it is only printed.
                try {
                    reportedUserSys();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, 10000);
    }

    /**
     * Public so callers can end the retry loop; it only clears the flag, so a retry already posted
     * still runs reportedUserSys once.
     */
    public void stopreportedUserSysTimer() {
        isReportRetryOn = false;
    }

    /**
     * 兼容之前数据，跑在子线程
     */
    private void dataComatible(){
        // Runs off the calling thread; the road-focus migration finishes before the bus-line
        // collection migration starts, and the constructor does not wait for either.
        Dispatcher.runOnNewThread(new Runnable() {
            @Override
            public void run() {
                //协助者关注的路
                ZXBusCollectUtil.focusRoadDataCompatible();
                //收藏公交线路
                ZXBusCollectUtil.collectDataCompatible();
            }
        });
    }


    /**
     * 用户token注册
     */
    private void registerUserTokens() {
        // The token registration response is ignored in both callbacks, so neither success nor
        // failure changes any state.
        RegisterUserTokenInput input = new RegisterUserTokenInput();
        input.setCallback(new ModulesCallback<RegisterUserTokenCBBean>(RegisterUserTokenCBBean.class) {

            @Override
            public void onSuccess(RegisterUserTokenCBBean arg0) {

            }

            @Override
            public void onError(int arg0, String arg1) {

            }
        });
        TccApplication.getInstance().Scheduler("Minos",
                "registerUserToken", input);
    }

    /**
     * 调取成功，查看用户是否是异地登录   正常登录信息，设备管理    版本管理
     * 调取成功就ok
     */
    public void queryUserIsLogin() {
        // On success the response code picks exactly one of two paths; onError is empty, so a
        // failed request triggers neither the session wipe nor the follow-up calls.
        IsLoginInput input = new IsLoginInput();
        input.setCallback(new ModulesCallback<IsLoginCBBean>(IsLoginCBBean.class) {
            @Override
            public void onSuccess(IsLoginCBBean bean) {
                if (bean.getRc() != 1010023) { // 用户在其他设备上登录，你需要重新登录才能操作
                    // Clears the local session before asking the view to show the kick-out dialog.
                    canerData();
                    iMain.showKickOutDialog();
                } else {
                    // These three run back to back without waiting for one another's responses;
                    // reportedUserSys may schedule its own 10 s retries.
                    reportedUserSys();
                    registerUserTokens();
                    iMain.queryVersion();
                }
            }

            @Override
            public void onError(int arg0, String arg1) {
            }
        });
        TccApplication.getInstance().Scheduler("poseidon", "isLogin", input);
    }

    /**
     * Static and works only through shared singletons: it marks logout, deletes offline push
     * messages, blanks the user id and token, stops GPS submission and location updates, signs off
     * the analytics profile and resets the carpool school type to 0 and the stored user info.
     */
    private static void canerData() {
        TccApplication.getInstance().isUserLogout();
        PushMessageModelDao.getInstance().deleteAllOffLineMessage();

        TccApplication.getInstance().setUserId("");
        TccApplication.getInstance().setToken("");
        LocationManager.getInstance().setBumitGPS(false);
        LocationManager.getInstance().stopLoaction();
        MobclickAgent.onProfileSignOff();
        CarpoolPreferences.getInstance().saveSchoolUserType(0);
        CarpoolPreferences.getInstance().romveUserInfo();
    }


    /**
     * 提交推荐人
     */
    public void addRecommendUserSubmit(final String recommendId) {
        // recommendId is final so the callback can capture it; it is saved as the recommend status
        // only on rc 0, so other codes and errors leave the stored status unchanged.
        AddRecommendUserInput input = new AddRecommendUserInput();
        input.setRecommendId(recommendId);
        input.setCallback(new ModulesCallback<AddRecommendUserCBBean>(AddRecommendUserCBBean.class) {

            @Override
            public void onSuccess(AddRecommendUserCBBean bean) {

                if (bean.getRc() == 0) {
                    CarpoolPreferences.getInstance().setRecommendStatus(recommendId);
                }
            }

            @Override
            public void onError(int arg0, String arg1) {

            }
        });
        TccApplication.getInstance().Scheduler("poseidon",
                "addRecommendUser", input);
    }


    /**
     * 获取用户所属学校类型：学生或者老师
     */
    private void getSchoolAppUserType() {
        GetSchoolAppUserTypeInput input = new GetSchoolAppUserTypeInput();
        input.setCallback(new ModulesCallback<GetSchoolAppUserTypeBean>(GetSchoolAppUserTypeBean.class) {
            @Override
            public void onSuccess(GetSchoolAppUserTypeBean bean) {
                bean.getRc();
            }

            @Override
            public void onError(int arg0, String arg1) {

            }
        });
        TccApplication.getInstance().Scheduler("Hera", "getSchoolAppUserType", input);
    }

    /**
     * Created once and reused across responses. Role objects are cleared on each rc 0 response
     * with data, and session fields are overwritten.
     */
    private ValidateDxuserModel validateDxuserModel;
    /**
     * Fetches the user's route authorities from the "Official" module and maps them to roles;
     * results go to the civil-servant value in CarpoolPreferences and to an EventBus post of
     * validateDxuserModel.
     */
    public void queryValidateDxuser(){
        ValidateDxuserInput input = new ValidateDxuserInput();
        input.setCallback(new ModulesCallback<ValidateDxuserCBBean>(ValidateDxuserCBBean.class) {
            @Override
            public void onSuccess(ValidateDxuserCBBean bean) {
                // Created before the switch so the post at the end never sends null; a first
                // response with a non-zero rc posts an empty model.
                if (validateDxuserModel == null) {
                    validateDxuserModel = new ValidateDxuserModel();
                }
                switch (bean.getRc()) {
                    case 0:
                        // rc 0 without data stores "1" and returns before the EventBus post, so
                        // subscribers get nothing in this case.
                        if (bean.getData() == null) {
                            CarpoolPreferences.getInstance().setCivilServant("1");
                            return;
                        }
                        // Each role block below creates its object only when its routes appear, so
                        // nulling every role first keeps a role from an earlier response from
                        // surviving once its routes are gone.
                        validateDxuserModel.setIcialUser(null);
                        validateDxuserModel.setAuditor(null);
                        validateDxuserModel.setDispatcher(null);
                        validateDxuserModel.setUnitManager(null);
                        validateDxuserModel.setZyDispatcher(null);
                        validateDxuserModel.setZyDispatcherManager(null);
                        validateDxuserModel.setDriver(null);

                        Map<String, ValidateDxuserCBBean.DataBean.OpAuthoritiesBean> umap;

                        // umap gathers the official-use entries under fixed labels; it is attached
                        // to IcialUser only after the loop, and only when that role was switched
                        // on in this response.
                        umap = new HashMap<>();
                        // Each authority is tested against every route check below independently,
                        // so one entry can feed several roles.
                        for (ValidateDxuserCBBean.DataBean.OpAuthoritiesBean opAuthoritiesBean : bean.getData().getOpAuthorities()) {
                            // Only the outer entry is filtered here; inner loops compare with
                            // "literal".equals(path), so a null path there just fails to match
                            // instead of throwing.
                            if (CommonUtils.isEmptyOrNullString(opAuthoritiesBean.getRoutePath())) {
                                continue;
                            }
                            //公务用车申请
                            if (opAuthoritiesBean.getRoutePath().equals("/govicar/vehicleapplication/blcladd")) {
                                // The four official-use routes each switch on IcialUser and add
                                // one labelled entry; a route listed twice overwrites its label,
                                // so the last one wins. Example: blcladd and cbzxcarlist present
                                // give two umap entries.
                                if (validateDxuserModel.getIcialUser() == null) {
                                    validateDxuserModel.setIcialUser(new ValidateDxuserModel.IcialUser());
                                }
                                validateDxuserModel.getIcialUser().setIcialUser(true);
                                umap.put("保留车辆申请", opAuthoritiesBean);
                            }
                            //公务用车订单列表
                            if (opAuthoritiesBean.getRoutePath().equals("/govicar/vehicleapplication/blclcarlist")) {
                                if (validateDxuserModel.getIcialUser() == null) {
                                    validateDxuserModel.setIcialUser(new ValidateDxuserModel.IcialUser());
                                }
                                validateDxuserModel.getIcialUser().setIcialUser(true);
                                umap.put("保留车辆订单列表", opAuthoritiesBean);
                            }

                            //车保中心申请
                            if (opAuthoritiesBean.getRoutePath().equals("/govicar/vehicleapplication/cbzxadd")) {
                                if (validateDxuserModel.getIcialUser() == null) {
                                    validateDxuserModel.setIcialUser(new ValidateDxuserModel.IcialUser());
                                }
                                validateDxuserModel.getIcialUser().setIcialUser(true);
                                umap.put("车保中心申请", opAuthoritiesBean);
                            }
                            //车保中心订单列表
                            if (opAuthoritiesBean.getRoutePath().equals("/govicar/vehicleapplication/cbzxcarlist")) {
                                if (validateDxuserModel.getIcialUser() == null) {
                                    validateDxuserModel.setIcialUser(new ValidateDxuserModel.IcialUser());
                                }
                                validateDxuserModel.getIcialUser().setIcialUser(true);
                                umap.put("车保中心订单列表", opAuthoritiesBean);
                            }

                            //用车审核
                            if (bean.getData().isIsAuditor() && opAuthoritiesBean.getRoutePath().equals("/govicar/vehicleaudit/list")) {
                                // The auditor flag is set only with isAuditor, the vehicle audit
                                // list route and a delivery audit route somewhere in the list;
                                // each match rebuilds the map with exactly these two entries.
                                for (ValidateDxuserCBBean.DataBean.OpAuthoritiesBean opAuthoritiesBean1 : bean.getData().getOpAuthorities()) {
                                    //交车审核
                                    if ("/govicar/vehicledeliveryaudit/list".equals(opAuthoritiesBean1.getRoutePath())) {
                                        if (validateDxuserModel.getAuditor() == null) {
                                            validateDxuserModel.setAuditor(new ValidateDxuserModel.Auditor());
                                        }
                                        validateDxuserModel.getAuditor().setAuditor(true);
                                        Map<String, ValidateDxuserCBBean.DataBean.OpAuthoritiesBean> dmap = new HashMap<>();
                                        dmap.put("用车审核", opAuthoritiesBean);
                                        dmap.put("交车审核", opAuthoritiesBean1);
                                        validateDxuserModel.getAuditor().setOpAuthoritiesMap(dmap);
                                    }

                                }
                                //派车信息
                                for (ValidateDxuserCBBean.DataBean.OpAuthoritiesBean opAuthoritiesBean1 : bean.getData().getOpAuthorities()) {
                                    if (validateDxuserModel.getAuditor() == null) {
                                        validateDxuserModel.setAuditor(new ValidateDxuserModel.Auditor());
                                    }
                                    if (validateDxuserModel.getAuditor().isAuditor()) {
                                        validateDxuserModel.getAuditor().getOpAuthoritiesMap().put("派车信息", opAuthoritiesBean1);
                                    }

                                }
                            }

                            //派车调度员
                            if (bean.getData().isIsDispatcher() && opAuthoritiesBean.getRoutePath().equals("/govicar/vehicledispatch/list")) {
                                // Dispatcher needs isDispatcher, the dispatch list route and the
                                // pcxxlist route anywhere in the list; each match replaces the map
                                // with a fresh two-entry one, so duplicates leave the last pair.
                                for (ValidateDxuserCBBean.DataBean.OpAuthoritiesBean opAuthoritiesBean1 : bean.getData().getOpAuthorities()) {
                                    if ("/govicar/vsmanagement/pcxxlist".equals(opAuthoritiesBean1.getRoutePath())) {
                                        if (validateDxuserModel.getDispatcher() == null) {
                                            validateDxuserModel.setDispatcher(new ValidateDxuserModel.Dispatcher());
                                        }
                                        validateDxuserModel.getDispatcher().setDispatcher(true);
                                        Map<String, ValidateDxuserCBBean.DataBean.OpAuthoritiesBean> dmap = new HashMap<>();
                                        dmap.put("调度派车", opAuthoritiesBean);
                                        dmap.put("派车信息", opAuthoritiesBean1);

                                        validateDxuserModel.getDispatcher().setOpAuthoritiesMap(dmap);
                                    }
                                }
                            }

                            //车辆动态
                            if (opAuthoritiesBean.getRoutePath().equals("/govicar/dmanagement/sjdtlist")) {
                                // Unit manager needs no role flag, only the routes sjdtlist,
                                // pcxxlist and ycdjlist together. Example: with one of each, the
                                // nested scans match once and give a three-entry map; if ycdjlist
                                // is missing, UnitManager stays null.
                                for (ValidateDxuserCBBean.DataBean.OpAuthoritiesBean opAuthoritiesBean1 : bean.getData().getOpAuthorities()) {
                                    //派车信息
                                    if ("/govicar/vsmanagement/pcxxlist".equals(opAuthoritiesBean1.getRoutePath())) {
                                        for (ValidateDxuserCBBean.DataBean.OpAuthoritiesBean opAuthoritiesBean2 : bean.getData().getOpAuthorities()) {

                                            if ("/govicar/vsmanagement/ycdjlist".equals(opAuthoritiesBean2.getRoutePath())) {
                                                //用车登记信息
                                                if (validateDxuserModel.getUnitManager() == null) {
                                                    validateDxuserModel.setUnitManager(new ValidateDxuserModel.UnitManager());
                                                }
                                                validateDxuserModel.getUnitManager().setUnitManager(true);
                                                Map<String, ValidateDxuserCBBean.DataBean.OpAuthoritiesBean> tmap = new HashMap<>();
                                                tmap.put("车辆动态", opAuthoritiesBean);
                                                tmap.put("派车信息", opAuthoritiesBean1);
                                                tmap.put("用车登记", opAuthoritiesBean2);

                                                validateDxuserModel.getUnitManager().setOpAuthoritiesMap(tmap);
                                            }
                                        }
                                    }
                                }
                            }
                            //专业调度员
                            if (bean.getData().isIsDispatcher() && opAuthoritiesBean.getRoutePath().equals("/govicar/vehicleapplication/admindispatch")) {
                                // Needs isDispatcher and the admindispatch route; the single-entry
                                // map goes through setOpAuthoritiesModels, not
                                // setOpAuthoritiesMap.
                                if (validateDxuserModel.getZyDispatcher() == null) {
                                    validateDxuserModel.setZyDispatcher(new ValidateDxuserModel.ZYDispatcher());
                                }
                                validateDxuserModel.getZyDispatcher().setZYDispatcher(true);
                                Map<String, ValidateDxuserCBBean.DataBean.OpAuthoritiesBean> zmap = new HashMap<>();
                                zmap.put("管理派车", opAuthoritiesBean);
                                validateDxuserModel.getZyDispatcher().setOpAuthoritiesModels(zmap);
                            }
                            //专业调度经理
                            if (opAuthoritiesBean.getRoutePath().equals("/govicar/vsmanagement/pczxlist")) {
                                // Needs only the pczxlist route, with no role flag; a fresh
                                // single-entry map replaces any earlier one.
                                if (validateDxuserModel.getZyDispatcherManager() == null) {
                                    validateDxuserModel.setZyDispatcherManager(new ValidateDxuserModel.ZYDispatcherManager());
                                }
                                validateDxuserModel.getZyDispatcherManager().setZYDispatcherManager(true);
                                Map<String, ValidateDxuserCBBean.DataBean.OpAuthoritiesBean> cmap = new HashMap<>();
                                cmap.put("派车审核", opAuthoritiesBean);
                                validateDxuserModel.getZyDispatcherManager().setOpAuthoritiesModels(cmap);
                            }

                            //司机任务
                            if (bean.getData().isIsDriver() && opAuthoritiesBean.getRoutePath().equals("/govicar/drivertask/dlqrwlist")) {
                                // Driver needs isDriver plus dlqrwlist, dzxrwlist and zxzrwlist;
                                // all three routes must be present or Driver stays null, and a
                                // full match gives a three-entry map.
                                for (ValidateDxuserCBBean.DataBean.OpAuthoritiesBean opAuthoritiesBean1 : bean.getData().getOpAuthorities()) {
                                    if ("/govicar/drivertask/dzxrwlist".equals(opAuthoritiesBean1.getRoutePath())) {
                                        //执行中
                                        for (ValidateDxuserCBBean.DataBean.OpAuthoritiesBean opAuthoritiesBean2 : bean.getData().getOpAuthorities()) {
                                            if ("/govicar/drivertask/zxzrwlist".equals(opAuthoritiesBean2.getRoutePath())) {

                                                if (validateDxuserModel.getDriver() == null) {
                                                    validateDxuserModel.setDriver(new ValidateDxuserModel.Driver());
                                                }

                                                validateDxuserModel.getDriver().setDriver(true);
                                                Map<String, ValidateDxuserCBBean.DataBean.OpAuthoritiesBean> dmap = new HashMap<>();
                                                dmap.put("待领取", opAuthoritiesBean);
                                                dmap.put("待执行", opAuthoritiesBean1);
                                                dmap.put("执行中", opAuthoritiesBean2);

                                                validateDxuserModel.getDriver().setOpAuthoritiesMap(dmap);

                                            }

                                        }

                                    }

                                }
                            }
                        }

                        //  展现权限
                        if (validateDxuserModel.getIcialUser() != null && validateDxuserModel.getIcialUser().isIcialUser()) {
                            // The flag is set only by the routes above in this response.
                            validateDxuserModel.getIcialUser().setOpAuthoritiesMap(umap);
                        }
                        // Session fields are copied even when no role matched, so a user with no
                        // matching routes still gets a stored model carrying these values.
                        validateDxuserModel.setAccessToken(bean.getData().getAccessToken());
                        validateDxuserModel.setUuid(bean.getData().getUuid());
                        validateDxuserModel.setTopOpDepId(bean.getData().getTopOpDepId());
                        validateDxuserModel.setRealName(bean.getData().getRealName());
                        validateDxuserModel.setMobile(bean.getData().getMobile());
                        validateDxuserModel.setAccount(bean.getData().getAccount());
                        // A null groupInfo keeps the value from an earlier response, since the
                        // model is reused.
                        if (bean.getData().getGroupInfo() != null) {
                            validateDxuserModel.setGroupInfo(bean.getData().getGroupInfo());
                        }

                        // The whole model, roles included, is serialized with fastjson, so the
                        // civil-servant preference holds either this JSON text or "1" from the
                        // other branches.
                        String validateDxuser = JSON.toJSONString(validateDxuserModel);
                        CarpoolPreferences.getInstance().setCivilServant(validateDxuser);

                        break;
                    // Both codes store "1" but leave the model untouched, so the post below
                    // repeats the last stored roles or an empty model.
                    case 10008:
                    case 10038:
                        CarpoolPreferences.getInstance().setCivilServant("1");
                        break;
                    // Any other rc changes no preference but still posts the model.
                    default:
                        break;
                }
                // Reached by every success path except rc 0 without data; since onError is empty,
                // a failed request neither posts nor stores anything.
                EventBus.getDefault().post(validateDxuserModel);
            }

            @Override
            public void onError(int arg0, String arg1) {

            }
        });
        TccApplication.getInstance().Scheduler("Official", "validateDxUser", input);
    }


    private void writeToLocal(String destination, InputStream input)
            throws IOException {
        int index;
        byte[] bytes = new byte[1024];
        FileOutputStream downloadFile = new FileOutputStream(destination);
        while ((index = input.read(bytes)) != -1) {
            downloadFile.write(bytes, 0, index);
            downloadFile.flush();
        }

        downloadFile.close();
        input.close();
    }

}
