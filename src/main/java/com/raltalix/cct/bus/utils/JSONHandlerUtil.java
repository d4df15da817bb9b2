package com.raltalix.cct.bus.utils;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.raltalix.cct.base.geTui.model.PushCancelOrderModel;
import com.raltalix.cct.base.geTui.model.PushTaxiCancelOrderModel;
import com.raltalix.cct.bus.custonview.CharacterParser;
import com.raltalix.cct.bus.entity.BusStationModel;
import com.raltalix.cct.bus.entity.ZXBusCityModel;
import com.raltalix.cct.bus.entity.ZXBusSimpleRoadModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Converts the JSON of the bus backend, its data files and pushes to and from the models.
 */
public class JSONHandlerUtil {

    private static final Gson GSON = new Gson();

    /**
     * A stored city; an empty or unreadable string throws JsonParseException.
     */
    public static ZXBusCityModel jsonStr2CityModel(String json) {
        ZXBusCityModel model = ZXBusUtil.isEmptyOrNullString(json) ? null : GSON.fromJson(json, ZXBusCityModel.class);
        if (model == null) {
            throw new JsonParseException("no city: " + json);
        }
        return model;
    }

    public static String cityModel2JsonStr(ZXBusCityModel cityModel) {
        return GSON.toJson(cityModel);
    }

    /**
     * The cities of an open-city file; a city without sort letters gets the upper-case first
     * letter of its name's spelling, or "#".
     */
    public static List<ZXBusCityModel> parseOpenCityModels(String json) {
        List<ZXBusCityModel> models = GSON.fromJson(json, new TypeToken<List<ZXBusCityModel>>() {
        }.getType());
        if (models == null) {
            return new ArrayList<ZXBusCityModel>();
        }
        for (ZXBusCityModel model : models) {
            if (ZXBusUtil.isEmptyOrNullString(model.getSortLetters())) {
                String selling = CharacterParser.getInstance().getSelling(model.getCityName());
                String letter = selling.isEmpty() ? "#" : selling.substring(0, 1).toUpperCase();
                model.setSortLetters(letter.matches("[A-Z]") ? letter : "#");
            }
        }
        return models;
    }

    /**
     * The stations of a station file.
     */
    public static List<BusStationModel> parseStationInfo(String json) {
        List<BusStationModel> models = GSON.fromJson(json, new TypeToken<List<BusStationModel>>() {
        }.getType());
        return models == null ? new ArrayList<BusStationModel>() : models;
    }

    /**
     * The roads of a bus-position query as a JSON array.
     */
    public static String createSimpleRoadInfo(List<ZXBusSimpleRoadModel> roadModels) {
        return GSON.toJson(roadModels == null ? new ArrayList<ZXBusSimpleRoadModel>() : roadModels);
    }

    /**
     * The "logged in elsewhere" push: the device the account is put offline on.
     */
    public static class LogoutPushModel {
        private String equipmentId = "";

        public String getEquipmentId() {
            return equipmentId;
        }
    }

    public static LogoutPushModel parseLogoutPush(String content) {
        return GSON.fromJson(content, LogoutPushModel.class);
    }

    public static PushTaxiCancelOrderModel parseTaxiCancelOrderPush(String content) {
        return GSON.fromJson(content, PushTaxiCancelOrderModel.class);
    }

    public static PushCancelOrderModel parseCancelOrderPush(String content) {
        return GSON.fromJson(content, PushCancelOrderModel.class);
    }
}
