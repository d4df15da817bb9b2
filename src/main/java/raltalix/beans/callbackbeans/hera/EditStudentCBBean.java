package raltalix.beans.callbackbeans.hera;

import com.raltalix.energyfly.core.Base.CallbackBeanBase;

/**
 * Reply of Hera.editStudent.
 */
public class EditStudentCBBean extends CallbackBeanBase {
}
