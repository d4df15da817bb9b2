/*
 * Holds the fields a recharge reply returns for starting a payment: an app id, a package value, a
 * nonce, a partner id, a prepay id, a timestamp and a signature, plus a separate order string.
 * Every field has a getter and a setter, so the bean can be filled or adjusted one field at a
 * time.
 */
package raltalix.beans.callbackbeans.hera;

import com.raltalix.energyfly.core.Base.CallbackBeanBase;

/**
 * Reply of Hera.paymentuserRecharge.
 */
public class RechargeRequsetPayCBBean extends CallbackBeanBase {
    private String appid;
    /**
     * Named packageName rather than package because package is a reserved word in Java.
     */
    private String packageName;
    private String noncestr;
    private String partnerid;
    private String prepayid;
    /**
     * The timestamp is a String, so it passes through as text with no conversion here.
     */
    private String timestamp;
    private String sign;
    private String orderString;

    public String getAppid() {
        return appid;
    }

    public void setAppid(String appid) {
        this.appid = appid;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getNoncestr() {
        return noncestr;
    }

    public void setNoncestr(String noncestr) {
        this.noncestr = noncestr;
    }

    public String getPartnerid() {
        return partnerid;
    }

    public void setPartnerid(String partnerid) {
        this.partnerid = partnerid;
    }

    public String getPrepayid() {
        return prepayid;
    }

    public void setPrepayid(String prepayid) {
        this.prepayid = prepayid;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public String getOrderString() {
        return orderString;
    }

    public void setOrderString(String orderString) {
        this.orderString = orderString;
    }
}
