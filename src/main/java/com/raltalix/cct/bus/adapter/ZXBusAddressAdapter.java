/*
 * Shows saved addresses in groups of four by position. Each item shows the address name, or a
 * larger plus sign when the name is blank, and item and row divider views are shown or hidden by
 * position.
 */
package com.raltalix.cct.bus.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.raltalix.cct.R;
import com.raltalix.cct.bus.entity.ZXBusCollectAddressModel;
import com.raltalix.cct.bus.utils.ZXBusUtil;

import java.util.List;

public class ZXBusAddressAdapter extends BaseAdapter {

    private Context context;
    private int resourceId;
    private List<ZXBusCollectAddressModel> addressModels;

    public ZXBusAddressAdapter(Context context, int resourceId, List<ZXBusCollectAddressModel> addressModels){
        this.context = context;
        this.resourceId = resourceId;
        this.addressModels = addressModels;
    }

    @Override
    public int getCount() {
        return this.addressModels.size();
    }

    @Override
    public Object getItem(int position) {
        return this.addressModels.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if(convertView == null){
            convertView = LayoutInflater.from(context)
                    .inflate(resourceId, parent, false);
        }
        // Views are looked up on every call because recycled items carry no holder.
        TextView textView = (TextView) convertView.findViewById(R.id.bus_line_name);
        String addressName = addressModels.get(position).getAddress();
        // A blank address is drawn as a plus sign at size 18; a named one is drawn at 13.
        if (ZXBusUtil.isEmptyOrNullString(addressName)) {
            addressName = "+";
            textView.setTextSize(18);
        }else{
            textView.setTextSize(13);
        }
        textView.setText(addressName);

        View heDivision = convertView.findViewById(R.id.item_division);
        View veDivision = convertView.findViewById(R.id.row_division);

        // The item divider is hidden on the fourth item of each group of four, at positions 3, 7,
        // 11 and so on.
        if ((position % 4) != 3) {
            heDivision.setVisibility(View.VISIBLE);
        }else{
            heDivision.setVisibility(View.GONE);
        }

        // The row divider shows only on the first four items, and only when there are more than
        // four. With six items, positions 0 to 3 show it and positions 4 and 5 don't.
        if (addressModels.size() > 4) {
            if ((position / 4) == 0) {
                veDivision.setVisibility(View.VISIBLE);
            }else{
                veDivision.setVisibility(View.GONE);
            }
        }else{
            veDivision.setVisibility(View.GONE);
        }



        return convertView;
    }
}
