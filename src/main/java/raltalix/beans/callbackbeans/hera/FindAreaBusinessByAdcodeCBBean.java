/*
 * Carries one int, regionalOperationState, inside a nested DataBean reached through getData().
 */
package raltalix.beans.callbackbeans.hera;

import com.raltalix.energyfly.core.Base.CallbackBeanBase;

import java.io.Serializable;

/**
 * Reply of Hera.findAreaBusinessByAdcode.
 */
public class FindAreaBusinessByAdcodeCBBean extends CallbackBeanBase {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean implements Serializable {
        /**
         * An unset value reads 0, so a 0 from the reply and an absent value look the same.
         */
        private int regionalOperationState;

        public int getRegionalOperationState() {
            return regionalOperationState;
        }
    }
}
