/*
 * Fills a 42-cell, six-week month grid for a period calendar and lets the user mark days on it.
 * setBaseDate works out the first and last cell of the shown month from the base date and reads
 * the cycle length from shared preferences. getView then draws each cell: days of the neighbouring
 * months are grey, and days of this month are marked from the periodDate flags and from
 * periodVector, which setPeriodView fills with predicted days when a start day is drawn. Tapping a
 * day of this month opens one of three dialogs, chosen by the cell's type; the dialog buttons
 * write to or delete from PERIOD_TBL and update the flags and the cell. Touches on a day also
 * report swipe positions to main.
 */
package com.alvotra.canimals;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Vibrator;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Calendar;
import java.util.Vector;

/**
 * Each cell holds a TempsListItemContainer as its tag, so a reused view keeps its looked-up
 * children, and the fields below hold state that getView, the dialogs and the database helpers
 * share.
 */
public class CanimalsPeriodAdapter extends BaseAdapter {
	/**
	 * The shared-preferences file and key that hold the cycle length in days; setBaseDate uses 30
	 * when the key is absent.
	 */
	public static final String PREF_PERIOD_NAME = "MyPrefPreiod";
	public static final String PREF_PERIOD_KEY = "MyPeriodTerm";
	/**
	 * Each save or delete opens this anew and closes it before returning, so it is never usable
	 * between those calls.
	 */
	private SQLiteDatabase mDatabase;

	private Context mContext;
	/**
	 * A copy of the calendar given to setBaseDate. Its day must be the first of the shown month,
	 * because that date's weekday places the first grid cell.
	 */
	private Calendar mBaseDate;
	private Calendar today;
	/**
	 * The calendar given at construction, passed unchanged to main.setPeriod after a start day is
	 * set or deleted.
	 */
	private Calendar parentCal;

	/**
	 * The grid index of day 1, where 0 means Sunday; mEndPos indexes the last day, and mEndWeek
	 * counts the cells up to the end of the last week that holds a day of this month.
	 */
	private int mStartPos;
	private int mEndPos;
	private int mDaysInMonth;
	private int mEndWeek;

	/**
	 * Scratch field reused by every image swap below; only the bitmap copied out of it is kept.
	 */
	private BitmapDrawable drawable;

	private TextView period_day;
	private ImageView period_start;
	private ImageView period_date;
	private ImageView period_cancel;

	private TextView period_date_day;
	private ImageView period_date_delete;
	private ImageView period_date_cancel;

	private TextView period_start_day;
	private ImageView period_start_delete;
	private ImageView period_start_cancel;

	/**
	 * The dialog now showing. Each showDialog method replaces it, and the button handlers cancel
	 * whatever this field holds at the time.
	 */
	private AlertDialog ad;

	/**
	 * The view holder stored as the cell's tag. type decides which dialog a tap opens.
	 */
	static class TempsListItemContainer {
		Calendar calendar;
		TextView mTempDay;
		ImageView mTempMark;
		TextView mTempTxt;
		// 0 : no period
		// 1 : period date
		// 2 : period start
		int type = 0;
	}

	/**
	 * The cycle length in days, set by setBaseDate; setPeriodView steps forward by it.
	 */
	private int period_term = 0;
	/**
	 * Per-day flags for the shown month at index day-1: 0 none, 1 period date, 2 period start. The
	 * constructor keeps the caller's array itself, so writes made here are seen by the caller.
	 */
	private int[] periodDate = new int[31];
	/**
	 * Predicted days built by setPeriodView and compared against every cell of this month; its
	 * months are 1-based.
	 */
	private Vector<PeriodVector> periodVector = new Vector<PeriodVector>();
	private LayoutInflater mInflater;
	private CanimalsCanlendarMain main;

	int visibleCnt = 0;

	/**
	 * Indexed by Calendar.DAY_OF_WEEK, which runs from 1 for Sunday to 7. Sunday therefore gets
	 * red, the other weekdays get the number color, and index 0 is never read.
	 */
	private static final int[] mWeekColorIds = { R.color.white, R.color.red,
			R.color.number, R.color.number, R.color.number, R.color.number,
			R.color.number, R.color.number };

	int week, year, days, iNumList = 0, mon;
	/**
	 * Days per month for the previous-month cells. February is rewritten each time it is used, for
	 * the year at hand.
	 */
	int[] nal = { 31, 28, 31, 30, 31, 30, 31, 31, 30, 31, 30, 31 };

	public CanimalsPeriodAdapter(CanimalsCanlendarMain main, Context context,
			Calendar calendar, int[] periodData) {
		this.main = main;
		parentCal = calendar;

		this.mContext = context;
		mInflater = LayoutInflater.from(context);

		today = Calendar.getInstance();

		this.periodDate = periodData;

		// Must come after mContext is set, because setBaseDate reads shared preferences through
		// it.
		setBaseDate(calendar);
	}

	public void setBaseDate(Calendar baseDate) {
		mBaseDate = (Calendar) baseDate.clone();

		// Adding a month and then subtracting a day lands on the last date, so a base of 1 March
		// gives mDaysInMonth 31.
		Calendar lastDateOfMonth = (Calendar) baseDate.clone();
		lastDateOfMonth.add(Calendar.MONTH, 1);
		lastDateOfMonth.add(Calendar.DAY_OF_MONTH, -1);
		mDaysInMonth = lastDateOfMonth.get(Calendar.DAY_OF_MONTH);

		// Example: a month starting on Wednesday (DAY_OF_WEEK 4) with 31 days gives mStartPos 3,
		// mEndPos 33 and mEndWeek ceil(34/7)*7 = 35. Cell 34 then shows the next month's 1, and
		// cells 35 to 41 are blank.
		mStartPos = mBaseDate.get(Calendar.DAY_OF_WEEK) - 1;
		mEndPos = mStartPos + mDaysInMonth - 1;
		mEndWeek = (int) Math.ceil((mStartPos + mDaysInMonth) / 7.0) * 7;

		// Read again on every call, so a changed cycle length takes effect the next time the base
		// date is set.
		period_term = mContext.getSharedPreferences(PREF_PERIOD_NAME,
				Context.MODE_PRIVATE).getInt(PREF_PERIOD_KEY, 30);
	}

	@Override
	public int getCount() {
		// Six weeks of seven days fit every month layout; cells from mEndWeek on are drawn blank.
		return 42;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TempsListItemContainer temp_p;

		// The blank LinearLayout returned for trailing cells has no tag. A reused one is therefore
		// replaced by a freshly inflated cell and is never cast.
		if (convertView == null || convertView.getTag() == null) {
			convertView = mInflater.inflate(R.layout.canimals_period_item, null);
			temp_p = new TempsListItemContainer();

			temp_p.mTempDay = (TextView) convertView
					.findViewById(R.id.monthlyDay);
			temp_p.mTempTxt = (TextView) convertView
					.findViewById(R.id.monthlyTxt);
			temp_p.mTempMark = (ImageView) convertView
					.findViewById(R.id.period_mark);

			convertView.setTag(temp_p);
		} else {
			temp_p = (TempsListItemContainer) convertView.getTag();
		}

		// This is 0 or less for leading cells and greater than mDaysInMonth for trailing ones.
		final int nDay = getDayFromPosition(position);

		// The cell date is set for this position each time, as a reused view may have shown
		// another day.
		temp_p.calendar = (Calendar) mBaseDate.clone();
		// On a lenient calendar a day of 0 or less falls in the previous month, which is why the
		// leading branch reads its month and year from this calendar.
		temp_p.calendar.set(Calendar.DATE, nDay);
		// A reused view drops the mark, type and tap of the day it showed before.
		temp_p.mTempMark.setVisibility(ImageView.INVISIBLE);
		temp_p.type = 0;
		convertView.setOnClickListener(null);

		// Leading cells: with mStartPos 3, position 0 has nDay -2. For a 31-day previous month,
		// nal[mon] - (3 - 0 - 1) shows 29, and position 2 shows 31.
		if (position < mStartPos) {
			mon = temp_p.calendar.get(Calendar.MONTH);
			year = temp_p.calendar.get(Calendar.YEAR);

			days = year + (year - 1) / 4 - (year - 1) / 100 + (year - 1) / 400;
			week = days % 7; // 1월 1일의 요일

			// 2월의 일수 계산
			if ((year % 400 == 0) || ((year % 100 != 0) && (year % 4 == 0))) {
				// Leap rule: divisible by 400, or by 4 but not by 100. The year is that of the
				// previous month, so a March 2024 grid gives February 29 days.
				nal[1] = 29;
			} else
				nal[1] = 28;

			temp_p.mTempDay.setText((Integer.toString(nal[mon]
					- (mStartPos - position - 1))));
			// 지난달
			temp_p.mTempDay.setTextColor(mContext.getResources().getColor(
					R.color.gray));
		} else if (position > mEndPos) {
			// 다음달
			if (position < mEndWeek) {
				// Trailing days count up from 1: position mEndPos+1 shows 1 and mEndPos+2 shows 2.
				temp_p.mTempDay.setText((Integer
						.toString(position - mEndPos)));
				temp_p.mTempDay.setTextColor(mContext.getResources().getColor(
						R.color.gray));
			} else {
				// Cells past the last week get an empty layout, so the grid shows no extra row; it
				// has no tag and no listeners.
				convertView = new LinearLayout(mContext);
			}
		} else {
			mon = temp_p.calendar.get(Calendar.MONTH);
			year = temp_p.calendar.get(Calendar.YEAR);

			// 이번달
			TextView dText = new TextView(mContext);

			final Calendar c = temp_p.calendar;

			dText.setTag(c);

			temp_p.mTempDay.setText((Integer.toString(nDay)));
			// Today is highlighted only when day, year and zero-based month all match the current
			// date.
			if (nDay == today.get(Calendar.DATE)
					&& year == today.get(Calendar.YEAR)
					&& mon == today.get(Calendar.MONTH))
				temp_p.mTempDay.setTextColor(mContext.getResources().getColor(
						R.color.today));
			else
				temp_p.mTempDay.setTextColor(mContext.getResources().getColor(
						mWeekColorIds[temp_p.calendar.get(Calendar.DAY_OF_WEEK)]));

			temp_p.mTempDay.setTextScaleX(1.2f);

			Log.d("test", "periodDate.length : " + periodDate.length);

			// periodDate is indexed by day of month minus one. Both flags draw the period mark,
			// and only the start day rebuilds the predictions from its own date.
			if (periodDate[nDay - 1] == 1) {
				drawPeriodMark(1, temp_p);
				temp_p.mTempMark.setVisibility(View.VISIBLE);
				temp_p.type = 1;
			} else if (periodDate[nDay - 1] == 2) {
				drawPeriodMark(1, temp_p);
				temp_p.mTempMark.setVisibility(View.VISIBLE);
				temp_p.type = 2;

				Calendar cal = (Calendar) c.clone();

				setPeriodView(period_term, cal);
			}

			Log.d("test", "vector size : " + periodVector.size());

			// Each entry whose year, 1-based month and day equal this cell's date draws its own
			// mark; a later match replaces an earlier one's image.
			if (periodVector.size() > 0) {
				for (int i = 0; i < periodVector.size(); i++) {
					if ((periodVector.get(i).year == c.get(Calendar.YEAR))
							&& (periodVector.get(i).mon == c
									.get(Calendar.MONTH) + 1)
							&& (periodVector.get(i).day == nDay)) {
						drawPeriodMark(periodVector.get(i).type, temp_p);
						temp_p.mTempMark.setVisibility(View.VISIBLE);
					}
				}
			}

			// A final copy for the listener. It reads type at tap time, so a dialog that changes
			// the type also changes what the next tap opens.
			final TempsListItemContainer container = temp_p;

			// The dialogs receive the month 1-based, the form stored in PERIOD_TBL and printed in
			// their titles.
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Vibrator vibrator = (Vibrator) mContext
							.getSystemService(Context.VIBRATOR_SERVICE);
					vibrator.vibrate(50);

					if (container.type == 0) {
						showDialogPeriodDate(container, c.get(Calendar.YEAR),
								c.get(Calendar.MONTH) + 1, nDay);
					} else if (container.type == 1) {
						showDialogCancelDate(container, c.get(Calendar.YEAR),
								c.get(Calendar.MONTH) + 1, nDay);
					} else if (container.type == 2) {
						showDialogCancelStart(container, c.get(Calendar.YEAR),
								c.get(Calendar.MONTH) + 1, nDay);
					}
				}
			});

			// Hands the raw x of each press and release to main and calls moveToNextPreCal on
			// release. Returning false leaves the event to the view, so the click listener still
			// fires.
			convertView.setOnTouchListener(new View.OnTouchListener() {

				@Override
				public boolean onTouch(View v, MotionEvent ev) {
					switch (ev.getAction()) {
					case MotionEvent.ACTION_DOWN:
						Log.d("move", "action_down x : " + ev.getRawX());
						main.xAtDown = ev.getRawX();
						main.isFirstMove = false;
						break;

					case MotionEvent.ACTION_UP:
						Log.d("move", "action_up x : " + ev.getRawX());
						main.xAtUp = ev.getRawX();
						main.moveToNextPreCal();
						main.isFirstMove = true;
						break;
					}

					return false;
				}
			});
		}

		// The cell size is given in pixels, not density-scaled units.
		convertView.setLayoutParams(new AbsListView.LayoutParams(60, 82));

		return convertView;
	}

	/**
	 * Dialog for an unmarked day, offering start, period date or cancel. Each button shows its
	 * pressed image and vibrates on ACTION_DOWN, restores its image and acts on ACTION_UP, and
	 * returns true to consume the touch events.
	 */
	private void showDialogPeriodDate(final TempsListItemContainer temp,
			final int year, final int mon, final int day) {
		LayoutInflater inflater = LayoutInflater.from(mContext);
		View view = inflater.inflate(R.layout.dialog_period, null);

		period_day = (TextView) view.findViewById(R.id.period_day);
		period_start = (ImageView) view.findViewById(R.id.period_start);
		period_date = (ImageView) view.findViewById(R.id.period_date);
		period_cancel = (ImageView) view.findViewById(R.id.period_cancel);

		period_day.setText(year + "/" + mon + "/" + day + " Settings");

		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		builder.setView(view);
		ad = builder.create();
		ad.show();

		period_start.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent ev) {
				switch (ev.getAction()) {
				case MotionEvent.ACTION_DOWN:
					Vibrator vibrator = (Vibrator) mContext
							.getSystemService(Context.VIBRATOR_SERVICE);
					vibrator.vibrate(50);
					drawable = (BitmapDrawable) mContext.getResources()
							.getDrawable(R.drawable.period_start_push);
					period_start.setImageBitmap(drawable.getBitmap().copy(
							Bitmap.Config.ARGB_8888, true));
					break;

				case MotionEvent.ACTION_UP:
					drawable = (BitmapDrawable) mContext.getResources()
							.getDrawable(R.drawable.period_start);
					period_start.setImageBitmap(drawable.getBitmap().copy(
							Bitmap.Config.ARGB_8888, true));

					// Setting a start first deletes every stored start row and clears the
					// predictions, so this adapter keeps at most one start row. It then stores
					// this day with type 2 and calls main.setPeriod with parentCal.
					drawPeriodMark(1, temp);
					deletePeriodStart();
					savePeriodDate(year, mon, day, 2);
					temp.type = 2;
					main.setPeriod(parentCal);
					ad.cancel();

					break;
				}

				return true;
			}
		});

		period_date.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent ev) {
				switch (ev.getAction()) {
				case MotionEvent.ACTION_DOWN:
					Vibrator vibrator = (Vibrator) mContext
							.getSystemService(Context.VIBRATOR_SERVICE);
					vibrator.vibrate(50);
					drawable = (BitmapDrawable) mContext.getResources()
							.getDrawable(R.drawable.period_date_push);
					period_date.setImageBitmap(drawable.getBitmap().copy(
							Bitmap.Config.ARGB_8888, true));
					break;

				case MotionEvent.ACTION_UP:
					drawable = (BitmapDrawable) mContext.getResources()
							.getDrawable(R.drawable.period_date);
					period_date.setImageBitmap(drawable.getBitmap().copy(
							Bitmap.Config.ARGB_8888, true));

					drawPeriodMark(1, temp);
					// Stores the day with type 1; unlike the start button, this removes no other
					// rows.
					savePeriodDate(year, mon, day, 1);
					temp.type = 1;
					// Kept for the cell's next drawing too.
					periodDate[day - 1] = 1;
					ad.cancel();

					break;
				}

				return true;
			}
		});

		period_cancel.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent ev) {
				switch (ev.getAction()) {
				case MotionEvent.ACTION_DOWN:
					Vibrator vibrator = (Vibrator) mContext
							.getSystemService(Context.VIBRATOR_SERVICE);
					vibrator.vibrate(50);
					drawable = (BitmapDrawable) mContext.getResources()
							.getDrawable(R.drawable.cancel_push);
					period_cancel.setImageBitmap(drawable.getBitmap().copy(
							Bitmap.Config.ARGB_8888, true));
					break;

				case MotionEvent.ACTION_UP:
					drawable = (BitmapDrawable) mContext.getResources()
							.getDrawable(R.drawable.cancel);
					period_cancel.setImageBitmap(drawable.getBitmap().copy(
							Bitmap.Config.ARGB_8888, true));
					ad.cancel();

					break;
				}

				return true;
			}
		});
	}

	/**
	 * Dialog for a day flagged as a period date, offering delete or cancel, with the same press
	 * and release image handling.
	 */
	private void showDialogCancelDate(final TempsListItemContainer temp,
			final int year, final int mon, final int day) {
		LayoutInflater inflater = LayoutInflater.from(mContext);
		View view = inflater.inflate(R.layout.dialog_period_date, null);

		period_date_day = (TextView) view.findViewById(R.id.period_date_day);
		period_date_delete = (ImageView) view
				.findViewById(R.id.period_date_delete);
		period_date_cancel = (ImageView) view
				.findViewById(R.id.period_date_cancel);

		period_date_day.setText(year + "/" + mon + "/" + day
				+ " Period Date Settings");

		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		builder.setView(view);
		ad = builder.create();
		ad.show();

		period_date_delete.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent ev) {
				switch (ev.getAction()) {
				case MotionEvent.ACTION_DOWN:
					Vibrator vibrator = (Vibrator) mContext
							.getSystemService(Context.VIBRATOR_SERVICE);
					vibrator.vibrate(50);
					drawable = (BitmapDrawable) mContext.getResources()
							.getDrawable(R.drawable.period_date_delete_push);
					period_date_delete.setImageBitmap(drawable.getBitmap()
							.copy(Bitmap.Config.ARGB_8888, true));
					break;

				case MotionEvent.ACTION_UP:
					drawable = (BitmapDrawable) mContext.getResources()
							.getDrawable(R.drawable.period_date_delete);
					period_date_delete.setImageBitmap(drawable.getBitmap()
							.copy(Bitmap.Config.ARGB_8888, true));

					// Delete clears the cell's type and mark, its periodDate flag, and every row
					// stored for this year, 1-based month and day.
					temp.type = 0;
					temp.mTempMark.setVisibility(View.INVISIBLE);
					periodDate[day - 1] = 0;
					deletePeriodDate(year, mon, day);

					ad.cancel();

					break;
				}

				return true;
			}
		});

		period_date_cancel.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent ev) {
				switch (ev.getAction()) {
				case MotionEvent.ACTION_DOWN:
					Vibrator vibrator = (Vibrator) mContext
							.getSystemService(Context.VIBRATOR_SERVICE);
					vibrator.vibrate(50);
					drawable = (BitmapDrawable) mContext.getResources()
							.getDrawable(R.drawable.cancel_push);
					period_date_cancel.setImageBitmap(drawable.getBitmap()
							.copy(Bitmap.Config.ARGB_8888, true));
					break;

				case MotionEvent.ACTION_UP:
					drawable = (BitmapDrawable) mContext.getResources()
							.getDrawable(R.drawable.cancel);
					period_date_cancel.setImageBitmap(drawable.getBitmap()
							.copy(Bitmap.Config.ARGB_8888, true));
					ad.cancel();

					break;
				}

				return true;
			}
		});
	}

	/**
	 * Dialog for the start day, offering delete or cancel. The delete button reuses the start
	 * images for its pressed and released looks.
	 */
	private void showDialogCancelStart(final TempsListItemContainer temp,
			final int year, final int mon, final int day) {
		LayoutInflater inflater = LayoutInflater.from(mContext);
		View view = inflater.inflate(R.layout.dialog_period_start, null);

		period_start_day = (TextView) view.findViewById(R.id.period_start_day);
		period_start_delete = (ImageView) view
				.findViewById(R.id.period_start_delete);
		period_start_cancel = (ImageView) view
				.findViewById(R.id.period_start_cancel);

		period_start_day.setText(year + "/" + mon + "/" + day
				+ " Starting Date Settings");

		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		builder.setView(view);
		ad = builder.create();
		ad.show();

		period_start_delete.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent ev) {
				switch (ev.getAction()) {
				case MotionEvent.ACTION_DOWN:
					Vibrator vibrator = (Vibrator) mContext
							.getSystemService(Context.VIBRATOR_SERVICE);
					vibrator.vibrate(50);
					drawable = (BitmapDrawable) mContext.getResources()
							.getDrawable(R.drawable.period_start_push);
					period_start_delete.setImageBitmap(drawable.getBitmap()
							.copy(Bitmap.Config.ARGB_8888, true));
					break;

				case MotionEvent.ACTION_UP:
					drawable = (BitmapDrawable) mContext.getResources()
							.getDrawable(R.drawable.period_start);
					period_start_delete.setImageBitmap(drawable.getBitmap()
							.copy(Bitmap.Config.ARGB_8888, true));

					// Delete restores the day number's weekday color and removes all start rows
					// together with the predictions. It then calls main.setPeriod with parentCal.
					temp.type = 0;
					temp.mTempDay.setTextColor(mContext.getResources().getColor(
							mWeekColorIds[temp.calendar
									.get(Calendar.DAY_OF_WEEK)]));
					deletePeriodStart();
					
					main.setPeriod(parentCal);
					
					ad.cancel();

					break;
				}

				return true;
			}
		});

		period_start_cancel.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent ev) {
				switch (ev.getAction()) {
				case MotionEvent.ACTION_DOWN:
					Vibrator vibrator = (Vibrator) mContext
							.getSystemService(Context.VIBRATOR_SERVICE);
					vibrator.vibrate(50);
					drawable = (BitmapDrawable) mContext.getResources()
							.getDrawable(R.drawable.cancel_push);
					period_start_cancel.setImageBitmap(drawable.getBitmap()
							.copy(Bitmap.Config.ARGB_8888, true));
					break;

				case MotionEvent.ACTION_UP:
					drawable = (BitmapDrawable) mContext.getResources()
							.getDrawable(R.drawable.cancel);
					period_start_cancel.setImageBitmap(drawable.getBitmap()
							.copy(Bitmap.Config.ARGB_8888, true));
					ad.cancel();

					break;
				}

				return true;
			}
		});
	}

	// 1 : period, 2 : future period, 3 : fertile day, 4 : ovulation
	private void drawPeriodMark(int type, TempsListItemContainer temp) {
		// A type outside 1 to 4 keeps the previous image but still shows the mark. Every case
		// copies its bitmap as a mutable ARGB_8888 bitmap.
		switch (type) {
		case 1:
			drawable = (BitmapDrawable) mContext.getResources().getDrawable(
					R.drawable.mark_period);
			temp.mTempMark.setImageBitmap(drawable.getBitmap().copy(
					Bitmap.Config.ARGB_8888, true));
			break;

		case 2:
			drawable = (BitmapDrawable) mContext.getResources().getDrawable(
					R.drawable.mark_f_period);
			temp.mTempMark.setImageBitmap(drawable.getBitmap().copy(
					Bitmap.Config.ARGB_8888, true));
			break;

		case 3:
			drawable = (BitmapDrawable) mContext.getResources().getDrawable(
					R.drawable.mark_fertile);
			temp.mTempMark.setImageBitmap(drawable.getBitmap().copy(
					Bitmap.Config.ARGB_8888, true));
			break;

		case 4:
			drawable = (BitmapDrawable) mContext.getResources().getDrawable(
					R.drawable.mark_ovulation);
			temp.mTempMark.setImageBitmap(drawable.getBitmap().copy(
					Bitmap.Config.ARGB_8888, true));
			break;
		}

		temp.mTempMark.setVisibility(View.VISIBLE);
	}

	/**
	 * Opens canimalsDB.db, inserts one PERIOD_TBL row with a 1-based month inside a transaction,
	 * and closes the database. A failed insert returns -1, which only skips the log line; the
	 * transaction is still marked successful.
	 */
	private void savePeriodDate(int year, int mon, int day, int type) {
		mDatabase = mContext.openOrCreateDatabase("canimalsDB.db",
				Context.MODE_PRIVATE, null);
		mDatabase.beginTransaction();

		ContentValues values = new ContentValues();

		values.put("PE_YEAR", year);
		values.put("PE_MONTH", mon);
		values.put("PE_DAY", day);
		values.put("PE_TYPE", type);

		if (mDatabase.insert("PERIOD_TBL", null, values) > 0) {
			Log.d("test", "period insert done");
		}

		mDatabase.setTransactionSuccessful();
		mDatabase.endTransaction();

		mDatabase.close();
	}

	/**
	 * Removes every type-2 row whatever its date and empties periodVector, so predicted marks
	 * vanish until a start cell is drawn again.
	 */
	private void deletePeriodStart() {
		mDatabase = mContext.openOrCreateDatabase("canimalsDB.db",
				Context.MODE_PRIVATE, null);
		mDatabase.beginTransaction();

		int result = mDatabase.delete("PERIOD_TBL", "PE_TYPE = 2", null);

		if (result > 0) {
			Log.d("test", "period start delete done");
		}

		mDatabase.setTransactionSuccessful();
		mDatabase.endTransaction();
		mDatabase.close();

		periodVector.removeAllElements();
	}

	/**
	 * Matches rows by date alone, so whatever type is stored for the day is removed; the three
	 * values are bound as strings.
	 */
	private void deletePeriodDate(int year, int mon, int day) {
		mDatabase = mContext.openOrCreateDatabase("canimalsDB.db",
				Context.MODE_PRIVATE, null);
		mDatabase.beginTransaction();

		int result = mDatabase.delete("PERIOD_TBL",
				"PE_YEAR = ? AND PE_MONTH = ? AND PE_DAY = ?", new String[] {
						Integer.toString(year), Integer.toString(mon),
						Integer.toString(day) });

		if (result > 0) {
			Log.d("test", "period delete done");
		}

		mDatabase.setTransactionSuccessful();
		mDatabase.endTransaction();
		mDatabase.close();
	}

	/**
	 * With mStartPos 3, position 3 gives 1, position 0 gives -2, and position 34 gives 32.
	 */
	private int getDayFromPosition(int nPos) {
		return nPos - mStartPos + 1;
	}

	/**
	 * Rebuilds periodVector for six cycles from the start date cal, 36 entries in all. Each cycle
	 * steps period_term-16 days to the first fertile day, then adds fertile, fertile, ovulation,
	 * fertile and fertile on consecutive days, then 12 more days to the next predicted period. The
	 * steps sum to period_term, so cycle i ends (i+1)*period_term days after the start. Example
	 * with a 30-day term from 1 March: fertile on the 15th, 16th, 18th and 19th, ovulation on the
	 * 17th, and the next period on 31 March.
	 */
	private void setPeriodView(int term, Calendar cal) {
		Calendar d = (Calendar) cal.clone();

		periodVector.removeAllElements();

		Log.d("date", "period date : " + d.get(Calendar.YEAR) + "/"
				+ (d.get(Calendar.MONTH) + 1) + "/" + d.get(Calendar.DAY_OF_MONTH));
		Log.d("date", "period term : " + period_term);

		for (int i = 0; i < 6; i++) {
			d.add(Calendar.DAY_OF_MONTH, period_term - 16);

			int year = d.get(Calendar.YEAR);
			int mon = d.get(Calendar.MONTH) + 1;
			int day = d.get(Calendar.DAY_OF_MONTH);

			PeriodVector ver = new PeriodVector(year, mon, day, 3);
			periodVector.addElement(ver);

			Log.d("date","fertile_" + i + "_1 : " + year + "/" + mon + "/" + day);
			
			d.add(Calendar.DAY_OF_MONTH, 1);
			year = d.get(Calendar.YEAR);
			mon = d.get(Calendar.MONTH) + 1;
			day = d.get(Calendar.DAY_OF_MONTH);
			ver = new PeriodVector(year, mon, day, 3);
			periodVector.addElement(ver);
			
			Log.d("date","fertile_" + i + "_2 : " + year + "/" + mon + "/" + day);

			d.add(Calendar.DAY_OF_MONTH, 1);
			year = d.get(Calendar.YEAR);
			mon = d.get(Calendar.MONTH) + 1;
			day = d.get(Calendar.DAY_OF_MONTH);
			ver = new PeriodVector(year, mon, day, 4);
			periodVector.addElement(ver);
			
			Log.d("date","ovulation_" + i + " : " + year + "/" + mon + "/" + day);

			d.add(Calendar.DAY_OF_MONTH, 1);
			year = d.get(Calendar.YEAR);
			mon = d.get(Calendar.MONTH) + 1;
			day = d.get(Calendar.DAY_OF_MONTH);
			ver = new PeriodVector(year, mon, day, 3);
			periodVector.addElement(ver);
			
			Log.d("date","fertile_" + i + "_3 : " + year + "/" + mon + "/" + day);

			d.add(Calendar.DAY_OF_MONTH, 1);
			year = d.get(Calendar.YEAR);
			mon = d.get(Calendar.MONTH) + 1;
			day = d.get(Calendar.DAY_OF_MONTH);
			ver = new PeriodVector(year, mon, day, 3);
			periodVector.addElement(ver);
			
			Log.d("date","fertile_" + i + "_4 : " + year + "/" + mon + "/" + day);

			// Twelve days after the last fertile day lands the next period exactly one term after
			// the previous one, counting from the start date.
			d.add(Calendar.DAY_OF_MONTH, 12);
			year = d.get(Calendar.YEAR);
			mon = d.get(Calendar.MONTH) + 1;
			day = d.get(Calendar.DAY_OF_MONTH);
			ver = new PeriodVector(year, mon, day, 2);
			periodVector.addElement(ver);
			
			Log.d("date","future period_" + i + " : " + year + "/" + mon + "/" + day);
		}
	}

}
