// Stand-in for AMap's SDK (written from the project's calls): a bus station search by name in a city.
package com.amap.api.services.busline;

public class BusStationQuery {

    final String query;
    private final String city;
    int pageSize = 20;
    int pageNumber = 1;

    /**
     * @param query station name or part of it
     * @param city city name, adcode or city code
     */
    public BusStationQuery(String query, String city) {
        this.query = query == null ? "" : query;
        this.city = city;
    }

    public String getCity() {
        return city;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    /** Pages count from 1; 0 also names the first page. */
    public void setPageNumber(int pageNumber) {
        this.pageNumber = pageNumber;
    }
}
