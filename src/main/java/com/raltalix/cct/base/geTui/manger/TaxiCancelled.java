/*
 * Routes taxi order push events to the screen on top. Each public handler gets the top activity
 * from TccActivityManager and, when it is the matching taxi screen, calls the matching method on
 * every registered ITaxiOrderRefresh. The singleton holds the listener list and openTaxiOrderId,
 * which screens set through setOpenTaxiOrderId so a cancellation push can tell whether it concerns
 * the order on display. For a cancellation, showTaxiMessage posts a system notification when the
 * app is in the background, refreshes listeners, and builds a dialog on the UI thread when the
 * activity has focus. A payment push opens TaxiPayActivity and pops the detail screen.
 */
package com.raltalix.cct.base.geTui.manger;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.raltalix.cct.base.app.TccApplication;
import com.raltalix.cct.base.geTui.model.PushTaxiCancelOrderModel;
import com.raltalix.cct.base.geTui.model.PushTaxiPaymentModel;
import com.raltalix.cct.base.manager.TccActivityManager;
import com.raltalix.cct.base.utils.CommonUtils;
import com.raltalix.cct.bus.utils.ZXBusUtil;
import com.raltalix.cct.main.activity.MainActivity;
import com.raltalix.cct.regularBus.customView.TaxiCancelDilog;
import com.raltalix.cct.taxi.activity.TaxiDetailsActivity;
import com.raltalix.cct.taxi.activity.TaxiPayActivity;
import com.raltalix.energyfly.core.db.pushmessage.PushMessageModelDao;

import java.util.ArrayList;
import java.util.List;

/**
 * 出租车订单推送消息处理，分发给已注册的订单刷新回调
 */
public class TaxiCancelled {

	/**
	 * Registered screens. setTaxiOrderRefresh removes an entry with the same class name before
	 * adding, so a recreated screen swaps in its new instance instead of piling up.
	 */
	private List<ITaxiOrderRefresh> iTaxiOrderList;

	private static TaxiCancelled tInstance;

	/**
	 * Order id shown by the detail screen the user has open. Null or empty means none, so every
	 * cancellation push counts as concerning some other order.
	 */
	private String openTaxiOrderId;

	private TaxiCancelled() {
		iTaxiOrderList = new ArrayList<>();
	}

	/**
	 * Lazily creates the single instance. The null check is repeated under the class lock so two
	 * threads that both pass the first check still build only one.
	 */
	public static TaxiCancelled getInstance() {
		if (tInstance == null) {
			synchronized (TaxiCancelled.class) {
				if (tInstance == null) {
					tInstance = new TaxiCancelled();
				}
			}
		}
		return tInstance;
	}

	/**
	 * Desc:处理推送过来的需要给用户弹出取消订单提醒
	 */
	public void showTaxiMessage(final PushTaxiCancelOrderModel pushTaxiCancelModel, final String messageId) {
		// Without a top activity the push is dropped entirely, including the background
		// notification below.
		final Activity activity = TccActivityManager.getInstance().getLastActivity();
		if (activity == null) {
			return;
		}
		// 应用在后台时进行通知提醒
		if (ZXBusUtil.isApplicationBroughtToBackground(TccApplication.mInstance.getApplicationContext())) {
			TccNotifyManager.showRegularBusCanceOrder(activity, "通村村出租车订单提醒", jointOrderContent(pushTaxiCancelModel));
		}

		// Listeners are refreshed whether the app is in the background or not. refreshOrderData
		// filters by which screen is on top.
		refreshOrderData(activity, pushTaxiCancelModel.getOrderId());
		// The dialog path runs only when the activity has window focus. runOnUiThread moves the
		// dialog work onto the main thread, which Android requires for UI.
		if (activity.hasWindowFocus()) {
			activity.runOnUiThread(new Runnable() {

				@Override
				public void run() {
					popupOrderDialog(activity, pushTaxiCancelModel, messageId);
				}
			});
		}
	}

	/**
	 * 处理乘客取消订单的情况
	 */
	public void userCancelOrder(String orderId) {
		final Activity activity = TccActivityManager.getInstance().getLastActivity();
		if (activity == null) {
			return;
		}
		// A null or empty id stops the broadcast. Unlike the driver handlers, this one fires
		// whatever screen is on top.
		if (!CommonUtils.isEmptyOrNullString(orderId)) {
			for (ITaxiOrderRefresh icall : iTaxiOrderList) {
				icall.onTaxiUserCancel(orderId);
			}
		}
	}

	/**
	 * 司机接单
	 */
	public void driverAccpetUser(String orderId) {
		final Activity activity = TccActivityManager.getInstance().getLastActivity();
		if (activity == null) {
			return;
		}
		// Compares class names, so only an exact TaxiDetailsActivity matches, not a subclass.
		if (activity.getClass().getName().equals(TaxiDetailsActivity.class.getName())) {
			if (!CommonUtils.isEmptyOrNullString(orderId)) {
				for (ITaxiOrderRefresh icall : iTaxiOrderList) {
					icall.onDriverAccpetUser(orderId);
				}
			}
		}
	}

	/**
	 * 司机端把订单置为上车
	 */
	public void driverBringUpOrder(String orderId) {
		final Activity activity = TccActivityManager.getInstance().getLastActivity();
		if (activity == null) {
			return;
		}
		if (activity.getClass().getName().equals(TaxiDetailsActivity.class.getName())) {
			if (!CommonUtils.isEmptyOrNullString(orderId)) {
				for (ITaxiOrderRefresh icall : iTaxiOrderList) {
					icall.onDriverBringUpOrder(orderId);
				}
			}
		}
	}

	/**
	 * 发起线下支付通知
	 */
	public void driverOfflinePayment(String orderId) {
		final Activity activity = TccActivityManager.getInstance().getLastActivity();
		if (activity == null) {
			return;
		}

		// Offline payment reaches listeners from either the detail screen or the pay screen, and
		// both branches make the same call.
		if (activity.getClass().getName().equals(TaxiDetailsActivity.class.getName())) {
			if (!CommonUtils.isEmptyOrNullString(orderId)) {
				for (ITaxiOrderRefresh icall : iTaxiOrderList) {
					icall.onDriverOfflinePayment(orderId);
				}
			}
		} else if (activity.getClass().getName().equals(TaxiPayActivity.class.getName())) {
			if (!CommonUtils.isEmptyOrNullString(orderId)) {
				for (ITaxiOrderRefresh icall : iTaxiOrderList) {
					icall.onDriverOfflinePayment(orderId);
				}
			}
		}
	}

	/**
	 * 发起线上支付通知
	 */
	public void driverOnlinePayment(String orderId) {
		final Activity activity = TccActivityManager.getInstance().getLastActivity();
		if (activity == null) {
			return;
		}

		// Only the detail screen is notified, and the call goes through onDriverOfflinePayment,
		// the same callback as the offline case.
		if (activity.getClass().getName().equals(TaxiDetailsActivity.class.getName())) {
			if (!CommonUtils.isEmptyOrNullString(orderId)) {
				for (ITaxiOrderRefresh icall : iTaxiOrderList) {
					icall.onDriverOfflinePayment(orderId);
				}
			}
		}
	}

	/**
	 * Needs a non-empty orderId and a top activity, or nothing happens. It opens the pay screen
	 * with orderId and totalCost extras, then asks TccActivityManager to pop the detail screen by
	 * class name.
	 */
	public void driverOnlinePayment(PushTaxiPaymentModel pushTaxiPaymentModel) {
		Activity activity = TccActivityManager.getInstance().getLastActivity();
		if (!CommonUtils.isEmptyOrNullString(pushTaxiPaymentModel.getOrderId()) && activity != null) {
			Intent intent = new Intent(activity, TaxiPayActivity.class);
			intent.putExtra("orderId", pushTaxiPaymentModel.getOrderId());
			intent.putExtra("totalCost", pushTaxiPaymentModel.getTotalCost());
			activity.startActivity(intent);
			TccActivityManager.getInstance().popOneActivity(TaxiDetailsActivity.class.getName());
		}
	}

	/**
	 * 订单评价完成
	 */
	public void orderEvluated() {
		// Sent to every listener, with no screen or order check.
		for (ITaxiOrderRefresh icall : iTaxiOrderList) {
			icall.onTaxiEvluate();
		}
	}

	/**
	 * Desc:刷新被取消的订单
	 */
	private void refreshOrderData(Activity activity, String orderId) {

		// The detail screen gets the event only when it shows this exact order, while the main
		// screen gets it for any order. Example: with order A open, a push for B on the detail
		// screen gives no callback, but the same push on MainActivity calls onTaxiCancelled(B).
		if (activity.getClass().getName().equals(TaxiDetailsActivity.class.getName())
				&& !CommonUtils.isEmptyOrNullString(openTaxiOrderId) && openTaxiOrderId.equals(orderId)) { // 是当前正打开的订单
			// 是订单刷新那个接口 通知界面
			if (!CommonUtils.isEmptyOrNullString(orderId)) {
				for (ITaxiOrderRefresh icall : iTaxiOrderList) {
					icall.onTaxiCancelled(orderId);
				}
			}
		}
		if (activity.getClass().getName().equals(MainActivity.class.getName())) {
			if (!CommonUtils.isEmptyOrNullString(orderId)) {
				for (ITaxiOrderRefresh icall : iTaxiOrderList) {
					icall.onTaxiCancelled(orderId);
				}
			}
		}

	}

	/**
	 * Desc:弹出订单取消提示框
	 */
	private void popupOrderDialog(Activity activity, final PushTaxiCancelOrderModel pushTaxiCancelModel,
			String messageId) {
		// Marks the push message as shown before the dialog is built.
		PushMessageModelDao.getInstance().updataMessShow(messageId, true);
		final TaxiCancelDilog cancelDilog = new TaxiCancelDilog(activity);
		cancelDilog.setStartAddress(pushTaxiCancelModel.getStartAddr());
		cancelDilog.setEndAddress(pushTaxiCancelModel.getEndAddr());
		// Keeps the first 16 characters of createTime. A shorter string makes substring throw
		// StringIndexOutOfBoundsException.
		cancelDilog.setStartDate(pushTaxiCancelModel.getCreateTime().substring(0, 16));

		// Only when the cancelled order is the one open does confirming send onTaxiCancelledISee
		// to all listeners. Otherwise the button just dismisses.
		if (!CommonUtils.isEmptyOrNullString(openTaxiOrderId)
				&& openTaxiOrderId.equals(pushTaxiCancelModel.getOrderId())) {
			// 当前打开的就是被取消的订单，用户确认后通知界面
			cancelDilog.setMessage("出租车订单已被取消");
			cancelDilog.setPositiveButton("确定", new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					for (ITaxiOrderRefresh iCallChuzu : iTaxiOrderList) {
						iCallChuzu.onTaxiCancelledISee(pushTaxiCancelModel.getOrderId());
					}
					cancelDilog.dismiss();
				}
			});
		} else {
			// 不是当前打开的订单，仅做提醒
			cancelDilog.setMessage("有出租车订单被取消");
			cancelDilog.setPositiveButton("确定", new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					cancelDilog.dismiss();
				}
			});
		}
	}

	public String getOpenTaxiOrderId() {
		return openTaxiOrderId;
	}

	public void setOpenTaxiOrderId(String openTaxiOrderId) {
		this.openTaxiOrderId = openTaxiOrderId;
	}

	private String jointOrderContent(PushTaxiCancelOrderModel pushTaxiCancelModel) {
		StringBuffer content = new StringBuffer();
		// Uses the full createTime, unlike the dialog's 16-character cut.
		content.append("您的订单:").append(pushTaxiCancelModel.getStartAddr()).append(" 至 ")
				.append(pushTaxiCancelModel.getEndAddr()).append(" 出发时间：").append(pushTaxiCancelModel.getCreateTime())
				.append("已被取消！");
		return content.toString();
	}

	public void setTaxiOrderRefresh(ITaxiOrderRefresh iTaxiOrderRefresh) {
		// Matches by class name, not identity, so a new instance of a screen replaces the old one
		// of the same class.
		for (int i = 0; i < iTaxiOrderList.size(); i++) {
			if (iTaxiOrderRefresh.getClass().getName().equals(iTaxiOrderList.get(i).getClass().getName())) {
				iTaxiOrderList.remove(i);
			}
		}
		iTaxiOrderList.add(iTaxiOrderRefresh);
	}

	public void onOrderRefreshAll() {
		// Asks every listener to reload all order states, with no activity check.
		for (ITaxiOrderRefresh iCall : iTaxiOrderList) {
			iCall.onRefreshAll();
		}
	}

	/**
	 * 出租车订单被取消回调 用户的订单被取消的回调 司机的订单被取消回调
	 * 
	 */
	public interface ITaxiOrderRefresh {
		// 被取消了
		void onTaxiCancelled(String orderId);

		// 用户取消
		void onTaxiUserCancel(String orderId);

		// 被取消了 用户是否看到
		void onTaxiCancelledISee(String orderId);

		// 用户端司机已经接单
		void onDriverAccpetUser(String orderId);

		// 用户端司机已经把订单置为上车
		void onDriverBringUpOrder(String orderId);

		// 用户端司机已经发起支付
		void onDriverOfflinePayment(String orderId);

		// 订单评价成功
		void onTaxiEvluate();

		// 有订单更新刷新那个所有状态
		void onRefreshAll();

	}
}
