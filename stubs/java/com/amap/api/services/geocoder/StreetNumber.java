// Stand-in for AMap's SDK (written from the project's calls): the street part of an address.
package com.amap.api.services.geocoder;

public class StreetNumber {

    private final String street;

    StreetNumber(String street) {
        this.street = street;
    }

    public String getStreet() {
        return street;
    }
}
