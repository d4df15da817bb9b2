/*
 * Shows a charter order whose refund is in progress. onCreate reads orderId, builds the loading
 * dialog, binds views and listeners, then shows the loader. onFinish takes a refund-message
 * result, hides the loader, and either fills in the amount, apply time and reason or reports the
 * outcome. The back arrow and the back key both leave for the charter order list, and the explain
 * row opens the explanation page.
 */
package com.raltalix.cct.charteredBus.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.raltalix.cct.R;
import com.raltalix.cct.base.app.TccBaseActivity;
import com.raltalix.cct.base.customView.CustonBaseToast;
import com.raltalix.cct.base.customView.EcLoadingDialog;
import com.raltalix.cct.base.manager.TccActivityManager;
import com.raltalix.cct.charteredBus.entity.JobRefundMessageDataModel;
import com.raltalix.cct.main.utils.IntercomManger;
import com.raltalix.cct.regularBus.customView.AlertDilogCancel;
import com.raltalix.cct.regularBus.utils.DateUtils;

/**
 * 类描述：退款中的activity
 */

public class CharteredBusInARefundActivity extends TccBaseActivity implements
		View.OnClickListener, EcLoadingDialog.AppsLoadingDialogListener {
	private ImageView img_refund_return;
	private EcLoadingDialog loadingDialog;
	private TextView tv_refund_money, tv_refund_startTime, refubd_text;
	/**
	 * onFinish makes lin_refunding_vsb visible only for status "12".
	 */
	private LinearLayout refund_explain, lin_refunding_vsb;
	private String orderId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_regularbus_sear_job_refund);
		orderId = getIntent().getStringExtra("orderId");
		orderId = getIntent().getStringExtra("orderId");
		// The dialog must exist before refundMessageRequest, which shows it; this activity is
		// passed as its listener.
		loadingDialog = new EcLoadingDialog(this, R.style.LoadingDialog, this);
		// initView must run before Listenner, which sets listeners on the views it looks up.
		initView();
		Listenner();
		refundMessageRequest();
	}

	private void Listenner() {
		img_refund_return.setOnClickListener(this);
		refund_explain.setOnClickListener(this);
	}

	private void initView() {
		img_refund_return = (ImageView) findViewById(R.id.regularbus_sear_job_detail_is_a_refund_return);
		tv_refund_money = (TextView) findViewById(R.id.regularbus_job_is_a_refund_money);
		tv_refund_startTime = (TextView) findViewById(R.id.regularbus_job_is_a_refund_starttime);
		refund_explain = (LinearLayout) findViewById(R.id.regularbus_sear_is_a_refund_explain);
		refubd_text = (TextView) findViewById(R.id.regualrbus_sear_is_a_refubd_text);
		lin_refunding_vsb = (LinearLayout) findViewById(R.id.lin_refunding_vsb);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.regularbus_sear_job_detail_is_a_refund_return:
			// The back arrow goes to the charter order list rather than the screen below; the back
			// key does the same.
			backToOrderList();
			break;
		case R.id.regularbus_sear_is_a_refund_explain:
			startActivity(new Intent(this, CharteredBusExplainActivity.class));
			break;
		default:
			break;
		}
	}

	/**
	 * Only shows the loading text; onFinish hides it again through onCancelLoadingDialog.
	 */
	private void refundMessageRequest() {
		if (loadingDialog != null) {
			loadingDialog.show(DateUtils.getString(
					CharteredBusInARefundActivity.this, R.string.str_loading));
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the back key is handled; every key, back included, returns false without calling
		// super.
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			backToOrderList();
			break;
		}
		return false;
	}

	/**
	 * The charter order list is a page of the orders tab: close the screens above the main screen
	 * and show that page, as MainActivity does for "charterBus".
	 */
	private void backToOrderList() {
		// Closes the stacked screens first, then has the main screen switch to its "charterBus"
		// page.
		TccActivityManager.getInstance().popNonTabMainActivity();
		IntercomManger.getIntances().onIntentMain("charterBus");
	}

	/**
	 * Parameters come in reason, time, cost order, each written to its own view.
	 */
	private void textShow(String refundReason, String applyRefundTime,
			String refundCost) {
		tv_refund_money.setText(refundCost);
		tv_refund_startTime.setText(applyRefundTime);
		refubd_text.setText(refundReason);
	}

	/**
	 * Serves both as the dialog listener callback and as the dismissal that onFinish calls before
	 * branching.
	 */
	@Override
	public void onCancelLoadingDialog() {
		if (loadingDialog != null) {
			loadingDialog.dismiss();
		}
	}

	public void onFinish(JobRefundMessageDataModel newObj) {
		String rc = newObj.getRc();
		final String refundReason = newObj.getRm().getRefundReason();
		String applyRefundTime = newObj.getRm().getApplyRefundTime();
		String refundCost = newObj.getRm().getRefundCost();
		String status = newObj.getRm().getStatus();
		/**
		 * refundReason(退款中的原因) applyRefundTime(申请退款时间) refundCost(退款中的金额)
		 */
		onCancelLoadingDialog();
		// The loader is already closed here, whatever rc is. rc "0" depends on status, "1" and "2"
		// show toasts, and any other rc leaves the screen unchanged.
		switch (rc) {
		case "0":
			// Status "12" reveals the refund block and fills it. Status "13" prepares a prompt
			// whose confirm button finishes the activity. Other statuses change nothing.
			if (status.equals("12")) {
				lin_refunding_vsb.setVisibility(View.VISIBLE);
				textShow(refundReason, applyRefundTime, refundCost);
			} else if (status.equals("13")) {
				final AlertDilogCancel builder = new AlertDilogCancel(
						CharteredBusInARefundActivity.this);
				builder.setMessageText("该订单已退款成功,请点击确定刷新订单状态！");
				builder.setPositiveButton("确定", new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						finish();
					}
				});
			}
			break;
		case "1":
			// rc "1" shows a short toast and rc "2" a long one, with different texts.
			CustonBaseToast.CustonBaseToast(this,
					"退款信息请求失败，请重新发起退款或者拨打客服电话为您服务！", Toast.LENGTH_SHORT);
			break;
		case "2":
			CustonBaseToast.CustonBaseToast(this,
					"该订单出现错误，请拨打客服电话为您服务！",
					Toast.LENGTH_LONG);
			break;
		default:
			break;
		}
	}

	private void toastError() {
		onCancelLoadingDialog();
		CustonBaseToast.CustonBaseToast(this,"网络异常，请检查网络连接",
				Toast.LENGTH_SHORT);

	}
}
