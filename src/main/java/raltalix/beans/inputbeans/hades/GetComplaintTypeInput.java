/*
 * Wraps only the callback for a complaint-type request. The callback is supplied through the sole
 * constructor and has no setter, so it stays the same for the life of the object.
 */
package raltalix.beans.inputbeans.hades;

import com.raltalix.energyfly.core.Base.InputBeanBase;
import com.raltalix.energyfly.core.callback.ModulesCallback;

import raltalix.beans.callbackbeans.hades.GetComplaintTypeCBBean;

/**
 * Input of Hades.getComplaintType.
 */
public class GetComplaintTypeInput extends InputBeanBase {
    private ModulesCallback<GetComplaintTypeCBBean> callback;

    public GetComplaintTypeInput(ModulesCallback<GetComplaintTypeCBBean> callback) {
        // The argument is stored as is, with no null check.
        this.callback = callback;
    }

    public ModulesCallback<GetComplaintTypeCBBean> getCallback() {
        return callback;
    }
}
