/*
 * Drives the transfer-administrator screen: getTransferCode checks the phone number and starts a
 * two-minute countdown that the view shows as a resend label. submitTransterInfo runs the form
 * checks. The timer and the isGetCode flag together stop a second countdown from starting until
 * onFinish resets both.
 */
package com.raltalix.cct.schoolBus.persenter;

import android.os.CountDownTimer;

import com.raltalix.cct.R;
import com.raltalix.cct.base.app.TccApplication;
import com.raltalix.cct.base.utils.CommonUtils;
import com.raltalix.cct.schoolBus.interfaces.ITransferAdministrator;

/**
 * @描述：转让管理员
 */

public class TransferAdministratorPresenter{

	private ITransferAdministrator iTransferAdministrator;
	private countDownTime downTime;
	/**
	 * Seconds shown on the resend label; starts at 120 to match the two-minute timer and is reset
	 * in onFinish.
	 */
	private int countDown = 60 * 2;
	/**
	 * Set before the phone-format check and cleared again if the number is invalid, so only a
	 * valid number leaves a countdown running.
	 */
	private boolean isGetCode = false;

	public TransferAdministratorPresenter(ITransferAdministrator iTransferAdministrator) {
		this.iTransferAdministrator = iTransferAdministrator;
	}

	public void getTransferCode(String iPhone){
		if (CommonUtils.isEmptyOrNullString(iPhone)){
			iTransferAdministrator.showTransferToast("对方手机号不能为空");
			return;
		}
		// 正在倒计时
		if (isGetCode){
			return;
		}
		isGetCode = true;
		if (CommonUtils.isMobileNO(iPhone)){
			// 120000 ms in total with a tick every 1000 ms.
			downTime = new countDownTime(1000 * 60 * 2, 1000);
			downTime.start();
		}else {
			iTransferAdministrator.showTransferToast("电话号码格式有误，请重新输入");
			isGetCode = false;
		}
	}

	/**
	 * Checks name, phone, code, then phone format, stopping at the first failure with a toast.
	 */
	public void submitTransterInfo(String toName, String toPhone, String code){

		if (CommonUtils.isEmptyOrNullString(toName)){
			iTransferAdministrator.showTransferToast("对方姓名不能为空");
			return;
		}
		if (CommonUtils.isEmptyOrNullString(toPhone)){
			iTransferAdministrator.showTransferToast("对方手机号不能为空");
			return;
		}
		if (CommonUtils.isEmptyOrNullString(code)){
			iTransferAdministrator.showTransferToast("对方手机验证码不能空");
			return;
		}
		if (!CommonUtils.isMobileNO(toPhone)){
			iTransferAdministrator.showTransferToast("电话号码格式有误，请重新输入");
			return;
		}
	}

	private class countDownTime extends CountDownTimer{
		/**
		 * @param millisInFuture    完成的时间
		 * @param countDownInterval 倒计时的间隔
		 */
		public countDownTime(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onTick(long l) {
			// Decremented before it is shown, so the first tick shows 119S.
			countDown--;
			iTransferAdministrator.countDownZero(countDown + "S重新获取");
		}

		@Override
		public void onFinish() {
			isGetCode = false;
			countDown = 60 * 2;
			iTransferAdministrator.showHandlerCount();
			iTransferAdministrator.showTransferToast(TccApplication.mInstance.getResources().getString(R.string.code_reacquire));
		}
	}
}
