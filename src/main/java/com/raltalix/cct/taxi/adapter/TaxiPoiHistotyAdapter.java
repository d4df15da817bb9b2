/*
 * Shows each history entry's address in a text row. Clicking that text passes the address of the
 * row's entry to the listener registered through setOnTaxiPoiListener. The listener field is read
 * only at click time, so it has to be set before the first click.
 */
package com.raltalix.cct.taxi.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.raltalix.cct.R;
import com.raltalix.cct.bus.adapter.AppsMyBaseAdapter;
import com.raltalix.cct.taxi.entity.TaxiPoiHistoryModel;

import java.util.List;

public class TaxiPoiHistotyAdapter extends AppsMyBaseAdapter<TaxiPoiHistoryModel> {
    private OnTaxiPoiListener onTaxiPoiListener;
    public TaxiPoiHistotyAdapter(List<TaxiPoiHistoryModel> list, Context context) {
        super(list, context);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        Houdler houdler = null;
       if (convertView == null){
           houdler = new Houdler();
           convertView = LayoutInflater.from(mContext).inflate(R.layout.taxi_poi_hostoty_adapter,null);
           houdler.tv_startaddress = (TextView) convertView.findViewById(R.id.adapter_taxi_poi_tv_address);
           convertView.setTag(houdler);
       }else {
           houdler =(Houdler) convertView.getTag();
       }
        if (listObject.size() > 0){
            houdler.tv_startaddress.setText(listObject.get(position).getAddress());
            // A new listener per bind captures this position, so a recycled row reports the entry
            // it now shows rather than the one it was created for.
            houdler.tv_startaddress.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onTaxiPoiListener.onClickTaxiPoi(listObject.get(position).getAddress());
                }
            });
        }
        return convertView;
    }

    public void setOnTaxiPoiListener(OnTaxiPoiListener onTaxiPoiListener) {
        this.onTaxiPoiListener = onTaxiPoiListener;
    }

    class Houdler{
        TextView tv_startaddress;
    }
    public interface OnTaxiPoiListener{
        public void onClickTaxiPoi(String address);
    }
}
