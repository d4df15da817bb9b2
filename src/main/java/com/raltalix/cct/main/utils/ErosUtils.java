/*
 * Opens Weex pages and broadcasts events to open ones. Navigation methods pack appId, token,
 * userId and a JSON-encoded userType into a string map. They then either push a page through
 * ErosRouterAdapter with a serialized RouterModel, or return a SimpleWeexFragment whose Bundle
 * carries the page path, an instance key and the params as JSON. The nested PageInstanceManager
 * singleton keeps a map from page url to Weex instance ids. The send methods build a message map
 * and hand it to every registered id through GlobalEventManager, so a page receives broadcasts
 * only after an id for it has been passed to register.
 */
package com.raltalix.cct.main.utils;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.eros.framework.fragment.AbstractWeexFragment;
import com.eros.framework.manager.impl.GlobalEventManager;
import com.eros.framework.model.RouterModel;
import com.raltalix.cct.base.app.SimpleWeexFragment;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.WXSDKManager;
import com.taobao.weex.bridge.JSCallback;

import raltalix.beans.callbackbeans.hera.QueryRegularBusRoadCBBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ErosUtils {
    /**
     * Each path here is the only value that decides which page script a method below opens. In
     * router calls it is passed both as the url argument and inside the RouterModel, and in
     * fragment methods it is used both as the page url and as the instance key.
     */
    private static final String URL_CUSTOM_MADE_BUS = "/pages/project/components/v4.0/Home/index.js";
    private static final String URL_REGION_BUS = "/pages/project/components/v4.1/Home/vehicleRouting/index.js";
    private static final String URL_REGULAR_BUS_ORDER = "/pages/project/components/v4.1/Order/index.js";
    private static final String URL_CALLING_BUS = "/pages/project/components/v4.1/Home/callCars/index.js";
    public static final String URL_CALLING_HISTORY = "/pages/project/components/v4.1/Home/callHistory/index.js";
    private static final String URL_BUY_TICKET = "/pages/project/components/v4.1/Home/wantBuyTicket/index.js";
    private static final String URL_CHARTERED_BUS = "/pages/project/components/v4.2/Home/index.js";
    private static final String URL_CUSTOM_MADE_BUS_ORDER = "/pages/project/components/v4.0/Order/index.js";
    private static final String URL_MY = "/pages/project/components/v4.0/My/index.js";
    private static final String URL_CHARTERED_BUS_ORDER = "/pages/project/components/v4.2/Order/index.js";

    /**
     * These page paths are public so other classes can reach them directly, for example to pass a
     * page url to PageInstanceManager.sendEventToInstance.
     */
    public static final String URL_APPLY_AUDIT = "/pages/project/officialCar/applyAudit/index.js";
    public static final String URL_CAR_NEWS_LIST = "/pages/project/officialCar/carNewsList/index.js";
    public static final String URL_DELIVERY_AUDIT = "/pages/project/officialCar/deliveryAudit/index.js";
    public static final String URL_MY_TASK = "/pages/project/officialCar/myTask/index.js";
    public static final String URL_ORDER_LIST = "/pages/project/officialCar/orderList/index.js";
    public static final String URL_VEHICLE_DYNAMIC = "/pages/project/officialCar/vehicleDynamic/index.js";
    public static final String URL_VEHICLE_DISPATCHING = "/pages/project/officialCar/vehicleDispatching/index.js";
    public static final String URL_CAR_REGISTRATION = "/pages/project/officialCar/carRegistration/index.js";
    public static final String URL_NEW_APP_LYFOR = "/pages/project/officialCar/newApplyFor/index.js";

    public static final String URL_REBULAR_BUS = "/pages/project/components/v4.1/Home/callRegularBus/index.js";
    public static final String URL_WRITE_JOURY_ORDER = "/pages/project/components/v4.1/Home/vehicleRouting/writeJunoryPage/index.js";
    public static final String URL_SEND_PACKAGE = "/pages/project/logistics/sendPackage/index.js";
    public static final String URL_MY_PACKAGE = "/pages/project/logistics/sendPackage/myPackage/index.js";
    public static final String URL_CHARTERED_LOGISTICS = "/pages/project/logistics/charteredVehicle/placeAnOrder/index.js";
    public static final String URL_CHARTERED_LOGISTICS_ORDER_LIST = "/pages/project/logistics/charteredVehicle/myOrders/index.js";

    /**
     * These codes are Strings, so callers must compare them with equals rather than ==.
     * sendTypeMessage takes an int, so passing one of these codes there needs a parse, and the
     * page would then receive a number instead of a string.
     */
    public static final String TYPE_CUSTOM_BUS = "1";
    public static final String TYPE_BUS = "2";
    public static final String TYPE_CHARTERED_BUS = "3";
    public static final String MY_LOGISTICS_ORDER = "4";
    public static final String TYPE_CHARTERED_LOGISTICS = "5";

    /**
     * Router pattern used by every void method here: build the params map, wrap it in a
     * RouterModel of type PUSH, serialize the whole model with fastjson, and let ErosRouterAdapter
     * open the url with the caller's callback.
     */
    public static void toCustomMadeBus(Context context, String appId, String token, String userId, List<Integer> userType, JSCallback jsCallback){
        Map<String, String> params = new HashMap<>();
        params.put("appId", appId);
        params.put("token", token);
        params.put("userId", userId);
        // userType travels as a JSON string, not as an array; for example, the list [1, 2] becomes
        // the text "[1,2]" inside the params map, and the page must parse it again.
        params.put("userType", JSON.toJSONString(userType));
        // Between call sites only the url, the PUSH type and the params differ; the remaining
        // constructor arguments are the same in every router call in this class.
        RouterModel routerModel = new RouterModel(URL_CUSTOM_MADE_BUS, "PUSH", params, null, false, null, true);
        // The url is given both here and inside the serialized model, so when changing a page,
        // both places must get the same constant.
        ErosRouterAdapter.getInstance().open(context, URL_CUSTOM_MADE_BUS, JSON.toJSONString(routerModel), jsCallback);
    }

    /**
     * Same router payload as toCustomMadeBus, but it opens the URL_MY page.
     */
    public static void toMy(Context context, String appId, String token, String userId, List<Integer> userType, JSCallback jsCallback){
        Map<String, String> params = new HashMap<>();
        params.put("appId", appId);
        params.put("token", token);
        params.put("userId", userId);
        params.put("userType", JSON.toJSONString(userType));
        RouterModel routerModel = new RouterModel(URL_MY, "PUSH", params, null, false, null, true);
        ErosRouterAdapter.getInstance().open(context, URL_MY, JSON.toJSONString(routerModel), jsCallback);
    }

    /**
     * Fragment pattern: instead of navigating, it returns a new unattached SimpleWeexFragment, and
     * the caller must add it to a FragmentManager for the page to show.
     */
    public static AbstractWeexFragment newCustomBusOrderInstance(Context context, String appId, String token, String userId, List<Integer> userType, JSCallback jsCallback) {
        Map<String, String> params = new HashMap<>();
        params.put("appId", appId);
        params.put("token", token);
        params.put("userId", userId);
        // Because the whole params map is serialized again below, userType ends up encoded twice;
        // for example, [1, 2] becomes {"userType":"[1,2]",...} in the bundle string.
        params.put("userType", JSON.toJSONString(userType));
        AbstractWeexFragment fragment = new SimpleWeexFragment();
        Bundle bundle = new Bundle();
        // The bundle keys rengerPageUrl, instance_key and rengerPageParams are spelled exactly as
        // the fragment side reads them, so they must not be corrected or renamed here alone.
        bundle.putString("rengerPageUrl", URL_CUSTOM_MADE_BUS_ORDER);
        bundle.putString("instance_key", URL_CUSTOM_MADE_BUS_ORDER); // 将pageName唯一性的字段作为instance_key
        bundle.putString("rengerPageParams", JSON.toJSONString(params));
        // Arguments are set before the fragment is returned, because Android rejects setArguments
        // once a fragment is added and its state has been saved.
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Builds the same fragment arguments as newCustomBusOrderInstance, but for the URL_REGION_BUS
     * page.
     */
    public static AbstractWeexFragment newRegionBusInstance(Context context, String appId, String token, String userId, List<Integer> userType, JSCallback jsCallback) {
        Map<String, String> params = new HashMap<>();
        params.put("appId", appId);
        params.put("token", token);
        params.put("userId", userId);
        params.put("userType", JSON.toJSONString(userType));
        AbstractWeexFragment fragment = new SimpleWeexFragment();
        Bundle bundle = new Bundle();
        bundle.putString("rengerPageUrl", URL_REGION_BUS);
        bundle.putString("instance_key", URL_REGION_BUS); // 将pageName唯一性的字段作为instance_key
        bundle.putString("rengerPageParams", JSON.toJSONString(params));
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Router pattern with only the four common params; it opens the URL_CALLING_HISTORY page.
     */
    public static void toCallingHistory(Context context, String appId, String token, String userId, List<Integer> userType,
                                        JSCallback jsCallback){
        Map<String, String> params = new HashMap<>();
        params.put("appId", appId);
        params.put("token", token);
        params.put("userId", userId);
        params.put("userType", JSON.toJSONString(userType));
        RouterModel routerModel = new RouterModel(URL_CALLING_HISTORY, "PUSH", params, null, false, null, true);
        ErosRouterAdapter.getInstance().open(context, URL_CALLING_HISTORY, JSON.toJSONString(routerModel), jsCallback);
    }

    /**
     * Adds two extra keys to the common params: data holds the route bean as JSON, and searchData
     * holds the search map as JSON.
     */
    public static void toCallingBus(Context context, String appId, String token, String userId, List<Integer> userType,
                                    QueryRegularBusRoadCBBean.RlBean rlBean, Map<String, Object> paresMap, JSCallback jsCallback){
        Map<String, String> params = new HashMap<>();
        params.put("appId", appId);
        params.put("token", token);
        params.put("userId", userId);
        params.put("userType", JSON.toJSONString(userType));
        params.put("data", JSON.toJSONString(rlBean));
        // With a null map the searchData key is absent, not the text "null", so the page must
        // treat a missing key as "no search".
        if (paresMap != null){
            params.put("searchData", JSON.toJSONString(paresMap));
        }
        RouterModel routerModel = new RouterModel(URL_CALLING_BUS, "PUSH", params, null, false, null, true);
        ErosRouterAdapter.getInstance().open(context, URL_CALLING_BUS, JSON.toJSONString(routerModel), jsCallback);
    }

    /**
     * Sends exactly the same payload as toCallingBus, including the optional searchData, but opens
     * the URL_BUY_TICKET page.
     */
    public static void toBuyTicket(Context context, String appId, String token, String userId, List<Integer> userType,
                                   QueryRegularBusRoadCBBean.RlBean rlBean, Map<String, Object> paresMap, JSCallback jsCallback){
        Map<String, String> params = new HashMap<>();
        params.put("appId", appId);
        params.put("token", token);
        params.put("userId", userId);
        params.put("userType", JSON.toJSONString(userType));
        params.put("data", JSON.toJSONString(rlBean));
        if (paresMap != null){
            params.put("searchData", JSON.toJSONString(paresMap));
        }
        RouterModel routerModel = new RouterModel(URL_BUY_TICKET, "PUSH", params, null, false, null, true);
        ErosRouterAdapter.getInstance().open(context, URL_BUY_TICKET, JSON.toJSONString(routerModel), jsCallback);
    }

    /**
     * Fragment pattern for the URL_REGULAR_BUS_ORDER page. Its instance key equals that path, so
     * every fragment built here shares one key.
     */
    public static AbstractWeexFragment newBusOrderInstance(Context context, String appId, String token, String userId, List<Integer> userType, JSCallback jsCallback) {
        Map<String, String> params = new HashMap<>();
        params.put("appId", appId);
        params.put("token", token);
        params.put("userId", userId);
        params.put("userType", JSON.toJSONString(userType));
        AbstractWeexFragment fragment = new SimpleWeexFragment();
        Bundle bundle = new Bundle();
        bundle.putString("rengerPageUrl", URL_REGULAR_BUS_ORDER);
        bundle.putString("instance_key", URL_REGULAR_BUS_ORDER); // 将pageName唯一性的字段作为instance_key
        bundle.putString("rengerPageParams", JSON.toJSONString(params));
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Router pattern with the four common params, for the URL_CHARTERED_BUS page.
     */
    public static void toCharteredBus(Context context, String appId, String token, String userId, List<Integer> userType, JSCallback jsCallback){
        Map<String, String> params = new HashMap<>();
        params.put("appId", appId);
        params.put("token", token);
        params.put("userId", userId);
        params.put("userType", JSON.toJSONString(userType));
        RouterModel routerModel = new RouterModel(URL_CHARTERED_BUS, "PUSH", params, null, false, null, true);
        ErosRouterAdapter.getInstance().open(context, URL_CHARTERED_BUS, JSON.toJSONString(routerModel), jsCallback);
    }

    /**
     * Fragment pattern for the URL_CHARTERED_BUS_ORDER page.
     */
    public static AbstractWeexFragment newCharteredBusOrderInstance(Context context, String appId, String token, String userId, List<Integer> userType, JSCallback jsCallback) {
        Map<String, String> params = new HashMap<>();
        params.put("appId", appId);
        params.put("token", token);
        params.put("userId", userId);
        params.put("userType", JSON.toJSONString(userType));
        AbstractWeexFragment fragment = new SimpleWeexFragment();
        Bundle bundle = new Bundle();
        bundle.putString("rengerPageUrl", URL_CHARTERED_BUS_ORDER);
        bundle.putString("instance_key", URL_CHARTERED_BUS_ORDER); // 将pageName唯一性的字段作为instance_key
        bundle.putString("rengerPageParams", JSON.toJSONString(params));
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Builds a bundle identical to newCharteredBusOrderInstance, with the same url, instance key
     * and params. Fragments from either method therefore carry the same instance_key value.
     */
    public static AbstractWeexFragment newCharteredBusOrderInstanceDialog(Context context, String appId, String token, String userId, List<Integer> userType, JSCallback jsCallback) {
        Map<String, String> params = new HashMap<>();
        params.put("appId", appId);
        params.put("token", token);
        params.put("userId", userId);
        params.put("userType", JSON.toJSONString(userType));
        AbstractWeexFragment fragment = new SimpleWeexFragment();
        Bundle bundle = new Bundle();
        bundle.putString("rengerPageUrl", URL_CHARTERED_BUS_ORDER);
        bundle.putString("instance_key", URL_CHARTERED_BUS_ORDER); // 将pageName唯一性的字段作为instance_key
        bundle.putString("rengerPageParams", JSON.toJSONString(params));
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Despite the Instance suffix, this returns nothing; it pushes the URL_REBULAR_BUS page
     * through the router like the other void methods.
     */
    public static void toRegularBusInstance(Context context, String appId, String token, String userId, List<Integer> userType, JSCallback jsCallback){
        Map<String, String> params = new HashMap<>();
        params.put("appId", appId);
        params.put("token", token);
        params.put("userId", userId);
        params.put("userType", JSON.toJSONString(userType));
        RouterModel routerModel = new RouterModel(URL_REBULAR_BUS, "PUSH", params, null, false, null, true);
        ErosRouterAdapter.getInstance().open(context, URL_REBULAR_BUS, JSON.toJSONString(routerModel), jsCallback);
    }

    /**
     * Each official-car method from here on differs only in the path constant it passes, and that
     * constant appears twice, in the RouterModel and in the open call. This one opens
     * URL_NEW_APP_LYFOR.
     */
    public static void toOfficialNewApplyForInstance(Context context, String appId, String token, String userId, List<Integer> userType,
                                                     JSCallback jsCallback){
        Map<String, String> params = new HashMap<>();
        params.put("appId", appId);
        params.put("token", token);
        params.put("userId", userId);
        params.put("userType", JSON.toJSONString(userType));
        RouterModel routerModel = new RouterModel(URL_NEW_APP_LYFOR, "PUSH", params, null, false, null, true);
        ErosRouterAdapter.getInstance().open(context, URL_NEW_APP_LYFOR, JSON.toJSONString(routerModel), jsCallback);
    }

    /**
     * Opens URL_APPLY_AUDIT with the common params.
     */
    public static void toOfficialApplyAuditInstance(Context context, String appId, String token, String userId, List<Integer> userType,
                                                    JSCallback jsCallback){
        Map<String, String> params = new HashMap<>();
        params.put("appId", appId);
        params.put("token", token);
        params.put("userId", userId);
        params.put("userType", JSON.toJSONString(userType));
        RouterModel routerModel = new RouterModel(URL_APPLY_AUDIT, "PUSH", params, null, false, null, true);
        ErosRouterAdapter.getInstance().open(context, URL_APPLY_AUDIT, JSON.toJSONString(routerModel), jsCallback);
    }

    /**
     * Opens URL_VEHICLE_DISPATCHING with the common params.
     */
    public static void toOfficialVehicleDispatchingInstance(Context context, String appId, String token, String userId, List<Integer> userType,
                                                            JSCallback jsCallback){
        Map<String, String> params = new HashMap<>();
        params.put("appId", appId);
        params.put("token", token);
        params.put("userId", userId);
        params.put("userType", JSON.toJSONString(userType));
        RouterModel routerModel = new RouterModel(URL_VEHICLE_DISPATCHING, "PUSH", params, null, false, null, true);
        ErosRouterAdapter.getInstance().open(context, URL_VEHICLE_DISPATCHING, JSON.toJSONString(routerModel), jsCallback);
    }

    /**
     * Opens URL_DELIVERY_AUDIT with the common params.
     */
    public static void toOfficialDeliveryAuditInstance(Context context, String appId, String token, String userId, List<Integer> userType,
                                                       JSCallback jsCallback){
        Map<String, String> params = new HashMap<>();
        params.put("appId", appId);
        params.put("token", token);
        params.put("userId", userId);
        params.put("userType", JSON.toJSONString(userType));
        RouterModel routerModel = new RouterModel(URL_DELIVERY_AUDIT, "PUSH", params, null, false, null, true);
        ErosRouterAdapter.getInstance().open(context, URL_DELIVERY_AUDIT, JSON.toJSONString(routerModel), jsCallback);
    }

    /**
     * Opens URL_MY_TASK with the common params.
     */
    public static void toOfficialMyTaskInstance(Context context, String appId, String token, String userId, List<Integer> userType,
                                                JSCallback jsCallback){
        Map<String, String> params = new HashMap<>();
        params.put("appId", appId);
        params.put("token", token);
        params.put("userId", userId);
        params.put("userType", JSON.toJSONString(userType));
        RouterModel routerModel = new RouterModel(URL_MY_TASK, "PUSH", params, null, false, null, true);
        ErosRouterAdapter.getInstance().open(context, URL_MY_TASK, JSON.toJSONString(routerModel), jsCallback);
    }

    /**
     * Opens URL_CAR_REGISTRATION with the common params.
     */
    public static void toOfficialCarRegistrationInstance(Context context, String appId, String token, String userId, List<Integer> userType,
                                                         JSCallback jsCallback){
        Map<String, String> params = new HashMap<>();
        params.put("appId", appId);
        params.put("token", token);
        params.put("userId", userId);
        params.put("userType", JSON.toJSONString(userType));
        RouterModel routerModel = new RouterModel(URL_CAR_REGISTRATION, "PUSH", params, null, false, null, true);
        ErosRouterAdapter.getInstance().open(context, URL_CAR_REGISTRATION, JSON.toJSONString(routerModel), jsCallback);
    }

    /**
     * Opens URL_ORDER_LIST with the common params.
     */
    public static void toOfficialOrderListInstance(Context context, String appId, String token, String userId, List<Integer> userType,
                                                   JSCallback jsCallback){
        Map<String, String> params = new HashMap<>();
        params.put("appId", appId);
        params.put("token", token);
        params.put("userId", userId);
        params.put("userType", JSON.toJSONString(userType));
        RouterModel routerModel = new RouterModel(URL_ORDER_LIST, "PUSH", params, null, false, null, true);
        ErosRouterAdapter.getInstance().open(context, URL_ORDER_LIST, JSON.toJSONString(routerModel), jsCallback);
    }

    /**
     * The method name does not match its target: this opens URL_CAR_NEWS_LIST.
     */
    public static void toOfficialSendCarInfoInstance(Context context, String appId, String token, String userId, List<Integer> userType,
                                                     JSCallback jsCallback){
        Map<String, String> params = new HashMap<>();
        params.put("appId", appId);
        params.put("token", token);
        params.put("userId", userId);
        params.put("userType", JSON.toJSONString(userType));
        RouterModel routerModel = new RouterModel(URL_CAR_NEWS_LIST, "PUSH", params, null, false, null, true);
        ErosRouterAdapter.getInstance().open(context, URL_CAR_NEWS_LIST, JSON.toJSONString(routerModel), jsCallback);
    }

    /**
     * The method name does not match its target: this opens URL_VEHICLE_DYNAMIC.
     */
    public static void toOfficialCarMapInfoInstance(Context context, String appId, String token, String userId, List<Integer> userType,
                                                    JSCallback jsCallback){
        Map<String, String> params = new HashMap<>();
        params.put("appId", appId);
        params.put("token", token);
        params.put("userId", userId);
        params.put("userType", JSON.toJSONString(userType));
        RouterModel routerModel = new RouterModel(URL_VEHICLE_DYNAMIC, "PUSH", params, null, false, null, true);
        ErosRouterAdapter.getInstance().open(context, URL_VEHICLE_DYNAMIC, JSON.toJSONString(routerModel), jsCallback);
    }

    /**
     * Router pattern for URL_SEND_PACKAGE; its package list counterpart is returned as a fragment
     * by newMyPackageInstance.
     */
    public static void toSendPackageInstance(Context context, String appId, String token, String userId, List<Integer> userType,
                                             JSCallback jsCallback){
        Map<String, String> params = new HashMap<>();
        params.put("appId", appId);
        params.put("token", token);
        params.put("userId", userId);
        params.put("userType", JSON.toJSONString(userType));
        RouterModel routerModel = new RouterModel(URL_SEND_PACKAGE, "PUSH", params, null, false, null, true);
        ErosRouterAdapter.getInstance().open(context, URL_SEND_PACKAGE, JSON.toJSONString(routerModel), jsCallback);
    }

    /**
     * Fragment pattern for the URL_MY_PACKAGE page.
     */
    public static AbstractWeexFragment newMyPackageInstance(Context context, String appId, String token, String userId, List<Integer> userType, JSCallback jsCallback) {
        Map<String, String> params = new HashMap<>();
        params.put("appId", appId);
        params.put("token", token);
        params.put("userId", userId);
        params.put("userType", JSON.toJSONString(userType));
        AbstractWeexFragment fragment = new SimpleWeexFragment();
        Bundle bundle = new Bundle();
        bundle.putString("rengerPageUrl", URL_MY_PACKAGE);
        bundle.putString("instance_key", URL_MY_PACKAGE); // 将pageName唯一性的字段作为instance_key
        bundle.putString("rengerPageParams", JSON.toJSONString(params));
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Router pattern for URL_CHARTERED_LOGISTICS; its order list is returned as a fragment by the
     * next method.
     */
    public static void toCharteredLogisticsInstance(Context context, String appId, String token, String userId, List<Integer> userType,
                                                    JSCallback jsCallback){
        Map<String, String> params = new HashMap<>();
        params.put("appId", appId);
        params.put("token", token);
        params.put("userId", userId);
        params.put("userType", JSON.toJSONString(userType));
        RouterModel routerModel = new RouterModel(URL_CHARTERED_LOGISTICS, "PUSH", params, null, false, null, true);
        ErosRouterAdapter.getInstance().open(context, URL_CHARTERED_LOGISTICS, JSON.toJSONString(routerModel), jsCallback);
    }

    /**
     * Fragment pattern for the URL_CHARTERED_LOGISTICS_ORDER_LIST page.
     */
    public static AbstractWeexFragment newCharteredLogisticsOrderListInstance(Context context, String appId, String token, String userId, List<Integer> userType,
                                                                              JSCallback jsCallback) {
        Map<String, String> params = new HashMap<>();
        params.put("appId", appId);
        params.put("token", token);
        params.put("userId", userId);
        params.put("userType", JSON.toJSONString(userType));
        AbstractWeexFragment fragment = new SimpleWeexFragment();
        Bundle bundle = new Bundle();
        bundle.putString("rengerPageUrl", URL_CHARTERED_LOGISTICS_ORDER_LIST);
        bundle.putString("instance_key", URL_CHARTERED_LOGISTICS_ORDER_LIST); // 将pageName唯一性的字段作为instance_key
        bundle.putString("rengerPageParams", JSON.toJSONString(params));
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Parses the text as a JSON object and broadcasts the resulting map; for example,
     * {"type":"refresh"} reaches every registered page as a map with type = refresh.
     */
    public static void sendMessage(String json) {
        try {
            HashMap<String, Object> data = JSON.parseObject(json, new TypeReference<HashMap<String, Object>>() {});
            PageInstanceManager.getInstance().sendEventToAllInstance(data);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Wraps the string under the key type; for example, passing TYPE_BUS gives {type: "2"} as a
     * string value.
     */
    public static void sendRefreshMessage(String refresh) {
        HashMap<String, Object> data = new HashMap<>();
        data.put("type", refresh);
        PageInstanceManager.getInstance().sendEventToAllInstance(data);
    }

    /**
     * Same key as sendRefreshMessage, but the value is an int, so sendTypeMessage(2) delivers the
     * number 2. A page comparing against the string "2" from sendRefreshMessage would see two
     * different values.
     */
    public static void sendTypeMessage(int type) {
        HashMap<String, Object> data = new HashMap<>();
        data.put("type", type);
        PageInstanceManager.getInstance().sendEventToAllInstance(data);
    }

    /**
     * Registry of which Weex instances show which page url. A page only receives broadcasts if an
     * id for it has been registered under some url.
     */
    public static class PageInstanceManager {
        /**
         * Maps a page url to instance ids in insertion order. A url can remain with an empty list
         * after all its ids are unregistered, and the same id may appear more than once.
         */
        private Map<String, List<String>> instances = new HashMap<>();
        /**
         * volatile makes the double-checked lazy init below publish a fully built object, so
         * another thread never sees a half-constructed manager.
         */
        private static volatile PageInstanceManager instance;
        private PageInstanceManager() {}
        public static PageInstanceManager getInstance() {
            // The outer check skips the lock once the object exists. The inner check stops two
            // threads that both saw null from creating two managers.
            if (instance == null) {
                synchronized (PageInstanceManager.class) {
                    if (instance == null) {
                        instance = new PageInstanceManager();
                    }
                }
            }
            return instance;
        }
        /**
         * Creates the list on first use of a url. Duplicate ids are not filtered, so an id
         * registered twice receives each broadcast twice.
         */
        public void register(@NonNull String url, @NonNull String instanceId) {
            List<String> ids = instances.get(url);
            if (ids == null) {
                ids = new ArrayList<>();
                instances.put(url, ids);
            }
            ids.add(instanceId);
        }
        /**
         * Removes every copy of the id, not just the first. An unknown url or id changes nothing,
         * and an emptied list stays in the map.
         */
        public void unregister(@NonNull String url, @NonNull String id) {
            List<String> ids = instances.get(url);
            if (ids != null) {
                // The index advances only when nothing was removed, because remove shifts later
                // items left. For example, removing b from [a, b, b, c]: i=1 removes to [a, b, c],
                // i stays 1 and removes again to [a, c], then i=1 sees c and moves to 2 and stops.
                for (int i = 0; i < ids.size(); ) {
                    if (ids.get(i).equals(id)) ids.remove(i);
                    else i++;
                }
            }
        }
        /**
         * Drops the url and all its ids at once, so later broadcasts skip that page entirely.
         */
        public void unregister(@NonNull String url) {
            instances.remove(url);
        }
        /**
         * The same message map object goes to every recipient. The url key set must not gain or
         * lose entries while this loop runs, or the iterator throws
         * ConcurrentModificationException.
         */
        public void sendEventToAllInstance(@NonNull Map<String, Object> message) {
            for (String url : instances.keySet()) {
                sendEventToInstance(url, message);
            }
        }
        /**
         * An unknown url sends nothing. Each id is resolved through WXSDKManager at send time, and
         * ids with no live SDK instance are skipped but stay registered until unregistered.
         */
        public void sendEventToInstance(@NonNull String url, @NonNull Map<String, Object> message) {
            List<String> ids = instances.get(url);
            if (ids != null) {
                for (String id : ids) {
                    WXSDKInstance instance = WXSDKManager.getInstance().getSDKInstance(id);
                    if (instance != null) {
                        GlobalEventManager.pushMessage(instance, message);
                    }
                }
            }
        }
    }
}
