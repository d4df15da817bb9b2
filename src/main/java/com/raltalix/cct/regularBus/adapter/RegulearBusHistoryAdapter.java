/*
 * Binds RegularBusHistoryModel entries into rows that show a start and an end address, and reports
 * a tap on a row to an IHistoryListener as that row's position. getView inflates
 * regularbus_history_item only when no view is given for reuse, then caches the row's views in a
 * Houdler kept as the view's tag. setOnHistoryListener must be called before any row is tapped,
 * because the click handler calls the listener directly.
 */
package com.raltalix.cct.regularBus.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.raltalix.cct.R;
import com.raltalix.cct.bus.adapter.AppsMyBaseAdapter;
import com.raltalix.cct.regularBus.entity.RegularBusHistoryModel;

import java.util.List;

public class RegulearBusHistoryAdapter extends AppsMyBaseAdapter<RegularBusHistoryModel> {

	public interface IHistoryListener {
		void onHistoryListener(int position);
	}
	
	private IHistoryListener iHistoryListener;
	
	public RegulearBusHistoryAdapter(List<RegularBusHistoryModel> dates, Context context) {
		super(dates, context);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup arg2) {
		Houdler houdler;
		if (convertView == null) {
			houdler = new Houdler();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.regularbus_history_item, null);
			houdler.tv_startaddress = (TextView) convertView.findViewById(R.id.history_tv_startaddress);
			// Marks the text view selected, which a TextView needs before a marquee ellipsis can
			// scroll long text.
			houdler.tv_startaddress.setSelected(true);
			houdler.tv_endaddress = (TextView) convertView.findViewById(R.id.history_tv_endaddress);
			houdler.tv_endaddress.setSelected(true);
			houdler.lin_item = (LinearLayout) convertView.findViewById(R.id.regularbus_history_lin_item);
			convertView.setTag(houdler);
		} else {
			houdler = (RegulearBusHistoryAdapter.Houdler) convertView.getTag();
		}
		
		// Rows are bound only when the list is non-empty. The click listener captures the final
		// position and is replaced on each bind, so a reused row reports the position it now
		// shows.
		if (listObject.size() > 0) {
			houdler.tv_startaddress.setText(listObject.get(position).getStartAddre());
			houdler.tv_endaddress.setText(listObject.get(position).getEndAddre());
			houdler.lin_item.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					iHistoryListener.onHistoryListener(position);
				}
			});
		}
		return convertView;
	}
	
	/**
	 * Caches the row's views so that reused rows skip the findViewById lookups.
	 */
	class Houdler {

		TextView tv_startaddress;
		TextView tv_endaddress;
		LinearLayout lin_item;
	}
	public void setOnHistoryListener(IHistoryListener iHistoryListener) {
		this.iHistoryListener = iHistoryListener;
	}
}
