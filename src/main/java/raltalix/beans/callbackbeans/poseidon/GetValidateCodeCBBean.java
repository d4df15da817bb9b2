package raltalix.beans.callbackbeans.poseidon;

import com.raltalix.energyfly.core.Base.CallbackBeanBase;

/**
 * Reply of Poseidon.getValidateCode.
 */
public class GetValidateCodeCBBean extends CallbackBeanBase {
}
