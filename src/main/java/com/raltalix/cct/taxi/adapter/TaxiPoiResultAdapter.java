/*
 * Renders PoiItem search results as rows with a fixed icon, a title and a district line, choosing
 * a background selector by the row's position. Only PoiItem entries supply text: the title comes
 * from getTitle and the district from the city name joined to the area name. Other objects show an
 * empty title and no district. The flag set through setFlag switches between position-dependent
 * backgrounds and one uniform selector.
 */
package com.raltalix.cct.taxi.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amap.api.services.core.PoiItem;
import com.raltalix.cct.R;

import java.util.List;

public class TaxiPoiResultAdapter extends ArrayAdapter<Object> {

	private Context context;
	private int resourceId;
	private int flag;

	public TaxiPoiResultAdapter(Context context, int textViewResourceId,
			List<Object> objects) {
		super(context, textViewResourceId, objects);
		this.context = context;
		resourceId = textViewResourceId;
	}
	public int getFlag() {
		return flag;
	}

	public void setFlag(int flag) {
		this.flag = flag;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		Object object = this.getItem(position);
		String title = "";
		String cityName = "";
		if (object instanceof PoiItem) {
			PoiItem itemPoi = (PoiItem) object;
			title = itemPoi.getTitle();
			cityName = itemPoi.getCityName() + itemPoi.getAdName();
		} 
		LinearLayout linearLayout;
		if (convertView == null) {
			// The item layout is inflated into a new LinearLayout wrapper, which is why a recycled
			// convertView can be cast straight back to LinearLayout.
			linearLayout = new LinearLayout(getContext());
			LayoutInflater vi = (LayoutInflater) getContext()
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			vi.inflate(resourceId, linearLayout, true);
		} else {
			linearLayout = (LinearLayout) convertView;
		}
		
		int res = getResouceId(position, flag, false);
		linearLayout.setBackgroundResource(res);
		
		ImageView typeImg = (ImageView) linearLayout.findViewById(R.id.typeImg);
		typeImg.setImageResource(R.drawable.search_record);
		
		TextView addressText = (TextView) linearLayout
				.findViewById(R.id.address);
		TextView districtText = (TextView) linearLayout
				.findViewById(R.id.district);
		
		addressText.setText(title);
		if (cityName != null && !cityName.isEmpty()) {
			districtText.setVisibility(View.VISIBLE);
			districtText.setText(cityName);
		} else {
			districtText.setVisibility(View.GONE);
		}
		
		View horizontalLine = linearLayout.findViewById(R.id.item_division);
		// The divider is hidden under the last row, so with three results it shows under positions
		// 0 and 1 only.
		if (position == getCount()-1) {
			horizontalLine.setVisibility(View.GONE);
		} else {
			horizontalLine.setVisibility(View.VISIBLE);
		}
		
		return linearLayout;
	}

	// Picks the background selector by item position in the list
	private int getResouceId(int position, int flag, boolean hasWeatherInfo) {
		// With flag 0 and hasWeatherInfo false, three results give the first, middle and last
		// selectors for positions 0, 1 and 2, and a single result gives the only-one selector; any
		// other flag gives layout_item_selector for every row.
		int res;
		if (flag == 0) {
			if (position == 0) {
				res = R.drawable.search_first_item_selector;
				if (this.getCount() == 1) {
					res = R.drawable.search_only_one_item_selector;
				}
			} else {
				if (hasWeatherInfo) {
					res = R.drawable.search_item_selector;
				} else {
					if (position != this.getCount() - 1) {
						res = R.drawable.search_item_selector;
					} else {
						res = R.drawable.search_last_item_selector;
					}
				}
			}
		} else {
			res = R.drawable.layout_item_selector;
		}
		return res;
	}
}
