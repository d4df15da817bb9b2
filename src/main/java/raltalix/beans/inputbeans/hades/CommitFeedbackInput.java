/*
 * Bundles an adcode and a feedback content string with a callback typed on CommitFeedbackCBBean.
 * Every field has a plain getter and setter and stays null until set.
 */
package raltalix.beans.inputbeans.hades;

import com.raltalix.energyfly.core.Base.InputBeanBase;
import com.raltalix.energyfly.core.callback.ModulesCallback;

import raltalix.beans.callbackbeans.hades.CommitFeedbackCBBean;

/**
 * Input of Hades.commitFeedback.
 */
public class CommitFeedbackInput extends InputBeanBase {
    private String adcode;
    /**
     * The content is stored exactly as given, so an empty string and null stay distinct values for
     * whatever reads this bean.
     */
    private String content;
    private ModulesCallback<CommitFeedbackCBBean> callback;

    public String getAdcode() {
        return adcode;
    }

    public void setAdcode(String adcode) {
        this.adcode = adcode;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public ModulesCallback<CommitFeedbackCBBean> getCallback() {
        return callback;
    }

    public void setCallback(ModulesCallback<CommitFeedbackCBBean> callback) {
        this.callback = callback;
    }
}
