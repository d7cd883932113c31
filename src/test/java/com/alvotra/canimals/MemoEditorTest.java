/*
 * Checks the memo editor opened from a day list. A memo saved with empty title and content is
 * stored with placeholder text and the chosen skin, head colour and font. It shows on the calendar
 * cell and reopens with empty fields and the same look. Saving an opened memo replaces its row
 * with a new id and moves its alarm, and delete removes both after a confirming dialog.
 */
package com.alvotra.canimals;

import static com.alvotra.canimals.MemoListsTest.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.Gallery;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Job 6: the memo editor, reached from a day of the calendar. */
@RunWith(RobolectricTestRunner.class)
public class MemoEditorTest {

	/**
	 * Counts all rows of the table through a new writable connection from db().
	 */
	static long count(String table) {
		return DatabaseUtils.queryNumEntries(db(), table);
	}

	static int color(Activity a, int id) {
		return a.getResources().getColor(id);
	}

	/**
	 * Expects a plain colour background, as it casts to ColorDrawable.
	 */
	static int background(View v) {
		return ((ColorDrawable) v.getBackground()).getColor();
	}

	/** Checks the skin, head colour and font chosen in the test below. */
	static void assertLook(CanimalsMemoActivity m) {
		// Gallery position 2 gives the third skin, memo_bg03.
		assertEquals(R.drawable.memo_bg03, shadowOf(m.findViewById(R.id.memo_main_bg).getBackground()).getCreatedFromResId());
		Touch.tap(m.findViewById(R.id.menu_setup));
		assertEquals(color(m, R.color.choose03), background(m.findViewById(R.id.backColor)));
		TextView content = m.findViewById(R.id.content);
		// List choices 2, 0 and 4 in the font dialog give the monospace face, size 10 and colour
		// font05.
		assertEquals(Typeface.create(Typeface.MONOSPACE, Typeface.NORMAL), content.getTypeface());
		assertEquals(10f, content.getTextSize(), 0.01);
		assertEquals(color(m, R.color.font05), content.getCurrentTextColor());
	}

	@Test
	public void editorSavesEmptyFieldsAndTheChosenSkinHeadColourAndFont() {
		ActivityController<CanimalsCanlendarMain> cal = calendar();
		ActivityController<CanimalsListViewDaily> day = dayList(cal.get(), 15);
		away(cal);
		Touch.tap(day.get().findViewById(R.id.day_add));
		away(day);
		CanimalsMemoActivity m = next(day.get(), CanimalsMemoActivity.class).get();

		Touch.tap(m.findViewById(R.id.menu_setup));
		m.findViewById(R.id.setup_skin).performClick();
		((Gallery) m.findViewById(R.id.gallery01)).performItemClick(null, 2, 2);
		Touch.tap(m.findViewById(R.id.menu_setup));
		m.findViewById(R.id.setup_backColor).performClick();
		// The third colour, chooseColor03, is stored as head 2.
		ShadowDialog.getLatestDialog().findViewById(R.id.chooseColor03).performClick();
		m.findViewById(R.id.setup_font).performClick();
		Dialog font = ShadowDialog.getLatestDialog();
		((ListView) font.findViewById(R.id.listView01)).performItemClick(null, 2, 2);
		((ListView) font.findViewById(R.id.listView02)).performItemClick(null, 0, 0);
		((ListView) font.findViewById(R.id.listView03)).performItemClick(null, 4, 4);
		// The first size in the second list reads 10 but is stored as F_SIZE 0.
		assertEquals("10", ((TextView) font.findViewById(R.id.font_size)).getText().toString());
		assertLook(m);
		Touch.tap(m.findViewById(R.id.memo_save));
		assertEquals("Saved", ShadowToast.getTextOfLatestToast());

		Cursor c = db().rawQuery("SELECT TITLE, CONTENT, SKIN, HEAD, F_TYPE, F_SIZE, F_COLOR, DAY FROM LIST_VIEW_TBL", null);
		assertTrue(c.moveToFirst());
		// Empty title and content are stored as No Title and No Content; skin, head and font type
		// are 2, size 0, colour 4 and the day 15.
		assertEquals("No Title|No Content|2|2|2|0|4|15", String.join("|", c.getString(0), c.getString(1),
				c.getString(2), c.getString(3), c.getString(4), c.getString(5), c.getString(6), c.getString(7)));
		c.close();

		back(cal);
		View cell = dayCell(cal.get(), 15);
		assertEquals("No Title", ((TextView) cell.findViewById(R.id.head_title01)).getText().toString());
		// The calendar cell shows the placeholder title on the chosen head colour.
		assertEquals(color(m, R.color.choose03), background(cell.findViewById(R.id.title_table01)));

		back(day);
		ListView list = day.get().findViewById(R.id.dayListMemo);
		// Opens the one stored memo by its row id.
		list.performItemClick(null, 0, list.getItemIdAtPosition(0));
		CanimalsMemoActivity reopened = next(day.get(), CanimalsMemoActivity.class).get();
		// The editor shows the placeholders back as empty fields.
		assertEquals("", text(reopened, R.id.title));
		assertEquals("", text(reopened, R.id.content));
		assertLook(reopened);
	}

	@Test
	public void savingAgainReplacesTheMemoAndDeleteRemovesItAndItsAlarm() {
		long id = memo(15, 9, "Old");
		ContentValues alarm = new ContentValues();
		// An alarm for the memo, so the editor opens with its alarm icon visible.
		alarm.put("AL_YEAR", YEAR); alarm.put("AL_MONTH", MON); alarm.put("AL_DAY", 15);
		alarm.put("AL_HOUR", 9); alarm.put("AL_MINE", 0); alarm.put("LI_ID", id);
		db().insert("ALARM_TBL", null, alarm);
		ActivityController<CanimalsListViewDaily> day = dayList(calendar().get(), 15);
		ListView list = day.get().findViewById(R.id.dayListMemo);
		list.performItemClick(null, 0, id);
		away(day);
		CanimalsMemoActivity m = next(day.get(), CanimalsMemoActivity.class).get();
		assertEquals(View.VISIBLE, m.findViewById(R.id.memo_alarm).getVisibility());
		((TextView) m.findViewById(R.id.title)).setText("New");
		Touch.tap(m.findViewById(R.id.memo_save));
		// Saving an opened memo toasts Modified, while a new one toasts Saved.
		assertEquals("Modified", ShadowToast.getTextOfLatestToast());
		back(day);
		assertEquals(1, list.getCount());
		long newId = list.getItemIdAtPosition(0);
		// Saving an opened memo gives it a new row id rather than updating the old row.
		assertNotEquals(id, newId);
		assertEquals("New", rowText(list, 0, R.id.listTitle));
		// The alarm follows the memo to its new id.
		assertEquals(1, DatabaseUtils.longForQuery(db(), "SELECT COUNT(*) FROM ALARM_TBL WHERE LI_ID = ?",
				new String[] { Long.toString(newId) }));

		list.performItemClick(null, 0, newId);
		away(day);
		m = next(day.get(), CanimalsMemoActivity.class).get();
		Touch.tap(m.findViewById(R.id.menu_delete));
		// Return closes the confirm dialog without deleting.
		Touch.tap(ShadowDialog.getLatestDialog().findViewById(R.id.memo_return));
		assertEquals(1, count("LIST_VIEW_TBL"));
		Touch.tap(m.findViewById(R.id.menu_delete));
		Touch.tap(ShadowDialog.getLatestDialog().findViewById(R.id.memo_delete));
		assertEquals("deleted", ShadowToast.getTextOfLatestToast());
		assertTrue(m.isFinishing());
		assertEquals(0, count("LIST_VIEW_TBL"));
		// Deleting the memo also deletes its alarm row.
		assertEquals(0, count("ALARM_TBL"));
		back(day);
		assertEquals(0, list.getCount());
	}
}
