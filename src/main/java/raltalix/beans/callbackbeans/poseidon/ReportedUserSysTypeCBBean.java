package raltalix.beans.callbackbeans.poseidon;

import com.raltalix.energyfly.core.Base.CallbackBeanBase;

/**
 * Reply of Poseidon.reportedUserSysType.
 */
public class ReportedUserSysTypeCBBean extends CallbackBeanBase {
}
