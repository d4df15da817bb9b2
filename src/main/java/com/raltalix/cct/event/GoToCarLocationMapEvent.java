/*
 * Immutable carrier of four strings: a school name, a get-off station name, busNo and carColor,
 * stored as given and returned by reference.
 */
package com.raltalix.cct.event;

public class GoToCarLocationMapEvent {
    private final String schoolName;
    private final String getOffStationName;
    private final String busNo;
    private final String carColor;

    /**
     * All four parameters are Strings, so passing two in swapped order still compiles but silently
     * mislabels the values.
     */
    public GoToCarLocationMapEvent(String schoolName, String getOffStationName, String busNo, String carColor) {
        this.schoolName = schoolName;
        this.getOffStationName = getOffStationName;
        this.busNo = busNo;
        this.carColor = carColor;
    }

    public String getSchoolName() {
        return schoolName;
    }

    public String getGetOffStationName() {
        return getOffStationName;
    }

    public String getBusNo() {
        return busNo;
    }

    public String getCarColor() {
        return carColor;
    }
}
