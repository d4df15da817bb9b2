/*
 * Lists transit route plans, each either an AMap BusPath or a BusRoutePlanModel. Each row shows a
 * line title, a summary run through FaceConversionUtil into a SpannableString, and a ride-stop
 * count. BusRoutePlanModel rows can also show station details when the adapter is built with
 * isOpen set to 1.
 */
package com.raltalix.cct.bus.adapter;

import android.content.Context;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.amap.api.services.route.BusPath;
import com.raltalix.cct.R;
import com.raltalix.cct.bus.entity.BusRoutePlanModel;
import com.raltalix.cct.bus.utils.FaceConversionUtil;
import com.raltalix.cct.bus.utils.ZXBusUtil;

import java.util.List;

public class BusRouteAdapter extends BaseAdapter {
    private List<Object> routePlans;
    private LayoutInflater inflater;
    private Context context;
    /**
     * A value of 1 shows the station details line for BusRoutePlanModel rows; any other value
     * hides it.
     */
    private int isOpen;
    public BusRouteAdapter(Context context, List<Object> routePlans, int isOpen) {
        this.context = context;
        this.routePlans = routePlans;
        inflater = LayoutInflater.from(context);
        this.isOpen = isOpen;
    }

    @Override
    public int getCount() {
        return routePlans.size();
    }

    @Override
    public Object getItem(int position) {
        return routePlans.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Recycled rows reuse the ViewHolder stored in the view's tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.transfer_planlist_item, null);
            holder = new ViewHolder(convertView);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        Object mObject = routePlans.get(position);
        // Items of neither type leave the row's recycled texts unchanged.
        if (mObject instanceof BusPath) {
            BusPath busPath = (BusPath) mObject;
            // The time-and-length summary is turned into a string and then into spanned text for
            // display.
            SpannableString busInfo = FaceConversionUtil.getInstace().getExpressionStr2RouteLine(context, ZXBusUtil.getLineTimeAndLenght(busPath).toString());
            holder.lineNameView.setText(ZXBusUtil.getLineTitle(busPath.getSteps()));
            holder.lineInfoView.setText(busInfo);
            // The stop count for a BusPath comes from ZXBusUtil over its steps.
            holder.stationsView.setText("坐" + ZXBusUtil.getLineStationNum(busPath.getSteps()) + "站");
        } else if (mObject instanceof BusRoutePlanModel) {
            BusRoutePlanModel zxBusRoutePlan = (BusRoutePlanModel) mObject;
            SpannableString descInfo = FaceConversionUtil.getInstace().getExpressionStr2RouteLine(context, ZXBusUtil.getOtherInfo(zxBusRoutePlan).toString());
            holder.lineNameView.setText(FaceConversionUtil.getInstace().getRouteDescribe(context, zxBusRoutePlan.getDescriptor()));
            holder.lineInfoView.setText(descInfo);
            // Shows the model's station count less one; for example, a plan with 5 stations shows
            // 4 stops.
            holder.stationsView.setText("坐" + (zxBusRoutePlan.getStations() -1 ) + "站");
            if (isOpen == 1) {
                holder.stationInfoView.setVisibility(View.VISIBLE);
                holder.stationInfoView.setText(ZXBusUtil.getRouteLineStationInfo(zxBusRoutePlan));
            } else {
                // The text is cleared as well as hidden so a recycled row shows no earlier plan's
                // details. INVISIBLE keeps the row's layout space.
                holder.stationInfoView.setText("");
                holder.stationInfoView.setVisibility(View.INVISIBLE);
            }
        }
        return convertView;
    }

    /**
     * Caches the four text views and stores itself as the row's tag.
     */
    private class ViewHolder {
        TextView lineNameView;
        TextView lineInfoView;
        TextView stationInfoView;
        TextView stationsView;

        public ViewHolder(View convertView) {
            lineNameView = (TextView) convertView.findViewById(R.id.lineNumber);
            lineInfoView = (TextView) convertView.findViewById(R.id.linesInfo);
            stationInfoView = (TextView) convertView.findViewById(R.id.stationInfo);
            stationsView = (TextView) convertView.findViewById(R.id.transfer_plan_stations);
            convertView.setTag(this);
        }
    }
}
