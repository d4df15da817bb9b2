/*
 * Carries the roads for a regular-bus trip as a list of RlBean rows. Each row keeps a road id and
 * name, a direction, boarding and alighting place names with their longitude and latitude, a bus
 * number, a boarding order number and a flag string. Unlike the row beans in the sibling replies,
 * RlBean has a setter for every field, so a row can be built or edited one field at a time.
 */
package raltalix.beans.callbackbeans.hera;

import com.raltalix.energyfly.core.Base.CallbackBeanBase;

import java.io.Serializable;
import java.util.List;

/**
 * Reply of Hera.queryRegularBusRoad.
 */
public class QueryRegularBusRoadCBBean extends CallbackBeanBase {
    /**
     * Null until filled in, because no constructor or setter of the outer class sets it; getRl
     * returns this same list, so edits by the caller show in the bean.
     */
    private List<RlBean> rl;

    public List<RlBean> getRl() {
        return rl;
    }

    /** A road that serves the trip; the Weex pages hand one back as JSON (JumpMapLookPage), read through the setters. */
    public static class RlBean implements Serializable {
        /**
         * Kept as a String, not a boolean, so whatever text it is given is stored unchanged;
         * nothing here tests its value.
         */
        private String isCheckMapLine;
        private String roadId;
        /**
         * An int, so a value that was never set reads as 0 and cannot be told apart from a real 0.
         */
        private int direction;
        private String onOrderNo;
        /**
         * Coordinates are Strings; a caller that needs numbers must parse them and handle null or
         * non-numeric text itself.
         */
        private String onAddLon;
        private String onAddLat;
        private String offAddLon;
        private String offAddLat;
        private String busNo;
        private String roadName;
        private String onAdd;
        private String offAdd;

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

        public String getRoadName() {
            return roadName;
        }

        public String getOnAdd() {
            return onAdd;
        }

        public String getOffAdd() {
            return offAdd;
        }

        public void setIsCheckMapLine(String isCheckMapLine) {
            this.isCheckMapLine = isCheckMapLine;
        }

        public void setRoadId(String roadId) {
            this.roadId = roadId;
        }

        public void setDirection(int direction) {
            this.direction = direction;
        }

        public void setOnOrderNo(String onOrderNo) {
            this.onOrderNo = onOrderNo;
        }

        public void setOnAddLon(String onAddLon) {
            this.onAddLon = onAddLon;
        }

        public void setOnAddLat(String onAddLat) {
            this.onAddLat = onAddLat;
        }

        public void setOffAddLon(String offAddLon) {
            this.offAddLon = offAddLon;
        }

        public void setOffAddLat(String offAddLat) {
            this.offAddLat = offAddLat;
        }

        public void setBusNo(String busNo) {
            this.busNo = busNo;
        }

        public void setRoadName(String roadName) {
            this.roadName = roadName;
        }

        public void setOnAdd(String onAdd) {
            this.onAdd = onAdd;
        }

        public void setOffAdd(String offAdd) {
            this.offAdd = offAdd;
        }
    }
}
