/*
 * Base for handlers that poll bus positions on a timer for one held item. startQuery records the
 * key, builds the request parameters once per key through the subclass's createParamsEntity and
 * caches them, and applies optional station and type overrides. It then hands the parameters to
 * the shared trigger and starts the timer, which runs the trigger's request on each tick.
 */
package com.raltalix.cct.bus.quergps;

import android.annotation.SuppressLint;

import com.raltalix.cct.base.timer.ZXBusTimerHelper;

import java.util.HashMap;

public abstract class ZXBusQueryBusGpsBaseHandler<T> {
	
	//定时参数缓存,key 是请求所得不同线路参数缓存的key
	protected HashMap<String, QueryParamsEntity> cacheMap = new HashMap<String, QueryParamsEntity>() ;
	
	protected T item = null ;

	// 保存正在查询的线路参数
	protected String key ;
	protected ZXBusQueryBusGpsTrigger trigger ;
	protected ZXBusTimerHelper timerHelper ;

	public ZXBusQueryBusGpsBaseHandler(T item) {
		trigger = new ZXBusQueryBusGpsTrigger() ;
		// The timer is wired to this one trigger, so later startQuery calls swap its parameters
		// instead of creating new timers.
		timerHelper = new ZXBusTimerHelper(trigger) ;
		this.item = item ;
	}
	/**
	 * 根据线路的缓存key获取参数缓存信息,并执行定时器
	 * 
	 * @param key
	 */
	public void startQuery(String key, boolean isUnique) {
		startQuery(key, "", isUnique);
	}

	/**
	 * 根据线路的缓存key获取参数缓存信息,并执行定时器
	 * 
	 * @param key
	 */
	public void startQuery(String key, String stationId, boolean isUnique) {
		startQuery(key, stationId, isUnique, 0);
	}

	/**
	 * 根据线路的缓存key获取参数缓存信息,并执行定时器
	 * 
	 * @param key
	 */
	public void startQuery(String key, boolean isUnique, int type) {
		startQuery(key, "", isUnique, type);
	}

	/**
	 * 根据线路的缓存key获取参数缓存信息,并执行定时器
	 * 
	 * @param key
	 */
	@SuppressLint("NewApi")
	public void startQuery(String key, String stationId, boolean isUnique,int type) {
		// Must be set before createParamsEntity runs, because subclasses parse key inside it.
		this.key = key ;// 设置正在请求的key的值
		QueryParamsEntity paramsEntity = cacheMap.get(key);
		if (paramsEntity == null) {
			paramsEntity = createParamsEntity(item) ;
			cacheMap.put(key, paramsEntity);
		}
		// Overrides change the cached entity itself, so they persist for later starts with the
		// same key; stationId must not be null here.
		if (!stationId.isEmpty()) {
			paramsEntity.setStationId(stationId);// 设置站点ID
		}
		if (type > 0) {
			paramsEntity.setType(type);// 设置请求数据的Type
		}
		// 将参数赋值给定时器触发器
		trigger.setParmas(paramsEntity);
		// 启动定时器
		timerHelper.startTimer(isUnique);
	}

	 protected abstract QueryParamsEntity createParamsEntity(T item);

	// 结束定时器
	public void stopQuery() {
		if (timerHelper != null) {
			timerHelper.stopTimer();
		}
	}
	// 是否运行
	public boolean isRuning(){
		if (timerHelper != null) {
			return timerHelper.isRunning();
		}
		return false ;
	}
	// 设置定时器定时时长
	public void setDelatMs(int delayMs) {
		if (timerHelper != null) {
			timerHelper.setDelayMs(delayMs);
		}
	}

	/**
	 * 释放内存
	 * 
	 */
	public void removeCache() {
		// After this, cacheMap and trigger are null, so startQuery must not be called again on
		// this instance.
		stopQuery() ;
		if(cacheMap != null){
			cacheMap.clear();
			cacheMap = null ;
		}
		if(timerHelper != null){
			timerHelper = null ;
		}
		if(trigger != null){
			trigger = null ;
		}
		if(item != null){
			item = null ;
		}
	}
}
