/*
 * Holds a list of shuttle runs, each row giving a road name, start and end places, a start time
 * and a bus number, all as read-only Strings.
 */
package raltalix.beans.callbackbeans.hera;

import com.raltalix.energyfly.core.Base.CallbackBeanBase;

import java.io.Serializable;
import java.util.List;

/**
 * Reply of Hera.queryShuttleSchedule: the runs between two places on a day.
 */
public class QueryShuttleScheduleCBBean extends CallbackBeanBase {
    private List<RlBean> rl;

    public List<RlBean> getRl() {
        return rl;
    }

    public static class RlBean implements Serializable {
        private String roadName;
        private String startAdd;
        private String endAdd;
        /**
         * The start time is plain text, so sorting or comparing runs by it needs parsing by the
         * caller.
         */
        private String startTime;
        private String busNo;

        public String getRoadName() {
            return roadName;
        }

        public String getStartAdd() {
            return startAdd;
        }

        public String getEndAdd() {
            return endAdd;
        }

        public String getStartTime() {
            return startTime;
        }

        public String getBusNo() {
            return busNo;
        }
    }
}
