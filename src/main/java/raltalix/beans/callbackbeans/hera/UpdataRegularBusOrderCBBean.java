/*
 * Holds the updated regular-bus orders as a list of QueryPageOrderRegularBusRmCBBean, with a
 * getter and a setter and no logic.
 */
package raltalix.beans.callbackbeans.hera;

import com.raltalix.energyfly.core.Base.CallbackBeanBase;

import java.util.List;

/**
 * Reply of Hera.updataRegularBusOrder.
 */
public class UpdataRegularBusOrderCBBean extends CallbackBeanBase {
    private List<QueryPageOrderRegularBusRmCBBean> list;

    public List<QueryPageOrderRegularBusRmCBBean> getList() {
        return list;
    }

    public void setList(List<QueryPageOrderRegularBusRmCBBean> list) {
        this.list = list;
    }
}
