// Stand-in for AMap's SDK (written from the project's calls): a bus line search by name or id in a city.
package com.amap.api.services.busline;

public class BusLineQuery {

    public enum SearchType {
        BY_LINE_ID, BY_LINE_NAME
    }

    final String query;
    private final SearchType category;
    private final String city;
    int pageSize = 20;
    int pageNumber = 1;

    /**
     * @param query line name (e.g. "1" or "1路") or line id
     * @param city city name, adcode or city code
     */
    public BusLineQuery(String query, SearchType category, String city) {
        this.query = query == null ? "" : query;
        this.category = category;
        this.city = city;
    }

    public SearchType getCategory() {
        return category;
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
