/*
 * Checks the calendar's fast memo. Text typed and left with the back button is kept and shown on
 * the next opening. The delete button only clears the field, so finishing afterwards without back
 * still leaves the stored note.
 */
package com.alvotra.canimals;

import static com.alvotra.canimals.MemoListsTest.calendar;
import static com.alvotra.canimals.SettingsTest.follow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The fast memo: back stores its one note, delete only empties the field. */
@RunWith(RobolectricTestRunner.class)
public class FastMemoTest {

	/**
	 * Each call builds a new fast memo screen from the calendar's button, so the field shows what
	 * was stored rather than what the last screen held.
	 */
	private static CanimalsFastMemo open(CanimalsCanlendarMain calendar) {
		Touch.tap(calendar.findViewById(R.id.fast_memo));
		return follow(calendar, CanimalsFastMemo.class);
	}

	@Test
	public void backStoresTheNoteAndDeleteOnlyEmptiesTheField() {
		CanimalsCanlendarMain calendar = calendar().get();
		CanimalsFastMemo memo = open(calendar);
		EditText content = memo.findViewById(R.id.content);
		assertEquals("", content.getText().toString());
		content.setText("Buy milk");
		Touch.tap(memo.findViewById(R.id.memo_back));
		assertTrue(memo.isFinishing());

		memo = open(calendar);
		content = memo.findViewById(R.id.content);
		assertEquals("Buy milk", content.getText().toString());
		Touch.tap(memo.findViewById(R.id.memo_delete));
		assertEquals("", content.getText().toString());
		memo.finish();

		assertEquals("Buy milk", ((EditText) open(calendar).findViewById(R.id.content)).getText().toString());
	}
}
