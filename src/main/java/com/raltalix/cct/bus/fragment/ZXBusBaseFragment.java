package com.raltalix.cct.bus.fragment;

import android.support.v4.app.Fragment;

/**
 * Base of the fragments of the public-bus screens (support-library fragments, so they can be
 * paged by the FragmentPagerAdapters of the bus screens).
 */
public class ZXBusBaseFragment extends Fragment {
}
