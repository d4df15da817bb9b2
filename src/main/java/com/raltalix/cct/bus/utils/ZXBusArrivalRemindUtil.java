/*
 * Checks, from the current GPS position and a line's ordered points, whether the rider has passed
 * the first segment after the boarding station, and can vibrate the device as a reminder.
 * isArrivalStation finds both stations with getPointInfoIndex and then tests each segment between
 * them with isArrivalPoinGround. That method projects the position onto the segment and checks the
 * result with isValid.
 */
package com.raltalix.cct.bus.utils;

import android.content.Context;
import android.os.Vibrator;
import android.util.Log;

import com.amap.api.maps.model.LatLng;
import com.raltalix.cct.base.app.TccApplication;
import com.raltalix.cct.bus.entity.LineDetailModel;
import com.raltalix.cct.bus.entity.PointInfoModel;

import java.util.List;

/**
 * 即将到达提醒的工具类
 */
public class ZXBusArrivalRemindUtil {

	/**
	 * 判断当前位置是否距离终点站很近了
	 * 
	 * @param curLatlng
	 * @param startStationID
	 * @param endStationId
	 * @param lineDetailModel
	 * @return
	 */
	public static boolean isArrivalStation(LatLng curLatlng,
			String startStationID, String endStationId,
			LineDetailModel lineDetailModel) {
		if (ZXBusUtil.isGPSValid(curLatlng)
				&& !ZXBusUtil.isEmptyOrNullString(startStationID)
				&& !ZXBusUtil.isEmptyOrNullString(endStationId)
				&& lineDetailModel != null) {
			Log.e("下车测试", "下车测试");
			List<PointInfoModel> mPointInfoModels = lineDetailModel
					.getDirectionCoordinates();
			int mStartStationIndex = getPointInfoIndex(startStationID,
					mPointInfoModels);
			int mEndStationIndex = getPointInfoIndex(endStationId,
					mPointInfoModels);

			// Keeps the index of the last segment that matches, and stays 0 when no segment
			// matches.
			int isArrivalStationIndex = 0;
			if (mStartStationIndex < 0) {
				return false;
			}
			// An end index of -1, or one that is not after the start, runs no segments and yields
			// false.
			for (int i = mStartStationIndex; i < mEndStationIndex; i++) {
				Log.e("获得下标", i + "");
				PointInfoModel mPointInfoModel = mPointInfoModels.get(i);
				PointInfoModel mNextPointInfoModel = mPointInfoModels
						.get(i + 1);
				if (isArrivalPoinGround(mPointInfoModel, mNextPointInfoModel,
						curLatlng)) {
					isArrivalStationIndex = i;
				}
			}
			// With start 2 and end 6, a position on segments 2 and 4 records 4 and gives true; a
			// position on segment 2 alone gives false.
			if (isArrivalStationIndex > mStartStationIndex) {
				return true;
			} else {
				return false;
			}
		}
		return false;
	}

	/**
	 * 求当前点到两点连线的垂足，判断其是否落在两点之间
	 * 
	 * @param infoModel
	 * @param nextInfoModel
	 * @param curLatLng
	 * @return
	 */
	private static boolean isArrivalPoinGround(PointInfoModel infoModel,
			PointInfoModel nextInfoModel, LatLng curLatLng) {
		if (infoModel == null || nextInfoModel == null
				|| !ZXBusUtil.isGPSValid(curLatLng)) {
			return false;
		}

		// Nearly equal latitudes count as an east–west segment, so only the longitude has to fall
		// between the ends; the next branch does the same for nearly equal longitudes.
		if (Math.abs(infoModel.getLatitude() - nextInfoModel.getLatitude()) < 0.00001) {
			if (isValid(infoModel.getLongitude(),
					nextInfoModel.getLongitude(), curLatLng.longitude)) {
				return true;
			}
		} else if (Math.abs(infoModel.getLongitude()
				- nextInfoModel.getLongitude()) < 0.000001) {
			if (isValid(infoModel.getLatitude(), nextInfoModel.getLatitude(),
					curLatLng.latitude)) {
				return true;
			}
		} else {
			// The line is latitude = K·longitude + D, and xX, yY is the foot of the perpendicular.
			// Ends (0,0) and (2,2) with position (2,0) give K 1, D 0 and foot (1,1), which lies
			// between the ends.
			double K = (nextInfoModel.getLatitude() - infoModel.getLatitude())
					/ (nextInfoModel.getLongitude() - infoModel.getLongitude());
			double D = infoModel.getLatitude()
					- K * infoModel.getLongitude();
			double xX = (curLatLng.latitude + curLatLng.longitude / K - D) * K
					/ (K * K + 1);
			double yY = K * xX + D;
			Log.e("（X1,Y1）", "X1:" + infoModel.getLongitude() + "y1:"
					+ infoModel.getLatitude());
			Log.e("（X2,Y2）", "X2:" + nextInfoModel.getLongitude() + "y2:"
					+ nextInfoModel.getLatitude());
			Log.e("（X0,Y0）", "X0:" + xX + "y0:" + yY);
			if (isValid(infoModel.getLatitude(),
					nextInfoModel.getLatitude(), yY)
					|| isValid(infoModel.getLongitude(),
							nextInfoModel.getLongitude(), xX))
				return true;
		}
		return false;
	}

	/**
	 * Strict betweenness: for 1 and 3, the value 2 passes but 1 and 3 do not, and equal x and y
	 * never pass.
	 */
	public static boolean isValid(double x, double y, double point) {
		return Math.abs(point - x) < Math.abs(x - y)
				&& Math.abs(point - y) < Math.abs(x - y);
	}

	/**
	 * 根据站点id获取站点数据下标
	 * 
	 * @param stationId
	 * @param mPointInfoModels
	 * @return
	 */
	public static int getPointInfoIndex(String stationId,
			List<PointInfoModel> mPointInfoModels) {
		if (ZXBusUtil.isEmptyOrNullString(stationId)
				|| mPointInfoModels == null) {
			return -1;
		}
		// The first match wins, and the result is -1 when no point has this id.
		for (int i = 0; i < mPointInfoModels
				.size(); i++) {
			if (mPointInfoModels.get(i).getStationid()
					.equals(stationId)) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * 震动提醒
	 */
	public static void vibratorRemind(int vibratorLong) {
		// The duration is in milliseconds.
		Vibrator vib = (Vibrator) TccApplication.getInstance().getSystemService(
				Context.VIBRATOR_SERVICE);
		vib.vibrate(vibratorLong);
	}

}
