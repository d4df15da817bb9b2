/*
 * Shows search suggestions as rows with an address name and a district that may be hidden, using
 * search_adapter_inputtips. It works as SearchTipsAdapter does but has no icon or click listener.
 * It keeps its own list reference for count, item, id and view, and updateDatas swaps that list
 * and refreshes. Each map must hold "searchAddress" and a non-null String "searchDistrict".
 */
package com.raltalix.cct.regularBus.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.raltalix.cct.R;

import java.util.List;
import java.util.Map;

public class SearchTipsAdapterNew extends SimpleAdapter {

	Context context;

	/**
	 * Every override reads this field, so replacing it through updateDatas changes what is shown.
	 */
	List<Map<String, Object>> listItem;

	@Override
	public int getCount() {
		return listItem.size();
	}

	@Override
	public Object getItem(int position) {
		return listItem.get(position);
	}

	public SearchTipsAdapterNew(Context context,
			List<Map<String, Object>> listItem, int resource, String[] from,
			int[] to) {
		super(context, listItem, resource, from, to);

		this.listItem = listItem;
		this.context = context;

	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ListItemView holder = null;

		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.search_adapter_inputtips, null);
			holder = new ListItemView();
			holder.name = ((TextView) convertView
					.findViewById(R.id.search_tv_address));
			holder.address = ((TextView) convertView
					.findViewById(R.id.search_tv_district));
			convertView.setTag(holder);
		} else {
			holder = (ListItemView) convertView.getTag();
		}
		holder.name.setText((CharSequence) listItem.get(position).get(
				"searchAddress"));
		// An empty district hides the line. The VISIBLE branch restores rows that were hidden
		// before being reused.
		String address = (String) listItem.get(position).get("searchDistrict");
		if (address.equals("")) {
			holder.address.setVisibility(View.GONE);
		} else {
			holder.address.setVisibility(View.VISIBLE);
			holder.address.setText(address);
		}

		return convertView;
	}

	public void updateDatas(List<Map<String, Object>> lists) {
		this.listItem = lists;
		notifyDataSetChanged();
	}

	@Override
	public long getItemId(int position) {
		// The position serves as the id.
		return position;
	}

	class ListItemView {
		public TextView name;
		public TextView address;
	}

}
