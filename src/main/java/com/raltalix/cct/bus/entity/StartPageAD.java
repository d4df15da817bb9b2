/*
 * Maps one row of zxbus_start_page_ad through the afinal Table annotation. getId returns the
 * advertisement's adId, not the transient row id.
 */
package com.raltalix.cct.bus.entity;

import net.tsz.afinal.annotation.sqlite.Table;

/**
 * A start-page advertisement of a city.
 */
@Table(name = "zxbus_start_page_ad")
public class StartPageAD {
    private transient int id;
    private String adId = "";
    private String imageUrl = "";
    private int cityId;
    private int showTime;

    public String getId() {
        return adId;
    }

    public String getImageUrl() {
        return imageUrl;
    }
}
