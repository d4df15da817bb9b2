/*
 * Wraps an id and a bus number, both strings, in a nested RmBean read through getRm(). Nothing
 * here sets them.
 */
package raltalix.beans.callbackbeans.hera;

import com.raltalix.energyfly.core.Base.CallbackBeanBase;

import java.io.Serializable;

/**
 * Reply of Hera.createOrderRegularBus.
 */
public class CreateOrderRegularBusCBBean extends CallbackBeanBase {
    private RmBean rm;

    public RmBean getRm() {
        return rm;
    }

    public static class RmBean implements Serializable {
        /**
         * The id is text, not a number, so compare it with equals().
         */
        private String id;
        private String busNo;

        public String getId() {
            return id;
        }

        public String getBusNo() {
            return busNo;
        }
    }
}
