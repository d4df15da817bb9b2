/*
 * Search input for students linked to a trip admin id. It also holds a keyword and a callback
 * typed to FindStudentsByTripAdminIdCBBean, all set and read through plain accessors.
 */
package raltalix.beans.inputbeans.hera.schoolbus;

import com.raltalix.energyfly.core.Base.InputBeanBase;
import com.raltalix.energyfly.core.callback.ModulesCallback;

import raltalix.beans.callbackbeans.hera.schoolbus.FindStudentsByTripAdminIdCBBean;

/**
 * Input of Hera.findStudentsByTripAdminId.
 */
public class FindStudentsByTripAdminIdInput extends InputBeanBase {
    private String tripAdminId;
    /**
     * A null or empty keyword is stored as is; this class applies no default.
     */
    private String keyword;
    private ModulesCallback<FindStudentsByTripAdminIdCBBean> callback;

    public String getTripAdminId() {
        return tripAdminId;
    }

    public void setTripAdminId(String tripAdminId) {
        this.tripAdminId = tripAdminId;
    }

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public ModulesCallback<FindStudentsByTripAdminIdCBBean> getCallback() {
        return callback;
    }

    public void setCallback(ModulesCallback<FindStudentsByTripAdminIdCBBean> callback) {
        this.callback = callback;
    }
}
