/*
 * Tests decoration mode on the calendar: opening the sticker picker, picking by tap position, then
 * placing, dragging, deleting, saving and cancelling stickers. picker() opens the picker from
 * decoration mode and turns its pages, and pick() taps a cell and passes the picker's result back
 * to the calendar. layer() and images() read the sticker view that sits over the calendar, whose
 * class depends on the mode. The tests also check the saved STICKER_TBL row, the stickers shown
 * after a restart, how drags stay inside the area, the picker's hit table, and overlapping
 * stickers.
 */
package com.alvotra.canimals;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.alvotra.canimals.data.CanimalsDBHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/** Decoration mode (job 13): pick a sticker, place, drag, delete, save or cancel. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StickerTest {
	private Activity main;

	private void open() {
		main = Robolectric.buildActivity(CanimalsCanlendarMain.class).setup().get();
	}

	private View layer() {
		// The sticker layer is the second child of frameLayout.
		return ((ViewGroup) main.findViewById(R.id.frameLayout)).getChildAt(1);
	}

	private List<CanimalsImagePoint> images() {
		View layer = layer();
		// In decoration mode the layer is a CanimalsDrawImage, otherwise a CanimalsDrawImageNon;
		// each holds its own images list.
		return layer instanceof CanimalsDrawImage ? ((CanimalsDrawImage) layer).images : ((CanimalsDrawImageNon) layer).images;
	}

	private String first() {
		CanimalsImagePoint p = images().get(0);
		// Coordinates are cut to ints, giving for example "1/9 220,228".
		return p.getPage() + "/" + p.getId() + " " + (int) p.getX() + "," + (int) p.getY();
	}

	private void tap(int id) {
		Touch.tap(main.findViewById(id));
	}

	/** Opens the sticker screen from decoration mode and turns its page 'pages' times to the left. */
	private Activity picker(int pages) {
		tap(R.id.decoration);
		tap(R.id.deco_add);
		ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
		Activity picker = Robolectric.buildActivity(CanimalsStickerActivity.class, started.intent).setup().get();
		// A 31 px move to the left turns one page; a 30 px move still counts as a tap.
		for (int i = 0; i < pages; i++) Touch.drag(picker.findViewById(R.id.sticker_flipper), 300, 100, 269, 100);
		return picker;
	}

	/** Taps the sticker page at (x, y) and hands the result to the calendar; returns it as "page/id". */
	private String pick(Activity picker, float x, float y) {
		Touch.tap(picker.findViewById(R.id.sticker_flipper), x, y);
		assertTrue(picker.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
		Intent data = shadowOf(picker).getResultIntent();
		// The calendar gets a new intent naming the picker, not the one recorded when it started,
		// together with the picker's result data.
		shadowOf(main).receiveResult(new Intent(main, CanimalsStickerActivity.class), Activity.RESULT_OK, data);
		// "none" when the result has no stickerPage extra, as when nothing was hit.
		return data.hasExtra("stickerPage") ? data.getIntExtra("stickerPage", -1) + "/" + data.getIntExtra("stickerId", -1) : "none";
	}

	@Test
	public void placeDragSaveAndShowAfterRestart() {
		open();
		// With cells 60 wide and 70 high, eight to a row, (65, 75) is column 1, row 1, so id 1 * 8
		// + 1 = 9 on page 1.
		assertEquals("1/9", pick(picker(1), 65, 75));
		assertEquals("1/9 220,228", first());
		// A drag by -100, -100 moves the sticker from 220,228 to 120,128.
		Touch.drag(layer(), 230, 240, 130, 140);
		tap(R.id.deco_save);
		CanimalsDBHelper db = new CanimalsDBHelper(RuntimeEnvironment.getApplication());
		Cursor c = db.getReadableDatabase().rawQuery("SELECT ST_PAGE, ST_ID, ST_POINT_X, ST_POINT_Y FROM STICKER_TBL", null);
		assertTrue(c.moveToFirst());
		assertEquals("1/9 120,128", c.getInt(0) + "/" + c.getInt(1) + " " + c.getInt(2) + "," + c.getInt(3));
		c.close();
		db.close();
		open();
		// After a restart the layer is in view mode but shows the saved sticker where it was left.
		assertTrue(layer() instanceof CanimalsDrawImageNon);
		assertEquals("1/9 120,128", first());
	}

	@Test
	public void dragStaysInAreaDeleteAndCancel() {
		open();
		pick(picker(0), 0, 0);
		// A drag far past the top left stops at 0,7; one far past the bottom right stops at
		// 440,456.
		Touch.drag(layer(), 230, 240, -500, -500);
		assertEquals("0/0 0,7", first());
		Touch.drag(layer(), 10, 17, 1000, 1000);
		assertEquals("0/0 440,456", first());
		tap(R.id.deco_save);

		tap(R.id.decoration);
		// (200, 200) misses the sticker at 440,456, so no dialog shows; (450, 466) is inside it.
		Touch.tap(layer(), 200, 200);
		assertFalse(ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
		Touch.tap(layer(), 450, 466);
		// Return keeps the sticker, while the cancel button below removes it.
		Touch.tap(ShadowDialog.getLatestDialog().findViewById(R.id.sticker_return));
		assertEquals(1, images().size());
		Touch.tap(layer(), 450, 466);
		Touch.tap(ShadowDialog.getLatestDialog().findViewById(R.id.sticker_cancel));
		assertEquals(0, images().size());
		tap(R.id.deco_cancel);
		// Cancelling the edit brings back the saved sticker.
		assertEquals("0/0 440,456", first());
	}

	@Test
	public void pickByHitTableOnEachPage() {
		open();
		for (int page = 0; page < 5; page++) {
			Activity picker = picker(page);
			ImageView oval = (ImageView) picker.findViewById(R.id.sticker_oval);
			assertTrue(((BitmapDrawable) oval.getDrawable()).getBitmap().sameAs(BitmapFactory.decodeResource(
					main.getResources(), R.drawable.deco_bottom01 + page)));
			int last = CanimalsArray.stickers[page].length - 1;
			// The bottom right pixel of the page's last cell.
			assertEquals(page + "/" + last, pick(picker, last % 8 * 60 + 59, last / 8 * 70 + 69));
		}
		// (479, 0) is column 7, row 0, which is id 7 on page 0.
		assertEquals("0/7", pick(picker(0), 479, 0));
		// A move of 30 px is still a tap; past the last sticker nothing is picked.
		Activity picker = picker(0);
		// At y 300 the cell row is 4 (300 / 70), past page 0's last sticker.
		Touch.drag(picker.findViewById(R.id.sticker_flipper), 100, 300, 130, 300);
		assertTrue(picker.isFinishing());
		assertFalse(shadowOf(picker).getResultIntent().hasExtra("stickerPage"));
		// A swipe to the right from the first page shows the last.
		picker = picker(0);
		// The pages wrap: a right swipe from page 0 shows page 4, where (59, 69) is its first
		// cell.
		Touch.drag(picker.findViewById(R.id.sticker_flipper), 100, 100, 200, 100);
		assertEquals("4/0", pick(picker, 59, 69));
	}

	@Test
	public void aTapOnOverlappingStickersAsksOnceForTheTopOneAndLeavesTheEventsToTheirSender() {
		open();
		// The second sticker is added last and covers the first at (240, 248).
		pick(picker(0), 0, 0);
		pick(picker(1), 65, 75);
		int dialogs = ShadowDialog.getShownDialogs().size();
		long time = SystemClock.uptimeMillis();
		MotionEvent[] finger = { MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 240, 248, 0),
				MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_MOVE, 240, 248, 0),
				MotionEvent.obtain(time, time + 100, MotionEvent.ACTION_UP, 240, 248, 0) };
		for (MotionEvent event : finger) layer().dispatchTouchEvent(event);
		// The sender recycles its events, as the phone's input system does.
		for (MotionEvent event : finger) event.recycle();
		// Down, move and up together open a single dialog.
		assertEquals(dialogs + 1, ShadowDialog.getShownDialogs().size());
		Touch.tap(ShadowDialog.getLatestDialog().findViewById(R.id.sticker_cancel));
		assertEquals(1, images().size());
		// Cancel removes only the top sticker, the one from page 1, and leaves the page-0 sticker.
		assertEquals(0, images().get(0).getPage());
	}
}
