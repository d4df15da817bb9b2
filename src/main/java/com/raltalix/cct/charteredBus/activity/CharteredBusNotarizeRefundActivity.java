/*
 * Confirmation screen for refunding a charter order: shows the refund amount and reason passed in
 * the intent and lets the user confirm. onCreate binds views (initView also attaches listeners),
 * builds the loading dialog, then receptionValue copies orderId, refundCost and refundReason from
 * the intent into the views. The back arrow closes the screen, the clause row opens the
 * explanation page, and the confirm row opens a yes/no dialog whose confirm button shows the
 * submitting loader.
 */
package com.raltalix.cct.charteredBus.activity;

import android.content.Intent;
import android.os.Bundle;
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
import com.raltalix.cct.regularBus.utils.DateUtils;
import com.raltalix.cct.schoolBus.customview.DialogSchoolBusCommon;
import com.raltalix.cct.user.activity.loginActivity;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 类描述：核实退款activity
 */

public class CharteredBusNotarizeRefundActivity extends TccBaseActivity
	implements View.OnClickListener, EcLoadingDialog.AppsLoadingDialogListener {

	/**
	 * 退款核实返回箭头控件
	 */
	private ImageView notarize_return;
	/**
	 * loading动画
	 */
	private EcLoadingDialog loadingDialog;
	private TextView job_notarize_money, explain_tv;
	private LinearLayout expalin_notarize, explain_clause, lin_refund_vsb;
	/**
	 * Intent意图，String refundCost退款金额，String refundReason退款原因
	 */
	private Intent intent;
	private String refundCost, refundReason;
	/**
	 * Read from the intent but not shown, unlike refundCost and refundReason.
	 */
	private String orderId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_regularbus_sear_job_notarize_refund);
		// initView must come before receptionValue, which writes into the views it looks up.
		initView();
		// This activity is the dialog's listener, so its onCancelLoadingDialog is the dismissal
		// hook.
		loadingDialog = new EcLoadingDialog(this, R.style.LoadingDialog, CharteredBusNotarizeRefundActivity.this);
		receptionValue();
	}

	private void receptionValue() {
		orderId = getIntent().getStringExtra("orderId");
		refundCost = getIntent().getStringExtra("refundCost");
		refundReason = getIntent().getStringExtra("refundReason");
		// The refund block is made visible whatever the extras hold.
		lin_refund_vsb.setVisibility(View.VISIBLE);
		job_notarize_money.setText(refundCost);
		explain_tv.setText(refundReason);
	}

	private void initView() {
		notarize_return = (ImageView) findViewById(R.id.regularbus_sear_job_detail_notarize_return);
		job_notarize_money = (TextView) findViewById(R.id.regularbus_job_notarize_money);
		explain_tv = (TextView) findViewById(R.id.regularbus_sear_explain_tv);
		explain_clause = (LinearLayout) findViewById(R.id.regularbus_sear_expalin_clause);
		expalin_notarize = (LinearLayout) findViewById(R.id.regularbus_sear_expalin_notarize);
		lin_refund_vsb = (LinearLayout) findViewById(R.id.lin_notarize_refund_vsb);
		// Listeners are attached right after the lookups, once every view field is assigned.
		listener();
	}

	private void listener() {
		notarize_return.setOnClickListener(this);
		explain_clause.setOnClickListener(this);
		expalin_notarize.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.regularbus_sear_job_detail_notarize_return:
			// Unlike the in-refund screen, this back arrow only closes the current screen,
			// returning to whatever started it.
			finish();
			break;
		case R.id.regularbus_sear_expalin_clause:
			// The intent field is reused for each navigation.
			intent = new Intent(this, CharteredBusExplainActivity.class);
			startActivity(intent);
			break;
		case R.id.regularbus_sear_expalin_notarize:
			AlertDilogNorize();
			break;
		default:
			break;
		}
	}

	/**
	 * 点击确认下的弹出框
	 */
	private void AlertDilogNorize() {
		// Cancel only dismisses the dialog; confirm first shows the submitting loader, then
		// dismisses the dialog.
		final DialogSchoolBusCommon dialogSchoolBusCommon = new DialogSchoolBusCommon(
				CharteredBusNotarizeRefundActivity.this);
		dialogSchoolBusCommon.setCancelable(true);
		// The dialog is shown before its title, texts and listener are set.
		dialogSchoolBusCommon.showSchoolBusDialog();
		dialogSchoolBusCommon.setTitleText("提示");
		dialogSchoolBusCommon.setContentTextDialog("您确定要取消订单吗？");
		dialogSchoolBusCommon.setCancelText("取消");
		dialogSchoolBusCommon.setLookText("确定");
		dialogSchoolBusCommon.setSchoolBusDialogListener(new DialogSchoolBusCommon.ISchoolBusCommonDialog() {
			@Override
			public void onClickCancelDailog() {
				dialogSchoolBusCommon.dismissSchoolDialog();
			}

			@Override
			public void onClickLookDialog() {
				refundOrderRequest();
				dialogSchoolBusCommon.dismissSchoolDialog();
			}
		});
	}

	/**
	 * 提交退款时显示加载框
	 */
	private void refundOrderRequest() {
		// Only shows the "submitting" text; onCancelLoadingDialog is what hides it.
		if (loadingDialog != null) {
			loadingDialog.show(DateUtils.getString(CharteredBusNotarizeRefundActivity.this, R.string.is_submiting));
		}
	}

	private void showRefundFinish(String key) {
		onCancelLoadingDialog();
		if (key.equals("0")) {
			CustonBaseToast.CustonBaseToast(this, "退款请求提交成功，等待审核", Toast.LENGTH_SHORT);
			intent = new Intent(this, CharteredBusInARefundActivity.class);
			intent.putExtra("orderId", orderId);
			startActivity(intent);
		} else if (key.equals("1")) {
			CustonBaseToast.CustonBaseToast(this, "暂时无法获取该订单退款信息，请联系客服。",
					Toast.LENGTH_SHORT);
		} else if (key.equals("2")) {
			CustonBaseToast.CustonBaseToast(this, "订单已超时，为无效订单！",
					Toast.LENGTH_SHORT);
		} else if (key.equals("3")) {
			CustonBaseToast.CustonBaseToast(this, "登录超时，请重新登录！",
					Toast.LENGTH_SHORT);
			startActivity(new Intent(this, loginActivity.class));
			TccActivityManager.getInstance().popNonTabLoginActivity();
			finish();
		} else if (key.equals("5")) {
			CustonBaseToast.CustonBaseToast(this, "在距离出发时间2小时之内，您不能发起退款!",
					Toast.LENGTH_SHORT);
		}
	}

	/**
	 * Null-checked so a call before the dialog is built does nothing.
	 */
	@Override
	public void onCancelLoadingDialog() {
		if (loadingDialog != null) {
			loadingDialog.dismiss();
		}
	}

	private void finishDelayed() {
		Timer timer = new Timer();
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				finish();
			}
		}, 2000);

	}

	private void toastError() {
		onCancelLoadingDialog();
		CustonBaseToast.CustonBaseToast(this,
				"网络异常，请检查网络连接",
				Toast.LENGTH_SHORT);

	}
}
