/*
 * Binds a list of student records to swipeable rows showing name, drop-off station, address,
 * balance and a fare, with delete and top-up actions behind the swipe. getView fills each row and
 * tags its clickable views with the row position, so the one shared onClick can route taps to the
 * IClickItemStudentList listener. The set of open swipe rows is shared state: opening one row
 * closes the others, and showDeleteItem or onDeleteItemSucceed close them all. After a delete
 * succeeds, onDeleteItemSucceed drops the record, refreshes the list and reports the new count.
 */
package com.raltalix.cct.schoolBus.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.raltalix.cct.R;
import com.raltalix.cct.base.utils.SwipeListLayout;
import com.raltalix.cct.bus.adapter.AppsMyBaseAdapter;

import raltalix.beans.callbackbeans.hera.schoolbus.FindStudentsByTripAdminIdCBBean;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 学生列表 adapter
 */

public class StudentListAdapter extends AppsMyBaseAdapter<FindStudentsByTripAdminIdCBBean.DataBean> implements View.OnClickListener {
    /**
     * Holds the holder bound most recently in getView, not one per row.
     */
    private Houdler houdler;
    /**
     * Swipe layouts currently reported Open; onStatusChanged keeps this to at most one entry by
     * closing the others before adding a newly opened row.
     */
    private Set<SwipeListLayout> sets = new HashSet();
    /**
     * Must be set before any row is tapped or deleted, since onClick and onDeleteItemSucceed call
     * it without a null check.
     */
    private IClickItemStudentList itemStidentListener;

    public StudentListAdapter(List<FindStudentsByTripAdminIdCBBean.DataBean> data, Context mContext) {
        super(data, mContext);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row inflates the layout once and caches its child views in a holder stored as the
        // view tag; a recycled row reuses that holder instead of looking the views up again.
        if (convertView == null) {
            houdler = new Houdler();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.student_list_item, null);
            houdler.tv_studentname = (TextView) convertView.findViewById(R.id.student_list_item_tv_studentname);
            houdler.tv_lower_station = (TextView) convertView.findViewById(R.id.student_list_item_tv_lower_station);
            houdler.tv_address = (TextView) convertView.findViewById(R.id.student_list_item_tv_address);
            houdler.sl_item = (SwipeListLayout) convertView.findViewById(R.id.student_list_item_sl_item);
            houdler.tv_delete = (TextView) convertView.findViewById(R.id.student_list_item_tv_delete);
            houdler.lin_item = (RelativeLayout) convertView.findViewById(R.id.student_list_item_lin_item);
            houdler.tv_top_up = (Button) convertView.findViewById(R.id.student_list_item_tv_top_up);
            houdler.tv_status = (TextView) convertView.findViewById(R.id.student_list_item_tv_status);
            houdler.tv_ordinarytype_car = (TextView) convertView.findViewById(R.id.student_list_item_tv_ordinarytype_car);
            houdler.tv_comfortable_car = (TextView) convertView.findViewById(R.id.student_list_item_tv_comfortable_car);
            convertView.setTag(houdler);
        } else {
            houdler = (Houdler) convertView.getTag();
        }

        if (listObject.size()>0) {
            houdler.tv_studentname.setText(listObject.get(position).getRealName());
            houdler.tv_lower_station.setText(listObject.get(position).getGetOffStationName());
            houdler.tv_address.setText(listObject.get(position).getAddr());
            // Shows the balance with two decimals, e.g. a balance of 12.5 reads 余额：¥12.50.
            houdler.tv_status.setText("余额：¥"+String.format("%.2f",listObject.get(position).getBalance()));
            // A flag of exactly 1 colours the balance golden; any other value colours it red.
            if (listObject.get(position).getBalanceIsFull()==1){
                houdler.tv_status.setTextColor(mContext.getResources().getColor(R.color.money_font_golden));
            }else {
                houdler.tv_status.setTextColor(mContext.getResources().getColor(R.color.jam_color_red));
            }

            // A comfort cost of exactly 0 shows a dash in place of the price; otherwise e.g. 8.0
            // shows 票价8.00元.
            if (listObject.get(position).getComfortCost()==0){
                houdler.tv_ordinarytype_car.setText("票价 -- 元");
            }else {
                houdler.tv_ordinarytype_car.setText("票价"+String.format("%.2f",listObject.get(position).getComfortCost())+"元");
            }

            // A fresh listener is attached on every bind and captures this row's swipe layout, so
            // status changes act on the view being bound even after recycling.
            houdler.sl_item.setOnSwipeStatusListener(new MyOnSlipStatusListener(houdler.sl_item));

            // Rebinding a recycled row overwrites each tag, so onClick always reads the position
            // last bound to that view.
            houdler.lin_item.setOnClickListener(this);
            houdler.lin_item.setTag(position);
            houdler.tv_delete.setOnClickListener(this);
            houdler.tv_delete.setTag(position);
            houdler.tv_top_up.setOnClickListener(this);
            houdler.tv_top_up.setTag(position);
        }
        return convertView;
    }

    class MyOnSlipStatusListener implements SwipeListLayout.OnSwipeStatusListener {
        private SwipeListLayout slipListLayout;

        public MyOnSlipStatusListener(SwipeListLayout slipListLayout) {
            this.slipListLayout = slipListLayout;
        }

        @Override
        public void onStatusChanged(SwipeListLayout.Status status) {

            // Opening a row first closes every tracked open row and empties the set, then records
            // this one; any other status only drops this row from the set.
            if (status == SwipeListLayout.Status.Open) {
                //若有其他的item的状态为Open，则Close，然后移除
                if (sets.size() > 0) {
                    for (SwipeListLayout s : sets) {
                        s.setStatus(SwipeListLayout.Status.Close, true);
                        sets.remove(s);
                    }
                }
                sets.add(slipListLayout);
            } else {
                if (sets.contains(slipListLayout))
                    sets.remove(slipListLayout);
            }
        }

        @Override
        public void onStartCloseAnimation() {

        }

        @Override
        public void onStartOpenAnimation() {

        }
    }

    /**
     * Closes every tracked open row with animation and removes it from the set.
     */
    public void showDeleteItem() {
        if (sets.size() > 0) {
            for (SwipeListLayout s : sets) {
                s.setStatus(SwipeListLayout.Status.Close, true);
                sets.remove(s);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // The tag is the position stored in getView; the view id picks which listener callback
        // receives it.
        int position = (int) v.getTag();
        switch (v.getId()) {
            case R.id.student_list_item_lin_item:     //item点击事件
                itemStidentListener.onOnClickItemStudent(position);
                break;
            case R.id.student_list_item_tv_delete:    //删除
                itemStidentListener.onDeleteStudentItem(position);
                break;
            case R.id.student_list_item_tv_top_up:    //充值
                itemStidentListener.onTopUpMoney(position);
                break;
        }
    }

    class Houdler {
        private TextView tv_studentname, tv_lower_station, tv_address, tv_delete,tv_status,tv_ordinarytype_car,
                tv_comfortable_car;
        private SwipeListLayout sl_item;
        private RelativeLayout lin_item;
        private Button tv_top_up;
    }

    public interface IClickItemStudentList {
        /**
         * 删除item
         */
        void onDeleteStudentItem(int pisition);

        /**
         * item学生页面
         */
        void onOnClickItemStudent(int pisition);


        /**
         * 学生总计
         */
        void onStudentTotal(int total);

        /**
         * 点击充值
         */
        void onTopUpMoney(int position);
    }

    /**
     * 点击item 监听
     */
    public void setOnClickItemStidentListener(IClickItemStudentList itemStidentListener) {
        this.itemStidentListener = itemStidentListener;
    }

    /**
     * 删除item
     */
    public void onDeleteItemSucceed(int position) {
        // Walks a copy so that rows closing here, which may report back through onStatusChanged
        // and remove themselves, do not alter the set being iterated; the set is cleared
        // afterwards in any case.
        for (SwipeListLayout s : new HashSet<SwipeListLayout>(sets)) {
            s.setStatus(SwipeListLayout.Status.Close, true);
        }
        sets.clear();
        // With 5 students and position 2, the list shrinks to 4, every row is rebound, and
        // onStudentTotal receives 4.
        listObject.remove(position);
        notifyDataSetChanged();
        itemStidentListener.onStudentTotal(listObject.size());
    }
}
