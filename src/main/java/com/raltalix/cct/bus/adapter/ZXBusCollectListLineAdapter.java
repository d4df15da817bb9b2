/*
 * Shows saved routes, where each row is a map holding a ZXBusCollectRoadModel under "model", a
 * Boolean under "isSelect" and an Integer visibility under "isVisibility". getView reads these
 * three keys to fill in the road name, the city name and the check box. The adapter keeps no
 * per-row state of its own; all of it lives in those maps.
 */
package com.raltalix.cct.bus.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.raltalix.cct.R;
import com.raltalix.cct.bus.entity.ZXBusCollectRoadModel;

import java.util.HashMap;
import java.util.List;

public class ZXBusCollectListLineAdapter extends BaseAdapter {
	private Context context;
	private List<HashMap<String, Object>> lineList;

	public ZXBusCollectListLineAdapter(Context context, List<HashMap<String, Object>> lineList) {
		super();
		this.context = context;
		this.lineList = lineList;
	}

	@Override
	public Object getItem(int position) {
		return lineList.get(position);
	}

	@Override
	public int getCount() {
		return lineList.size();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LineViewHolder holder = null;
		HashMap<String, Object> lineListHashMap = lineList.get(position);
		// This cast and the Boolean and Integer unboxing below throw if a key is missing or holds
		// a value of another type.
		ZXBusCollectRoadModel model = (ZXBusCollectRoadModel) lineListHashMap.get("model");
		if (convertView == null) {
			holder = new LineViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.collect_line_item, null);
			holder.districtView = (TextView) convertView.findViewById(R.id.district);
			holder.keyView = (TextView) convertView.findViewById(R.id.address);
			holder.typeImageView = (ImageView) convertView.findViewById(R.id.typeImg);
			holder.selectcollect = (CheckBox) convertView.findViewById(R.id.select_collect);
			holder.view=convertView.findViewById(R.id.item_division);
			convertView.setTag(holder);
		} else {
			holder = (LineViewHolder) convertView.getTag();
		}
		String keyName = model.getRoadName();
		String districtName = model.getCityName();
		// The type icon is hidden on every row of this list.
		holder.typeImageView.setVisibility(View.GONE);
		holder.keyView.setText(keyName);
		// One flag drives both calls, so an unchecked box is also made non-clickable.
		holder.selectcollect.setChecked((Boolean) lineListHashMap.get("isSelect"));
	 	holder.selectcollect.setClickable((Boolean) lineListHashMap.get("isSelect"));
	     // The stored Integer goes straight to setVisibility, so it should be View.VISIBLE,
	     // View.INVISIBLE or View.GONE.
	     holder.selectcollect.setVisibility((Integer) lineListHashMap.get("isVisibility"));
		// An empty or null city hides the district with INVISIBLE, which keeps its space in the
		// row. Visibility is set in both branches because the row may be recycled.
		if (districtName != null && !districtName.isEmpty()) {
			holder.districtView.setVisibility(View.VISIBLE);
			holder.districtView.setText(districtName);
		} else {
			holder.districtView.setVisibility(View.INVISIBLE);
		}
		
		return convertView;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public class LineViewHolder {
		public TextView districtView;
		public TextView keyView;
		public CheckBox selectcollect;
		public ImageView typeImageView;
		public View view;
	}

}
