/*
 * Defines the integer push-type codes that `MessageContent` compares against each message's `type`
 * field, using them as switch case labels. They must stay distinct compile-time constants, because
 * two equal values would be duplicate case labels and fail to compile. The values are written in
 * hex, and several match decimal codes used elsewhere. For example, 0x12D is 301 and 0x85 is 133,
 * both keys in the receiver's tips maps, and 0x191 is 401.
 */
package com.raltalix.cct.base.geTui.push;

public class TccPushType {
	public final static int PUSH_TYPE_SYSTEM_INFO = 0x10;// 系统消息 16
	public final static int PUSH_TYPE_LOGOUT = 0x08;// 用户下线 8
	/**
	 * 包车接单消息推送
	 */
	public final static int PUSH_TYPE_CHARTERED_BUS_RECEIPT_ORDER_LIST_CHANGED = 0x12D;

	public final static int PUSH_TYPE_CHARTERED_BUS_ORDER_LIST_CHANGED = 0x12E;

	/**
	 * 定制班车订单推送
	 */
	public final static int PUSH_TYPE_CUSTOM_BUS_ORDER_LIST_CHANGED = 0x85;

	/**
	 * 车票列表改变的消息推送
	 */
	public final static int PUSH_TYPE_BUS_TICKET_LIST_CHANGED = 0x191;

	/**
	 * 定制班车发车列表的消息推送
	 */
	public final static int PUSH_TYPE_BUS_REQUEST_LIST_CHANGED = 0x192;

	/**
	 * 司机接单消息推送
	 */
	public final static int PUSH_TYPE_ACCEPT_ORDER = 0xCB;
	/**
	 * 定制班车司机取消订单的消息推送
	 */
	public final static int PUSH_TYPE_CANCEL_ORDER = 0xCA;

	/**
	 * 定制班车乘客已上车推送的消息推送
	 */
	public final static int PUSH_TYPE_TAXI_ABOARD = 0xCF;

	/**
	 * 出租车类型 接乘客消息
	 */
	public final static int PUSH_TYPE_ACCEPT_TAXI = 0x7B;
	/**
	 * 语音播报消息推送
	 */
	public final static int PUSH_TYPE_VOICE_BROADCAST = 0x12F;

	// 240
	public final static int PUSH_TYPE_240 = 0xF0;

	// 305
	public final static int PUSH_TYPE_305 = 0x131;
	/**
	 * 线下收款消息推送，
	 */
	public final static int PUSH_TYPE_TAXI_ENDADDRE = 0x7E;
	/**
	 * 出租车取消乘客订单推送消息
	 */
	public final static int PUSH_TYPE_CANCEL_TAXI_ORDER = 0x7F;
	/**
	 * 出租车司机已接到乘客消息
	 */
	public final static int PUSH_TYPE_TAXI_RECEIVE_USER = 0x7D;
	/**
	 * 乘客未上车提醒
	 */
	public final static int BUS_DRIVER_NO_RECEIVER = 0xD1;

	/**
	 * 定制班车司拒绝订单消息
	 */
	public final static int DRIVER_REFUSE_REGULAR_BUS = 0xCC;
    /**
     * 在线支付
     */
    public final static int TAXI_DRIVER_ONLINE_PAYMENT = 0x83;
}
