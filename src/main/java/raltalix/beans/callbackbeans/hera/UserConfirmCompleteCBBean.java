package raltalix.beans.callbackbeans.hera;

import com.raltalix.energyfly.core.Base.CallbackBeanBase;

/**
 * Reply of Hera.userConfirmComplete.
 */
public class UserConfirmCompleteCBBean extends CallbackBeanBase {
}
