/*
 * Offers lookups for a region hierarchy by parent id, code or id, but each method ignores its
 * argument. The city, county and street list getters return a new empty ArrayList. The name
 * getters return an empty string, and the bean getters and getProvinceList return null. The
 * context is only stored. Callers must handle both empty results and null.
 */
package com.raltalix.cct.user.model;

import android.content.Context;

import raltalix.beans.callbackbeans.hera.city.FindByParentIdAndRegionTypeCBBean;

import java.util.ArrayList;
import java.util.List;

public class AddressDictManager {

    private String addre = null;
    private Context mContext;

    public AddressDictManager(Context context) {
        mContext = context;
    }

    public List<City> getCityList(int pid) {
        return new ArrayList<City>();
    }

    public List<County> getCountyList(int pid) {
        return new ArrayList<County>();
    }

    public List<Street> getStreetList(int pid) {
        return new ArrayList<Street>();
    }


    public String getCity(String code) {
        return "";
    }

    public FindByParentIdAndRegionTypeCBBean.RlBean getCityBean(String id) {
        return null;
    }

    public String getCounty(String code) {
        return "";
    }

    public FindByParentIdAndRegionTypeCBBean.RlBean getCountyBean(String id) {
        return null;
    }

    public String getProvince(String code) {
        return "";
    }

    public FindByParentIdAndRegionTypeCBBean.RlBean getProvinceBean(String id) {
        return null;
    }

    /**
     * Returns null rather than an empty list, so callers need a null check before iterating.
     */
    public List<FindByParentIdAndRegionTypeCBBean.RlBean> getProvinceList() {
        return null;
    }

    public String getStreet(String code) {
        return "";
    }

    public FindByParentIdAndRegionTypeCBBean.RlBean getStreetBean(String id) {
        return null;
    }

    public String getVillage(String code) {
        return "";
    }

    public FindByParentIdAndRegionTypeCBBean.RlBean getVillageBean(String id) {
        return null;
    }
}
