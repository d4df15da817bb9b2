/*
 * Binds one CarListModel per trip leg to a row with the riding type and a status label. Once the
 * model has a car number, the row also shows the car, driver, fare and a location link. Tapping
 * the link sends the row position to the ISchoolBusOrderCar listener set through
 * setOrderCarLocationListener; rows without a car number show no link.
 */
package com.raltalix.cct.schoolBus.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.raltalix.cct.R;
import com.raltalix.cct.base.utils.CommonUtils;
import com.raltalix.cct.bus.adapter.AppsMyBaseAdapter;
import com.raltalix.cct.schoolBus.entity.CarListModel;

import java.util.List;

/**
 * 订单的乘车信息 adapter：每趟行程（回家、返校）一行，已配车的可查看车辆位置
 */
public class SchoolBusOrderCarAdapter extends AppsMyBaseAdapter<CarListModel> implements View.OnClickListener {

    /**
     * Optional; a tap made with no listener set does nothing.
     */
    private ISchoolBusOrderCar orderCarLocationListener;

    public SchoolBusOrderCarAdapter(List<CarListModel> data, Context mContext) {
        super(data, mContext);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Houlder houlder;
        // Views are looked up once per inflated row and kept in the Houlder tag, so recycled rows
        // reuse them.
        if (convertView == null) {
            houlder = new Houlder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.schoolbus_order_car_item, null);
            houlder.tv_riding_type = (TextView) convertView.findViewById(R.id.order_car_item_tv_riding_type);
            houlder.tv_status = (TextView) convertView.findViewById(R.id.order_car_item_tv_status);
            houlder.tv_car_info = (TextView) convertView.findViewById(R.id.order_car_item_tv_car_info);
            houlder.tv_driver = (TextView) convertView.findViewById(R.id.order_car_item_tv_driver);
            houlder.tv_fares = (TextView) convertView.findViewById(R.id.order_car_item_tv_fares);
            houlder.tv_location = (TextView) convertView.findViewById(R.id.order_car_item_tv_location);
            convertView.setTag(houlder);
        } else {
            houlder = (Houlder) convertView.getTag();
        }
        CarListModel model = listObject.get(position);
        houlder.tv_riding_type.setText(model.getRidingType());
        // 1 未配车，-1 已配车未上车，2 已上车
        switch (model.getRidingStatus()) {
            case -1:
                houlder.tv_status.setText("未上车");
                break;
            case 2:
                houlder.tv_status.setText("已上车");
                break;
            // Any status other than -1 and 2, including 1, reads 待配车.
            default:
                houlder.tv_status.setText("待配车");
                break;
        }
        // Both branches set the visibility of all four car views because a recycled row may still
        // carry the visibility left from the position it showed before.
        if (CommonUtils.isEmptyOrNullString(model.getCarNo())) {
            houlder.tv_car_info.setVisibility(View.GONE);
            houlder.tv_driver.setVisibility(View.GONE);
            houlder.tv_fares.setVisibility(View.GONE);
            houlder.tv_location.setVisibility(View.GONE);
        } else {
            houlder.tv_car_info.setVisibility(View.VISIBLE);
            houlder.tv_driver.setVisibility(View.VISIBLE);
            houlder.tv_fares.setVisibility(View.VISIBLE);
            houlder.tv_location.setVisibility(View.VISIBLE);
            // For example, car number X1, type bus and seat 5 give "X1  bus  座位号：5", with two
            // spaces between the parts.
            houlder.tv_car_info.setText(model.getCarNo() + "  " + model.getCarType() + "  座位号：" + model.getSeatNumber());
            houlder.tv_driver.setText("司机：" + model.getDriverName() + "  " + model.getDriverPhone());
            // The fare is added as returned, with no number formatting.
            houlder.tv_fares.setText("票价：¥" + model.getFares());
            // The tag and listener are set only on rows with a car. On a row without one the link
            // is GONE, so it cannot be tapped.
            houlder.tv_location.setTag(position);
            houlder.tv_location.setOnClickListener(this);
        }
        return convertView;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.order_car_item_tv_location && orderCarLocationListener != null) {
            // The tag set in getView holds the row position.
            orderCarLocationListener.onClickCarLocation((int) v.getTag());
        }
    }

    class Houlder {
        private TextView tv_riding_type, tv_status, tv_car_info, tv_driver, tv_fares, tv_location;
    }

    public interface ISchoolBusOrderCar {
        /**
         * 查看车辆位置
         */
        void onClickCarLocation(int position);
    }

    public void setOrderCarLocationListener(ISchoolBusOrderCar orderCarLocationListener) {
        this.orderCarLocationListener = orderCarLocationListener;
    }
}
