package raltalix.beans.callbackbeans.hades;

import com.raltalix.energyfly.core.Base.CallbackBeanBase;

/**
 * Reply of Hades.addComplaintInfo and Hera.addSchool.
 */
public class AddComplaintInfoCBBean extends CallbackBeanBase {
}
