package raltalix.beans.callbackbeans.official;

import com.raltalix.energyfly.core.Base.CallbackBeanBase;

public class ValidateUserLoginCBBean extends CallbackBeanBase {
}
