/*
 * Carries one boolean, showRedDot, which reads false unless set. Its getter uses the get prefix
 * rather than is.
 */
package raltalix.beans.callbackbeans.hera;

import com.raltalix.energyfly.core.Base.CallbackBeanBase;

/**
 * Reply of Hera.queryDBMessListContainId.
 */
public class QueryDBMessListContainIdCBBean extends CallbackBeanBase {
    private boolean showRedDot;

    public boolean getShowRedDot() {
        return showRedDot;
    }

    public void setShowRedDot(boolean showRedDot) {
        this.showRedDot = showRedDot;
    }
}
