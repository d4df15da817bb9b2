/*
 * Carries a user's login result in data: an accessToken, uuid, topOpDepId, name and contact
 * fields, three role flags, a list of route-path authorities and a list of group memberships.
 * DataBean exposes getters only, while its two nested element types have a setter for each field.
 * The flags are primitive booleans and the lists are references, so an unset flag reads false and
 * an unset list is null.
 */
package raltalix.beans.callbackbeans.official;

import com.raltalix.energyfly.core.Base.CallbackBeanBase;

import java.io.Serializable;
import java.util.List;

/**
 * Reply of Official.validateDxUser.
 */
public class ValidateDxuserCBBean extends CallbackBeanBase {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean implements Serializable {
        /**
         * Each element is an OpAuthoritiesBean holding one routePath. The list is null rather than
         * empty when it was never assigned.
         */
        private List<DataBean.OpAuthoritiesBean> opAuthorities;
        /**
         * Read through isIsAuditor, isIsDispatcher and isIsDriver. These are three independent
         * flags, so any combination of them can be true.
         */
        private boolean isAuditor;
        private boolean isDispatcher;
        private boolean isDriver;
        private String accessToken;
        private String uuid;
        private String topOpDepId;
        private String realName;
        private String mobile;
        private String account;
        /**
         * Each element names a group by groupId and groupName and records a userId. As with
         * opAuthorities, callers check for null before iterating.
         */
        private List<DataBean.GroupInfoBean> groupInfo;

        public List<DataBean.OpAuthoritiesBean> getOpAuthorities() {
            return opAuthorities;
        }

        public boolean isIsAuditor() {
            return isAuditor;
        }

        public boolean isIsDispatcher() {
            return isDispatcher;
        }

        public boolean isIsDriver() {
            return isDriver;
        }

        public String getAccessToken() {
            return accessToken;
        }

        public String getUuid() {
            return uuid;
        }

        public String getTopOpDepId() {
            return topOpDepId;
        }

        public String getRealName() {
            return realName;
        }

        public String getMobile() {
            return mobile;
        }

        public String getAccount() {
            return account;
        }

        public List<DataBean.GroupInfoBean> getGroupInfo() {
            return groupInfo;
        }

        public static class GroupInfoBean implements Serializable {
            private String groupId;
            private String groupName;
            private String userId;

            public String getGroupId() {
                return groupId;
            }

            public String getGroupName() {
                return groupName;
            }

            public String getUserId() {
                return userId;
            }

            // fastjson fills the bean through setters (MainActivity reads it back from the stored JSON)
            public void setGroupId(String groupId) {
                this.groupId = groupId;
            }

            public void setGroupName(String groupName) {
                this.groupName = groupName;
            }

            public void setUserId(String userId) {
                this.userId = userId;
            }
        }

        public static class OpAuthoritiesBean implements Serializable {
            private String routePath;

            public String getRoutePath() {
                return routePath;
            }

            public void setRoutePath(String routePath) {
                this.routePath = routePath;
            }
        }
    }
}
