/*
 * Shows a chosen bus on a regular-bus route: its trip info, driver name, route line and live
 * position. The caller must call setCallInfoModel and setBusInfoModel before queryDriverInfo,
 * which reads both and stores roadModel. It then fires the driver and route requests together
 * through the "Hera" module. queryRoad and queryRoadCarList depend on roadModel and busInfoModel.
 * driverPhone is filled only when the driver reply comes back with rc 0.
 */
package com.raltalix.cct.regularBus.persenter;

import com.amap.api.maps.model.LatLng;
import com.raltalix.cct.R;
import com.raltalix.cct.base.app.TccApplication;
import com.raltalix.cct.base.utils.CommonUtils;
import com.raltalix.cct.regularBus.entity.RegualrBusCallInfoModel;
import com.raltalix.cct.regularBus.interfaces.IRegularBusCarInfoMap;
import com.raltalix.cct.regularBus.manger.CommonLocationManger;
import com.raltalix.cct.regularBus.utils.QueryRegualrBusRoadCar;
import com.raltalix.energyfly.core.callback.ModulesCallback;

import raltalix.beans.callbackbeans.hera.QueryDriverCBBean;
import raltalix.beans.callbackbeans.hera.QueryRegularBusPositionCBBean;
import raltalix.beans.callbackbeans.hera.QueryRegularBusPredictCBBean;
import raltalix.beans.callbackbeans.hera.QueryRegularBusRoadCBBean;
import raltalix.beans.callbackbeans.hera.QueryRegularBusRoadInfoCBBean;
import raltalix.beans.inputbeans.hera.QueryDriverInput;
import raltalix.beans.inputbeans.hera.QueryRegularBusRoadInfoInput;

import java.util.ArrayList;
import java.util.List;

public class RegularBusCarInfoMapPresenter {

    private IRegularBusCarInfoMap iRegularBusCarInfoMap;

    /**
     * Selected bus, set by the caller; supplies the bus number to the driver query and the
     * polling.
     */
    private QueryRegularBusPredictCBBean.RlBean busInfoModel;

    /**
     * Trip start, end and use time supplied by the caller, shown as they are.
     */
    private RegualrBusCallInfoModel callInfoModel;

    private String driverPhone;

    /**
     * Route passed to queryDriverInfo; it stays null until then.
     */
    private QueryRegularBusRoadCBBean.RlBean roadModel;


    public RegularBusCarInfoMapPresenter(IRegularBusCarInfoMap iRegularBusCarInfoMap) {
        this.iRegularBusCarInfoMap = iRegularBusCarInfoMap;
    }

    public void queryDriverInfo(QueryRegularBusRoadCBBean.RlBean rlBean){

        // Stored first because queryRoad, called at the end, reads it.
        this.roadModel = rlBean;
        // Trip info is shown at once from the caller's models without waiting for any reply, so
        // callInfoModel and busInfoModel must be non-null here.
        iRegularBusCarInfoMap.showCallInfo(callInfoModel.getStartAdd(),callInfoModel.getEndAdd(),callInfoModel.getUseTime(),
                busInfoModel.getBusNo(),"上车位置 查看地图标记");

        QueryDriverInput queryDriverInput = new QueryDriverInput();
        queryDriverInput.setAdcode(CommonLocationManger.getIntance().getUserLocation().getAdCode());
        queryDriverInput.setBusNo(busInfoModel.getBusNo());
        queryDriverInput.setCallback(new ModulesCallback<QueryDriverCBBean>(QueryDriverCBBean.class) {
            @Override
            public void onSuccess(QueryDriverCBBean object) {
                // A non-zero rc is ignored silently, leaving driverPhone unset, so getDriverPhone
                // later toasts.
                if(object.getRc() == 0){
                    driverPhone = object.getRm().getDriverPhone();
                    iRegularBusCarInfoMap.showDriverName(object.getRm().getDriverName());
                }
            }

            @Override
            public void onError(int errcode, String info) {
                iRegularBusCarInfoMap.regularBusToast(TccApplication.mInstance
                        .getResources().getString(R.string.timed_out));
            }
        });
        TccApplication.getInstance().Scheduler("Hera", "queryDriver", queryDriverInput);
        // The route request is sent without waiting for the driver reply; the two replies can
        // arrive in either order.
        queryRoad();
    }


    //获取定制公交路线
    public void queryRoad(){

        QueryRegularBusRoadInfoInput queryRegularBusRoadInfoInput = new QueryRegularBusRoadInfoInput();
        queryRegularBusRoadInfoInput.setRoadId(roadModel.getRoadId());
        // The adCode is passed without a fallback, so it may be null here.
        queryRegularBusRoadInfoInput.setAdcode(CommonLocationManger.getIntance().getUserLocation().getAdCode());
        queryRegularBusRoadInfoInput.setDirection(roadModel.getDirection()+"");
        queryRegularBusRoadInfoInput.setCallback(new ModulesCallback<QueryRegularBusRoadInfoCBBean>(QueryRegularBusRoadInfoCBBean.class) {
            @Override
            public void onSuccess(QueryRegularBusRoadInfoCBBean object) {


                if(object.getRc() != 0){
                    iRegularBusCarInfoMap.regularBusToast(object.getRmsg());
                }else {
                    List<LatLng> latLngs = new ArrayList<>();
                    for(QueryRegularBusRoadInfoCBBean.RlBean rlBean : object.getRl()){
                        latLngs.add(new LatLng(rlBean.getLatitude(), rlBean.getLongitude()));
                    }
                    // Only the path and direction go to the view; this screen draws no boarding or
                    // alighting markers.
                    iRegularBusCarInfoMap.showRoadPaths(latLngs,roadModel.getDirection());
                }
            }

            @Override
            public void onError(int errcode, String info) {
                iRegularBusCarInfoMap.regularBusToast(TccApplication.mInstance
                        .getResources().getString(R.string.timed_out));
            }
        });
        TccApplication.mInstance.Scheduler("Hera","queryRegularBusRoadInfo",queryRegularBusRoadInfoInput);
    }

    public void setCallInfoModel(RegualrBusCallInfoModel callInfoModel) {
        this.callInfoModel = callInfoModel;
    }

    //查询司机电话
    public String getDriverPhone() {
        // Returns null with a toast until a queryDriver reply has set the phone.
        if(CommonUtils.isEmptyOrNullString(driverPhone)){
            iRegularBusCarInfoMap.regularBusToast("暂无司机电话");
            return null;
        }
        return driverPhone;
    }

    public void queryRoadCarList(){
        // Polls with the road id, direction and boarding stop order number from roadModel and the
        // bus number from busInfoModel, so queryDriverInfo must have run first.
        QueryRegualrBusRoadCar.getInstance().startQueryRoadCarTimer(roadModel.getRoadId(), roadModel.getDirection()+"",
                CommonLocationManger.getIntance().getUserLocation().getAdCode(),"1",
                busInfoModel.getBusNo(),
                roadModel.getOnOrderNo()+"",
                new QueryRegualrBusRoadCar.IQueryCarListener() {
            @Override
            public void querCarListener(QueryRegularBusPositionCBBean queryRegularBusPositionCBBean) {

                if(queryRegularBusPositionCBBean.getRm() == null){
                    return;
                }
                String hasSeat;
                // A hasSeat of 0 shows the seat-available text; any other value shows the no-seat
                // text.
                if(queryRegularBusPositionCBBean.getRm().getHasSeat() == 0){
                    hasSeat = "有空位";
                }else{
                    hasSeat = "无空位";
                }

                // An onDistance of -1 means the bus has passed the boarding point, so the time
                // text is null.
                if(queryRegularBusPositionCBBean.getRm().getOnDistance() == -1)
                {
                    iRegularBusCarInfoMap.showRoadCarInfo(hasSeat, "车辆已过上车点",null,queryRegularBusPositionCBBean.getRm().getIsStop());
                }else {
                    iRegularBusCarInfoMap.showRoadCarInfo(hasSeat, "车距上车点" + CommonUtils.getDiantaces(
                            queryRegularBusPositionCBBean.getRm().getOnDistance()),
                            CommonUtils.getTimes(queryRegularBusPositionCBBean.getRm().getOnTime()),queryRegularBusPositionCBBean.getRm().getIsStop());
                }

                // Markers need the position list, but the car info is shown even without it.
                if(queryRegularBusPositionCBBean.getRl() == null){
                    return;
                }
                iRegularBusCarInfoMap.showRoadCarMarker(queryRegularBusPositionCBBean.getRl(),queryRegularBusPositionCBBean.getRm().getBusNo());
            }
        });
    }

    public QueryRegularBusPredictCBBean.RlBean getBusInfoModel() {
        return busInfoModel;
    }

    public void setBusInfoModel(QueryRegularBusPredictCBBean.RlBean busInfoModel) {
        this.busInfoModel = busInfoModel;
    }
}
