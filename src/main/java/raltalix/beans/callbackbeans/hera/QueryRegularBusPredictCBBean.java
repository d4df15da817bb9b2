/*
 * Holds a regular-bus prediction as a list of rows, each pairing a bus number with an integer
 * distance, exposed through read-only getters.
 */
package raltalix.beans.callbackbeans.hera;

import com.raltalix.energyfly.core.Base.CallbackBeanBase;

import java.io.Serializable;
import java.util.List;

/**
 * Reply of Hera.queryRegularBusPredict.
 */
public class QueryRegularBusPredictCBBean extends CallbackBeanBase {
    private List<RlBean> rl;

    public List<RlBean> getRl() {
        return rl;
    }

    public static class RlBean implements Serializable {
        private String busNo;
        /**
         * An int, so a value that was never set reads as 0.
         */
        private int onDistance;

        public String getBusNo() {
            return busNo;
        }

        public int getOnDistance() {
            return onDistance;
        }
    }
}
