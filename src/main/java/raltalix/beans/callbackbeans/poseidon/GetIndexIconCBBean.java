/*
 * Carries home-screen icon settings in data: an indexIconUrl, two font color strings, an id and a
 * window from startTime to endTime, all read-only.
 */
package raltalix.beans.callbackbeans.poseidon;

import com.raltalix.energyfly.core.Base.CallbackBeanBase;

import java.io.Serializable;

/**
 * Reply of Poseidon.getIndexIcon.
 */
public class GetIndexIconCBBean extends CallbackBeanBase {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean implements Serializable {
        private String indexIconUrl;
        /**
         * Both colors are strings, so a caller that turns them into color values must parse them
         * and handle null or malformed text.
         */
        private String menuFontColor;
        private String tripFontColor;
        private String id;
        private String startTime;
        private String endTime;

        public String getIndexIconUrl() {
            return indexIconUrl;
        }

        public String getMenuFontColor() {
            return menuFontColor;
        }

        public String getTripFontColor() {
            return tripFontColor;
        }

        public String getId() {
            return id;
        }

        public String getStartTime() {
            return startTime;
        }

        public String getEndTime() {
            return endTime;
        }
    }
}
