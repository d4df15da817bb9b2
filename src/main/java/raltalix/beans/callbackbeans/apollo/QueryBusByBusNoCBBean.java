/*
 * Read-only reply bean for a bus looked up by number: data holds a position, distance, time and
 * return code, plus busPos, whose attrs hold the bus's own id, number, coordinates, direction and
 * angle. No field has a setter, so values arrive only by reflection, as when Gson fills fields
 * from JSON keys of the same name.
 */
package raltalix.beans.callbackbeans.apollo;

import com.raltalix.energyfly.core.Base.CallbackBeanBase;

import java.io.Serializable;

/**
 * Reply of Apollo.queryBusByBusNo.
 */
public class QueryBusByBusNoCBBean extends CallbackBeanBase {
    /**
     * With Gson, a reply without a data key leaves this null, so check before reading.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    /**
     * Serializable so the data tree can be written with Java serialization; that works only
     * because BusPosBean and AttrsBean are Serializable too.
     */
    public static class DataBean implements Serializable {
        private double latitude;
        /**
         * Gson fills it from the key with this exact spelling, longtitude, while AttrsBean reads
         * longitude; renaming either field changes which key fills it.
         */
        private double longtitude;
        private int returnCode;
        /**
         * Gson leaves numbers missing from the reply at 0, so a missing distance or time reads the
         * same as 0.
         */
        private int distance;
        private int time;
        private DataBean.BusPosBean busPos;

        public double getLatitude() {
            return latitude;
        }

        public double getLongtitude() {
            return longtitude;
        }

        public int getReturnCode() {
            return returnCode;
        }

        public int getDistance() {
            return distance;
        }

        public int getTime() {
            return time;
        }

        public DataBean.BusPosBean getBusPos() {
            return busPos;
        }

        public static class BusPosBean implements Serializable {
            private DataBean.BusPosBean.AttrsBean attrs;

            public DataBean.BusPosBean.AttrsBean getAttrs() {
                return attrs;
            }

            public static class AttrsBean implements Serializable {
                private int direction;
                private String busId;
                private double latitude;
                private double longitude;
                /**
                 * Under Gson's default naming only an uppercase TYPE key fills this field.
                 */
                private int TYPE;
                private double angle;
                private String busno;

                public int getDirection() {
                    return direction;
                }

                public String getBusId() {
                    return busId;
                }

                public double getLatitude() {
                    return latitude;
                }

                public double getLongitude() {
                    return longitude;
                }

                public int getTYPE() {
                    return TYPE;
                }

                public double getAngle() {
                    return angle;
                }

                public String getBusno() {
                    return busno;
                }
            }
        }
    }
}
