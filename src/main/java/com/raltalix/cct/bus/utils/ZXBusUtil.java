package com.raltalix.cct.bus.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Environment;

import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.BusPath;
import com.amap.api.services.route.BusStep;
import com.raltalix.cct.base.app.TccApplication;
import com.raltalix.cct.base.data.ZXBusAfinalDbUtil;
import com.raltalix.cct.base.utils.ZXBusToastUtil;
import com.raltalix.cct.bus.entity.BusRoutePlanModel;
import com.raltalix.cct.bus.entity.PointInfoModel;
import com.raltalix.cct.bus.entity.ZXBusCityModel;
import com.raltalix.cct.bus.entity.ZXBusRoadModel;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Helpers of the public-bus screens: text checks, coordinate conversion, screen units and the
 * texts of lines, plans and real-time arrivals.
 */
public class ZXBusUtil {

    private static final Pattern LINE_NUMBER = Pattern.compile("[A-Za-z]*\\d+[A-Za-z]*");

    public static boolean isEmptyOrNullString(String str) {
        return str == null || str.trim().length() == 0;
    }

    public static boolean isStringHasNumber(String str) {
        return str != null && str.matches(".*\\d.*");
    }

    /**
     * The number of a line name with its letters, e.g. "K12路" gives "K12" and "12路(a--b)"
     * gives "12"; "" when the name has no digit.
     */
    public static String getNumberStrFromString(String str) {
        if (str == null) {
            return "";
        }
        Matcher matcher = LINE_NUMBER.matcher(str);
        return matcher.find() ? matcher.group() : "";
    }

    /**
     * An AMap line name without its direction: "1路(火车站--客车站)" gives "1路".
     */
    public static String getBusLineName(String busLineName) {
        if (busLineName == null) {
            return "";
        }
        int index = busLineName.indexOf("(");
        return index > 0 ? busLineName.substring(0, index) : busLineName;
    }

    /**
     * The direction part of an AMap line name: "1路(火车站--客车站)" gives "(火车站--客车站)".
     */
    public static String getBusLineDirection(String busLineName) {
        if (busLineName == null) {
            return "";
        }
        int index = busLineName.indexOf("(");
        return index >= 0 ? busLineName.substring(index) : "";
    }

    /**
     * A city name without the trailing "市": "贵阳市" gives "贵阳".
     */
    public static String converCityName(String cityName) {
        if (cityName == null) {
            return "";
        }
        return cityName.endsWith("市") ? cityName.substring(0, cityName.length() - 1) : cityName;
    }

    /**
     * The adCode of the open city whose name the keyword contains, "" when it names none.
     */
    public static String getAdCodeByKeyword(String keyword) {
        if (isEmptyOrNullString(keyword)) {
            return "";
        }
        for (ZXBusCityModel model : ZXBusAfinalDbUtil.findCityModels()) {
            if (!isEmptyOrNullString(model.getCityName()) && keyword.contains(converCityName(model.getCityName()))) {
                return model.getAdCode();
            }
        }
        return "";
    }

    /**
     * The name of the open city with this adCode or city code; the code itself when none has it.
     */
    public static String getCityNameFromCityCode(String cityCode) {
        if (isEmptyOrNullString(cityCode)) {
            return "";
        }
        for (ZXBusCityModel model : ZXBusAfinalDbUtil.findCityModels()) {
            if (cityCode.equals(model.getAdCode()) || cityCode.equals(model.getCityCode())) {
                return model.getCityName();
            }
        }
        return cityCode;
    }

    public static boolean hasSameBusRoadModel(String roadName, List<ZXBusRoadModel> roadModels) {
        if (roadName == null || roadModels == null) {
            return false;
        }
        for (ZXBusRoadModel model : roadModels) {
            if (roadName.equals(model.getRoadName())) {
                return true;
            }
        }
        return false;
    }

    /* ------------------------------ coordinates ------------------------------ */

    public static LatLng convertToLatLng(LatLonPoint point) {
        return point == null ? null : new LatLng(point.getLatitude(), point.getLongitude());
    }

    public static LatLonPoint convertToLatLonPoint(LatLng latLng) {
        return latLng == null ? null : new LatLonPoint(latLng.latitude, latLng.longitude);
    }

    public static List<LatLng> LatLonPointToLatLng(List<LatLonPoint> points) {
        List<LatLng> latLngs = new ArrayList<LatLng>();
        if (points != null) {
            for (LatLonPoint point : points) {
                latLngs.add(convertToLatLng(point));
            }
        }
        return latLngs;
    }

    public static List<LatLng> pointInfoConvertToLatLng(List<PointInfoModel> points) {
        List<LatLng> latLngs = new ArrayList<LatLng>();
        if (points != null) {
            for (PointInfoModel point : points) {
                latLngs.add(new LatLng(point.getLatitude(), point.getLongitude()));
            }
        }
        return latLngs;
    }

    /**
     * A real fix: not null, not 0, and inside the latitude and longitude ranges.
     */
    public static boolean isGPSValid(LatLng latLng) {
        return latLng != null && latLng.latitude != 0 && latLng.longitude != 0
                && Math.abs(latLng.latitude) <= 90 && Math.abs(latLng.longitude) <= 180;
    }

    /* ------------------------------ screen units ------------------------------ */

    public static int dip2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    public static int px2dip(Context context, float pxValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (pxValue / scale + 0.5f);
    }

    /* ------------------------------ app and device ------------------------------ */

    /**
     * The app's version code as text, "" when it cannot be read.
     */
    public static String getVersionCode() {
        try {
            Context context = TccApplication.mInstance;
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return String.valueOf(info.versionCode);
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /**
     * True when no process of this app is in the foreground.
     */
    public static boolean isApplicationBroughtToBackground(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = am == null ? null : am.getRunningAppProcesses();
        if (processes == null) {
            return true;
        }
        for (ActivityManager.RunningAppProcessInfo process : processes) {
            if (process.processName.equals(context.getPackageName())
                    && process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                return false;
            }
        }
        return true;
    }

    public static boolean sdkisexist() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    public static boolean isMobileNO(String phone) {
        return phone != null && phone.matches("1[3-9]\\d{9}");
    }

    /**
     * A password must have 6 to 16 letters or digits; otherwise a toast says why and false is
     * returned.
     */
    public static boolean checkInpurPasswaord(Context context, String password, String tip) {
        if (password == null || password.length() < 6 || password.length() > 16) {
            ZXBusToastUtil.show(context, isEmptyOrNullString(tip) ? "密码长度为6-16位" : tip);
            return false;
        }
        if (!password.matches("[A-Za-z0-9]+")) {
            ZXBusToastUtil.show(context, isEmptyOrNullString(tip) ? "密码只能由字母和数字组成" : tip);
            return false;
        }
        return true;
    }

    /* ------------------------------ line and plan texts ------------------------------ */

    /**
     * "HH:mm" of a time, "" for null.
     */
    public static String getFormatTime(Date date) {
        return date == null ? "" : new SimpleDateFormat("HH:mm", Locale.CHINA).format(date);
    }

    public static String getFirstBusTime(String time) {
        return "首班 " + time;
    }

    public static String getLastBusTime(String time) {
        return "末班 " + time;
    }

    public static String getStartAndEndTime(String beginTime, String endTime) {
        return getFirstBusTime(isEmptyOrNullString(beginTime) ? "--" : beginTime) + "  "
                + getLastBusTime(isEmptyOrNullString(endTime) ? "--" : endTime);
    }

    public static String getPrice(float price) {
        return "票价 " + formatPrice(price) + "元";
    }

    /**
     * The backend's own price text when it has one, else the price.
     */
    public static String getPrice(float price, String priceStr) {
        return isEmptyOrNullString(priceStr) ? getPrice(price) : "票价 " + priceStr;
    }

    private static String formatPrice(float price) {
        return price == (int) price ? String.valueOf((int) price) : String.valueOf(price);
    }

    public static String getDirectionStr(String terminalStation) {
        return "开往 " + (terminalStation == null ? "" : terminalStation);
    }

    /**
     * The next bus of a line: "N站/X分钟", "即将到站" when it is at the station, "暂无实时信息"
     * without data. time is in seconds when isSeconds is 1, else in minutes.
     */
    public static String getRealTimeInfo(int sCount, int time, int type, int isSeconds) {
        if (sCount < 0 || (sCount == 0 && time <= 0)) {
            return "暂无实时信息";
        }
        if (sCount == 0) {
            return "即将到站";
        }
        int minutes = isSeconds == 1 ? (time + 59) / 60 : time;
        return sCount + "站/" + Math.max(minutes, 1) + "分钟";
    }

    /**
     * The next bus of the plan's first ride, as getRealTimeInfo.
     */
    public static String getRouteLineStationInfo(BusRoutePlanModel plan) {
        return getRealTimeInfo(plan.getStationNum(), plan.getStationTime(), 0, plan.getIsSeconds());
    }

    /**
     * "约N分钟 | 步行M米" of a backend plan.
     */
    public static StringBuilder getOtherInfo(BusRoutePlanModel plan) {
        StringBuilder sb = new StringBuilder();
        sb.append("约").append(plan.getTotalTime()).append("分钟");
        sb.append(" | 步行").append((int) plan.getWalkDistannce()).append("米");
        if (plan.getCost() > 0) {
            sb.append(" | ").append(plan.getCost()).append("元");
        }
        return sb;
    }

    /**
     * "约N分钟 | X公里 | 步行M米" of an AMap plan.
     */
    public static StringBuilder getLineTimeAndLenght(BusPath busPath) {
        StringBuilder sb = new StringBuilder();
        sb.append("约").append(Math.max(1, (busPath.getDuration() + 59) / 60)).append("分钟");
        sb.append(" | ").append(String.format(Locale.CHINA, "%.1f", busPath.getDistance() / 1000f)).append("公里");
        sb.append(" | 步行").append((int) busPath.getWalkDistance()).append("米");
        return sb;
    }

    /**
     * The lines of an AMap plan joined by "->": "1路->2路".
     */
    public static String getLineTitle(List<BusStep> steps) {
        StringBuilder sb = new StringBuilder();
        if (steps != null) {
            for (BusStep step : steps) {
                if (step.getBusLine() == null) {
                    continue;
                }
                if (sb.length() > 0) {
                    sb.append("->");
                }
                sb.append(getBusLineName(step.getBusLine().getBusLineName()));
            }
        }
        return sb.toString();
    }

    /**
     * Stations ridden in an AMap plan: the passed stations plus the arrival stop of each ride.
     */
    public static int getLineStationNum(List<BusStep> steps) {
        int count = 0;
        if (steps != null) {
            for (BusStep step : steps) {
                if (step.getBusLine() != null) {
                    count += (step.getBusLine().getPassStations() == null ? 0 : step.getBusLine().getPassStations().size()) + 1;
                }
            }
        }
        return count;
    }
}
