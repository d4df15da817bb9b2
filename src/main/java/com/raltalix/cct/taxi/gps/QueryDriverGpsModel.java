/*
 * Serializable holder for a driver position: result code rc, message rmsg and position rm. rm
 * starts as an empty QueryDriverGpsRmModel rather than null, so getRm returns non-null unless
 * setRm is given null.
 */
package com.raltalix.cct.taxi.gps;

import java.io.Serializable;

/**
 * 司机最新位置（经纬度信息）
 */
public class QueryDriverGpsModel implements Serializable {
    private static final long serialVersionUID = 2486059056417790948L;
    private int rc;
    private QueryDriverGpsRmModel rm = new QueryDriverGpsRmModel();
    private String rmsg;

    public int getRc() {
        return rc;
    }

    public void setRc(int rc) {
        this.rc = rc;
    }

    public QueryDriverGpsRmModel getRm() {
        return rm;
    }

    public void setRm(QueryDriverGpsRmModel rm) {
        this.rm = rm;
    }

    public String getRmsg() {
        return rmsg;
    }

    public void setRmsg(String rmsg) {
        this.rmsg = rmsg;
    }
}
