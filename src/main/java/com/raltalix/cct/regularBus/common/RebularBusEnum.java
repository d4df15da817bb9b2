/*
 * Nests four enums whose constants act as labels that choose between address boxes, view sizes,
 * order info kinds and map data visibility.
 */
package com.raltalix.cct.regularBus.common;

public class RebularBusEnum {

	/**
	 * 区分起点终点
	 */
	public enum addreEditBox {
		START_EDITBOX,END_EDITBOX
	}
	
	/**
	 * 区分个View的大小
	 */
	public enum viewSize {
		BAR_TOP,SEAR_LIN,SEAR_LIN_IMG
	}
	
	/**
	 * 标记上方的是订单状态还是正在下单的状态
	 */
	public enum orderInfoType {
		ORDERSTATUS,IS_ORDERING
	}
	
	/**
	 * 地图数据展示
	 */
	public enum dataShowType {
		DATA_VISIBLE,DATA_GONE
	}
}
