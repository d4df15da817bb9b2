/*
 * Adapter over a list of strings that adds nothing to AppsMyBaseAdapter; it only passes the list
 * and context to the base.
 */
package com.raltalix.cct.main.adapter;

import android.content.Context;

import com.raltalix.cct.bus.adapter.AppsMyBaseAdapter;

import java.util.List;

public class InformationAdapter extends AppsMyBaseAdapter<String> {

    public InformationAdapter(List<String> mList, Context context) {
        super(mList, context);
    }
}
