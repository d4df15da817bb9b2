/*
 * Declares no request fields, only a callback typed for a FindRecommendInfoCBBean result; with the
 * implicit constructor the callback is null until setCallback is called.
 */
package raltalix.beans.inputbeans.poseidon.userqrcode;

import com.raltalix.energyfly.core.Base.InputBeanBase;
import com.raltalix.energyfly.core.callback.ModulesCallback;

import raltalix.beans.callbackbeans.poseidon.userqrcode.FindRecommendInfoCBBean;

public class FindRecommendInfoInput extends InputBeanBase {
    private ModulesCallback<FindRecommendInfoCBBean> callback;

    public ModulesCallback<FindRecommendInfoCBBean> getCallback() {
        return callback;
    }

    public void setCallback(ModulesCallback<FindRecommendInfoCBBean> callback) {
        this.callback = callback;
    }
}
