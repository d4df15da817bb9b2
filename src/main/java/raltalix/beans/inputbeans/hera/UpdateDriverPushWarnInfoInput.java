/*
 * Holds an id and a callback typed to UpdateDriverPushWarnInfoCBBean, both read through getters
 * only.
 */
package raltalix.beans.inputbeans.hera;

import com.raltalix.energyfly.core.Base.InputBeanBase;
import com.raltalix.energyfly.core.callback.ModulesCallback;

import raltalix.beans.callbackbeans.hera.UpdateDriverPushWarnInfoCBBean;

/**
 * Input of Hera.updateDriverPushWarnInfoHasRead.
 */
public class UpdateDriverPushWarnInfoInput extends InputBeanBase {
    /**
     * A String here, unlike the int id in QueryDBMessListContainIdInput.
     */
    private String id;
    private ModulesCallback<UpdateDriverPushWarnInfoCBBean> callBack;

    public String getId() {
        return id;
    }

    public ModulesCallback<UpdateDriverPushWarnInfoCBBean> getCallBack() {
        return callBack;
    }
}
