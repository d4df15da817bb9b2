/*
 * Holds a list of student entries, each with two cost figures, a balance and its balanceIsFull
 * flag, a drop-off station, an address, an id and a show flag. Most entry fields have setters, so
 * a caller can adjust an entry after reading it, but realName and balanceIsFull can only be read.
 * The numeric and boolean fields are primitives, so an unset value reads as zero or false rather
 * than null.
 */
package raltalix.beans.callbackbeans.hera.schoolbus;

import com.raltalix.energyfly.core.Base.CallbackBeanBase;

import java.io.Serializable;
import java.util.List;

/**
 * Reply of Hera.findStudentsByTripAdminId.
 */
public class FindStudentsByTripAdminIdCBBean extends CallbackBeanBase {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean implements Serializable {
        /**
         * Primitive doubles default to 0.0, so for an entry whose cost was never set getCommonCost
         * returns 0.0, which looks the same as a real zero cost.
         */
        private double commonCost;
        private double comfortCost;
        private String getOffStationId;
        private String getOffStationName;
        private String realName;
        private String addr;
        private double balance;
        private int balanceIsFull;
        private String id;
        /**
         * Defaults to false until setShow runs. It is the only boolean in the entry, and it is
         * read through getShow.
         */
        private boolean show;

        public double getCommonCost() {
            return commonCost;
        }

        public void setCommonCost(double commonCost) {
            this.commonCost = commonCost;
        }

        public double getComfortCost() {
            return comfortCost;
        }

        public void setComfortCost(double comfortCost) {
            this.comfortCost = comfortCost;
        }

        public String getGetOffStationId() {
            return getOffStationId;
        }

        public void setGetOffStationId(String getOffStationId) {
            this.getOffStationId = getOffStationId;
        }

        public String getGetOffStationName() {
            return getOffStationName;
        }

        public void setGetOffStationName(String getOffStationName) {
            this.getOffStationName = getOffStationName;
        }

        public String getRealName() {
            return realName;
        }

        public String getAddr() {
            return addr;
        }

        public void setAddr(String addr) {
            this.addr = addr;
        }

        public double getBalance() {
            return balance;
        }

        public void setBalance(double balance) {
            this.balance = balance;
        }

        public int getBalanceIsFull() {
            return balanceIsFull;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public boolean getShow() {
            return show;
        }

        public void setShow(boolean show) {
            this.show = show;
        }
    }
}
