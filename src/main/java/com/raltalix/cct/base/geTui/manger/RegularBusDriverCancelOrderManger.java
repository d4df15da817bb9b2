/*
 * Fans out cancelled custom-bus orders to callbacks, kept one per class. showRegularBusMessage
 * takes a driver-cancel push. It may raise a system notification, then passes the order id to
 * every callback and to InternalManger, and finally opens a dialog on the UI thread of the last
 * activity. userCancelOrder and userEvaluateOrder only pass the id on. openOrderId decides whether
 * confirming the dialog also fires onRegularBusCancelledISee.
 */
package com.raltalix.cct.base.geTui.manger;

import android.app.Activity;
import android.view.View;

import com.raltalix.cct.base.Internal.InternalManger;
import com.raltalix.cct.base.app.TccApplication;
import com.raltalix.cct.base.geTui.model.PushCancelOrderModel;
import com.raltalix.cct.base.manager.TccActivityManager;
import com.raltalix.cct.base.utils.CommonUtils;
import com.raltalix.cct.bus.utils.ZXBusUtil;
import com.raltalix.cct.regularBus.customView.TaxiCancelDilog;
import com.raltalix.energyfly.core.db.pushmessage.PushMessageModelDao;

import java.util.ArrayList;
import java.util.List;

/**
 * 定制公交订单被取消(司机取消的推送、乘客取消、乘客评价)，分发给已注册的回调
 */
public class RegularBusDriverCancelOrderManger {

	private List<IRegularBusDriverCancelOrder> cancelOrderList;

	private static RegularBusDriverCancelOrderManger instance;

	/** 正打开的订单 */
	private String openOrderId;

	private RegularBusDriverCancelOrderManger() {
		cancelOrderList = new ArrayList<>();
	}

	public static RegularBusDriverCancelOrderManger getInstance() {
		if (instance == null) {
			synchronized (RegularBusDriverCancelOrderManger.class) {
				if (instance == null) {
					instance = new RegularBusDriverCancelOrderManger();
				}
			}
		}
		return instance;
	}

	/**
	 * 司机取消订单的推送：通知回调，并在当前页面弹出提醒
	 */
	public void showRegularBusMessage(final PushCancelOrderModel cancelOrderModel, final String messageId) {
		// Without a tracked activity, the whole push is dropped, callbacks included, since both
		// the notification and the dialog use that activity.
		final Activity activity = TccActivityManager.getInstance().getLastActivity();
		if (activity == null) {
			return;
		}
		// 应用在后台时进行通知提醒
		if (ZXBusUtil.isApplicationBroughtToBackground(TccApplication.mInstance.getApplicationContext())) {
			TccNotifyManager.showRegularBusCanceOrder(activity, "通村村定制公交订单提醒", jointOrderContent(cancelOrderModel));
		}
		// Callbacks and InternalManger hear of the cancel only when the push has an order id; the
		// dialog below opens either way.
		if (!CommonUtils.isEmptyOrNullString(cancelOrderModel.getOrderId())) {
			// Looping over a copy lets a callback register a listener while it is being called,
			// without a ConcurrentModificationException.
			for (IRegularBusDriverCancelOrder iCall : new ArrayList<>(cancelOrderList)) {
				iCall.onRegularBusCancelled(cancelOrderModel.getOrderId());
			}
			InternalManger.getInstance().regularBusDriverCancelOrder();
		}
		// runOnUiThread runs the dialog code at once when already on the UI thread and posts it
		// there otherwise, so this method works from any thread.
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				popupOrderDialog(activity, cancelOrderModel, messageId);
			}
		});
	}

	/**
	 * 弹出订单取消提示框；取消的是正打开的订单时，用户确认后通知回调
	 */
	private void popupOrderDialog(Activity activity, final PushCancelOrderModel cancelOrderModel, String messageId) {
		PushMessageModelDao.getInstance().updataMessShow(messageId, true);
		final TaxiCancelDilog cancelDilog = new TaxiCancelDilog(activity);
		cancelDilog.setStartAddress(cancelOrderModel.getStartAddr());
		cancelDilog.setEndAddress(cancelOrderModel.getEndAddr());
		String createTime = cancelOrderModel.getCreateTime();
		// Keeps the date and minutes only: yyyy-MM-dd HH:mm:ss is cut to its first 16 characters,
		// and null or shorter text is shown unchanged.
		cancelDilog.setStartDate(createTime != null && createTime.length() > 16 ? createTime.substring(0, 16) : createTime);
		// Evaluated when the dialog is built, so a later change of openOrderId does not alter what
		// the button does.
		final boolean isOpenOrder = !CommonUtils.isEmptyOrNullString(openOrderId)
				&& openOrderId.equals(cancelOrderModel.getOrderId());
		cancelDilog.setMessage(isOpenOrder ? "定制公交订单已被司机取消" : "有定制公交订单被司机取消");
		cancelDilog.setPositiveButton("确定", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				cancelDilog.dismiss();
				if (isOpenOrder) {
					for (IRegularBusDriverCancelOrder iCall : new ArrayList<>(cancelOrderList)) {
						iCall.onRegularBusCancelledISee();
					}
				}
			}
		});
	}

	/**
	 * 乘客取消了订单
	 */
	public void userCancelOrder(String orderId) {
		if (!CommonUtils.isEmptyOrNullString(orderId)) {
			for (IRegularBusDriverCancelOrder iCall : new ArrayList<>(cancelOrderList)) {
				iCall.onUserCancelOrder(orderId);
			}
		}
	}

	/**
	 * 乘客评价了订单
	 */
	public void userEvaluateOrder(String orderId) {
		if (!CommonUtils.isEmptyOrNullString(orderId)) {
			for (IRegularBusDriverCancelOrder iCall : new ArrayList<>(cancelOrderList)) {
				iCall.onUserEvalateOrder(orderId);
			}
		}
	}

	public String getOpenOrderId() {
		return openOrderId;
	}

	/**
	 * Compared with the pushed order id when the dialog is built; a null or empty value matches no
	 * order.
	 */
	public void setOpenOrderId(String openOrderId) {
		this.openOrderId = openOrderId;
	}

	private String jointOrderContent(PushCancelOrderModel cancelOrderModel) {
		// For start A, end B and time T this gives 您的订单:A 至 B 出发时间：T已被取消！; a null field is
		// appended as the text null.
		StringBuffer content = new StringBuffer();
		content.append("您的订单:").append(cancelOrderModel.getStartAddr()).append(" 至 ")
				.append(cancelOrderModel.getEndAddr()).append(" 出发时间：").append(cancelOrderModel.getCreateTime())
				.append("已被取消！");
		return content.toString();
	}

	/**
	 * 同一个类只保留一个回调
	 */
	public void setRegularBusCancelOrderListener(IRegularBusDriverCancelOrder listener) {
		// Going backwards keeps remove(i) from shifting entries not yet checked; matching compares
		// fully qualified class names.
		for (int i = cancelOrderList.size() - 1; i >= 0; i--) {
			if (listener.getClass().getName().equals(cancelOrderList.get(i).getClass().getName())) {
				cancelOrderList.remove(i);
			}
		}
		cancelOrderList.add(listener);
	}

	public interface IRegularBusDriverCancelOrder {
		// 司机取消了订单
		void onRegularBusCancelled(String orderId);

		// 用户看到了正打开的订单被取消的提示
		void onRegularBusCancelledISee();

		// 乘客取消
		void onUserCancelOrder(String orderId);

		// 乘客评价
		void onUserEvalateOrder(String orderId);
	}
}
