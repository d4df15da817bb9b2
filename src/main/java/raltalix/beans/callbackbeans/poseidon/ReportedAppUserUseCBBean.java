package raltalix.beans.callbackbeans.poseidon;

import com.raltalix.energyfly.core.Base.CallbackBeanBase;

/**
 * Reply of Poseidon.reportedAppUserUse.
 */
public class ReportedAppUserUseCBBean extends CallbackBeanBase {
}
