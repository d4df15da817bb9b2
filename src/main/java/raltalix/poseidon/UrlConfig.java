/*
 * Maps an Environment value to a base URL, with getBaseUrl and getPseidonBaseUrl each keeping its
 * own table. Both switches return an empty string for any constant they do not list.
 */
package raltalix.poseidon;

import com.raltalix.energyfly.core.enums.Environment;

public class UrlConfig {


    /**
     * 动态获取url
     */
    public static String getBaseUrl(Environment environment) {
        String url = "";
        // A switch on an enum throws NullPointerException when environment is null. QA and
        // EXPERIMENT return the same address here, and each non-empty URL ends with a slash, so a
        // relative path can be appended directly.
        switch (environment) {
            case LOCAL:
                url = "http://203.0.113.10:28018/";
                break;
            case QA:
                url = "http://testapi.example/";
                break;
            case PRODUCT:
                url = "https://api.example/";
                break;
            case EXPERIMENT:
                url = "http://testapi.example/";
                break;
            default:
                break;
        }

        return url;
    }

    /**
     * 动态获取地址
     */
    public static String getPseidonBaseUrl(Environment environment) {
        String url = "";
        // The same rules as getBaseUrl apply: a null argument throws, unlisted constants give an
        // empty string, and QA and EXPERIMENT share one address.
        switch (environment) {
            case LOCAL:
                url = "http://203.0.113.10:28016/";
                break;
            case QA:
                url = "http://203.0.113.20:9083/";
                break;
            case PRODUCT:
                //产品环境
                url = "https://poseidon.example/";
                break;
            case EXPERIMENT:
                url = "http://203.0.113.20:9083/";
                break;//内测环境
            default:
                break;
        }
        return url;
    }
}
