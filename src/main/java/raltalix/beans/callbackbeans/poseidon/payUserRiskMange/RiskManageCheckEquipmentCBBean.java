package raltalix.beans.callbackbeans.poseidon.payUserRiskMange;

import com.raltalix.energyfly.core.Base.CallbackBeanBase;

/**
 * Reply of Poseidon.riskManageCheckEquipment.
 */
public class RiskManageCheckEquipmentCBBean extends CallbackBeanBase {
}
