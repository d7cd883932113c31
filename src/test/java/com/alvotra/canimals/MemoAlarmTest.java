/*
 * Checks memo alarms end to end. Setting one in the editor stores a row in ALARM_TBL linked to the
 * new memo. Leaving the calendar leaves a one-minute repeating alarm whose intent starts
 * CanimalsService. A service run posts a notification, tagged with the memo's id, for each alarm
 * of the current minute, and tapping it opens the calendar and then that memo. The value now is
 * taken after the wait in the @Before method and is used for every expected alarm time.
 */
package com.alvotra.canimals;

import static com.alvotra.canimals.MemoListsTest.*;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TextView;
import android.widget.TimePicker;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Calendar;

/** Job 7: a memo's alarm, the service the calendar schedules, and its notification. */
@RunWith(RobolectricTestRunner.class)
public class MemoAlarmTest {
	Calendar now;

	/** Keeps the test clear of a minute's end, as the alarm matches on the minute. */
	@Before
	public void awayFromTheMinutesEnd() throws InterruptedException {
		// Waits half a second at a time while the second is past 55, so at most about five
		// seconds, leaving some seconds for the test before the minute changes.
		while (Calendar.getInstance().get(Calendar.SECOND) > 55) {
			Thread.sleep(500);
		}
		now = Calendar.getInstance();
	}

	static NotificationManager notifications() {
		return (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
	}

	/** The notification posted for a memo. */
	static Notification notification(long memo) {
		// The tag is the memo id as text, so each memo has its own notification under the same id.
		return shadowOf(notifications()).getNotification(Long.toString(memo), CanimalsService.ID_NOTIFICATION);
	}

	@Test
	public void alarmIsStoredAndItsMinuteNotifiesAndOpensTheMemo() {
		ActivityController<CanimalsCanlendarMain> cal = calendar();
		ActivityController<CanimalsListViewDaily> day = dayList(cal.get(), now.get(Calendar.DAY_OF_MONTH));
		away(cal);
		Touch.tap(day.get().findViewById(R.id.day_add));
		away(day);
		CanimalsMemoActivity m = next(day.get(), CanimalsMemoActivity.class).get();
		((TextView) m.findViewById(R.id.content)).setText("Call mum");
		m.findViewById(R.id.memo_time).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// The date picker below takes months from 0, hence MON - 1.
		dialog.findViewById(R.id.alarmSetup).performClick();
		((DatePicker) dialog.findViewById(R.id.dataPicker)).updateDate(YEAR, MON - 1, now.get(Calendar.DAY_OF_MONTH));
		TimePicker time = dialog.findViewById(R.id.timePicker);
		time.setCurrentHour(now.get(Calendar.HOUR_OF_DAY));
		time.setCurrentMinute(now.get(Calendar.MINUTE));
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Runs work that the dialog's button posted to the main thread before the alarm icon is
		// checked.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.VISIBLE, m.findViewById(R.id.memo_alarm).getVisibility());
		Touch.tap(m.findViewById(R.id.memo_save));

		// Column 6 is the newest memo id, so the alarm's LI_ID is compared with the memo just
		// saved.
		Cursor c = db().rawQuery("SELECT AL_YEAR, AL_MONTH, AL_DAY, AL_HOUR, AL_MINE, LI_ID, "
				+ "(SELECT MAX(_id) FROM LIST_VIEW_TBL) FROM ALARM_TBL", null);
		c.moveToFirst();
		// Formatting both sides as one string makes a failure show all six values at once.
		assertEquals(String.format("%d %d %d %d %d %d", YEAR, MON, now.get(Calendar.DAY_OF_MONTH),
				now.get(Calendar.HOUR_OF_DAY), now.get(Calendar.MINUTE), c.getLong(6)),
				String.format("%d %d %d %d %d %d", c.getInt(0), c.getInt(1), c.getInt(2), c.getInt(3),
						c.getInt(4), c.getLong(5)));
		long id = c.getLong(5);
		c.close();

		back(cal);
		cal.pause().stop().destroy();
		AlarmManager am = (AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE);
		ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(am).getNextScheduledAlarm();
		// The next scheduled alarm repeats every 60000 ms, one minute, matching the minute
		// granularity of ALARM_TBL.
		assertEquals(60000L, alarm.interval);
		Intent check = shadowOf(alarm.operation).getSavedIntent();
		// Runs the service with the alarm's saved intent, as the alarm manager would fire it.
		Robolectric.buildService(CanimalsService.class, check).create().startCommand(0, 1);
		Notification n = notification(id);
		assertEquals("Call mum", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());

		Intent open = shadowOf(n.contentIntent).getSavedIntent();
		// The notification's intent opens the calendar, which starts the memo editor for that
		// memo.
		ActivityController<CanimalsCanlendarMain> cal2 = Robolectric.buildActivity(CanimalsCanlendarMain.class, open).setup();
		assertEquals("Call mum", text(next(cal2.get(), CanimalsMemoActivity.class).get(), R.id.content));
	}

	static void alarm(long memo, Calendar at) {
		ContentValues v = new ContentValues();
		// Months are stored 1-based and the minute goes in AL_MINE.
		v.put("AL_YEAR", at.get(Calendar.YEAR)); v.put("AL_MONTH", at.get(Calendar.MONTH) + 1);
		v.put("AL_DAY", at.get(Calendar.DAY_OF_MONTH)); v.put("AL_HOUR", at.get(Calendar.HOUR_OF_DAY));
		v.put("AL_MINE", at.get(Calendar.MINUTE)); v.put("LI_ID", memo);
		db().insert("ALARM_TBL", null, v);
	}

	@Test
	public void serviceNotifiesOnlyForAnAlarmInTheCurrentMinuteAndOpensThatMemo() {
		Calendar before = (Calendar) now.clone();
		before.add(Calendar.MINUTE, -1);
		Calendar nextHour = (Calendar) now.clone();
		nextHour.add(Calendar.HOUR_OF_DAY, 1);
		alarm(memo(1, 9, "Past"), before);
		alarm(memo(1, 9, "Later"), nextHour);
		// An alarm a minute past and one an hour ahead both post nothing.
		Robolectric.buildService(CanimalsService.class).create().startCommand(0, 1);
		assertEquals(0, shadowOf(notifications()).size());

		long nowMemo = memo(1, 9, "Now");
		alarm(nowMemo, now);
		Robolectric.buildService(CanimalsService.class).create().startCommand(0, 2);
		assertEquals("Now text", notification(nowMemo).extras.getCharSequence(Notification.EXTRA_TEXT).toString());

		// The next minute's run, with the first notification still posted: two alarms in one
		// minute each notify, and each notification opens its own memo.
		db().execSQL("DELETE FROM ALARM_TBL");
		long[] memos = { memo(2, 9, "Next"), memo(3, 9, "Also") };
		alarm(memos[0], now);
		alarm(memos[1], now);
		Robolectric.buildService(CanimalsService.class).create().startCommand(0, 3);
		// Three notifications remain: the earlier one for Now and one for each new alarm.
		assertEquals(3, shadowOf(notifications()).size());
		String[] texts = { "Next text", "Also text" };
		for (int i = 0; i < 2; i++) {
			Intent open = shadowOf(notification(memos[i]).contentIntent).getSavedIntent();
			ActivityController<CanimalsCanlendarMain> cal = Robolectric.buildActivity(CanimalsCanlendarMain.class, open).setup();
			assertEquals(texts[i], text(next(cal.get(), CanimalsMemoActivity.class).get(), R.id.content));
		}
	}
}
