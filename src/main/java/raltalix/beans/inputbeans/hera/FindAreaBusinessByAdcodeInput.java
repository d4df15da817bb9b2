/*
 * Both values are passed together to the constructor and only getters follow, so neither can
 * change inside this class after construction.
 */
package raltalix.beans.inputbeans.hera;

import com.raltalix.energyfly.core.Base.InputBeanBase;
import com.raltalix.energyfly.core.callback.ModulesCallback;

import raltalix.beans.callbackbeans.hera.FindAreaBusinessByAdcodeCBBean;

/**
 * Input of Hera.findAreaBusinessByAdcode.
 */
public class FindAreaBusinessByAdcodeInput extends InputBeanBase {
    private String adcode;
    private ModulesCallback<FindAreaBusinessByAdcodeCBBean> callback;

    /**
     * There is no null check: a null adcode or callback is stored and later returned as null.
     */
    public FindAreaBusinessByAdcodeInput(String adcode, ModulesCallback<FindAreaBusinessByAdcodeCBBean> callback) {
        this.adcode = adcode;
        this.callback = callback;
    }

    public String getAdcode() {
        return adcode;
    }

    public ModulesCallback<FindAreaBusinessByAdcodeCBBean> getCallback() {
        return callback;
    }
}
