// Stand-in for AMap's SDK (written from the project's calls): keyword search of places in a city or around a point, over stubdata/amap.json.
package com.amap.api.services.poisearch;

import android.content.Context;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.core.ServiceData;
import com.amap.api.services.core.SuggestionCity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class PoiSearch {

    private final Context context;
    private Query query;
    private SearchBound bound;
    private OnPoiSearchListener listener;

    public interface OnPoiSearchListener {
        void onPoiSearched(PoiResult result, int rCode);

        void onPoiItemSearched(PoiItem item, int rCode);
    }

    public static class Query {
        private final String query;
        private final String category;
        private final String city;
        private int pageSize = 20;
        private int pageNum = 1;

        /**
         * @param query keyword
         * @param category type words separated by "|", or empty
         * @param city city name, adcode or city code; empty searches every city
         */
        public Query(String query, String category, String city) {
            this.query = query == null ? "" : query;
            this.category = category == null ? "" : category;
            this.city = city == null ? "" : city;
        }

        public void setPageSize(int pageSize) {
            this.pageSize = pageSize;
        }

        /** Pages count from 1; 0 also names the first page. */
        public void setPageNum(int pageNum) {
            this.pageNum = pageNum;
        }
    }

    public static class SearchBound {
        private final LatLonPoint center;
        private final int radiusInMeters;
        private final boolean distanceSort;

        public SearchBound(LatLonPoint center, int radiusInMeters, boolean isDistanceSort) {
            this.center = center;
            this.radiusInMeters = radiusInMeters;
            this.distanceSort = isDistanceSort;
        }
    }

    public PoiSearch(Context context, Query query) {
        this.context = context;
        this.query = query;
    }

    public void setOnPoiSearchListener(OnPoiSearchListener listener) {
        this.listener = listener;
    }

    public void setBound(SearchBound bound) {
        this.bound = bound;
    }

    public void searchPOIAsyn() {
        final Query q = query;
        final SearchBound b = bound;
        final OnPoiSearchListener l = listener;
        ServiceData.post(new Runnable() {
            @Override
            public void run() {
                if (l == null) {
                    return;
                }
                if (q == null || (q.query.trim().isEmpty() && q.category.trim().isEmpty() && b == null)
                        || (b != null && b.center == null)) {
                    l.onPoiSearched(null, ServiceData.INVALID_PARAMETER);
                    return;
                }
                l.onPoiSearched(search(q, b), ServiceData.SUCCESS);
            }
        });
    }

    /**
     * Works only on the data file's places, matching by case-insensitive substring. With a bound
     * and a city that findCity does not know, every city is searched and the radius alone narrows
     * the result. Suggestion cities are only offered for a named city with no bound and no result.
     */
    static PoiResult search(Query q, final SearchBound b) {
        List<ServiceData.City> cities = new ArrayList<ServiceData.City>();
        ServiceData.City named = ServiceData.findCity(q.city);
        if (named != null) {
            cities.add(named);
        } else if (q.city.trim().isEmpty() || b != null) {
            cities.addAll(ServiceData.cities());
        }
        List<ServiceData.Poi> found = new ArrayList<ServiceData.Poi>();
        for (ServiceData.City city : cities) {
            found.addAll(matching(city, q));
        }
        if (b != null) {
            List<ServiceData.Poi> near = new ArrayList<ServiceData.Poi>();
            for (ServiceData.Poi poi : found) {
                if (ServiceData.distance(b.center.getLatitude(), b.center.getLongitude(), poi.lat, poi.lon) <= b.radiusInMeters) {
                    near.add(poi);
                }
            }
            found = near;
            if (b.distanceSort) {
                Collections.sort(found, new Comparator<ServiceData.Poi>() {
                    @Override
                    public int compare(ServiceData.Poi x, ServiceData.Poi y) {
                        return Double.compare(
                                ServiceData.distance(b.center.getLatitude(), b.center.getLongitude(), x.lat, x.lon),
                                ServiceData.distance(b.center.getLatitude(), b.center.getLongitude(), y.lat, y.lon));
                    }
                });
            }
        }
        int size = Math.max(1, q.pageSize);
        int from = (Math.max(1, q.pageNum) - 1) * size;
        ArrayList<PoiItem> page = new ArrayList<PoiItem>();
        for (int i = from; i < found.size() && i < from + size; i++) {
            page.add(PoiItem.of(found.get(i)));
        }
        List<SuggestionCity> suggestions = new ArrayList<SuggestionCity>();
        if (found.isEmpty() && !q.city.trim().isEmpty() && b == null) {
            for (ServiceData.City city : ServiceData.cities()) {
                if (city != named && !matching(city, q).isEmpty()) {
                    suggestions.add(new SuggestionCity(city.name));
                }
            }
        }
        return new PoiResult(q, page, suggestions);
    }

    /** Places of the city whose name, address, district or type hold the keyword, names first. */
    private static List<ServiceData.Poi> matching(ServiceData.City city, Query q) {
        List<ServiceData.Poi> byName = new ArrayList<ServiceData.Poi>();
        List<ServiceData.Poi> other = new ArrayList<ServiceData.Poi>();
        for (ServiceData.Poi poi : city.pois) {
            if (!inCategory(poi, q.category)) {
                continue;
            }
            if (ServiceData.matches(poi.name, q.query)) {
                byName.add(poi);
            } else if (ServiceData.matches(poi.address, q.query) || ServiceData.matches(poi.type, q.query)
                    || (poi.district != null && ServiceData.matches(poi.district.name, q.query))) {
                other.add(poi);
            }
        }
        byName.addAll(other);
        return byName;
    }

    private static boolean inCategory(ServiceData.Poi poi, String category) {
        if (category.trim().isEmpty()) {
            return true;
        }
        // A category matches only as a plain substring of each place's type text. Type words or
        // codes that the data file does not store in that field never match, although the SDK's
        // search accepts them.
        for (String part : category.split("\\|")) {
            if (!part.trim().isEmpty() && poi.type.contains(part.trim())) {
                return true;
            }
        }
        return false;
    }
}
