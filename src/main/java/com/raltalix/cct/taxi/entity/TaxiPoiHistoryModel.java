/*
 * Afinal entity for table taxi_poi_history: one address title, saved by TaxiPoiResultPresenter
 * when a search result is picked and read back as the history list.
 */
package com.raltalix.cct.taxi.entity;

import java.io.Serializable;

import net.tsz.afinal.annotation.sqlite.Table;

/**
 * 出租车地址搜索历史，afinal 表 taxi_poi_history
 */
@Table(name = "taxi_poi_history")
public class TaxiPoiHistoryModel implements Serializable {
    private int id;
    private String address;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }
}
