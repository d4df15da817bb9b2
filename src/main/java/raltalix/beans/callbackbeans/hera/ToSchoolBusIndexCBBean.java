package raltalix.beans.callbackbeans.hera;

import com.raltalix.energyfly.core.Base.CallbackBeanBase;

import java.io.Serializable;

/**
 * Reply of Hera.toSchoolBusIndex.
 */
public class ToSchoolBusIndexCBBean extends CallbackBeanBase {

    public static class RmBean implements Serializable {

        public static class ChildrensBean implements Serializable {
            private String id;
            private String schoolName;
            private String className;
            private String gradeName;
            private String realName;
            private String balance;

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

            public String getBalance() {
                return balance;
            }
        }

        public static class UserInfoBean implements Serializable {
            private String id;

            public String getId() {
                return id;
            }
        }
    }
}
