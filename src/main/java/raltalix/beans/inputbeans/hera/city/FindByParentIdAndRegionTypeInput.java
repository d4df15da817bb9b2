/*
 * Region lookup input that names a parent id and a region type, with a callback typed to
 * FindByParentIdAndRegionTypeCBBean for the results. All three fields are mutable and start null.
 */
package raltalix.beans.inputbeans.hera.city;

import com.raltalix.energyfly.core.Base.InputBeanBase;
import com.raltalix.energyfly.core.callback.ModulesCallback;

import raltalix.beans.callbackbeans.hera.city.FindByParentIdAndRegionTypeCBBean;

/**
 * Input of Hera.findByParentIdAndRegionType.
 */
public class FindByParentIdAndRegionTypeInput extends InputBeanBase {
    private String parentId;
    /**
     * The region type is a free string rather than an enum, so any value, including an unknown
     * one, is stored and passed on unchanged.
     */
    private String regionType;
    private ModulesCallback<FindByParentIdAndRegionTypeCBBean> callback;

    public String getParentId() {
        return parentId;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public String getRegionType() {
        return regionType;
    }

    public void setRegionType(String regionType) {
        this.regionType = regionType;
    }

    public ModulesCallback<FindByParentIdAndRegionTypeCBBean> getCallback() {
        return callback;
    }

    public void setCallback(ModulesCallback<FindByParentIdAndRegionTypeCBBean> callback) {
        this.callback = callback;
    }
}
