/*
 * Shop, red-pack and start-page-ad requests each build a form map and hand it to ZXBusHttp.post,
 * which returns at once and later calls the Reply callback with the parsed envelope or null. Each
 * callback pulls "rl" or "rm" out of that envelope and either posts an event or passes the decoded
 * list to CityManager. One shared Gson decodes every list, so the callbacks keep no state of their
 * own.
 */
package com.raltalix.cct.base.http;

import com.amap.api.maps.model.LatLng;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.raltalix.cct.base.app.TccApplication;
import com.raltalix.cct.base.entity.MerchantEvent;
import com.raltalix.cct.base.entity.ZXBusHaveRedPackEvent;
import com.raltalix.cct.base.manager.CityManager;
import com.raltalix.cct.bus.entity.ShopsInfo;
import com.raltalix.cct.bus.entity.StartPageAD;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import de.greenrobot.event.EventBus;

/**
 * Shops, red packs and start-page ads of the public-bus backend. Each call returns at once; shops
 * and red packs are posted on the (de.greenrobot) EventBus, the shop cities and the start-page
 * ads go to CityManager.
 */
public class ZXBusRedPackAPI {

    /**
     * Gson instances are thread-safe, so this one can be shared by every callback without locking.
     */
    private static final Gson GSON = new Gson();

    /**
     * 地图可见范围内的商家
     */
    public static void getIndexShops(LatLng farLeft, LatLng nearRight, int cityId) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("cityId", cityId);
        // The two corners may arrive in either order, so min/max rebuild a proper box; for
        // example, latitudes 30.2 and 30.1 become minLatitude 30.1 and maxLatitude 30.2.
        params.put("minLatitude", Math.min(farLeft.latitude, nearRight.latitude));
        params.put("maxLatitude", Math.max(farLeft.latitude, nearRight.latitude));
        params.put("minLongitude", Math.min(farLeft.longitude, nearRight.longitude));
        params.put("maxLongitude", Math.max(farLeft.longitude, nearRight.longitude));
        ZXBusHttp.post(ZXBusUrlConfig.getRedPackUrl("get_index_shops"), params, new ZXBusHttp.Reply() {
            @Override
            public void onReply(JsonObject body) {
                JsonElement rl = ZXBusHttp.rl(body);
                // shops stays null when the request failed or the reply has no "rl" array, and the
                // event is still posted, so subscribers must accept a null list.
                List<ShopsInfo> shops = rl == null ? null : GSON.<List<ShopsInfo>>fromJson(rl, new TypeToken<List<ShopsInfo>>() {
                }.getType());
                // A missing reply or missing rc reads as -1, so status is 0 only for rc 0; a reply
                // with rc 3 and an rl array gives status -1 together with a decoded shop list.
                int status = ZXBusHttp.rc(body) == 0 ? 0 : -1;
                EventBus.getDefault().post(new MerchantEvent(MerchantEvent.Event.QUERY_MERCHANT_INDEX, status, shops));
            }
        });
    }

    /**
     * 显示商家的城市
     */
    public static void getDisplayShopsCitys() {
        ZXBusHttp.post(ZXBusUrlConfig.getRedPackUrl("get_display_shops_citys"), new HashMap<String, Object>(), new ZXBusHttp.Reply() {
            @Override
            public void onReply(JsonObject body) {
                JsonElement rl = ZXBusHttp.rl(body);
                // On failure CityManager is not called at all, so whatever cities it already holds
                // are left as they are.
                if (rl == null) {
                    return;
                }
                // A set drops repeats; an rl of [1, 1, 2] gives {1, 2}.
                Set<Integer> citys = new HashSet<Integer>();
                for (JsonElement city : rl.getAsJsonArray()) {
                    citys.add(city.getAsInt());
                }
                CityManager.getInstance().onGetDisplayCitys(citys);
            }
        });
    }

    /**
     * 商家给用户的红包
     */
    public static void getSupplierRedPack(String userId, int userType, int cityId, String equipmentId) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("userId", userId);
        params.put("userType", userType);
        params.put("cityId", cityId);
        params.put("equipmentId", equipmentId);
        ZXBusHttp.post(ZXBusUrlConfig.getRedPackUrl("get_supplier_red_pack"), params, new ZXBusHttp.Reply() {
            @Override
            public void onReply(JsonObject body) {
                // status(body) is 0 for any JSON object reply, even a non-zero rc, and rm may be
                // null, so subscribers must check the red pack itself.
                EventBus.getDefault().post(new ZXBusHaveRedPackEvent(ZXBusHttp.status(body), ZXBusHttp.rm(body)));
            }
        });
    }

    /**
     * 城市的启动页广告，交给 CityManager 轮换保存
     */
    public static void queryStartPageAds(int cityId) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("cityId", cityId);
        ZXBusHttp.post(ZXBusUrlConfig.getRedPackUrl("query_start_page_ads"), params, new ZXBusHttp.Reply() {
            @Override
            public void onReply(JsonObject body) {
                JsonElement rl = ZXBusHttp.rl(body);
                if (rl == null) {
                    return;
                }
                // rl is a non-null array here, so Gson yields a list; an empty array gives an
                // empty list.
                List<StartPageAD> ads = GSON.fromJson(rl, new TypeToken<List<StartPageAD>>() {
                }.getType());
                // CityManager preloads the next ad's image with the image loader.
                if (!ImageLoader.getInstance().isInited()) {
                    // The guard initialises the loader with default settings only when nothing has
                    // set it up yet.
                    ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(TccApplication.mInstance));
                }
                // The null check means CityManager always receives a list, never null.
                CityManager.getInstance().saveDisPlayAd(ads == null ? new ArrayList<StartPageAD>() : ads);
            }
        });
    }
}
