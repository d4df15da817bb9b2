/*
 * Keeps a list of UserQueryFreeRideListCBBean rows that starts empty, not null. The getter returns
 * that same list, so adding to it changes this bean.
 */
package raltalix.beans.callbackbeans.hera;

import com.raltalix.energyfly.core.Base.CallbackBeanBase;

import java.util.ArrayList;
import java.util.List;

/**
 * Reply of Hera.getAllDBRegularBusOrder.
 */
public class GetAllDBRegularBusOrderCBBean extends CallbackBeanBase {
    private List<UserQueryFreeRideListCBBean> listCBBeen = new ArrayList<>();

    public List<UserQueryFreeRideListCBBean> getListCBBeen() {
        return listCBBeen;
    }
}
