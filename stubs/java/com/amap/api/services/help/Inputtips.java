// Stand-in for AMap's SDK (written from the project's calls): suggestions for typed text (places and districts whose names hold it) over stubdata/amap.json.
package com.amap.api.services.help;

import android.content.Context;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.ServiceData;

import java.util.ArrayList;
import java.util.List;

public class Inputtips {

    /**
     * Tips come only from place and district names in the data file that hold the keyword, not
     * from the SDK's online service. The list is cut to this many entries.
     */
    private static final int MAX_TIPS = 10;

    private final Context context;
    private final InputtipsQuery query;
    private InputtipsListener listener;

    public interface InputtipsListener {
        void onGetInputtips(List<Tip> tips, int rCode);
    }

    public Inputtips(Context context, InputtipsQuery query) {
        this.context = context;
        this.query = query;
    }

    public void setInputtipsListener(InputtipsListener listener) {
        this.listener = listener;
    }

    public void requestInputtipsAsyn() {
        final InputtipsQuery q = query;
        final InputtipsListener l = listener;
        ServiceData.post(new Runnable() {
            @Override
            public void run() {
                if (l == null) {
                    return;
                }
                if (q == null || q.keyword.trim().isEmpty()) {
                    l.onGetInputtips(new ArrayList<Tip>(), ServiceData.INVALID_PARAMETER);
                    return;
                }
                l.onGetInputtips(tips(q), ServiceData.SUCCESS);
            }
        });
    }

    /** The named city first; other cities too unless the query is limited to the city. */
    private static List<Tip> tips(InputtipsQuery q) {
        List<ServiceData.City> order = new ArrayList<ServiceData.City>();
        ServiceData.City named = ServiceData.findCity(q.city);
        if (named != null) {
            order.add(named);
        }
        if (named == null || !q.cityLimit) {
            for (ServiceData.City city : ServiceData.cities()) {
                if (city != named) {
                    order.add(city);
                }
            }
        }
        List<Tip> tips = new ArrayList<Tip>();
        for (ServiceData.City city : order) {
            for (ServiceData.Poi poi : city.pois) {
                if (ServiceData.matches(poi.name, q.keyword)) {
                    Tip tip = new Tip();
                    tip.setID(poi.id);
                    tip.setName(poi.name);
                    tip.setPostion(new LatLonPoint(poi.lat, poi.lon));
                    tip.setAdcode(poi.district != null ? poi.district.adcode : city.adcode);
                    tip.district = (city.province + city.name + (poi.district != null ? poi.district.name : ""));
                    tip.setAddress(poi.address);
                    tips.add(tip);
                }
            }
            for (ServiceData.District district : city.districts) {
                if (ServiceData.matches(district.name, q.keyword)) {
                    Tip tip = new Tip();
                    tip.setID("");
                    tip.setName(district.name);
                    tip.setPostion(new LatLonPoint(district.lat, district.lon));
                    tip.setAdcode(district.adcode);
                    tip.district = (city.province + city.name);
                    tip.setAddress("");
                    tips.add(tip);
                }
            }
        }
        return tips.size() > MAX_TIPS ? new ArrayList<Tip>(tips.subList(0, MAX_TIPS)) : tips;
    }
}
