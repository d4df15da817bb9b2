/*
 * Shows one direction page of a bus line: a direction label, plus a line with first and last bus
 * times and the fare. The data comes from the line model of the map service, or from the app's own
 * line model when the first is absent. The position argument picks the direction. onAttach
 * requires the host activity to implement OnLineFragmentCreateViewListener, which receives the
 * built view with the indicator image and the spare price TextView for further setup.
 */
package com.raltalix.cct.bus.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.amap.api.services.busline.BusLineItem;
import com.raltalix.cct.R;
import com.raltalix.cct.bus.entity.BusLineModel;
import com.raltalix.cct.bus.entity.BusStationModel;
import com.raltalix.cct.bus.entity.LineDetailModel;
import com.raltalix.cct.bus.entity.ZXBusLineModel;
import com.raltalix.cct.bus.utils.ZXBusUtil;

import java.util.List;

public class ZXBusLineFragment extends ZXBusBaseFragment {


    private ZXBusLineModel gaodeLineItem;
    private int position;
    private BusLineModel zxLineItem;
    private OnLineFragmentCreateViewListener mOnLineFragmentCreateViewListener;

    /**
     * All three values go into the arguments bundle so onCreate can restore them. Either model may
     * be null, and the map-service model is used when both are present.
     */
    public static ZXBusLineFragment newInstance(ZXBusLineModel gaodeLineItem, BusLineModel zxLineItem, int position) {
        ZXBusLineFragment pageFragment = new ZXBusLineFragment();
        Bundle args = new Bundle();
        args.putParcelable("gaodelineitem", gaodeLineItem);
        args.putParcelable("zxlineitem", zxLineItem);
        args.putInt("position", position);
        pageFragment.setArguments(args);
        return pageFragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            mOnLineFragmentCreateViewListener = (OnLineFragmentCreateViewListener) activity;
        } catch (Exception e) {
            // The host must implement the listener. Any exception from the cast is rethrown as
            // ClassCastException.
            throw new ClassCastException(activity.toString()
                    + " must implement OnHeadlineSelectedListener");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        gaodeLineItem = getArguments() != null ? (ZXBusLineModel) getArguments().getParcelable("gaodelineitem") : null;
        zxLineItem = getArguments() != null ? (BusLineModel) getArguments().getParcelable("zxlineitem") : null;
        // Without arguments, position becomes -1, which the view code handles like any non-zero
        // position.
        position = getArguments() != null ? getArguments().getInt("position") : -1;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.line_detail_page_item, null, false);
        TextView direction = (TextView) view.findViewById(R.id.line_detail_direction);
        TextView other_info = (TextView) view.findViewById(R.id.line_detail_info);
        TextView other_price_info = (TextView) view.findViewById(R.id.line_detail_otherinfo);
        ImageView indicate_img = (ImageView) view.findViewById(R.id.line_detail_indicate_image);

        String directionStr = "";
        String otherStr = "";
        if(gaodeLineItem != null){
            BusLineItem lineItem;
            // Position 0 shows the forward line item; any other value shows the reverse line item.
            if(position == 0){
                lineItem = gaodeLineItem.getLineItem();
            }else{
                lineItem = gaodeLineItem.getReLineItem();
            }
            String busLineName = lineItem.getBusLineName();
            int openIndex = busLineName.indexOf("(");
            int closeIndex = busLineName.indexOf(")", openIndex + 1);
            // The direction is the text inside the first pair of parentheses in the line name. For
            // "K1(East Gate--Station)", openIndex is 2 and the result is "East Gate--Station". A
            // name with no closing parenthesis after the opening one is shown whole.
            directionStr = openIndex >= 0 && closeIndex > openIndex ? busLineName.substring(openIndex + 1, closeIndex) : busLineName;
            otherStr = ZXBusUtil.getFirstBusTime(ZXBusUtil.getFormatTime(lineItem.getFirstBusTime())) + "  " + ZXBusUtil.getLastBusTime(ZXBusUtil.getFormatTime(lineItem.getLastBusTime())) + "   " + ZXBusUtil.getPrice(lineItem.getBasicPrice());
        }else if(zxLineItem != null){

            // Here the position selects which direction's detail model is read.
            LineDetailModel lineDetailModel = zxLineItem.getLineDetailModel(position);

            String terminalStation = "";
            List<BusStationModel> stationModelList = lineDetailModel.getStationModelList();
            // The last station's name is used only when there are at least two stations.
            // Otherwise, or when that name is empty or null, the model's own terminal station
            // value is used.
            if (stationModelList != null && stationModelList.size() > 1) {
                terminalStation = stationModelList.get(stationModelList.size() - 1).getStationName();
            }
            if (ZXBusUtil.isEmptyOrNullString(terminalStation)) {
                terminalStation = lineDetailModel.getTerminalStation();
            }

            lineDetailModel.getStationModelList();
            directionStr = ZXBusUtil.getDirectionStr(terminalStation);
            otherStr = ZXBusUtil.getStartAndEndTime(zxLineItem.getBeginTime(),zxLineItem.getEndTime()) + "   " +  ZXBusUtil.getPrice((float)zxLineItem.getPrice(),zxLineItem.getPriceStr());
        }
        direction.setText(directionStr);
        other_info.setText(otherStr);

        // Called after both text views are filled, passing the host the remaining views and the
        // position so it can finish the page.
        if(mOnLineFragmentCreateViewListener != null){
            mOnLineFragmentCreateViewListener.onFragmentCreateView(view,indicate_img,other_price_info,position);
        }

        return view;
    }

    public interface OnLineFragmentCreateViewListener{
        void onFragmentCreateView(View rootView, ImageView indicate_img, TextView other_price_info, int position);
    }
}
