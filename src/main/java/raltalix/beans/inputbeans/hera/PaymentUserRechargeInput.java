/*
 * Carries a recharge request's user id, total fee and channel type id, plus a callback typed to
 * receive a RechargeRequsetPayCBBean result; every value is stored as given, with no checks or
 * conversion.
 */
package raltalix.beans.inputbeans.hera;

import com.raltalix.energyfly.core.Base.InputBeanBase;
import com.raltalix.energyfly.core.callback.ModulesCallback;

import raltalix.beans.callbackbeans.hera.RechargeRequsetPayCBBean;

public class PaymentUserRechargeInput extends InputBeanBase {
    /**
     * The amount is kept as a String, so any parsing or unit handling falls to whoever reads it.
     */
    private String totalFee;
    private String channelTypeId;
    private ModulesCallback<RechargeRequsetPayCBBean> callback;
    private String rechargeUserId;


    public ModulesCallback<RechargeRequsetPayCBBean> getCallback() {
        return callback;
    }

    /**
     * This is the only declared constructor, so Java adds no no-argument one. The user id comes
     * first, before the fee and channel id, and any argument may be null since nothing is checked.
     */
    public PaymentUserRechargeInput(String rechargeUserId,String totalFee, String channelTypeId, ModulesCallback<RechargeRequsetPayCBBean> callback) {
        this.totalFee = totalFee;
        this.channelTypeId = channelTypeId;
        this.callback = callback;
        this.rechargeUserId = rechargeUserId;
    }

    public void setCallback(ModulesCallback<RechargeRequsetPayCBBean> callback) {
        this.callback = callback;
    }
    public String getTotalFee() {
        return totalFee;
    }

    public void setTotalFee(String totalFee) {
        this.totalFee = totalFee;
    }

    public String getChannelTypeId() {
        return channelTypeId;
    }

    public void setChannelTypeId(String channelTypeId) {
        this.channelTypeId = channelTypeId;
    }

    public String getRechargeUserId() {
        return rechargeUserId;
    }

    public void setRechargeUserId(String rechargeUserId) {
        this.rechargeUserId = rechargeUserId;
    }
}
