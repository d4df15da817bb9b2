/*
 * Binds FunctionModel items to home grid cells with a name, an icon resource and a numeric badge,
 * and reports taps to the IGridViewFunction listener by function name. Each newly inflated cell
 * gets one QBadgeView bound to its layout and kept in the holder. Recycled cells reuse that badge,
 * and only its number changes per bind.
 */
package com.raltalix.cct.main.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.raltalix.cct.R;
import com.raltalix.cct.base.utils.CommonUtils;
import com.raltalix.cct.bus.adapter.AppsMyBaseAdapter;
import com.raltalix.cct.main.models.FunctionModel;

import java.util.List;

import q.rorbin.badgeview.QBadgeView;

/**
 * 自定义首页内部菜单选项adapter
 */
public class OfficialGridViewFunctionAdapter extends AppsMyBaseAdapter<FunctionModel> {

    //自定义Houlder对象
    private Houlder mHoulder = null;
    //自定义构造方法
    public OfficialGridViewFunctionAdapter(List<FunctionModel> listObject, Context mContext,IGridViewFunction iGridViewFunction) {
        super(listObject, mContext);
        // Clicks call this listener with no null check, so callers must pass one.
        this.iGridViewFunction = iGridViewFunction;
    }

    /**
     * 首页布局接口
     */
    private IGridViewFunction iGridViewFunction;
    /**
     * Listeners tell cells apart only by function name, so two items with the same name look the
     * same to them.
     */
    public interface IGridViewFunction {
        void onGridViewFunctionClick(String gridViewFunctionName);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        //判断ListView是否重复利用，如需重复利用，则提高ListView性能
        if (convertView == null) {
            mHoulder = new Houlder();
            //初始化ListView视图
            convertView = LayoutInflater.from(mContext).inflate(R.layout.gridview_homepage_item, null);
            mHoulder.lin_view = (LinearLayout) convertView.findViewById(R.id.homepage_item_lin_view);
            mHoulder.tv_name = (TextView) convertView.findViewById(R.id.homepage_item_tv_name);
            mHoulder.img_icon = (ImageView) convertView.findViewById(R.id.homepage_item_img_icon);

            // 1. 创建角标
            mHoulder.qBadgeView = new QBadgeView(mContext);
            // 2. 初始化其它属性
            mHoulder.qBadgeView
                    // 绑定目标View
                    .bindTarget(mHoulder.lin_view)
                    // 设置显示在目标View的右上角
                    .setBadgeGravity(Gravity.END | Gravity.TOP)
                    // 设置偏移量，不允许拖拽
                    .setGravityOffset(CommonUtils.dp2px(mContext,30), CommonUtils.dp2px(mContext,5), false)
                    // 设置描边
                    .stroke(mContext.getResources().getColor(R.color.baise), 1, true)
                    // 设置背景颜色
                    .setBadgeBackgroundColor(mContext.getResources().getColor(R.color.hongse))
                    // 不显示阴影
                    .setShowShadow(false);
            //设置Houlder对象
            convertView.setTag(mHoulder);
        } else {
            // The badge created at inflation travels with the recycled cell in the holder, so no
            // new badge is bound to the layout.
            mHoulder = (Houlder) convertView.getTag();
        }
        if (listObject.size() > 0) {
            // A new listener is set on every bind because a recycled cell may now show another
            // position. The listener reads listObject at click time, so if the list has changed
            // since binding it reports the name now at that index.
            mHoulder.lin_view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    iGridViewFunction.onGridViewFunctionClick(listObject.get(position).getFunctionName());
                }
            });
            mHoulder.tv_name.setText(listObject.get(position).getFunctionName());
            mHoulder.img_icon.setImageDrawable(mContext.getResources().getDrawable(listObject.get(position).getIconPath()));
            // The count is set on every bind so a recycled cell never shows the previous item's
            // count.
            mHoulder.qBadgeView.setBadgeNumber(listObject.get(position).getNumberDot());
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
        //角标
        private QBadgeView qBadgeView;
    }
}
