/*
 * Pairs a payment platform's display name with an icon resource id.
 */
package com.raltalix.cct.schoolBus.entity;

import java.io.Serializable;

/**
 * 支付方式：名称和图标资源 id
 */
public class PayTypeModel implements Serializable {
    private String platformName;
    /**
     * Holds an int resource id, not a file path; it is 0 when unset.
     */
    private int iconPath;

    public String getPlatformName() {
        return platformName;
    }

    public void setPlatformName(String platformName) {
        this.platformName = platformName;
    }

    public int getIconPath() {
        return iconPath;
    }

    public void setIconPath(int iconPath) {
        this.iconPath = iconPath;
    }
}
