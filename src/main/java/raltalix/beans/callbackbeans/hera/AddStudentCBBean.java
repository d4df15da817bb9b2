package raltalix.beans.callbackbeans.hera;

import com.raltalix.energyfly.core.Base.CallbackBeanBase;

/**
 * Reply of Hera.addStudent.
 */
public class AddStudentCBBean extends CallbackBeanBase {
}
