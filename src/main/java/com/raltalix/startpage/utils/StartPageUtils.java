/*
 * Static helpers for the start page. downl hands downloadImage to Dispatcher.runOnWebThread;
 * downloadImage fetches and decodes the image, and saveFile writes it as PNG under
 * Constant.FILE_PATH. currentDate and date2TimeStamp round-trip the clock through one text
 * pattern, and deleteAllFiles empties a folder recursively. Errors are printed or swallowed, not
 * thrown.
 */
package com.raltalix.startpage.utils;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.raltalix.startpage.data.Constant;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 启动页面工具类
 */
public class StartPageUtils {

	/**
	 * 开始下载图片
	 * @param url
	 */
    public static void downl(final String url, final String imgName){
		Dispatcher.runOnWebThread(new Runnable() {
			@Override
			public void run() {
				downloadImage(url,imgName);
			}
		});
    }

	/**
	 * 网络请求下载图片
	 * @param url
	 * @param name
	 */
	public static void downloadImage(String url,String name) {
		HttpURLConnection connection = null;
		try {
			// Sends a POST with a 5 second connect timeout; only a 200 response is decoded, and a
			// body that does not decode gives a null bitmap, so nothing is saved.
			connection = (HttpURLConnection) new URL(url).openConnection();
			connection.setDoOutput(false);
			connection.setConnectTimeout(5000);
			connection.setDoInput(true);
			connection.setUseCaches(false);
			connection.setRequestProperty("Content-type",
					"application/x-java-serialized-object");
			connection.setRequestMethod("POST");
			connection.connect();
			if (connection.getResponseCode() == 200) {
				// 获取网络图片
				InputStream is = connection.getInputStream();
				Bitmap bitmap = BitmapFactory.decodeStream(is);
				if (bitmap!=null){
					saveFile(bitmap, name, Constant.FILE_PATH);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (connection != null) {
				connection.disconnect();
			}
		}
	}

	/**
	 * 将图片保存到本地
	 *
	 * @param bm
	 * @param fileName
	 * @param path
	 */
	public static void saveFile(Bitmap bm, String fileName, String path) {
		// An empty name or path, or a null bitmap, writes nothing; a missing folder is created
		// first.
		if (TextUtils.isEmpty(fileName)||TextUtils.isEmpty(path) || bm == null) {
			return;
		}
		File foder = new File(path);
		if (!foder.exists()) {
			foder.mkdirs();
		}
		File myCaptureFile = new File(path, fileName);
		try {
			BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(myCaptureFile));
			bm.compress(Bitmap.CompressFormat.PNG, 100, bos);
			bos.flush();
			bos.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 得到本地时间
	 * @return
	 */
	@SuppressLint("SimpleDateFormat")
	public static String currentDate(){
		// Seconds precision only, so parsing this with date2TimeStamp rounds down to the second,
		// e.g. 12:00:00.750 becomes 12:00:00.000.
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy年MM月dd日 HH:mm:ss");
		Date curDate = new Date(System.currentTimeMillis());
		return formatter.format(curDate);
	}

	/**
	 * 把yyyy年MM月dd日 HH:mm:ss格式的time转成时间戳
	 * @param time
	 * @return
	 */
	@SuppressLint("SimpleDateFormat")
	public static long date2TimeStamp(String time){
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日 HH:mm:ss");
		try {
			// Returns 0 when the text does not match the pattern.
			return sdf.parse(time).getTime();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return 0;
	}

	/**
	 * 删除folder下的所有文件
	 * @param folder
	 */
	public static void deleteAllFiles(File folder) {
		// listFiles returns null for a missing or non-directory path, so nothing happens.
		// Subdirectories are emptied before their delete because File.delete fails on a non-empty
		// directory, and the folder passed in is kept.
		File[] files = folder.listFiles();
		if (files != null) {
			for (File f : files) {
				if (f.isDirectory()) {
					deleteAllFiles(f);// 递归删除目录中的子目录下
					try {
						f.delete();
					} catch (Exception e) {
					}
				} else {
					if (f.exists()) {// 判断是否存在
						try {
							f.delete();
						} catch (Exception e) {
						}
					}
				}
			}
		}
	}
}
