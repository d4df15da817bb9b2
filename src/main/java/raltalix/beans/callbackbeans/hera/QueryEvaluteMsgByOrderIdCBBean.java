/*
 * Wraps an evaluation message and an int level in a nested RmBean read through getRm().
 */
package raltalix.beans.callbackbeans.hera;

import com.raltalix.energyfly.core.Base.CallbackBeanBase;

import java.io.Serializable;

/**
 * Reply of Hera.queryEvaluteMsgByOrderId.
 */
public class QueryEvaluteMsgByOrderIdCBBean extends CallbackBeanBase {
    private RmBean rm;

    public RmBean getRm() {
        return rm;
    }

    public static class RmBean implements Serializable {
        private String evaluteMsg;
        /**
         * The level is an int and reads 0 when unset, so a real 0 and no level look the same.
         */
        private int level;

        public String getEvaluteMsg() {
            return evaluteMsg;
        }

        public int getLevel() {
            return level;
        }
    }
}
