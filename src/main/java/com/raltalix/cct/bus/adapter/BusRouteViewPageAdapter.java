/*
 * Gives each route plan its own ZXBusRouteFragment page, passing the plan, the trip's start and
 * end names, and the page index.
 */
package com.raltalix.cct.bus.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.raltalix.cct.bus.fragment.ZXBusRouteFragment;

import java.util.List;

public class BusRouteViewPageAdapter extends FragmentPagerAdapter {
    private int mCount;
    private List<Object> mBusRouteList;
    private String routeStart, routeEnd;
    public BusRouteViewPageAdapter(FragmentManager fm, List<Object> planList, String start, String end) {
        super(fm);
        // The count is fixed at construction, so plans added to the list later get no page.
        mCount = planList.size();
        mBusRouteList = planList;
        routeStart = start;
        routeEnd = end;
    }

    @Override
    public Fragment getItem(int position) {
        return ZXBusRouteFragment.newInstance(mBusRouteList.get(position), routeStart, routeEnd, position);
    }

    @Override
    public int getCount() {
        return mCount;
    }
}
