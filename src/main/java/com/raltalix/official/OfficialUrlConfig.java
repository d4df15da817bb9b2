/*
 * Maps an environment to the official API base URL; the switch throws NullPointerException on a
 * null mode, and any other value returns an empty string.
 */
package com.raltalix.official;

import com.raltalix.energyfly.core.enums.Environment;

/**
 * 官方 环境域名
 */
public class OfficialUrlConfig {
    public static String getBaseUrl(Environment mode) {
        String baseUrl = "";
        switch (mode) {
            case LOCAL:
                baseUrl = "http://203.0.113.10:28020";
                break;
            case QA:
                baseUrl = "http://testapi.service.example";
                break;
            case PRODUCT:
                baseUrl = "https://api.service.example";
                break;
            case EXPERIMENT:
                baseUrl = "http://192.168.84.39:8086";
                break;
        }
        return baseUrl;
    }
}
