/*
 * Holds a road's name together with its list of points, each a latitude and longitude as doubles;
 * the class only stores and returns them.
 */
package raltalix.beans.callbackbeans.hera;

import com.raltalix.energyfly.core.Base.CallbackBeanBase;

import java.io.Serializable;
import java.util.List;

/**
 * Reply of Hera.queryRegularBusRoadInfo.
 */
public class QueryRegularBusRoadInfoCBBean extends CallbackBeanBase {
    private List<RlBean> rl;
    private String roadName;

    public List<RlBean> getRl() {
        return rl;
    }

    public String getRoadName() {
        return roadName;
    }

    public static class RlBean implements Serializable {
        /**
         * Doubles default to 0.0, so a point that was never filled in sits at 0,0.
         */
        private double latitude;
        private double longitude;

        public double getLatitude() {
            return latitude;
        }

        public double getLongitude() {
            return longitude;
        }
    }
}
