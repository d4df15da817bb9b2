/*
 * Holds a driver's evaluation as an int level and a message string, both read-only.
 */
package raltalix.beans.callbackbeans.hera.charterbus;

import com.raltalix.energyfly.core.Base.CallbackBeanBase;

import java.io.Serializable;

/**
 * Reply of Hera.queryEvaluateDriver.
 */
public class QueryEvaluateDriverCBBean extends CallbackBeanBase {
    private RmBean rm;

    public RmBean getRm() {
        return rm;
    }

    public static class RmBean implements Serializable {
        /**
         * An int, so a level that was never set reads as 0; no range is enforced here.
         */
        private int evaluateLevel;
        private String evaluateMsg;

        public int getEvaluateLevel() {
            return evaluateLevel;
        }

        public String getEvaluateMsg() {
            return evaluateMsg;
        }
    }
}
