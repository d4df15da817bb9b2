package com.raltalix.hades;

import com.raltalix.energyfly.core.enums.Environment;

/**
 * Hades (news, complaints, feedback) host per environment. No value ends in a slash, since the
 * Hades paths start with one.
 */
public class HadesUrlConfig {

    public static String getBaseUrl(Environment env) {
        String baseUrl = "";
        switch (env) {
            case LOCAL:
                baseUrl = "http://203.0.113.10:28024";
                break;
            case QA:
                baseUrl = "http://testservice.transit.example";
                break;
            case PRODUCT:
                baseUrl = "http://service.transit.example";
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
