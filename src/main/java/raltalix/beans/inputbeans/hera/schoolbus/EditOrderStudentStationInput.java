/*
 * Carries an edit of a student's drop-off station tied to an original school order: a record id,
 * the original order id, the new station id and a base-typed callback. The fields are independent
 * mutable properties with no cross-checks between them.
 */
package raltalix.beans.inputbeans.hera.schoolbus;

import com.raltalix.energyfly.core.Base.CallbackBeanBase;
import com.raltalix.energyfly.core.Base.InputBeanBase;
import com.raltalix.energyfly.core.callback.ModulesCallback;

/**
 * Input of Hera.editOrderStudentStation.
 */
public class EditOrderStudentStationInput extends InputBeanBase {
    private String id;
    private String orderSchoolOriginalId;
    /**
     * The field name begins with "get", so its JavaBean accessors come out as getGetOffStationId
     * and setGetOffStationId.
     */
    private String getOffStationId;
    private ModulesCallback<CallbackBeanBase> callback;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getOrderSchoolOriginalId() {
        return orderSchoolOriginalId;
    }

    public void setOrderSchoolOriginalId(String orderSchoolOriginalId) {
        this.orderSchoolOriginalId = orderSchoolOriginalId;
    }

    public String getGetOffStationId() {
        return getOffStationId;
    }

    public void setGetOffStationId(String getOffStationId) {
        this.getOffStationId = getOffStationId;
    }

    public ModulesCallback<CallbackBeanBase> getCallback() {
        return callback;
    }

    public void setCallback(ModulesCallback<CallbackBeanBase> callback) {
        this.callback = callback;
    }
}
