/*
 * Holds a list of ListUserCharterOrderListCBBean rows. The field starts null, so getListCBBeen()
 * returns null until setListCBBeen() stores a list, which it keeps without copying.
 */
package raltalix.beans.callbackbeans.hera;

import com.raltalix.energyfly.core.Base.CallbackBeanBase;

import raltalix.beans.callbackbeans.hera.charterbus.ListUserCharterOrderListCBBean;

import java.util.List;

/**
 * Reply of Hera.getAllDBCharterBus.
 */
public class GetAllDBCharterBusCBBean extends CallbackBeanBase {
    private List<ListUserCharterOrderListCBBean> listCBBeen;

    public List<ListUserCharterOrderListCBBean> getListCBBeen() {
        return listCBBeen;
    }

    public void setListCBBeen(List<ListUserCharterOrderListCBBean> listCBBeen) {
        this.listCBBeen = listCBBeen;
    }
}
