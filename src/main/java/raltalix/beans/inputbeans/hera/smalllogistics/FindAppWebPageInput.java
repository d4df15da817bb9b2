/*
 * Pairs an app type and a phone number with a callback typed to FindAppWebPageCBBean for a web
 * page lookup. Each value has a plain getter and setter.
 */
package raltalix.beans.inputbeans.hera.smalllogistics;

import com.raltalix.energyfly.core.Base.InputBeanBase;
import com.raltalix.energyfly.core.callback.ModulesCallback;

import raltalix.beans.callbackbeans.hera.smalllogistics.FindAppWebPageCBBean;

/**
 * Input of Hera.findAppWebPage.
 */
public class FindAppWebPageInput extends InputBeanBase {
    private String appType;
    /**
     * The phone is a free string; this class checks no format, length or country prefix.
     */
    private String phone;
    private ModulesCallback<FindAppWebPageCBBean> callback;

    public String getAppType() {
        return appType;
    }

    public void setAppType(String appType) {
        this.appType = appType;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public ModulesCallback<FindAppWebPageCBBean> getCallback() {
        return callback;
    }

    public void setCallback(ModulesCallback<FindAppWebPageCBBean> callback) {
        this.callback = callback;
    }
}
