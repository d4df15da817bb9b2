/*
 * Carries three independent boolean flags: isRoundTrip, isGoHome and isToChool. Nothing ties them
 * together, so any mix of true and false is accepted, and each starts as false.
 */
package com.raltalix.cct.schoolBus.entity;

import java.io.Serializable;

public class SelectStudentStatusModel implements Serializable {

    private boolean isRoundTrip;
    private boolean isGoHome;
    private boolean isToChool;

    public boolean isRoundTrip() {
        return isRoundTrip;
    }

    public void setRoundTrip(boolean roundTrip) {
        isRoundTrip = roundTrip;
    }

    public boolean isGoHome() {
        return isGoHome;
    }

    public void setGoHome(boolean goHome) {
        isGoHome = goHome;
    }

    public boolean isToChool() {
        return isToChool;
    }

    public void setToChool(boolean toChool) {
        isToChool = toChool;
    }
}
