/*
 * Carries an rm object that describes an app web page: a usableState code, an appUrl, a reason
 * text and an appType code, all read-only.
 */
package raltalix.beans.callbackbeans.hera.smalllogistics;

import com.raltalix.energyfly.core.Base.CallbackBeanBase;

import java.io.Serializable;

/**
 * Reply of Hera.findAppWebPage.
 */
public class FindAppWebPageCBBean extends CallbackBeanBase {
    private RmBean rm;

    public RmBean getRm() {
        return rm;
    }

    public static class RmBean implements Serializable {
        /**
         * A primitive int that reads 0 when never set, so a 0 cannot be told apart from a missing
         * value. The same holds for appType.
         */
        private int usableState;
        private String appUrl;
        private String reason;
        private int appType;

        public int getUsableState() {
            return usableState;
        }

        public String getAppUrl() {
            return appUrl;
        }

        public String getReason() {
            return reason;
        }

        public int getAppType() {
            return appType;
        }
    }
}
