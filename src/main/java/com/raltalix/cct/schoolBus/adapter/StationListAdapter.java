/*
 * Lists a school's drop-off stations by name. The adapter keeps its own copy of the beans, so
 * changes to the caller's list do not reach the rows until refreshData is called. Every row is
 * tagged with its position, and a tap passes that position to the IStationListListener set through
 * setStationItem; getItem maps the position back to a bean.
 */
package com.raltalix.cct.schoolBus.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.raltalix.cct.R;

import raltalix.beans.callbackbeans.hera.PageTripStationBySchoolIdListCBBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 学校下车站点列表 adapter
 */
public class StationListAdapter extends BaseAdapter implements View.OnClickListener {

    private Context mContext;
    /**
     * Never null. It is filled by copying and stays empty when given null.
     */
    private List<PageTripStationBySchoolIdListCBBean> stationList = new ArrayList<>();
    private IStationListListener stationListListener;

    public StationListAdapter(Context context, List<PageTripStationBySchoolIdListCBBean> list) {
        this.mContext = context;
        if (list != null) {
            stationList.addAll(list);
        }
    }

    /**
     * 换成新的站点列表并刷新；只显示前 size 个
     */
    public void refreshData(List<PageTripStationBySchoolIdListCBBean> list, int size) {
        stationList.clear();
        if (list != null) {
            // The cut is kept between 0 and the list size: with 5 stations, size 3 keeps 3, size
            // 10 keeps 5, and a negative size keeps none. The kept beans are copied in, so the
            // subList view is not held past this call.
            stationList.addAll(list.subList(0, Math.max(0, Math.min(size, list.size()))));
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return stationList.size();
    }

    @Override
    public PageTripStationBySchoolIdListCBBean getItem(int position) {
        return stationList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are only positions, so a refreshData call can give a bean a different id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflating against parent without attaching gives the row the parent's layout params.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.station_list_item, parent, false);
        }
        TextView tv_name = (TextView) convertView.findViewById(R.id.station_list_item_tv_name);
        tv_name.setText(stationList.get(position).getGetOffStationName());
        // The tag and listener are set on every bind because a recycled row may stand for a
        // different position.
        convertView.setTag(position);
        convertView.setOnClickListener(this);
        return convertView;
    }

    @Override
    public void onClick(View v) {
        if (stationListListener != null) {
            stationListListener.onClickStationItem((int) v.getTag());
        }
    }

    public interface IStationListListener {
        void onClickStationItem(int position);
    }

    public void setStationItem(IStationListListener stationListListener) {
        this.stationListListener = stationListListener;
    }
}
