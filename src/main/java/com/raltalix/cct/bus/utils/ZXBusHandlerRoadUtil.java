/*
 * Keeps bus line models in a map owned by the CitiesAndRoadManger singleton, keyed by the road ID
 * followed by the city ID as text. saveRoad2Cash stores a model only if getBusLineModel finds
 * nothing under its key, so the first model saved for a key is the one kept. Both methods create
 * the map when it is still null.
 */
package com.raltalix.cct.bus.utils;

import com.raltalix.cct.bus.entity.BusLineModel;
import com.raltalix.cct.bus.manger.CitiesAndRoadManger;

import java.util.HashMap;

/**高德路线缓存，读取的方法
 */

public class ZXBusHandlerRoadUtil {
    private static CitiesAndRoadManger citiesAndRoadManager = CitiesAndRoadManger.getInstance();

    /**
     * 保存路线
     * @param model 路线
     */
    public static void saveRoad2Cash(BusLineModel model) {
        if (model == null) {
            return;
        }
        if (citiesAndRoadManager.mbuslineMap == null) {
            citiesAndRoadManager.mbuslineMap = new HashMap();
        }
        String key = "";
        BusLineModel busLineModel = getBusLineModel(model.getRoadId(), model.getCityId());
        if (busLineModel != null) {
            return;
        }
        // Key example: road 12 in city 3 gives "123", the same text getBusLineModel builds for its
        // lookup.
        key = key + model.getRoadId() + model.getCityId();
        citiesAndRoadManager.mbuslineMap.put(key, model);
    }

    public static BusLineModel getBusLineModel(int roadId, int cityId) {
        if (citiesAndRoadManager.mbuslineMap == null) {
            citiesAndRoadManager.mbuslineMap = new HashMap();
        }
        return citiesAndRoadManager.mbuslineMap.get(roadId + "" + cityId);
    }
}
