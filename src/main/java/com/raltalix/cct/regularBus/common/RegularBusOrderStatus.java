package com.raltalix.cct.regularBus.common;

/**
 * Integer codes for order pay type and status. The order list labels only statuses 4, 5, 6, 8, 9,
 * 10, 11, 12 and 13.
 */
public class RegularBusOrderStatus {
		
	//类型
	public static final int PAYTYPE_ONLINE = 1;    			//线上付款
	public static final int PAYTYPE_OFFLINE = 0;   			//线下付款
	public static final int PAYTYPE_WEIXIN = 2;    			//微信
	
	//状态
	public static final int STATUS_CREATE = 1;				//创建订单
	public static final int STATUS_CALL_TIMEOUT = 2;		//呼叫订单超时
	public static final int STATUS_CALL_CANCEL = 3;			//呼叫订单取消
	public static final int STATUS_USER_CANCEL = 4;			//乘客取消
	public static final int STATUS_DRIVER_CANCEL = 5;		//司机取消
	public static final int STATUS_SYSTEM_CLOSE = 6;		//系统关闭
	public static final int STATUS_DRIVER_REFUSE = 7;		//司机拒绝
	/**
	 * Codes 8 and 9 carry the same meaning and share one label in the order list.
	 */
	public static final int OBLIGATION_STATUS = 8;			//待付款
	public static final int STATUS_PAYMENT_WAIT = 9;		//待付款
	public static final int STATUS_PAYMENT_END = 10;		//已付款
	public static final int STATUS_EVALUATE_END = 11;		//已评价
	public static final int ALREADY_PAID_STATUS = 12;      //已付款（已支付）
	public static final int ALREADY_CLOSED_STATUS = 13;   //已关闭

}
