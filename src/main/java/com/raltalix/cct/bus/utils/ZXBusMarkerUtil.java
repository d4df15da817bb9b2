/*
 * Builds AMap MarkerOptions whose icon is rendered from an Android view. One overload uses a plain
 * view with a background image; the other inflates a station layout with an image and an optional
 * prompt label. Both set the position and mark the marker flat; callers add the options to a map
 * themselves.
 */
package com.raltalix.cct.bus.utils;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MarkerOptions;
import com.raltalix.cct.R;

public class ZXBusMarkerUtil {
    /**
     * 不带提示的mark
     *
     * @param position 位置
     * @param title    标题
     * @param resId    图片资源
     */
    public static MarkerOptions createMarkerOptions(LatLng position, String title, int resId, Context context) {
        // The drawable is set as the background of a bare view, and
        // BitmapDescriptorFactory.fromView renders that view into the marker icon.
        View iconView = new View(context);
        iconView.setBackgroundResource(resId);
        MarkerOptions mk = new MarkerOptions();
        mk.position(position);
        mk.title(title);
        mk.icon(BitmapDescriptorFactory.fromView(iconView)).setFlat(true);
        return mk;
    }

    /**
     * 带提示的mark
     *
     * @param position 位置
     * @param title    标题
     * @param resId    图片资源
     * @param prompt   提示
     */
    public static MarkerOptions createMarkerOptions(LatLng position, String title, int resId, Context context, String prompt) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View marker_transfer_station = inflater.inflate(R.layout.custom_transfer_station_layout, null);
        TextView transfer_category = (TextView) marker_transfer_station.findViewById(R.id.prompt);
        ImageView st_img = (ImageView) marker_transfer_station.findViewById(R.id.station_img);
        // With no prompt, the label is hidden and the title is set. With a prompt, the label shows
        // it and the title is left unset, so only one of the two carries text.
        if (ZXBusUtil.isEmptyOrNullString(prompt)) {
            transfer_category.setVisibility(View.GONE);
        } else {
            transfer_category.setText(prompt);
        }
        st_img.setImageResource(resId);
        MarkerOptions mk = new MarkerOptions();
        mk.position(position);
        if (ZXBusUtil.isEmptyOrNullString(prompt)) {
            mk.title(title);
        }
        mk.icon(BitmapDescriptorFactory.fromView(marker_transfer_station)).setFlat(true);
        return mk;
    }
}
