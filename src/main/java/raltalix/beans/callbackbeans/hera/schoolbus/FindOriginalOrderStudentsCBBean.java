/*
 * Holds a list of student entries, each pairing a studentName with a pingying string, and exposes
 * that list through a getter and a setter on top of the fields inherited from CallbackBeanBase.
 */
package raltalix.beans.callbackbeans.hera.schoolbus;

import com.raltalix.energyfly.core.Base.CallbackBeanBase;

import java.io.Serializable;
import java.util.List;

/**
 * Reply of Hera.findOriginalOrderStudents.
 */
public class FindOriginalOrderStudentsCBBean extends CallbackBeanBase {
    /**
     * Null until setData assigns it, so callers check it before iterating.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean implements Serializable {
        private String studentName;
        private String pingying;

        /**
         * studentName has a getter but no setter, so pingying is the only entry field a caller can
         * change.
         */
        public String getStudentName() {
            return studentName;
        }

        public String getPingying() {
            return pingying;
        }

        public void setPingying(String pingying) {
            this.pingying = pingying;
        }
    }
}
