package raltalix.beans.callbackbeans.poseidon.payUserRiskMange;

import com.raltalix.energyfly.core.Base.CallbackBeanBase;

/**
 * Reply of Poseidon.riskManageCheckCode.
 */
public class RiskManageCheckCodeCBBean extends CallbackBeanBase {
}
