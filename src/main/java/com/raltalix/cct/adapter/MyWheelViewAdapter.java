/*
 * Supplies wheel-view rows from a list of strings. It inflates item_wheel_view only for rows that
 * cannot be reused and caches each row's TextView in a ViewHolder tag.
 */
package com.raltalix.cct.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.raltalix.cct.R;
import com.wx.wheelview.adapter.BaseWheelAdapter;

public class MyWheelViewAdapter extends BaseWheelAdapter<String> {

    private Context mContext;

    public MyWheelViewAdapter(Context context) {
        mContext = context;
    }

    @Override
    protected View bindView(int position, View convertView, ViewGroup parent) {
        ViewHolder vh;
        // A null convertView means there is no row to reuse, so one is inflated and its holder is
        // stored as the tag. Otherwise the tag already holds the earlier holder.
        if (convertView == null) {
            vh = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_wheel_view, null);
            vh.textView = (TextView) convertView.findViewById(R.id.item_name);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }
        vh.textView.setText(mList.get(position));
        return convertView;
    }

    static class ViewHolder {
        TextView textView;
    }
}
