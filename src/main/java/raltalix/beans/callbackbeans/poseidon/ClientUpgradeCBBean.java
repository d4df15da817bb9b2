/*
 * Carries upgrade information in rm: currentVersion, a describe text, the dowloadUrl and an
 * updateTime, all strings read through getters.
 */
package raltalix.beans.callbackbeans.poseidon;

import com.raltalix.energyfly.core.Base.CallbackBeanBase;

import java.io.Serializable;

/**
 * Reply of Poseidon.clientUpgrade.
 */
public class ClientUpgradeCBBean extends CallbackBeanBase {
    private RmBean rm;

    public RmBean getRm() {
        return rm;
    }

    public static class RmBean implements Serializable {
        /**
         * Held as text, so comparing it with an installed version means parsing it first. Plain
         * string order would put "1.10" before "1.9".
         */
        private String currentVersion;
        private String describe;
        private String dowloadUrl;
        private String updateTime;

        public String getCurrentVersion() {
            return currentVersion;
        }

        public String getDescribe() {
            return describe;
        }

        public String getDowloadUrl() {
            return dowloadUrl;
        }

        public String getUpdateTime() {
            return updateTime;
        }
    }
}
