/*
 * Pairs a single string, moblieVersion, with a callback typed on ReportedUserSysTypeCBBean for
 * reportedUserSysType.
 */
package raltalix.beans.inputbeans.poseidon;

import com.raltalix.energyfly.core.Base.InputBeanBase;
import com.raltalix.energyfly.core.callback.ModulesCallback;

import raltalix.beans.callbackbeans.poseidon.ReportedUserSysTypeCBBean;

/**
 * Input of Poseidon.reportedUserSysType.
 */
public class ReportedUserSysTypeInput extends InputBeanBase {
    /**
     * Callers must use getMoblieVersion and setMoblieVersion exactly as written. The value is
     * stored unchecked.
     */
    private String moblieVersion;
    private ModulesCallback<ReportedUserSysTypeCBBean> callback;

    public String getMoblieVersion() {
        return moblieVersion;
    }

    public void setMoblieVersion(String moblieVersion) {
        this.moblieVersion = moblieVersion;
    }

    public ModulesCallback<ReportedUserSysTypeCBBean> getCallback() {
        return callback;
    }

    public void setCallback(ModulesCallback<ReportedUserSysTypeCBBean> callback) {
        this.callback = callback;
    }
}
