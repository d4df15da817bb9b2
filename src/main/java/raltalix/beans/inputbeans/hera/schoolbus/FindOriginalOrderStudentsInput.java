/*
 * Query input for the students on an original school order, qualified by a use type, with results
 * delivered through a callback typed to FindOriginalOrderStudentsCBBean. All three fields are
 * mutable and start null.
 */
package raltalix.beans.inputbeans.hera.schoolbus;

import com.raltalix.energyfly.core.Base.InputBeanBase;
import com.raltalix.energyfly.core.callback.ModulesCallback;

import raltalix.beans.callbackbeans.hera.schoolbus.FindOriginalOrderStudentsCBBean;

/**
 * Input of Hera.findOriginalOrderStudents.
 */
public class FindOriginalOrderStudentsInput extends InputBeanBase {
    private String orderSchoolOriginalId;
    /**
     * The use type is an unchecked string, and this class does not define which values it may
     * take.
     */
    private String useType;
    private ModulesCallback<FindOriginalOrderStudentsCBBean> callback;

    public String getOrderSchoolOriginalId() {
        return orderSchoolOriginalId;
    }

    public void setOrderSchoolOriginalId(String orderSchoolOriginalId) {
        this.orderSchoolOriginalId = orderSchoolOriginalId;
    }

    public String getUseType() {
        return useType;
    }

    public void setUseType(String useType) {
        this.useType = useType;
    }

    public ModulesCallback<FindOriginalOrderStudentsCBBean> getCallback() {
        return callback;
    }

    public void setCallback(ModulesCallback<FindOriginalOrderStudentsCBBean> callback) {
        this.callback = callback;
    }
}
