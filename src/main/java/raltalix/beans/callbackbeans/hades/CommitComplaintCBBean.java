package raltalix.beans.callbackbeans.hades;

import com.raltalix.energyfly.core.Base.CallbackBeanBase;

/**
 * Reply of Hades.commitComplaint.
 */
public class CommitComplaintCBBean extends CallbackBeanBase {
}
