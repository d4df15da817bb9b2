/*
 * Hosts the app's main four-tab screen and the bridge that lets Weex pages reach native features.
 * onCreate prepares the JS bundle on an IO thread; only after that does initData register this
 * activity on both EventBus instances, register the Weex modules, build the tabs and pager, and
 * start the presenter queries. The nested WXModule classes mostly post events on the default
 * EventBus rather than touching the activity. This activity's @Subscribe handlers turn those
 * events into tab switches, activity launches, location requests or payments. Results come back as
 * further events, and modules that hold a pending JSCallback answer the page with them. The tab
 * bar's colors and icons depend on shared-preference flags and on downloaded holiday icon files.
 */
package com.raltalix.cct.main.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.amap.api.location.AMapLocation;
import com.amap.api.services.core.LatLonPoint;
import com.cgnb.tfpay.api.contract.TFPayCallback;
import com.cgnb.tfpay.api.imp.TFPayFactory;
import com.eros.framework.BMWXEnvironment;
import com.eros.framework.manager.ManagerFactory;
import com.eros.framework.manager.StorageManager;
import com.eros.framework.manager.impl.ParseManager;
import com.eros.framework.manager.impl.VersionManager;
import com.eros.framework.model.PlatformConfigBean;
import com.fm.openinstall.OpenInstall;
import com.fm.openinstall.listener.AppInstallAdapter;
import com.fm.openinstall.model.AppData;
import com.raltalix.cct.R;
import com.raltalix.cct.base.app.TccApplication;
import com.raltalix.cct.base.app.TccBaseActivity;
import com.raltalix.cct.base.common.Constant;
import com.raltalix.cct.base.common.Enumeration;
import com.raltalix.cct.base.customView.CustonBaseToast;
import com.raltalix.cct.base.geTui.push.TccPushType;
import com.raltalix.cct.base.location.LocationManager;
import com.raltalix.cct.base.manager.TccActivityManager;
import com.raltalix.cct.base.utils.CommonUtils;
import com.raltalix.cct.base.utils.DataCleanManagerUtils;
import com.raltalix.cct.base.utils.DateTimeAndroidUtil;
import com.raltalix.cct.base.utils.IPUtils;
import com.raltalix.cct.base.utils.NotificationUtil;
import com.raltalix.cct.base.utils.PermissionUtils;
import com.raltalix.cct.bean.VechilePositonBean;
import com.raltalix.cct.event.ChangedToOrderTabEvent;
import com.raltalix.cct.event.CommonPushNotificationEvent;
import com.raltalix.cct.event.GPSAndLocationEvent;
import com.raltalix.cct.event.GetCurrentLocationEvent;
import com.raltalix.cct.event.GoToAdminCustomBusEvent;
import com.raltalix.cct.event.GoToCarLocationMapEvent;
import com.raltalix.cct.event.GoToCharteredBusOrderEvent;
import com.raltalix.cct.event.GoToCustomBusOrderEvent;
import com.raltalix.cct.event.GoToMapLookPageEvent;
import com.raltalix.cct.event.GoToOfficialCarEvent;
import com.raltalix.cct.event.GoToRegularBusOrderEvent;
import com.raltalix.cct.event.GoToSelectTravelPointEvent;
import com.raltalix.cct.event.GotoOrderListFragmentEvent;
import com.raltalix.cct.event.LocateFailureEvent;
import com.raltalix.cct.event.OnSelectedTravelPointEvent;
import com.raltalix.cct.event.OpenTFWeChatPayEvent;
import com.raltalix.cct.event.TFPayResultEvent;
import com.raltalix.cct.event.ToVehiclePositionEvent;
import com.raltalix.cct.event.UpdateInfomationListEvent;
import com.raltalix.cct.main.common.ConstantBaseThings;
import com.raltalix.cct.main.common.EnumBaseThings;
import com.raltalix.cct.main.common.WebUrlTypeEnum;
import com.raltalix.cct.main.interfaces.IMain;
import com.raltalix.cct.main.models.PaymentVerifyModel;
import com.raltalix.cct.main.models.PaymentVerifyResultModel;
import com.raltalix.cct.main.models.RefreshUrlModel;
import com.raltalix.cct.main.models.StringOpenOfficalCarMapModel;
import com.raltalix.cct.main.models.ValidateDxuserModel;
import com.raltalix.cct.main.presenter.MainPresenter;
import com.raltalix.cct.main.utils.AndroidSysUtils;
import com.raltalix.cct.main.utils.ErosUtils;
import com.raltalix.cct.main.utils.IntercomManger;
import com.raltalix.cct.officialCars.activitys.OfficialCarsRouteMapInfoActivity;
import com.raltalix.cct.regularBus.activity.InputTipsForH5Activity;
import com.raltalix.cct.regularBus.activity.RegionBusPositionActivity;
import com.raltalix.cct.regularBus.activity.RegularBusRoadListMapActivity;
import com.raltalix.cct.regularBus.customView.CustomDialog;
import com.raltalix.cct.regularBus.customView.DalogCurrentVersion;
import com.raltalix.cct.schoolBus.activity.SchoolBusActivity;
import com.raltalix.cct.schoolBus.activity.SchoolBusCarLocationActivity;
import com.raltalix.cct.taxi.utils.CarpoolPreferences;
import com.raltalix.cct.user.activity.PasswordLoginActivity;
import com.raltalix.cct.user.activity.PaymentSecurityVerificationActivity;
import com.raltalix.cct.user.interfaces.IVersion_P;
import com.raltalix.cct.user.interfaces.IVersion_V;
import com.raltalix.cct.user.presenter.VersionPresenter;
import com.raltalix.cct.wxapi.WXPayEntryActivity;
import com.raltalix.energyfly.core.Base.AppBase;
import com.raltalix.energyfly.core.Utils.SharePreferencesUtils;
import com.raltalix.energyfly.core.callback.ModulesCallback;
import com.raltalix.energyfly.core.eros.Exception.ResponseError;
import com.taobao.weex.WXSDKEngine;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXException;
import com.taobao.weex.common.WXModule;

import raltalix.beans.callbackbeans.hera.QueryRegularBusRoadCBBean;
import raltalix.beans.callbackbeans.hera.smalllogistics.FindAppWebPageCBBean;
import raltalix.beans.callbackbeans.official.GetUserTasksCBBean;
import raltalix.beans.callbackbeans.poseidon.payUserRiskMange.RiskManageCheckEquipmentCBBean;
import raltalix.beans.inputbeans.hera.smalllogistics.FindAppWebPageInput;
import raltalix.beans.inputbeans.poseidon.riskManageCheckCode.RiskManageCheckEquipmentInput;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends TccBaseActivity implements IMain, IVersion_V {

    /**
     * Intent extra keys read by onNewIntent. A notification intent carries type "notification",
     * the target user id, an int push type and a string payload.
     */
    public final static String NEW_INTENT_TYPE = "type";
    public final static String NOTIFICATION_KEY_TYPE_VALUE = "notification";
    public final static String NOTIFICATION_KEY_USER_ID = "user_id";
    public final static String NOTIFICATION_KEY_PUSH_TYPE = "push_type";
    public final static String NOTIFICATION_KEY_EXTRA_DATA = "extra_data";
    /**
     * Written with the selected pager index at the end of each onPageSelected call.
     */
    private int currIndex = 0;
    private LinearLayout lin_home_page, lin_order, lin_server_station, lin_my_information;
    private TextView tv_home_page, tv_order, tv_server_station, tv_my_information;
    private ImageView img_home_page, img_order, img_server_station, img_my_information;
    /**
     * Selected-state text colors per tab, in the order home, order, station, member. A value of 0
     * means unset, and the setTabDrawable* methods then fall back to new_green.
     */
    private int txColorHomePage, txColorOrder, txColorServerStation, txColorMyInformation;
    /**
     * Selected-state icons per tab. A null value means unset and makes the matching
     * setTabDrawable* method load its default mipmap.
     */
    private Drawable bmapHomePage, bimapOrder, bimapServerStation, bimapMyInformation;

    private ViewPager vp_content;
    private ArrayList<Fragment> fragmentArrayList;
    /**
     * Created once in initViewPager and reused if initViewPager runs again.
     */
    private MainPageFragment mainFragmentAdapter;
    private FragmentManager fragmentManager;
    private UTabBarPageChangeListener uTabBarPageChangeListener;
    private MainPresenter mainPresenter;
    private DalogCurrentVersion dalogCurrentVersion;
    private IVersion_P iVersion_p;
    private NotificationUtil mNotificationUtil;

    /**
     * Only the layout is set here; views, pager, subscriptions and modules are all created later
     * in initData. Code that touches vp_content or the tab views must therefore run after the
     * bundle step finishes.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_main);
        initEros();
    }

    /**
     * Shows a loading overlay, prepares the JS bundle off the main thread, then dismisses the
     * overlay and continues to initData on the main thread.
     */
    private void initEros() {
        showCommmonLoading(this);
        // The observer lives in an application-wide field so that onDestroy can dispose it. If
        // this activity is destroyed before the emission, initData never runs for it.
        TccApplication.getInstance().disposableObserver = new DisposableObserver<Long>() {
            @Override
            public void onNext(Long aLong) {
                // The emitted number is ignored; the arrival of any value is the signal that
                // bundle preparation ended.
                dismissCommmonLoading();
                initData();
            }

            @Override
            public void onError(Throwable e) {
                // On failure only a toast is shown and initData is not called. Tabs, pager,
                // subscriptions and Weex modules stay unset for this activity.
                dismissCommmonLoading();
                Toast.makeText(TccApplication.getInstance(), "解析资源失败!", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onComplete() {

            }
        };

        // subscribeOn moves prepareJsBundle to an IO thread, and observeOn brings onNext back to
        // the main thread so it can touch views. delay adds a fixed 1500 ms after the emission, so
        // 400 ms of preparation keeps the overlay up for about 1900 ms in total.
        Observable.create(new ObservableOnSubscribe<Long>() {
            @Override
            public void subscribe(ObservableEmitter<Long> emitter) throws Exception {
                long start = System.currentTimeMillis();
                VersionManager versionManager = ManagerFactory.getManagerService(VersionManager.class);
                versionManager.prepareJsBundle(TccApplication.getInstance());
                // The value is 1500 minus the elapsed time, for example 1500 - 400 = 1100, but
                // nothing downstream reads it.
                emitter.onNext(1500L - (System.currentTimeMillis() - start));
            }
        }).delay(1500L, TimeUnit.MILLISECONDS).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(TccApplication.getInstance().disposableObserver);
    }

    /**
     * The order of these steps matters. Views exist before the presenter is created and queried,
     * and fragments and pager are built inside initView before queryUrl reads
     * fragmentArrayList.get(2).
     */
    private void initData() {
        // Registered first, so subscriptions exist before the Weex modules and presenter below can
        // post events to this activity. The push relay (onEventMainThread) is on the EventBus 2
        // bus MessageContent posts on.
        EventBus.getDefault().register(this);
        de.greenrobot.event.EventBus.getDefault().register(this);
        // Only toggleMain does anything; every other callback of this listener is empty here.
        IntercomManger.getIntances().setCharterBusIntentListener(new IntercomManger.IIntercomManger() {
            @Override
            public void refreshCharteBusList() {

            }

            @Override
            public void refreshRegularBusOrderList() {

            }

            @Override
            public void refreshTaxiOrderList() {

            }

            @Override
            public void refreshSchoolBusOrderList() {

            }

            @Override
            public void refreshSchoolBusInfo(String studentId, double balance) {

            }

            @Override
            public void toggleMain(String type) {
                // For "charterBus" it switches to index 1, the order tab, and then forwards the
                // same type to onIntentOrderMian. Any other type is ignored; type is dereferenced,
                // so it must not be null.
                if (type.equals("charterBus")) {
                    vp_content.setCurrentItem(1);
                    IntercomManger.getIntances().onIntentOrderMian(type);
                }
            }

            @Override
            public void toggleCharteredBus(String type) {

            }

            @Override
            public void toggleOrderMian(String type) {

            }

        });
        CommonUtils.getdm(this);
        // Loads any saved tab-bar configuration into the global platform config before the Weex
        // modules and views are set up.
        initTabbar(this);
        startEros();
        initView();
        // The presenter gets this activity as its IMain view, so its results come back through the
        // view callbacks further down.
        mainPresenter = new MainPresenter(this);
        mainPresenter.queryUserIsLogin();

        // 获取带回数据
        OpenInstall.getInstall(new AppInstallAdapter() {
            // Handles the install data: empty data returns at once. getString throws JSONException
            // when either "recommendId" or "projectId" is missing, and the catch then submits
            // nothing.
            @Override
            public void onInstall(AppData appData) {
                // 此处会返回一个AppData数据

                appData.getChannel();
                String data = appData.getData();
                if (CommonUtils.isEmptyOrNullString(data)) {
                    return;
                }
                try {
                    JSONObject json = new JSONObject(data);
                    String recommendId = json.getString("recommendId");
                    json.getString("projectId");
                    if (CommonUtils.isEmptyOrNullString(recommendId)) {
                        return;
                    }

                    // For data {"recommendId":"42","projectId":"7"}: if the stored recommend
                    // status is "42" nothing is sent; if it is empty or any other id,
                    // addRecommendUserSubmit("42") runs.
                    if (!CommonUtils.isEmptyOrNullString(CarpoolPreferences.getInstance().getRecommendStatus()) && CarpoolPreferences.getInstance().getRecommendStatus().equals(recommendId)) {

                    } else {
                        mainPresenter.addRecommendUserSubmit(recommendId);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

        // Asks the server for the nearby-service-station page URL; on success it is handed to the
        // fragment at pager index 2.
        queryUrl(WebUrlTypeEnum.webUrl.NEARBY_SERVICE_STATION);
        mainPresenter.queryValidateDxuser();
    }

    /**
     * Reads the tab-bar JSON saved under "SP_TABBAR_JSON", parses it into
     * PlatformConfigBean.TabBar and stores it on the global BMWXEnvironment config. When nothing
     * is saved, the existing config is left as is.
     */
    private void initTabbar(Activity context) {

        StorageManager storage = ManagerFactory.getManagerService(StorageManager.class);
        String tabBar_json = storage.getData(context, "SP_TABBAR_JSON");

        if (!TextUtils.isEmpty(tabBar_json)) {
            ParseManager parseManager = ManagerFactory.getManagerService(ParseManager.class);
            PlatformConfigBean.TabBar tabBar = parseManager.parseObject(tabBar_json, PlatformConfigBean.TabBar.class);
            BMWXEnvironment.mPlatformConfig.setTabBar(tabBar);
        }

    }

    /**
     * startEros runs first so the Weex modules are registered again for a reused activity. A
     * notification is handled only when the intent's user_id equals the current user's id and type
     * is "notification". A missing push type reads as 0.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        startEros();
        super.onNewIntent(intent);
        if (intent != null) {
            String type = intent.getStringExtra(NEW_INTENT_TYPE);
            String userId = intent.getStringExtra(NOTIFICATION_KEY_USER_ID);
            if ((null != userId) && (userId.equals(TccApplication.getInstance().getUserId_2()))) {
                if ((null != type) && (type.equals(NOTIFICATION_KEY_TYPE_VALUE))) {
                    handlePushMessageData(intent.getIntExtra(NOTIFICATION_KEY_PUSH_TYPE, 0), intent.getStringExtra(NOTIFICATION_KEY_EXTRA_DATA));
                }
            }
        }

    }

    /**
     * Binds the four tabs with click indices 0 to 3, which must match the fragment order in
     * initFragment. It then picks tab colors and icons, and finally builds fragments and pager.
     */
    private void initView() {
        vp_content = getView(R.id.home_main_vp_content);

        lin_home_page = getView(R.id.home_main_lin_home_page);
        lin_home_page.setOnClickListener(new UTabBarClickListener(0));
        tv_home_page = getView(R.id.home_main_tv_home_page);
        img_home_page = getView(R.id.home_main_img_home_page);

        lin_order = getView(R.id.home_main_lin_order);
        lin_order.setOnClickListener(new UTabBarClickListener(1));
        tv_order = getView(R.id.home_main_tv_order);
        img_order = getView(R.id.home_main_img_order);

        lin_server_station = getView(R.id.home_main_lin_server_station);
        lin_server_station.setOnClickListener(new UTabBarClickListener(2));
        tv_server_station = getView(R.id.home_main_tv_server_station);
        img_server_station = getView(R.id.home_main_img_server_station);

        lin_my_information = getView(R.id.home_main_lin_my_information);
        lin_my_information.setOnClickListener(new UTabBarClickListener(3));
        tv_my_information = getView(R.id.home_main_tv_my_information);
        img_my_information = getView(R.id.home_main_img_my_information);

        // 下载图标
        boolean showdownlodicons = SharePreferencesUtils.getBoolean("is_show_downlod_icons");
        // The downloaded-icon theme needs the preference flag, every icon file and the current
        // time inside the saved window. Inside, it also needs isAppFirstStart to be false. If that
        // inner test fails, the color and icon fields stay 0 and null and the setTabDrawable*
        // fallbacks apply.
        if (showdownlodicons && isAllIconsForShow()) {
            SharePreferencesUtils.put("isforallshow", true);
            if (SharePreferencesUtils.getBoolean("is_show_downlod_icons") && !SharePreferencesUtils.getBoolean("isAppFirstStart")) {
                Bitmap pic1;
                // Files 2_01 to 2_04 belong to the home, order, station and member tabs, in that
                // order.
                File file1 = new File(Constant.DOWNLOD_ICONS_PAHT + "/holidayIcon/2_01.png");
                File file2 = new File(Constant.DOWNLOD_ICONS_PAHT + "/holidayIcon/2_02.png");
                File file3 = new File(Constant.DOWNLOD_ICONS_PAHT + "/holidayIcon/2_03.png");
                File file4 = new File(Constant.DOWNLOD_ICONS_PAHT + "/holidayIcon/2_04.png");

                // Color.parseColor accepts forms such as "#FF8800" and throws
                // IllegalArgumentException for text it cannot parse. An empty "menufontcolor"
                // preference selects new_green instead.
                if (file1.exists()) {
                    //文字颜色
                    if (CommonUtils.isEmptyOrNullString(SharePreferencesUtils.getString("menufontcolor"))) {
                        txColorHomePage = getResources().getColor(R.color.new_green);
                    } else {
                        txColorHomePage = Color.parseColor(SharePreferencesUtils.getString("menufontcolor"));
                    }
                    pic1 = BitmapFactory.decodeFile(file1.getPath());
                    bmapHomePage = new BitmapDrawable(pic1);
                } else {
                    txColorHomePage = getResources().getColor(R.color.new_green);
                    // The home tab falls back to its selected icon while the other three fall back
                    // to unselected ones, matching the pager's start on index 0.
                    bmapHomePage = getResources().getDrawable(R.mipmap.img_home_true);
                }
                tv_home_page.setTextColor(txColorHomePage);
                // Bounds are set to the drawable's own minimum size before it is placed in the
                // ImageView.
                bmapHomePage.setBounds(0, 0, bmapHomePage.getMinimumWidth(), bmapHomePage.getMinimumHeight());
                img_home_page.setImageDrawable(bmapHomePage);

                if (file2.exists()) {
                    //文字颜色
                    if (CommonUtils.isEmptyOrNullString(SharePreferencesUtils.getString("menufontcolor"))) {
                        txColorOrder = getResources().getColor(R.color.new_green);
                    } else {
                        txColorOrder = Color.parseColor(SharePreferencesUtils.getString("menufontcolor"));
                    }
                    pic1 = BitmapFactory.decodeFile(file2.getPath());
                    bimapOrder = new BitmapDrawable(pic1);
                } else {
                    txColorOrder = getResources().getColor(R.color.new_green);
                    bimapOrder = getResources().getDrawable(R.mipmap.img_home_order_flase);
                }
                tv_order.setTextColor(txColorOrder);
                bimapOrder.setBounds(0, 0, bimapOrder.getMinimumWidth(), bimapOrder.getMinimumHeight());
                img_order.setImageDrawable(bimapOrder);

                if (file3.exists()) {
                    //文字颜色
                    if (CommonUtils.isEmptyOrNullString(SharePreferencesUtils.getString("menufontcolor"))) {
                        txColorServerStation = getResources().getColor(R.color.new_green);
                    } else {
                        txColorServerStation = Color.parseColor(SharePreferencesUtils.getString("menufontcolor"));
                    }
                    pic1 = BitmapFactory.decodeFile(file3.getPath());
                    bimapServerStation = new BitmapDrawable(pic1);
                } else {
                    txColorServerStation = getResources().getColor(R.color.new_green);
                    bimapServerStation = getResources().getDrawable(R.mipmap.img_server_station_flase);
                }
                tv_server_station.setTextColor(txColorServerStation);
                bimapServerStation.setBounds(0, 0, bimapServerStation.getMinimumWidth(), bimapServerStation.getMinimumHeight());
                img_server_station.setImageDrawable(bimapServerStation);

                if (file4.exists()) {
                    //文字颜色
                    if (CommonUtils.isEmptyOrNullString(SharePreferencesUtils.getString("menufontcolor"))) {
                        txColorMyInformation = getResources().getColor(R.color.new_green);
                    } else {
                        txColorMyInformation = Color.parseColor(SharePreferencesUtils.getString("menufontcolor"));
                    }
                    pic1 = BitmapFactory.decodeFile(file4.getPath());
                    bimapMyInformation = new BitmapDrawable(pic1);
                } else {
                    txColorMyInformation = getResources().getColor(R.color.new_green);
                    bimapMyInformation = getResources().getDrawable(R.mipmap.img_home_user_flase);
                }
                tv_my_information.setTextColor(txColorMyInformation);
                bimapMyInformation.setBounds(0, 0, bimapMyInformation.getMinimumWidth(), bimapMyInformation.getMinimumHeight());
                img_my_information.setImageDrawable(bimapMyInformation);
            }
        } else {
            //文字颜色
            txColorHomePage = getResources().getColor(R.color.new_green);
            // Default theme: every tab gets green text and its "true" icon. These are only stored
            // as the selected-state values; the views change when setTabDrawable* applies them.
            txColorOrder = getResources().getColor(R.color.new_green);
            txColorServerStation = getResources().getColor(R.color.new_green);
            txColorMyInformation = getResources().getColor(R.color.new_green);

            bmapHomePage = getResources().getDrawable(R.mipmap.img_home_true);
            bimapOrder = getResources().getDrawable(R.mipmap.img_home_order_true);
            bimapServerStation = getResources().getDrawable(R.mipmap.img_server_station_true);
            bimapMyInformation = getResources().getDrawable(R.mipmap.img_home_user_true);

            SharePreferencesUtils.put("isforallshow", false);
        }

        // initFragment must run before initViewPager, because the adapter is built from
        // fragmentArrayList and fragmentManager.
        initFragment();
        initViewPager();
        // Also created lazily in showNotification, which covers download callbacks arriving before
        // this point.
        mNotificationUtil = new NotificationUtil(this);
    }

    /**
     * 判断图标是否都存在且在活动时间内
     *
     * @return 都存在true, 否则false
     */
    private boolean isAllIconsForShow() {
        // Returns true only when 2_01 to 2_04, 0_01.gif, the six 1_0x frames and the time window
        // all check out. A single missing file gives false before the time is checked.
        File file1 = new File(Constant.DOWNLOD_ICONS_PAHT + "/holidayIcon/2_01.png");
        File file2 = new File(Constant.DOWNLOD_ICONS_PAHT + "/holidayIcon/2_02.png");
        File file3 = new File(Constant.DOWNLOD_ICONS_PAHT + "/holidayIcon/2_03.png");
        File file4 = new File(Constant.DOWNLOD_ICONS_PAHT + "/holidayIcon/2_04.png");
        File file5 = new File(Constant.DOWNLOD_ICONS_PAHT + "/holidayIcon/2_04.png");
        File file6 = new File(Constant.DOWNLOD_ICONS_PAHT + "/holidayIcon/0_01.gif");
        //循环6张图片
        File[] file7 = new File[6];
        // i from 0 to 5 builds 1_01.png to 1_06.png. The "1_0" prefix only yields two-digit names
        // while the count stays below 10.
        for (int i = 0; i < file7.length; i++) {
            file7[i] = new File(Constant.DOWNLOD_ICONS_PAHT + "/holidayIcon/1_0" + (i + 1) + ".png");
        }

        if (!file1.exists() || !file2.exists() || !file3.exists() || !file4.exists() || !file5.exists() || !file6.exists()) {
            return false;
        } else {
            if (file7[0].exists() && file7[1].exists() && file7[2].exists() && file7[3].exists() && file7[4].exists() && file7[5].exists()) {
                //判断当前时间是否在活动时间内
                if (isInTimeRange()) {
                    return true;
                } else {
                    return false;
                }
            } else {
                return false;
            }
        }
    }

    /**
     *判断当前时间是否在时间范围内
     * @return 在范围内true，否则false
     */
    private boolean isInTimeRange() {
        // The current time is formatted and parsed back with the same ALL_TIME pattern, so all
        // three dates share one precision. Missing or unparseable start or end values come back
        // null and give false.
        Date nowTime = DateTimeAndroidUtil.stringToDate(DateTimeAndroidUtil.getNowDate(DateTimeAndroidUtil.DatePattern.ALL_TIME), DateTimeAndroidUtil.DatePattern.ALL_TIME);
        Date startTime = DateTimeAndroidUtil.stringToDate(SharePreferencesUtils.getString("starttime_downlod_icons"), DateTimeAndroidUtil.DatePattern.ALL_TIME);
        Date endTime = DateTimeAndroidUtil.stringToDate(SharePreferencesUtils.getString("endtime_downlod_icons"), DateTimeAndroidUtil.DatePattern.ALL_TIME);

        if (null != nowTime && null != startTime && null != endTime) {
            // Both ends are inclusive. With start 1000 ms, end 5000 ms and now 5000 ms the result
            // is true; with now 5001 ms it is false.
            if (startTime.getTime() <= nowTime.getTime() && endTime.getTime() >= nowTime.getTime()) {
                return true;
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

    /**
     * Builds decode options. An inSampleSize of 2 decodes at half width and half height, which is
     * a quarter of the pixels; 1 keeps full size.
     */
    private BitmapFactory.Options getBitmapOption(int inSampleSize) {
        System.gc();
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPurgeable = true;
        options.inSampleSize = inSampleSize;
        return options;
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Starts the login screen first, then finishes every activity tracked by TccActivityManager.
     */
    @Override
    public void logoutSucceed() {
        openActivity(PasswordLoginActivity.class);
        TccActivityManager.getInstance().finishAllActivity();
    }

    @Override
    public void showHomeToast(String toast) {
        CustonBaseToast.CustonBaseToast(this, toast, Toast.LENGTH_SHORT);
    }

    /**
     * Each call creates a new VersionPresenter and stores it in iVersion_p, which the update
     * dialog's positive button later uses to start the download.
     */
    @Override
    public void queryVersion() {
        Log.i("usersystimer", "查询版本更新==");
        iVersion_p = new VersionPresenter(this);
        iVersion_p.initData();
    }

    /**
     * Returns at once while the dialog is already showing, so repeated checks never stack dialogs.
     * The single instance is reused and made non-cancelable, so the user must press one of the two
     * buttons.
     */
    @Override
    public void showVersionDialog(String description, final String version, final String updateTime, final String url) {
        if (null != dalogCurrentVersion && dalogCurrentVersion.isShowing()) {
            return;
        }
        if (dalogCurrentVersion == null) {
            dalogCurrentVersion = new DalogCurrentVersion(this);
        }
        dalogCurrentVersion.setCancelable(false);
        dalogCurrentVersion.show();
        dalogCurrentVersion.setMessage(description);
        dalogCurrentVersion.setVersionName(version);
        dalogCurrentVersion.setNegativeButton("取消", new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dalogCurrentVersion.dismissss();
            }
        });
        dalogCurrentVersion.setPositiveButton("立即更新", new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                //清除缓存
                DataCleanManagerUtils.cleanCustomCache("carpool");
                // Clears the "carpool" cache before handing url and version to the presenter.
                // iVersion_p is always set here because only queryVersion creates the presenter
                // that opens this dialog.
                iVersion_p.openDowload(url, version, MainActivity.this);
                dalogCurrentVersion.dismissss();
            }
        });
    }

    @Override
    public void showVersionToast(String toast) {
        CustonBaseToast.CustonBaseToast(this, toast, Toast.LENGTH_SHORT);
    }

    /**
     * Every download state drives the one notification id DOWNLOAD_NOTIFI_FLAG. START shows it,
     * DOWNLOADING updates it with progress out of total, and COMPLETE cancels it; other values do
     * nothing.
     */
    @Override
    public void showNotification(EnumBaseThings.downloadNotifiStatus type, long progress, long total) {
        if (null == mNotificationUtil) {
            mNotificationUtil = new NotificationUtil(this);
        }
        switch (type) {
            //提示下载
            case START_DOWNLOAD:
                mNotificationUtil.showNotification(ConstantBaseThings.DOWNLOAD_NOTIFI_FLAG);
                break;
            //移除
            case DOWNLOAD_COMPLETE:
                mNotificationUtil.cancel(ConstantBaseThings.DOWNLOAD_NOTIFI_FLAG);
                break;
            //更新进度
            case DOWNLOADING:
                mNotificationUtil.updateProgress(ConstantBaseThings.DOWNLOAD_NOTIFI_FLAG, progress, total);
                break;
            default:
                break;
        }
    }

    /**
     * Only on Android 8.0 and later without permission to install unknown apps does this open the
     * settings page for this package, with request code 1000. onActivityResult gives that code no
     * special handling beyond super. The version argument is not read.
     */
    @Override
    public void intentExplorerDownload(String version) {
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            boolean haveInstallPermission = getPackageManager().canRequestPackageInstalls();
            if (!haveInstallPermission) {
                //未获取到安装未知来源软件的权限
                String packageName = getPackageName();
                // The "package:" URI scopes the settings screen to this app rather than the
                // general list.
                Uri packageUri = Uri.parse("package:" + packageName);
                Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, packageUri);
                startActivityForResult(intent, 1000);
                return;
            }
        }
    }

    /**
     * This list order fixes the pager indices 0 to 3. The tab click indices, the onPageSelected
     * cases, the setCurrentItem(1) order jumps and queryUrl's cast of index 2 to
     * ServerStationFragment all rely on it.
     */
    private void initFragment() {
        fragmentArrayList = new ArrayList<>();
        fragmentArrayList.add(new HomePageFragment());
        fragmentArrayList.add(new OrderMainFragment());
        fragmentArrayList.add(new ServerStationFragment());
        fragmentArrayList.add(new MemberInfoFragment());
        fragmentManager = getSupportFragmentManager();
    }

    /**
     * An offscreen limit of 4 exceeds the three neighbors any of the four pages can have, so every
     * fragment stays alive while tabs change. The listener is added after setCurrentItem(0), so
     * that call does not restyle the tabs.
     */
    private void initViewPager() {
        if (null == mainFragmentAdapter) {
            mainFragmentAdapter = new MainPageFragment(fragmentManager, fragmentArrayList);
        }
        vp_content.setAdapter(mainFragmentAdapter);
        vp_content.setOffscreenPageLimit(4);
        vp_content.setCurrentItem(0);
        uTabBarPageChangeListener = new UTabBarPageChangeListener();
        vp_content.addOnPageChangeListener(uTabBarPageChangeListener);
    }

    class UTabBarPageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int arg0) {

        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {

        }

        /**
         * Besides restyling the tabs, each page posts its own refresh event on selection. Home
         * posts UpdateInfomationListEvent(1) and an empty GetUserTasksCBBean, order posts
         * ChangedToOrderTabEvent, and station posts a RefreshUrlModel for NEARBY_SERVICE_STATION.
         * The member tab only restyles.
         */
        @Override
        public void onPageSelected(int position) {
            switch (position) {
                case 0:
                    setTabDrawableHomePage();
                    EventBus.getDefault().post(new UpdateInfomationListEvent(1));
                    EventBus.getDefault().post(new GetUserTasksCBBean());
                    break;
                case 1:
                    setTabDrawableOrderPage();
                    ChangedToOrderTabEvent changedTabEvent = new ChangedToOrderTabEvent();
                    EventBus.getDefault().post(changedTabEvent);
                    break;
                case 2:
                    setTabDrawableServerStationPage();
                    RefreshUrlModel refreshUrlModel = new RefreshUrlModel();
                    refreshUrlModel.setWebUrl(WebUrlTypeEnum.webUrl.NEARBY_SERVICE_STATION);
                    EventBus.getDefault().post(refreshUrlModel);
                    break;
                case 3:
                    setTabDrawableMyPage();
                    break;
                default:
                    break;
            }
            currIndex = position;
        }
    }

    /**
     * Clicks just move the pager, so clicks and swipes share the onPageSelected path. Clicking the
     * tab that is already current does not fire onPageSelected, so no refresh event is posted.
     */
    public class UTabBarClickListener implements View.OnClickListener {
        private int index = 0;

        public UTabBarClickListener(int i) {
            index = i;
        }

        @Override
        public void onClick(View v) {
            vp_content.setCurrentItem(index);
        }

    }

    /**
     * Greys every tab first, then applies this tab's selected color and icon. A stored color of
     * exactly 0, such as fully transparent, is treated like unset and shows as new_green.
     */
    public void setTabDrawableHomePage() {
        resetTextViewTextColor();
        //文字颜色
        if (txColorHomePage != 0) {
            tv_home_page.setTextColor(txColorHomePage);
        } else {
            tv_home_page.setTextColor(getResources().getColor(R.color.new_green));
        }

        //图标
        if (null != bmapHomePage) {
            img_home_page.setImageDrawable(bmapHomePage);
        } else {
            img_home_page.setImageDrawable(getResources().getDrawable(R.mipmap.img_home_true));
        }
    }


    /**
     * Same pattern for the order tab, with img_home_order_true as the fallback icon.
     */
    public void setTabDrawableOrderPage() {
        resetTextViewTextColor();
        //文字颜色
        if (txColorOrder != 0) {
            tv_order.setTextColor(txColorOrder);
        } else {
            tv_order.setTextColor(getResources().getColor(R.color.new_green));
        }

        //图标
        if (null != bimapOrder) {
            img_order.setImageDrawable(bimapOrder);
        } else {
            img_order.setImageDrawable(getResources().getDrawable(R.mipmap.img_home_order_true));
        }
    }

    /**
     * Same pattern for the service-station tab, with img_server_station_true as the fallback icon.
     */
    public void setTabDrawableServerStationPage() {
        resetTextViewTextColor();
        //文字颜色
        if (txColorServerStation != 0) {
            tv_server_station.setTextColor(txColorServerStation);
        } else {
            tv_server_station.setTextColor(getResources().getColor(R.color.new_green));
        }
        //图标
        if (null != bimapServerStation) {
            img_server_station.setImageDrawable(bimapServerStation);
        } else {
            img_server_station.setImageDrawable(getResources().getDrawable(R.mipmap.img_server_station_true));
        }
    }

    /**
     * Same pattern for the member tab, with img_home_user_true as the fallback icon.
     */
    public void setTabDrawableMyPage() {
        resetTextViewTextColor();
        //文字颜色
        if (txColorMyInformation != 0) {
            tv_my_information.setTextColor(txColorMyInformation);
        } else {
            tv_my_information.setTextColor(getResources().getColor(R.color.new_green));
        }

        //图标
        if (null != bimapMyInformation) {
            img_my_information.setImageDrawable(bimapMyInformation);
        } else {
            img_my_information.setImageDrawable(getResources().getDrawable(R.mipmap.img_home_user_true));
        }
    }

    /**
     * Text always turns grey. Icons are reset to the unselected mipmaps only when the
     * downloaded-icon flag is off or isAppFirstStart is true. Otherwise each tab keeps whatever
     * image it already shows, so only text color marks the selected tab.
     */
    private void resetTextViewTextColor() {

        // 下载图标
        if (SharePreferencesUtils.getBoolean("is_show_downlod_icons") && !SharePreferencesUtils.getBoolean("isAppFirstStart")) {
            tv_home_page.setTextColor(getResources().getColor(R.color.color_edt_grey));
            tv_order.setTextColor(getResources().getColor(R.color.color_edt_grey));
            tv_server_station.setTextColor(getResources().getColor(R.color.color_edt_grey));
            tv_my_information.setTextColor(getResources().getColor(R.color.color_edt_grey));
        } else {
            tv_home_page.setTextColor(getResources().getColor(R.color.color_edt_grey));
            tv_order.setTextColor(getResources().getColor(R.color.color_edt_grey));
            tv_server_station.setTextColor(getResources().getColor(R.color.color_edt_grey));
            tv_my_information.setTextColor(getResources().getColor(R.color.color_edt_grey));

            Drawable home = getResources().getDrawable(R.mipmap.img_home_flase);
            home.setBounds(0, 0, home.getMinimumWidth(), home.getMinimumHeight());
            img_home_page.setImageDrawable(home);

            Drawable order = getResources().getDrawable(R.mipmap.img_home_order_flase);
            order.setBounds(0, 0, order.getMinimumWidth(), order.getMinimumHeight());
            img_order.setImageDrawable(order);

            Drawable lative_station = getResources().getDrawable(R.mipmap.img_server_station_flase);
            lative_station.setBounds(0, 0, lative_station.getMinimumWidth(), lative_station.getMinimumHeight());
            img_server_station.setImageDrawable(lative_station);

            Drawable my_information = getResources().getDrawable(R.mipmap.img_home_user_flase);
            my_information.setBounds(0, 0, my_information.getMinimumWidth(), my_information.getMinimumHeight());
            img_my_information.setImageDrawable(my_information);
        }
    }

    // 全屏
    private void fullScreen(Activity activity) {
        // On API 21 and later, content is laid out behind a transparent status bar. On API 19 and
        // 20 the translucent-status flag is set instead, and older versions are left unchanged.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Window window = activity.getWindow();
                View decorView = window.getDecorView();
                int option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
                decorView.setSystemUiVisibility(option);
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(Color.TRANSPARENT);
            } else {
                Window window = activity.getWindow();
                WindowManager.LayoutParams attributes = window.getAttributes();
                int flagTranslucentStatus = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
                attributes.flags |= flagTranslucentStatus;
                window.setAttributes(attributes);
            }
        }
    }

    /**
     * Time of the last back press that showed the exit toast. It starts at 0, so the first press
     * always shows the toast.
     */
    private long exitTime;

    /**
     * Disposes the shared bundle observer if it is still live, so initData cannot run for a
     * destroyed activity. It also stops the presenter's timer, which is skipped when initData
     * never created the presenter, and unregisters from both buses.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();

        // 解析资源
        if (null != TccApplication.getInstance().disposableObserver && !TccApplication.getInstance().disposableObserver.isDisposed()) {
            TccApplication.getInstance().disposableObserver.dispose();
        }

        if (null != mainPresenter) {
            mainPresenter.stopreportedUserSysTimer();
        }
        EventBus.getDefault().unregister(this);
        de.greenrobot.event.EventBus.getDefault().unregister(this);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 回到我的订单
        if (resultCode == HomePageFragment.INTENT_CHARTERED && data != null) {
            // This matches on the result code, not the request code. The extra "charterBus" is
            // dereferenced, so it must be present whenever that result code is returned.
            if (data.getStringExtra("charterBus").equals("charterBus")) {
                IntercomManger.getIntances().onIntentMain("charterBus");
            }
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Double-back exit: a press more than 2000 ms after the last toast shows the toast again and
     * records the time. Presses at 10000 and 11500 ms exit; presses at 10000 and 12500 ms only
     * show a second toast. An exit finishes all tracked activities and this one.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            if ((System.currentTimeMillis() - exitTime) > 2000) {
                CustonBaseToast.CustonBaseToast(MainActivity.this, getResources().getString(R.string.backcancel), Toast.LENGTH_SHORT);
                exitTime = System.currentTimeMillis();
            } else {
                TccActivityManager.getInstance().finishAllActivity();
                finish();

            }
            return false;
        }
        return false;
    }

    /**
     * Posted with runOnUiThread so the presenter may call it from any thread. The dialog cannot be
     * cancelled; its only button opens the login screen with CLEAR_TOP, pops activities through
     * TccActivityManager and closes itself.
     */
    @Override
    public void showKickOutDialog() {
        // 提示重新登录

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                CustomDialog dialog = new CustomDialog.Builder(MainActivity.this).setTitle("提示").setMessage("您的账号已经在其他设备登录，如果不是您的操作，请重新登录！")
                        .setPositiveButton("我知道了", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Intent intent = new Intent();
                                intent.setClass(MainActivity.this, PasswordLoginActivity.class);
                                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                startActivity(intent);
                                TccActivityManager.getInstance().popNonTabLoginActivity();
                                dialog.dismiss();
                            }
                        }).creates();
                dialog.setCanceledOnTouchOutside(false);
                dialog.setCancelable(false);
                dialog.show();
            }
        });
    }

    /**
     * All three order events, like GotoOrderListFragmentEvent below, select index 1. That fires
     * ChangedToOrderTabEvent through onPageSelected unless the order tab is already current.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleGoToBusOrderEvent(GoToRegularBusOrderEvent event) {
        vp_content.setCurrentItem(1);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleGoToCharteredBusOrderEvent(GoToCharteredBusOrderEvent event) {
        vp_content.setCurrentItem(1);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleGoToCustomBusOrderEvent(GoToCustomBusOrderEvent event) {
        vp_content.setCurrentItem(1);
    }

    /**
     * Unknown push types post nothing and also skip sendMessage. Known types run on a new thread:
     * after 1 s the tab event is posted, and its MAIN-mode subscribers receive it on the main
     * thread. After another second the raw data goes to ErosUtils.sendMessage. An interrupt only
     * prints and the sequence carries on.
     */
    public void handlePushMessageData(int i, final String data) {
        // 根据不同的type来创建点击处理类
        final Object event;
        switch (i) {
            case TccPushType.PUSH_TYPE_240:
                event = new GoToRegularBusOrderEvent();
                break;
            case TccPushType.PUSH_TYPE_305:
                event = new GoToCharteredBusOrderEvent();
                break;
            case TccPushType.PUSH_TYPE_CUSTOM_BUS_ORDER_LIST_CHANGED:
                event = new GoToCustomBusOrderEvent();
                break;
            default:
                event = null;
                break;
        }
        if (null != event) {
            new Thread(new Runnable() {

                @Override
                public void run() {
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    EventBus.getDefault().post(event);

                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    ErosUtils.sendMessage(data);
                }
            }).start();
        }
    }

    /**
     * 向 Weex 页面提供登录信息
     */
    public static class LoginInfoModule extends WXModule {

        /**
         * Runs on the JS thread, since uiThread is false. It answers with appId, token, userId and
         * userType, where userType is the user types serialized to a JSON string rather than a
         * nested object.
         */
        @JSMethod(uiThread = false)
        public void GetLoginInfoCallBack(JSCallback callback) {
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("appId", TccApplication.mInstance.getAppId());
            map.put("token", TccApplication.mInstance.getToken());
            map.put("userId", TccApplication.mInstance.getUserId_2());
            map.put("userType", JSON.toJSONString(TccApplication.mInstance.getUserTypes()));
            callback.invoke(map);
        }

        @JSMethod(uiThread = true)
        public void getData() {
        }
    }

    public static class NotifyToRefreshModule extends WXModule {

        /**
         * Relays the page's map to every page instance held by PageInstanceManager. The JSCallback
         * argument is never invoked.
         */
        @JSMethod(uiThread = false)
        public void tipsRefresh(HashMap<String, Object> map,JSCallback call) {
            ErosUtils.PageInstanceManager.getInstance().sendEventToAllInstance(map);
        }

        @JSMethod(uiThread = true)
        public void getData() {
        }
    }

    public static class CustomBusOrderListListenerModule extends WXModule {

        /**
         * Posts from the JS thread; the MAIN-mode handleGoToOrderListFragment then switches the
         * pager to the order tab on the main thread.
         */
        @JSMethod(uiThread = false)
        public void JumpPage() {
            GotoOrderListFragmentEvent event = new GotoOrderListFragmentEvent();
            EventBus.getDefault().post(event);
        }

        @JSMethod(uiThread = true)
        public void getData() {
        }
    }

    public static class AdminCustomBus extends WXModule {
        /**
         * The event is handled by handleGoToAdminCustomBus, which opens SchoolBusActivity.
         */
        @JSMethod(uiThread = true)
        public void JumpPage() {
            EventBus.getDefault().post(new GoToAdminCustomBusEvent());
        }

        @JSMethod(uiThread = true)
        public void getData() {
        }
    }

    public static class PhoneInfoModule extends WXModule {

        /**
         * Both lookups use the application context from AppBase.mInstance and hand the result to
         * the page unchanged. GetPhoneIPV4 uses IPUtils instead of AndroidSysUtils.
         */
        @JSMethod(uiThread = true)
        public void GetPhoneIP(JSCallback callback) {
            callback.invoke(AndroidSysUtils.getPhoneIP(AppBase.mInstance));
        }

        @JSMethod(uiThread = true)
        public void GetPhoneIPV4(JSCallback callback) {
            callback.invoke(IPUtils.getIpAddress(AppBase.mInstance));
        }

        @JSMethod(uiThread = true)
        public void getData() {
        }
    }

    public static class WXPayModule extends WXModule {

        /**
         * Only the exact strings "0" and "1" change the static WXPayEntryActivity.payMode. Any
         * other value, including null, leaves the previous mode. The callback is never invoked.
         */
        @JSMethod(uiThread = true)
        public void setPaySign(String paySign, JSCallback callback) {
            if ("0".equals(paySign)) {
                WXPayEntryActivity.payMode = 0;
            } else if ("1".equals(paySign)) {
                WXPayEntryActivity.payMode = 1;
            }
        }

        @JSMethod(uiThread = true)
        public void getData() {
        }
    }

    public static class CarLocationMapModule extends WXModule {
        /**
         * The four strings travel in GoToCarLocationMapEvent to handleGoToGoToCarLocationMap,
         * which passes them as extras to SchoolBusCarLocationActivity.
         */
        @JSMethod(uiThread = true)
        public void JumpMap(String schoolName, String stationName, String busNo, String carColor) {
            EventBus.getDefault().post(new GoToCarLocationMapEvent(schoolName,stationName,busNo,carColor));
        }

        @JSMethod(uiThread = true)
        public void getData() {
        }
    }

    /**
     * Registers on the default bus when created and unregisters when the activity is destroyed. It
     * keeps a single pending callback, so a new request overwrites an unanswered one and only the
     * latest caller is answered.
     */
    public static class CurrentLocationModule extends WXModule {
        JSCallback callback = null;

        public CurrentLocationModule() {
            EventBus.getDefault().register(this);
        }

        @Override
        public void onActivityDestroy() {
            EventBus.getDefault().unregister(this);
        }

        /**
         * Stores the callback and posts GetCurrentLocationEvent, which MainActivity turns into a
         * permission and GPS check followed by a location start. If that check fails, no location
         * event follows and the callback stays pending.
         */
        @JSMethod(uiThread = true)
        public void GetCurrentLocationCallBack(JSCallback callback) {
            this.callback = callback;
            GetCurrentLocationEvent event = new GetCurrentLocationEvent();
            EventBus.getDefault().post(event);
        }

        @Subscribe(threadMode = ThreadMode.MAIN)
        public void handleLocation(AMapLocation location) {
            if (callback != null) {
                Map<String, Object> map = new HashMap<>();
                if (location != null && location.getErrorCode() == 0) {
                    map.put("rc", "0");
                    map.put("rmsg", "定位成功");
                    Map<String, Object> detailMap = new HashMap<>();
                    detailMap.put("province", location.getProvince());
                    detailMap.put("city", location.getCity());
                    detailMap.put("district", location.getDistrict());
                    detailMap.put("Name", "我的位置:" + location.getPoiName());
                    detailMap.put("Lon", location.getLongitude());
                    detailMap.put("Lat", location.getLatitude());
                    detailMap.put("adcode", location.getAdCode());
                    map.put("data", detailMap);
                } else {
                    map.put("rc", "-1");
                    map.put("rmsg", "定位失败");
                    map.put("data", null);
                }
                callback.invoke(map);
                callback = null;
            }
        }

        @Subscribe(threadMode = ThreadMode.MAIN)
        public void handleLocationError(LocateFailureEvent event) {
            if (callback != null) {
                Map<String, Object> map = new HashMap<>();
                map.put("rc", "-1");
                map.put("rmsg", "定位失败");
                map.put("data", null);
                callback.invoke(map);
                callback = null;
            }
        }

        /**
         * Behaves exactly like GetCurrentLocationCallBack, sharing the same callback field and
         * answer path.
         */
        @JSMethod(uiThread = true)
        public void GetCurrentAddNameCallBack(JSCallback callback) {
            this.callback = callback;
            GetCurrentLocationEvent event = new GetCurrentLocationEvent();
            EventBus.getDefault().post(event);

        }

        @JSMethod(uiThread = true)
        public void getData() {
        }
    }

    /**
     * EventBus 2 finds this handler by its method name rather than an annotation, and delivers on
     * the main thread. Renaming it stops the push payload from reaching ErosUtils.sendMessage.
     */
    public void onEventMainThread(CommonPushNotificationEvent event) {
        ErosUtils.sendMessage(event.getData());
    }

    /**
     * Registers twelve modules under the names the pages call. It runs from both initData and
     * onNewIntent. One try wraps all twelve, so a WXException on one stops the registrations
     * listed after it.
     */
    private void startEros() {
        try {
            WXSDKEngine.registerModule("toGetLoginInfo", LoginInfoModule.class);
            WXSDKEngine.registerModule("noticeRefresh", NotifyToRefreshModule.class);
            WXSDKEngine.registerModule("toCustomBusOrderList", CustomBusOrderListListenerModule.class);
            WXSDKEngine.registerModule("toAdminCustomBus", AdminCustomBus.class);
            WXSDKEngine.registerModule("toGetPhoneIPInfo", PhoneInfoModule.class);
            WXSDKEngine.registerModule("erosCallWXPay", WXPayModule.class);
            WXSDKEngine.registerModule("toCarLocationMap", CarLocationMapModule.class);
            WXSDKEngine.registerModule("toGetCurrentLocation", CurrentLocationModule.class);
            WXSDKEngine.registerModule("toGetMapModule", GetMapModule.class);
            WXSDKEngine.registerModule("toCallTFPay", TFPayModule.class);
            WXSDKEngine.registerModule("toVehiclePosition", toVehiclePosition.class);
            WXSDKEngine.registerModule("toGetOfficialCarsLoginInfo", OfficialCarsLoginInfo.class);
        } catch (WXException e) {
            e.printStackTrace();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleGoToOrderListFragment(GotoOrderListFragmentEvent event) {
        vp_content.setCurrentItem(1);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleGoToAdminCustomBus(GoToAdminCustomBusEvent event) {
        Intent intent = new Intent(this, SchoolBusActivity.class);
        startActivity(intent);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleGoToGoToCarLocationMap(GoToCarLocationMapEvent event) {
        Intent intent = new Intent(this, SchoolBusCarLocationActivity.class);
        intent.putExtra("schoolName", event.getSchoolName());
        intent.putExtra("stationName", event.getGetOffStationName());
        intent.putExtra("busNo", event.getBusNo());
        intent.putExtra("carColor", event.getCarColor());
        startActivity(intent);
    }

    /**
     * Whatever the mode, both endpoints are also passed as point1/value1 and point2/value2, along
     * with the mode itself. The waypoint list is null when the request came from
     * JumpMapSearchPage.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleGoToSelectTravelPoint(GoToSelectTravelPointEvent event) {
        Intent intent = new Intent(this, InputTipsForH5Activity.class);
        // mode 为 1 时选择下车点，否则选择上车点
        if (event.getMode() == 1) {
            intent.putExtra("point", new LatLonPoint(event.getDownLat(), event.getDownLon()));
            intent.putExtra("value", event.getDownCity());
        } else {
            intent.putExtra("point", new LatLonPoint(event.getUpLat(), event.getUpLon()));
            intent.putExtra("value", event.getUpCity());
        }
        intent.putExtra("waypointList", (Serializable) event.getOfficialCarEvents());
        intent.putExtra("point1", new LatLonPoint(event.getUpLat(), event.getUpLon()));
        intent.putExtra("value1", event.getUpCity());
        intent.putExtra("point2", new LatLonPoint(event.getDownLat(), event.getDownLon()));
        intent.putExtra("value2", event.getDownCity());
        intent.putExtra("sign_boarding_breakout_point", event.getMode());
        startActivity(intent);
    }

    /**
     * getRoadModel() is dereferenced for "isNeed", so the event must carry a model.
     * JumpMapLookPage posts a null location for "myPoint".
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleGoToMapLookPage(GoToMapLookPageEvent event) {
        Intent intent = new Intent(this, RegularBusRoadListMapActivity.class);
        intent.putExtra("myPoint", event.getMyLocation());
        intent.putExtra("roadModel", event.getRoadModel());
        intent.putExtra("isNeed", event.getRoadModel().getIsCheckMapLine());
        startActivity(intent);
    }

    /**
     * Permission and GPS are checked against the top tracked activity, which may be a page above
     * this one. If either check fails, a settings prompt is shown and no location or failure event
     * is posted.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleGetCurrentLocationEvent(GetCurrentLocationEvent event) {
        PermissionUtils.getInstance().isLocationPermission(TccActivityManager.getInstance().getLastActivity(), new PermissionUtils.OnBooleanListener() {
            @Override
            public void onClick(boolean granted) {
                if (granted) {
                    // 已授权但 GPS 未开启时提示
                    if (!PermissionUtils.getInstance().isGPSOpen(TccActivityManager.getInstance().getLastActivity())) {
                        showPermissionsTips(getString(R.string.notifyMsg));
                    } else {
                        LocationManager.getInstance().startLocation(10000L);
                    }
                } else {
                    showPermissionsTips(getString(R.string.notifyMsg));
                }
            }
        });
    }

    /**
     * searchResult is cleared on each jump and filled by handleSelectedTravelPoint, and the page
     * reads it with getMapSearchPageCallBack. A read before any selection gets rc "-1". A result
     * is not cleared by reading, so a second read returns the same result.
     */
    public static class GetMapModule extends WXModule {
        private HashMap<String, Object> searchResult;

        public GetMapModule() {
            EventBus.getDefault().register(this);
        }

        @Override
        public void onActivityDestroy() {
            EventBus.getDefault().unregister(this);
        }

        @JSMethod(uiThread = true)
        public void JumpMapSearchPage(String upCity, double upLat, double upLon, String dwonCity, double downLat, double downLon, String mode, JSCallback callback) {
            // mode "2" gives type 2. A null or non-numeric mode makes Integer.valueOf throw; the
            // exception is caught and the default 1 is kept.
            searchResult = null;
            int type = 1;
            try {
                type = Integer.valueOf(mode);
            } catch (Exception e) {
                e.printStackTrace();
            }

            EventBus.getDefault().post(new GoToSelectTravelPointEvent(upCity, upLon, upLat, dwonCity, downLon, downLat, type, null));
        }

        @JSMethod(uiThread = true)
        public void JumpMapSearchPageForOfficialCars(String upCity, double upLat, double upLon, String dwonCity, double downLat, double downLon, String mode, String officialCarsJson) {
            // An empty or null JSON string yields an empty list, so this path never posts a null
            // waypoint list. The mode default here is 3 instead of 1.
            List<GoToOfficialCarEvent> officialCarsEvent;
            if (!CommonUtils.isEmptyOrNullString(officialCarsJson)) {
                officialCarsEvent = JSON.parseArray(officialCarsJson, GoToOfficialCarEvent.class);
            } else {
                officialCarsEvent = new ArrayList<>();
            }

            searchResult = null;
            int type = 3;
            try {
                type = Integer.valueOf(mode);
            } catch (Exception e) {
                e.printStackTrace();
            }

            EventBus.getDefault().post(new GoToSelectTravelPointEvent(upCity, upLon, upLat, dwonCity, downLon, downLat, type, officialCarsEvent));

        }

        @JSMethod(uiThread = true)
        public void getMapSearchPageCallBack(JSCallback callback) {
            if (null == searchResult) {
                searchResult = new HashMap<>();
                searchResult.put("rc", "-1");
                searchResult.put("rmsg", "取消搜索");
                searchResult.put("data", null);
            }
            // Sent as a JSON string rather than a map, unlike the other modules' callbacks.
            callback.invoke(JSON.toJSONString(searchResult));
        }

        @JSMethod(uiThread = true)
        public void JumpMapLookPage(String json) {
            // Malformed JSON throws during this parse, before anything is posted.
            JSON.parseObject(json);
            QueryRegularBusRoadCBBean.RlBean model = JSON.parseObject(json, QueryRegularBusRoadCBBean.RlBean.class);
            GoToMapLookPageEvent event = new GoToMapLookPageEvent(model, null);
            EventBus.getDefault().post(event);
        }

        @JSMethod(uiThread = true)
        public void openOfficalCarMapDetail(String json) {
            // A null string is ignored. Otherwise the parsed model is posted, and
            // openOfficalCarMap opens the route map screen with it.
            if (null != json) {
                StringOpenOfficalCarMapModel model = JSON.parseObject(json, StringOpenOfficalCarMapModel.class);
                EventBus.getDefault().post(model);
            }
        }

        @Subscribe(threadMode = ThreadMode.MAIN)
        public void handleSelectedTravelPoint(OnSelectedTravelPointEvent event) {

            // Sets one of the three codes the page can read: "0" with coordinates, name, address
            // and adcode; "-2" when no location came back; and "-1" from getMapSearchPageCallBack
            // when nothing was selected.
            if (null != event.getLocation()) {
                searchResult = new HashMap<>();
                searchResult.put("rc", "0");
                searchResult.put("rmsg", "回调成功");
                HashMap<String, Object> detailsDataList = new HashMap<>();
                detailsDataList.put("Lon", event.getLocation().getLongitude());
                detailsDataList.put("Lat", event.getLocation().getLatitude());
                detailsDataList.put("Name", event.getName());
                detailsDataList.put("AddDtl", event.getAddressDetail());
                detailsDataList.put("adcode", event.getAdCode());
                searchResult.put("data", detailsDataList);
            } else {
                searchResult = new HashMap<>();
                searchResult.put("rc", "-2");
                searchResult.put("rmsg", "定位失败");
                searchResult.put("data", null);
            }

        }

        @JSMethod(uiThread = true)
        public void getData() {
        }

    }

    /**
     * One callback field serves both TFPaySign and paymentVerifyCallBack. Starting one while the
     * other is pending overwrites it, and whichever result event arrives first consumes the
     * callback.
     */
    public static class TFPayModule extends WXModule {
        JSCallback callback = null;

        public TFPayModule() {
            EventBus.getDefault().register(this);
        }

        @Override
        public void onActivityDestroy() {
            EventBus.getDefault().unregister(this);
        }

        @JSMethod(uiThread = true)
        public void TFPaySign(String sign, JSCallback callback) {
            this.callback = callback;
            // A null sign still stores the callback but posts nothing, so that callback waits
            // until some later result event arrives.
            if (sign != null) {
                EventBus.getDefault().post(new OpenTFWeChatPayEvent(sign));
            }
        }

        @Subscribe(threadMode = ThreadMode.MAIN)
        public void TFPayResult(TFPayResultEvent event) {
            if (null == callback) {
                return;
            }
            Map<String, Object> map = new HashMap<>();
            map.put("retCode", event.getRetCode());
            map.put("retMsg", event.getRetMsg());
            callback.invoke(map);
            callback = null;
        }

        /**
         * 支付验证
         *
         * @param callback
         */
        @JSMethod(uiThread = true)
        public void paymentVerifyCallBack(JSCallback callback) {
            // Posts PaymentVerifyModel, which MainActivity.paymentVerify handles by running the
            // device risk check.
            this.callback = callback;
            PaymentVerifyModel model = new PaymentVerifyModel();
            EventBus.getDefault().post(model);
        }

        @Subscribe(threadMode = ThreadMode.MAIN)
        public synchronized void paymentVerifyResult(PaymentVerifyResultModel model) {
            if (null == callback) {
                return;
            }
            Map<String, Object> map = new HashMap<>();
            // rc is sent as a string: 0 becomes "0" and -2 becomes "-2".
            map.put("rc", model.getRc() + "");
            map.put("rmsg", model.getRmsg());
            callback.invoke(map);
            callback = null;
        }

        @JSMethod(uiThread = true)
        public void getData() {
        }
    }


    /**
     * The dialog is built on the top tracked activity so it appears over whichever screen is in
     * front. It cannot be cancelled, and its only button opens this app's settings page.
     */
    private void showPermissionsTips(String content) {
        AlertDialog.Builder builder = new AlertDialog.Builder(TccActivityManager.getInstance().getLastActivity(), AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
        builder.setTitle(R.string.notifyTitle);
        builder.setMessage(content);
        builder.setPositiveButton(R.string.setting, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                startAppSettings();
            }
        });
        builder.setCancelable(false);
        builder.show();
    }

    private void startAppSettings() {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.parse("package:" + getPackageName()));
        startActivity(intent);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void openVechileActivity(ToVehiclePositionEvent event) {
        Intent intent = new Intent(this, RegionBusPositionActivity.class);
        intent.putParcelableArrayListExtra("carItemList", event.getList());
        startActivity(intent);
    }

    public static class toVehiclePosition extends WXModule {
        @JSMethod(uiThread = true)
        public void JumpPage(Object json) {
            // The argument's toString() is parsed as a JSON array of CarItemBean, so the page must
            // pass an array; the list then travels in ToVehiclePositionEvent.
            List<VechilePositonBean.CarItemBean> list = JSONArray.parseArray(json.toString()).toJavaList(VechilePositonBean.CarItemBean.class);
            EventBus.getDefault().post(new ToVehiclePositionEvent((ArrayList<VechilePositonBean.CarItemBean>) list));
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void openOfficalCarMap(StringOpenOfficalCarMapModel model) {
        Intent intent = new Intent(this, OfficialCarsRouteMapInfoActivity.class);
        // The model itself is the extra, so OfficialCarsRouteMapInfoActivity reads it under
        // "openOfficalCarMapModel".
        intent.putExtra("openOfficalCarMapModel", model);
        startActivity(intent);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void openTFWecherPay(OpenTFWeChatPayEvent event) {
        // The payment result comes back as an Intent whose extras retCode and retMsg are copied
        // into a TFPayResultEvent, which TFPayModule.TFPayResult answers the page with.
        TFPayFactory.getInstance().pay(this, event.getContent(), new TFPayCallback() {
            public void onPayResult(Intent response) {
                TFPayResultEvent event = new TFPayResultEvent();
                event.setRetCode(response.getExtras().getString("retCode"));
                event.setRetMsg(response.getExtras().getString("retMsg"));
                EventBus.getDefault().post(event);
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void paymentVerify(PaymentVerifyModel model) {
        // Every server outcome dismisses the overlay. rc 0 posts result 0. Code 2001101 opens
        // PaymentSecurityVerificationActivity for H5 payment and posts no result here, so the
        // module's callback stays pending. Any other rc posts -1 with the server's message.
        showCommmonLoading(this);
        RiskManageCheckEquipmentInput riskInput = new RiskManageCheckEquipmentInput();
        riskInput.setCallback(new ModulesCallback<RiskManageCheckEquipmentCBBean>(RiskManageCheckEquipmentCBBean.class) {
            @Override
            public void onSuccess(RiskManageCheckEquipmentCBBean rmCheckEquipmentCBBean) {
                int rc = rmCheckEquipmentCBBean.getRc();
                switch (rc) {
                    case 0:
                        EventBus.getDefault().post(new PaymentVerifyResultModel(0, rmCheckEquipmentCBBean.getRmsg()));
                        break;
                    case 2001101:
                        //校验码
                        Intent intent = new Intent(MainActivity.this, PaymentSecurityVerificationActivity.class);
                        intent.putExtra("payType", Enumeration.paymentType.H5_PAYMENT);
                        startActivity(intent);
                        break;
                    default:
                        EventBus.getDefault().post(new PaymentVerifyResultModel(-1, rmCheckEquipmentCBBean.getRmsg()));
                        break;
                }
                dismissCommmonLoading();
            }

            @Override
            public void onError(int code, String msg) {
                // Network errors: -10004 maps to -1, while -10003 and every other code map to -2
                // with the no-network message.
                switch (code) {
                    case -10003:
                        EventBus.getDefault().post(new PaymentVerifyResultModel(-2, "无网络，请检查网络设置"));
                        break;

                    case -10004:
                        EventBus.getDefault().post(new PaymentVerifyResultModel(-1, "网络不稳定，请重试"));
                        break;
                    default:
                        EventBus.getDefault().post(new PaymentVerifyResultModel(-2, "无网络，请检查网络设置"));
                        break;
                }
                dismissCommmonLoading();
            }
        });
        TccApplication.getInstance().Scheduler("poseidon", "riskManageCheckEquipment", riskInput);
    }

    public static class OfficialCarsLoginInfo extends WXModule {

        @JSMethod(uiThread = true)
        public void getOfficialCarsLoginInfo(JSCallback callback) {
            // A stored value of "1" is taken to mean no login data, and the page gets an empty
            // map. Any other value is parsed as JSON into ValidateDxuserModel.
            String loginJson = CarpoolPreferences.getInstance().getCivilServant();

            ValidateDxuserModel validateDxuserModel = null;
            if (!loginJson.equals("1")) {
                validateDxuserModel = JSON.toJavaObject(JSON.parseObject(loginJson), ValidateDxuserModel.class);
            }
            if (validateDxuserModel == null) {
                callback.invoke(new HashMap<String, Object>());
                return;
            }

            Map<String, Object> map = new HashMap<>();
            map.put("access_token", validateDxuserModel.getAccessToken());
            // The organization and user ids come from the first group entry, so group info must
            // hold at least one element.
            map.put("orgId", validateDxuserModel.getGroupInfo().get(0).getGroupId());
            map.put("orgName", validateDxuserModel.getGroupInfo().get(0).getGroupName());
            map.put("userId", validateDxuserModel.getGroupInfo().get(0).getUserId());
            map.put("userName", validateDxuserModel.getRealName());
            map.put("userPhone", validateDxuserModel.getMobile());
            map.put("topOpDepId", validateDxuserModel.getTopOpDepId());

            // Route paths are collected in a fixed order of four authority names, skipping absent
            // ones; with only the second and fourth present the array has two entries. Without
            // icialUser, "routePath" is an empty string instead of an array.
            if (validateDxuserModel.getIcialUser() != null) {
                List<String> routePathList = new ArrayList<>();
                if (validateDxuserModel.getIcialUser().getOpAuthoritiesMap().get("保留车辆申请") != null) {
                    routePathList.add(validateDxuserModel.getIcialUser().getOpAuthoritiesMap().get("保留车辆申请").getRoutePath());
                }

                if (validateDxuserModel.getIcialUser().getOpAuthoritiesMap().get("车保中心申请") != null) {
                    routePathList.add(validateDxuserModel.getIcialUser().getOpAuthoritiesMap().get("车保中心申请").getRoutePath());
                }

                if (validateDxuserModel.getIcialUser().getOpAuthoritiesMap().get("保留车辆订单列表") != null) {
                    routePathList.add(validateDxuserModel.getIcialUser().getOpAuthoritiesMap().get("保留车辆订单列表").getRoutePath());
                }

                if (validateDxuserModel.getIcialUser().getOpAuthoritiesMap().get("车保中心订单列表") != null) {
                    routePathList.add(validateDxuserModel.getIcialUser().getOpAuthoritiesMap().get("车保中心订单列表").getRoutePath());
                }

                String[] stringArray = new String[routePathList.size()];
                routePathList.toArray(stringArray);

                map.put("routePath", stringArray);
            } else {
                map.put("routePath", "");
            }

            callback.invoke(map);
        }

        @JSMethod(uiThread = true)
        public void getData() {

        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The camera result is relayed to every attached fragment whose class name equals
        // MemberInfoFragment's exactly; subclasses would not match.
        switch (requestCode) {
            case MemberInfoFragment.PERMISSIONS_REQUEST_CAMERA:
                List<Fragment> fragments = getSupportFragmentManager().getFragments();

                if (fragments == null) {
                    return;
                }

                for (Fragment f : fragments) {
                    if (f != null) {
                        if (f.getClass().getName().equals(MemberInfoFragment.class.getName())) {
                            f.onRequestPermissionsResult(MemberInfoFragment.PERMISSIONS_REQUEST_CAMERA, permissions, grantResults);
                        }
                    }
                }
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void isGPSAndLocation(GPSAndLocationEvent event) {
        showPromptNoGps();
    }

    /**
     * The app type is sent as the enum index in text form, and the phone falls back to the user
     * name when none is stored. Only rc 0, usable state 1 and app type 23 update the station
     * fragment, which gets the type and a URL ending "?app_userId=" plus the current user id.
     */
    public  synchronized void queryUrl(final WebUrlTypeEnum.webUrl webUrlTypeEnum) {
        FindAppWebPageInput findAppWebPageInput = new FindAppWebPageInput();
        findAppWebPageInput.setAppType(webUrlTypeEnum.getIndex() + "");
        String getUserPhone = CarpoolPreferences.getInstance().getUserPhone();
        findAppWebPageInput.setPhone(CommonUtils.isEmptyOrNullString(getUserPhone) ? TccApplication.getInstance().getUserName() : getUserPhone);

        findAppWebPageInput.setCallback(new ModulesCallback<FindAppWebPageCBBean>(FindAppWebPageCBBean.class) {
            @Override
            public void onSuccess(FindAppWebPageCBBean findAppWebPageCBBean) {
                if (findAppWebPageCBBean.getRc() == 0) {

                    if (findAppWebPageCBBean.getRm() != null && findAppWebPageCBBean.getRm().getUsableState() == 1 && findAppWebPageCBBean.getRm().getAppType() == 23) {

                        // Index 2 must hold a ServerStationFragment, as set up in initFragment;
                        // the size check guards against a list built differently.
                        if (fragmentArrayList.size() >= 4 && fragmentArrayList.get(2) != null) {
                            ServerStationFragment serverStationFragment = (ServerStationFragment) fragmentArrayList.get(2);
                            serverStationFragment.setPushMainType(webUrlTypeEnum);

                            String pushMainloadUrl = findAppWebPageCBBean.getRm().getAppUrl() + "?app_userId=" + TccApplication.getInstance().getUserId_2();
                            serverStationFragment.setPushMainloadUrl(pushMainloadUrl);
                        }
                    }
                }
            }

            @Override
            public void onError(int code, String msg) {
                switch (code) {
                    // Every timeout sends another request for NEARBY_SERVICE_STATION, whatever
                    // type was first asked for. Other error codes are ignored.
                    case ResponseError.TIMEOUT:
                        if (fragmentArrayList.size() >= 4 && fragmentArrayList.get(2) != null) {
                            ServerStationFragment loadWebFragment = (ServerStationFragment) fragmentArrayList.get(2);
                            loadWebFragment.getPushMainType();
                            queryUrl(WebUrlTypeEnum.webUrl.NEARBY_SERVICE_STATION);
                        }
                        break;
                    default:
                        break;
                }
            }
        });

        TccApplication.getInstance().Scheduler("Hera", "findAppWebPage", findAppWebPageInput);
    }

    @Override
    public void showDownloadIcons() {
    }

    @Override
    public void showUpgradeVersion(String version) {
    }
}
