package raltalix.beans.callbackbeans.hera;

import com.raltalix.energyfly.core.Base.CallbackBeanBase;

/**
 * Reply of Hera.deleteStudent.
 */
public class DeleteStudentCBBean extends CallbackBeanBase {
}
