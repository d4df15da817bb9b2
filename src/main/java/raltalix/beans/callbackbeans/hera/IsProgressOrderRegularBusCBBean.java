/*
 * Returns a bus number and an id as strings in a nested RmBean. getRm() returns null unless rm was
 * filled.
 */
package raltalix.beans.callbackbeans.hera;

import com.raltalix.energyfly.core.Base.CallbackBeanBase;

import java.io.Serializable;

/**
 * Reply of Hera.isProgressOrderRegularBus.
 */
public class IsProgressOrderRegularBusCBBean extends CallbackBeanBase {
    private RmBean rm;

    public RmBean getRm() {
        return rm;
    }

    public static class RmBean implements Serializable {
        private String busNo;
        /**
         * The id is text, so compare it with equals().
         */
        private String id;

        public String getBusNo() {
            return busNo;
        }

        public String getId() {
            return id;
        }
    }
}
