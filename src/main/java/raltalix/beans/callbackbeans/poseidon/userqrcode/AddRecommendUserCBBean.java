package raltalix.beans.callbackbeans.poseidon.userqrcode;

import com.raltalix.energyfly.core.Base.CallbackBeanBase;

/**
 * Reply of Poseidon.addRecommendUser.
 */
public class AddRecommendUserCBBean extends CallbackBeanBase {
}
