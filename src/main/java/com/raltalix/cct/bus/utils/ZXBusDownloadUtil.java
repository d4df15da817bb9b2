/*
 * Fetches remote content over HTTP GET: an image saved to the album folder along with a matching
 * preference, a zipped station list for one city, and a zipped list of open cities. The two zip
 * downloads read each entry's lines into a JSON array string, parse it with JSONHandlerUtil and
 * report the result through onDownloadOpenCityListener. release closes the stream and the
 * connection whether or not an error occurred. Each method blocks the calling thread while it
 * downloads.
 */
package com.raltalix.cct.bus.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.Log;

import com.raltalix.cct.base.common.Constant;
import com.raltalix.cct.base.data.SharedPreferencesUtil;
import com.raltalix.cct.base.entity.ZXBusDownloadStationEvent;
import com.raltalix.cct.base.entity.ZXBusGetOpenCityEvent;
import com.raltalix.cct.bus.entity.BusStationModel;
import com.raltalix.cct.bus.entity.ZXBusCityModel;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * 下载工具类，下载图片，下载文件
 * 
 */
public class ZXBusDownloadUtil {
	/**
	 * 下载图片到本地
	 * 
	 * @param urlPath
	 *            下载路径
	 * @param saveFileName
	 *            保存的文件名(可为空)
	 * @param version
	 *            版本号 版本号=-1代表开屏广告
	 * @param showTimeString
	 *            开屏广告时长
	 */
	public static void downloadImage(String urlPath, String saveFileName,
			int version, String showTimeString) {
		URL url;
		Bitmap bitmap = null;
		HttpURLConnection connection = null;
		InputStream is = null;
		try {
			url = new URL(urlPath);
			connection = (HttpURLConnection) url.openConnection();
			connection.setConnectTimeout(5000);
			connection.setRequestMethod("GET");
			// Only an HTTP 200 reply is read; any other status, a failed decode or an exception
			// saves nothing.
			if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
				is = connection.getInputStream();
				bitmap = BitmapFactory.decodeStream(is);
				if (bitmap != null) {
					//广告
					if(version != -1){
						// The file name is the text between the last / and the last . of the URL,
						// slash included, plus .png, so a URL ending in /ad01.jpg saves /ad01.png.
						String postfix = urlPath.substring(urlPath.lastIndexOf("/"), urlPath.lastIndexOf("."));
						ZXBusFileUtil.saveFile(bitmap,postfix+".png", Constant.ALBUM_PATH);
						SharedPreferencesUtil.set("buspictureversion", version);
					}else{
						//开屏
						if(!TextUtils.isEmpty(showTimeString)){
							ZXBusFileUtil.saveFile(bitmap, saveFileName, Constant.ALBUM_PATH);
							SharedPreferencesUtil.set("showTimeString", showTimeString);
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (connection != null)
				connection.disconnect();
		}
	}

	/**
	 * 下载城市站点数据
	 * 
	 * @param urlPath
	 *            下载路径
	 */
	public static void downloadCityStation(String urlPath, int cityId,
			onDownloadOpenCityListener onDownloadOpenCityListener) {
		if (ZXBusUtil.isEmptyOrNullString(urlPath)) {
			return;
		}
		HttpURLConnection conn = null;
		ZipInputStream zipInputStream = null;
		try {
			// The city id is appended as the only query parameter.
			String completeUrl = urlPath + "?cityId=" + cityId;
			Log.e("zxbuslog", "下载站点数据：" + completeUrl);
			URL url = new URL(completeUrl);
			conn = (HttpURLConnection) url.openConnection();
			conn.setConnectTimeout(5000);
			conn.setRequestMethod("GET");
			zipInputStream = new ZipInputStream(
					conn.getInputStream());
			ZipEntry zipEntry = null;
			while ((zipEntry = zipInputStream.getNextEntry()) != null) {
				// Each entry is read line by line, and each line is taken as one JSON element:
				// lines {"a":1} and {"b":2} become [{"a":1},{"b":2}]. The trailing comma is
				// removed afterwards; for an entry with no lines, that removal deletes the opening
				// bracket and leaves only ].
				BufferedReader bfr = new BufferedReader(
						new InputStreamReader(zipInputStream));
				StringBuffer fileContent = new StringBuffer();
				String line = null;
				fileContent.append("[");
				while ((line = bfr.readLine()) != null) {
					fileContent.append(line).append(",");
				}
				fileContent.deleteCharAt(fileContent.length() - 1);
				fileContent.append("]");
				List<BusStationModel> stationModels = JSONHandlerUtil
						.parseStationInfo(fileContent.toString());
				// The joined text is also written to stations<cityId>.txt, and the listener, which
				// must be non-null, is called once per entry.
				ZXBusFileUtil.saveStationFile("stations" + cityId + ".txt",
						fileContent.toString());
				Log.e("zxbuslog", "站点数据:" + fileContent.toString());
				onDownloadOpenCityListener
						.onDownloadStation(new ZXBusDownloadStationEvent(stationModels));
			}
			zipInputStream.close();
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (ProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			release(zipInputStream, conn);
		}
	}

	/**
	 * 下载开通的城市数据文件
	 * 
	 * @param urlPath
	 *            下载路径
	 */
	public static void downloadOpenCity(String urlPath,
			onDownloadOpenCityListener onDownloadOpenCityListener) {
		if (ZXBusUtil.isEmptyOrNullString(urlPath)) {
			return;
		}
		HttpURLConnection conn = null;
		ZipInputStream zipInputStream = null;
		try {
			String completeUrl = urlPath ;
			URL url = new URL(completeUrl);
			conn = (HttpURLConnection) url.openConnection();
			// The connect timeout here is thirty seconds, against five seconds for the other
			// downloads.
			conn.setConnectTimeout(30000);
			conn.setRequestMethod("GET");
			zipInputStream = new ZipInputStream(
					conn.getInputStream());
			ZipEntry zipEntry = null;
			List<ZXBusCityModel> openCityModels = new ArrayList<ZXBusCityModel>();
			while ((zipEntry = zipInputStream.getNextEntry()) != null) {
				BufferedReader bfr = new BufferedReader(
						new InputStreamReader(zipInputStream));
				StringBuffer fileContent = new StringBuffer();
				String line = null;
				fileContent.append("[");
				while ((line = bfr.readLine()) != null) {
					fileContent.append(line).append(",");
				}
				fileContent.deleteCharAt(fileContent.length() - 1);
				fileContent.append("]");
				// Each entry replaces the list, so when there are several entries only the last
				// one's cities are reported.
				openCityModels = JSONHandlerUtil
						.parseOpenCityModels(fileContent.toString());

			}
			zipInputStream.close();
			// status is 1 when nothing was parsed and 0 otherwise. The listener is called in both
			// cases, and with status 1 after a connection or read error.
			int status = 0;
			if (openCityModels == null || openCityModels.size() == 0) {
				status = 1;
			}
			onDownloadOpenCityListener
					.onDownOpenCityList(new ZXBusGetOpenCityEvent(status, openCityModels));
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (ProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
			onDownloadOpenCityListener
					.onDownOpenCityList(new ZXBusGetOpenCityEvent(1, new ArrayList<ZXBusCityModel>()));
		} finally {
			release(zipInputStream, conn);
		}
	}

	/**
	 * Either argument may be null, and a close failure is only printed.
	 */
	private static void release(ZipInputStream zipInputStream, HttpURLConnection conn) {
		if (zipInputStream != null) {
			try {
				zipInputStream.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		if (conn != null) {
			conn.disconnect();
		}
	}

	/**
	 * onDownloadStation serves downloadCityStation, once per zip entry; onDownOpenCityList serves
	 * downloadOpenCity, at most once per call.
	 */
	public interface onDownloadOpenCityListener {
		void onDownloadStation(ZXBusDownloadStationEvent event);

		void onDownOpenCityList(ZXBusGetOpenCityEvent event);
	}
}
