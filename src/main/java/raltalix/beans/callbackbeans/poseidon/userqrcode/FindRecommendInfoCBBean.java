/*
 * Carries referral details in data: the recommending user's phone, an address split into province,
 * city, county, town and villages names, and two URL strings, recommendQrUrl and
 * recommendShareUrl. Every field is a string read through a getter.
 */
package raltalix.beans.callbackbeans.poseidon.userqrcode;

import com.raltalix.energyfly.core.Base.CallbackBeanBase;

import java.io.Serializable;

/**
 * Reply of Poseidon.findRecommendInfo.
 */
public class FindRecommendInfoCBBean extends CallbackBeanBase {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean implements Serializable {
        private String recommendUserPhone;
        /**
         * The five place names are separate fields, so a caller that builds a full address joins
         * them itself, and any one of them may be null.
         */
        private String cityName;
        private String countyName;
        private String provinceName;
        private String townName;
        private String villagesName;
        private String recommendQrUrl;
        private String recommendShareUrl;

        public String getRecommendUserPhone() {
            return recommendUserPhone;
        }

        public String getCityName() {
            return cityName;
        }

        public String getCountyName() {
            return countyName;
        }

        public String getProvinceName() {
            return provinceName;
        }

        public String getTownName() {
            return townName;
        }

        public String getVillagesName() {
            return villagesName;
        }

        public String getRecommendQrUrl() {
            return recommendQrUrl;
        }

        public String getRecommendShareUrl() {
            return recommendShareUrl;
        }
    }
}
