/*
 * Shows a list of city names, one row each, and reports the position of a tapped row to an
 * optional listener. The adapter keeps its own copy of the names, filled by the constructor and
 * replaced by setCount. Changes to the caller's list therefore do not show until setCount is
 * called again.
 */
package com.raltalix.cct.regularBus.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.raltalix.cct.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The service hotlines of the cities: one row per city name; tapping a row reports its position.
 */
public class HolineCtityAdapter extends BaseAdapter {

    public interface OnHolineListener {
        void onHolineClick(int position);
    }

    private final Context context;
    private final List<String> names = new ArrayList<>();
    private OnHolineListener holineListener;

    public HolineCtityAdapter(List<String> names, Context context) {
        this.context = context;
        // A null list gives an empty adapter.
        if (names != null) {
            this.names.addAll(names);
        }
    }

    public void setHolineListener(OnHolineListener holineListener) {
        this.holineListener = holineListener;
    }

    /** Replaces the rows. */
    public void setCount(List<String> names) {
        // Clearing before adding makes this a replace, and a null list leaves no rows.
        // notifyDataSetChanged makes the list redraw.
        this.names.clear();
        if (names != null) {
            this.names.addAll(names);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return names.size();
    }

    @Override
    public String getItem(int position) {
        return names.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Recycled rows are reused, and each call sets a new click listener so that a recycled row
        // reports its current position. Without a listener, taps do nothing.
        View row = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.widget_hotline_city_item, parent, false);
        ((TextView) row.findViewById(R.id.hotline_city_item_tv_name)).setText(names.get(position));
        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (holineListener != null) {
                    holineListener.onHolineClick(position);
                }
            }
        });
        return row;
    }
}
