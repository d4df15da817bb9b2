/*
 * Builds the request parameters for polling bus positions on a single line: one checked road entry
 * plus the line's city, the current user, type 1 and an empty station id, which the base handler's
 * timer then sends.
 */
package com.raltalix.cct.bus.quergps;

import com.raltalix.cct.bus.entity.BusLineModel;
import com.raltalix.cct.bus.entity.ZXBusSimpleRoadModel;
import com.raltalix.cct.bus.user.manager.MasterManager;
import com.raltalix.cct.bus.utils.JSONHandlerUtil;

import java.util.ArrayList;
import java.util.List;

public class ZXBusLineQueryBusGpsHandler extends ZXBusQueryBusGpsBaseHandler<BusLineModel>{

	public ZXBusLineQueryBusGpsHandler(BusLineModel item) {
		super(item);
	}

	@Override
	protected QueryParamsEntity createParamsEntity(BusLineModel item) {
		QueryParamsEntity parmasEntity = new QueryParamsEntity() ;
		List<ZXBusSimpleRoadModel> zxBusSimpleRoadModels = new ArrayList<ZXBusSimpleRoadModel>() ;
		// key was stored by startQuery just before this runs, and here it is parsed as the
		// direction; a non-numeric key throws NumberFormatException.
		ZXBusSimpleRoadModel busSimpleRoadModel = new ZXBusSimpleRoadModel(item.getRoadId(), Integer.parseInt(key)) ;
		busSimpleRoadModel.setChecked(1);
		zxBusSimpleRoadModels.add(busSimpleRoadModel) ;
		String result = JSONHandlerUtil.createSimpleRoadInfo(zxBusSimpleRoadModels);
		parmasEntity.setCityId(String.valueOf(item.getCityId()));
		parmasEntity.setJsonArray(result) ;
		parmasEntity.setStationId("") ;
		parmasEntity.setType(1) ;
		parmasEntity.setUserId(MasterManager.getUserId());
		return parmasEntity;
	}

}
