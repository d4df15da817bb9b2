/*
 * Reply bean for Geo's car-position query: data carries the bus number with its latitude and
 * longitude, readable only through getters.
 */
package raltalix.beans.callbackbeans.geo;

import com.raltalix.energyfly.core.Base.CallbackBeanBase;

import java.io.Serializable;

/**
 * Reply of Geo.queryCarPosition.
 */
public class QueryCarPositionCBBean extends CallbackBeanBase {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean implements Serializable {
        /**
         * Coordinates missing from the reply stay 0.0, which reads the same as a real position at
         * 0.0.
         */
        private double latitude;
        private double longitude;
        private String busNo;

        public double getLatitude() {
            return latitude;
        }

        public double getLongitude() {
            return longitude;
        }

        public String getBusNo() {
            return busNo;
        }
    }
}
