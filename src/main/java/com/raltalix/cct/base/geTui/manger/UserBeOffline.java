/*
 * Handles the push saying the account has signed in on another device. userLogout picks a path by
 * whether the app is in the background. In the background it marks the message shown, posts a
 * notification, pops activities and clears local login data at once. In the foreground it notifies
 * IUserBeOffline listeners and, if the top activity has focus, shows a dialog that clears the data
 * and leads to the login screen.
 */
package com.raltalix.cct.base.geTui.manger;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import com.raltalix.cct.base.app.TccApplication;
import com.raltalix.cct.base.location.LocationManager;
import com.raltalix.cct.base.manager.TccActivityManager;
import com.raltalix.cct.bus.utils.ZXBusUtil;
import com.raltalix.cct.regularBus.customView.CustomDialog;
import com.raltalix.cct.taxi.utils.CarpoolPreferences;
import com.raltalix.cct.user.activity.PasswordLoginActivity;
import com.raltalix.energyfly.core.db.pushmessage.PushMessageModelDao;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 处理账号在其他设备登录被挤下线
 */
public class UserBeOffline {

	private static UserBeOffline uInstance;
	/**
	 * Static, so registrations are kept for the whole process. setUserBeOffLine replaces an entry
	 * with the same class name.
	 */
	private static List<IUserBeOffline> userListener = new ArrayList<>();

	private UserBeOffline() {
	}

	/**
	 * 单例模式创建
	 */
	public static UserBeOffline getInstance() {
		if (uInstance == null) {
			synchronized (UserBeOffline.class) {
				if (uInstance == null) {
					uInstance = new UserBeOffline();
				}
			}
		}
		return uInstance;
	}

	public void userLogout(final String messageId) {
		if (ZXBusUtil.isApplicationBroughtToBackground(TccApplication.getInstance().getApplicationContext()
				.getApplicationContext())) {
			PushMessageModelDao.getInstance().updataMessShow(messageId, true);
			TccNotifyManager.showLogoutNotifiView();
			TccActivityManager.getInstance().popNonTabLoginActivity();
			canerData();
		} else {
			final Activity activity = TccActivityManager.getInstance().getLastActivity();
			if (activity == null) {
				return;
			}
			for (IUserBeOffline iCall : userListener) {
				iCall.onUserBeOffline();
			}
			// Without window focus no dialog appears, and on this path neither canerData runs nor
			// is the message marked shown.
			if (activity.hasWindowFocus()) {
				activity.runOnUiThread(new Runnable() {

					@Override
					public void run() {
						showKickOutDialog(activity, messageId);
					}
				});
			}
		}

	}

	/**
	 * Ends the session across modules. It calls TccApplication.isUserLogout, turns GPS submission
	 * off, stops location updates, signs off the analytics profile, resets the school user type to
	 * 0 and removes the stored user info.
	 */
	private static void canerData() {
		TccApplication.getInstance().isUserLogout();// 用户退出登录
		LocationManager.getInstance().setBumitGPS(false);
		LocationManager.getInstance().stopLoaction();
		MobclickAgent.onProfileSignOff();
		CarpoolPreferences.getInstance().saveSchoolUserType(0);
		CarpoolPreferences.getInstance().romveUserInfo();
	}

	private static void showKickOutDialog(final Context context, String messageId) {
		// Data is cleared before the dialog appears, so the session ends even if the button is
		// never pressed.
		canerData();
		PushMessageModelDao.getInstance().updataMessShow(messageId, true);
		CustomDialog dialog = null;
		CustomDialog.Builder builder = new CustomDialog.Builder(context);
		dialog = builder.setTitle("提示").setMessage("您的账号已经在其他设备登录，如果不是您的操作，请重新登录！")
				.setPositiveButton("我知道了", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						Intent intent = new Intent();
						intent.setClass(context, PasswordLoginActivity.class);
						// CLEAR_TOP removes activities above an existing PasswordLoginActivity in
						// the task and brings that activity forward.
						intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						context.startActivity(intent);
						TccActivityManager.getInstance().popNonTabLoginActivity();
						dialog.dismiss();
					}
				}).creates();
		// Back presses and outside touches cannot close the dialog, so the only way out is the
		// button that opens login.
		dialog.setCanceledOnTouchOutside(false);
		dialog.setCancelable(false);
		dialog.show();

	}

	public void setUserBeOffLine(IUserBeOffline iUserBeOffline) {
		for (int i = 0; i < userListener.size(); i++) {
			if (iUserBeOffline.getClass().getName().equals(userListener.get(i).getClass().getName())) {
				userListener.remove(i);
			}
		}
		userListener.add(iUserBeOffline);
	}

	public interface IUserBeOffline {
		// 用户被挤下线
		void onUserBeOffline();

	}

}
