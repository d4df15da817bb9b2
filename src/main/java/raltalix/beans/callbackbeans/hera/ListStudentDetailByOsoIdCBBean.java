/*
 * Splits the reply into three parts. rl is a list of RlBean entries, each pairing a bus number
 * with its StudentsBean rows. notBindStudents is a separate list of NotBindStudentsBean rows. rm
 * is an RmBean with one order status. The lists are returned as stored, and the row setters change
 * the very row objects those lists hold.
 */
package raltalix.beans.callbackbeans.hera;

import com.raltalix.energyfly.core.Base.CallbackBeanBase;

import java.io.Serializable;
import java.util.List;

/**
 * Reply of Hera.listStudentDetailByOsoId.
 */
public class ListStudentDetailByOsoIdCBBean extends CallbackBeanBase {
    private List<RlBean> rl;
    /**
     * This list is separate from rl, so iterating the bus entries does not visit it.
     */
    private List<NotBindStudentsBean> notBindStudents;
    private RmBean rm;

    public List<RlBean> getRl() {
        return rl;
    }

    public List<NotBindStudentsBean> getNotBindStudents() {
        return notBindStudents;
    }

    public RmBean getRm() {
        return rm;
    }

    public static class NotBindStudentsBean implements Serializable {
        private String studentName;
        private String pingying;
        private int status;

        public String getStudentName() {
            return studentName;
        }

        public String getPingying() {
            return pingying;
        }

        /**
         * pingying and status are the only fields of this row with setters, so they can be changed
         * after the row is built.
         */
        public void setPingying(String pingying) {
            this.pingying = pingying;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }
    }

    public static class RlBean implements Serializable {
        private String busNo;
        private List<RlBean.StudentsBean> students;

        public String getBusNo() {
            return busNo;
        }

        public List<RlBean.StudentsBean> getStudents() {
            return students;
        }

        public static class StudentsBean implements Serializable {
            private String studentName;
            private String pingying;
            private int orderStatus;
            private int useType;

            public String getStudentName() {
                return studentName;
            }

            public String getPingying() {
                return pingying;
            }

            public void setPingying(String pingying) {
                this.pingying = pingying;
            }

            public int getOrderStatus() {
                return orderStatus;
            }

            /**
             * Every field here except studentName has a setter, so a row can be updated in place
             * after it is read.
             */
            public void setOrderStatus(int orderStatus) {
                this.orderStatus = orderStatus;
            }

            public int getUseType() {
                return useType;
            }

            public void setUseType(int useType) {
                this.useType = useType;
            }
        }
    }

    public static class RmBean implements Serializable {
        /**
         * The order status is an int and reads 0 when unset.
         */
        private int orderStatus;

        public int getOrderStatus() {
            return orderStatus;
        }
    }
}
