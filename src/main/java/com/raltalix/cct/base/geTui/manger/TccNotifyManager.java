/*
 * Builds system notifications with NotificationCompat and posts them through the
 * NotificationManager taken from the application context. Each kind of notice uses its own fixed
 * id, so a newer notice of that kind replaces the older one.
 */
package com.raltalix.cct.base.geTui.manger;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;

import com.raltalix.cct.R;
import com.raltalix.cct.base.app.TccApplication;
import com.raltalix.cct.user.activity.PasswordLoginActivity;

public class TccNotifyManager {

	public final static int NOTIFI_ID_CHATMESSAGE = 1210124311;
	public final static int NOTIFI_ID_FEEDBACK = 1210124312;
	public final static int NOTIFI_ID_LOGOUT = 1210124313;
	public final static int NOTIFI_ID_LOCATION = 1210124314;
	private static int icon = R.mipmap.ic_launcher;
	/**
	 * Any exception from notify is caught and printed, so the push handler that called in carries
	 * on.
	 */
	private static void notifyMessage(int notifiId, Notification notification) {

		NotificationManager nm = (NotificationManager) TccApplication.getInstance()
				.getSystemService(Context.NOTIFICATION_SERVICE);
		try {
			// A notification with the same id replaces the earlier one. The logout notice and the
			// order notice post under different ids, so they do not overwrite each other.
			nm.notify(notifiId, notification);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void showLogoutNotifiView() {

		Context context = TccApplication.getInstance().getApplicationContext();

		NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context);
		Intent mintent = new Intent(context, PasswordLoginActivity.class);
		mintent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		// Tapping opens PasswordLoginActivity. FLAG_CANCEL_CURRENT replaces an earlier pending
		// intent with request code 0 for this target, and REORDER_TO_FRONT brings an existing
		// login screen forward instead of stacking a new one.
		PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, mintent, PendingIntent.FLAG_CANCEL_CURRENT);
		mBuilder.setTicker("通村村离线提醒");
		mBuilder.setContentTitle("通村村离线提醒");
		mBuilder.setContentText("您的账号已经在其他设备登录，如果不是您的操作，请重新登录！");
		mBuilder.setAutoCancel(true);
		mBuilder.setContentIntent(pendingIntent);
		// DEFAULT_ALL turns on the default sound, vibration and lights, and auto-cancel removes
		// the notice once it is tapped.
		mBuilder.setDefaults(Notification.DEFAULT_ALL);
		mBuilder.setSmallIcon(icon);
		notifyMessage(NOTIFI_ID_LOGOUT, mBuilder.getNotification());
	}

	public static void showRegularBusCanceOrder(Context activity, String title, String content) {
		Context context = TccApplication.getInstance().getApplicationContext();

		NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context);
		// The title also serves as the ticker. The notice is posted under NOTIFI_ID_LOCATION, so a
		// newer order notice replaces an older one.
		mBuilder.setTicker(title);
		mBuilder.setContentTitle(title);
		mBuilder.setContentText(content);
		mBuilder.setAutoCancel(true);
		mBuilder.setDefaults(Notification.DEFAULT_ALL);
		mBuilder.setSmallIcon(icon);
		notifyMessage(NOTIFI_ID_LOCATION, mBuilder.getNotification());
	}
}
