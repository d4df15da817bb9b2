// Stand-in for AMap's SDK (written from the project's calls): reverse geocoding (nearest place and formatted address) over stubdata/amap.json.
package com.amap.api.services.geocoder;

import android.content.Context;

import com.amap.api.services.core.ServiceData;

public class GeocodeSearch {

    private final Context context;
    private OnGeocodeSearchListener listener;

    public interface OnGeocodeSearchListener {
        void onRegeocodeSearched(RegeocodeResult result, int rCode);

        void onGeocodeSearched(GeocodeResult result, int rCode);
    }

    public GeocodeSearch(Context context) {
        this.context = context;
    }

    public void setOnGeocodeSearchListener(OnGeocodeSearchListener listener) {
        this.listener = listener;
    }

    /** A point outside every city of the data gets an address with empty parts. */
    public void getFromLocationAsyn(final RegeocodeQuery query) {
        final OnGeocodeSearchListener l = listener;
        ServiceData.post(new Runnable() {
            @Override
            public void run() {
                if (l == null) {
                    return;
                }
                if (query == null || query.point == null) {
                    l.onRegeocodeSearched(null, ServiceData.INVALID_PARAMETER);
                    return;
                }
                // The query's latLonType is ignored and the point is used as given. The SDK
                // instead takes that type into account, so GPS points are not converted here.
                ServiceData.Place place = ServiceData.describe(query.point.getLatitude(), query.point.getLongitude(), query.radius);
                RegeocodeAddress address = new RegeocodeAddress(place.formattedAddress,
                        place.city != null ? place.city.province : "",
                        place.city != null ? place.city.name : "",
                        place.district != null ? place.district.name : "",
                        new StreetNumber(place.street));
                l.onRegeocodeSearched(new RegeocodeResult(query, address), ServiceData.SUCCESS);
            }
        });
    }
}
