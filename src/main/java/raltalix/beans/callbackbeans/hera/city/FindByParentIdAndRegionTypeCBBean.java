package raltalix.beans.callbackbeans.hera.city;

import com.raltalix.energyfly.core.Base.CallbackBeanBase;

import java.io.Serializable;

/**
 * Reply of Hera.findByParentIdAndRegionType.
 */
public class FindByParentIdAndRegionTypeCBBean extends CallbackBeanBase {

    public static class RlBean implements Serializable {
        private String name;
        private String id;

        public String getName() {
            return name;
        }

        public String getId() {
            return id;
        }
    }
}
