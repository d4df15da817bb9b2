/*
 * Shows a string array as checkbox rows and keeps each row's checked state in a map keyed by
 * position, so the states survive view recycling. The constructor fills the map before any row is
 * bound. getView sets each checkbox from the map and installs a listener that flips that row's
 * entry. Callers read the result through getIsSelected.
 */
package com.raltalix.cct.taxi.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.raltalix.cct.R;

import java.util.HashMap;

public class EvluateListAdapter extends BaseAdapter {

    private Context context;
    private String[] beans;
    private HashMap<Integer, Boolean> isSelected;

    @SuppressLint("UseSparseArrays")
    public EvluateListAdapter(Context context, String[] beans) {
        this.context = context;
        this.beans = beans;
        isSelected = new HashMap<Integer, Boolean>();
        initDate();
    }

    // 初始化
    private void initDate() {
        // An array of length 3 yields keys 0, 1 and 2, all false; getView unboxes these values, so
        // every bound position needs an entry.
        for (int i = 0; i < beans.length; i++) {
            getIsSelected().put(i, false);
        }
    }

    class ViewHolder {
        CheckBox cb;
        TextView tvName;
    }

    @Override
    public int getCount() {
        return beans.length;
    }

    @Override
    public Object getItem(int position) {
        return beans[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        final String bean = beans[position];

        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.evaluate_item, null);
            holder.cb = (CheckBox) convertView.findViewById(R.id.evaluate_item_cb);
            holder.tvName = (TextView) convertView.findViewById(R.id.evaluate_item_tv);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.tvName.setText(bean);

        // Set anew on every bind so that a recycled checkbox toggles the entry of the position it
        // now shows.
        holder.cb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isSelected.get(position)) {
                    isSelected.put(position, false);
                    setIsSelected(isSelected);
                } else {
                    isSelected.put(position, true);
                    setIsSelected(isSelected);
                }
            }
        });
        // setChecked does not fire the click listener, so restoring the stored state here leaves
        // the map unchanged.
        holder.cb.setChecked(getIsSelected().get(position));
        return convertView;
    }

    public HashMap<Integer, Boolean> getIsSelected() {
        return isSelected;
    }
    public void setIsSelected(HashMap<Integer, Boolean> isSelected) {
        this.isSelected = isSelected;
    }

}
