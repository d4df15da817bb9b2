/*
 * Binds a parent's children, held in the base adapter's listObject, to rows showing name, school
 * and class, and balance. Each row's body and top-up button carry the row position as a tag. One
 * onClick turns a tap into onClickItemOpenOrder or onClickParentChildTopUp on the listener set
 * through setParentChildListener; taps made before a listener is set are ignored.
 */
package com.raltalix.cct.schoolBus.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.raltalix.cct.R;
import com.raltalix.cct.bus.adapter.AppsMyBaseAdapter;

import raltalix.beans.callbackbeans.hera.ToSchoolBusIndexCBBean;

import java.util.List;

/**
 * 家长的孩子列表 adapter：点击条目查看孩子的订单，点击充值为孩子充值
 */
public class ParentChildAdapter extends AppsMyBaseAdapter<ToSchoolBusIndexCBBean.RmBean.ChildrensBean> implements View.OnClickListener {

    /**
     * Null until setParentChildListener is called; onClick checks for it first.
     */
    private IParentChild parentChildListener;

    public ParentChildAdapter(List<ToSchoolBusIndexCBBean.RmBean.ChildrensBean> data, Context mContext) {
        super(data, mContext);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Houlder houlder;
        // Views are looked up once per inflated row and kept in a Houlder stored as the row's tag,
        // so recycled rows skip findViewById.
        if (convertView == null) {
            houlder = new Houlder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.parent_child_item, null);
            houlder.lin_item = (LinearLayout) convertView.findViewById(R.id.parent_child_item_lin_item);
            houlder.tv_name = (TextView) convertView.findViewById(R.id.parent_child_item_tv_name);
            houlder.tv_school = (TextView) convertView.findViewById(R.id.parent_child_item_tv_school);
            houlder.tv_balance = (TextView) convertView.findViewById(R.id.parent_child_item_tv_balance);
            houlder.but_top_up = (Button) convertView.findViewById(R.id.parent_child_item_but_top_up);
            convertView.setTag(houlder);
        } else {
            houlder = (Houlder) convertView.getTag();
        }
        ToSchoolBusIndexCBBean.RmBean.ChildrensBean child = listObject.get(position);
        houlder.tv_name.setText(child.getRealName());
        // Built as school, a space, grade followed by 届, then class followed by 班. For example,
        // school A, grade 2020 and class 3 give "A 2020届3班".
        houlder.tv_school.setText(child.getSchoolName() + " " + child.getGradeName() + "届" + child.getClassName() + "班");
        // The balance is shown with two decimals, so a balance of 12.5 appears as 余额：¥12.50.
        houlder.tv_balance.setText("余额：¥" + String.format("%.2f", child.getBalance()));
        // Tags are set on every bind because a recycled row may now stand for a different
        // position.
        houlder.lin_item.setTag(position);
        houlder.lin_item.setOnClickListener(this);
        houlder.but_top_up.setTag(position);
        houlder.but_top_up.setOnClickListener(this);
        return convertView;
    }

    @Override
    public void onClick(View v) {
        if (parentChildListener == null) {
            return;
        }
        // The tag set in getView holds the row position, and this cast depends on it.
        int position = (int) v.getTag();
        switch (v.getId()) {
            case R.id.parent_child_item_lin_item:
                parentChildListener.onClickItemOpenOrder(position);
                break;
            case R.id.parent_child_item_but_top_up:
                parentChildListener.onClickParentChildTopUp(position);
                break;
        }
    }

    class Houlder {
        private LinearLayout lin_item;
        private TextView tv_name, tv_school, tv_balance;
        private Button but_top_up;
    }

    public interface IParentChild {
        /**
         * 查看孩子订单
         */
        void onClickItemOpenOrder(int position);

        /**
         * 为孩子充值
         */
        void onClickParentChildTopUp(int position);
    }

    public void setParentChildListener(IParentChild parentChildListener) {
        this.parentChildListener = parentChildListener;
    }
}
