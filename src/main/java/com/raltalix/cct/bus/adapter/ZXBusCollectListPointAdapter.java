/*
 * Shows saved addresses with the same row layout and map format as the saved-route list. Each row
 * map carries a ZXBusCollectAddressModel under "model", a Boolean under "isSelect" and an Integer
 * visibility under "isVisibility". getView puts the address in the main text, the city in the
 * district text and the flags on the check box.
 */
package com.raltalix.cct.bus.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.raltalix.cct.R;
import com.raltalix.cct.bus.entity.ZXBusCollectAddressModel;

import java.util.HashMap;
import java.util.List;

public class ZXBusCollectListPointAdapter extends BaseAdapter {
	private Context context;
	private List<HashMap<String, Object>> lineList;

	public ZXBusCollectListPointAdapter(Context context, List<HashMap<String, Object>> lineList) {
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

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LineViewHolder holder = null;
		HashMap<String, Object> lineListHashMap = lineList.get(position);
		// A missing or wrongly typed "model", "isSelect" or "isVisibility" entry throws here or at
		// the unboxing below.
		ZXBusCollectAddressModel model = (ZXBusCollectAddressModel) lineListHashMap.get("model");
		if (convertView == null) {
			holder = new LineViewHolder();
			// With a null root the attachToRoot argument has no effect, so the row is returned
			// unattached. The lint annotation on this method silences the warning about the null
			// parent.
			convertView = LayoutInflater.from(context).inflate(R.layout.collect_line_item, null, true);
			holder.districtView = (TextView) convertView.findViewById(R.id.district);
			holder.keyView = (TextView) convertView.findViewById(R.id.address);
			holder.typeImageView = (ImageView) convertView.findViewById(R.id.typeImg);
			holder.selectcollect = (CheckBox) convertView.findViewById(R.id.select_collect);
			holder.view=convertView.findViewById(R.id.item_division);
			convertView.setTag(holder);
		} else {
			holder = (LineViewHolder) convertView.getTag();
		}
		String keyName = model.getAddress();
		String districtName = model.getCityName();
		// The type icon is hidden on every row.
		holder.typeImageView.setVisibility(View.GONE);
		holder.keyView.setText(keyName);
		// isSelect both checks the box and controls whether it takes clicks, so a false value
		// leaves it unchecked and non-clickable.
		holder.selectcollect.setChecked((Boolean) lineListHashMap.get("isSelect"));
		holder.selectcollect.setClickable((Boolean) lineListHashMap.get("isSelect"));
	     // This value is used directly as a View visibility constant.
	     holder.selectcollect.setVisibility((Integer) lineListHashMap.get("isVisibility"));
		// A null or empty city name uses INVISIBLE, so the address line keeps the same position as
		// in rows that show a city.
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
