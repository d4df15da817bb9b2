package raltalix.beans.callbackbeans.hera;

import com.raltalix.energyfly.core.Base.CallbackBeanBase;

/**
 * Reply of Hera.cancelCallOrderRegularBus.
 */
public class CancelCallOrderRegularBusCBBean extends CallbackBeanBase {
}
