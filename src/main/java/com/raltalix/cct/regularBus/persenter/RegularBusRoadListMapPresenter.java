/*
 * Shows one regular bus route and the live vehicles on it. queryRoad stores the chosen route entry
 * in roadModel, asks Hera for its points, and passes them to the view as LatLng values.
 * queryCarFirst and queryRoadCarList then use that same roadModel to start
 * QueryRegualrBusRoadCar's timer, whose listener updates the vehicle markers and boarding text.
 * queryRoad must therefore run before either car query, and each request reads the user's area
 * code from CommonLocationManger at call time.
 */
package com.raltalix.cct.regularBus.persenter;

import com.amap.api.maps.model.LatLng;
import com.raltalix.cct.R;
import com.raltalix.cct.base.app.TccApplication;
import com.raltalix.cct.base.utils.CommonUtils;
import com.raltalix.cct.regularBus.interfaces.IRegularBusRoadListMap;
import com.raltalix.cct.regularBus.manger.CommonLocationManger;
import com.raltalix.cct.regularBus.utils.QueryRegualrBusRoadCar;
import com.raltalix.energyfly.core.callback.ModulesCallback;

import raltalix.beans.callbackbeans.hera.QueryRegularBusPositionCBBean;
import raltalix.beans.callbackbeans.hera.QueryRegularBusRoadCBBean;
import raltalix.beans.callbackbeans.hera.QueryRegularBusRoadInfoCBBean;
import raltalix.beans.inputbeans.hera.QueryRegularBusRoadInfoInput;

import java.util.ArrayList;
import java.util.List;

public class RegularBusRoadListMapPresenter {

    private IRegularBusRoadListMap iRegularBusRoadListMap;
    /**
     * Set only by queryRoad. The car queries depend on it for road id, direction, bus number and
     * order count.
     */
    private QueryRegularBusRoadCBBean.RlBean roadModel;

    public RegularBusRoadListMapPresenter(IRegularBusRoadListMap iRegularBusRoadListMap) {
        this.iRegularBusRoadListMap = iRegularBusRoadListMap;
    }

    public void queryRoad(QueryRegularBusRoadCBBean.RlBean roadModel) {
        this.roadModel = roadModel;
        QueryRegularBusRoadInfoInput queryRegularBusRoadInfoInput = new QueryRegularBusRoadInfoInput();
        queryRegularBusRoadInfoInput.setRoadId(roadModel.getRoadId());
        // The area code comes from the user's current location, not from the route entry.
        queryRegularBusRoadInfoInput.setAdcode(CommonLocationManger.getIntance().getUserLocation().getAdCode());
        queryRegularBusRoadInfoInput.setDirection(roadModel.getDirection() + "");
        queryRegularBusRoadInfoInput.setCallback(new ModulesCallback<QueryRegularBusRoadInfoCBBean>(QueryRegularBusRoadInfoCBBean.class) {
            @Override
            public void onSuccess(QueryRegularBusRoadInfoCBBean queryRegularBusRoadInfoCBBean) {
                // A non-zero rc shows the server message. rc 0 converts each returned point in
                // order, so the path follows the server's sequence.
                if (queryRegularBusRoadInfoCBBean.getRc() != 0) {
                    iRegularBusRoadListMap.regularBusToast(queryRegularBusRoadInfoCBBean.getRmsg());
                } else {
                    List<LatLng> latLngList = new ArrayList<>();
                    for (QueryRegularBusRoadInfoCBBean.RlBean rlBean : queryRegularBusRoadInfoCBBean.getRl()) {
                        LatLng latLng = new LatLng(rlBean.getLatitude(), rlBean.getLongitude());
                        latLngList.add(latLng);
                    }
                    // The direction comes from the stored route entry, and the name comes from the
                    // response.
                    iRegularBusRoadListMap.showRoadPaths(latLngList, roadModel.getDirection(), queryRegularBusRoadInfoCBBean.getRoadName());
                }
            }

            @Override
            public void onError(int i, String s) {
                iRegularBusRoadListMap.regularBusToast(TccApplication.mInstance.getResources().getString(R.string.timed_out));

            }
        });
        TccApplication.mInstance.Scheduler("Hera",
                "queryRegularBusRoadInfo", queryRegularBusRoadInfoInput);
    }

    /**
     * 进入后首次查询车辆
     */
    public void queryCarFirst() {
        // A null bus number is sent as an empty string. In both cases mod 0 marks the first query.
        if (roadModel.getBusNo() == null) {
            queryRoadCarList("", 0);
        } else {
            queryRoadCarList(roadModel.getBusNo(), 0);
        }


    }

    /**
     * 查询车辆列表
     *
     * @param busNo
     * @param mod   刷新类型
     */

    public void queryRoadCarList(String busNo, final int mod) {
        // Every value is converted to text for the timer request. The listener below then runs
        // once for each position result delivered.
        QueryRegualrBusRoadCar.getInstance().startQueryRoadCarTimer(roadModel.getRoadId(), roadModel.getDirection() + "", CommonLocationManger.getIntance().getUserLocation().getAdCode(),
                mod + "", busNo, roadModel.getOnOrderNo() + "", new QueryRegualrBusRoadCar.IQueryCarListener() {
                    @Override
                    public void querCarListener(QueryRegularBusPositionCBBean queryRegularBusPositionCBBean) {
                        // With no rm, the view gets the "vehicle has passed the boarding point"
                        // text, a null time and -1 as the stop flag, and markers with no bus
                        // number picked out.
                        if (queryRegularBusPositionCBBean.getRm() == null) {
                            iRegularBusRoadListMap.showRoadCarInfo("上车位置 查看地图标记", "", "车辆已过上车点", null, -1);
                            iRegularBusRoadListMap.showRoadCarMarker(queryRegularBusPositionCBBean.getRl(), null);
                        } else {
                            iRegularBusRoadListMap.showRoadCarMarker(queryRegularBusPositionCBBean.getRl(), queryRegularBusPositionCBBean.getRm().getBusNo());
                            // hasBus values 3 and 1 show the same passed-boarding-point text. Any
                            // other value shows distance and time formatted by CommonUtils, along
                            // with the stop flag from rm.
                            if (queryRegularBusPositionCBBean.getRm().getHasBus() == 3 || queryRegularBusPositionCBBean.getRm().getHasBus() == 1) {
                                iRegularBusRoadListMap.showRoadCarInfo("上车位置 查看地图标记", "", "车辆已过上车点", null, queryRegularBusPositionCBBean.getRm().getIsStop());
                            } else {
                                iRegularBusRoadListMap.showRoadCarInfo("上车位置 查看地图标记", "", "车距上车点" + CommonUtils.getDiantaces(queryRegularBusPositionCBBean.getRm().getOnDistance()), CommonUtils.getTimes(queryRegularBusPositionCBBean.getRm().getOnTime()), queryRegularBusPositionCBBean.getRm().getIsStop());
                            }
                        }
                        if (queryRegularBusPositionCBBean.getRl() == null)
                            return;
                    }
                });

    }
}
