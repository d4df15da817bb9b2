/*
 * Holds a list of DriverQueryMessageListCBBean entries, readable but with no setter, and null if
 * never set.
 */
package raltalix.beans.callbackbeans.hera;

import com.raltalix.energyfly.core.Base.CallbackBeanBase;

import java.util.List;

/**
 * Reply of Hera.updateDriverPushWarnInfoHasRead.
 */
public class UpdateDriverPushWarnInfoCBBean extends CallbackBeanBase {
    private List<DriverQueryMessageListCBBean> list;

    public List<DriverQueryMessageListCBBean> getList() {
        return list;
    }
}
