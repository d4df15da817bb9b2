/*
 * Stores and queries the user's saved roads and addresses in a FinalDb database. Roads are keyed
 * by road id plus city id, and addresses by poiId. collectRoad and
 * collectAddress(ZXBusCollectAddressModel) run the matching check first, so saving twice adds no
 * duplicate; the toggle and both migration methods go through collectRoad for the same reason.
 * Where clauses are built by string concatenation, and text values pass through escapeSql. The two
 * compatibility methods copy rows from the ZXBusRoadModel and ZXBusCollectModel tables into the
 * road-collection table.
 */
package com.raltalix.cct.bus.utils;

import android.content.Context;
import android.util.Log;

import com.raltalix.cct.base.data.ZXBusAfinalDbUtil;
import com.raltalix.cct.bus.entity.BusLineModel;
import com.raltalix.cct.bus.entity.ZXBusCollectAddressModel;
import com.raltalix.cct.bus.entity.ZXBusCollectModel;
import com.raltalix.cct.bus.entity.ZXBusCollectRoadModel;
import com.raltalix.cct.bus.entity.ZXBusRoadModel;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalDb;

/**
 * 收藏工具类
 * 
 */
public class ZXBusCollectUtil {

    /**
     * Fetched once when the class loads and used by the methods below.
     */
    private static FinalDb finalDb = ZXBusAfinalDbUtil.getInstance().getFinalDb();

    /**
     * 转义条件语句中的单引号
     */
    private static String escapeSql(String value) {
        // Doubling single quotes keeps a value inside its quoted where-clause literal, so it's
        // becomes it''s; a null value stays null.
        return value == null ? null : value.replace("'", "''");
    }

    /**
     * 判断一个地址是否收藏
     *
     * @param keyword
     * @return
     */
    public static boolean isAddressCollected(Context mContext, String keyword) {
        // Matches saved ZXBusCollectModel rows by exact keyword, and any match counts as
        // collected.
        List<ZXBusCollectModel> collectModels = finalDb.findAllByWhere(ZXBusCollectModel.class, "keyword='" + escapeSql(keyword) + "'");
        if (collectModels != null && collectModels.size() > 0) {
            return true;
        }
        return false;
    }

    /**
     * 收藏地址
     *
     * @param mContext
     * @param collectModel
     */
    public static void collectAddress(Context mContext,
                                      ZXBusCollectModel collectModel) {
        if (mContext == null || collectModel == null) {
            return;
        }
        // Saved without any duplicate check, unlike the address overload below, which checks by
        // poiId.
        ZXBusAfinalDbUtil.getInstance().getFinalDb().save(collectModel);

    }


    /**
     * 根据城市id，获取收藏的路线数组（定点）
     *
     * @param cityId
     * @return
     */
    public static List<ZXBusCollectRoadModel> findCollectRoadModels(int cityId) {
        // Newest first: rows are ordered by id descending.
        return finalDb.findAllByWhere(
                ZXBusCollectRoadModel.class, "cityId='" + cityId + "'", " id desc");
    }

    /**
     * 收藏路线（定点）
     *
     * @param mZXBusCollectRoadModel
     */
    public static void collectRoad(ZXBusCollectRoadModel mZXBusCollectRoadModel) {
        if (mZXBusCollectRoadModel == null) {
            return;
        }
        // Skips the save when a row with the same roadId and cityId already exists.
        if (!isRoadCollected(mZXBusCollectRoadModel.getRoadId(), mZXBusCollectRoadModel.getCityId())) {
            finalDb.save(mZXBusCollectRoadModel);
        }
    }

    /**
     * 判断路线是否收藏（定点）
     *
     * @param roadID
     * @param cityId
     * @return
     */
    public static boolean isRoadCollected(int roadID, int cityId) {
        List<ZXBusCollectRoadModel> collectModels = finalDb.findAllByWhere(ZXBusCollectRoadModel.class, "roadId='" + roadID + "' and " + "cityId='" + cityId + "'");
        if (collectModels != null && collectModels.size() > 0) {
            return true;
        }
        return false;
    }

    /**
     * 切换收藏路线（定点）
     *
     * @param roadModel
     * @return
     */
    public static boolean roadCollectToggle(ZXBusCollectRoadModel roadModel) {
        // Returns the state after the toggle: false once removed, true once saved.
        if (isRoadCollected(roadModel.getRoadId(), roadModel.getCityId())) {
            unCollectRoad(roadModel);
            return false;
        } else {
            collectRoad(roadModel);
            return true;
        }
    }

    /**
     * 把传进来的对象转换为我想要的对象
     */
    public static ZXBusCollectRoadModel busRoad2CollectRoad(BusLineModel busLineModel) {
        ZXBusCollectRoadModel mZXBusCollectRoadModel = new ZXBusCollectRoadModel();
        // A null input yields a model with no fields set.
        if (busLineModel != null) {
            mZXBusCollectRoadModel.setCityId(busLineModel.getCityId());
            mZXBusCollectRoadModel.setCityName(busLineModel.getCity());
            mZXBusCollectRoadModel.setRoadId(busLineModel.getRoadId());
            mZXBusCollectRoadModel.setRoadName(busLineModel.getBusLineName());
        }
        return mZXBusCollectRoadModel;
    }

    /**
     * 取消收藏路线（定点）
     *
     * @param roadModel
     */
    public static void unCollectRoad(ZXBusCollectRoadModel roadModel) {
        if (roadModel != null) {
            // Removes every row with this roadId and cityId, not only the row this model came
            // from.
            finalDb.deleteByWhere(
                    ZXBusCollectRoadModel.class,
                    "roadId='" + roadModel.getRoadId() + "' and cityId='"
                            + roadModel.getCityId() + "'");
        }
    }

    /******************************** 地址收藏（定点） ***************************************/
    /**
     * 根据城市id，获取收藏的地址数组
     *
     * @param cityId
     * @return
     */
    public static List<ZXBusCollectAddressModel> findZXBusCollectAddressModels(int cityId) {
        return finalDb.findAllByWhere(
                ZXBusCollectAddressModel.class, "cityId='" + cityId + "'", " id desc");
    }

    /**
     * 根据poiId判断地址是否收藏
     *
     * @param poiID
     * @return
     */
    public static boolean isAddressCollected(String poiID) {
        List<ZXBusCollectAddressModel> collectedAddressModel = null;
        // A null or empty poiId returns false without running a query.
        if (!ZXBusUtil.isEmptyOrNullString(poiID)) {
            collectedAddressModel = finalDb.findAllByWhere(ZXBusCollectAddressModel.class, "poiId='" + escapeSql(poiID) + "'");
            if (collectedAddressModel != null && collectedAddressModel.size() > 0) {
                return true;
            }
        }
        return false;
    }

    public static void collectAddress(ZXBusCollectAddressModel addressModel) {
        // A null or empty poiId makes isAddressCollected return false, so such a model is always
        // saved.
        if (addressModel == null || isAddressCollected(addressModel.getPoiId())) {
            return;
        } else {
            finalDb.save(addressModel);
        }

    }

    public static void unCollectAddress(ZXBusCollectAddressModel addressModel) {
        if (addressModel != null) {
            // A null poiId stays null through escapeSql and is concatenated as the text null.
            finalDb.deleteByWhere(ZXBusCollectAddressModel.class, "poiId='" + escapeSql(addressModel.getPoiId()) + "'");
        }
    }

    /**
     * 根据poiId
     * 取消收藏地址
     *
     * @param poiId
     */
    public static void unCollectAddress(String poiId) {
        // Nothing is deleted for a null or empty poiId.
        if (!ZXBusUtil.isEmptyOrNullString(poiId)) {
            finalDb.deleteByWhere(ZXBusCollectAddressModel.class, "poiId='" + escapeSql(poiId) + "'");
        }
    }


    /**
     * 兼容旧版本默认关注的路线
     */
    public static void collectDefaultRoads(List<ZXBusRoadModel> defaultRoadModelList, int cityId) {
        if (defaultRoadModelList == null || defaultRoadModelList.size() == 0) {
            return;
        }
    }

    /**
     * 兼容旧版本之间的共同关注路线数据
     */
    public static void focusRoadDataCompatible() {
        Log.e("zxbuslog", "兼容路线数据");
        // Read only to log how many rows the table holds.
        List<ZXBusRoadModel> allZXBusRoads = finalDb.findAll(ZXBusRoadModel.class);
        if (allZXBusRoads == null) {
            allZXBusRoads = new ArrayList<>();
        }
        Log.e("zxbuslog", "存在关注路线的长度:" + allZXBusRoads.size());
        // Rows with cityId 0 are left out. Each other row becomes a collected road, and
        // collectRoad skips rows already saved, so running this again adds nothing new.
        List<ZXBusRoadModel> data = finalDb.findAllByWhere(ZXBusRoadModel.class, "cityId!='0'");
        if (data != null && data.size() > 0) {
            Log.e("zxbuslog", "符合条件的关注路线长度:" + data.size());
            //插入到收藏路线的表里边去
            for (ZXBusRoadModel model:data) {
                Log.e("zxbuslog", "关注路线：" + model.getRoadName() + ", " + model.getRoadId() + "," + model.getCityId());
                ZXBusCollectRoadModel mZXBusCollectRoadModel = new ZXBusCollectRoadModel(model.getRoadId(),model.getCityId(),model.getRoadName(),model.getCity());
                collectRoad(mZXBusCollectRoadModel);
            }

        }
    }


    /**
     * 兼容旧版本之间的共同收藏数据
     */
    public static void collectDataCompatible() {
        Log.e("zxbuslog", "兼容收藏数据");
        List<ZXBusCollectModel> selectData = finalDb.findAllByWhere(ZXBusCollectModel.class, "collectType='1'");
        if (selectData != null && selectData.size() > 0) {
            //插入到收藏路线的表里边去
            for (ZXBusCollectModel model:selectData) {
                // The keyword fills the road-name position and the city name is empty.
                ZXBusCollectRoadModel mZXBusCollectRoadModel = new ZXBusCollectRoadModel(model.getRoadId(),model.getCityId(),model.getKeyword(),"");
                collectRoad(mZXBusCollectRoadModel);
            }

        }

    }

}
