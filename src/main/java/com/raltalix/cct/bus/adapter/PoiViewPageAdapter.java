/*
 * Supplies one PoiItemFragment per saved address model to a fragment pager, building each fragment
 * from the model at its position; the page count follows the list's size.
 */
package com.raltalix.cct.bus.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.raltalix.cct.bus.entity.ZXBusCollectAddressModel;
import com.raltalix.cct.bus.fragment.PoiItemFragment;

import java.util.List;

public class PoiViewPageAdapter extends FragmentPagerAdapter{

    private List<ZXBusCollectAddressModel> poiItems;

    public PoiViewPageAdapter(FragmentManager fm,List<ZXBusCollectAddressModel> poiItems) {

        super(fm);

        this.poiItems = poiItems;

    }

    @Override
    public Fragment getItem(int position) {

        // A new fragment is built from the model at the position each time the pager base class
        // asks for one.
        return PoiItemFragment.newInstance(poiItems.get(position));
    }

    @Override
    public int getCount() {

        return poiItems.size();
    }

}
