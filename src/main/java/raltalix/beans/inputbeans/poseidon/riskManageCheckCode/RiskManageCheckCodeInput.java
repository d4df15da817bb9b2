/*
 * Pairs a validation code with a callback typed on RiskManageCheckCodeCBBean for
 * riskManageCheckCode. The bean sits in package riskManageCheckCode while its callback bean comes
 * from payUserRiskMange, so moving either one means updating the import. The code stays null until
 * it is set.
 */
package raltalix.beans.inputbeans.poseidon.riskManageCheckCode;

import com.raltalix.energyfly.core.Base.InputBeanBase;
import com.raltalix.energyfly.core.callback.ModulesCallback;

import raltalix.beans.callbackbeans.poseidon.payUserRiskMange.RiskManageCheckCodeCBBean;

/**
 * Input of Poseidon.riskManageCheckCode.
 */
public class RiskManageCheckCodeInput extends InputBeanBase {
    private String validateCode;
    private ModulesCallback<RiskManageCheckCodeCBBean> callback;

    public String getValidateCode() {
        return validateCode;
    }

    public void setValidateCode(String validateCode) {
        this.validateCode = validateCode;
    }

    public ModulesCallback<RiskManageCheckCodeCBBean> getCallback() {
        return callback;
    }

    public void setCallback(ModulesCallback<RiskManageCheckCodeCBBean> callback) {
        this.callback = callback;
    }
}
