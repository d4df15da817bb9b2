/*
 * Carries start-page settings in rm: a clickUrl, a dowloadUrl, startTime, endTime and updateTime,
 * a projectId and a currentVersion. All are strings exposed through getters only.
 */
package raltalix.beans.callbackbeans.poseidon;

import com.raltalix.energyfly.core.Base.CallbackBeanBase;

import java.io.Serializable;

/**
 * Reply of Poseidon.getClientStartPage.
 */
public class GetClientStartPageCBBean extends CallbackBeanBase {
    private RmBean rm;

    public RmBean getRm() {
        return rm;
    }

    public static class RmBean implements Serializable {
        private String clickUrl;
        private String dowloadUrl;
        /**
         * startTime and endTime are kept as strings, so checking whether the current moment falls
         * between them needs parsing first. The caller must also handle a null or unparsable
         * value.
         */
        private String startTime;
        private String updateTime;
        private String endTime;
        private String projectId;
        private String currentVersion;

        public String getClickUrl() {
            return clickUrl;
        }

        public String getDowloadUrl() {
            return dowloadUrl;
        }

        public String getStartTime() {
            return startTime;
        }

        public String getUpdateTime() {
            return updateTime;
        }

        public String getEndTime() {
            return endTime;
        }

        public String getProjectId() {
            return projectId;
        }

        public String getCurrentVersion() {
            return currentVersion;
        }
    }
}
