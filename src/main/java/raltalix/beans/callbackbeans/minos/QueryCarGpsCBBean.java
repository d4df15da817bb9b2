/*
 * Carries one GPS fix in rm: a long time value plus latitude and longitude as doubles, all
 * read-only.
 */
package raltalix.beans.callbackbeans.minos;

import com.raltalix.energyfly.core.Base.CallbackBeanBase;

import java.io.Serializable;

/**
 * Reply of Minos.queryCarGps.
 */
public class QueryCarGpsCBBean extends CallbackBeanBase {
    private RmBean rm;

    public RmBean getRm() {
        return rm;
    }

    public static class RmBean implements Serializable {
        private long time;
        /**
         * Primitive doubles read 0.0 when unset, so an unfilled fix reports the point 0.0, 0.0
         * rather than null.
         */
        private double latitude;
        private double longitude;

        public long getTime() {
            return time;
        }

        public double getLatitude() {
            return latitude;
        }

        public double getLongitude() {
            return longitude;
        }
    }
}
