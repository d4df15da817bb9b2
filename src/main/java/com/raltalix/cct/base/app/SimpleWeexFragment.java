/*
 * Renders an Eros/Weex page inside a fragment whose URL, params and instance key come from its
 * arguments. The layout is inflated once and reused when the view is recreated. A local broadcast
 * re-renders the page while the fragment is visible to the user. After each render the Weex
 * instance id is registered under the instance key, and onDestroyView unregisters it along with
 * the receiver.
 */
package com.raltalix.cct.base.app;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.eros.framework.fragment.AbstractWeexFragment;
import com.raltalix.cct.R;
import com.raltalix.cct.main.utils.ErosUtils;

public class SimpleWeexFragment extends AbstractWeexFragment {

    public static final String PAGE_URL = "rengerPageUrl";
    public static final String PAGE_PARAMS = "rengerPageParams";
    public static final String INSTANCE_KEY = "instance_key";
    private String instanceKey;
    private View myLayout;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instanceKey = getArguments().getString(INSTANCE_KEY);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Keeps the first inflated layout, so a recreated view reuses it and its mContainer, while
        // a new receiver is registered each time.
        if (myLayout == null) {
            myLayout = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_base_main_layout, null);
            mContainer = (ViewGroup) myLayout.findViewById(R.id.layout_container);
        }
        initReloadReceiver();
        return myLayout;
    }

    private void initReloadReceiver() {
        mReloadReceiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {
                // Only the fragment the user currently sees re-renders on "js_framework_reload";
                // the others keep their page.
                if (SimpleWeexFragment.this.getUserVisibleHint()) {
                    renderPage();
                }
            }
        };
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(mReloadReceiver, new IntentFilter("js_framework_reload"));
    }
    private BroadcastReceiver mReloadReceiver;

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        // Page URL and params are set from the arguments before the first renderPage call.
        setPageUrl(getArguments().getString(PAGE_URL));
        setParams(getArguments().getString(PAGE_PARAMS));
        renderPage();
        super.onActivityCreated(savedInstanceState);
    }


    @Override
    protected void postRender() {
        super.postRender();
        ErosUtils.PageInstanceManager.getInstance().register(instanceKey, getWXSDKInstance().getInstanceId());
    }

    @Override
    public void onDestroyView() {
        ErosUtils.PageInstanceManager.getInstance().unregister(instanceKey, getWXSDKInstance().getInstanceId());
        // The null check and reset keep a second onDestroyView from unregistering twice;
        // onCreateView creates a new receiver next time.
        if (mReloadReceiver != null) {
            LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(mReloadReceiver);
            mReloadReceiver = null;
        }
        super.onDestroyView();
    }
}
