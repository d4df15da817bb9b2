package raltalix.beans.inputbeans.hera;

import com.raltalix.energyfly.core.Base.CallbackBeanBase;
import com.raltalix.energyfly.core.Base.InputBeanBase;
import com.raltalix.energyfly.core.callback.ModulesCallback;

/**
 * Input of Hera.queryShuttleSchedule.
 */
public class QueryShuttleScheduleInput extends InputBeanBase {
    private String startAdd;
    private String endAdd;
    private String startTime;
    private String pageNumber;
    private String pageSize;
    private String isShow;
    private ModulesCallback<CallbackBeanBase> callBack;

    public String getStartAdd() {
        return startAdd;
    }

    public String getEndAdd() {
        return endAdd;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getPageNumber() {
        return pageNumber;
    }

    public String getPageSize() {
        return pageSize;
    }

    public String getIsShow() {
        return isShow;
    }

    public ModulesCallback<CallbackBeanBase> getCallBack() {
        return callBack;
    }
}
