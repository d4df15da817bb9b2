/*
 * Pairs an integer result code with its message. Both are set in the constructor and can be
 * replaced later through setters, with no defaults or checks.
 */
package com.raltalix.cct.main.models;

public class NativePaymentVerifyResultModel {
    private int rc;
    private String rmsg;

    public NativePaymentVerifyResultModel(int rc, String rmsg) {
        this.rc = rc;
        this.rmsg = rmsg;
    }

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
