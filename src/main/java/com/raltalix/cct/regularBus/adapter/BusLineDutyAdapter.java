/*
 * Binds each duty entry of a bus line to one list row, using BaseQuickAdapter with the layout id
 * and data list given to the constructor.
 */
package com.raltalix.cct.regularBus.adapter;

import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.raltalix.cct.R;

import raltalix.beans.callbackbeans.hera.QueryBusLineDutyCBBean;

import java.util.List;

/**
 * 班线排班表的一行：发车时间、车牌号、司机及电话
 */
public class BusLineDutyAdapter extends BaseQuickAdapter<QueryBusLineDutyCBBean.RmBean, BaseViewHolder> {

    public BusLineDutyAdapter(int layoutResId, List<QueryBusLineDutyCBBean.RmBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, QueryBusLineDutyCBBean.RmBean item) {
        ((TextView) helper.getView(R.id.duty_tv_start_time)).setText(item.getStartTime());
        ((TextView) helper.getView(R.id.duty_tv_bus_no)).setText(item.getBusNo());
        ((TextView) helper.getView(R.id.duty_tv_driver)).setText(item.getDriverName());
        ((TextView) helper.getView(R.id.duty_tv_driver_phone)).setText(item.getDriverPhone());
    }
}
