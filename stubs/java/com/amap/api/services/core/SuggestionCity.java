// Stand-in for AMap's SDK (written from the project's calls): another city where a keyword with no local match is found.
package com.amap.api.services.core;

public class SuggestionCity {

    private final String cityName;

    public SuggestionCity(String cityName) {
        this.cityName = cityName;
    }

    public String getCityName() {
        return cityName;
    }
}
