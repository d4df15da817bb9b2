/*
 * Shows search suggestions held as maps, each row with an icon, an address name and a district
 * that may be hidden. It extends SimpleAdapter but keeps its own list reference, and overrides
 * count, item, id and view so rows come only from that reference. updateDatas swaps the list and
 * refreshes. Every map must hold "typeImg" as an Integer drawable resource, "searchAddress", and
 * "searchDistrict" as a non-null String.
 */
package com.raltalix.cct.regularBus.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.raltalix.cct.R;

import java.util.List;
import java.util.Map;

public class SearchTipsAdapter extends SimpleAdapter {

	Context context;
	/**
	 * Read by every override. updateDatas replaces this field, while the list SimpleAdapter was
	 * built with stays as it was.
	 */
	List<Map<String, Object>> listItem;
	ClickItemListener clickItem;

	@Override
	public int getCount() {
		return listItem.size();
	}

	@Override
	public Object getItem(int position) {
		return listItem.get(position);
	}

	public SearchTipsAdapter(Context context,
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
					R.layout.search_info_item, null);
			holder = new ListItemView();
			holder.dividerView = convertView
					.findViewById(R.id.search_item_division);
			holder.img_typeImg = ((ImageView) convertView
					.findViewById(R.id.search_img_typeImg));
			holder.name = ((TextView) convertView
					.findViewById(R.id.search_tv_address));
			holder.address = ((TextView) convertView
					.findViewById(R.id.search_tv_district));
			convertView.setTag(holder);
		} else {
			holder = (ListItemView) convertView.getTag();
		}
		// The "typeImg" value is unboxed from the map, so a missing key throws
		// NullPointerException.
		holder.img_typeImg
				.setImageResource((Integer) listItem.get(position).get(
						"typeImg"));
		holder.name.setText((CharSequence) listItem.get(position).get(
				"searchAddress"));
		// An empty district hides the district line. VISIBLE has to be set again in the other
		// branch, because a reused row may have been hidden earlier.
		String address = (String) listItem.get(position).get("searchDistrict");
		if (address.equals("")) {
			holder.address.setVisibility(View.GONE);
		} else {
			holder.address.setVisibility(View.VISIBLE);
			holder.address.setText(address);
		}

		return convertView;
	}

	/**
	 * Replaces the shown list and asks attached views to redraw. The list passed in becomes the
	 * one every override reads.
	 */
	public void updateDatas(List<Map<String, Object>> lists) {
		this.listItem = lists;
		notifyDataSetChanged();
	}

	public ClickItemListener getClickItem() {
		return clickItem;
	}

	public void setClickItem(ClickItemListener clickItem) {
		this.clickItem = clickItem;
	}

	public interface ClickItemListener {
		void onClickItem(String str);
	}

	/**
	 * The id is the row position, so ids follow the list order and change when the list is
	 * replaced.
	 */
	@Override
	public long getItemId(int position) {
		return position;
	}

	class ListItemView {
		public View dividerView;
		public ImageView img_typeImg;
		public TextView name;
		public TextView address;
	}

}
