/*
 * One station row with two doubles, comfortCost and commonCost, a String id and a get-off station
 * name. Only the id has a setter, so it alone can be changed after the row is read.
 */
package raltalix.beans.callbackbeans.hera;

import com.raltalix.energyfly.core.Base.CallbackBeanBase;

/**
 * One row of the list in PageTripStationBySchoolIdCBBean.
 */
public class PageTripStationBySchoolIdListCBBean extends CallbackBeanBase {
    private double comfortCost;
    private double commonCost;
    private String id;
    private String getOffStationName;

    public double getComfortCost() {
        return comfortCost;
    }

    public double getCommonCost() {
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
