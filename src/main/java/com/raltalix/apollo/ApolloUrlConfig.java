package com.raltalix.apollo;

import com.raltalix.energyfly.core.enums.Environment;

/**
 * Apollo (bus positions and road lines) host per environment. No value ends in a slash, since
 * Apollo adds "/apollo/api/".
 */
public class ApolloUrlConfig {

    public static String getBaseUrl(Environment env) {
        String baseUrl = "";
        switch (env) {
            case LOCAL:
                baseUrl = "http://203.0.113.10:28026";
                break;
            case QA:
                baseUrl = "http://testbus.transit.example";
                break;
            case PRODUCT:
                baseUrl = "http://bus.transit.example";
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
