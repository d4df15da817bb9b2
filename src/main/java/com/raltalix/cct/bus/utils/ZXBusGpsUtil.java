/*
 * Geographic helpers for bus line screens. getDistance wraps the platform distance call and feeds
 * getRecentlyStationId, which picks the station on a line that is nearest to a point. The other
 * two methods build a countdown label from live bus data and look up a station's name by its ID.
 * All methods are static and share no state.
 */
package com.raltalix.cct.bus.utils;

import android.location.Location;
import android.text.SpannableStringBuilder;

import com.amap.api.services.busline.BusLineItem;
import com.amap.api.services.busline.BusStationItem;
import com.amap.api.services.core.LatLonPoint;
import com.raltalix.cct.bus.entity.BusPosModel;
import com.raltalix.cct.bus.entity.BusStationModel;
import com.raltalix.cct.bus.entity.LineDetailModel;

import java.util.List;

public class ZXBusGpsUtil {
    /**
     * 计算两个经纬度的距离
     *
     * @param lat1 第一个纬度
     * @param lng1 第一个经度
     * @param lat2 第二个纬度
     * @param lng2 第二个经度
     */
    public static double getDistance(double lat1, double lng1, double lat2, double lng2) {
        // Location.distanceBetween writes the distance in meters into the first slot of the array,
        // so a one-element array is enough; the float is widened to double on return.
        float[] result = new float[1];
        Location.distanceBetween(lat1, lng1, lat2, lng2, result);
        return result[0];
    }

    /**
     * 根据坐标找到公交路线最近的点
     *
     * @param object 公交路线
     * @param centerPoint 坐标
     * @return 最近站点ID
     */
    public static String getRecentlyStationId(Object object, LatLonPoint centerPoint) {
        // Stays empty when either argument is null, when no station lies within 500 m, or when the
        // object is neither a LineDetailModel nor a BusLineItem.
        String stationId = "";
        if (object == null || centerPoint == null) {
            return stationId;
        }
        // The threshold shrinks to each accepted distance, so the loop ends holding the nearest
        // station. Because the test is <=, a later station at exactly the same distance replaces
        // an earlier one.
        double distance = 500;//500米内找最近站点
        double chooseLat = centerPoint.getLatitude();
        double chooseLong = centerPoint.getLongitude();
        if (object instanceof LineDetailModel) {

            LineDetailModel lineDetailModel = (LineDetailModel) object;

            double dis;
            for (int i = 0; i < lineDetailModel.getStationModelList().size(); i++) {
                dis = ZXBusGpsUtil.getDistance(chooseLat, chooseLong, lineDetailModel.getStationModelList().get(i).getLatitude(), lineDetailModel.getStationModelList().get(i).getLongitude());
                if (dis <= distance) {
                    distance = dis;
                    stationId = lineDetailModel.getStationModelList().get(i).getId();
                }
            }
        } else if (object instanceof BusLineItem) {
            // Same search as above, but it reads coordinates and IDs from the map library's bus
            // station items instead of the app's models.
            BusLineItem busLineItem = (BusLineItem) object;
            distance = 500;//500米内找最近站点

            double dis;
            for (int i = 0; i < busLineItem.getBusStations().size(); i++) {
                dis = getDistance(chooseLat, chooseLong, busLineItem.getBusStations().get(i).getLatLonPoint().getLatitude(), busLineItem.getBusStations().get(i).getLatLonPoint().getLongitude());
                if (dis <= distance) {
                    distance = dis;
                    stationId = busLineItem.getBusStations().get(i).getBusStationId();
                }
            }
        }

        return stationId;
    }

    /**
     * 获取当前选中的站点名称
     *
     * @param busPosModel 实时站点信息
     * @param stationName 站点名
     * @param isRegister  0:到站距离 1：上车时间
     * @return 拼接好的站点消息
     */
    public static SpannableStringBuilder getSelectedStationInfo(BusPosModel busPosModel, String stationName, int isRegister) {
        SpannableStringBuilder style = new SpannableStringBuilder();
        // Zero selects the distance wording; any other value gives the boarding wording.
        if (0 == isRegister) {
            style.append("距" + stationName);
        } else {
            style.append("从" + stationName + "上车，距");
        }
        int sCount, time, hor, min, sec;
        if (null != busPosModel) {
            sCount = busPosModel.getsCount();
            // A negative stop count is shown as "--".
            if (sCount >= 0) {
                style.append(" " + sCount + " 站 | 约 ");
            } else {
                style.append(" " + "-- 站 | 约 ");
            }
            // Positive seconds take priority and are split into hours, minutes and seconds;
            // otherwise getTime() is used directly as the minute count. Example: seconds 3725
            // gives hor 1, time 125, min 2 and sec 5, so "1小时2 分5 秒". Seconds 3600 is not above
            // 3600, so it shows "60 分". Seconds 0 with time 8 shows "8 分".
            time = busPosModel.getSeconds() > 0 ? busPosModel.getSeconds() : busPosModel.getTime();
            hor = time > 3600 ? time / 3600 : 0;
            if (hor > 0) {
                time %= 3600;
            }
            min = busPosModel.getSeconds() > 0 ? time / 60 : time;
            sec = busPosModel.getSeconds() > 0 ? time % 60 : 0;
            if (hor > 0) {
                style.append(hor + "小时");
            }
            if (min > 0) {
                style.append(min + " 分");
            }
            if (sec > 0) {
                style.append(sec + " 秒");
            }
            // Nothing was shown for minutes or seconds, so a placeholder keeps the label from
            // ending after "约".
            if (min <= 0 && sec <= 0) {
                style.append("-- 秒");
            }
        } else {
            style.append(" --  站 | 约 ");
            style.append("-- 秒");
        }
        return style;
    }

    /**
     * 获取站点名称
     *
     * @param lineStationModels 线路站点集合
     * @param stationId         站点ID
     * @return 站点名称
     */
    public static String findStationNameById(List<BusStationModel> lineStationModels, String stationId) {
        // Returns the name of the first matching station, or an empty string when no ID matches;
        // the list must not be null.
        String stationName = "";

        for (int i = 0; i < lineStationModels.size(); i++) {
            if (lineStationModels.get(i).getId().equals(stationId)) {
                stationName = lineStationModels.get(i).getStationName();
                break;
            }
        }
        return stationName;
    }
}
