/*
 * Splits the reply into one RmBean of bus state and a list of RlBean points, each a latitude and
 * longitude as doubles. The state holds a bus number and five int values, and there are no setters
 * anywhere.
 */
package raltalix.beans.callbackbeans.hera;

import com.raltalix.energyfly.core.Base.CallbackBeanBase;

import java.io.Serializable;
import java.util.List;

/**
 * Reply of Hera.queryRegularBusPosition.
 */
public class QueryRegularBusPositionCBBean extends CallbackBeanBase {
    private RmBean rm;
    private List<RlBean> rl;

    public RmBean getRm() {
        return rm;
    }

    public List<RlBean> getRl() {
        return rl;
    }

    public static class RlBean implements Serializable {
        /**
         * An unset coordinate reads 0.0.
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

    public static class RmBean implements Serializable {
        /**
         * hasSeat, isStop and hasBus are ints, not booleans, so callers compare numbers. Each
         * reads 0 when unset.
         */
        private int hasSeat;
        private int onDistance;
        private int isStop;
        private int onTime;
        private String busNo;
        private int hasBus;

        public int getHasSeat() {
            return hasSeat;
        }

        public int getOnDistance() {
            return onDistance;
        }

        public int getIsStop() {
            return isStop;
        }

        public int getOnTime() {
            return onTime;
        }

        public String getBusNo() {
            return busNo;
        }

        public int getHasBus() {
            return hasBus;
        }
    }
}
