/*
 * Binds FunctionModel items to grid cells that show a name and an icon, reusing inflated cells
 * through a holder stored as the view tag. An item's own colour or icon overrides the layout's.
 * Otherwise the defaults captured when the cell was first inflated are restored, so a recycled
 * cell does not keep the previous item's styling.
 */
package com.raltalix.cct.main.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.raltalix.cct.R;
import com.raltalix.cct.bus.adapter.AppsMyBaseAdapter;
import com.raltalix.cct.main.models.FunctionModel;

import java.util.List;

/**
 * 自定义首页内部菜单选项adapter
 */
public class GridViewFunctionAdapter extends AppsMyBaseAdapter<FunctionModel> {

    //自定义Houlder对象
    private Houlder mHoulder = null;
    //自定义构造方法
    public GridViewFunctionAdapter(List<FunctionModel> listObject, Context mContext) {
        super(listObject, mContext);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        //判断ListView是否重复利用，如需重复利用，则提高ListView性能
        if (convertView == null) {
            mHoulder = new Houlder();
            //初始化ListView视图
            convertView = LayoutInflater.from(mContext).inflate(R.layout.gridview_homepage_travel_item, null);
            mHoulder.lin_view = (LinearLayout) convertView.findViewById(R.id.homepage_item_travel_lin_view);
            mHoulder.tv_name = (TextView) convertView.findViewById(R.id.homepage_item_travel_tv_name);
            mHoulder.img_icon = (ImageView) convertView.findViewById(R.id.homepage_item_travel_img_icon);
            // Defaults are read from the freshly inflated layout, before any item styling, and
            // kept in the holder for later resets.
            mHoulder.default_colors = mHoulder.tv_name.getTextColors();
            mHoulder.default_icon = mHoulder.img_icon.getDrawable();
            //设置Houlder对象
            convertView.setTag(mHoulder);
        } else {
            mHoulder = (Houlder) convertView.getTag();
        }
        // When the list is empty, the cell is returned without any binding.
        if (listObject.size() > 0) {
            mHoulder.tv_name.setText(listObject.get(position).getFunctionName());
            // A colour of null or 0x0 counts as unset and restores the layout's original text
            // colours.
            if (listObject.get(position).getColor() != null && listObject.get(position).getColor() != 0x0)
                mHoulder.tv_name.setTextColor(listObject.get(position).getColor());
            else
                mHoulder.tv_name.setTextColor(mHoulder.default_colors);

            // Icon choice in order: the item's own Drawable when showDrawable is true and a
            // Drawable is set, else the resource id from getIconPath, else the default icon. For
            // example, showDrawable false with an icon path set uses the resource.
            if (listObject.get(position).getShowDrawable() != null  && listObject.get(position).getDrawable() != null && listObject.get(position).getShowDrawable() == true)
                mHoulder.img_icon.setImageDrawable(listObject.get(position).getDrawable());
            else if (listObject.get(position).getIconPath() != null)
                mHoulder.img_icon.setImageDrawable(mContext.getResources().getDrawable(listObject.get(position).getIconPath()));
            else
                mHoulder.img_icon.setImageDrawable(mHoulder.default_icon);
        }
        return convertView;
    }

    //自定义内部类
    class Houlder {
        //线性布局ID
        private LinearLayout lin_view;
        //功能名称
        private TextView tv_name;
        //功能图标
        private ImageView img_icon;
        //布局默认文字颜色
        private ColorStateList default_colors;
        //布局默认图标
        private Drawable default_icon;
    }
}
