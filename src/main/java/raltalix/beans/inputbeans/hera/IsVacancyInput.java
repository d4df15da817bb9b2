/*
 * Exposes isVacancy as a String rather than a boolean, plus a CallbackBeanBase callback read
 * through getCallBack.
 */
package raltalix.beans.inputbeans.hera;

import com.raltalix.energyfly.core.Base.CallbackBeanBase;
import com.raltalix.energyfly.core.Base.InputBeanBase;
import com.raltalix.energyfly.core.callback.ModulesCallback;

/**
 * Input of Hera.isVacancy.
 */
public class IsVacancyInput extends InputBeanBase {
    /**
     * Because it is a String, isVacancy can hold null or any text; nothing here maps it to true or
     * false.
     */
    private String isVacancy;
    private ModulesCallback<CallbackBeanBase> callBack;

    public String getIsVacancy() {
        return isVacancy;
    }

    public ModulesCallback<CallbackBeanBase> getCallBack() {
        return callBack;
    }
}
