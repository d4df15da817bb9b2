// Stand-in for AMap's SDK (written from the project's calls): bus line search (both directions of each matching line) over stubdata/amap.json.
package com.amap.api.services.busline;

import android.content.Context;

import com.amap.api.services.core.ServiceData;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class BusLineSearch {

    private final Context context;
    private final BusLineQuery query;
    private OnBusLineSearchListener listener;

    public interface OnBusLineSearchListener {
        void onBusLineSearched(BusLineResult result, int rCode);
    }

    public BusLineSearch(Context context, BusLineQuery query) {
        this.context = context;
        this.query = query;
    }

    public void setOnBusLineSearchListener(OnBusLineSearchListener listener) {
        this.listener = listener;
    }

    /**
     * This stub answers from the local data file, while the SDK's search sends the query to AMap's
     * online service.
     */
    public void searchBusLineAsyn() {
        final BusLineQuery q = query;
        final OnBusLineSearchListener l = listener;
        ServiceData.post(new Runnable() {
            @Override
            public void run() {
                if (l == null) {
                    return;
                }
                if (q == null || q.query.trim().isEmpty() || q.getCategory() == null) {
                    l.onBusLineSearched(null, ServiceData.INVALID_PARAMETER);
                    return;
                }
                l.onBusLineSearched(search(q), ServiceData.SUCCESS);
            }
        });
    }

    /** Lines named exactly by the query come first, then lines whose names hold it. */
    private static BusLineResult search(BusLineQuery q) {
        List<BusLineItem> found = new ArrayList<BusLineItem>();
        ServiceData.City city = ServiceData.findCity(q.getCity());
        if (city != null) {
            String key = q.query.trim().toLowerCase(Locale.ROOT);
            List<ServiceData.Line> exact = new ArrayList<ServiceData.Line>();
            List<ServiceData.Line> partial = new ArrayList<ServiceData.Line>();
            for (ServiceData.Line line : city.lines) {
                if (q.getCategory() == BusLineQuery.SearchType.BY_LINE_ID) {
                    for (boolean reverse : new boolean[]{false, true}) {
                        BusLineItem item = BusLineItem.of(line, reverse);
                        if (item.getBusLineId().equals(q.query.trim())) {
                            found.add(item);
                        }
                    }
                    continue;
                }
                String name = line.name.toLowerCase(Locale.ROOT);
                if (name.equals(key) || name.equals(key + "路")) {
                    exact.add(line);
                } else if (name.contains(key)) {
                    partial.add(line);
                }
            }
            exact.addAll(partial);
            for (ServiceData.Line line : exact) {
                found.add(BusLineItem.of(line, false));
                found.add(BusLineItem.of(line, true));
            }
        }
        int size = Math.max(1, q.pageSize);
        int from = (Math.max(1, q.pageNumber) - 1) * size;
        List<BusLineItem> page = new ArrayList<BusLineItem>();
        for (int i = from; i < found.size() && i < from + size; i++) {
            page.add(found.get(i));
        }
        return new BusLineResult(q, page, (found.size() + size - 1) / size);
    }
}
