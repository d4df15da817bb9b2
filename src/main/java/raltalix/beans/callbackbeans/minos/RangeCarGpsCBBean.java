/*
 * Carries a list of positions in rl, each pairing a busNo with a latitude and a longitude, so
 * several vehicles come back in one reply. Every entry is read-only.
 */
package raltalix.beans.callbackbeans.minos;

import com.raltalix.energyfly.core.Base.CallbackBeanBase;

import java.io.Serializable;
import java.util.List;

/**
 * Reply of Minos.rangeCarGps.
 */
public class RangeCarGpsCBBean extends CallbackBeanBase {
    /**
     * Null until assigned, so callers iterating rl check it first.
     */
    private List<RlBean> rl;

    public List<RlBean> getRl() {
        return rl;
    }

    public static class RlBean implements Serializable {
        private String busNo;
        private double latitude;
        private double longitude;

        public String getBusNo() {
            return busNo;
        }

        public double getLatitude() {
            return latitude;
        }

        public double getLongitude() {
            return longitude;
        }
    }
}
