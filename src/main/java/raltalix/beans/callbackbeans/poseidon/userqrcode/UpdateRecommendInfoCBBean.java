package raltalix.beans.callbackbeans.poseidon.userqrcode;

import com.raltalix.energyfly.core.Base.CallbackBeanBase;

/**
 * Reply of Poseidon.updateRecommendInfo.
 */
public class UpdateRecommendInfoCBBean extends CallbackBeanBase {
}
