/*
 * Binds order records to list rows showing a shortened use time, start and end text, and a status
 * label chosen from a numeric status code. Each row's container carries its position as a tag and
 * uses the adapter as its click handler. That handler passes the clicked view to the callback
 * supplied at construction, which can read the position back from the tag. The status switch also
 * decides whether the row can be clicked and whether the open arrow image shows.
 */
package com.raltalix.cct.taxi.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.raltalix.cct.R;
import com.raltalix.cct.bus.adapter.AppsMyBaseAdapter;

import raltalix.beans.callbackbeans.hera.UserQueryOrderListCBBean;

import java.util.List;

public class TaxiListAdapter extends AppsMyBaseAdapter<UserQueryOrderListCBBean> implements View.OnClickListener {
    private setOnClickItem onClickItem;
    public TaxiListAdapter(List<UserQueryOrderListCBBean> list, Context context, setOnClickItem onClickItem) {
        super(list, context);
        this.onClickItem = onClickItem;
    }
    @SuppressLint("InflateParams")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Houlder houlder = null;
        // The holder caches the view lookups done once per inflated view; recycled views get it
        // back through the tag.
        if (convertView == null){
            houlder = new Houlder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.order_item,null);
            houlder.tv_time = (TextView) convertView.findViewById(R.id.taxi_orderlist_tv_time);
            houlder.tv_start = (TextView) convertView.findViewById(R.id.taxi_orderlist_tv_startadd);
            houlder.tv_end = (TextView) convertView.findViewById(R.id.taxi_orderlist_tv_endadd);
            houlder.tv_status = (TextView) convertView.findViewById(R.id.taxi_orderlist_tv_status);
            houlder.ln_view = (RelativeLayout) convertView.findViewById(R.id.taxi_orderlist_rl_item);
            houlder.img_open = (ImageView) convertView.findViewById(R.id.taxi_orderlist_img_open);
            convertView.setTag(houlder);
        }else {
            houlder = (Houlder) convertView.getTag();
        }
       if (listObject.size()>0){
           // substring(5,16) keeps the eleven characters at indexes 5 through 15 of the use time;
           // a value shorter than 16 characters throws StringIndexOutOfBoundsException.
           houlder.tv_time.setText(listObject.get(position).getUseTime().substring(5,16));
           houlder.tv_start.setText(listObject.get(position).getStartAdd());
           houlder.tv_end.setText(listObject.get(position).getEndAdd());
           // Setting the listener makes the row clickable, which is why the switch must run
           // afterwards: its setClickable(false) for codes 19, 21 and 22 overrides this.
           houlder.ln_view.setOnClickListener(this);
           houlder.ln_view.setTag(position);
           // Codes 8, 9, 16, 17 and 30 show the finished text in grey, clickable and with the
           // arrow shown. Code 19 shows the end-of-order text and codes 21 and 22 the cancel text,
           // all grey, not clickable and with the arrow hidden. Codes 23, 24, 25, 27 and 42 show
           // the underway text and code 41 the await-pay text, in yellow, clickable and with the
           // arrow shown. Any other code leaves the status text, colour, clickability and arrow as
           // they were last set on this view.
           switch (listObject.get(position).getStatus()){
               case 8:
               case 9://已完成
               case 17:
                   houlder.tv_status.setText(mContext.getResources().getString(R.string.status_order_finished));
                   houlder.tv_status.setTextColor(mContext.getResources().getColor(R.color.color_time_grey));
                   houlder.ln_view.setClickable(true);
                   houlder.img_open.setVisibility(View.VISIBLE);
                   break;
               case 16:
               case 30:
                   houlder.tv_status.setText(mContext.getResources().getString(R.string.status_order_finished));
                   houlder.tv_status.setTextColor(mContext.getResources().getColor(R.color.color_time_grey));
                   houlder.ln_view.setClickable(true);
                   houlder.img_open.setVisibility(View.VISIBLE);
                   break;
               case 19:
                   houlder.tv_status.setText(mContext.getResources().getString(R.string.end_of_the_order));
                   houlder.tv_status.setTextColor(mContext.getResources().getColor(R.color.color_time_grey));
                   houlder.ln_view.setClickable(false);
                   houlder.img_open.setVisibility(View.INVISIBLE);
                   break;
               case 21:
               case 22:
                   houlder.tv_status.setText(mContext.getResources().getString(R.string.status_order_cencel));
                   houlder.tv_status.setTextColor(mContext.getResources().getColor(R.color.color_time_grey));
                   houlder.ln_view.setClickable(false);
                   houlder.img_open.setVisibility(View.INVISIBLE);
                   break;
               case 23:
               case 24:
               case 25:
                   houlder.tv_status.setText(mContext.getResources().getString(R.string.status_underway));
                   houlder.tv_status.setTextColor(mContext.getResources().getColor(R.color.color_chamfer_yellow));
                   houlder.img_open.setVisibility(View.VISIBLE);
                   houlder.ln_view.setClickable(true);
                   break;
               case 27:
               case 42:
                   houlder.tv_status.setText(mContext.getResources().getString(R.string.status_underway));
                   houlder.tv_status.setTextColor(mContext.getResources().getColor(R.color.color_chamfer_yellow));
                   houlder.ln_view.setClickable(true);
                   houlder.img_open.setVisibility(View.VISIBLE);
                   break;
               case 41://乘客付款
                   houlder.tv_status.setText(mContext.getResources().getString(R.string.status_await_pay));
                   houlder.tv_status.setTextColor(mContext.getResources().getColor(R.color.color_chamfer_yellow));
                   houlder.ln_view.setClickable(true);
                   houlder.img_open.setVisibility(View.VISIBLE);
                   break;
           }
       }
        return convertView;
    }

    @Override
    public void onClick(View v) {
        // The callback gets the row container itself, not the order; it can call getTag to recover
        // the Integer position and look up the item.
        onClickItem.itemListener(v);
    }
    public interface setOnClickItem{
        void itemListener(View view);
    }
    class Houlder{
        TextView tv_time,tv_start,tv_end,tv_status;
        private ImageView img_open;
        RelativeLayout ln_view;
    }
}
