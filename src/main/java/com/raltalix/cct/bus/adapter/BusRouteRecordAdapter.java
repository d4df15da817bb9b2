/*
 * Shows saved routes as rows of start and end text. It inflates the given layout and reuses rows
 * through a ViewHolder kept in the view's tag.
 */
package com.raltalix.cct.bus.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.raltalix.cct.R;
import com.raltalix.cct.bus.entity.ZXBusRouteModel;

import java.util.List;

public class BusRouteRecordAdapter extends ArrayAdapter<ZXBusRouteModel> {
    private Context context;
    /**
     * The same list is passed to the ArrayAdapter superclass, so getView reads the list that the
     * superclass counts.
     */
    private List<ZXBusRouteModel> zxBusRouteInfoList;
    private int resourceID;
    public BusRouteRecordAdapter(Context context, int resource, List<ZXBusRouteModel> objects) {
        super(context, resource, objects);
        this.context = context;
        this.resourceID = resource;
        this.zxBusRouteInfoList = objects;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = View.inflate(context, resourceID, null);
            holder = new ViewHolder(convertView);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The layout passed as the resource must contain the record_route_start and
        // record_route_end views, which the ViewHolder looks up.
        holder.startView.setText(zxBusRouteInfoList.get(position).getRouteStart());
        holder.endView.setText(zxBusRouteInfoList.get(position).getRouteEnd());
        return convertView;
    }

    private class ViewHolder {
        TextView startView;
        TextView endView;

        public ViewHolder(View convertView) {
            startView = (TextView) convertView.findViewById(R.id.record_route_start);
            endView = (TextView) convertView.findViewById(R.id.record_route_end);
            convertView.setTag(this);
        }
    }
}
