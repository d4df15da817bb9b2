/*
 * Holds userTasks as a single string with a getter and a setter. It also defines ValueBean, a pair
 * of a name and a count that is fixed when the ValueBean is constructed.
 */
package raltalix.beans.callbackbeans.official;

import com.raltalix.energyfly.core.Base.CallbackBeanBase;

import java.io.Serializable;

/**
 * Reply of Official.getUserTasks.
 */
public class GetUserTasksCBBean extends CallbackBeanBase {
    private String userTasks;

    public String getUserTasks() {
        return userTasks;
    }

    public void setUserTasks(String userTasks) {
        this.userTasks = userTasks;
    }

    public static class ValueBean implements Serializable {
        private String name;
        private int num;

        /**
         * Declaring this constructor removes Java's implicit no-argument one, so a ValueBean can
         * be created only by passing both values.
         */
        public ValueBean(String name, int num) {
            this.name = name;
            this.num = num;
        }

        public String getName() {
            return name;
        }

        public int getNum() {
            return num;
        }
    }
}
