package com.raltalix.cct.main.activity;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import java.util.ArrayList;

/**
 * 订单页各子Tab的ViewPager适配器，与首页适配器相同
 */
public class MainOrderFragment extends MainPageFragment {

    public MainOrderFragment(FragmentManager fm, ArrayList<Fragment> fragments) {
        super(fm, fragments);
    }
}
