package raltalix.beans.callbackbeans.minos;

import com.raltalix.energyfly.core.Base.CallbackBeanBase;

/**
 * Reply of Minos.updateUserGps.
 */
public class UpdateUserGpsCBBean extends CallbackBeanBase {
}
