/*
 * Timer callback that sends the bus-position query on each tick, using whatever parameters were
 * set last; the handler base replaces them through setParmas whenever a new query starts.
 */
package com.raltalix.cct.bus.quergps;

import com.raltalix.cct.base.http.ZXBusAPI;
import com.raltalix.cct.base.timer.ZXBusTimerProcessor;

public class ZXBusQueryBusGpsTrigger implements ZXBusTimerProcessor{

	private QueryParamsEntity parmas ;
	
	public QueryParamsEntity getParmas(){
		return parmas ;
	}
	
	public void setParmas(QueryParamsEntity parmas){
		this.parmas = parmas ;
	}
	
	public ZXBusQueryBusGpsTrigger(){
		
	}
	
	public ZXBusQueryBusGpsTrigger(QueryParamsEntity parmas){
		this.parmas = parmas ;
	}
	
	@Override
	public void process() {
		// Ticks that arrive before any parameters are set do nothing.
		if(parmas != null){
			ZXBusAPI.queryBusPosInfo(parmas.getJsonArray(), parmas.getStationId(), parmas.getCityId(), parmas.getType(), parmas.getUserId());
		}
	}

}
