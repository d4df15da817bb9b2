package raltalix.beans.callbackbeans.minos;

import com.raltalix.energyfly.core.Base.CallbackBeanBase;

/**
 * Reply of Minos.cancelUserToken.
 */
public class CancelUserTokenCBBean extends CallbackBeanBase {
}
