/*
 * Renders regular-bus orders as rows showing the use time, the start and end addresses, and a
 * colored status label, and reports a tap on a row to an IRegularBusOrderList listener. getView
 * reuses rows through a Holder tag and stores the row position in the clickable layout's tag. The
 * adapter itself is the one shared OnClickListener, and it reads that tag back in onClick. Status
 * codes from RegularBusOrderStatus choose the label text, its color and whether the arrow is
 * shown. setOrderItemListener must be called before any row is tapped.
 */
package com.raltalix.cct.regularBus.adapter;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.raltalix.cct.R;
import com.raltalix.cct.bus.adapter.AppsMyBaseAdapter;
import com.raltalix.cct.regularBus.common.RegularBusOrderStatus;

import raltalix.beans.callbackbeans.hera.QueryPageOrderRegularBusRmCBBean;

import java.util.List;

public class RegulearBusListAdapter extends AppsMyBaseAdapter<QueryPageOrderRegularBusRmCBBean> implements View.OnClickListener{
	
	public interface IRegularBusOrderList{
		void onClickOrderItem(int position);
	}

	private IRegularBusOrderList iRegularBusOrderList;
	
	public RegulearBusListAdapter(List<QueryPageOrderRegularBusRmCBBean> dates, Context context) {
		super(dates, context);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup arg2) {
		Holder holder;
		if (convertView == null) {
			holder = new Holder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_regulbr_order_listview_view, null);
				
			holder.tv_time = (TextView) convertView.findViewById(R.id.regularbus_orderlist_tv_time);
			holder.tv_etatus = (TextView) convertView.findViewById(R.id.regularbus_orderlist_tv_etatus);
			holder.tv_startadd = (TextView) convertView.findViewById(R.id.regularbus_orderlist_tv_startadd);
			holder.tv_endadd = (TextView) convertView.findViewById(R.id.regularbus_orderlist_tv_endadd);
			holder.rl_item = (RelativeLayout) convertView.findViewById(R.id.regularbus_orderlist_rl_item);
			holder.img_open = (ImageView) convertView.findViewById(R.id.regularbus_orderlist_img_open);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		
		// With a null or empty list the view is returned without binding, so a reused row keeps
		// whatever it showed before.
		if (listObject == null || listObject.size() <= 0 || position > listObject.size()) {
			return convertView;
		}
		// getSb keeps only the first 16 characters of useTime, so "yyyy-MM-dd HH:mm:ss" becomes
		// "yyyy-MM-dd HH:mm". A value shorter than 16 characters makes substring throw.
		holder.tv_time.setText(getSb(listObject.get(position).getUseTime()));
		holder.tv_startadd.setText(listObject.get(position).getStartAdd());
		holder.tv_endadd.setText(listObject.get(position).getEndAdd());
		// One listener serves every row, and the position tag is rewritten on each bind so a
		// reused row reports its current position.
		holder.rl_item.setOnClickListener(this);
		holder.rl_item.setTag(position);
		// Only the codes listed here set the label, color and arrow. Any other status clears the
		// label. OBLIGATION_STATUS (8) and STATUS_PAYMENT_WAIT (9) share one label.
		switch (listObject.get(position).getStatus()) {
		case RegularBusOrderStatus.STATUS_PAYMENT_END:
		case RegularBusOrderStatus.STATUS_EVALUATE_END:
			holder.tv_etatus.setText("已完成");
			holder.tv_etatus.setTextColor(mContext.getResources().getColor(R.color.color_time_grey));
			holder.img_open.setVisibility(View.VISIBLE);
			break;
		case RegularBusOrderStatus.ALREADY_PAID_STATUS:
			holder.tv_etatus.setText("已付款");
			holder.tv_etatus.setTextColor(mContext.getResources().getColor(R.color.color_chamfer_yellow));
			holder.img_open.setVisibility(View.VISIBLE);
			break;
		case RegularBusOrderStatus.STATUS_USER_CANCEL:
		case RegularBusOrderStatus.STATUS_DRIVER_CANCEL:
			holder.tv_etatus.setText("已取消");
			holder.tv_etatus.setTextColor(mContext.getResources().getColor(R.color.color_time_grey));
			holder.img_open.setVisibility(View.VISIBLE);
			break;
		case RegularBusOrderStatus.OBLIGATION_STATUS:
		case RegularBusOrderStatus.STATUS_PAYMENT_WAIT:
			holder.tv_etatus.setText("待付款");
			holder.tv_etatus.setTextColor(mContext.getResources().getColor(R.color.color_chamfer_yellow));
			holder.img_open.setVisibility(View.VISIBLE);
			break;
		case RegularBusOrderStatus.STATUS_SYSTEM_CLOSE:
		case RegularBusOrderStatus.ALREADY_CLOSED_STATUS:
			holder.tv_etatus.setText("已关闭");
			holder.tv_etatus.setTextColor(mContext.getResources().getColor(R.color.color_time_grey));
			holder.img_open.setVisibility(View.VISIBLE);
			break;
		// Only the text is cleared here. The label color and the arrow keep whatever a reused row
		// last set.
		default:
			holder.tv_etatus.setText("");
			break;
		}
		return convertView;
	}
	
	private class Holder{
 		private TextView tv_startadd;
 		private TextView tv_endadd;
 		private TextView tv_etatus;
 		private TextView tv_time;
 		private RelativeLayout rl_item;
 		private ImageView img_open;
 		
	}

	@Override
	public void onClick(View view) {
		// Reads back the Integer position that getView stored, so any view given this listener
		// must carry such a tag or the cast fails.
		int position = (Integer) view.getTag();
		// Only the row layout's id forwards the tap. Any other id is ignored.
		switch (view.getId()) {
		case R.id.regularbus_orderlist_rl_item:
			iRegularBusOrderList.onClickOrderItem(position);
			break;

		default:
			break;
		}
	}
	/**
	 * Wraps the truncated time in a SpannableStringBuilder so the TextView receives a
	 * CharSequence. A null or short useTime throws.
	 */
	private SpannableStringBuilder getSb(String useTime) {
		return new SpannableStringBuilder(useTime.substring(0, 16));
	}
	
	/**
	 * Stores the single callback that onClick uses. Setting it again replaces the earlier one.
	 */
	public void setOrderItemListener(IRegularBusOrderList iRegularBusOrderList) {
		this.iRegularBusOrderList = iRegularBusOrderList;
	}
	
	
}
