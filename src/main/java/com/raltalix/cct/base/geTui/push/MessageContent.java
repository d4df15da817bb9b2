/*
 * Receives push broadcasts and routes each one by its numeric type. `onReceive` reads the JSON
 * carried in the `getui_sent_data` extra. It accepts either a flat message or one wrapped under
 * `msgContent`, records the message's function type by message id, and continues only when the
 * inner content's `toUserId` matches the logged-in user. `pushTypeScreening` then parses the
 * content for that type, usually marks the message as shown, and hands it to a manager singleton.
 * Afterwards it posts a generic `CommonPushNotificationEvent` on the default EventBus.
 */
package com.raltalix.cct.base.geTui.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.raltalix.cct.base.app.TccApplication;
import com.raltalix.cct.base.geTui.manger.RegularBusDriverAcceptManger;
import com.raltalix.cct.base.geTui.manger.RegularBusDriverCancelOrderManger;
import com.raltalix.cct.base.geTui.manger.RegularBusDriverGotOnBusManger;
import com.raltalix.cct.base.geTui.manger.RegularBusDriverRefuseManger;
import com.raltalix.cct.base.geTui.manger.TaxiCancelled;
import com.raltalix.cct.base.geTui.manger.UserBeOffline;
import com.raltalix.cct.base.geTui.model.PushCancelOrderModel;
import com.raltalix.cct.base.geTui.model.PushTaxiCancelOrderModel;
import com.raltalix.cct.base.geTui.model.PushTaxiPaymentModel;
import com.raltalix.cct.base.utils.CommonNotificationUtil;
import com.raltalix.cct.base.utils.CommonUtils;
import com.raltalix.cct.bus.utils.JSONHandlerUtil;
import com.raltalix.cct.event.CommonPushNotificationEvent;
import com.raltalix.cct.taxi.entity.PushTaxiReceivedPassengersModel;
import com.raltalix.cct.taxi.push.PushJsonParse;
import com.raltalix.cct.taxi.push.PushOfflinePayModel;
import com.raltalix.cct.taxi.push.PushOrderReceivingModel;
import com.raltalix.energyfly.core.db.pushmessage.PushMessageModelDao;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MessageContent extends BroadcastReceiver {

	static Map<String, String> tipsTitles = new HashMap<>();
	static Map<String, String> tipsContents;
	static {
		tipsTitles.put("301", "你有一个包车订单已有司机接");
		tipsTitles.put("302", "你有一个定制班车订单已被拒接");
		tipsTitles.put("133", "你有一个定制班车的订单已接单成功");
		tipsTitles.put("401", "你有1张票的车辆马上发车");
		tipsTitles.put("402", "");

		tipsContents = new HashMap<>();
		tipsContents.put("301", "去付款>>");
		tipsContents.put("302", "去看看>>");
		tipsContents.put("133", "去看看>>");
		tipsContents.put("401", "你有1张票的车辆马上发车，请提前上车以免误点，去看看>>");
		tipsContents.put("402", "");
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// A missing or empty extra returns before any parsing.
		String string = intent.getStringExtra("getui_sent_data");

		if (CommonUtils.isEmptyOrNullString(string)) {
			return;
		}

		JSONObject jsonObject = null;

		try {
			jsonObject = new JSONObject(string);
			String jsonString;

			// `optJSONObject` yields null when `msgContent` is absent or not an object, and that
			// null selects the flat-message branch below.
			JSONObject msgContent = jsonObject.optJSONObject("msgContent");

			int type;
			String messageId;
			String content;

			if (msgContent == null) {
				// `getInt` and `getString` throw `JSONException` for missing keys; the catch at
				// the end then drops the whole message after printing the trace.
				type = jsonObject.getInt("type");
				messageId = jsonObject.getString("messageId");

				// The function type is stored before the user check, so it is recorded even for
				// messages addressed to another user.
				PushMessageModelDao.getInstance().setFunctionType(messageId,
						type);
				content = jsonObject.getString("content");

				// The `content` field is itself a JSON string and is parsed again only to read
				// `toUserId`; a missing `toUserId` throws and drops the message.
				jsonObject = new JSONObject(content);
				if (jsonObject.getString("toUserId").equals(
						TccApplication.getInstance().getUserId_2())) {

					// 把平铺的消息包装成 msgContent 结构
					Map<String, Object> tmpMap1 = new HashMap<>();
					// The flat fields are rebuilt as
					// `{"msgContent":{"type":…,"messageId":…,"content":…}}`, so `messageId` ends
					// up inside `msgContent` here.
					tmpMap1.put("type", type);
					tmpMap1.put("messageId", messageId);
					tmpMap1.put("content", content);

					Map<String, Object> tmpMap2 = new HashMap<>();
					tmpMap2.put("msgContent", tmpMap1);

					jsonString = JSON.toJSONString(tmpMap2);
					pushTypeScreening(context, type, content, messageId,
							jsonString);
				}
			} else {
				type = msgContent.getInt("type");
				// In the wrapped form, `messageId` is read from the outer object, not from
				// `msgContent`.
				messageId = jsonObject.getString("messageId");

				PushMessageModelDao.getInstance().setFunctionType(messageId,
						type);
				content = msgContent.getString("content");

				jsonObject = new JSONObject(content);
				if (jsonObject.getString("toUserId").equals(
						TccApplication.getInstance().getUserId_2())) {
					// Wrapped messages are forwarded as the original raw string, unchanged.
					jsonString = string;
					pushTypeScreening(context, type, content, messageId,
							jsonString);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Function 收到消息后对消息类型进行筛选显示
	 * 
	 * @param context
	 * @param pushType
	 * @param content
	 * @param messageId
	 * @param json
	 */
	private synchronized void pushTypeScreening(Context context,
			final int pushType, String content, final String messageId,
			String json) {
		// Because the method is synchronized, concurrent calls on the same receiver instance run
		// one at a time. Every case that breaks out of the switch, unknown types included, reaches
		// the generic event post at the end. Only a background custom-bus-style message returns
		// early.
		switch (pushType) {
		case TccPushType.PUSH_TYPE_LOGOUT:
			try {
				// The logout is applied only when the pushed equipment id equals this device's
				// token. The broad catch also absorbs a null equipment id.
				if (JSONHandlerUtil.parseLogoutPush(content).getEquipmentId()
						.equals(TccApplication.getInstance().getDeviceToken())) {
					UserBeOffline.getInstance().userLogout(messageId);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case TccPushType.PUSH_TYPE_CANCEL_TAXI_ORDER:
			try {
				PushTaxiCancelOrderModel pushTaxiCancelOrderModel = JSONHandlerUtil
						.parseTaxiCancelOrderPush(content);
				TaxiCancelled.getInstance().showTaxiMessage(
						pushTaxiCancelOrderModel, messageId);
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case TccPushType.PUSH_TYPE_CANCEL_ORDER:
			try {
				PushCancelOrderModel cancelOrderModel = JSONHandlerUtil
						.parseCancelOrderPush(content);
				RegularBusDriverCancelOrderManger.getInstance()
						.showRegularBusMessage(cancelOrderModel, messageId);
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case TccPushType.PUSH_TYPE_ACCEPT_ORDER:
			try {
				JSONObject jobject = new JSONObject(content);
				final String orderId = jobject.getString("orderId");
				// The message is marked as shown only after `orderId` has been read successfully.
				// A missing `orderId` therefore skips both the mark and the manager call.
				PushMessageModelDao.getInstance()
						.updataMessShow(messageId, true);
				RegularBusDriverAcceptManger.getInstance()
						.driverAcceptOrderPush(orderId);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			break;
		case TccPushType.DRIVER_REFUSE_REGULAR_BUS:
			try {
				JSONObject jsonObject = new JSONObject(content);
				final String orderId = jsonObject.getString("orderId");
				PushMessageModelDao.getInstance()
						.updataMessShow(messageId, true);
				// 显示
				RegularBusDriverRefuseManger.getInstance().driverRefuseOrder(
						orderId);

			} catch (JSONException e) {
				e.printStackTrace();
			}
			break;
		case TccPushType.PUSH_TYPE_TAXI_RECEIVE_USER:
			// Unlike the cases above, this case has no try block around the parse or the
			// `getOrderId` call.
			PushTaxiReceivedPassengersModel pushTaxiReceivedPassengersModel = PushJsonParse
					.jsonReceivedPassengers(content);
			PushMessageModelDao.getInstance().updataMessShow(messageId, true);
			TaxiCancelled.getInstance().driverAccpetUser(
					pushTaxiReceivedPassengersModel.getOrderId());
			break;
		case TccPushType.PUSH_TYPE_TAXI_ABOARD:
			try {
				JSONObject jObjectAboard = new JSONObject(content);
				final String orderId = jObjectAboard.getString("orderId");
				PushMessageModelDao.getInstance()
						.updataMessShow(messageId, true);
				RegularBusDriverGotOnBusManger.getInstance()
						.orderGotOnBusInfoShow(orderId);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			break;
		case TccPushType.PUSH_TYPE_TAXI_ENDADDRE:
			PushOfflinePayModel pushOfflinePayModel = PushJsonParse
					.jsonOfflinePay(content);
			PushMessageModelDao.getInstance().updataMessShow(messageId, true);
			TaxiCancelled.getInstance().driverOfflinePayment(
					pushOfflinePayModel.getOrderId());
			break;
		case TccPushType.BUS_DRIVER_NO_RECEIVER:
			try {
				JSONObject jObjectNoReceiver = new JSONObject(content);
				final String orderId = jObjectNoReceiver.getString("orderId");
				// `optString` returns an empty string for absent keys, so only `orderId` is
				// required in this payload.
				String startAdd = jObjectNoReceiver.optString("startAdd");
				String endAdd = jObjectNoReceiver.optString("endAdd");
				String useTime = jObjectNoReceiver.optString("useTime");
				PushMessageModelDao.getInstance()
						.updataMessShow(messageId, true);
				RegularBusDriverGotOnBusManger.getInstance()
						.noBoardingCarPrompt(orderId, startAdd, endAdd, useTime);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			break;
		case TccPushType.TAXI_DRIVER_ONLINE_PAYMENT:
			PushTaxiPaymentModel pushTaxiPaymentModel = PushJsonParse
					.jsonOflinePayment(content);
			PushMessageModelDao.getInstance().updataMessShow(messageId, true);
			TaxiCancelled.getInstance().driverOnlinePayment(
					pushTaxiPaymentModel);
			break;
		case TccPushType.PUSH_TYPE_ACCEPT_TAXI:

			PushOrderReceivingModel pushOrderReceivingModel = PushJsonParse
					.jsonOrderReceiving(content);
			PushMessageModelDao.getInstance().updataMessShow(messageId, true);
			// The parsed taxi model is posted on the EventBus here, and the generic event is still
			// posted after the switch.
			EventBus.getDefault().post(pushOrderReceivingModel);
			break;
		case TccPushType.PUSH_TYPE_CUSTOM_BUS_ORDER_LIST_CHANGED:
        // These three types share one path: a background notification, or the generic event when
        // the app is in the foreground.
        case TccPushType.PUSH_TYPE_240:
        case TccPushType.PUSH_TYPE_305:
            // Parses `content` with fastjson into a raw-typed Map. Malformed content throws here,
            // since there is no catch.
            Map map = JSON.parseObject(content, new TypeReference<Map<String, Object>>() {});

			map.put("messageId", messageId);

			// While in the background, the message is shown as a system notification instead. The
			// `return` skips the generic event, so foreground listeners never see it.
			if (TccApplication.getInstance().isBackground()) {
				// "content" should contain "message". If it is absent, the notification text is
				// empty.
				String msg = map.get("message") == null ? "" : map.get("message").toString();

				PushMessageModelDao.getInstance()
						.updataMessShow(messageId, true);

				Bundle bundle = new Bundle();
				bundle.putString("type", "notification");
				bundle.putInt("push_type", pushType);
				bundle.putString("user_id", TccApplication.getInstance()
						.getUserId_2());
				// `extra_data` carries the full JSON in the `msgContent` form, matching the
				// payload of the foreground event.
				bundle.putString("extra_data", json);
				CommonNotificationUtil.show(context, pushType, "通村村", msg,
						bundle);
				// 在后台时只弹通知，不再发送事件
				return;
			}
			break;
		// The types listed from here to `default` need no specific handling; they only produce the
		// generic event below.
		case TccPushType.PUSH_TYPE_SYSTEM_INFO:
		case TccPushType.PUSH_TYPE_VOICE_BROADCAST:
			break;
		case TccPushType.PUSH_TYPE_BUS_TICKET_LIST_CHANGED:
		case TccPushType.PUSH_TYPE_BUS_REQUEST_LIST_CHANGED:
			break;
		case TccPushType.PUSH_TYPE_CHARTERED_BUS_ORDER_LIST_CHANGED:
		case TccPushType.PUSH_TYPE_CHARTERED_BUS_RECEIPT_ORDER_LIST_CHANGED:
			break;

		default:
			break;
		}
		// Receives the push type and the full message JSON for every message that did not return
		// early.
		EventBus.getDefault().post(
				new CommonPushNotificationEvent(pushType, json));
	}
}
