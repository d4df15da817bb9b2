/*
 * Carries only a callback typed on RiskManageCheckEquipmentCBBean for riskManageCheckEquipment.
 * Like its code-check sibling, it imports the callback bean from the payUserRiskMange package, and
 * it has no request arguments of its own.
 */
package raltalix.beans.inputbeans.poseidon.riskManageCheckCode;

import com.raltalix.energyfly.core.Base.InputBeanBase;
import com.raltalix.energyfly.core.callback.ModulesCallback;

import raltalix.beans.callbackbeans.poseidon.payUserRiskMange.RiskManageCheckEquipmentCBBean;

/**
 * Input of Poseidon.riskManageCheckEquipment.
 */
public class RiskManageCheckEquipmentInput extends InputBeanBase {
    private ModulesCallback<RiskManageCheckEquipmentCBBean> callback;

    public ModulesCallback<RiskManageCheckEquipmentCBBean> getCallback() {
        return callback;
    }

    public void setCallback(ModulesCallback<RiskManageCheckEquipmentCBBean> callback) {
        this.callback = callback;
    }
}
