/*
 * Tests the calendar's period mode by tapping day cells, choosing dialog buttons and reading two
 * things back: the mark each cell shows and the PERIOD_TBL rows of the shown month. open() builds
 * the calendar, switches it to period mode and idles the main looper. It also sets `first` to day
 * 1 of the current month, which position(), cell() and rows() need and which must come before
 * them. mark() names the mark by pixel colour, and rows() lists stored days as day:type pairs. The
 * tests cover marking and deleting, a cycle length from the settings, and grid cells reused for
 * other days.
 */
package com.alvotra.canimals;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.alvotra.canimals.data.CanimalsDBHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;

/** Period mode of the calendar (job 10): marks, predictions from the cycle length, storage. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PeriodTest {
	/**
	 * The order gives mark() its codes: index 0 is code 1 (period), index 3 is code 4 (ovulation).
	 */
	private static final int[] MARKS = { R.drawable.mark_period, R.drawable.mark_f_period,
			R.drawable.mark_fertile, R.drawable.mark_ovulation };
	/**
	 * Today's date until open() moves it to day 1 of the month.
	 */
	private final Calendar first = Calendar.getInstance();
	private Activity main;

	private Activity open() {
		first.set(Calendar.DAY_OF_MONTH, 1);
		main = Robolectric.buildActivity(CanimalsCanlendarMain.class).setup().get();
		Touch.tap(main.findViewById(R.id.menstrualcycle));
		// Runs the tasks posted to the main looper so the grid is laid out before any cell is
		// read.
		idle();
		return main;
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	private int position(int day) {
		// DAY_OF_WEEK counts Sunday as 1. For a month that starts on a Wednesday (4), day 1 sits
		// at 4 - 2 + 1 = 3, after three cells of the month before, and day 0, that month's last
		// day, sits at 2.
		return first.get(Calendar.DAY_OF_WEEK) - 2 + day;
	}

	private View cell(int day) {
		GridView grid = (GridView) main.findViewById(R.id.gridview);
		return grid.getChildAt(position(day));
	}

	/** The mark a day shows: 0 none, else 1 period, 2 predicted period, 3 fertile, 4 ovulation. */
	private int mark(int day) {
		ImageView mark = (ImageView) cell(day).findViewById(R.id.period_mark);
		if (mark.getVisibility() != View.VISIBLE) return 0;
		// Only pixel (4, 15) is compared: the first drawable in MARKS with the same colour there
		// gives the code. If none matches, i runs to 4 and 5 is returned.
		int pixel = ((BitmapDrawable) mark.getDrawable()).getBitmap().getPixel(4, 15);
		int i = 0;
		while (i < MARKS.length && BitmapFactory.decodeResource(main.getResources(), MARKS[i]).getPixel(4, 15) != pixel) i++;
		return i + 1;
	}

	/** Taps a day and the dialog button with the given id. */
	private void choose(int day, int button) {
		cell(day).performClick();
		// The day tap opens a dialog; the newest dialog is the one that holds the button.
		Touch.tap(ShadowDialog.getLatestDialog().findViewById(button));
		idle();
	}

	private String rows() {
		CanimalsDBHelper db = new CanimalsDBHelper(RuntimeEnvironment.getApplication());
		// PE_MONTH is stored 1 to 12 while Calendar.MONTH is 0 to 11, hence the +1.
		Cursor c = db.getReadableDatabase().rawQuery("SELECT PE_DAY, PE_TYPE FROM PERIOD_TBL WHERE PE_YEAR = ? AND PE_MONTH = ? ORDER BY PE_DAY",
						new String[] { "" + first.get(Calendar.YEAR), "" + (first.get(Calendar.MONTH) + 1) });
		StringBuilder s = new StringBuilder();
		while (c.moveToNext()) s.append(c.getInt(0)).append(':').append(c.getInt(1)).append(' ');
		c.close();
		db.close();
		return s.toString().trim();
	}

	@Test
	public void markStartAndPeriodDayThenDeleteThem() {
		open();
		choose(1, R.id.period_start);
		choose(3, R.id.period_date);
		assertEquals("1:2 3:1", rows());
		// Default cycle of 30 days: fertile 15, 16, 18, 19 around ovulation on 17.
		assertEquals("1 0 1 0 3 3 4 3 3 0", "" + mark(1) + " " + mark(2) + " " + mark(3) + " " + mark(14) + " "
				+ mark(15) + " " + mark(16) + " " + mark(17) + " " + mark(18) + " " + mark(19) + " " + mark(20));

		// Going one month right and back redraws the month; the marks must come back the same.
		Touch.tap(main.findViewById(R.id.right));
		Touch.tap(main.findViewById(R.id.left));
		idle();
		assertEquals("1 1 4", "" + mark(1) + " " + mark(3) + " " + mark(17));
		// A new calendar activity reads the marks back from the database.
		open();
		assertEquals("1 1 4", "" + mark(1) + " " + mark(3) + " " + mark(17));

		choose(3, R.id.period_date_delete);
		assertEquals(0, mark(3));
		choose(1, R.id.period_start_delete);
		// Deleting the start after the day-3 period day leaves no rows, and the predicted
		// ovulation on 17 goes too.
		assertEquals("", rows());
		assertEquals("0 0", "" + mark(1) + " " + mark(17));
	}

	@Test
	public void cycleLengthFromSettingsAndOneStartOnly() {
		// A cycle of 20 stored before open(), so the calendar predicts with it.
		RuntimeEnvironment.getApplication().getSharedPreferences(CanimalsPeriodAdapter.PREF_PERIOD_NAME,
				Context.MODE_PRIVATE).edit().putInt(CanimalsPeriodAdapter.PREF_PERIOD_KEY, 20).commit();
		open();
		choose(1, R.id.period_start);
		// A 20-day cycle: fertile 5, 6, 8, 9, ovulation 7, next period 21, whose ovulation is 27.
		assertEquals("0 3 3 4 3 3 0 2 4", "" + mark(4) + " " + mark(5) + " " + mark(6) + " " + mark(7) + " "
				+ mark(8) + " " + mark(9) + " " + mark(10) + " " + mark(21) + " " + mark(27));

		// A second start replaces the first: only 2:2 stays and every prediction moves one day
		// later, to ovulation 8, next period 22 and its ovulation 28.
		choose(2, R.id.period_start);
		assertEquals("2:2", rows());
		assertEquals("0 1 3 4 2 4", "" + mark(1) + " " + mark(2) + " " + mark(7) + " " + mark(8) + " "
				+ mark(22) + " " + mark(28));

		// Cancel stores nothing and leaves day 4 unmarked.
		choose(4, R.id.period_cancel);
		assertEquals("2:2", rows());
		assertEquals(0, mark(4));
	}

	@Test
	public void aReusedCellKeepsNoMarkTypeOrTapOfItsOldDay() {
		open();
		// Moves the shown month with a helper shared with CalendarTest before marking days 3 and
		// 5.
		CalendarTest.toMonthAfterOneOfOtherLength(main, first);
		choose(3, R.id.period_date);
		choose(5, R.id.period_date);
		View three = cell(3), five = cell(5);
		// Drawn again for its own day, a marked day keeps its mark.
		CalendarTest.reused(main, three, position(3));
		assertEquals(1, mark(3));

		// Given for a plain day, the tap offers to mark it, not to delete a mark.
		CalendarTest.reused(main, five, position(6));
		five.performClick();
		assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.period_start));
		ShadowDialog.getLatestDialog().dismiss();

		// Given for the last gray day: that day's number, no mark, no tap.
		Calendar last = (Calendar) first.clone();
		// The day before the 1st is the last day of the month before, the day that position(0)
		// shows.
		last.add(Calendar.DATE, -1);
		assertEquals(Integer.toString(last.get(Calendar.DAY_OF_MONTH)), CalendarTest.reused(main, three, position(0)));
		assertEquals(0, mark(3));
		three.performClick();
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		// The grid's blank cell, given for a day, becomes that day.
		assertEquals("6", CalendarTest.reused(main, new LinearLayout(main), position(6)));
	}
}
