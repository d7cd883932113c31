/*
 * Drives the calendar's fun mode through its grid cells. It adds icons with each day's add button
 * and picker dialog, and opens a slot's dialog to keep or delete an icon. It checks results on
 * screen, by matching slot bitmaps to the six icon drawables, and in FUNNY_TBL. The field first,
 * set by open to the 1st of the current month, fixes where each day falls in the grid.
 */
package com.alvotra.canimals;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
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
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;

/** Fun mode of the calendar (job 11): up to three of six icons a day, stored in FUNNY_TBL. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FunTest {
	/**
	 * Index i is the drawable of mark i + 1, so reading is 1 and bowel is 6.
	 */
	private static final int[] ICONS = { R.drawable.fun_reading, R.drawable.fun_study, R.drawable.fun_binge,
			R.drawable.fun_drinking, R.drawable.fun_lying, R.drawable.fun_bowel };
	private static final int[] SLOTS = { R.id.funnyImg01, R.id.funnyImg02, R.id.funnyImg03 };
	private final Calendar first = Calendar.getInstance();
	private Activity main;

	private void open() {
		first.set(Calendar.DAY_OF_MONTH, 1);
		main = Robolectric.buildActivity(CanimalsCanlendarMain.class).setup().get();
		Touch.tap(main.findViewById(R.id.funstatistics));
	}

	/**
	 * The 1st lands at DAY_OF_WEEK - 1 and day 0 is the cell just before it; with the 1st on a
	 * Monday (2), day 5 is cell 5.
	 */
	private int position(int day) {
		return first.get(Calendar.DAY_OF_WEEK) - 2 + day;
	}

	private View cell(int day, int id) {
		GridView grid = (GridView) main.findViewById(R.id.gridview);
		return grid.getChildAt(position(day)).findViewById(id);
	}

	private void add(int day, int button) {
		cell(day, R.id.funAddBtn).performClick();
		Touch.tap(ShadowDialog.getLatestDialog().findViewById(button));
	}

	/** The icon types (1..6, 0 for none) the day's three slots show. */
	private String shown(int day) {
		StringBuilder s = new StringBuilder();
		for (int slot : SLOTS) {
			ImageView view = (ImageView) cell(day, slot);
			int type = 0;
			// Hidden slots count as 0. A visible one decodes the drawables in order until one
			// equals its bitmap, and that index plus one is the mark, so a bowel icon stops at 5
			// and gives 6.
			if (view.getVisibility() == View.VISIBLE) {
				Bitmap bitmap = ((BitmapDrawable) view.getDrawable()).getBitmap();
				while (!bitmap.sameAs(BitmapFactory.decodeResource(main.getResources(), ICONS[type]))) type++;
				type++;
			}
			s.append(type).append(' ');
		}
		return s.toString().trim();
	}

	/** The day's FUNNY_TBL marks. */
	private String stored(int day) {
		CanimalsDBHelper db = new CanimalsDBHelper(RuntimeEnvironment.getApplication());
		Cursor c = db.getReadableDatabase().rawQuery("SELECT FU_MARK_01, FU_MARK_02, FU_MARK_03 FROM FUNNY_TBL"
				+ " WHERE FU_YEAR = ? AND FU_MON = ? AND FU_DAY = ?", new String[] { "" + first.get(Calendar.YEAR),
				"" + (first.get(Calendar.MONTH) + 1), "" + day });
		// Expects a row for the day, as it reads the first row without checking the result of
		// moveToFirst; the month is passed 1-based.
		c.moveToFirst();
		String s = c.getInt(0) + " " + c.getInt(1) + " " + c.getInt(2);
		c.close();
		db.close();
		return s;
	}

	@Test
	public void addIconToDay() {
		open();
		add(5, R.id.fun_study);
		assertEquals("2 0 0", shown(5));
		assertEquals("2 0 0", stored(5));
		// A new calendar screen shows the icon read back from the table.
		open();
		assertEquals("2 0 0", shown(5));
	}

	@Test
	public void threeIconsAtMostAndDelete() {
		open();
		add(7, R.id.fun_bowel);
		add(7, R.id.fun_drink);
		add(7, R.id.fun_reading);
		assertEquals("6 4 1", shown(7));
		// With all three slots full the add button only shows a toast and no new dialog opens, so
		// the latest dialog is the closed picker of the third add.
		cell(7, R.id.funAddBtn).performClick();
		assertEquals("You can't add more the icon you prefer", ShadowToast.getTextOfLatestToast());
		assertFalse(ShadowDialog.getLatestDialog().isShowing());

		cell(7, R.id.funnyImg02).performClick();
		// Return closes the slot's dialog and leaves the stored marks alone.
		Touch.tap(ShadowDialog.getLatestDialog().findViewById(R.id.funny_return));
		assertEquals("6 4 1", stored(7));
		cell(7, R.id.funnyImg02).performClick();
		Touch.tap(ShadowDialog.getLatestDialog().findViewById(R.id.funny_delete));
		assertEquals("6 0 1", shown(7));
		assertEquals("6 0 1", stored(7));
		// The freed slot takes the next pick.
		add(7, R.id.fun_lying);
		assertEquals("6 5 1", stored(7));
		assertEquals("6 5 1", shown(7));
	}

	@Test
	public void aRedrawnOrReusedCellCountsOnlyItsOwnIcons() {
		open();
		CalendarTest.toMonthAfterOneOfOtherLength(main, first);
		add(5, R.id.fun_study);
		View five = (View) cell(5, R.id.funAddBtn).getParent();
		// The grid draws the cell again: it still takes two more icons.
		CalendarTest.reused(main, five, position(5));
		CalendarTest.reused(main, five, position(5));
		// With one icon stored and the cell drawn twice more, the add dialog still opens and the
		// new icon takes slot two.
		cell(5, R.id.funAddBtn).performClick();
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		Touch.tap(ShadowDialog.getLatestDialog().findViewById(R.id.fun_reading));
		assertEquals("2 1 0", shown(5));

		// Given for the last gray day, it shows that day's number and no icon.
		Calendar last = (Calendar) first.clone();
		last.add(Calendar.DATE, -1);
		assertEquals(Integer.toString(last.get(Calendar.DAY_OF_MONTH)), CalendarTest.reused(main, five, position(0)));
		assertEquals("0 0 0", shown(5));
		// The grid's blank cell, given for a day, becomes that day.
		assertEquals("6", CalendarTest.reused(main, new LinearLayout(main), position(6)));
	}
}
