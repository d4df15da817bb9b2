/*
 * String-typed twin of OpenOfficalCarMapModel: begin, end and a point list kept as raw strings,
 * with no parsing or format checks, so any conversion to coordinates is left to the caller.
 */
package com.raltalix.cct.main.models;

import java.io.Serializable;
import java.util.List;

public class StringOpenOfficalCarMapModel implements Serializable {
    private String beginCoordinates;

    private String endCoordinates;

    public String getBeginCoordinates() {
        return beginCoordinates;
    }

    public void setBeginCoordinates(String beginCoordinates) {
        this.beginCoordinates = beginCoordinates;
    }

    public List<String> getList() {
        return list;
    }

    public void setList(List<String> list) {
        this.list = list;
    }

    public String getEndCoordinates() {
        return endCoordinates;
    }

    public void setEndCoordinates(String endCoordinates) {
        this.endCoordinates = endCoordinates;
    }

    private List<String> list;
}
