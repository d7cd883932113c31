/*
 * Checks the monthly icon counts screen two ways. One way marks days in the calendar's fun mode
 * and follows its info button; the other writes FUNNY_TBL rows directly and opens the screen with
 * a year and month. Each time it reads the title and the six counters as one string.
 */
package com.alvotra.canimals;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.widget.GridView;
import android.widget.TextView;

import com.alvotra.canimals.data.CanimalsDBHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;

/** Fun statistics (job 12): CanimalsFunList counts each icon of the month. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FunListTest {
	/**
	 * Counter order matches the marks 1 to 6: reading, study, binge, drink, lying, bowel.
	 */
	private static final int[] COUNTS = { R.id.readingCnt, R.id.studyCnt, R.id.bingeCnt, R.id.drinkCtn,
			R.id.lyingCnt, R.id.bowelCnt };

	private static String counts(Activity list) {
		StringBuilder s = new StringBuilder(((TextView) list.findViewById(R.id.funListTitle)).getText());
		for (int id : COUNTS) s.append(' ').append(((TextView) list.findViewById(id)).getText());
		return s.toString();
	}

	@Test
	public void statisticsOfTheMonthFromFunMode() {
		Calendar now = Calendar.getInstance();
		now.set(Calendar.DAY_OF_MONTH, 1);
		Activity main = Robolectric.buildActivity(CanimalsCanlendarMain.class).setup().get();
		Touch.tap(main.findViewById(R.id.funstatistics));
		GridView grid = (GridView) main.findViewById(R.id.gridview);
		int[] buttons = { R.id.fun_drink, R.id.fun_drink, R.id.fun_binge };
		for (int i = 0; i < 3; i++) {
			// The 1st sits at cell DAY_OF_WEEK - 1, and each step of three cells is three days on,
			// so days 1, 4 and 7 are marked; if the 1st is a Wednesday (4) the cells are 3, 6 and
			// 9.
			grid.getChildAt(now.get(Calendar.DAY_OF_WEEK) - 1 + i * 3).findViewById(R.id.funAddBtn).performClick();
			Touch.tap(ShadowDialog.getLatestDialog().findViewById(buttons[i]));
		}

		Touch.tap(main.findViewById(R.id.fun_view_info));
		Intent intent = shadowOf(main).getNextStartedActivity();
		Activity list = Robolectric.buildActivity(CanimalsFunList.class, intent).setup().get();
		int mon = now.get(Calendar.MONTH) + 1;
		// Two drink marks and one binge give 0 0 1 2 0 0, after a title of the year and a
		// two-digit month such as 03.
		assertEquals(now.get(Calendar.YEAR) + ". " + (mon < 10 ? "0" : "") + mon + ". 0 0 1 2 0 0", counts(list));
		Touch.tap(list.findViewById(R.id.funBack));
		assertTrue(list.isFinishing());
	}

	@Test
	public void countsEveryMarkOfThatMonthOnly() {
		SQLiteDatabase db = new CanimalsDBHelper(RuntimeEnvironment.getApplication()).getWritableDatabase();
		// Each row is year, month, day and up to three marks. For the asked month the marks 1, 6,
		// 6, 1 and 5 count reading 2, lying 1 and bowel 2, zeros count nothing, and the rows of
		// month 11 and of the year before stay out.
		int[][] rows = { { 2012, 3, 1, 1, 0 }, { 2012, 3, 2, 6, 6, 1 }, { 2012, 3, 9, 0, 5, 0 }, { 2012, 11, 1, 2, 2, 2 },
				{ 2011, 3, 1, 3, 3, 3 } };
		for (int[] row : rows) {
			ContentValues values = new ContentValues();
			values.put("FU_YEAR", row[0]);
			values.put("FU_MON", row[1]);
			values.put("FU_DAY", row[2]);
			// Rows shorter than six values get 0 for the missing marks, as in the first row.
			for (int i = 0; i < 3; i++) values.put("FU_MARK_0" + (i + 1), i + 3 < row.length ? row[i + 3] : 0);
			db.insert("FUNNY_TBL", null, values);
		}
		db.close();
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), CanimalsFunList.class)
				.putExtra("extraYear", 2012).putExtra("extraMon", 3);
		assertEquals("2012. 03. 2 0 0 0 1 2", counts(Robolectric.buildActivity(CanimalsFunList.class, intent).setup().get()));
		// Only the month changes; the year extra stays 2012, and the three study marks of month 11
		// are counted.
		intent.putExtra("extraMon", 11);
		assertEquals("2012. 11. 0 3 0 0 0 0", counts(Robolectric.buildActivity(CanimalsFunList.class, intent).setup().get()));
	}
}
