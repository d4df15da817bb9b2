/*
 * Pairs a student id and a student project id with a callback typed for a
 * QueryStudentBalanceCBBean result, using plain getters and setters.
 */
package raltalix.beans.inputbeans.hera.schoolbus;

import com.raltalix.energyfly.core.Base.InputBeanBase;
import com.raltalix.energyfly.core.callback.ModulesCallback;

import raltalix.beans.callbackbeans.hera.schoolbus.QueryStudentBalanceCBBean;

public class QueryStudentBalanceInput extends InputBeanBase {
    private String studentId;
    private String studentProjectId;
    /**
     * This stays null until setCallback runs, since no constructor sets it; each setter simply
     * overwrites the previous value.
     */
    private ModulesCallback<QueryStudentBalanceCBBean> callback;

    public String getStudentId() {
        return studentId;
    }

    public void setStudentId(String studentId) {
        this.studentId = studentId;
    }

    public String getStudentProjectId() {
        return studentProjectId;
    }

    public void setStudentProjectId(String studentProjectId) {
        this.studentProjectId = studentProjectId;
    }

    public ModulesCallback<QueryStudentBalanceCBBean> getCallback() {
        return callback;
    }

    public void setCallback(ModulesCallback<QueryStudentBalanceCBBean> callback) {
        this.callback = callback;
    }
}
