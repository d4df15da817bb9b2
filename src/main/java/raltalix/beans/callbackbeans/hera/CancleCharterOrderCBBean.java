package raltalix.beans.callbackbeans.hera;

import com.raltalix.energyfly.core.Base.CallbackBeanBase;

/**
 * Reply of Hera.cancleCharterOrder.
 */
public class CancleCharterOrderCBBean extends CallbackBeanBase {
}
