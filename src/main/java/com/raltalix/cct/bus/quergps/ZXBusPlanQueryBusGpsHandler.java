/*
 * Builds bus-position polling parameters from a list of route plans, in one of two modes fixed at
 * construction. In detail mode the current key picks one plan, every step of type 0 in it becomes
 * a checked road entry, and the plan's start station becomes the request's station. Otherwise each
 * plan contributes only its first type-0 step, unchecked and carrying that plan's own start
 * station, and the request type becomes 2.
 */
package com.raltalix.cct.bus.quergps;

import com.raltalix.cct.bus.entity.BusRoutePlanModel;
import com.raltalix.cct.bus.entity.BusRoutePlanStepModel;
import com.raltalix.cct.bus.entity.ZXBusSimpleRoadModel;
import com.raltalix.cct.bus.user.manager.MasterManager;
import com.raltalix.cct.bus.utils.JSONHandlerUtil;

import java.util.ArrayList;
import java.util.List;

public class ZXBusPlanQueryBusGpsHandler extends ZXBusQueryBusGpsBaseHandler<List<BusRoutePlanModel>>{

	/**
	 * Stays in detail mode when the one-argument constructor is used.
	 */
	private boolean isDetail = true ;
	public ZXBusPlanQueryBusGpsHandler(List<BusRoutePlanModel> item) {
		super(item);
	}

	public ZXBusPlanQueryBusGpsHandler(List<BusRoutePlanModel> item,boolean isDetail) {
		super(item);
		this.isDetail = isDetail ;
	}

	@Override
	protected QueryParamsEntity createParamsEntity(List<BusRoutePlanModel> item) {
		QueryParamsEntity parmasEntity = new QueryParamsEntity();
		List<ZXBusSimpleRoadModel> zxBusSimpleRoadModels = new ArrayList<ZXBusSimpleRoadModel>();
		String jsonResult  = null ,cityId = null ,stationId = "",userId = MasterManager.getUserId() ;
		int type = 1 ;
		if(isDetail){
			// key is set by startQuery before this is called and is read as a list index, so for
			// three plans only "0" to "2" work; any other value throws.
			BusRoutePlanModel busRoutePlanModel = item.get(Integer.parseInt(key)) ;
			for(BusRoutePlanStepModel busRoutePlanStepModel:busRoutePlanModel.getRoutePlanStepModels()){
				if (busRoutePlanStepModel.getType() == 0) {
					ZXBusSimpleRoadModel busSimpleRoadModel = new ZXBusSimpleRoadModel(busRoutePlanStepModel.getRoadId(), busRoutePlanStepModel.getDirection()) ;
					busSimpleRoadModel.setChecked(1);
					zxBusSimpleRoadModels.add(busSimpleRoadModel) ;
				}
			}
			cityId = String.valueOf(busRoutePlanModel.getCityId());
			jsonResult = JSONHandlerUtil.createSimpleRoadInfo(zxBusSimpleRoadModels);
			stationId = busRoutePlanModel.getStartStationModel().getId() ;
		}else{
			for (int i = 0 ;i<item.size();i++) {
				BusRoutePlanModel busRoutePlanModel = item.get(i) ;
				for(BusRoutePlanStepModel busRoutePlanStepModel:busRoutePlanModel.getRoutePlanStepModels()){
					if (busRoutePlanStepModel.getType() == 0) {
						ZXBusSimpleRoadModel busSimpleRoadModel = new ZXBusSimpleRoadModel(busRoutePlanStepModel.getRoadId(), busRoutePlanStepModel.getDirection(),busRoutePlanModel.getStartStationModel().getId()) ;
						zxBusSimpleRoadModels.add(busSimpleRoadModel) ;
						// cityId is overwritten by every plan that has a type-0 step, so the last
						// such plan supplies it; if no plan has one it stays null.
						cityId = String.valueOf(busRoutePlanModel.getCityId());
						break;
					}
				}
			}
			jsonResult = JSONHandlerUtil.createSimpleRoadInfo(zxBusSimpleRoadModels);
			// stationId stays empty in this mode because each road entry carries its own start
			// station.
			type = 2 ;
		}
		parmasEntity.setCityId(cityId);
		parmasEntity.setJsonArray(jsonResult);
		parmasEntity.setStationId(stationId);
		parmasEntity.setType(type);
		parmasEntity.setUserId(userId);
		return parmasEntity;
	}

}
