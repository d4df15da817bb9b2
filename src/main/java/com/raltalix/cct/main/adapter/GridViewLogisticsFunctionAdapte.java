/*
 * Binds FunctionModel items to home grid cells with a name and an icon resource. A cell is
 * inflated once and then reused through a holder stored as its view tag.
 */
package com.raltalix.cct.main.adapter;

import android.content.Context;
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
public class GridViewLogisticsFunctionAdapte extends AppsMyBaseAdapter<FunctionModel> {

    //自定义Houlder对象
    private Houlder mHoulder = null;
    //自定义构造方法
    public GridViewLogisticsFunctionAdapte(List<FunctionModel> listObject, Context mContext) {
        super(listObject, mContext);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        //判断ListView是否重复利用，如需重复利用，则提高ListView性能
        if (convertView == null) {
            mHoulder = new Houlder();
            //初始化ListView视图
            convertView = LayoutInflater.from(mContext).inflate(R.layout.gridview_homepage_item, null);
            mHoulder.lin_view = (LinearLayout) convertView.findViewById(R.id.homepage_item_lin_view);
            mHoulder.tv_name = (TextView) convertView.findViewById(R.id.homepage_item_tv_name);
            mHoulder.img_icon = (ImageView) convertView.findViewById(R.id.homepage_item_img_icon);
            //设置Houlder对象
            convertView.setTag(mHoulder);
        } else {
            // Recycled cells take their views from the tagged holder, so findViewById does not run
            // again.
            mHoulder = (Houlder) convertView.getTag();
        }
        // When the list is empty, the cell is returned without text or icon set.
        if (listObject.size() > 0) {

            mHoulder.tv_name.setText(listObject.get(position).getFunctionName());
            // There is no fallback here, unlike GridViewFunctionAdapter, so every item needs a
            // valid drawable resource id from getIconPath.
            mHoulder.img_icon.setImageDrawable(mContext.getResources().getDrawable(listObject.get(position).getIconPath()));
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
    }
}
