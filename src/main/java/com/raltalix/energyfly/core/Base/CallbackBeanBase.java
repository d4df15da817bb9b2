package com.raltalix.energyfly.core.Base;

import java.io.Serializable;

/**
 * Base of every reply bean: the backend's envelope {"rc":0,"rmsg":"..."}; rc 0 means success.
 */
public class CallbackBeanBase implements Serializable {
    private int rc;
    private String rmsg;

    public int getRc() {
        return rc;
    }

    public void setRc(int rc) {
        this.rc = rc;
    }

    public String getRmsg() {
        return rmsg;
    }

    public void setRmsg(String rmsg) {
        this.rmsg = rmsg;
    }
}
