/*
 * Holds a list of UserQueryOrderListCBBean rows that starts null. setList stores the given list
 * itself, so getList returns that same object.
 */
package raltalix.beans.callbackbeans.hera;

import com.raltalix.energyfly.core.Base.CallbackBeanBase;

import java.util.List;

/**
 * Reply of Hera.getAllDBTaxiOrder.
 */
public class GetAllDBTaxiCBBean extends CallbackBeanBase {
    private List<UserQueryOrderListCBBean> list;

    public List<UserQueryOrderListCBBean> getList() {
        return list;
    }

    public void setList(List<UserQueryOrderListCBBean> list) {
        this.list = list;
    }
}
