// Stand-in for AMap's SDK (written from the project's calls): bus station search (stations whose names hold the query, with their lines) over stubdata/amap.json.
package com.amap.api.services.busline;

import android.content.Context;

import com.amap.api.services.core.ServiceData;

import java.util.ArrayList;
import java.util.List;

public class BusStationSearch {

    private final Context context;
    private final BusStationQuery query;
    private OnBusStationSearchListener listener;

    public interface OnBusStationSearchListener {
        void onBusStationSearched(BusStationResult result, int rCode);
    }

    public BusStationSearch(Context context, BusStationQuery query) {
        this.context = context;
        this.query = query;
    }

    public void setOnBusStationSearchListener(OnBusStationSearchListener listener) {
        this.listener = listener;
    }

    /**
     * This stub searches the local data file, while the SDK's station search sends the query to
     * AMap's online service.
     */
    public void searchBusStationAsyn() {
        final BusStationQuery q = query;
        final OnBusStationSearchListener l = listener;
        ServiceData.post(new Runnable() {
            @Override
            public void run() {
                if (l == null) {
                    return;
                }
                if (q == null || q.query.trim().isEmpty()) {
                    l.onBusStationSearched(null, ServiceData.INVALID_PARAMETER);
                    return;
                }
                List<ServiceData.Station> found = new ArrayList<ServiceData.Station>();
                ServiceData.City city = ServiceData.findCity(q.getCity());
                if (city != null) {
                    for (ServiceData.Station station : city.stations.values()) {
                        if (station.name.equals(q.query.trim())) {
                            found.add(0, station);
                        } else if (ServiceData.matches(station.name, q.query)) {
                            found.add(station);
                        }
                    }
                }
                int size = Math.max(1, q.pageSize);
                int from = (Math.max(1, q.pageNumber) - 1) * size;
                List<BusStationItem> page = new ArrayList<BusStationItem>();
                for (int i = from; i < found.size() && i < from + size; i++) {
                    page.add(BusStationItem.of(found.get(i), true));
                }
                l.onBusStationSearched(new BusStationResult(q, page), ServiceData.SUCCESS);
            }
        });
    }
}
