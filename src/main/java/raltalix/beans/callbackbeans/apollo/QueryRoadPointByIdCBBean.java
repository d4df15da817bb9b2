/*
 * Read-only reply bean for a road looked up by id: data holds RModel, which carries the road's
 * name and its line as an ordered list of latitude and longitude points. No field has a setter, so
 * values arrive only by reflection, such as Gson matching JSON keys to field names.
 */
package raltalix.beans.callbackbeans.apollo;

import com.raltalix.energyfly.core.Base.CallbackBeanBase;

import java.io.Serializable;
import java.util.List;

/**
 * Reply of Apollo.queryRoadPointById.
 */
public class QueryRoadPointByIdCBBean extends CallbackBeanBase {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean implements Serializable {
        /**
         * The name starts with a capital R, so under Gson's default naming only a JSON key RModel
         * fills it.
         */
        private DataBean.RModelBean RModel;

        public DataBean.RModelBean getRModel() {
            return RModel;
        }

        public static class RModelBean implements Serializable {
            private String roadName;
            /**
             * Null when the reply has no points key; otherwise the points keep the order of the
             * reply's array.
             */
            private List<PointBean> points;

            public String getRoadName() {
                return roadName;
            }

            public List<PointBean> getPoints() {
                return points;
            }

            /**
             * One point of the road line.
             */
            public static class PointBean implements Serializable {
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
    }
}
