package raltalix.beans.callbackbeans.poseidon;

import com.raltalix.energyfly.core.Base.CallbackBeanBase;

public class GetValidateCodeCBBean extends CallbackBeanBase {
}
