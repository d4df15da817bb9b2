/*
 * Builds a parameter map for each bus-backend endpoint, posts it through ZXBusHttp.post with a
 * Reply callback, and turns the JSON reply into an event. List replies go through list(). Object
 * replies go through ZXBusHttp.rm, with the string and integer helpers supplying defaults. Every
 * event carries ZXBusHttp.status of the body, and all but the two bus-position events also carry
 * ZXBusHttp.rc. The two version checks answer through the caller's OnUpdateListener. All other
 * queries post to the default EventBus, so a subscriber must already be registered when the reply
 * arrives, or the event goes unseen.
 */
package com.raltalix.cct.base.http;

import com.amap.api.services.core.LatLonPoint;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.raltalix.cct.base.entity.ZXBusGetBusPosEvent;
import com.raltalix.cct.base.entity.ZXBusGetRemindInfoEvent;
import com.raltalix.cct.base.entity.ZXBusGetRoadsEvent;
import com.raltalix.cct.base.entity.ZXBusQueryBusLineEvent;
import com.raltalix.cct.base.entity.ZXBusRangeStationEvent;
import com.raltalix.cct.base.entity.ZXBusRouteResultEvent;
import com.raltalix.cct.base.entity.ZXBusUpdateCityEvent;
import com.raltalix.cct.base.entity.ZXBusUpdateStationEvent;
import com.raltalix.cct.bus.entity.BusLineModel;
import com.raltalix.cct.bus.entity.BusPosModel;
import com.raltalix.cct.bus.entity.BusRoutePlanModel;
import com.raltalix.cct.bus.entity.BusStationModel;
import com.raltalix.cct.bus.entity.ZXBusJamModel;
import com.raltalix.cct.bus.entity.ZXBusQueryRoadJamsEvent;
import com.raltalix.cct.bus.entity.ZXBusRoadModel;
import com.raltalix.cct.bus.entity.ZXBusSimpleRoadModel;
import com.raltalix.cct.bus.utils.JSONHandlerUtil;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import de.greenrobot.event.EventBus;

/**
 * Lines, stations and real-time buses of the public-bus backend. Each call returns at once; its
 * result is posted on the (de.greenrobot) EventBus, or handed to the OnUpdateListener for the
 * data-version checks.
 */
public class ZXBusAPI {

    /**
     * Gson instances are thread-safe, so this one shared instance parses every reply.
     */
    private static final Gson GSON = new Gson();

    /**
     * Answers of the version checks of the open-city list and a city's stations: returnCode 0
     * when newer data can be downloaded from dowUrl.
     */
    public interface OnUpdateListener {
        /**
         * Receives the reply of needAllCityStations.
         */
        void onUpdateStation(ZXBusUpdateStationEvent event);

        /**
         * Receives the reply of needOpenCities.
         */
        void onOpenCities(ZXBusUpdateCityEvent event);
    }

    /**
     * Deserializes the element from ZXBusHttp.rl(body) into the given list type. When that element
     * is null or Gson yields null, a new empty ArrayList is returned instead, so callers never
     * receive null and can add to the result.
     */
    private static <T> List<T> list(JsonObject body, Type type) {
        JsonElement rl = ZXBusHttp.rl(body);
        List<T> list = rl == null ? null : GSON.<List<T>>fromJson(rl, type);
        return list == null ? new ArrayList<T>() : list;
    }

    /**
     * Returns the value as a string, or "" when the object is null, lacks the key, or maps it to
     * JSON null; for example, {"dowUrl":null} gives "".
     */
    private static String string(JsonObject rm, String key) {
        return rm != null && rm.has(key) && !rm.get(key).isJsonNull() ? rm.get(key).getAsString() : "";
    }

    /**
     * Same lookup as string(), but it defaults to 0; getAsInt also accepts a numeric string, so
     * {"version":"12"} yields 12.
     */
    private static int integer(JsonObject rm, String key) {
        return rm != null && rm.has(key) && !rm.get(key).isJsonNull() ? rm.get(key).getAsInt() : 0;
    }

    /**
     * 开通城市是否有更新
     */
    public static void needOpenCities(int version, final OnUpdateListener listener) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("version", version);
        ZXBusHttp.post(ZXBusUrlConfig.getBusUrl("need_open_cities"), params, new ZXBusHttp.Reply() {
            @Override
            public void onReply(JsonObject body) {
                JsonObject rm = ZXBusHttp.rm(body);
                // listener is used without a null check, so it must be non-null when the reply
                // arrives; dowUrl and version fall back to "" and 0.
                listener.onOpenCities(new ZXBusUpdateCityEvent(ZXBusHttp.status(body), ZXBusHttp.rc(body),
                        string(rm, "dowUrl"), integer(rm, "version")));
            }
        });
    }

    /**
     * 城市站点是否有更新
     */
    public static void needAllCityStations(int cityId, int version, String userId, final OnUpdateListener listener) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("cityId", cityId);
        params.put("version", version);
        params.put("userId", userId);
        ZXBusHttp.post(ZXBusUrlConfig.getBusUrl("need_city_stations"), params, new ZXBusHttp.Reply() {
            @Override
            public void onReply(JsonObject body) {
                JsonObject rm = ZXBusHttp.rm(body);
                // Same shape as needOpenCities, but delivered through onUpdateStation; listener
                // must likewise be non-null.
                listener.onUpdateStation(new ZXBusUpdateStationEvent(ZXBusHttp.status(body), ZXBusHttp.rc(body),
                        string(rm, "dowUrl"), integer(rm, "version")));
            }
        });
    }

    /**
     * 查询坐标附近的站点
     */
    public static void queryStationByRange(double latitude, double longitude, int cityId, String userId) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("latitude", latitude);
        params.put("longitude", longitude);
        params.put("cityId", cityId);
        params.put("userId", userId);
        ZXBusHttp.post(ZXBusUrlConfig.getBusUrl("query_station_by_range"), params, new ZXBusHttp.Reply() {
            @Override
            public void onReply(JsonObject body) {
                List<BusStationModel> stations = list(body, new TypeToken<List<BusStationModel>>() {
                }.getType());
                // The station list is never null here, so subscribers can iterate it directly and
                // tell outcomes apart by status and return code.
                EventBus.getDefault().post(new ZXBusRangeStationEvent(ZXBusHttp.status(body), ZXBusHttp.rc(body), stations));
            }
        });
    }

    /**
     * 查询经过站点的线路
     */
    public static void queryRoadsByStationId(String stationId, String cityId, String userId) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("stationId", stationId);
        params.put("cityId", cityId);
        params.put("userId", userId);
        postRoads(ZXBusUrlConfig.getBusUrl("query_roads_by_station"), params);
    }

    /**
     * 按名称查询线路
     */
    public static void queryRoads(String keyword, String city, String cityId, String userId) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("keyword", keyword);
        params.put("city", city);
        params.put("cityId", cityId);
        params.put("userId", userId);
        postRoads(ZXBusUrlConfig.getBusUrl("query_roads"), params);
    }

    /**
     * Both road queries share this method, so their results arrive as the same ZXBusGetRoadsEvent
     * type; a subscriber waiting on both cannot tell from the event which query answered.
     */
    private static void postRoads(String url, Map<String, Object> params) {
        ZXBusHttp.post(url, params, new ZXBusHttp.Reply() {
            @Override
            public void onReply(JsonObject body) {
                List<ZXBusRoadModel> roads = list(body, new TypeToken<List<ZXBusRoadModel>>() {
                }.getType());
                EventBus.getDefault().post(new ZXBusGetRoadsEvent(ZXBusHttp.status(body), ZXBusHttp.rc(body), roads));
            }
        });
    }

    /**
     * 查询线路的站点和轨迹；version 为本地已存的版本，已是最新时 returnCode 不为 0
     */
    public static void queryRoadPointById(int roadId, int version, String cityId, String userId) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("roadId", roadId);
        params.put("version", version);
        params.put("cityId", cityId);
        params.put("userId", userId);
        ZXBusHttp.post(ZXBusUrlConfig.getBusUrl("query_road_point"), params, new ZXBusHttp.Reply() {
            @Override
            public void onReply(JsonObject body) {
                JsonObject rm = ZXBusHttp.rm(body);
                // When ZXBusHttp.rm gives null, the event carries a null line model, so
                // subscribers check it before use; otherwise Gson maps the object onto
                // BusLineModel field by field.
                BusLineModel lineModel = rm == null ? null : GSON.fromJson(rm, BusLineModel.class);
                EventBus.getDefault().post(new ZXBusQueryBusLineEvent(ZXBusHttp.status(body), ZXBusHttp.rc(body), lineModel));
            }
        });
    }

    /**
     * 查询线路在站点的实时车辆
     */
    public static void queryBusPosInfo(List<ZXBusSimpleRoadModel> roads, String stationId, String cityId, int type, String userId) {
        // Turns the line list into a JSON string with JSONHandlerUtil.createSimpleRoadInfo before
        // delegating.
        queryBusPosInfo(JSONHandlerUtil.createSimpleRoadInfo(roads), stationId, cityId, type, userId);
    }

    /**
     * roads is the JSON array of the lines (see JSONHandlerUtil.createSimpleRoadInfo).
     */
    public static void queryBusPosInfo(String roads, final String stationId, String cityId, int type, String userId) {
        ZXBusHttp.post(ZXBusUrlConfig.getBusUrl("query_bus_pos"), busPosParams(roads, stationId, cityId, type, userId),
                new ZXBusHttp.Reply() {
                    @Override
                    public void onReply(JsonObject body) {
                        // stationId is final so the reply can copy it into the event, letting
                        // subscribers match overlapping answers to the station each was asked for.
                        EventBus.getDefault().post(new ZXBusGetBusPosEvent(ZXBusHttp.status(body), busPosModels(body), stationId));
                    }
                });
    }

    /**
     * 到站提醒查询实时车辆
     */
    public static void getRemindBusPosInfo(List<ZXBusSimpleRoadModel> roads, final String stationId, String cityId, int type, String userId) {
        // Same endpoint and parameters as queryBusPosInfo, but it posts ZXBusGetRemindInfoEvent,
        // so reminder and station-screen subscribers receive separate event types for the same
        // kind of reply.
        ZXBusHttp.post(ZXBusUrlConfig.getBusUrl("query_bus_pos"),
                busPosParams(JSONHandlerUtil.createSimpleRoadInfo(roads), stationId, cityId, type, userId),
                new ZXBusHttp.Reply() {
                    @Override
                    public void onReply(JsonObject body) {
                        EventBus.getDefault().post(new ZXBusGetRemindInfoEvent(ZXBusHttp.status(body), busPosModels(body), stationId));
                    }
                });
    }

    /**
     * Shared by both bus-position queries so they send identical keys; roads is already a JSON
     * string and goes in as one string value.
     */
    private static Map<String, Object> busPosParams(String roads, String stationId, String cityId, int type, String userId) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("roads", roads);
        params.put("stationId", stationId);
        params.put("cityId", cityId);
        params.put("type", type);
        params.put("userId", userId);
        return params;
    }

    private static List<BusPosModel> busPosModels(JsonObject body) {
        return list(body, new TypeToken<List<BusPosModel>>() {
        }.getType());
    }

    /**
     * 查询线路各站间的拥堵情况
     */
    public static void queryRoadJams(List<ZXBusSimpleRoadModel> roads, int cityId, String userId, LatLonPoint point) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("roads", JSONHandlerUtil.createSimpleRoadInfo(roads));
        params.put("cityId", cityId);
        params.put("userId", userId);
        // Coordinates are sent only for a non-null point; otherwise the two keys are left out
        // rather than sent as zero.
        if (point != null) {
            params.put("latitude", point.getLatitude());
            params.put("longitude", point.getLongitude());
        }
        ZXBusHttp.post(ZXBusUrlConfig.getBusUrl("query_road_jams"), params, new ZXBusHttp.Reply() {
            @Override
            public void onReply(JsonObject body) {
                List<ZXBusJamModel> jams = list(body, new TypeToken<List<ZXBusJamModel>>() {
                }.getType());
                EventBus.getDefault().post(new ZXBusQueryRoadJamsEvent(ZXBusHttp.status(body), ZXBusHttp.rc(body), jams));
            }
        });
    }

    /**
     * 公交换乘方案
     */
    public static void quaryBusRoutePlan(LatLonPoint start, LatLonPoint end, int cityId, int type, String userId) {
        Map<String, Object> params = new HashMap<String, Object>();
        // start and end must be non-null, since their coordinates are read before any request is
        // made.
        params.put("startLatitude", start.getLatitude());
        params.put("startLongitude", start.getLongitude());
        params.put("endLatitude", end.getLatitude());
        params.put("endLongitude", end.getLongitude());
        params.put("cityId", cityId);
        params.put("type", type);
        params.put("userId", userId);
        ZXBusHttp.post(ZXBusUrlConfig.getBusUrl("query_route_plan"), params, new ZXBusHttp.Reply() {
            @Override
            public void onReply(JsonObject body) {
                List<BusRoutePlanModel> plans = list(body, new TypeToken<List<BusRoutePlanModel>>() {
                }.getType());
                // The posted plan list is the one list() built, and ZXBusRouteResultEvent can
                // later write it to a Parcel for another screen.
                EventBus.getDefault().post(new ZXBusRouteResultEvent(ZXBusHttp.status(body), ZXBusHttp.rc(body), plans));
            }
        });
    }
}
