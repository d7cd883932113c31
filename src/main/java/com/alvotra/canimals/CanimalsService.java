/*
 * A static pair of methods starts and cancels a repeating alarm that launches this service about
 * once a minute. Each launch opens the local database and collects the LI_ID of every ALARM_TBL
 * row matching the current year, month, day, hour and minute. It then fetches those rows from
 * LIST_VIEW_TBL and hands each title and content to showNotification.
 */
package com.alvotra.canimals;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.IBinder;
import android.util.Log;

import java.util.Calendar;

/**
 * Service woken by an alarm that shows a notification for each list entry whose alarm falls in the
 * current minute.
 */
public class CanimalsService extends Service {
	private int alarm_id;
	private SQLiteDatabase mDatabase;
	private String PUT_EXTRA_ID = "id";
	/**
	 * Columns read for each notification.
	 */
	private String[] result_columns = { "_id", "TITLE", "CONTENT"};
	static final int ID_NOTIFICATION = 1;

	public static void scheduleCheckService(Context context) {
		Log.d("service", "scheduleCheckService start!!!");
		AlarmManager am = (AlarmManager) context
				.getSystemService(Context.ALARM_SERVICE);
		Intent intent = new Intent(context, CanimalsService.class);
		PendingIntent pi = PendingIntent.getService(context, 0, intent, 0);
		// Inexact repeating alarm every 60000 ms from now; RTC_WAKEUP lets it wake the device, and
		// the system may shift or batch the firings.
		am.setInexactRepeating(AlarmManager.RTC_WAKEUP,
				System.currentTimeMillis(), 60000L, pi);
	}

	public static void stopCheckService(Context context) {
		Log.d("service", "stopCheckService");
		AlarmManager am = (AlarmManager) context
				.getSystemService(Context.ALARM_SERVICE);
		Intent intent = new Intent(context, CanimalsService.class);
		// Same intent and request code 0 as in scheduleCheckService, so this matches and cancels
		// that PendingIntent.
		PendingIntent pi = PendingIntent.getService(context, 0, intent, 0);
		am.cancel(pi);
	}

	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
		Log.d("service", "onStart start!!!");
		Cursor cur;
		String selection;
		Calendar cal = Calendar.getInstance();
		int year = cal.get(Calendar.YEAR);
		// Calendar.MONTH counts from 0, so 1 is added and months are matched as 1–12.
		int mon = cal.get(Calendar.MONTH) + 1;
		int day = cal.get(Calendar.DAY_OF_MONTH);
		// HOUR_OF_DAY gives 0–23, so AL_HOUR is matched on a 24-hour clock.
		int hour = cal.get(Calendar.HOUR_OF_DAY);
		int mine = cal.get(Calendar.MINUTE);
		mDatabase = openOrCreateDatabase("canimalsDB.db", Context.MODE_PRIVATE, null);
		selection = "AL_YEAR" + " = " + year + " and " + "AL_MONTH"
				+ " = " + mon + " and " + "AL_DAY" + " = " + day + " and "
				+ "AL_HOUR" + " = " + hour + " and " + "AL_MINE" + " = " + mine;
		cur = mDatabase.query("ALARM_TBL", new String[] { "LI_ID" },
				selection, null, null, null, null );
		int tot = cur.getCount();
		// With no alarm this minute, nothing is shown, and the first cursor is closed below.
		if(tot > 0){
			cur.moveToFirst();
			// Every memo with an alarm in this minute, so that several alarms each notify.
			String[] alarm_ids = new String[tot];
			// One placeholder per id: three ids give "?, ?, ?", bound to alarm_ids in the query
			// below.
			String marks = "?";
			for (int i = 0; i < tot; i++) {
				alarm_id = cur.getInt(cur.getColumnIndex("LI_ID"));
				alarm_ids[i] = Integer.toString(alarm_id);
				if (i > 0) marks += ", ?";
				cur.moveToNext();
			}
			cur.close();
			cur = mDatabase.query("LIST_VIEW_TBL", result_columns, "_id IN (" + marks + ")", alarm_ids, null, null, null);
			tot = cur.getCount();
			cur.moveToFirst();
			for (int i = 0; i < tot; i++) {
				long id = cur.getLong(cur.getColumnIndex("_id"));
				String title = cur.getString(cur.getColumnIndex("TITLE"));
				String content = cur.getString(cur.getColumnIndex("CONTENT"));
				showNotification(id, title, content);
				cur.moveToNext();
			}
		}
		cur.close();
		mDatabase.close();
	}

	/**
	 * Returns null, so the service can only be started, not bound.
	 */
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	private void showNotification(long id, String title, String content) {
		NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		Notification notification = new Notification(R.drawable.icon, title, System.currentTimeMillis());
		Log.d("service", "service id : "  + id);
		Intent intent = new Intent(this, CanimalsCanlendarMain.class);
		intent.putExtra(PUT_EXTRA_ID, id);
		// Each memo has its own PendingIntent (request code id); FLAG_UPDATE_CURRENT puts this id extra in it.
		PendingIntent pendingIntent = PendingIntent.getActivity(this, (int) id, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		// Vibration pattern in milliseconds: wait 200, vibrate 100, wait 500, vibrate 300.
		notification.vibrate = new long[] { 200, 100, 500, 300 };
		notification.setLatestEventInfo(this, "Canimals Dairy", content, pendingIntent);
		// Tagged with the memo's id, so a memo's new notification replaces only its own.
		notificationManager.notify(Long.toString(id), ID_NOTIFICATION, notification);
	}
}
