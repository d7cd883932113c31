/*
 * Holds the shared helpers the other memo tests import, plus tests of the day and month memo
 * lists. The helpers build the calendar, tap a day cell, open the screen a tap started after
 * checking its class, and move a screen to the background and back. Memos are written straight
 * into LIST_VIEW_TBL for the current month, taken once at class load. The tests check that the day
 * list holds one day's memos ordered by hour, that a reused row hides the icons its memo lacks,
 * and that the month list puts a day header before each day's memos.
 */
package com.alvotra.canimals;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.alvotra.canimals.data.CanimalsDBHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.Calendar;

/** Jobs 4 and 5: the day list from a day of the calendar, the month list from its list button. */
@RunWith(RobolectricTestRunner.class)
public class MemoListsTest {
	/**
	 * Read once when the class loads; every memo and expected date uses this year and 1-based
	 * month.
	 */
	static final Calendar NOW = Calendar.getInstance();
	static final int YEAR = NOW.get(Calendar.YEAR), MON = NOW.get(Calendar.MONTH) + 1;

	static ActivityController<CanimalsCanlendarMain> calendar() {
		// Built with an empty Intent, whereas the alarm test passes the notification's intent.
		return Robolectric.buildActivity(CanimalsCanlendarMain.class, new Intent()).setup();
	}

	/** Taps a day of the month the calendar shows (this month) and opens the day list it starts. */
	static ActivityController<CanimalsListViewDaily> dayList(Activity calendar, int day) {
		Touch.tap(dayCell(calendar, day));
		return next(calendar, CanimalsListViewDaily.class);
	}

	static View dayCell(Activity calendar, int day) {
		Calendar first = Calendar.getInstance();
		first.set(Calendar.DAY_OF_MONTH, 1);
		// The grid starts on Sunday at cell 0, so day 1 sits at DAY_OF_WEEK - 1; with the 1st on a
		// Tuesday (3), day 15 is cell 16.
		return ((GridView) calendar.findViewById(R.id.gridview)).getChildAt(first.get(Calendar.DAY_OF_WEEK) - 2 + day);
	}

	/** Opens the screen that {@code from} started, after stopping {@code from} as the phone does. */
	static <T extends Activity> ActivityController<T> next(Activity from, Class<T> type) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		// Fails the test when the started screen is of another class.
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, intent).setup();
	}

	static <T extends Activity> void away(ActivityController<T> c) {
		// Leaves the screen paused and stopped, as when another screen covers it; back resumes it.
		c.pause().stop();
	}

	static <T extends Activity> void back(ActivityController<T> c) {
		c.restart().start().resume();
		// Runs work posted to the main thread during the resume before callers check the screen.
		shadowOf(Looper.getMainLooper()).idle();
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	static String rowText(ListView list, int position, int id) {
		// Builds a fresh row from the adapter, with no view to reuse, so it does not depend on
		// which rows the list has laid out.
		View row = list.getAdapter().getView(position, null, list);
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	static SQLiteDatabase db() {
		return new CanimalsDBHelper(RuntimeEnvironment.getApplication()).getWritableDatabase();
	}

	/** A stored memo of this month, as the editor writes it. */
	static long memo(int day, int hour, String title) {
		ContentValues v = new ContentValues();
		v.put("YEAR", YEAR); v.put("MONTH", MON); v.put("DAY", day);
		// HOUR is the 12-hour value, so 20 gives 8 with PM; CONTENT is the title plus ' text',
		// which the alarm test expects in notifications.
		v.put("HOUR", hour % 12); v.put("HOUR24", hour); v.put("MINE", 0); v.put("APM", hour < 12 ? "AM" : "PM");
		v.put("TITLE", title); v.put("CONTENT", title + " text"); v.put("SKIN", 0); v.put("HEAD", 9);
		v.put("F_TYPE", 0); v.put("F_SIZE", 8); v.put("F_COLOR", 0); v.put("ALARM", "N");
		SQLiteDatabase db = db();
		long id = db.insert("LIST_VIEW_TBL", null, v);
		db.close();
		return id;
	}

	@Test
	public void dayListShowsTheDaysMemosByTimeAddsAndOpensThem() {
		// Breakfast is stored after Dinner but must list first, and the memo of day 16 stays out.
		memo(15, 20, "Dinner");
		memo(15, 8, "Breakfast");
		memo(16, 9, "Other day");
		ActivityController<CanimalsCanlendarMain> cal = calendar();
		ActivityController<CanimalsListViewDaily> day = dayList(cal.get(), 15);
		assertEquals(String.format("15/%02d/%d", MON, YEAR), text(day.get(), R.id.listHeadTxt));
		ListView list = day.get().findViewById(R.id.dayListMemo);
		assertEquals(2, list.getCount());
		assertEquals("Breakfast", rowText(list, 0, R.id.listTitle));

		Touch.tap(day.get().findViewById(R.id.day_add));
		away(day);
		ActivityController<CanimalsMemoActivity> memo = next(day.get(), CanimalsMemoActivity.class);
		assertTrue(text(memo.get(), R.id.memo_time).startsWith(String.format("15/%02d/%d", MON, YEAR)));
		((TextView) memo.get().findViewById(R.id.title)).setText("Lunch");
		Touch.tap(memo.get().findViewById(R.id.memo_save));
		assertTrue(memo.get().isFinishing());
		back(day);
		assertEquals(3, list.getCount());

		// Opening the middle row shows that row's title in the editor.
		list.performItemClick(list.getChildAt(1), 1, list.getItemIdAtPosition(1));
		ActivityController<CanimalsMemoActivity> opened = next(day.get(), CanimalsMemoActivity.class);
		assertEquals(rowText(list, 1, R.id.listTitle), text(opened.get(), R.id.title));
	}

	@Test
	public void aReusedDayRowShowsOnlyTheIconsOfItsMemo() {
		long full = memo(15, 8, "Full");
		// Only the first memo has alarm, photo and map set.
		db().execSQL("UPDATE LIST_VIEW_TBL SET ALARM = 'Y', PHOTO_1 = 'p', MAP = 'm' WHERE _id = ?", new Object[] { full });
		memo(15, 9, "Plain");
		ListView list = dayList(calendar().get(), 15).get().findViewById(R.id.dayListMemo);
		View row = list.getAdapter().getView(0, null, list);
		assertEquals(View.VISIBLE, row.findViewById(R.id.alarm_icon).getVisibility());
		// Passing the first memo's row as the view to reuse checks that the second memo's row
		// hides all three icons.
		row = list.getAdapter().getView(1, row, list);
		for (int icon : new int[] { R.id.alarm_icon, R.id.photo_icon, R.id.map_icon }) {
			assertEquals(View.GONE, row.findViewById(icon).getVisibility());
		}
	}

	@Test
	public void monthListHasOneHeaderPerDayAndAddsAMemoDatedNow() {
		memo(7, 9, "Seven");
		memo(3, 9, "Three a");
		memo(3, 10, "Three b");
		ActivityController<CanimalsCanlendarMain> cal = calendar();
		Touch.tap(cal.get().findViewById(R.id.listview));
		ActivityController<CanimalsListViewMonthly> month = next(cal.get(), CanimalsListViewMonthly.class);
		assertEquals(String.format("%d. %02d.", YEAR, MON), text(month.get(), R.id.yearmon));
		ListView list = month.get().findViewById(R.id.monListMemo);
		// Two day headers and three memos, with the days in ascending order.
		assertEquals(5, list.getCount());
		String d = String.format("/%02d/%d", MON, YEAR);
		assertEquals("03" + d, rowText(list, 0, R.id.listHeadTxt));
		assertEquals("Three a", rowText(list, 1, R.id.listTitle));
		assertEquals("Three b", rowText(list, 2, R.id.listTitle));
		assertEquals("07" + d, rowText(list, 3, R.id.listHeadTxt));
		assertEquals("Seven", rowText(list, 4, R.id.listTitle));

		Touch.tap(month.get().findViewById(R.id.add));
		away(month);
		ActivityController<CanimalsMemoActivity> memo = next(month.get(), CanimalsMemoActivity.class);
		int today = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
		assertTrue(text(memo.get(), R.id.memo_time).startsWith(today + d));
		Touch.tap(memo.get().findViewById(R.id.memo_save));
		back(month);
		// Today's new memo adds a row, plus a header unless day 3 or 7 already has one.
		assertEquals(today == 3 || today == 7 ? 6 : 7, list.getCount());
	}
}
