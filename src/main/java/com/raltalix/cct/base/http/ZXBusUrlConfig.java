package com.raltalix.cct.base.http;

/**
 * Hosts of the public-bus backend: POSEIDON serves lines, stations, real-time buses and the bus
 * account; ZUES serves shops, red packs, start-page ads and the app download page. Paths are
 * appended with a leading "/".
 */
public class ZXBusUrlConfig {

    public static final String POSEIDON = "https://api.example/poseidon0/zxbus";

    public static final String ZUES = "https://api.example/zues";

    /**
     * 线路、站点、实时公交
     */
    public static String getBusUrl(String name) {
        return POSEIDON + "/bus/" + name;
    }

    /**
     * 公交账户、系统消息、线路纠错
     */
    public static String getUserUrl(String name) {
        return POSEIDON + "/user/" + name;
    }

    /**
     * 商家、红包、启动页广告
     */
    public static String getRedPackUrl(String name) {
        return ZUES + "/redpack/" + name;
    }
}
