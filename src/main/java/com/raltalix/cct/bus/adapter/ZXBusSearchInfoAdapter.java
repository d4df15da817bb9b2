/*
 * Draws search results and history rows from a mixed list read through the base adapter's
 * listObject and getItem. getView picks the name, district text and icon by the item's runtime
 * type. It treats a record whose keyword equals the my-location string apart from other history
 * records. Backgrounds come from getResouceId, which uses the flag field and a record marker to
 * pick a selector.
 */
package com.raltalix.cct.bus.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.amap.api.services.busline.BusLineItem;
import com.amap.api.services.core.PoiItem;
import com.raltalix.cct.R;
import com.raltalix.cct.bus.entity.ZXBusLineModel;
import com.raltalix.cct.bus.entity.ZXBusRecordModel;
import com.raltalix.cct.bus.entity.ZXBusRoadModel;
import com.raltalix.cct.bus.utils.ZXTextUtils;

import java.util.List;

public class ZXBusSearchInfoAdapter extends AppsMyBaseAdapter<Object> {


    /**
     * 0 selects the first, middle and last selectors in getResouceId; any other value uses
     * layout_item_selector on every row.
     */
    private int flag;
    public int getFlag() {
		return flag;
	}

	public void setFlag(int flag) {
		this.flag = flag;
	}

	public ZXBusSearchInfoAdapter(List<Object> list, Context context
       ) {
        super(list, context);

    }

    @SuppressLint("NewApi")
    @Override
    public View getView(int position, View convertView, ViewGroup arg2) {
        Houlder houlder;
        if (convertView == null) {
            houlder = new Houlder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.search_info_item, null);
            houlder.img_typeImg = (ImageView) convertView.findViewById(R.id.search_img_typeImg);
            houlder.tv_item_division = convertView.findViewById(R.id.search_item_division);
            houlder.tv_keyView = (TextView) convertView.findViewById(R.id.search_tv_address);
            houlder.tv_district = (TextView) convertView.findViewById(R.id.search_tv_district);
            convertView.setTag(houlder);
        } else {
            houlder = (Houlder) convertView.getTag();
        }


        String keyName = "";
        String districtName = "";
        int imageFlag = 0;
        int record_flag=R.drawable.search_record;
        Object object = null;
        // When listObject is empty nothing is bound, and the inflated row is returned as it is.
        if (listObject.size() > 0) {
            object = getItem(position);
            if (object instanceof PoiItem) {
                PoiItem item = (PoiItem)object;

                keyName = item.getTitle();
                // City and area names are joined with no separator between them.
                districtName = item.getCityName() + item.getAdName();

            } else if (object instanceof BusLineItem) {
                BusLineItem item = (BusLineItem)object;

                keyName = item.getBusLineName();
                // Bus line results show their city code in the district slot.
                districtName = item.getCityCode();
                record_flag= R.drawable.search_record;
            } else if (object instanceof ZXBusLineModel) {
                ZXBusLineModel zxBusLineModel = (ZXBusLineModel)object;

                keyName = zxBusLineModel.getBusLineName();
                districtName = zxBusLineModel.getCityName();

            } else if (object instanceof ZXBusRecordModel) {

                ZXBusRecordModel recordModel = (ZXBusRecordModel)object;

                keyName = recordModel.getKeyword();
                districtName = recordModel.getCity();
                // Only records whose keyword differs from the my-location string are marked with
                // imageFlag 1 and get the history icon. The my-location record gets its own icon
                // and stays unmarked.
                if (!keyName.equals(mContext.getResources().getString(R.string.my_location))) {
                    imageFlag = 1;

                    record_flag= R.drawable.history_record;
                } else {
                	record_flag= R.drawable.icon_transfer_my_location;
                }
        	 
            } else if (object instanceof ZXBusRoadModel) {
                ZXBusRoadModel busRoadModel = (ZXBusRoadModel)object;

                keyName = busRoadModel.getRoadName();
                districtName = busRoadModel.getCity();
            }

            // imageFlag becomes the isRecord argument, so history rows never get the last-item
            // selector.
            convertView.setBackgroundResource(getResouceId(position, flag, imageFlag == 1));
            houlder.img_typeImg.setImageResource(record_flag);
            houlder.tv_keyView.setText(keyName);

            // Runs after the plain setText so the coloured text replaces it. It applies to any row
            // whose name equals the my-location string, whatever its type.
            if (keyName.equals(mContext.getResources().getString(R.string.my_location))) {
	   			houlder.tv_keyView.setText(ZXTextUtils.setKeywordsStyle(keyName,mContext.getResources().getColor(R.color.reguearbus_sear_lvse)));
        	}
        	 
            if (districtName != null && !districtName.isEmpty()) {
                houlder.tv_district.setVisibility(View.VISIBLE);
                houlder.tv_district.setText(districtName);
            } else {
                houlder.tv_district.setVisibility(View.GONE);
            }

            // The divider is hidden under the last row only, and is set back to VISIBLE elsewhere
            // for recycled rows.
            if (position==getCount()-1) {
            	houlder.tv_item_division.setVisibility(View.GONE);
			}else {
				houlder.tv_item_division.setVisibility(View.VISIBLE);
			}
        }
        return convertView;
    }

    /**
     * With flag 0 and 3 rows, position 0 gets the first-item selector and position 1 the middle
     * one. Position 2 gets the last-item selector unless it is a history record, in which case it
     * gets the middle one. A single row always gets only-one. A non-zero flag ignores position.
     */
    private int getResouceId(int position, int flag, boolean isRecord) {
        int resouceId;
        if (flag == 0) {

            if (position == 0) {
                resouceId = R.drawable.search_first_item_selector;
                if (getCount()==1) {
                	resouceId = R.drawable.search_only_one_item_selector;
		        }
            } else if (isRecord != true && position == getCount() - 1) {
                resouceId = R.drawable.search_last_item_selector;
            } else {
                resouceId = R.drawable.search_item_selector;
            }
        } else {
            resouceId =R.drawable.layout_item_selector;
        }
        return resouceId;
    }

    class Houlder {
        private ImageView img_typeImg;
        private TextView  tv_keyView;
        private TextView  tv_district;
        private View tv_item_division;
    }

}
