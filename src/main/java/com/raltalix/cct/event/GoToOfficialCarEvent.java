/*
 * Mutable, Serializable record of a via point: a city name, latitude, longitude, an int varNumber
 * and an isSel flag, each read and written through plain getters and setters.
 */
package com.raltalix.cct.event;

import java.io.Serializable;

/**
 * 查询某地区的公务车
 */
public class GoToOfficialCarEvent implements Serializable {
    private String viapointcity;
    /**
     * Latitude and longitude default to 0.0 until set, which is itself a valid coordinate, so an
     * unset point cannot be told apart from one at 0,0.
     */
    private double viapointlat;
    private double viapointlon;
    private int varNumber;
    private boolean isSel;

    public String getViapointcity() {
        return viapointcity;
    }

    public void setViapointcity(String viapointcity) {
        this.viapointcity = viapointcity;
    }

    public double getViapointlat() {
        return viapointlat;
    }

    public void setViapointlat(double viapointlat) {
        this.viapointlat = viapointlat;
    }

    public double getViapointlon() {
        return viapointlon;
    }

    public void setViapointlon(double viapointlon) {
        this.viapointlon = viapointlon;
    }

    public int getVarNumber() {
        return varNumber;
    }

    public void setVarNumber(int varNumber) {
        this.varNumber = varNumber;
    }

    /**
     * With the getter named isSel and the setter setSel, JavaBean tools see a property called sel
     * rather than isSel.
     */
    public boolean isSel() {
        return isSel;
    }

    public void setSel(boolean sel) {
        isSel = sel;
    }
}
