/*
 * Carries a five-level place for updateRecommendInfo (province, city, county, town and village),
 * each level as an id and a name, plus a callback typed on UpdateRecommendInfoCBBean. The ten
 * strings are set one by one and never checked against each other. A caller can therefore pair an
 * id with the wrong name, or fill a lower level while leaving a higher one null.
 */
package raltalix.beans.inputbeans.poseidon.userqrcode;

import com.raltalix.energyfly.core.Base.InputBeanBase;
import com.raltalix.energyfly.core.callback.ModulesCallback;

import raltalix.beans.callbackbeans.poseidon.userqrcode.UpdateRecommendInfoCBBean;

/**
 * Input of Poseidon.updateRecommendInfo.
 */
public class UpdateRecommendInfoInput extends InputBeanBase {
    /**
     * Each level's id is held apart from its name. Changing one without the other leaves them out
     * of step, because each setter touches only its own field.
     */
    private String provinceId;
    private String provinceName;
    private String cityId;
    private String cityName;
    private String countyId;
    private String countyName;
    private String townId;
    private String townName;
    private String villageId;
    /**
     * Its accessors are getVillagesName and setVillagesName, spelled differently from the
     * getVillageId pair beside them, so callers must match each name exactly.
     */
    private String villagesName;
    private ModulesCallback<UpdateRecommendInfoCBBean> callback;

    public String getProvinceId() {
        return provinceId;
    }

    public void setProvinceId(String provinceId) {
        this.provinceId = provinceId;
    }

    public String getProvinceName() {
        return provinceName;
    }

    public void setProvinceName(String provinceName) {
        this.provinceName = provinceName;
    }

    public String getCityId() {
        return cityId;
    }

    public void setCityId(String cityId) {
        this.cityId = cityId;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getCountyId() {
        return countyId;
    }

    public void setCountyId(String countyId) {
        this.countyId = countyId;
    }

    public String getCountyName() {
        return countyName;
    }

    public void setCountyName(String countyName) {
        this.countyName = countyName;
    }

    public String getTownId() {
        return townId;
    }

    public void setTownId(String townId) {
        this.townId = townId;
    }

    public String getTownName() {
        return townName;
    }

    public void setTownName(String townName) {
        this.townName = townName;
    }

    public String getVillageId() {
        return villageId;
    }

    public void setVillageId(String villageId) {
        this.villageId = villageId;
    }

    public String getVillagesName() {
        return villagesName;
    }

    public void setVillagesName(String villagesName) {
        this.villagesName = villagesName;
    }

    public ModulesCallback<UpdateRecommendInfoCBBean> getCallback() {
        return callback;
    }

    public void setCallback(ModulesCallback<UpdateRecommendInfoCBBean> callback) {
        this.callback = callback;
    }
}
