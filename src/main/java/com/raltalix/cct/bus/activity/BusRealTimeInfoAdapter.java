/*
 * Binds a list of bus route models to list rows that show the route name, a direction station, a
 * real-time arrival text and a check box. Rows are reused when the list hands back a convertView,
 * so each view's state is set again on every bind. Check-box taps do not change the model here;
 * they are sent as a message to the Handler given to the constructor.
 */
package com.raltalix.cct.bus.activity;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.raltalix.cct.R;
import com.raltalix.cct.bus.entity.ZXBusRoadModel;
import com.raltalix.cct.bus.utils.ZXBusUtil;
import com.raltalix.cct.bus.utils.ZXTextUtils;

import java.util.List;

public class BusRealTimeInfoAdapter extends BaseAdapter {
    private Context context;
    private int resourceId;
    private List<ZXBusRoadModel> zxBusRoadModels;
    private int curSOrderNO;
    private Handler handler;
    /**
     * The list is kept by reference, so its owner can change it and then call
     * notifyDataSetChanged; the Handler receives the check-box messages.
     */
    public BusRealTimeInfoAdapter(Context context, int resource, List<ZXBusRoadModel> zxBusRoadModels, int curSOrderNo, Handler handler) {
        this.context = context;
        this.resourceId = resource;
        this.zxBusRoadModels = zxBusRoadModels;
        this.handler = handler;

    }

    @Override
    public int getCount() {
        return zxBusRoadModels.size();
    }

    @Override
    public ZXBusRoadModel getItem(int position) {
        return zxBusRoadModels.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view;
        // The row is inflated with no parent, so it takes no layout params from the list; a
        // recycled convertView is used as it is.
        if (convertView == null) {
            view = LayoutInflater.from(context).inflate(resourceId, null);
        } else {
            view = convertView;
        }

        TextView roadNameTextView = (TextView) view.findViewById(R.id.bus_line_info);
        TextView directionTextView = (TextView) view.findViewById(R.id.bus_line_direction);
        TextView schdInfoTextView = (TextView) view.findViewById(R.id.bus_real_time_info);

        final View dividerView = view.findViewById(R.id.item_division);
        dividerView.setVisibility(View.GONE);
        // Only the final row differs: with 3 items, positions 0 and 1 get the item background and
        // a visible divider, while position 2 gets the last-row background and an INVISIBLE
        // divider, which still keeps its space.
        if (position != zxBusRoadModels.size() - 1) {
            view.setBackgroundResource(R.drawable.ic_bus_info_item);
            dividerView.setVisibility(View.VISIBLE);
        } else {
            view.setBackgroundResource(R.drawable.ic_bus_last_info);
            dividerView.setVisibility(View.INVISIBLE);
        }

        final ZXBusRoadModel roadModel = zxBusRoadModels.get(position);

        CheckBox checkBox = (CheckBox) view.findViewById(R.id.road_check);
        checkBox.setChecked(roadModel.isCheck());
        checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Message message = new Message();
                message.what = 8;
                message.obj = roadModel;
                // arg1 carries the model's stored flag, which this listener does not change, so it
                // reports the state before the tap: 0 when unchecked, 1 when checked.
                if (!roadModel.isCheck()) {
                        message.arg1 = 0;
                } else {
                        message.arg1 = 1;
                }
                handler.sendMessage(message);
            }
        });


        String roadName = roadModel.getRoadName();
        roadNameTextView.setText(ZXTextUtils.setKeywordsStyle(roadName, Color.parseColor("#424242"), 1));
        directionTextView.setText("开往 " + getDirectionStr(roadModel));
        schdInfoTextView.setText(ZXBusUtil.getRealTimeInfo(roadModel.getRealSCount(), roadModel.getRealTime(), 0, roadModel.getIsSeconds()));

        return view;
    }
    /**
     * Direction 0 shows the terminal station; any other value shows the original station.
     */
    private String getDirectionStr(ZXBusRoadModel roadModel) {
        if (roadModel.getCurdirection() == 0) {
            return roadModel.getTerminalStation();
        } else {
            return roadModel.getOriginalStation();
        }
    }
}
