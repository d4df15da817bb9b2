/*
 * Pages through a list of ZXBusSysInfoModel notices, building each page with
 * ZXBusSysInfoFragment.newInstance. getItemId keys pages by notice id, and getItemPosition returns
 * POSITION_NONE. Together these make every data change remove and re-add all pages, reattaching a
 * stored fragment whose id still matches.
 */
package com.raltalix.cct.bus.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import com.raltalix.cct.bus.entity.ZXBusSysInfoModel;
import com.raltalix.cct.bus.fragment.ZXBusSysInfoFragment;

import java.util.List;

public class ZXBusSysInfoViewPagerAdapter extends FragmentPagerAdapter {

    private List<ZXBusSysInfoModel> sysInfoModes;

    public ZXBusSysInfoViewPagerAdapter(FragmentManager fm, List<ZXBusSysInfoModel> sysInfoModes) {
        super(fm);
        this.sysInfoModes = sysInfoModes;
    }

    @Override
    public Fragment getItem(int position) {
        return ZXBusSysInfoFragment.newInstance(sysInfoModes.get(position));
    }

    @Override
    public int getCount() {
        return sysInfoModes.size();
    }

    @Override
	public Object  instantiateItem(ViewGroup container, int position) {
        // The cast relies on getItem producing only ZXBusSysInfoFragment pages.
        ZXBusSysInfoFragment fragment = (ZXBusSysInfoFragment) super.instantiateItem(container, position);

        return fragment;
    }
    @Override
    public long getItemId(int position) {
        // Pages are kept per notice, so a page still shows its own notice once others are removed.
        return sysInfoModes.get(position).getId().hashCode();
    }

    @Override
    public int getItemPosition(Object object) {
        // Treating every page as gone makes the pager rebuild all pages on each data change
        // instead of keeping pages by their old positions.
        return POSITION_NONE;
    }
}
