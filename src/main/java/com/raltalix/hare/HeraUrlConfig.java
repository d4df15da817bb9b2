/*
 * Maps a deployment Environment to a base URL string through one static method, with no state kept
 * between calls.
 */
package com.raltalix.hare;

import com.raltalix.energyfly.core.enums.Environment;

public class HeraUrlConfig {

    public static String getBaseUrl(Environment env) {
        // Starts empty, so an Environment with no matching case goes through default and returns
        // this initial value. A null env throws NullPointerException at the switch.
        String baseUrl = "";
        switch (env) {
            case LOCAL:
                baseUrl = "http://203.0.113.10:28020";
                break;
            case QA:
                baseUrl = "http://testapi.transit.example";
                break;
            case PRODUCT:
                baseUrl = "http://api.transit.example";
                break;
            case EXPERIMENT:
                baseUrl = "http://192.168.84.39:8086";
                break;
            default:
                break;
        }
        return baseUrl;
    }

}
