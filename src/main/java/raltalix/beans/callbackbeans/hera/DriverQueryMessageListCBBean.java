/*
 * One message row with an int id and a String hasRead. Unlike id, hasRead can be changed after
 * creation through setHasRead.
 */
package raltalix.beans.callbackbeans.hera;

import com.raltalix.energyfly.core.Base.CallbackBeanBase;

/**
 * One row of the list in DriverQueryPushInfoCBBean.
 */
public class DriverQueryMessageListCBBean extends CallbackBeanBase {
    private String hasRead;
    private int id;

    public String getHasRead() {
        return hasRead;
    }

    public void setHasRead(String hasRead) {
        this.hasRead = hasRead;
    }

    public int getId() {
        return id;
    }
}
