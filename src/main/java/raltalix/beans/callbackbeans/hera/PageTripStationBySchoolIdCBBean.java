/*
 * Wraps a PageBean whose list holds PageTripStationBySchoolIdListCBBean rows. No page number or
 * page flags are kept here, and neither the page nor the list has a setter.
 */
package raltalix.beans.callbackbeans.hera;

import com.raltalix.energyfly.core.Base.CallbackBeanBase;

import java.io.Serializable;
import java.util.List;

/**
 * Reply of Hera.pageTripStationBySchoolId.
 */
public class PageTripStationBySchoolIdCBBean extends CallbackBeanBase {
    private PageBean page;

    public PageBean getPage() {
        return page;
    }

    public static class PageBean implements Serializable {
        private List<PageTripStationBySchoolIdListCBBean> list;

        public List<PageTripStationBySchoolIdListCBBean> getList() {
            return list;
        }
    }
}
