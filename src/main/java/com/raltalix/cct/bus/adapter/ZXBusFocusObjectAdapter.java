/*
 * Shows a rounded list of search entries that can mix ZXBusRoadModel and PoiItem objects. Each
 * row's background selector depends on whether it is first, last, in the middle or the only row.
 * The divider is dropped under the last row so the block closes cleanly. Rows are inflated from
 * the resource id given to the constructor, and the adapter holds no view cache.
 */
package com.raltalix.cct.bus.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.amap.api.services.core.PoiItem;
import com.raltalix.cct.R;
import com.raltalix.cct.bus.entity.ZXBusRoadModel;

import java.util.List;

public class ZXBusFocusObjectAdapter extends ArrayAdapter<Object> {

    private Context         context;
    private List<Object>   objects;
    private int             resourceId;

    public ZXBusFocusObjectAdapter(Context context, int resourceId, List<Object> objects) {

        super(context, resourceId, objects);
        this.context = context;
        this.resourceId = resourceId;
        this.objects = objects;

    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {


       if (convertView==null) {
        	convertView=View.inflate(context, resourceId, null);
        }
       // Position 0 is also the last row when there is one item, so the only-one selector replaces
       // the first-item one. For example, 3 rows get first, middle and last selectors, and 1 row
       // gets only-one.
       if (position==0) {
    	   	convertView.setBackgroundResource(R.drawable.search_first_item_selector);
		if (getCount()==1) {
			 convertView.setBackgroundResource(R.drawable.search_only_one_item_selector);
		}
		}else if (position==getCount()-1) {
		    	convertView.setBackgroundResource(R.drawable.search_last_item_selector);
		}else{
	    	convertView.setBackgroundResource(R.drawable.search_item_selector);

		}
       ImageView typeImageView = (ImageView) convertView
               .findViewById(R.id.typeImg);
       TextView lineNameView = (TextView) convertView
               .findViewById(R.id.bus_line_name);
       TextView districtView = (TextView) convertView
               .findViewById(R.id.city_name);
       String keyName = "";
       String districtName = "";
       // Any object that is neither ZXBusRoadModel nor PoiItem still gets a row, but with an empty
       // name and no city.
       Object object = objects.get(position);
       typeImageView.setImageResource(R.drawable.search_record);
       if (object instanceof ZXBusRoadModel) {
   		ZXBusRoadModel busRoadModel = (ZXBusRoadModel) object;
   		keyName = busRoadModel.getRoadName();
   		districtName = busRoadModel.getCity();
   } else if (object instanceof PoiItem) {
       PoiItem item = (PoiItem)object;
       keyName = item.getTitle();
       districtName = item.getCityName();
   }
       lineNameView.setText(keyName);
       // A null or empty city removes the district view with GONE, so the name line takes its
       // space.
       if (districtName != null && !districtName.isEmpty()) {
           districtView.setVisibility(View.VISIBLE);
           districtView.setText(districtName);
       } else {
           districtView.setVisibility(View.GONE);
       }
       View focus_item_division=convertView.findViewById(R.id.focus_item_division);
       // Only the last row hides its divider; the others set VISIBLE again because the row may be
       // recycled.
       if (position==getCount()-1) {
    	   focus_item_division.setVisibility(View.GONE);
       }else {
    	   focus_item_division.setVisibility(View.VISIBLE);
       }
       return convertView;

    }

}
