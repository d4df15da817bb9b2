/*
 * Pages a bus line by direction: each page is a ZXBusLineFragment built from both line models and
 * the page index, titled from a two-entry array.
 */
package com.raltalix.cct.bus.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.raltalix.cct.bus.entity.BusLineModel;
import com.raltalix.cct.bus.entity.ZXBusLineModel;
import com.raltalix.cct.bus.fragment.ZXBusLineFragment;

public class BusLineViewpagerAdapter extends FragmentPagerAdapter {
    private ZXBusLineModel gaodeLineModel;
    private BusLineModel zxLineModel;
    private String[] titles = {"往", "返"};
    public BusLineViewpagerAdapter(FragmentManager fm, ZXBusLineModel gaodeLineModel, BusLineModel zxLineModel) {
        super(fm);
        this.gaodeLineModel = gaodeLineModel;
        this.zxLineModel = zxLineModel;
    }

    @Override
    public Fragment getItem(int position) {
        return ZXBusLineFragment.newInstance(gaodeLineModel, zxLineModel, position);
    }

    @Override
    public int getCount() {
        return getPageCount();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }

    /**
     * Counts the available directions, at most two, so getPageTitle stays in range. A BusLineModel
     * gives 2 when its direction-1 detail exists with non-empty coordinates, and 1 otherwise. An
     * AMap model, checked last, overrides that with 2 if it has a return line item, else 1. With
     * neither model the pager is empty.
     */
    private int getPageCount() {
        int result = 0;
        if (zxLineModel != null) {
            if (zxLineModel.getLineDetailModel(1) != null
                    && !zxLineModel.getLineDetailModel(1).getDirectionCoordinates().isEmpty())
                result = 2;
            else
                result = 1;
        }
        if (gaodeLineModel != null)
            if (gaodeLineModel.getReLineItem() != null)
                result = 2;
            else
                result = 1;
        return result;
    }
}
