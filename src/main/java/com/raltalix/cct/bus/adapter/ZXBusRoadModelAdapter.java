/*
 * Shows the road names of saved routes as cells, with dividers chosen by position. An empty name
 * is drawn as a larger "+". Item and row dividers are switched by position index in groups of
 * four.
 */
package com.raltalix.cct.bus.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.raltalix.cct.R;
import com.raltalix.cct.bus.entity.ZXBusCollectRoadModel;
import com.raltalix.cct.bus.utils.ZXBusUtil;

import java.util.List;

public class ZXBusRoadModelAdapter extends BaseAdapter {
	private Context             context;
	private List<ZXBusCollectRoadModel> roadModels;
	private int resourceId;
	public ZXBusRoadModelAdapter(Context context,int resourceId,List<ZXBusCollectRoadModel> roadModels) {
		super();
		this.context = context;
		this.resourceId=resourceId;
		this.roadModels = roadModels;
	}



	@Override
	public int getCount() {
		return roadModels.size();
	}

	@Override
	public Object getItem(int position) {
		return roadModels.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		if (convertView==null) {
			convertView=LayoutInflater.from(context).inflate(resourceId, parent, false);
		}
		TextView roadName=(TextView) convertView.findViewById(R.id.bus_line_name);
		String name=roadModels.get(position).getRoadName();
		// A null or empty road name shows "+" at size 18; other names use size 14. Both branches
		// set the size because the view may be recycled.
		if (ZXBusUtil.isEmptyOrNullString(name)) {
			name="+";
			roadName.setTextSize(18);
		}else{
			roadName.setTextSize(14);
		}
		roadName.setText(name);
		
		View item_division=convertView.findViewById(R.id.item_division);
		View row_division=convertView.findViewById(R.id.row_division);
		// Positions 3, 7, 11, and so on hide the item divider; all other positions show it.
		if (position%4==3) {
			item_division.setVisibility(View.GONE);
		}else {
			item_division.setVisibility(View.VISIBLE);
		}
		// The row divider shows only for positions 0 to 3, and only when there are more than 4
		// items. With 6 items, positions 0 to 3 show it and 4 to 5 do not; with exactly 4 items no
		// position shows it.
		if (roadModels.size()>4&&position/4==0) {
			row_division.setVisibility(View.VISIBLE);
		}else {
			row_division.setVisibility(View.GONE);
		}
		return convertView;
	}

}
