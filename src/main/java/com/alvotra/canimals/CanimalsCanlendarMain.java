package com.alvotra.canimals;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alvotra.canimals.data.CanimalsBaseActivity;
import com.alvotra.canimals.data.CanimalsDB;

import java.util.Calendar;
import java.util.Vector;

/**
 * Month calendar: a grid of the month in one of three modes (memos, period, fun icons), the month's
 * stickers over it, and the menu that opens every other screen.
 */
public class CanimalsCanlendarMain extends CanimalsBaseActivity {

	// Constant
	private final static int MODE_MEMO = 0, MODE_PERIOD = 1, MODE_FUN = 2;
	/**
	 * Request code of the sticker screen; onActivityResult handles only results that carry it.
	 */
	private final static int REQUEST_STICKER = 1;
	/**
	 * Extra names of the sticker screen's result. They must match the names that screen puts the
	 * page and the index under.
	 */
	private final static String STICKER_PAGE = "stickerPage";
	private final static String STICKER_ID = "stickerId";
	/**
	 * Extra names shared with the memo, list and notification screens. Year and month go out with
	 * the month 1-based.
	 */
	private String PUT_EXTRA_ID = "id";
	private String PUT_EXTRA_CODE = "code";
	private String PUT_EXTRA_YEAR = "extraYear";
	private String PUT_EXTRA_MON = "extraMon";

	/**
	 * Static handle to the latest instance; the settings' restore finishes it.
	 */
	public static Activity activity;

	/**
	 * Down and up x of a touch on a day cell, recorded by the grid adapters.
	 */
	public float xAtDown;
	/**
	 * moveToNextPreCal compares the two values, so both must be set for the same touch before it
	 * runs.
	 */
	public float xAtUp;
	public boolean isFirstMove = true;

	/**
	 * First day of the month shown.
	 */
	private Calendar mCalendar;
	private int mode = MODE_MEMO;
	private boolean isDecoration = false;

	/**
	 * The sticker layers hold this same Vector, so it is cleared and refilled in place and never
	 * reassigned. onActivityResult only adds to it and invalidates the layer.
	 */
	private Vector<CanimalsImagePoint> images = new Vector<CanimalsImagePoint>();

	// View
	private RelativeLayout calendarBg;
	private LinearLayout mainCalendar, mainMenu, decoMain;
	private FrameLayout frameLayout;
	private GridView gridView;
	private TextView yearTxt, monthTxt;
	private View stickerLayer, funSubview;

	private BitmapDrawable drawable;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.calendar_main);

		// Set before anything else so the settings' restore can finish this instance.
		activity = this;

		calendarBg = (RelativeLayout) findViewById(R.id.calendarBg);
		mainCalendar = (LinearLayout) findViewById(R.id.main_calendar);
		mainMenu = (LinearLayout) findViewById(R.id.main_menu);
		decoMain = (LinearLayout) findViewById(R.id.deco_main);
		frameLayout = (FrameLayout) findViewById(R.id.frameLayout);
		gridView = (GridView) findViewById(R.id.gridview);
		yearTxt = (TextView) findViewById(R.id.year);
		monthTxt = (TextView) findViewById(R.id.month);

		setPushButton(R.id.left, R.drawable.left_candy, R.drawable.left_candy_push);
		setPushButton(R.id.right, R.drawable.right_candy, R.drawable.right_candy_push);
		setPushButton(R.id.mimi, R.drawable.mimi, R.drawable.mimi_clicked);
		setPushButton(R.id.fast_memo, R.drawable.fast_meno, R.drawable.fast_memo_push);
		setPushButton(R.id.listview, R.drawable.list_view, R.drawable.list_view_push);
		setPushButton(R.id.decoration, R.drawable.decoration, R.drawable.decoration_push);
		setPushButton(R.id.menstrualcycle, R.drawable.menstrual_cycle, R.drawable.menstrual_cycle_push);
		setPushButton(R.id.funstatistics, R.drawable.fun_statistics, R.drawable.fun_statistics_push);
		setPushButton(R.id.setup, R.drawable.setup, R.drawable.setup_push);
		setPushButton(R.id.deco_add, R.drawable.deco_add, R.drawable.deco_add_push);
		setPushButton(R.id.deco_save, R.drawable.deco_save, R.drawable.deco_save_push);
		setPushButton(R.id.deco_cancel, R.drawable.deco_cancel, R.drawable.deco_cancel_push);

		funSubview = LayoutInflater.from(this).inflate(R.layout.canimals_fun_subview, null);
		setPushButton((ImageView) funSubview.findViewById(R.id.fun_view_info), R.drawable.fun_info_btn, R.drawable.fun_info_btn_push);

		mCalendar = Calendar.getInstance();
		// Day 1 keeps moveMonth from clamping. January 31 plus one month would give February 28,
		// and every later month would keep the 28th.
		mCalendar.set(Calendar.DAY_OF_MONTH, 1);
		// mCalendar must be set before this call, since the query uses its year and month. The
		// grid itself first appears in onResume.
		loadStickers();

		// A notification hands in the id of the memo whose alarm rang; the cover and the passcode
		// check send -1.
		long id = getIntent().getLongExtra(PUT_EXTRA_ID, -1);
		// -1 means there is no memo to open; any other id opens that memo in view mode over the
		// calendar.
		if (id != -1) {
			Intent intent = new Intent(this, CanimalsMemoActivity.class);
			intent.putExtra(PUT_EXTRA_CODE, "view");
			intent.putExtra(PUT_EXTRA_ID, id);
			startActivity(intent);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Memos, marks and icons saved on other screens show when the calendar comes back.
		setGrid();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The cover stops the alarm check when the app starts; it runs while the calendar is closed.
		CanimalsService.scheduleCheckService(this);
	}

	/**
	 * A touch on a day cell that moved more than 30 pixels shows the next month when the finger
	 * went left, the previous month when it went right.
	 */
	public void moveToNextPreCal() {
		// The move must be strictly more than 30: a move of exactly 30 pixels, or a plain tap,
		// keeps the month.
		if (Math.abs(xAtDown - xAtUp) > 30) {
			moveMonth(xAtUp < xAtDown ? 1 : -1);
		}
	}

	private void moveMonth(int amount) {
		// Calendar carries the year, so December plus one gives January of the next year.
		mCalendar.add(Calendar.MONTH, amount);
		// Reloading replaces images with the stored rows of the new month, so stickers placed but
		// not saved are dropped.
		loadStickers();
		setGrid();
	}

	/**
	 * Shows the month of mCalendar in the current mode.
	 */
	private void setGrid() {
		int year = mCalendar.get(Calendar.YEAR);
		int mon = mCalendar.get(Calendar.MONTH);

		yearTxt.setText(Integer.toString(year));
		monthTxt.setText(Integer.toString(mon + 1));
		// Calendar.MONTH runs from 0 to 11, which is the index into this table.
		calendarBg.setBackgroundResource(CanimalsArray.monthlyBackground[mon]);

		if (mode == MODE_PERIOD) {
			setPeriod(mCalendar);
		} else if (mode == MODE_FUN) {
			setFun();
		} else {
			// Memos come ordered by DAY; monthArgs gives the month 1-based, as the tables store
			// it.
			Cursor cursor = canimalsDB.query(CanimalsDB.ListViewTB.TABLE_NAME,
					new String[] { CanimalsDB.ListViewTB._ID, CanimalsDB.ListViewTB.DAY,
							CanimalsDB.ListViewTB.TITLE, CanimalsDB.ListViewTB.HEAD },
					CanimalsDB.ListViewTB.YEAR + " = ? AND " + CanimalsDB.ListViewTB.MON + " = ?",
					monthArgs(), null, null, CanimalsDB.ListViewTB.DAY);
			gridView.setAdapter(new CanimalsCalendarAdapter(this, this, mCalendar, cursor));
			// The cursor is closed right after the adapter is built, so the adapter can read it
			// only in its constructor.
			cursor.close();
		}
	}

	/**
	 * Period mode: each day's PERIOD_TBL type (1 period day, 2 start) into the period grid.
	 */
	public void setPeriod(Calendar calendar) {
		// The index is day - 1, and days without a row stay 0. A DAY outside 1 to 31 would throw
		// ArrayIndexOutOfBoundsException.
		int[] periodData = new int[31];
		Cursor cursor = canimalsDB.query(CanimalsDB.PeriodTB.TABLE_NAME,
				new String[] { CanimalsDB.PeriodTB.DAY, CanimalsDB.PeriodTB.TYPE },
				CanimalsDB.PeriodTB.YEAR + " = ? AND " + CanimalsDB.PeriodTB.MON + " = ?",
				monthArgs(calendar), null, null, null);
		while (cursor.moveToNext()) {
			// When two rows exist for one day, the one read last wins.
			periodData[cursor.getInt(0) - 1] = cursor.getInt(1);
		}
		cursor.close();
		gridView.setAdapter(new CanimalsPeriodAdapter(this, this, calendar, periodData));
	}

	/**
	 * Fun mode: each day's three icon marks. CanimalsFunAdapter only updates rows, so a day that has
	 * none gets a row of zeros.
	 */
	private void setFun() {
		int[][] marks = new int[31][3];
		// Marks every day that has a row, even one whose marks are all zero, so only missing days
		// get inserted.
		boolean[] stored = new boolean[31];
		Cursor cursor = canimalsDB.query(CanimalsDB.FunnyTB.TABLE_NAME,
				new String[] { CanimalsDB.FunnyTB.DAY, CanimalsDB.FunnyTB.MARK01,
						CanimalsDB.FunnyTB.MARK02, CanimalsDB.FunnyTB.MARK03 },
				CanimalsDB.FunnyTB.YEAR + " = ? AND " + CanimalsDB.FunnyTB.MON + " = ?",
				monthArgs(), null, null, null);
		while (cursor.moveToNext()) {
			int day = cursor.getInt(0) - 1;
			stored[day] = true;
			for (int i = 0; i < 3; i++) {
				marks[day][i] = cursor.getInt(i + 1);
			}
		}
		cursor.close();

		// The loop stops at the month's real length: a 28-day February gets rows for days 1 to 28.
		for (int day = 0; day < mCalendar.getActualMaximum(Calendar.DAY_OF_MONTH); day++) {
			if (!stored[day]) {
				ContentValues values = new ContentValues();
				values.put(CanimalsDB.FunnyTB.YEAR, mCalendar.get(Calendar.YEAR));
				values.put(CanimalsDB.FunnyTB.MON, mCalendar.get(Calendar.MONTH) + 1);
				values.put(CanimalsDB.FunnyTB.DAY, day + 1);
				values.put(CanimalsDB.FunnyTB.MARK01, 0);
				values.put(CanimalsDB.FunnyTB.MARK02, 0);
				values.put(CanimalsDB.FunnyTB.MARK03, 0);
				// Inserted rows are not read back. Their marks stay 0 in the array, the same
				// values they were stored with.
				canimalsDB.insert(CanimalsDB.FunnyTB.TABLE_NAME, null, values);
			}
		}
		gridView.setAdapter(new CanimalsFunAdapter(this, this, mCalendar, marks));
	}

	/**
	 * Reads the month's STICKER_TBL rows into images and draws them over the grid.
	 */
	private void loadStickers() {
		// Cleared in place; see images.
		images.removeAllElements();
		Cursor cursor = canimalsDB.query(CanimalsDB.StickerTB.TABLE_NAME,
				new String[] { CanimalsDB.StickerTB.PAGE, CanimalsDB.StickerTB.ID,
						CanimalsDB.StickerTB.POINT_X, CanimalsDB.StickerTB.POINT_Y },
				CanimalsDB.StickerTB.YEAR + " = ? AND " + CanimalsDB.StickerTB.MON + " = ?",
				monthArgs(), null, null, CanimalsDB.StickerTB._ID);
		while (cursor.moveToNext()) {
			int page = cursor.getInt(0);
			int id = cursor.getInt(1);
			images.addElement(new CanimalsImagePoint(cursor.getFloat(2), cursor.getFloat(3),
					getStickerBitmap(page, id), id, page));
		}
		cursor.close();
		setStickerLayer();
	}

	/**
	 * Replaces the month's STICKER_TBL rows with the stickers placed now.
	 */
	private void saveStickers() {
		// The delete and the inserts commit together. Saving with images empty removes all of the
		// month's stickers.
		canimalsDB.beginTransaction();
		canimalsDB.delete(CanimalsDB.StickerTB.TABLE_NAME,
				CanimalsDB.StickerTB.YEAR + " = ? AND " + CanimalsDB.StickerTB.MON + " = ?", monthArgs());
		for (CanimalsImagePoint point : images) {
			ContentValues values = new ContentValues();
			values.put(CanimalsDB.StickerTB.YEAR, mCalendar.get(Calendar.YEAR));
			values.put(CanimalsDB.StickerTB.MON, mCalendar.get(Calendar.MONTH) + 1);
			values.put(CanimalsDB.StickerTB.PAGE, point.getPage());
			values.put(CanimalsDB.StickerTB.ID, point.getId());
			values.put(CanimalsDB.StickerTB.POINT_X, point.getX());
			values.put(CanimalsDB.StickerTB.POINT_Y, point.getY());
			canimalsDB.insert(CanimalsDB.StickerTB.TABLE_NAME, null, values);
		}
		canimalsDB.setTransactionSuccessful();
		canimalsDB.endTransaction();
	}

	/**
	 * The sticker layer over the grid: it only draws, or in decoration mode lets stickers be
	 * dragged and deleted.
	 */
	private void setStickerLayer() {
		// The old layer is removed first so only one layer sits over the grid.
		if (stickerLayer != null) {
			frameLayout.removeView(stickerLayer);
		}
		if (isDecoration) {
			stickerLayer = new CanimalsDrawImage(this, images);
		} else {
			stickerLayer = new CanimalsDrawImageNon(this, images);
		}
		// The layer is a fixed 480 by 496 pixels. onActivityResult centres new stickers on (240,
		// 248), the middle of this size.
		frameLayout.addView(stickerLayer, new FrameLayout.LayoutParams(480, 496));
	}

	private void setDecoration(boolean on) {
		isDecoration = on;
		mainMenu.setVisibility(on ? View.GONE : View.VISIBLE);
		decoMain.setVisibility(on ? View.VISIBLE : View.GONE);
		setStickerLayer();
	}

	private Bitmap getStickerBitmap(int page, int id) {
		// page runs from 0 to 4 and id is an index into that page, as stored. The resource must be
		// a bitmap for the cast to succeed.
		return ((BitmapDrawable) getResources().getDrawable(CanimalsArray.stickers[page][id])).getBitmap();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The sticker screen returns RESULT_OK for every tap; only a tap on a sticker adds its page
		// and id.
		if (requestCode == REQUEST_STICKER && resultCode == RESULT_OK && data != null
				&& data.hasExtra(STICKER_PAGE)) {
			int page = data.getIntExtra(STICKER_PAGE, 0);
			int id = data.getIntExtra(STICKER_ID, 0);
			Bitmap bitmap = getStickerBitmap(page, id);
			// The sticker is centred on the layer: a 60 by 70 bitmap gets its top left at (210,
			// 213).
			images.addElement(new CanimalsImagePoint(240 - bitmap.getWidth() / 2,
					248 - bitmap.getHeight() / 2, bitmap, id, page));
			// The layer shares images, so a redraw shows the new sticker without rebuilding the
			// layer.
			stickerLayer.invalidate();
		}
	}

	/**
	 * Pressing a mode's button again returns to memo mode.
	 */
	private void setMode(int newMode) {
		mode = (mode == newMode) ? MODE_MEMO : newMode;
		// The subview is removed before any add, since adding a view that already has a parent
		// throws IllegalStateException. This keeps at most one copy.
		mainCalendar.removeView(funSubview);
		if (mode == MODE_FUN) {
			mainCalendar.addView(funSubview);
		}
		setGrid();
	}

	private void onButton(int id) {
		Intent intent = null;
		switch (id) {
		case R.id.left:
			moveMonth(-1);
			break;
		case R.id.right:
			moveMonth(1);
			break;
		case R.id.mimi:
			intent = new Intent(this, CanimalsMimiActivity.class);
			break;
		case R.id.fast_memo:
			intent = new Intent(this, CanimalsFastMemo.class);
			break;
		case R.id.listview:
			intent = new Intent(this, CanimalsListViewMonthly.class);
			intent.putExtra(PUT_EXTRA_YEAR, mCalendar.get(Calendar.YEAR));
			intent.putExtra(PUT_EXTRA_MON, mCalendar.get(Calendar.MONTH) + 1);
			break;
		case R.id.fun_view_info:
			intent = new Intent(this, CanimalsFunList.class);
			intent.putExtra(PUT_EXTRA_YEAR, mCalendar.get(Calendar.YEAR));
			intent.putExtra(PUT_EXTRA_MON, mCalendar.get(Calendar.MONTH) + 1);
			break;
		case R.id.setup:
			intent = new Intent(this, CanimalsSettingList.class);
			break;
		case R.id.menstrualcycle:
			setMode(MODE_PERIOD);
			break;
		case R.id.funstatistics:
			setMode(MODE_FUN);
			break;
		case R.id.decoration:
			setDecoration(true);
			break;
		case R.id.deco_add:
			startActivityForResult(new Intent(this, CanimalsStickerActivity.class), REQUEST_STICKER);
			break;
		case R.id.deco_save:
			// Saved while images still holds the placements; afterwards the layer goes back to
			// draw-only.
			saveStickers();
			setDecoration(false);
			break;
		case R.id.deco_cancel:
			setDecoration(false);
			// Reloading the stored rows drops whatever was placed or moved since decoration began.
			loadStickers();
			break;
		}
		if (intent != null) {
			startActivity(intent);
		}
	}

	private void setPushButton(int viewId, int image, int imagePush) {
		setPushButton((ImageView) findViewById(viewId), image, imagePush);
	}

	/**
	 * The button shows its pushed image while pressed and acts on release, as on the other screens.
	 */
	private void setPushButton(final ImageView button, final int image, final int imagePush) {
		button.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					((Vibrator) getSystemService(Context.VIBRATOR_SERVICE)).vibrate(50);
					drawable = (BitmapDrawable) getResources().getDrawable(imagePush);
					button.setImageBitmap(drawable.getBitmap().copy(Bitmap.Config.ARGB_8888, true));
					break;

				case MotionEvent.ACTION_UP:
					drawable = (BitmapDrawable) getResources().getDrawable(image);
					button.setImageBitmap(drawable.getBitmap().copy(Bitmap.Config.ARGB_8888, true));
					// Dispatches on the view's id, so the fun subview's info button also goes
					// through onButton.
					onButton(v.getId());
					break;
				}
				// Returning true claims the gesture; without it ACTION_UP would not reach this
				// listener.
				return true;
			}
		});
	}

	private String[] monthArgs() {
		return monthArgs(mCalendar);
	}

	/**
	 * Returns the year and the 1-based month as text, e.g. month index 11 gives "12".
	 */
	private String[] monthArgs(Calendar calendar) {
		return new String[] { Integer.toString(calendar.get(Calendar.YEAR)),
				Integer.toString(calendar.get(Calendar.MONTH) + 1) };
	}
}
