/*
 * Stands in a fake MediaStore and gives shared helpers that drive the memo's photo/map dialog and
 * pass activity results back to it. Media serves image rows kept in the static list ROWS. phone()
 * clears that list and registers the provider before each test here, and other test classes call
 * it by hand. image() writes a real PNG and adds its row, choose() and result() send a request out
 * and answer it, and map() runs the map screen in between. The test adds a camera photo, a gallery
 * photo and a map, saves them, reopens the memo, deletes two of them and saves again.
 */
package com.alvotra.canimals;

import static com.alvotra.canimals.MemoListsTest.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/** Job 8: photos from the camera and the gallery, and a map, in a memo. */
@RunWith(RobolectricTestRunner.class)
public class MemoMediaTest {
	/**
	 * The external images collection; Media.query treats this exact URI as "all rows".
	 */
	static final Uri IMAGES = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;

	/** The phone's MediaStore: image rows of _id and _data (the file's path). */
	public static class Media extends ContentProvider {
		/**
		 * Static, so every provider instance and every helper sees the same rows; phone() empties
		 * it so one test's images do not leak into the next.
		 */
		static final List<Object[]> ROWS = new ArrayList<>();

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			// The cursor has only _id and _data, whatever projection, selection or order the
			// caller passes.
			MatrixCursor c = new MatrixCursor(new String[] { "_id", "_data" });
			for (Object[] row : ROWS) {
				// The collection URI returns every row. Any other URI returns the rows whose id
				// equals its last segment: IMAGES/8 matches the row {8, path}. The equals check
				// comes first, so the collection URI's own last segment is never compared.
				if (uri.equals(IMAGES) || uri.getLastPathSegment().equals(row[0].toString())) c.addRow(row);
			}
			return c;
		}

		/**
		 * Only query does real work; the provider holds no other state, so writes and type lookups
		 * do nothing.
		 */
		@Override public boolean onCreate() { return true; }
		@Override public String getType(Uri uri) { return null; }
		@Override public Uri insert(Uri uri, ContentValues values) { return null; }
		@Override public int delete(Uri uri, String s, String[] a) { return 0; }
		@Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
	}

	@Before
	public void phone() {
		Media.ROWS.clear();
		// The authority "media" is the one the MediaStore image URIs use, so resolver queries on
		// IMAGES reach this provider.
		Robolectric.setupContentProvider(Media.class, "media");
	}

	/** An image the camera or the gallery holds, as a file and a MediaStore row. */
	static String image(int id) throws Exception {
		// The file is a real 8x8 PNG in the cache dir, so code that opens or decodes the path
		// finds an image.
		File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "img" + id + ".png");
		try (FileOutputStream out = new FileOutputStream(file)) {
			Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		// The id goes in as an Integer; query compares its toString with the URI segment.
		Media.ROWS.add(new Object[] { id, file.getPath() });
		return file.getPath();
	}

	/** Taps a choice of the photo/map dialog; the memo goes behind the screen it starts. */
	static Intent choose(ActivityController<CanimalsMemoActivity> memo, int choice) {
		// Opens the photo/map dialog from the memo's menu and taps the wanted choice in the newest
		// dialog.
		Touch.tap(memo.get().findViewById(R.id.menu_photo_map));
		Touch.tap(ShadowDialog.getLatestDialog().findViewById(choice));
		away(memo);
		// The same start is also recorded in the plain list of started intents; popping it here
		// keeps later getNextStartedActivity checks, such as the mail test's null check, from
		// seeing it.
		shadowOf(memo.get()).getNextStartedActivity();
		return shadowOf(memo.get()).getNextStartedActivityForResult().intent;
	}

	static void result(ActivityController<CanimalsMemoActivity> memo, Intent request, int code, Intent data) {
		// The result is matched to the request that choose() returned; back() then brings the memo
		// to the front again.
		shadowOf(memo.get()).receiveResult(request, code, data);
		back(memo);
	}

	/** Runs the map screen the memo started, taps one of its buttons and returns its result. */
	static String map(ActivityController<CanimalsMemoActivity> memo, int button) {
		// The map screen is built from the very intent the memo started, so it gets whatever
		// extras the memo put there.
		Intent request = choose(memo, R.id.addmap);
		Activity map = Robolectric.buildActivity(CanimalsMapView.class, request).setup().get();
		map.findViewById(button).performClick();
		// The tapped button has to finish the map screen; its result code and intent then go back
		// to the memo unchanged.
		assertTrue(map.isFinishing());
		result(memo, request, shadowOf(map).getResultCode(), shadowOf(map).getResultIntent());
		// The name extra of the map's result: "cancel" for the cancel button, the saved map's file
		// name for save.
		return shadowOf(map).getResultIntent().getStringExtra("name");
	}

	static int shown(Activity a, int id) {
		return a.findViewById(id).getVisibility();
	}

	/**
	 * Reads only the first row, so callers expect a single memo in LIST_VIEW_TBL. The cursor is
	 * left on that row, with columns 0, 1 and 2 as PHOTO_1, PHOTO_2 and MAP.
	 */
	static Cursor stored() {
		Cursor c = db().rawQuery("SELECT PHOTO_1, PHOTO_2, MAP FROM LIST_VIEW_TBL", null);
		c.moveToFirst();
		return c;
	}

	@Test
	public void photosAndAMapShowInTheMemoAreStoredWithItAndCanBeRemoved() throws Exception {
		ActivityController<CanimalsListViewDaily> day = dayList(calendar().get(), 15);
		Touch.tap(day.get().findViewById(R.id.day_add));
		away(day);
		ActivityController<CanimalsMemoActivity> memo = next(day.get(), CanimalsMemoActivity.class);
		CanimalsMemoActivity m = memo.get();

		Intent camera = choose(memo, R.id.takephoto);
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		// The camera result carries only a thumbnail bitmap, yet PHOTO_1 is later expected to
		// equal this row's path.
		String taken = image(7);
		result(memo, camera, Activity.RESULT_OK,
				new Intent().putExtra("data", Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888)));
		assertEquals(View.VISIBLE, shown(m, R.id.table01));
		assertEquals(View.VISIBLE, shown(m, R.id.memo_photo));

		Intent gallery = choose(memo, R.id.choosephoto);
		assertEquals(Intent.ACTION_GET_CONTENT, gallery.getAction());
		String picked = image(8);
		result(memo, gallery, Activity.RESULT_OK, new Intent().setData(Uri.withAppendedPath(IMAGES, "8")));
		assertEquals(View.VISIBLE, shown(m, R.id.table02));

		// A cancelled map returns "cancel" and leaves the map table hidden.
		assertEquals("cancel", map(memo, R.id.btn_cancel));
		assertEquals(View.GONE, shown(m, R.id.table03));
		String name = map(memo, R.id.btn_save);
		assertTrue(new File("/sdcard/canimalsMap/" + name + ".jpeg").length() > 0);
		assertEquals(View.VISIBLE, shown(m, R.id.table03));
		assertEquals(View.VISIBLE, shown(m, R.id.memo_map));

		Touch.tap(m.findViewById(R.id.memo_save));
		Cursor c = stored();
		// Joining the three columns checks their order too: camera photo, gallery photo, then map
		// name.
		assertEquals(taken + picked + name, c.getString(0) + c.getString(1) + c.getString(2));
		back(day);
		ListView list = day.get().findViewById(R.id.dayListMemo);
		// A null convertView makes the adapter build a new row for the first memo.
		View row = list.getAdapter().getView(0, null, list);
		assertEquals(View.VISIBLE, row.findViewById(R.id.photo_icon).getVisibility());
		assertEquals(View.VISIBLE, row.findViewById(R.id.map_icon).getVisibility());

		// Tapping the saved row reopens the memo in the memo screen.
		list.performItemClick(null, 0, list.getItemIdAtPosition(0));
		away(day);
		memo = next(day.get(), CanimalsMemoActivity.class);
		m = memo.get();
		// VISIBLE is 0 while INVISIBLE and GONE are positive, so the sum is VISIBLE only when all
		// three tables show.
		assertEquals(View.VISIBLE, shown(m, R.id.table01) + shown(m, R.id.table02) + shown(m, R.id.table03));
		m.findViewById(R.id.image_delete01).performClick();
		m.findViewById(R.id.image_delete03).performClick();
		assertEquals(View.GONE, shown(m, R.id.table01));
		assertEquals(View.GONE, shown(m, R.id.memo_map));
		// Photo 2 is still there, so the photo area stays shown after photo 1 is deleted.
		assertEquals(View.VISIBLE, shown(m, R.id.memo_photo));
		String again = image(9);
		result(memo, choose(memo, R.id.choosephoto), Activity.RESULT_OK,
				new Intent().setData(Uri.withAppendedPath(IMAGES, "9")));
		Touch.tap(m.findViewById(R.id.memo_save));
		c = stored();
		// The new gallery photo fills the freed PHOTO_1, PHOTO_2 keeps the earlier pick, and the
		// deleted map leaves MAP null.
		assertEquals(again + picked, c.getString(0) + c.getString(1));
		assertNull(c.getString(2));
	}
}
