/*
 * Holds the external-storage directory for start-page ad images.
 */
package com.raltalix.startpage.data;

import android.os.Environment;

/**
 * 启动页常量
 */
public class Constant {
    /**
     * 广告图片目录：下载保存到 FILE_PATH，启动时从 IMAGE_PATH 读取和删除，二者是同一个目录
     */
    public static final String FILE_PATH = Environment.getExternalStorageDirectory().getPath() + "/cct/startPage/";
    /**
     * The same string as FILE_PATH, ending in a slash, so a file name can be appended directly.
     */
    public static final String IMAGE_PATH = FILE_PATH;
}
