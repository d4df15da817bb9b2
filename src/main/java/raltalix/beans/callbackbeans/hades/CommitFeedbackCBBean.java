package raltalix.beans.callbackbeans.hades;

import com.raltalix.energyfly.core.Base.CallbackBeanBase;

/**
 * Reply of Hades.commitFeedback.
 */
public class CommitFeedbackCBBean extends CallbackBeanBase {
}
