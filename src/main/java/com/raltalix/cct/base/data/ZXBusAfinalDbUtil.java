package com.raltalix.cct.base.data;

import android.content.Context;

import com.google.gson.Gson;
import com.raltalix.cct.base.app.TccApplication;
import com.raltalix.cct.bus.entity.BusLineModel;
import com.raltalix.cct.bus.entity.BusStationModel;
import com.raltalix.cct.bus.entity.LineDetailModel;
import com.raltalix.cct.bus.entity.StartPageAD;
import com.raltalix.cct.bus.entity.ZXBusCityModel;
import com.raltalix.cct.bus.entity.ZXBusRecordModel;
import com.raltalix.cct.bus.entity.ZXBusSysInfoModel;

import net.tsz.afinal.FinalDb;
import net.tsz.afinal.annotation.sqlite.Table;

import java.util.ArrayList;
import java.util.List;

/**
 * The local database of the public-bus screens (afinal FinalDb, file "zxbus.db"): open cities,
 * the offline stations of a city, downloaded lines, search history, system notices and
 * start-page ads. Lookups by value read the table and pick the rows here, so no value is put
 * into SQL text.
 */
public class ZXBusAfinalDbUtil {

    private static final String DB_NAME = "zxbus.db";

    /**
     * Half the side, in degrees, of the square around a point in which stations count as near
     * (about 500 m).
     */
    private static final double NEAR_RANGE = 0.005;

    private static ZXBusAfinalDbUtil instance;

    private FinalDb finalDb;

    private ZXBusAfinalDbUtil() {
    }

    public static synchronized ZXBusAfinalDbUtil getInstance() {
        if (instance == null) {
            instance = new ZXBusAfinalDbUtil();
        }
        return instance;
    }

    public synchronized void init(Context context) {
        if (finalDb == null) {
            finalDb = FinalDb.create(context.getApplicationContext(), DB_NAME);
        }
    }

    /**
     * The database, opened with the application context if init has not run yet.
     */
    public synchronized FinalDb getFinalDb() {
        if (finalDb == null) {
            init(TccApplication.mInstance);
        }
        return finalDb;
    }

    private static FinalDb db() {
        return getInstance().getFinalDb();
    }

    /* ------------------------------ open cities ------------------------------ */

    public static List<ZXBusCityModel> findCityModels() {
        return db().findAll(ZXBusCityModel.class);
    }

    public static ZXBusCityModel findCityModelByCityId(int cityId) {
        for (ZXBusCityModel model : findCityModels()) {
            if (model.getCityId() == cityId) {
                return model;
            }
        }
        return null;
    }

    /**
     * The open city with this adCode, or null (also for an empty adCode).
     */
    public static ZXBusCityModel findCityModelByAdCode(String adCode) {
        if (adCode == null || adCode.isEmpty()) {
            return null;
        }
        for (ZXBusCityModel model : findCityModels()) {
            if (adCode.equals(model.getAdCode())) {
                return model;
            }
        }
        return null;
    }

    /**
     * Replaces the stored open cities with the given list.
     */
    public static synchronized void saveOpenCityInfo(List<ZXBusCityModel> cityModels) {
        if (cityModels == null) {
            return;
        }
        db().deleteAll(ZXBusCityModel.class);
        for (ZXBusCityModel model : cityModels) {
            db().saveBindId(model);
        }
    }

    /**
     * Writes the fields of the given city into the stored row of the same cityId; the sort
     * letters and type of the stored row stay.
     */
    public static synchronized void updateOpenCityInfo(ZXBusCityModel cityModel) {
        if (cityModel == null) {
            return;
        }
        ZXBusCityModel stored = findCityModelByCityId(cityModel.getCityId());
        if (stored == null) {
            return;
        }
        stored.setCityName(cityModel.getCityName());
        stored.setAdCode(cityModel.getAdCode());
        stored.setCityCode(cityModel.getCityCode());
        stored.setProvinceId(cityModel.getProvinceId());
        stored.setIsOpen(cityModel.getIsOpen());
        stored.setStationsVersion(cityModel.getStationsVersion());
        stored.setGroupId(cityModel.getGroupId());
        stored.setLatitude(cityModel.getLatitude());
        stored.setLongitude(cityModel.getLongitude());
        db().update(stored);
    }

    /**
     * Version of the stations stored for the city, 0 when the city or its stations are unknown.
     */
    public static int findStationVersionById(int cityId) {
        ZXBusCityModel model = findCityModelByCityId(cityId);
        return model == null ? 0 : model.getStationsVersion();
    }

    /* ------------------------------ stations ------------------------------ */

    /**
     * Stores downloaded stations, replacing the stored stations of the same cities.
     */
    public static synchronized void batchSaveStationInfo(List<BusStationModel> stationModels) {
        if (stationModels == null || stationModels.isEmpty()) {
            return;
        }
        List<Integer> cityIds = new ArrayList<Integer>();
        for (BusStationModel model : stationModels) {
            if (!cityIds.contains(model.getCityId())) {
                cityIds.add(model.getCityId());
            }
        }
        for (int cityId : cityIds) {
            deleteStationByCityId(cityId);
        }
        for (BusStationModel model : stationModels) {
            db().save(model);
        }
    }

    public static synchronized void deleteStationByCityId(int cityId) {
        for (BusStationModel model : db().findAll(BusStationModel.class)) {
            if (model.getCityId() == cityId) {
                db().deleteById(BusStationModel.class, model.getRowId());
            }
        }
    }

    /**
     * Stored stations of the city group within about 500 m of the point, nearest first.
     */
    public static List<BusStationModel> findStationByLatlng(final double latitude, final double longitude, int groupId) {
        List<BusStationModel> result = new ArrayList<BusStationModel>();
        for (BusStationModel model : db().findAll(BusStationModel.class)) {
            if (model.getGroupId() == groupId
                    && Math.abs(model.getLatitude() - latitude) <= NEAR_RANGE
                    && Math.abs(model.getLongitude() - longitude) <= NEAR_RANGE) {
                result.add(model);
            }
        }
        java.util.Collections.sort(result, new java.util.Comparator<BusStationModel>() {
            @Override
            public int compare(BusStationModel a, BusStationModel b) {
                return Double.compare(distance2(a, latitude, longitude), distance2(b, latitude, longitude));
            }
        });
        return result;
    }

    private static double distance2(BusStationModel model, double latitude, double longitude) {
        double dLat = model.getLatitude() - latitude;
        double dLng = (model.getLongitude() - longitude) * Math.cos(Math.toRadians(latitude));
        return dLat * dLat + dLng * dLng;
    }

    /* ------------------------------ lines ------------------------------ */

    /**
     * Both directions of a stored line, kept as JSON beside the line's row.
     */
    @Table(name = "tb_road_detail")
    public static class RoadDetail {
        private int id;
        private int roadId;
        private int cityId;
        private String lineJson;
        private String revertLineJson;
    }

    /**
     * Stores a downloaded line with both directions, replacing the stored copy of the same road
     * and city.
     */
    public static synchronized void saveRoadInfo(BusLineModel lineModel) {
        if (lineModel == null) {
            return;
        }
        deleteRoad(lineModel.getRoadId(), lineModel.getCityId());
        Gson gson = new Gson();
        RoadDetail detail = new RoadDetail();
        detail.roadId = lineModel.getRoadId();
        detail.cityId = lineModel.getCityId();
        detail.lineJson = gson.toJson(lineModel.getLineModel());
        detail.revertLineJson = gson.toJson(lineModel.getRevertLineModel());
        db().save(lineModel);
        db().save(detail);
    }

    private static void deleteRoad(int roadId, int cityId) {
        for (BusLineModel model : db().findAll(BusLineModel.class)) {
            if (model.getRoadId() == roadId && model.getCityId() == cityId) {
                db().deleteById(BusLineModel.class, model.getId());
            }
        }
        for (RoadDetail detail : db().findAll(RoadDetail.class)) {
            if (detail.roadId == roadId && detail.cityId == cityId) {
                db().deleteById(RoadDetail.class, detail.id);
            }
        }
    }

    /**
     * The stored line of the road in the city with both directions, or null.
     */
    public static BusLineModel findRoadById(int roadId, int cityId) {
        BusLineModel found = null;
        for (BusLineModel model : db().findAll(BusLineModel.class)) {
            if (model.getRoadId() == roadId && model.getCityId() == cityId) {
                found = model;
                break;
            }
        }
        if (found == null) {
            return null;
        }
        Gson gson = new Gson();
        for (RoadDetail detail : db().findAll(RoadDetail.class)) {
            if (detail.roadId == roadId && detail.cityId == cityId) {
                found.setLineModel(gson.fromJson(detail.lineJson, LineDetailModel.class));
                found.setRevertLineModel(gson.fromJson(detail.revertLineJson, LineDetailModel.class));
                return found;
            }
        }
        return null;
    }

    /* ------------------------------ search history ------------------------------ */

    /**
     * History entries matching the caller's where clause, oldest first.
     */
    public static List<ZXBusRecordModel> findRecordModelByWhere(String where) {
        return db().findAllByWhere(ZXBusRecordModel.class, where);
    }

    public static void saveRecordModel(ZXBusRecordModel recordModel) {
        if (recordModel != null) {
            db().save(recordModel);
        }
    }

    public static void deleteRecordModels() {
        db().deleteAll(ZXBusRecordModel.class);
    }

    /* ------------------------------ system notices ------------------------------ */

    public static List<ZXBusSysInfoModel> findSysInfoModes() {
        return db().findAll(ZXBusSysInfoModel.class);
    }

    /**
     * Stores a notice unless one with the same id is stored; true when it was stored now.
     */
    public static synchronized boolean saveSysInfoModel(ZXBusSysInfoModel model) {
        for (ZXBusSysInfoModel stored : findSysInfoModes()) {
            if (stored.getId().equals(model.getId())) {
                return false;
            }
        }
        db().save(model);
        return true;
    }

    /**
     * Deletes the stored notices with the id of the given one.
     */
    public static synchronized void deleteSysInfoModel(ZXBusSysInfoModel model) {
        if (model == null) {
            return;
        }
        for (ZXBusSysInfoModel stored : findSysInfoModes()) {
            if (stored.getId().equals(model.getId())) {
                db().deleteById(ZXBusSysInfoModel.class, stored.getRowId());
            }
        }
    }

    /* ------------------------------ start-page ads ------------------------------ */

    /**
     * Replaces the stored start-page ads with the given list.
     */
    public static synchronized void saveStartPageAds(List<StartPageAD> ads) {
        db().deleteAll(StartPageAD.class);
        if (ads == null) {
            return;
        }
        for (StartPageAD ad : ads) {
            db().save(ad);
        }
    }
}
