package raltalix.beans.callbackbeans.hera;

import com.raltalix.energyfly.core.Base.CallbackBeanBase;

/**
 * Reply of Hera.cancelSchoolOrder.
 */
public class CancelSchoolOrderCBBean extends CallbackBeanBase {
}
