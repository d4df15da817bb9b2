package com.raltalix.minos;

import com.raltalix.energyfly.core.enums.Environment;

/**
 * Minos (GPS) host per environment. No value ends in a slash, since Minos adds "/gps/api/".
 */
public class MinosUrlConfig {

    public static String getBaseUrl(Environment env) {
        String baseUrl = "";
        switch (env) {
            case LOCAL:
                baseUrl = "http://203.0.113.10:28022";
                break;
            case QA:
                baseUrl = "http://testgps.transit.example";
                break;
            case PRODUCT:
                baseUrl = "http://gps.transit.example";
                break;
            case EXPERIMENT:
                baseUrl = "http://203.0.113.39:8086";
                break;
            default:
                break;
        }
        return baseUrl;
    }

}
