package com.raltalix.cct.main.activity;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;

/**
 * 首页底部四个Tab的ViewPager适配器，页序即列表顺序
 */
public class MainPageFragment extends FragmentPagerAdapter {
    private ArrayList<Fragment> fragments;

    public MainPageFragment(FragmentManager fm, ArrayList<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
