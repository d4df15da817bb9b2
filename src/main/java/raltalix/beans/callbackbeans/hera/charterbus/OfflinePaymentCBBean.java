package raltalix.beans.callbackbeans.hera.charterbus;

import com.raltalix.energyfly.core.Base.CallbackBeanBase;

/**
 * Reply of Hera.offlinePayment.
 */
public class OfflinePaymentCBBean extends CallbackBeanBase {
}
