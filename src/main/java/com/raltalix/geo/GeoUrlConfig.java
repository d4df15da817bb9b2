package com.raltalix.geo;

import com.raltalix.energyfly.core.enums.Environment;

/**
 * Geo (vehicle positions) host per environment. No value ends in a slash, since
 * Geo adds "/geo/api/".
 */
public class GeoUrlConfig {

    public static String getBaseUrl(Environment env) {
        String baseUrl = "";
        switch (env) {
            case LOCAL:
                baseUrl = "http://203.0.113.10:28028";
                break;
            case QA:
                baseUrl = "http://testgeo.transit.example";
                break;
            case PRODUCT:
                baseUrl = "http://geo.transit.example";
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
