/*
 * Holds the result of a user validation: identity strings (token, uuid, department id, name,
 * mobile, account), a group list, and one holder object per role. Each of the seven role holders
 * pairs a boolean flag with a String-keyed map of authority beans, using nested types of
 * ValidateDxuserCBBean.DataBean. Nothing is computed here: the code that fills the model decides
 * every flag and map, and readers query each role holder on its own. Fields start null, and the
 * flags inside holders start false, until set.
 */
package com.raltalix.cct.main.models;

import raltalix.beans.callbackbeans.official.ValidateDxuserCBBean;

import java.util.List;
import java.util.Map;

public class ValidateDxuserModel {
    /**
     * Strings are stored as given, with no trimming or null checks, so readers must handle null
     * when the model was only partly filled.
     */
    private String accessToken;
    private String uuid;
    private String topOpDepId;
    private String realName;
    private String mobile;
    private String account;

    /**
     * The element type is the callback bean's own nested class, so this model follows any change
     * to GroupInfoBean. The list reference is stored as given.
     */
    private List<ValidateDxuserCBBean.DataBean.GroupInfoBean> groupInfo;

    /**
     * Each role holder stays null until its setter runs, so getDriver().isDriver() throws if the
     * driver holder was never set. A null holder and a holder whose flag is false are different
     * states.
     */
    private IcialUser icialUser;
    private Auditor auditor;
    private Dispatcher dispatcher;
    private UnitManager unitManager;
    private ZYDispatcher zyDispatcher;
    private ZYDispatcherManager zyDispatcherManager;
    private Driver driver;

    public IcialUser getIcialUser() {
        return icialUser;
    }

    public void setIcialUser(IcialUser icialUser) {
        this.icialUser = icialUser;
    }

    public Auditor getAuditor() {
        return auditor;
    }

    public void setAuditor(Auditor auditor) {
        this.auditor = auditor;
    }

    public Dispatcher getDispatcher() {
        return dispatcher;
    }

    public void setDispatcher(Dispatcher dispatcher) {
        this.dispatcher = dispatcher;
    }

    public UnitManager getUnitManager() {
        return unitManager;
    }

    public void setUnitManager(UnitManager unitManager) {
        this.unitManager = unitManager;
    }

    public ZYDispatcher getZyDispatcher() {
        return zyDispatcher;
    }

    public void setZyDispatcher(ZYDispatcher zyDispatcher) {
        this.zyDispatcher = zyDispatcher;
    }

    public ZYDispatcherManager getZyDispatcherManager() {
        return zyDispatcherManager;
    }

    public void setZyDispatcherManager(ZYDispatcherManager zyDispatcherManager) {
        this.zyDispatcherManager = zyDispatcherManager;
    }

    public Driver getDriver() {
        return driver;
    }

    public void setDriver(Driver driver) {
        this.driver = driver;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getTopOpDepId() {
        return topOpDepId;
    }

    public void setTopOpDepId(String topOpDepId) {
        this.topOpDepId = topOpDepId;
    }

    public String getRealName() {
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    /**
     * Returns the same list that was given to setGroupInfo, so changes made through it are seen by
     * every user of this model.
     */
    public List<ValidateDxuserCBBean.DataBean.GroupInfoBean> getGroupInfo() {
        return groupInfo;
    }

    public void setGroupInfo(List<ValidateDxuserCBBean.DataBean.GroupInfoBean> groupInfo) {
        this.groupInfo = groupInfo;
    }

    /**
     * Its flag is a primitive boolean that defaults to false, while opAuthoritiesMap stays null
     * until set and is stored by reference.
     */
    public static class IcialUser {
        private boolean isIcialUser;
        private Map<String, ValidateDxuserCBBean.DataBean.OpAuthoritiesBean> opAuthoritiesMap;


        public boolean isIcialUser() {
            return isIcialUser;
        }

        /**
         * Shares its name with the outer setIcialUser but takes a boolean, while the outer one
         * takes the holder object, so the two do not clash.
         */
        public void setIcialUser(boolean icialUser) {
            isIcialUser = icialUser;
        }

        public Map<String, ValidateDxuserCBBean.DataBean.OpAuthoritiesBean> getOpAuthoritiesMap() {
            return opAuthoritiesMap;
        }

        public void setOpAuthoritiesMap(Map<String, ValidateDxuserCBBean.DataBean.OpAuthoritiesBean> opAuthoritiesMap) {
            this.opAuthoritiesMap = opAuthoritiesMap;
        }
    }

    /**
     * Same shape as IcialUser: a false-by-default flag plus a String-keyed authority map that
     * stays null until set.
     */
    public static class Auditor {
        private boolean isAuditor;
        private Map<String, ValidateDxuserCBBean.DataBean.OpAuthoritiesBean> opAuthoritiesMap;

        public boolean isAuditor() {
            return isAuditor;
        }

        public void setAuditor(boolean auditor) {
            isAuditor = auditor;
        }

        public Map<String, ValidateDxuserCBBean.DataBean.OpAuthoritiesBean> getOpAuthoritiesMap() {
            return opAuthoritiesMap;
        }

        public void setOpAuthoritiesMap(Map<String, ValidateDxuserCBBean.DataBean.OpAuthoritiesBean> opAuthoritiesMap) {
            this.opAuthoritiesMap = opAuthoritiesMap;
        }
    }

    /**
     * Same flag-plus-map shape. Nothing here ties it to the other holders, so several holders may
     * have their flags true at once.
     */
    public static class Dispatcher {
        private boolean isDispatcher;
        private Map<String, ValidateDxuserCBBean.DataBean.OpAuthoritiesBean> opAuthoritiesMap;


        public boolean isDispatcher() {
            return isDispatcher;
        }

        public void setDispatcher(boolean dispatcher) {
            isDispatcher = dispatcher;
        }

        public Map<String, ValidateDxuserCBBean.DataBean.OpAuthoritiesBean> getOpAuthoritiesMap() {
            return opAuthoritiesMap;
        }

        public void setOpAuthoritiesMap(Map<String, ValidateDxuserCBBean.DataBean.OpAuthoritiesBean> opAuthoritiesMap) {
            this.opAuthoritiesMap = opAuthoritiesMap;
        }
    }

    /**
     * Same flag-plus-map shape. Its setUnitManager takes a boolean, unlike the outer
     * setUnitManager, which takes the holder.
     */
    public static class UnitManager {
        private boolean isUnitManager;
        private Map<String, ValidateDxuserCBBean.DataBean.OpAuthoritiesBean> opAuthoritiesMap;

        public boolean isUnitManager() {
            return isUnitManager;
        }

        public void setUnitManager(boolean unitManager) {
            isUnitManager = unitManager;
        }

        public Map<String, ValidateDxuserCBBean.DataBean.OpAuthoritiesBean> getOpAuthoritiesMap() {
            return opAuthoritiesMap;
        }

        public void setOpAuthoritiesMap(Map<String, ValidateDxuserCBBean.DataBean.OpAuthoritiesBean> opAuthoritiesMap) {
            this.opAuthoritiesMap = opAuthoritiesMap;
        }
    }

    public static class ZYDispatcher {

        private boolean isZYDispatcher;
        private Map<String, ValidateDxuserCBBean.DataBean.OpAuthoritiesBean> opAuthoritiesMap;

        public boolean isZYDispatcher() {
            return isZYDispatcher;
        }

        public void setZYDispatcher(boolean ZYDispatcher) {
            isZYDispatcher = ZYDispatcher;
        }

        public Map<String, ValidateDxuserCBBean.DataBean.OpAuthoritiesBean> getOpAuthoritiesMap() {
            return opAuthoritiesMap;
        }

        /**
         * The setter is named setOpAuthoritiesModels while the getter is getOpAuthoritiesMap, so
         * code that pairs accessors by name sees two different properties; call these exact names.
         */
        public void setOpAuthoritiesModels(Map<String, ValidateDxuserCBBean.DataBean.OpAuthoritiesBean> opAuthoritiesMap) {
            this.opAuthoritiesMap = opAuthoritiesMap;
        }
    }

    /**
     * Flag-plus-map holder whose map accessors are both named ...Models, not ...Map as in the
     * other holders.
     */
    public static class ZYDispatcherManager {
        //省专业调度时管理员
        private boolean isZYDispatcherManager;
        private Map<String, ValidateDxuserCBBean.DataBean.OpAuthoritiesBean> opAuthoritiesMap;

        public boolean isZYDispatcherManager() {
            return isZYDispatcherManager;
        }

        public void setZYDispatcherManager(boolean ZYDispatcherManager) {
            isZYDispatcherManager = ZYDispatcherManager;
        }

        /**
         * Returns the same kind of field that the other holders expose through
         * getOpAuthoritiesMap; only the name differs, so code written against getOpAuthoritiesMap
         * will not find it here.
         */
        public Map<String, ValidateDxuserCBBean.DataBean.OpAuthoritiesBean> getOpAuthoritiesModels() {
            return opAuthoritiesMap;
        }

        public void setOpAuthoritiesModels(Map<String, ValidateDxuserCBBean.DataBean.OpAuthoritiesBean> opAuthoritiesMap) {
            this.opAuthoritiesMap = opAuthoritiesMap;
        }
    }


    /**
     * Flag-plus-map holder like the others. Its map keys are whatever Strings the filling code
     * chose.
     */
    public static class Driver {
        //司机
        private boolean isDriver;
        private Map<String, ValidateDxuserCBBean.DataBean.OpAuthoritiesBean> opAuthoritiesMap;

        public boolean isDriver() {
            return isDriver;
        }

        public void setDriver(boolean driver) {
            isDriver = driver;
        }

        public Map<String, ValidateDxuserCBBean.DataBean.OpAuthoritiesBean> getOpAuthoritiesMap() {
            return opAuthoritiesMap;
        }

        public void setOpAuthoritiesMap(Map<String, ValidateDxuserCBBean.DataBean.OpAuthoritiesBean> opAuthoritiesMap) {
            this.opAuthoritiesMap = opAuthoritiesMap;
        }
    }
}
