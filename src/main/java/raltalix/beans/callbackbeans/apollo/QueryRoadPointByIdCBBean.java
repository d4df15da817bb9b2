package raltalix.beans.callbackbeans.apollo;

import com.raltalix.energyfly.core.Base.CallbackBeanBase;

import java.io.Serializable;

/**
 * Reply of Apollo.queryRoadPointById.
 */
public class QueryRoadPointByIdCBBean extends CallbackBeanBase {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean implements Serializable {
        private DataBean.RModelBean RModel;

        public DataBean.RModelBean getRModel() {
            return RModel;
        }

        public static class RModelBean implements Serializable {
        }
    }
}
