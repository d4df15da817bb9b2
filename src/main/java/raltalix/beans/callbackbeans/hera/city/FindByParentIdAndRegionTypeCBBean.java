/*
 * Holds a list of regions, each row a name and an id as read-only Strings.
 */
package raltalix.beans.callbackbeans.hera.city;

import com.raltalix.energyfly.core.Base.CallbackBeanBase;

import java.io.Serializable;
import java.util.List;

/**
 * Reply of Hera.findByParentIdAndRegionType.
 */
public class FindByParentIdAndRegionTypeCBBean extends CallbackBeanBase {
    private List<RlBean> rl;

    public List<RlBean> getRl() {
        return rl;
    }

    public static class RlBean implements Serializable {
        private String name;
        /**
         * The id is a String, so compare ids with equals rather than numerically.
         */
        private String id;

        public String getName() {
            return name;
        }

        public String getId() {
            return id;
        }
    }
}
