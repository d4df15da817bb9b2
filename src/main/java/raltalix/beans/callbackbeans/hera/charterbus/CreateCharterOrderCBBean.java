package raltalix.beans.callbackbeans.hera.charterbus;

import com.raltalix.energyfly.core.Base.CallbackBeanBase;

/**
 * Reply of Hera.createCharterOrder.
 */
public class CreateCharterOrderCBBean extends CallbackBeanBase {
}
