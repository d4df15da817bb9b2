/*
 * Copies a list of strings and shows each one as a TextView row, reusing recycled rows when the
 * list offers them. One index is marked as selected. That row gets the highlight color and every
 * other row gets the primary color. refreshData and setSelectedIndex change this state and call
 * notifyDataSetChanged so the attached list redraws. SpinerPopWindow reports the picked position
 * through IOnItemSelectListener.
 */
package com.raltalix.cct.regularBus.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.raltalix.cct.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of a SpinerPopWindow: one text each, the selected one highlighted.
 */
public class SpinerAdapter extends BaseAdapter {

    /** Hears the position of the row picked in the drop-down list. */
    public interface IOnItemSelectListener {
        void onItemClick(int pos);
    }

    private final Context context;
    /**
     * Holds a copy of the caller's list, so later changes to that list show only after
     * refreshData; a null list gives zero rows.
     */
    private final List<String> items = new ArrayList<>();
    /**
     * -1 matches no position, so nothing is highlighted until an index is set; an index past the
     * last row also highlights nothing.
     */
    private int selectedIndex = -1;

    public SpinerAdapter(Context context, List<String> items) {
        this.context = context;
        if (items != null) {
            this.items.addAll(items);
        }
    }

    /** Replaces the rows and marks selIndex as selected. */
    public void refreshData(List<String> items, int selIndex) {
        this.items.clear();
        if (items != null) {
            this.items.addAll(items);
        }
        selectedIndex = selIndex;
        notifyDataSetChanged();
    }

    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public String getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is cast straight to TextView, so the root of widget_spiner_item must be a
        // TextView.
        TextView row = (TextView) (convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.widget_spiner_item, parent, false));
        row.setText(items.get(position));
        // The color is set in both branches on every bind because a recycled row may still carry
        // the highlight from another position.
        row.setTextColor(ContextCompat.getColor(context, position == selectedIndex
                ? R.color.widget_text_highlight : R.color.widget_text_primary));
        return row;
    }
}
