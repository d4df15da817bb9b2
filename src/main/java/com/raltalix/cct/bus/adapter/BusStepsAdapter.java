/*
 * Turns one chosen transit plan into an expandable list of steps: each group is a step (start,
 * walk, ride or end) and each child is a stop name under a ride. Plans come either from the map
 * SDK's BusPath list or from the app's own plan models, and the constructor fixes which source is
 * used by checking whether the SDK list is null. switchPlan parses a plan once and caches the
 * result in planMap by index. For app plans, parsing starts an asynchronous walk search for each
 * walk step. onWalkRouteSearched later fills in that step's distance, records the path on the plan
 * and refreshes the list.
 */
package com.raltalix.cct.bus.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.amap.api.services.busline.BusStationItem;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.BusPath;
import com.amap.api.services.route.BusRouteResult;
import com.amap.api.services.route.BusStep;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.RideRouteResult;
import com.amap.api.services.route.RouteSearch;
import com.amap.api.services.route.WalkPath;
import com.amap.api.services.route.WalkRouteResult;
import com.raltalix.cct.R;
import com.raltalix.cct.base.common.ZXBusStepType;
import com.raltalix.cct.base.entity.ZXBusCreateWalkEvent;
import com.raltalix.cct.bus.entity.BusRoutePlanModel;
import com.raltalix.cct.bus.entity.BusRoutePlanStepModel;
import com.raltalix.cct.bus.entity.BusStationModel;
import com.raltalix.cct.bus.entity.ZXBusStepModel;
import com.raltalix.cct.bus.utils.ZXBusUtil;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class BusStepsAdapter extends BaseExpandableListAdapter implements RouteSearch.OnRouteSearchListener {

    private Context context;
    private List<ZXBusStepModel> stepInfos;
    List<BusPath> gaodeList;
    List<BusRoutePlanModel> zxList;
    /**
     * Parsed step lists cached by plan index as a string, so switching back to a plan reuses its
     * models, including any walk distances already filled in.
     */
    private HashMap<String, Object> planMap = new HashMap<>();
    private RouteSearch search;
    private LatLonPoint startLatLonPoint;//起点
    private LatLonPoint endLatLonPoint;//终点
    /**
     * Pending walk searches keyed by plan index and the destination point's string form. Each
     * entry holds the plan index and the step to update.
     */
    private HashMap<String, HashMap<String, Object>> walkSearchMap = new HashMap<>();
    private int busStepType = 0/*0高德的方案 1 中心的方案*/;
    /**
     * Index of the plan on screen. searchWalkRoute tags each request with it, and
     * onWalkRouteSearched posts the redraw event only when the answer's plan still equals it.
     */
    private int curIndex;
    private String startPoint;
    private String endPoint;
    /**
     * Read by getResourceID using a step type's ordinal, so the order of this array must match the
     * declaration order of ZXBusStepType; any ordinal past 3 throws.
     */
    private int[] resourceIDs = new int[]{/*徒步*/R.drawable.transfer_routedetail_walk_icon, /*公交*/
            R.drawable.transfer_routedetail_bus_icon,/*起点*/
            R.drawable.transfer_routedetail_start_icon,/*终点*/
            R.drawable.transfer_routedetail_end_icon
    };
    public BusStepsAdapter(Context context, List<BusPath> gaodePaths, List<BusRoutePlanModel> zxList, int curIndex, String startPoint, String endPoint, LatLonPoint start, LatLonPoint end) {

        this.context = context;
        this.gaodeList = gaodePaths;
        this.startPoint = startPoint;
        this.endPoint = endPoint;
        this.zxList = zxList;
        this.startLatLonPoint = start;
        this.endLatLonPoint = end;
        // The listener is registered before switchPlan runs because parsing an app plan starts
        // walk searches at once.
        search = new RouteSearch(this.context);
        search.setRouteSearchListener(this);
        // A non-null SDK list selects SDK parsing for the whole life of the adapter; otherwise
        // every plan is read from zxList.
        if (gaodeList != null) {
            busStepType = 0;
        } else {
            busStepType = 1;
        }
        switchPlan(curIndex);
    }

    public List<ZXBusStepModel> getStepModels(){
        return this.stepInfos;
    }
    public void switchPlan(int curIndex) {
        // A cached list is reused as it is; only a cache miss parses the plan.
        stepInfos = (List<ZXBusStepModel>) planMap.get(String.valueOf(curIndex));
        // Set before parsing because searchWalkRoute reads curIndex to tag each walk request with
        // this plan.
        this.curIndex = curIndex;
        if (stepInfos == null) {
            if (busStepType == 0) {
                // curIndex must be a valid index into whichever list the adapter was built with.
                stepInfos = parseBusSteps(gaodeList.get(curIndex).getSteps());
            } else if (busStepType == 1) {
                stepInfos = parseBusRoutePlan(zxList.get(curIndex).getRoutePlanStepModels());
            }
            planMap.put(String.valueOf(curIndex), stepInfos);
        }
        notifyDataSetChanged();
    }

    @Override
    public boolean hasStableIds() {

        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {

        return false;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {

        return stepInfos.get(groupPosition).getStepDetailInfos().get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {

        return 0;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        // A step with no detail entries gets the recycled view back untouched.
        List<String> childSteps = stepInfos.get(groupPosition).getStepDetailInfos();
        if (childSteps == null || childSteps.size() <= 0) {
            return convertView;
        }
        ChildViewHolder viewHolder;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.bus_step_child_item, null);
            viewHolder = new ChildViewHolder(convertView);
        } else {
            viewHolder = (ChildViewHolder) convertView.getTag();
        }
        viewHolder.stepName.setText(stepInfos.get(groupPosition).getStepDetailInfos().get(childPosition));
        if (stepInfos.get(groupPosition).getZxStepType() == ZXBusStepType.BUS) {
            viewHolder.stepView.setImageResource(R.drawable.bus_step);
        }else{
            viewHolder.stepView.setImageResource(R.drawable.bus_step);
        }
        return convertView;
    }

    private class ChildViewHolder {

        private TextView stepName;
        private ImageView stepView;

        public ChildViewHolder(View convertView) {
            stepName = (TextView) convertView.findViewById(R.id.step);
            stepView = (ImageView) convertView.findViewById(R.id.stepImage);
            convertView.setTag(this);
        }
    }

    @Override
    public int getChildrenCount(int groupPosition) {

        return stepInfos.get(groupPosition).getStepDetailInfos().size();
    }

    @Override
    public Object getGroup(int groupPosition) {

        return stepInfos.get(groupPosition);
    }

    @Override
    public int getGroupCount() {

        return stepInfos.size();
    }

    @Override
    public long getGroupId(int groupPosition) {

        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {

        ZXBusStepModel stepModel = stepInfos.get(groupPosition);

        GroupViewHolder viewHolder;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.bus_step_group_item, null);
            viewHolder = new GroupViewHolder(convertView);
        } else {
            viewHolder = (GroupViewHolder) convertView.getTag();
        }
        String lineInfoText = stepModel.getStepContent();
        if (stepModel.getZxStepType() == ZXBusStepType.BUS) {
            // The stop count is the size of the detail list, so a ride with three listed stops
            // shows 3 followed by the stop suffix.
            viewHolder.stationCount.setText(stepInfos.get(groupPosition).getStepDetailInfos().size() + "站");
            // SDK line names are split by ZXBusUtil into a name and a direction and rejoined with
            // a space; app plan text is shown as parseBusRoutePlan built it.
            if (busStepType == 0) {
                String busName = ZXBusUtil.getBusLineName(lineInfoText);
                String dir = " " + ZXBusUtil.getBusLineDirection(lineInfoText);
                lineInfoText = busName + dir;
            }

        } else {
            viewHolder.stationCount.setText("");
        }

        viewHolder.lineInfos.setText(lineInfoText);
        viewHolder.stepExpain.setText(stepModel.getStepExplain());
        int imgResource = getResourceID(stepInfos.get(groupPosition).getZxStepType().ordinal());
        viewHolder.stepTypeView.setImageResource(imgResource);
        if (stepInfos.get(groupPosition).getStepDetailInfos().size() > 0) {// 有子节点时 不显示徒步导航  两行布局
            viewHolder.navigation.setVisibility(View.GONE);
            viewHolder.indicatorView.setVisibility(View.VISIBLE);
            if (isExpanded) {
                viewHolder.indicatorView.setBackgroundResource(R.drawable.arrow_up);
            } else {
                viewHolder.indicatorView.setBackgroundResource(R.drawable.arrow_down);
            }
        } else {
            viewHolder.indicatorView.setVisibility(View.GONE);
            // Only walk steps without children offer walk navigation.
            if (stepModel.getZxStepType() == ZXBusStepType.WALK) {
                viewHolder.navigation.setVisibility(View.VISIBLE);
            } else {
                viewHolder.navigation.setVisibility(View.GONE);
            }

        }

        return convertView;
    }

    private int getResourceID(int ordinal) {

        return resourceIDs[ordinal];
    }

    private class GroupViewHolder {

        ImageView stepTypeView;// 类型  公交 地铁
        ImageView indicatorView;//指示器
        TextView lineInfos;//路线信息
        TextView stationCount;// 站数
        TextView stepExpain;//步骤解释 ：  从哪上车 到 哪下车
        TextView navigation;//步行导航

        public GroupViewHolder(View convertView) {
            super();
            stepTypeView = (ImageView) convertView.findViewById(R.id.typeImage);
            indicatorView = (ImageView) convertView.findViewById(R.id.indicator);
            lineInfos = (TextView) convertView.findViewById(R.id.linesInfo);
            stationCount = (TextView) convertView.findViewById(R.id.detail);
            stepExpain = (TextView) convertView.findViewById(R.id.explain);
            navigation = (TextView) convertView.findViewById(R.id.walk_navigation);
            convertView.setTag(this);
        }


    }

    /**
     * 解析BusStep的
     * 高德方案
     * 步骤 路径规划需要的起始点 和到达点 的名字
     *
     * @param steps
     * @return
     */
    private List<ZXBusStepModel> parseBusSteps(List<BusStep> steps) {
        // Builds a start group, then a walk-to-stop and a ride for each SDK step that has a bus
        // line, then one final walk after the last step, then an end group. For example, two steps
        // that both have lines give seven groups: start, walk, ride, walk, ride, walk, end. A null
        // or empty list yields no groups at all.
        List<ZXBusStepModel> stepModels = new ArrayList<ZXBusStepModel>();
        if (steps == null || steps.size() == 0) {
            return stepModels;
        }

        ZXBusStepModel startStep = new ZXBusStepModel(ZXBusStepType.LINE_START);

        // Blank names are replaced with default labels in the fields themselves, so later parses
        // and the end group also see the defaults.
        if (ZXBusUtil.isEmptyOrNullString(startPoint)) {
            startPoint = "我的位置";
        }

        if (ZXBusUtil.isEmptyOrNullString(endPoint)) {
            endPoint = "终点站";
        }

        startStep.setStepContent("从" + startPoint + "出发");
        startStep.setStepExplain("起点");
        stepModels.add(startStep);

        ZXBusStepModel step;
        for (int i = 0; i < steps.size(); i++) {
            BusStep busStep = steps.get(i);
            if (busStep.getBusLine() != null) {
                step = new ZXBusStepModel();
                step.setZxStepType(ZXBusStepType.WALK);
                // The distance comes from this step's own walk segment.
                step.setStepExplain("约" + busStep.getWalk().getDistance() + "米");
                step.setStepContent(busStep.getBusLine().getDepartureBusStation().getBusStationName()
                        + "上车");
                stepModels.add(step);

                step = new ZXBusStepModel();
                step.setZxStepType(ZXBusStepType.BUS);
                step.setStepContent(busStep.getBusLine().getBusLineName());
                List<String> subInfos = new ArrayList<String>();
                // The detail list holds every passed stop and then the arrival stop, so the count
                // shown on the group includes the stop where the rider gets off.
                for (BusStationItem station : busStep.getBusLine().getPassStations()) {
                    subInfos.add(station.getBusStationName());
                }
                subInfos.add(busStep.getBusLine().getArrivalBusStation().getBusStationName());
                step.setStepDetailInfos(subInfos);
                step.setStepExplain(busStep.getBusLine().getArrivalBusStation().getBusStationName() + "下车");
                stepModels.add(step);
            }
            // The final walk reuses the last step's walk distance, whether or not that step had a
            // bus line.
            if (i == steps.size() - 1) {
                step = new ZXBusStepModel();
                step.setZxStepType(ZXBusStepType.WALK);
                step.setStepContent("步行到" + endPoint);
                step.setStepExplain("约" + busStep.getWalk().getDistance() + "米");
                stepModels.add(step);
            }
        }

        ZXBusStepModel endStep = new ZXBusStepModel(ZXBusStepType.LINE_END);
        endStep.setStepContent(endPoint);
        endStep.setStepExplain("终点");
        stepModels.add(endStep);

        return stepModels;
    }

    /**
     * 中心的路线规划
     * 设置步骤ModelList
     * 起点 到 公交车方案. 结束点
     *
     * @param steps
     * @return
     */
    private List<ZXBusStepModel> parseBusRoutePlan(List<BusRoutePlanStepModel> steps) {
        // Defaults are applied before the empty check here, so the names change even when the plan
        // has no steps.
        if (ZXBusUtil.isEmptyOrNullString(endPoint)) {
            endPoint = "终点站";
        }
        if (ZXBusUtil.isEmptyOrNullString(startPoint)) {
            startPoint = "我的位置";
        }

        List<ZXBusStepModel> stepModels = new ArrayList<ZXBusStepModel>();
        if (steps == null || steps.size() == 0) {
            return stepModels;
        }

        ZXBusStepModel startStep = new ZXBusStepModel(ZXBusStepType.LINE_START);
        startStep.setStepContent("从" + startPoint + "出发");
        startStep.setStepExplain("起点");
        stepModels.add(startStep);

        // Walk legs chain together: the first starts at the trip's start point, and each later one
        // starts at the previous ride's last stop.
        LatLonPoint preBusStationEndPoint = null;//上一个站点所在的坐标
        for (int i = 0; i < steps.size(); i++) {
            BusRoutePlanStepModel busStep = steps.get(i);
            // Only type 0 steps become a walk plus a ride; steps of any other type add nothing.
            if (busStep.getType() == 0) {
                List<BusStationModel> busStationModels = busStep.getPassStationModels();
                // A ride with no stops is skipped entirely, so if it is the last step, no final
                // walk to the end point is added.
                if (busStationModels == null || busStationModels.isEmpty()) {
                    continue;
                }
                BusStationModel firstStationModel = busStationModels.get(0);
                LatLonPoint endStationPoint = new LatLonPoint(firstStationModel.getLatitude(), firstStationModel.getLongitude());
                LatLonPoint walkStart;
                if(preBusStationEndPoint == null){
                    walkStart = startLatLonPoint.copy();
                }else{
                    walkStart = preBusStationEndPoint.copy();
                }
                ZXBusStepModel startWalkStation = new ZXBusStepModel();
                startWalkStation.setZxStepType(ZXBusStepType.WALK);
                startWalkStation.setStepContent("步行到" + firstStationModel.getStationName());
                // This text stays until onWalkRouteSearched replaces it with the searched
                // distance.
                startWalkStation.setStepExplain("约--米");
                startWalkStation.setStartLatLonPoint(walkStart);
                startWalkStation.setEndLatLonPoint(endStationPoint);
                stepModels.add(startWalkStation);
                // The search is asynchronous; the distance arrives later through
                // onWalkRouteSearched.
                searchWalkRoute(startWalkStation);

                startStep = new ZXBusStepModel();
                startStep.setZxStepType(ZXBusStepType.BUS);
                StringBuilder sb = new StringBuilder();
                sb.append("乘坐")
                        .append(busStep.getRoadName())
                        .append("（")
                        .append(busStep.gettStationName())
                        .append("方向")
                        .append("）");//busStep 的站名是 当前路段终点站 如：明甸 (金鹏街方向)--> 坐这个公交的方向是 金鹏街 才是公交车到达的站点

                startStep.setStepContent(sb.toString());
                startStep.setStepExplain(busStationModels.get(busStationModels.size() - 1).getStationName() + "下车");
                List<String> subInfos = new ArrayList<String>();
                // Details are set only for rides with more than two stops, and the first
                // (boarding) stop is skipped. For example, stops A, B, C give details B and C,
                // while a two-stop ride gets no detail list here.
                if (busStationModels.size() > 2) {
                    for (int j = 1; j <= busStationModels.size() - 1; j++) {
                        subInfos.add(busStationModels.get(j).getStationName());
                    }
                    startStep.setStepDetailInfos(subInfos);
                }
                stepModels.add(startStep);
                BusStationModel endModal = busStationModels.get(busStationModels.size() - 1);
                // The ride's last stop becomes the start of the next walk.
                preBusStationEndPoint = new LatLonPoint(endModal.getLatitude(), endModal.getLongitude());

                // After the last step's ride, a walk from its last stop to the trip's end point
                // closes the route.
                if(i == steps.size() - 1){
                    ZXBusStepModel stepModel = new ZXBusStepModel();
                    stepModel.setZxStepType(ZXBusStepType.WALK);
                    stepModel.setStepContent("步行到" + endPoint);
                    stepModel.setStepExplain("约--米");
                    stepModel.setStartLatLonPoint(preBusStationEndPoint.copy());
                    stepModel.setEndLatLonPoint(endLatLonPoint.copy());
                    stepModels.add(stepModel);
                    searchWalkRoute(stepModel);
                }
            }

        }

        ZXBusStepModel endStep = new ZXBusStepModel(ZXBusStepType.LINE_END);
        endStep.setStepContent(endPoint);
        endStep.setStepExplain("终点");
        stepModels.add(endStep);

        return stepModels;
    }

    /**
     * 步行方案需要重新查询步行距离
     *
     * @param model
     */
    private void searchWalkRoute(ZXBusStepModel model) {
        // Only walk steps with both points set are searched; anything else returns without a
        // request.
        if (model == null || model.getZxStepType() != ZXBusStepType.WALK) {
            return;
        }
        if (model.getStartLatLonPoint() == null || model.getEndLatLonPoint() == null) {
            return;
        }
        RouteSearch.WalkRouteQuery query = new RouteSearch.WalkRouteQuery(new RouteSearch.FromAndTo(model.getStartLatLonPoint(), model.getEndLatLonPoint()), 2);

        //记录需要重新查询的步骤
        HashMap<String, Object> info = new HashMap<>();
        // The plan index lets the callback find the right plan even after the user has switched to
        // another one.
        info.put("index", curIndex);
        info.put("step", model);
        // Entries are keyed by plan index and destination, so walks of different plans to the
        // same point are kept apart.
        walkSearchMap.put(curIndex + "_" + query.getFromAndTo().getTo(), info);
        search.calculateWalkRouteAsyn(query);
    }

    @Override
    public void onBusRouteSearched(BusRouteResult result, int errorCode) {

    }

    @Override
    public void onDriveRouteSearched(DriveRouteResult result, int errorCode) {

    }

    @Override
    public void onWalkRouteSearched(WalkRouteResult result, int errorCode) {

        if (result != null && walkSearchMap != null) {
            //只有步骤信息相同且是同一个路径方案的才替换
            String key = findWalkSearchKey(result.getWalkQuery().getFromAndTo());
            // The result is matched to its pending entry by its points, and the entry is removed,
            // so a second answer for the same walk finds nothing and returns.
            HashMap<String, Object> info = key == null ? null : walkSearchMap.remove(key);
            if (info == null) {
                return;
            }
            ZXBusStepModel stepModel = (ZXBusStepModel) info.get("step");
            int plan = (int) info.get("index");
            List<WalkPath> walkPaths = result.getPaths();
            if (walkPaths == null || walkPaths.isEmpty()) {
                return;
            }
            // Only the first returned path supplies the distance and is stored on the plan.
            WalkPath walkPath = walkPaths.get(0);
            if (walkPath == null || stepModel == null) {
                return;
            }
            stepModel.setStepExplain("约 " + walkPath.getDistance() + " 米");
            if (zxList != null) {
                // Appends to the plan's walk path list, so paths are added in the order the
                // answers arrive, not in route order.
                zxList.get(plan).getWalkPaths().add(walkPath);
            }
            //只有是同为一个路径方案的 才拿去替换
            if (plan == curIndex) {
                EventBus.getDefault().post(new ZXBusCreateWalkEvent(plan));
            }
            notifyDataSetChanged();
        }
    }

    private String findWalkSearchKey(RouteSearch.FromAndTo fromAndTo) {
        // Compares the string forms of each pending step's points with the query's points. The
        // plan index in the key plays no part here, so when two pending entries share both points,
        // the one reached first in HashMap iteration is returned.
        for (String key : walkSearchMap.keySet()) {
            ZXBusStepModel step = (ZXBusStepModel) walkSearchMap.get(key).get("step");
            if (step != null && (step.getStartLatLonPoint() + "").equals(fromAndTo.getFrom() + "")
                    && (step.getEndLatLonPoint() + "").equals(fromAndTo.getTo() + "")) {
                return key;
            }
        }
        return null;
    }

    @Override
    public void onRideRouteSearched(RideRouteResult result, int errorCode) {

    }

}
