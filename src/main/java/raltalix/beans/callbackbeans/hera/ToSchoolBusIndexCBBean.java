/*
 * Holds the school-bus home data: a userType code, an order id, and three optional groups. These
 * are an admin's school, class and schedule settings, the user's own school and class, and a list
 * of children, each with a balance. This class fills and checks none of them, so a group that was
 * never set is null. All nested beans are read-only and serializable.
 */
package raltalix.beans.callbackbeans.hera;

import com.raltalix.energyfly.core.Base.CallbackBeanBase;

import java.io.Serializable;
import java.util.List;

/**
 * Reply of Hera.toSchoolBusIndex.
 */
public class ToSchoolBusIndexCBBean extends CallbackBeanBase {
    private RmBean rm;

    public RmBean getRm() {
        return rm;
    }

    /**
     * Implements Serializable, as do its nested beans, so the whole tree can go through Java
     * serialization; every nested class must keep implementing it, or writing an RmBean throws.
     */
    public static class RmBean implements Serializable {
        /**
         * 0 普通用户，1 学生，2 管理员，3 家长
         */
        private int userType;
        /**
         * Left null if never set, since no default is assigned.
         */
        private String orderId;
        /**
         * adminInfo, userInfo and childrens are each null when never set, so callers must check
         * them before reading.
         */
        private AdminInfoBean adminInfo;
        private UserInfoBean userInfo;
        /**
         * getChildrens returns this same list, not a copy, so changes made through it show in the
         * bean.
         */
        private List<ChildrensBean> childrens;

        public int getUserType() {
            return userType;
        }

        public String getOrderId() {
            return orderId;
        }

        public AdminInfoBean getAdminInfo() {
            return adminInfo;
        }

        public UserInfoBean getUserInfo() {
            return userInfo;
        }

        public List<ChildrensBean> getChildrens() {
            return childrens;
        }

        /**
         * 车次管理员：所在学校、班级，设定的回家、返校时间（"HH:mm"，-1 为未设定），
         * offCommitOrderTime 为乘车前多少分钟截止下单
         */
        public static class AdminInfoBean implements Serializable {
            private String id;
            private String schoolId;
            private String schoolName;
            private String classId;
            private String gradeName;
            private String className;
            private String realName;
            /**
             * The times stay Strings, so the unset marker described above must be compared as
             * text, not as the number -1.
             */
            private String returnHomeTime;
            private String returnSchoolTime;
            /**
             * Kept as text like the times; a caller doing arithmetic with it must parse it and
             * handle null or non-numeric values.
             */
            private String offCommitOrderTime;

            public String getId() {
                return id;
            }

            public String getSchoolId() {
                return schoolId;
            }

            public String getSchoolName() {
                return schoolName;
            }

            public String getClassId() {
                return classId;
            }

            public String getGradeName() {
                return gradeName;
            }

            public String getClassName() {
                return className;
            }

            public String getRealName() {
                return realName;
            }

            public String getReturnHomeTime() {
                return returnHomeTime;
            }

            public String getReturnSchoolTime() {
                return returnSchoolTime;
            }

            public String getOffCommitOrderTime() {
                return offCommitOrderTime;
            }
        }

        public static class ChildrensBean implements Serializable {
            private String id;
            private String schoolName;
            private String className;
            private String gradeName;
            private String realName;
            /**
             * The only numeric field of a child; as a double, sums of balances can show binary
             * rounding, and a value that was never set reads as 0.0.
             */
            private double balance;

            public String getId() {
                return id;
            }

            public String getSchoolName() {
                return schoolName;
            }

            public String getClassName() {
                return className;
            }

            public String getGradeName() {
                return gradeName;
            }

            public String getRealName() {
                return realName;
            }

            public double getBalance() {
                return balance;
            }
        }

        /**
         * The user's own school and class, without the class id or schedule fields that
         * AdminInfoBean carries.
         */
        public static class UserInfoBean implements Serializable {
            private String id;
            private String schoolId;
            private String schoolName;
            private String gradeName;
            private String className;
            private String realName;

            public String getSchoolId() {
                return schoolId;
            }

            public String getSchoolName() {
                return schoolName;
            }

            public String getGradeName() {
                return gradeName;
            }

            public String getClassName() {
                return className;
            }

            public String getRealName() {
                return realName;
            }

            public String getId() {
                return id;
            }
        }
    }
}
