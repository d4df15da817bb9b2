/*
 * Requests the details of one taxi order by id and receives them as a QueryTaxiOrderDetailCBBean
 * through the callback. Both fields are mutable and start null.
 */
package raltalix.beans.inputbeans.hera.taxi;

import com.raltalix.energyfly.core.Base.InputBeanBase;
import com.raltalix.energyfly.core.callback.ModulesCallback;

import raltalix.beans.callbackbeans.hera.taxi.QueryTaxiOrderDetailCBBean;

/**
 * Input of Hera.queryTaxiOrderDetail.
 */
public class QueryTaxiOrderDetailInput extends InputBeanBase {
    /**
     * Passed through verbatim, with no check that it is non-empty.
     */
    private String orderId;
    private ModulesCallback<QueryTaxiOrderDetailCBBean> callback;

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public ModulesCallback<QueryTaxiOrderDetailCBBean> getCallback() {
        return callback;
    }

    public void setCallback(ModulesCallback<QueryTaxiOrderDetailCBBean> callback) {
        this.callback = callback;
    }
}
