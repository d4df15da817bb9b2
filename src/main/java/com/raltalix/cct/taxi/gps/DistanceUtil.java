/*
 * Turns two longitude/latitude pairs into a great-circle distance in metres and formats distances
 * as display strings. getDistance applies the haversine formula on a sphere of radius 6378137 m,
 * and getPoiDistance formats its result. The two getDistanceExact variants format a metre value
 * the caller already has.
 */
package com.raltalix.cct.taxi.gps;

public class DistanceUtil {
	private static final double EARTH_RADIUS = 6378137.0;
	public static double getDistance(double longt1, double lat1, double longt2, double lat2) {
		double radLat1 = rad(lat1);
		double radLat2 = rad(lat2);

		double a = radLat1 - radLat2;
		double b = rad(longt1) - rad(longt2);

		// Haversine central angle: a is the latitude difference and b the longitude difference,
		// both in radians.
		double s = 2 * Math.asin(Math.sqrt(Math.pow(Math.sin(a / 2), 2) + Math.cos(radLat1) * Math.cos(radLat2) * Math.pow(Math.sin(b / 2), 2)));

		s = s * EARTH_RADIUS;
		// Rounds to two decimals, so 1234.5678 becomes 1234.57.
		s = Math.round(s * 100) / 100.0;
		return s;
	}

	private static double rad(double d){
		return d * Math.PI / 180.0;
	}

	public static String getPoiDistance(double longt1, double lat1, double longt2, double lat2){
		String distance = "";

		double disnumber = getDistance(longt1, lat1, longt2, lat2);
		if(disnumber>=1000){

			String distanceString = (disnumber/1000)+"";

			// Cuts the kilometre string to four characters without rounding: 1234.57 m gives
			// "1.23457" and then "1.23", while 12345.67 m gives "12.3".
			if(distanceString.length()>4){
				distance = distanceString.substring(0,4)+"千米";
			}else{
				distance = distanceString+"千米";
			}

		}else {
			distance = disnumber+"米";
		}

		return distance;
	}

	/**
	 *  小于1Km 统一精确到米   大于1km 保留两位小数
	 */
	public static String getDistanceExact(double dislace){
		String distance = "";
		if (dislace > 0){
			// Zero and negative distances take the outer else and show as 0米.
			if (dislace < 1000 && dislace >= 0) {
				int i = (int) dislace;
				distance = i+"米";
			} else {
				distance = String.format("%.2f", dislace / 1000) + " km ";
			}
		}else {
			distance = "0米";
		}
		return distance;
	}

	public static String getDistanceExacts(double dislace){
		String distance = "";
		if (dislace > 0){
			if (dislace < 1000 && dislace >= 0) {
				int i = (int) dislace;
				distance = i+"米";
			} else {
				// Shows whole kilometres plus the remaining whole metres, so 2345.6 gives 2 公里
				// 345米.
				distance = (int)(dislace / 1000) + " 公里 " + (int) (dislace % 1000)+"米";
			}
		}else {
			distance = "0米";
		}
		return distance;
	}
}
