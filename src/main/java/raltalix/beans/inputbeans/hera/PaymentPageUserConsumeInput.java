/*
 * Takes the page number, page size and an AccountFlowsCBBean callback in one constructor and
 * exposes them through getters, so none of them can change inside this class after construction.
 */
package raltalix.beans.inputbeans.hera;

import com.raltalix.energyfly.core.Base.InputBeanBase;
import com.raltalix.energyfly.core.callback.ModulesCallback;

import raltalix.beans.callbackbeans.hera.AccountFlowsCBBean;

/**
 * Input of Hera.paymentPageUserConsume.
 */
public class PaymentPageUserConsumeInput extends InputBeanBase {
    /**
     * Paging values are ints here, unlike the string paging in the other page inputs; the
     * constructor accepts zero or negative numbers without complaint.
     */
    private int pageNumber;
    private int pageSize;
    private ModulesCallback<AccountFlowsCBBean> callback;

    public PaymentPageUserConsumeInput(int pageNumber, int pageSize, ModulesCallback<AccountFlowsCBBean> callback) {
        this.pageNumber = pageNumber;
        this.pageSize = pageSize;
        this.callback = callback;
    }

    public int getPageNumber() {
        return pageNumber;
    }

    public int getPageSize() {
        return pageSize;
    }

    public ModulesCallback<AccountFlowsCBBean> getCallback() {
        return callback;
    }
}
