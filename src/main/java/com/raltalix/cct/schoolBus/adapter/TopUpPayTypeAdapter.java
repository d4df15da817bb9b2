/*
 * Renders each payment option as a row with its name, an icon and a check box. Rows are inflated
 * once, their child views cached in a holder kept as the view tag, and then rebound from the model
 * at that position.
 */
package com.raltalix.cct.schoolBus.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.raltalix.cct.R;
import com.raltalix.cct.bus.adapter.AppsMyBaseAdapter;
import com.raltalix.cct.schoolBus.entity.PayTypeModel;

import java.util.List;

/**
 * 充值 支付方式
 */

public class TopUpPayTypeAdapter extends AppsMyBaseAdapter<PayTypeModel> {

    private Houlder mHoulder = null;

    public TopUpPayTypeAdapter(List<PayTypeModel> data, Context mContext) {
        super(data, mContext);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            mHoulder = new Houlder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.schoolbus_topup_paytype_item, null);

            mHoulder.img_icon = (ImageView) convertView.findViewById(R.id.top_payup_item_img_icon);
            mHoulder.tv_paytypename = (TextView) convertView.findViewById(R.id.top_payup_item_tv_paytypename);
            mHoulder.cb_ischeck = (CheckBox) convertView.findViewById(R.id.top_payup_item_cb_ischeck);

            convertView.setTag(mHoulder);
        } else {
            mHoulder = (Houlder) convertView.getTag();
        }

        if (listObject.size() > 0) {
            mHoulder.tv_paytypename.setText(listObject.get(position).getPlatformName());
            // getIconPath is used as a drawable resource id here, not as a file path.
            mHoulder.img_icon.setImageDrawable(mContext.getResources().getDrawable(listObject.get(position).getIconPath()));
            // Every row shows its box checked and not clickable, so tapping the box does not
            // toggle it and no row ever appears unselected.
            mHoulder.cb_ischeck.setChecked(true);
            mHoulder.cb_ischeck.setClickable(false);
        }
        return convertView;
    }

    class Houlder {
        private ImageView img_icon;
        private TextView tv_paytypename;
        private CheckBox cb_ischeck;
    }
}
