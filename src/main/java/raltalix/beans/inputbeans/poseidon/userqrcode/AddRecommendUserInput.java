/*
 * Pairs a recommendId string with a callback typed on AddRecommendUserCBBean for addRecommendUser.
 */
package raltalix.beans.inputbeans.poseidon.userqrcode;

import com.raltalix.energyfly.core.Base.InputBeanBase;
import com.raltalix.energyfly.core.callback.ModulesCallback;

import raltalix.beans.callbackbeans.poseidon.userqrcode.AddRecommendUserCBBean;

/**
 * Input of Poseidon.addRecommendUser.
 */
public class AddRecommendUserInput extends InputBeanBase {
    /**
     * The id is kept as a string and stored unchecked; nothing here confirms that it is numeric or
     * that it names an existing entry.
     */
    private String recommendId;
    private ModulesCallback<AddRecommendUserCBBean> callback;

    public String getRecommendId() {
        return recommendId;
    }

    public void setRecommendId(String recommendId) {
        this.recommendId = recommendId;
    }

    public ModulesCallback<AddRecommendUserCBBean> getCallback() {
        return callback;
    }

    public void setCallback(ModulesCallback<AddRecommendUserCBBean> callback) {
        this.callback = callback;
    }
}
