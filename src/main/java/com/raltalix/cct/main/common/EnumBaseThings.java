package com.raltalix.cct.main.common;

/**
 * 该类用来统一存放项目中需要的枚举
 */
public class EnumBaseThings {
    /**
     * The declaration order is not the download sequence: DOWNLOADING is declared after
     * DOWNLOAD_COMPLETE.
     */
    public enum downloadNotifiStatus{
        START_DOWNLOAD,//开始下载
        DOWNLOAD_COMPLETE,//下载完成
        DOWNLOADING,//下载中
        DOWNLOAD_ERROR;//下载失败
    }
}
