/*
 * Serializable carrier that pairs a CarpoolEnum.UiRefresh type with an optional message, handed to
 * UiRefreshUtils listeners.
 */
package com.raltalix.cct.taxi.utils;

import com.raltalix.cct.taxi.common.CarpoolEnum;

import java.io.Serializable;

public class UiRefreshEvent implements Serializable {

    private static final long serialVersionUID = 2520915475791833941L;

    /**
     * The kind of refresh the receiver should perform; it is null until set.
     */
    private CarpoolEnum.UiRefresh uiType;
    private String msg;

    public CarpoolEnum.UiRefresh getUiType() {
        return uiType;
    }

    public void setUiType(CarpoolEnum.UiRefresh uiType) {
        this.uiType = uiType;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }


}
