/*
 * Holds shared constants: a numeric notification flag and the cancel-download action string.
 */
package com.raltalix.cct.main.common;

/**
 * 该类主要用来定义各个页面通用的常量、变量
 */
public class ConstantBaseThings {
    public static final int DOWNLOAD_NOTIFI_FLAG = 200;
    public static final String NOTIFICATION_CANCEL_ACTION = "CANCEL_DOWNLOAD";


}
