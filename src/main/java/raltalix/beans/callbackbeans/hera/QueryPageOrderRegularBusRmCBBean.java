/*
 * One order row with an id, an int status, a use time, and start and end addresses. status is the
 * only field with a setter, so it alone can be updated in place.
 */
package raltalix.beans.callbackbeans.hera;

import com.raltalix.energyfly.core.Base.CallbackBeanBase;

/**
 * One row of the list in QueryPageOrderRegularBusCBBean.
 */
public class QueryPageOrderRegularBusRmCBBean extends CallbackBeanBase {
    private String id;
    private int status;
    private String useTime;
    private String startAdd;
    private String endAdd;

    public String getId() {
        return id;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getUseTime() {
        return useTime;
    }

    public String getStartAdd() {
        return startAdd;
    }

    public String getEndAdd() {
        return endAdd;
    }
}
