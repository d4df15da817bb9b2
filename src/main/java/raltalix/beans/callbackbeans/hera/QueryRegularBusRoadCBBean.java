package raltalix.beans.callbackbeans.hera;

import com.raltalix.energyfly.core.Base.CallbackBeanBase;

import java.io.Serializable;

/**
 * Reply of Hera.queryRegularBusRoad.
 */
public class QueryRegularBusRoadCBBean extends CallbackBeanBase {

    public static class RlBean implements Serializable {
        private String isCheckMapLine;
        private String roadId;
        private int direction;
        private String onOrderNo;
        private String onAddLon;
        private String onAddLat;
        private String offAddLon;
        private String offAddLat;
        private String busNo;

        public String getIsCheckMapLine() {
            return isCheckMapLine;
        }

        public String getRoadId() {
            return roadId;
        }

        public int getDirection() {
            return direction;
        }

        public String getOnOrderNo() {
            return onOrderNo;
        }

        public String getOnAddLon() {
            return onAddLon;
        }

        public String getOnAddLat() {
            return onAddLat;
        }

        public String getOffAddLon() {
            return offAddLon;
        }

        public String getOffAddLat() {
            return offAddLat;
        }

        public String getBusNo() {
            return busNo;
        }
    }
}
