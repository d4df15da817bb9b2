package raltalix.beans.callbackbeans.hera;

import com.raltalix.energyfly.core.Base.CallbackBeanBase;

import java.io.Serializable;

/**
 * Reply of Hera.queryNearbyStation: the station nearest to the point and its distance in metres.
 */
public class QueryNearbyStationCBBean extends CallbackBeanBase {
    private RmBean rm;

    public RmBean getRm() {
        return rm;
    }

    public static class RmBean implements Serializable {
        private String stationName;
        private int distance;

        public String getStationName() {
            return stationName;
        }

        public int getDistance() {
            return distance;
        }
    }
}
