/*
 * Shows the stations of one bus line direction as a numbered list and lets the user mark boarding
 * and alighting stations for arrival reminders. Stations come either from an AMap line model or
 * from a BusLineModel. parseData turns them into per-direction lists in lineMap, and switchLine
 * picks the list shown. Each row marks the nearest and selected station, neighbouring markers
 * taken from busIndexMap, and its reminder role. Tapping a row's reminder area edits the shared
 * remind model in CitiesAndRoadManger, refreshes the rows and starts the reminder service.
 */
package com.raltalix.cct.bus.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.amap.api.services.busline.BusLineItem;
import com.amap.api.services.busline.BusStationItem;
import com.raltalix.cct.R;
import com.raltalix.cct.base.common.ZXBusRemindType;
import com.raltalix.cct.base.utils.ZXBusToastUtil;
import com.raltalix.cct.bus.entity.BusLineModel;
import com.raltalix.cct.bus.entity.BusStationModel;
import com.raltalix.cct.bus.entity.LineDetailModel;
import com.raltalix.cct.bus.entity.ZXBusLineModel;
import com.raltalix.cct.bus.entity.ZXBusRemindModel;
import com.raltalix.cct.bus.manger.CitiesAndRoadManger;
import com.raltalix.cct.bus.service.ZXBusRemindService;
import com.raltalix.cct.bus.utils.ZXBusArrivalRemindUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class BusLineDetailAdapter extends BaseAdapter {
    /**
     * Station lists keyed by direction as a string: "0" for the outbound list and "1" for the
     * return list. Parsing always stores "0" and stores "1" only when a return line exists.
     */
    private HashMap<String, Object> lineMap = new HashMap<>();
    /**
     * List currently shown. It starts empty, so the adapter has no rows if the constructor's
     * switchLine finds no entry.
     */
    private List<Object> busStationItems = new ArrayList<>();
    private LayoutInflater inflater;
    private Context context;
    /**
     * Singleton whose remindModel field is read and replaced here, so every adapter instance sees
     * the same reminder selection.
     */
    private CitiesAndRoadManger app = CitiesAndRoadManger.getInstance();
    /**
     * Index of the shown direction, also used as the key into the id maps and busIndexMap.
     */
    private int direction = 0;
    /**
     * Outer key is the direction ("0" or "1") and inner keys are row positions as strings. Only
     * the presence of a key is read, never its value.
     */
    private HashMap<String, HashMap<String, String>> busIndexMap;
    /**
     * Both maps are keyed by direction and hold a station id. getView calls equals on the
     * looked-up value, so each map needs an entry for the shown direction.
     */
    private HashMap<String, String> recentlyStationIdMap = null;
    private HashMap<String, String> selectedStationIdMap = null;
    private BusLineModel zxBusLineModel;

    public BusLineDetailAdapter(Context context, ZXBusLineModel gaodeLineModel, BusLineModel zxLineModel,
                                HashMap<String, HashMap<String, String>> busIndexMap, HashMap<String, String> recentlyIdMap,
                                HashMap<String, String> selectedStationIdMap, int currentIndex) {
        this.selectedStationIdMap = selectedStationIdMap;
        this.recentlyStationIdMap = recentlyIdMap;
        this.inflater = LayoutInflater.from(context);
        this.context = context;
        this.busIndexMap = busIndexMap;
        this.zxBusLineModel = zxLineModel;
        // The shared remind model is created only when none exists, for the first BusLineModel
        // line shown. A later line replaces it only when the user taps a reminder.
        if (this.zxBusLineModel != null && app.remindModel == null)
            app.remindModel = new ZXBusRemindModel(this.zxBusLineModel.getRoadId(), this.zxBusLineModel.getBusLineName(), this.zxBusLineModel.getCityId());
        // Parsing must run before switchLine, which reads lineMap.
        parseData(gaodeLineModel, zxLineModel);
        switchLine(currentIndex);
    }

    /**
     * The direction and the list change only when lineMap has an entry for it, and the list is
     * then redrawn.
     */
    public void switchLine(int lineIndex) {
        List<Object> items = (List<Object>) lineMap.get(String.valueOf(lineIndex));
        // For a line parsed without a return direction, switchLine(1) finds no "1" entry and
        // leaves direction 0 shown.
        if (items != null) {
            direction = lineIndex;
            busStationItems = items;
            notifyDataSetChanged();
        }
    }

    public List<Object> getBusStationItems() {
        return busStationItems;
    }

    @Override
    public int getCount() {
        return busStationItems.size();
    }

    @Override
    public Object getItem(int position) {
        return busStationItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        String stationId;
        String recentlyStationId = recentlyStationIdMap.get(String.valueOf(direction));
        String selectedStationId = selectedStationIdMap.get(String.valueOf(direction));
        ViewHolder holder;
        // Standard row recycling: a fresh row builds a ViewHolder, which stores itself as the
        // view's tag, so a recycled row gets it back from getTag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.bus_line_detail_item, null);
            holder = new ViewHolder(convertView);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The lower marker shows when this direction's map has key position+1 and the upper marker
        // when it has key position, so one key lights the bottom of one row and the top of the
        // next. For example, key "3" shows row 2's bottom marker and row 3's top marker. Any
        // non-zero direction uses map "1". Both states are always set because recycled rows keep
        // their old visibility.
        if (direction == 0) {
            if (busIndexMap.get("0").containsKey(String.valueOf(position + 1))) {
                holder.bottomView.setVisibility(View.VISIBLE);
            } else {
                holder.bottomView.setVisibility(View.INVISIBLE);
            }
            if (busIndexMap.get("0").containsKey(String.valueOf(position))) {
                holder.upView.setVisibility(View.VISIBLE);
            } else {
                holder.upView.setVisibility(View.INVISIBLE);
            }
        } else {
            if (busIndexMap.get("1").containsKey(String.valueOf(position + 1))) {
                holder.bottomView.setVisibility(View.VISIBLE);
            } else {
                holder.bottomView.setVisibility(View.INVISIBLE);
            }
            if (busIndexMap.get("1").containsKey(String.valueOf(position))) {
                holder.upView.setVisibility(View.VISIBLE);
            } else {
                holder.upView.setVisibility(View.INVISIBLE);
            }
        }
        String stationName = "";
        final Object object = busStationItems.get(position);
        // AMap BusStationItem rows never carry a reminder role; only BusStationModel rows are
        // matched against the remind model.
        ZXBusRemindType remindType = ZXBusRemindType.NONE;
        stationId = "";
        if (object instanceof BusStationItem) {
            BusStationItem gaodeStationItem = (BusStationItem) object;
            stationName = gaodeStationItem.getBusStationName();
            stationId = gaodeStationItem.getBusStationId();
            remindType = ZXBusRemindType.NONE;
        } else if (object instanceof BusStationModel) {
            BusStationModel zxBusStationItem = (BusStationModel) object;
            stationName = zxBusStationItem.getStationName();
            remindType = getRemindType(object);
            stationId = zxBusStationItem.getId();
        }
        // When the id equals this direction's nearest-station id, a fixed suffix is appended to
        // the name. The selected station's name is coloured blue and all others grey.
        if (recentlyStationId.equals(stationId))
            stationName += ("(离我最近)");
        if (selectedStationId.equals(stationId))
            holder.stationContent.setTextColor(Color.parseColor("#3e9ffe"));
        else
            holder.stationContent.setTextColor(Color.parseColor("#504f4f"));
        holder.stationContent.setText(stationName);
        // Numbering is 1-based. The first row always gets the start drawable, even in a one-row
        // list; the last row gets the terminal drawable and the rest get the pass drawable.
        holder.stationImgView.setText((position + 1) + "");
        if (position == 0) {
            holder.stationImgView.setBackgroundResource(R.drawable.start_station);
        } else if (position == busStationItems.size() - 1) {
            holder.stationImgView.setBackgroundResource(R.drawable.terminal_station);
        } else {
            holder.stationImgView.setBackgroundResource(R.drawable.pass_station);
        }
        // Set on every bind so a recycled row drops a previous row's reminder look.
        setRemindStatus(holder.remindView, holder.remindTextView, remindType);
        // Final copy for the click listener. The listener is replaced on each bind, so it always
        // refers to this position's object.
        final ViewHolder viewHolder = holder;
        holder.notifyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reminders need the shared model and a BusLineModel line whose rows are
                // BusStationModel items.
                if (app.remindModel == null || zxBusLineModel == null || !(object instanceof BusStationModel)) {  //如果该公交线路不支持提醒直接吐司提示不能提醒
                    ZXBusToastUtil.instance(context).showText("该路线暂时不支持到站提醒");
                    return;
                }
                // Tapping on a different road starts a fresh remind model and tells the user.
                // Tapping on another direction of the same road starts a fresh model silently, so
                // stations chosen on the other direction are dropped.
                if (app.remindModel.getRoadId() != zxBusLineModel.getRoadId()) {
                    app.remindModel = new ZXBusRemindModel(zxBusLineModel.getRoadId(), zxBusLineModel.getBusLineName(), zxBusLineModel.getCityId());
                    ZXBusToastUtil.show(context, "到站提醒路线切换到" + zxBusLineModel.getBusLineName());
                } else if (app.remindModel.getDirection() != direction) {
                    app.remindModel = new ZXBusRemindModel(zxBusLineModel.getRoadId(), zxBusLineModel.getBusLineName(), zxBusLineModel.getCityId());
                }
                // A short vibration gives tap feedback. The direction is recorded before
                // setRemindStation so the model matches the list being edited.
                ZXBusArrivalRemindUtil.vibratorRemind(100);
                app.remindModel.setDirection(direction);
                setRemindStation(object, position);
                Animation notifyAnim = AnimationUtils.loadAnimation(context, R.anim.custom_remind_anim);
                // The role is read back after the change, so the tapped row shows its new state
                // with the animation without waiting for a redraw.
                ZXBusRemindType type = getRemindType(object);
                setRemindStatusWithAnim(viewHolder.remindView, viewHolder.remindTextView, type, notifyAnim);
                // The service is started with the application context on every valid tap,
                // including one that clears the selection.
                ZXBusRemindService.start(context.getApplicationContext());
            }
        });
        return convertView;
    }

    /**
     * Returns GET_ON when the station's uuid equals the remind model's start station, GET_OF when
     * it equals the end station, and NONE otherwise. The start match wins if start and end are the
     * same station. The argument must be a BusStationModel or null.
     */
    private ZXBusRemindType getRemindType(Object stationObj) {
        BusStationModel busStation = (BusStationModel) stationObj;
        ZXBusRemindType result = ZXBusRemindType.NONE;
        if (app.remindModel != null && busStation != null) {
            BusStationModel startDest = app.remindModel.getOriginatingStationModel();
            BusStationModel endDest = app.remindModel.getTerminalStationModel();
            if (startDest != null && startDest.getUuid().compareTo(busStation.getUuid()) == 0)
                result = ZXBusRemindType.GET_ON;
            else if (endDest != null && endDest.getUuid().compareTo(busStation.getUuid()) == 0)
                result = ZXBusRemindType.GET_OF;
        }
        return result;
    }

    /**
     * Null views are skipped. NONE uses the unremind icon and grey text; any other role uses the
     * remind icon and blue text. The label comes from getRemindTypeName.
     */
    private void setRemindStatus(ImageView remindView, TextView remindTextView, ZXBusRemindType remindType) {
        if (remindView == null || remindTextView == null)
            return;
        if (remindType == ZXBusRemindType.NONE) {
            remindView.setImageResource(R.drawable.arrival_unremind);
            remindTextView.setTextColor(Color.parseColor("#868686"));
        } else {
            remindView.setImageResource(R.drawable.arrival_remind);
            remindTextView.setTextColor(Color.parseColor("#3e9ffe"));
        }
        remindTextView.setText(getRemindTypeName(remindType));
    }

    /**
     * Only the icon is animated, not the text.
     */
    private void setRemindStatusWithAnim(ImageView remindView, TextView remindTextView, ZXBusRemindType remindType, Animation anim) {
        setRemindStatus(remindView, remindTextView, remindType);
        if (remindView != null)
            remindView.startAnimation(anim);
    }

    /**
     * Toggles the tapped station in the remind model's start/end pair, keeping start before end in
     * list order, and clears both remind flags first. With no start, the tap sets the start.
     * Tapping the start clears it and promotes any end to start. With only a start set, a later
     * row becomes the end, while an earlier row becomes the start and pushes the old start to end.
     * Tapping the end clears it.
     */
    private void setRemindStation(Object stationObj, int stationIndex) {
        BusStationModel busStation = (BusStationModel) stationObj;
        BusStationModel startDest = app.remindModel.getOriginatingStationModel();
        BusStationModel endDest = app.remindModel.getTerminalStationModel();
        app.remindModel.setsRemindFlag(false);
        app.remindModel.seteRemindFlag(false);
        if (startDest == null)
            app.remindModel.setOriginatingStationModel(busStation);
        else if (startDest.getUuid().compareTo(busStation.getUuid()) == 0) {/*上车点取消*/
            app.remindModel.setOriginatingStationModel(null);
            if (endDest != null) {/*当下车点存在时下车点切换为上车点*/
                app.remindModel.setOriginatingStationModel(endDest);
                app.remindModel.setTerminalStationModel(null);
                // notifyDataSetChanged runs only when a row other than the tapped one changes
                // role. The tapped row itself is refreshed by the click handler.
                notifyDataSetChanged();
            }
        } else if (endDest == null) {
            // getStationIndex returns -1 when the start is not in the shown list, and then any
            // tapped row becomes the end.
            if (stationIndex > getStationIndex(startDest))
                app.remindModel.setTerminalStationModel(busStation);
            else {
                app.remindModel.setOriginatingStationModel(busStation);
                app.remindModel.setTerminalStationModel(startDest);
                notifyDataSetChanged();
            }
        } else if (endDest.getUuid().compareTo(busStation.getUuid()) == 0)
            app.remindModel.setTerminalStationModel(null);
        else {
            // With both stations set and a third row tapped, a row before the start becomes the
            // new start and the end stays. Any other row becomes the end, and the old end moves to
            // start. For example, with start 2 and end 6, tapping 8 gives start 6 and end 8, while
            // tapping 1 gives start 1 and end 6.
            if (stationIndex < getStationIndex(startDest)) {
                app.remindModel.setOriginatingStationModel(busStation);
                app.remindModel.setTerminalStationModel(endDest);
            } else {
                app.remindModel.setOriginatingStationModel(endDest);
                app.remindModel.setTerminalStationModel(busStation);
            }
            notifyDataSetChanged();
        }
    }

    /**
     * Linear search of the shown list by uuid, returning -1 when the station is absent. Every row
     * is cast to BusStationModel, which holds for lines parsed from BusLineModel, the only lines
     * that reach here through the click handler.
     */
    private int getStationIndex(Object stationObj) {
        BusStationModel busStation = (BusStationModel) stationObj;
        int result = -1;
        for (int i = 0; i < busStationItems.size(); i++) {
            BusStationModel dest = (BusStationModel) busStationItems.get(i);
            if (dest.getUuid().compareTo(busStation.getUuid()) == 0) {
                result = i;
                break;
            }
        }
        return result;
    }

    private String getRemindTypeName(ZXBusRemindType remindType) {
        // Indexed by the enum's ordinal, so the array needs one entry per ZXBusRemindType
        // constant.
        String[] remindNames = {"到站提醒", "到站提醒", "到站提醒"};
        return remindNames[remindType.ordinal()];
    }

    private void parseData(ZXBusLineModel gaodeLineModel, BusLineModel zxLineModel) {
        // The AMap model takes precedence when both are given. With neither, lineMap stays empty
        // and no rows show.
        if (gaodeLineModel != null)
            parseGaoDeLines(gaodeLineModel);
        else if (zxLineModel != null)
            parseZxLines(zxLineModel);
    }

    private void parseGaoDeLines(ZXBusLineModel gaodeLineModel) {
        List<Object> routeDirectionLines = new ArrayList<>();
        // getLineItem is read without a null check, so an AMap model must carry its outbound line.
        // A null or empty station list still stores an empty "0" list.
        List<BusStationItem> busStationItems = gaodeLineModel.getLineItem().getBusStations();
        if (busStationItems != null && !busStationItems.isEmpty()) {
            routeDirectionLines.addAll(busStationItems);
        }
        lineMap.put("0", routeDirectionLines);
        List<Object> reDirectionLines = new ArrayList<>();
        BusLineItem busLineItemReDirection = gaodeLineModel.getReLineItem();
        // The "1" entry exists only when a return line item is present, even if its station list
        // is empty.
        if (busLineItemReDirection != null) {
            List<BusStationItem> busStationItemsReDirection = busLineItemReDirection.getBusStations();
            if (busStationItemsReDirection != null && !busStationItemsReDirection.isEmpty()) {
                reDirectionLines.addAll(busStationItemsReDirection);
            }
            lineMap.put("1", reDirectionLines);
        }
    }

    private void parseZxLines(BusLineModel zxLineModel) {
        List<Object> routeDirectionLines = new ArrayList<>();
        // The direction 0 detail is read without a null check, while direction 1 is optional, like
        // the AMap return line.
        List<BusStationModel> busStationModels = zxLineModel.getLineDetailModel(0).getStationModelList();
        if (busStationModels != null && !busStationModels.isEmpty())
            routeDirectionLines.addAll(busStationModels);
        lineMap.put("0", routeDirectionLines);
        List<Object> reDirectionLines = new ArrayList<>();
        LineDetailModel lineDetailModel = zxLineModel.getLineDetailModel(1);
        if (lineDetailModel != null) {
            List<BusStationModel> busStationModelsReDirection = lineDetailModel.getStationModelList();
            if (busStationModelsReDirection != null && !busStationModelsReDirection.isEmpty())
                reDirectionLines.addAll(busStationModelsReDirection);
            lineMap.put("1", reDirectionLines);
        }
    }

    /**
     * Caches the row's child views. The constructor stores the holder as the view's tag, which
     * getView relies on for recycled rows.
     */
    private class ViewHolder {
        ImageView upView;
        ImageView bottomView;
        TextView stationContent;
        TextView stationImgView;
        View notifyView;
        ImageView remindView;
        TextView remindTextView;

        public ViewHolder(View convertView) {
            upView = (ImageView) convertView.findViewById(R.id.line_detail_upimg);
            bottomView = (ImageView) convertView.findViewById(R.id.line_detail_bottomimg);
            stationContent = (TextView) convertView.findViewById(R.id.stationContent);
            stationImgView = (TextView) convertView.findViewById(R.id.stationImage);
            notifyView = convertView.findViewById(R.id.notify_layout);
            remindView = (ImageView) convertView.findViewById(R.id.remind_image);
            remindTextView = (TextView) convertView.findViewById(R.id.remindInfo);
            convertView.setTag(this);
        }
    }
}
