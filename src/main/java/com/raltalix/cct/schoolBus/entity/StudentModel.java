/*
 * Holds one student picked for an order and which trip or trips they ride. The useType field takes
 * one of the three constants below.
 */
package com.raltalix.cct.schoolBus.entity;

import java.io.Serializable;

/**
 * 下单时选中的学生及其乘车方式
 */
public class StudentModel implements Serializable {
    /**
     * 乘车方式：往返
     */
    public static final int USE_ROUND_TRIP = 1;
    /**
     * 乘车方式：只回家
     */
    public static final int USE_GO_HOME = 2;
    /**
     * 乘车方式：只返校
     */
    public static final int USE_TO_SCHOOL = 3;

    private String id;
    private String realName;
    private String getOffStationName;
    /**
     * Defaults to 0, which matches no constant, so such a student is counted for no trip by the
     * presenter's per-trip counts.
     */
    private int useType;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getRealName() {
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public String getGetOffStationName() {
        return getOffStationName;
    }

    public void setGetOffStationName(String getOffStationName) {
        this.getOffStationName = getOffStationName;
    }

    public int getUseType() {
        return useType;
    }

    public void setUseType(int useType) {
        this.useType = useType;
    }
}
