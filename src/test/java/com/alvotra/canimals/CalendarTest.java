/*
 * Robolectric tests that start at the cover screen, read the intent it fires and build the next
 * activity from that intent. They then drive the passcode check or the month calendar through
 * clicks and touches, and inspect views, colours and started intents. Memos are written straight
 * into LIST_VIEW_TBL with addMemo, so the calendar has to rebuild its grid before they show.
 * dayCell, shownMonth and monthOf turn the grid and its header into day cells and year/month
 * strings relative to today. The passcode tests store a code in the MyPrefPass preferences before
 * the cover is tapped.
 */
package com.alvotra.canimals;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.alvotra.canimals.data.CanimalsDBHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.Calendar;

/**
 * Jobs 1 to 3: the cover, the passcode check and the month calendar.
 */
@RunWith(RobolectricTestRunner.class)
public class CalendarTest {

	/**
	 * Taken once per test instance; every expected month is derived from it through monthOf.
	 */
	private final Calendar today = Calendar.getInstance();

	/** Taps the cover and returns the screen it starts. */
	private Intent tapCover() {
		Activity cover = Robolectric.buildActivity(CanimalsMainActivity.class).setup().get();
		cover.findViewById(R.id.mainImage).performClick();
		// The cover only fires an intent; the test builds the started activity from it itself.
		return shadowOf(cover).getNextStartedActivity();
	}

	private CanimalsCanlendarMain openCalendar() {
		Intent intent = tapCover();
		assertEquals(CanimalsCanlendarMain.class.getName(), intent.getComponent().getClassName());
		// Defaulting to 0 makes a missing extra fail here. -1 is the value that keeps the
		// calendar's onCreate from opening a memo.
		assertEquals(-1, intent.getLongExtra("id", 0));
		CanimalsCanlendarMain calendar = Robolectric.buildActivity(CanimalsCanlendarMain.class, intent).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		return calendar;
	}

	/**
	 * Months are stored 1-based, as the calendar's queries expect. The assertions below rely on
	 * head 2 giving colour choose03 and head 4 giving choose05.
	 */
	private static void addMemo(Calendar day, String title, int head) {
		ContentValues memo = new ContentValues();
		memo.put("YEAR", day.get(Calendar.YEAR));
		memo.put("MONTH", day.get(Calendar.MONTH) + 1);
		memo.put("DAY", day.get(Calendar.DAY_OF_MONTH));
		memo.put("HOUR", 9);
		memo.put("HOUR24", 9);
		memo.put("MINE", 0);
		memo.put("APM", "AM");
		memo.put("TITLE", title);
		memo.put("SKIN", 0);
		memo.put("HEAD", head);
		new CanimalsDBHelper(RuntimeEnvironment.getApplication()).getWritableDatabase()
				.insert("LIST_VIEW_TBL", null, memo);
	}

	/** The grid cell of a day of the month shown. */
	private static View dayCell(CanimalsCanlendarMain calendar, int day) {
		GridView grid = (GridView) calendar.findViewById(R.id.gridview);
		for (int i = 0; i < grid.getChildCount(); i++) {
			View cell = grid.getChildAt(i);
			TextView number = (TextView) cell.findViewById(R.id.monthlyDay);
			// A gray number marks a day outside the month shown, so skipping it keeps, say, a
			// trailing 1 of the next month from matching. Only children already laid out are
			// searched.
			if (number != null && number.getCurrentTextColor() != calendar.getResources().getColor(R.color.gray)
					&& number.getText().toString().equals(Integer.toString(day))) {
				return cell;
			}
		}
		throw new AssertionError("no cell for day " + day);
	}

	private static String shownMonth(CanimalsCanlendarMain calendar) {
		return ((TextView) calendar.findViewById(R.id.year)).getText() + "/"
				+ ((TextView) calendar.findViewById(R.id.month)).getText();
	}

	private static String monthOf(Calendar day, int add) {
		Calendar c = (Calendar) day.clone();
		// Moves to the first of the month before adding, matching the calendar, whose date always
		// sits on day 1.
		c.set(Calendar.DAY_OF_MONTH, 1);
		c.add(Calendar.MONTH, add);
		return c.get(Calendar.YEAR) + "/" + (c.get(Calendar.MONTH) + 1);
	}

	@Test
	public void coverOpensTheMonthWithTodaysMemos() {
		addMemo(today, "Dentist", 2);
		addMemo(today, "Lunch", 4);
		addMemo(today, "Third", 6);

		CanimalsCanlendarMain calendar = openCalendar();

		assertEquals(monthOf(today, 0), shownMonth(calendar));
		View cell = dayCell(calendar, today.get(Calendar.DAY_OF_MONTH));
		TextView number = (TextView) cell.findViewById(R.id.monthlyDay);
		assertEquals(calendar.getResources().getColor(R.color.today), number.getCurrentTextColor());
		// Two titles a day, each in its head colour; a third is not shown.
		assertEquals("Dentist", ((TextView) cell.findViewById(R.id.head_title01)).getText().toString());
		assertEquals("Lunch", ((TextView) cell.findViewById(R.id.head_title02)).getText().toString());
		assertEquals(View.VISIBLE, cell.findViewById(R.id.title_table02).getVisibility());
		assertEquals(calendar.getResources().getColor(R.color.choose03),
				((ColorDrawable) cell.findViewById(R.id.title_table01).getBackground()).getColor());
		assertEquals(calendar.getResources().getColor(R.color.choose05),
				((ColorDrawable) cell.findViewById(R.id.title_table02).getBackground()).getColor());
	}

	@Test
	public void buttonsAndSwipesChangeTheMonthAndItsBackground() {
		CanimalsCanlendarMain calendar = openCalendar();
		View background = calendar.findViewById(R.id.calendarBg);

		// Right goes forward one month, and the background becomes the monthlyBackground entry at
		// that month's 0-based index.
		Touch.tap(calendar.findViewById(R.id.right));
		assertEquals(monthOf(today, 1), shownMonth(calendar));
		Calendar next = (Calendar) today.clone();
		next.set(Calendar.DAY_OF_MONTH, 1);
		next.add(Calendar.MONTH, 1);
		assertEquals(CanimalsArray.monthlyBackground[next.get(Calendar.MONTH)],
				shadowOf(background.getBackground()).getCreatedFromResId());

		Touch.tap(calendar.findViewById(R.id.left));
		Touch.tap(calendar.findViewById(R.id.left));
		assertEquals(monthOf(today, -1), shownMonth(calendar));

		// A finger that moves more than 30 px left over a day shows the next month, one that
		// moves right the previous; a tap keeps the month.
		Touch.drag(dayCell(calendar, 15), 55, 40, 5, 40);
		// From month -1, a drag from 55 to 5 is a 50 px move with xAtUp below xAtDown, so the
		// month steps forward to today's.
		assertEquals(monthOf(today, 0), shownMonth(calendar));
		Touch.drag(dayCell(calendar, 15), 5, 40, 55, 40);
		assertEquals(monthOf(today, -1), shownMonth(calendar));
		// A drag from 30 to 10 moves only 20 px, which is not above the 30 px threshold, so the
		// month stays.
		Touch.drag(dayCell(calendar, 15), 30, 40, 10, 40);
		assertEquals(monthOf(today, -1), shownMonth(calendar));
	}

	/**
	 * Moves the calendar on from this month to one with gray days of the month before, whose length
	 * is another; first (the first of this month) becomes its first day.
	 */
	static void toMonthAfterOneOfOtherLength(Activity calendar, Calendar first) {
		// last starts as the final day of the previous month, so each pass compares a month's
		// length with the length of the month before it.
		Calendar last = (Calendar) first.clone();
		last.add(Calendar.DATE, -1);
		// Stops at the first month that neither begins on a Sunday nor has the same length as its
		// predecessor. For example, a 31-day month starting on a Tuesday after a 28-day month ends
		// the loop at once.
		while (first.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY
				|| first.getActualMaximum(Calendar.DAY_OF_MONTH) == last.get(Calendar.DAY_OF_MONTH)) {
			Touch.tap(calendar.findViewById(R.id.right));
			first.add(Calendar.MONTH, 1);
			last.add(Calendar.MONTH, 1);
			// Adding a month to the 28th stays on the 28th, so last is raised to the month's true
			// end: 28, then 28 again, then 31 for a 31-day month.
			last.set(Calendar.DAY_OF_MONTH, last.getActualMaximum(Calendar.DAY_OF_MONTH));
		}
	}

	/** The text a grid cell shows, given again by the grid's adapter for another position. */
	static String reused(Activity calendar, View cell, int position) {
		GridView grid = (GridView) calendar.findViewById(R.id.gridview);
		// Passing the existing cell as the convert view makes the adapter refill that same cell
		// for the other position, the way a scrolled grid recycles its views.
		View view = grid.getAdapter().getView(position, cell, grid);
		return ((TextView) view.findViewById(R.id.monthlyDay)).getText().toString();
	}

	@Test
	public void aReusedCellShowsOnlyItsNewDay() {
		CanimalsCanlendarMain calendar = openCalendar();
		Calendar first = (Calendar) today.clone();
		first.set(Calendar.DAY_OF_MONTH, 1);
		toMonthAfterOneOfOtherLength(calendar, first);
		Calendar fifteenth = (Calendar) first.clone();
		fifteenth.set(Calendar.DAY_OF_MONTH, 15);
		addMemo(fifteenth, "Swim", 1);
		// The memo was written after the grid was built, so stepping right and back left rebuilds
		// the grid with the new row.
		Touch.tap(calendar.findViewById(R.id.right));
		Touch.tap(calendar.findViewById(R.id.left));
		View cell = dayCell(calendar, 15);
		assertEquals(View.VISIBLE, cell.findViewById(R.id.title_table01).getVisibility());

		// Shown again as the last gray day before the month: that day's number, no title, no tap.
		first.add(Calendar.DATE, -1);
		// first now holds the last day of the previous month. Its grid position is taken as
		// DAY_OF_WEEK minus one, so a Monday (2) gives position 1.
		assertEquals(Integer.toString(first.get(Calendar.DAY_OF_MONTH)),
				reused(calendar, cell, first.get(Calendar.DAY_OF_WEEK) - 1));
		// The reused cell keeps no title row from its earlier day.
		assertEquals(View.GONE, cell.findViewById(R.id.title_table01).getVisibility());
		cell.performClick();
		// A click on a gray day starts no activity.
		assertEquals(null, shadowOf(calendar).getNextStartedActivity());
	}

	@Test
	public void passcodeOpensTheCalendarOnlyForTheStoredCode() {
		// Stores the code 1, 9, 0, 5 and turns the passcode check on, so the cover sends the user
		// to CanimalsCheckPass.
		RuntimeEnvironment.getApplication().getSharedPreferences("MyPrefPass", 0).edit()
				.putBoolean("MyPassKeyYn", true).putInt("MyPassKey01", 1).putInt("MyPassKey02", 9)
				.putInt("MyPassKey03", 0).putInt("MyPassKey04", 5).commit();
		Intent intent = tapCover();
		assertEquals(CanimalsCheckPass.class.getName(), intent.getComponent().getClassName());
		CanimalsCheckPass check = Robolectric.buildActivity(CanimalsCheckPass.class, intent).setup().get();

		// 1, 2, delete, 9, 0, 6: a wrong code clears the four boxes.
		for (int key : new int[] { R.id.btn_01, R.id.btn_02, R.id.btn_11, R.id.btn_09, R.id.btn_00 }) {
			check.findViewById(key).performClick();
		}
		// After 1, 2, delete, 9, 0 the boxes hold 1, 9, 0, so the third box is marked.
		assertTrue(isMarked(check, R.id.pbox03));
		check.findViewById(R.id.btn_06).performClick();
		// The sixth key completes 1906, which differs from the stored code, so nothing starts and
		// all four boxes empty.
		assertEquals(null, shadowOf(check).getNextStartedActivity());
		for (int box : new int[] { R.id.pbox01, R.id.pbox02, R.id.pbox03, R.id.pbox04 }) {
			assertTrue(!isMarked(check, box));
		}

		for (int key : new int[] { R.id.btn_01, R.id.btn_09, R.id.btn_00, R.id.btn_05 }) {
			check.findViewById(key).performClick();
		}
		assertEquals(CanimalsCanlendarMain.class.getName(),
				shadowOf(check).getNextStartedActivity().getComponent().getClassName());
		// The stored digits must not appear, in order, across the lines logged under the tags pass
		// or test.
		assertFalse(loggedDigits().contains("1905"));
	}

	/** The digits of the app's log lines (tags "pass" and "test"), in order. */
	static String loggedDigits() {
		StringBuilder digits = new StringBuilder();
		for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
			// Non-digits are stripped and the rest is concatenated across lines, so a code split
			// over several messages is still found.
			if (item.tag.equals("pass") || item.tag.equals("test")) digits.append(item.msg.replaceAll("\\D", ""));
		}
		return digits.toString();
	}

	@Test
	public void deleteKeyRemovesOnlyTheLastDigit() {
		RuntimeEnvironment.getApplication().getSharedPreferences("MyPrefPass", 0).edit()
				.putBoolean("MyPassKeyYn", true).putInt("MyPassKey01", 3).putInt("MyPassKey02", 3)
				.putInt("MyPassKey03", 3).putInt("MyPassKey04", 3).commit();
		CanimalsCheckPass check = Robolectric.buildActivity(CanimalsCheckPass.class, tapCover()).setup().get();

		// Delete with no digit entered changes nothing. If it did, three more 3s after the single
		// 3 left below would not make four digits.
		check.findViewById(R.id.btn_11).performClick();
		check.findViewById(R.id.btn_03).performClick();
		check.findViewById(R.id.btn_07).performClick();
		check.findViewById(R.id.btn_11).performClick();
		// Only the 7 was removed: the first box still holds a 3 and the second is empty.
		assertTrue(isMarked(check, R.id.pbox01));
		assertTrue(!isMarked(check, R.id.pbox02));
		for (int i = 0; i < 3; i++) {
			check.findViewById(R.id.btn_03).performClick();
		}
		assertEquals(CanimalsCanlendarMain.class.getName(),
				shadowOf(check).getNextStartedActivity().getComponent().getClassName());
	}

	/** A box shows the mark image once a digit stands in it. */
	private static boolean isMarked(Activity activity, int box) {
		ImageView view = (ImageView) activity.findViewById(box);
		// Pixels are compared with sameAs because separate getDrawable calls may hand back
		// different drawable objects.
		BitmapDrawable mark = (BitmapDrawable) activity.getResources().getDrawable(R.drawable.setting_pass_box_mark);
		return view.getDrawable() instanceof BitmapDrawable
				&& ((BitmapDrawable) view.getDrawable()).getBitmap().sameAs(mark.getBitmap());
	}
}
