package raltalix.beans.callbackbeans.hera;

import com.raltalix.energyfly.core.Base.CallbackBeanBase;

/**
 * One row of the list in PageTripStationBySchoolIdCBBean.
 */
public class PageTripStationBySchoolIdListCBBean extends CallbackBeanBase {
    private int comfortCost;
    private String commonCost;
    private String id;
    private String getOffStationName;

    public int getComfortCost() {
        return comfortCost;
    }

    public String getCommonCost() {
        return commonCost;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getGetOffStationName() {
        return getOffStationName;
    }
}
