/*
 * Holds a user longitude and latitude, an adcode, a maxLine value and a base-typed callback, all
 * read through getters only.
 */
package raltalix.beans.inputbeans.hera;

import com.raltalix.energyfly.core.Base.CallbackBeanBase;
import com.raltalix.energyfly.core.Base.InputBeanBase;
import com.raltalix.energyfly.core.callback.ModulesCallback;

/**
 * Input of Hera.queryNearbyRegularBusRoad.
 */
public class QueryNearbyRegularBusRoadInput extends InputBeanBase {
    /**
     * Coordinates are Strings, not numbers, so no parsing or range check happens here.
     */
    private String userAddLon;
    private String userAddLat;
    private String adcode;
    /**
     * Also a String; nothing here checks that it holds a number.
     */
    private String maxLine;
    private ModulesCallback<CallbackBeanBase> callback;

    public String getUserAddLon() {
        return userAddLon;
    }

    public String getUserAddLat() {
        return userAddLat;
    }

    public String getAdcode() {
        return adcode;
    }

    public String getMaxLine() {
        return maxLine;
    }

    public ModulesCallback<CallbackBeanBase> getCallback() {
        return callback;
    }
}
