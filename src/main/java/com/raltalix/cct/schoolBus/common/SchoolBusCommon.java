package com.raltalix.cct.schoolBus.common;

/**
 * 校车静态变量
 */

public class SchoolBusCommon {
    /**
     * 校车站点信息返回码
     */
    public static final int SCHOOLBUS_STATION = 8000;
    /**
     * 添加学生 返回码
     */
    public static final int SCHOOLBUS_UPDATA = 8001;

    /**
     * 勾选添加学生返回码
     * */
    public static final int SCHOOLEBUS_SELETE =8002;

    /**
     * 行程购票与支付返回码
     * */
    public static final int SCHOOLBUS_ORDER_INFO =8003;
}
