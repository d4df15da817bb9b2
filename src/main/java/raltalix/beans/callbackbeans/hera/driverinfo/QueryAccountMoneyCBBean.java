/*
 * Holds an account balance as a double inside rm, which stays null until set.
 */
package raltalix.beans.callbackbeans.hera.driverinfo;

import com.raltalix.energyfly.core.Base.CallbackBeanBase;

import java.io.Serializable;

/**
 * Reply of Hera.queryAccountMoney.
 */
public class QueryAccountMoneyCBBean extends CallbackBeanBase {
    private RmBean rm;

    public RmBean getRm() {
        return rm;
    }

    public static class RmBean implements Serializable {
        /**
         * A double, so exact money sums can show rounding.
         */
        private double money;

        public double getMoney() {
            return money;
        }
    }
}
