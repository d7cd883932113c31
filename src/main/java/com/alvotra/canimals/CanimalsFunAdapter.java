/*
 * Renders a month as a fixed grid of 42 day cells and lets the user attach up to three icons to
 * each day of the current month. getView gives each cell one of four looks, chosen by where its
 * position falls against mStartPos, mEndPos and mEndWeek, which setBaseDate derives: a gray
 * previous-month day, a current-month day with icons and tap handlers, a gray next-month day, or
 * an empty filler. Icon types live in funnyIcon[day - 1][slot], an array shared by reference with
 * the caller. The add dialog (showConfirmFunnyItem) and the delete dialog (showDialogIconDelete)
 * change that array, the visible cell and the FUNNY_TBL row for the same year, month and day,
 * through setIconImage, setFunnyDelete and updateIconImage. Current-month cells also report the x
 * positions of touch down and touch up to mainView, which decides on a month change.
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
import android.widget.Toast;

import java.util.Calendar;

public class CanimalsFunAdapter extends BaseAdapter {

	/**
	 * Indexed directly by Calendar.DAY_OF_WEEK, which runs from 1 for Sunday to 7 for Saturday, so
	 * index 0 is never read, Sunday gets red and the other weekdays get the number color.
	 */
	private static final int mWeekColorIds[] = { R.color.white, R.color.red,
			R.color.number, R.color.number, R.color.number, R.color.number,
			R.color.number, R.color.number
	};

	private static final int mFullWeekTitleIds[] = { R.string.sunday,
			R.string.monday, R.string.tuesday, R.string.wednesday,
			R.string.thirsday, R.string.friday, R.string.saturday };

	private Context mContext;
	private LayoutInflater mInflater;
	private Calendar mBaseDate;
	/**
	 * Grid bounds computed by setBaseDate: the cell of day 1, the cell of the last day, and the
	 * cell count of the whole weeks the month covers.
	 */
	private int mStartPos;
	private int mEndPos;
	private int mEndWeek;
	private int mDaysInMonth;

	/**
	 * Receives the touch-down and touch-up x positions from current-month cells and is asked to
	 * switch months on each touch up.
	 */
	CanimalsCanlendarMain mainView;

	// common component view
	private TextView funDate;

	private ImageView mark01;
	private ImageView mark02;
	private ImageView mark03;
	private ImageView mark04;
	private ImageView mark05;
	private ImageView mark06;

	private ImageView funny_delete;
	private ImageView funny_return;

	/**
	 * Holds whichever dialog was opened last, add or delete, so the button listeners in both
	 * dialogs cancel that one.
	 */
	private AlertDialog ad;

	private SQLiteDatabase mDatabase; // 데이터 베이스 
	private Calendar today;
	
	/**
	 * mon and year are overwritten in every getView call, so they only describe the cell currently
	 * being built.
	 */
	int visibleCnt = 0;
	int iNumList = 0;
	int month;
	int mon;
	int year;
	int days;
	int week;
	/**
	 * Days per month indexed by the 0-based Calendar month; the February entry is rewritten to 28
	 * or 29 for each previous-month cell.
	 */
	int[] nal = { 31, 28, 31, 30, 31, 30, 31, 31, 30, 31, 30, 31 };

	/**
	 * Shared scratch image: the add dialog's touch handlers put the chosen icon here right before
	 * calling setIconImage, which draws from it.
	 */
	private BitmapDrawable drawable;

	/**
	 * One row per day of the month (31 rows) and one slot per icon, holding 0 for an empty slot or
	 * an icon type from 1 to 6; the constructor replaces it with the caller's array.
	 */
	int[][] funnyIcon = { new int[3], new int[3], new int[3],
			new int[3], new int[3], new int[3], new int[3], new int[3],
			new int[3], new int[3], new int[3], new int[3], new int[3],
			new int[3], new int[3], new int[3], new int[3], new int[3],
			new int[3], new int[3], new int[3], new int[3], new int[3],
			new int[3], new int[3], new int[3], new int[3], new int[3],
			new int[3], new int[3], new int[3] };

	/**
	 * Calls setBaseDate first, so the grid bounds exist before the first getView; today is
	 * captured once, so the highlighted day does not change while the adapter lives.
	 */
	public CanimalsFunAdapter(CanimalsCanlendarMain view, Context c, Calendar baseCal, int[][] mMark) {
		mContext = c;
		mInflater = LayoutInflater.from(mContext);
		setBaseDate(baseCal);
		today = Calendar.getInstance();
		funnyIcon = mMark;
		mainView = view;
	}

	/**
	 * Expects a date on the first day of its month: for the 1st of March, adding a month and
	 * taking off a day gives the 31st, so mDaysInMonth is 31. If the 1st falls on a Wednesday
	 * (DAY_OF_WEEK 4), mStartPos is 3 and mEndPos is 33. mEndWeek is then ceil(34 / 7) = 5 weeks,
	 * or 35 cells, so cell 34 shows next month's day 1 and cells 35 to 41 stay empty.
	 */
	public void setBaseDate(Calendar date) {
		mBaseDate = (Calendar) date.clone();

		Calendar lastDateOfMonth = (Calendar) date.clone(); // 해당월의 마지막 날로 세팅
		lastDateOfMonth.add(Calendar.MONTH, 1);
		lastDateOfMonth.add(Calendar.DAY_OF_MONTH, -1);
		
		mDaysInMonth = lastDateOfMonth.get(Calendar.DAY_OF_MONTH); // 해당 월의 최대일수

		mStartPos = mBaseDate.get(Calendar.DAY_OF_WEEK) - 1;
		mEndPos = mStartPos + mDaysInMonth - 1;
		mEndWeek = (int) Math.ceil((double) (mStartPos + mDaysInMonth) / 7);
		mEndWeek = mEndWeek * 7;
	}

	@Override
	public int getCount() {
		// Always six weeks of seven days, so months that need only four or five rows get filler
		// cells at the end.
		return 6 * 7;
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
		TempsListItemContainer temp;

		// A cell with no tag was built as an empty filler LinearLayout and has no day views, so it
		// is inflated again rather than reused.
		if (convertView == null || convertView.getTag() == null) {
			convertView = mInflater.inflate(R.layout.canimals_fun_item, null);
			temp = new TempsListItemContainer(); // 일자
			temp.mTempDay = (TextView) convertView.findViewById(R.id.monthlyDay);
			
			/**
			 * 보여줄 iconn 영역 생성
			 **/
			temp.mView01 = (ImageView) convertView.findViewById(R.id.funnyImg01);
			temp.mView02 = (ImageView) convertView.findViewById(R.id.funnyImg02);
			temp.mView03 = (ImageView) convertView.findViewById(R.id.funnyImg03);
			
			/* icon 추가 하는 버튼영역  생성 */
			temp.mLayout = (LinearLayout) convertView.findViewById(R.id.funAddBtn);
			
			convertView.setTag(temp);
		} else {
			temp = (TempsListItemContainer) convertView.getTag();
		}

		/* tag Set */
		final int nDay = getDayFromPosition(position); 	// position값에 해당하는 일수를 추출한다.

		// The cell's calendar is set for this position each time, as a recycled convertView may
		// have shown another day: the month and year read below and the database key in
		// updateIconImage come from this calendar.
		temp.calendar = (Calendar) mBaseDate.clone();
		temp.calendar.set(Calendar.DAY_OF_MONTH, nDay);
		// A recycled view drops the icons, their count and the add button of the day it showed.
		temp.mView01.setVisibility(View.INVISIBLE);
		temp.mView02.setVisibility(View.INVISIBLE);
		temp.mView03.setVisibility(View.INVISIBLE);
		temp.cnt = 0;
		temp.mLayout.setOnClickListener(null);

		
		// 지난 달
		if (position < mStartPos) { // 1. 현재 셀의 위치값이 처음 주의 시작값보다 작을 경우.

			// For cells before day 1, nDay is zero or negative, and Calendar's default lenient
			// mode rolls the date back into the previous month, so mon and year here belong to
			// that month.
			mon = temp.calendar.get(Calendar.MONTH);
			year = temp.calendar.get(Calendar.YEAR);
			
			days = year + ((year - 1) / 4) - ((year - 1) / 100)
					+ ((year - 1) / 400);

			week = days % 7;
			// Gregorian leap-year rule, so the previous month's length is right when it is
			// February.
			if (year % 400 == 0 || (year % 100 != 0 && year % 4 == 0)) {
				nal[1] = 29;
			} else {
				nal[1] = 28;
			}
			// Counts back from the previous month's last day. With mStartPos 3 and a 28-day
			// February, positions 0, 1 and 2 show 26, 27 and 28.
			temp.mTempDay.setText(Integer.toString(nal[mon] - (mStartPos - position - 1)));
			
			temp.mTempDay.setTextColor(mContext.getResources().getColor(R.color.gray)); // 지난달 색상

		} // 이번 달
		else if (position >= mStartPos && position <= mEndPos) { // 2.
			// 현재 셀의 위치값이 시작값과 끝값 사이에 있을경우.
			mon = temp.calendar.get(Calendar.MONTH);
			year = temp.calendar.get(Calendar.YEAR);

			// A throwaway view whose tag carries this cell's calendar into the add button's click
			// listener.
			final TextView view = new TextView(mContext);
			Calendar cal = temp.calendar;
			
			view.setTag(cal);
			
			temp.mTempDay.setText(Integer.toString(nDay));

			
			// 오늘날짜 생삭 변경
			if (nDay == today.get(Calendar.DAY_OF_MONTH)
					&& year == today.get(Calendar.YEAR)
					&& mon == today.get(Calendar.MONTH)) {
				temp.mTempDay.setTextColor(mContext.getResources().getColor(R.color.today));
			} else {
				temp.mTempDay.setTextColor(mContext.getResources().getColor(mWeekColorIds[temp.calendar.get(Calendar.DAY_OF_WEEK)]));
			}

			
			// 아이콘 세팅해주는 부분
			for (int i = 0; i < 3; i++) {
				// A non-zero entry is expected to be a type from 1 to 6, the only values
				// getBitmapImage turns into a drawable; cnt ends up as the number of icons shown,
				// which the add button checks.
				if (funnyIcon[nDay-1][i] != 0) {
					switch(i) {
					case 0:
						temp.mView01.setVisibility(View.VISIBLE);
						drawable = getBitmapImage(funnyIcon[nDay-1][i]);
						temp.mView01.setImageBitmap(drawable.getBitmap().copy(Bitmap.Config.ARGB_8888, true));
						temp.cnt++;
						break;
					case 1:
						temp.mView02.setVisibility(View.VISIBLE);
						drawable = getBitmapImage(funnyIcon[nDay-1][i]);
						temp.mView02.setImageBitmap(drawable.getBitmap().copy(Bitmap.Config.ARGB_8888, true));
						temp.cnt++;
						break;
					case 2:
						temp.mView03.setVisibility(View.VISIBLE);
						drawable = getBitmapImage(funnyIcon[nDay-1][i]);
						temp.mView03.setImageBitmap(drawable.getBitmap().copy(Bitmap.Config.ARGB_8888, true));
						temp.cnt++;
						break;
					}
				}
			}

			/**
			 * 이달의 재미 추가 버튼 리스너...
			 */
			temp.mTempDay.setTextScaleX(1.2f);
			// A final copy of the holder so that the listeners below can reach it and update its
			// icons and count later.
			final TempsListItemContainer container = temp;
			temp.mLayout.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {

							/* vibration */
							Vibrator vibe = (Vibrator) mContext.getSystemService(Context.VIBRATOR_SERVICE);
							vibe.vibrate(50);
							
							Calendar cal = (Calendar) view.getTag();
							int clickYear = cal.get(Calendar.YEAR);
							// Calendar months start at 0, so one is added to give the 1-based
							// month shown in the dialog.
							int clickMon = cal.get(Calendar.MONTH) + 1;
							
							int clickDay = cal.get(Calendar.DAY_OF_MONTH);

							// A day can hold at most three icons, one per image slot, so a fourth
							// add only shows a message.
							if (container.cnt < 3) {
								showConfirmFunnyItem(clickYear, clickMon,
										clickDay, container);
							} else {
								Toast.makeText(mContext,
										"You can't add more the icon you prefer",
										Toast.LENGTH_LONG).show();
							}
						}
					});


			/**
			 * 아이콘이 있을경우
			 */
			temp.mView01.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					/* vibration */
					Vibrator vibe = (Vibrator) mContext.getSystemService(Context.VIBRATOR_SERVICE);
					vibe.vibrate(50);

					// Each icon listener passes its own slot index, 0, 1 or 2, so the delete
					// dialog clears exactly the slot that was tapped.
					showDialogIconDelete(container, 0, nDay);
				}
			});
			
			temp.mView02.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					/* vibration */
					Vibrator vibe = (Vibrator) mContext.getSystemService(Context.VIBRATOR_SERVICE);
					vibe.vibrate(50);

					showDialogIconDelete(container, 1, nDay);
				}
			});
			
			temp.mView03.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					/* vibration */
					Vibrator vibe = (Vibrator) mContext.getSystemService(Context.VIBRATOR_SERVICE);
					vibe.vibrate(50);

					showDialogIconDelete(container, 2, nDay);
				}
			});

			
			/**
			 * didFling...
			 */
			convertView.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					switch (event.getAction()){
					case MotionEvent.ACTION_DOWN:
						Log.d("move", "action_down x : " + event.getRawX());
						mainView.xAtDown = event.getRawX();
						mainView.isFirstMove = false;
						break;
					case MotionEvent.ACTION_UP:
						Log.d("move", "action_up x : " + event.getRawX());
						mainView.xAtUp = event.getRawX();
						mainView.moveToNextPreCal();
						mainView.isFirstMove = true;
						break;
					};
					// Returning false leaves the event unconsumed, so the view's own touch
					// handling still runs.
					return false;
				}
				});
			
		} else if (position > mEndPos && position < mEndWeek) { // 다음 달
			// The first cell after the last day shows 1, the next shows 2, and so on until
			// mEndWeek.
			temp.mTempDay.setText(Integer.toString(position - mEndPos));
			temp.mTempDay.setTextColor(mContext.getResources().getColor(R.color.gray));
		} else {
			// Cells after the last full week become empty layouts with no tag, which the recycling
			// check above relies on.
			convertView = new LinearLayout(mContext); // 빈 셀 리턴
		}

		// Every cell, filler ones too, gets the same fixed size of 60 by 82 pixels, so the grid
		// rows keep their shape.
		convertView.setLayoutParams(new AbsListView.LayoutParams(60, 82));
		return convertView;
	}

	private int getDayFromPosition(int position) {
		// Converts a grid cell to a day of the month: with mStartPos 3, position 3 gives day 1 and
		// position 0 gives -2.
		return position - mStartPos + 1;
	}

	/**
	 * View holder stored in each cell's tag: the day label, the three icon slots, the add button,
	 * the calendar of the day the cell shows, and cnt, the number of visible icons.
	 */
	static class TempsListItemContainer {
		TextView mTempDay;
		ImageView		mView01;
		ImageView		mView02;
		ImageView		mView03;

		LinearLayout	mLayout;
		Calendar		calendar;
		int cnt = 0;
	}

	
	/**
	 * 아이콘을 추가하는 버튼을 클릭했을때
	 * 
	 * @param clickYear
	 * @param clickMon
	 * @param clickDay
	 * @param temp
	 */
	private void showConfirmFunnyItem(int clickYear, int clickMon, int clickDay, TempsListItemContainer temp) {

		Log.d("fun", "FUN_DAY : " + clickDay);
		// Builds a new dialog for each tap and rebinds the mark fields to its views, so the
		// listeners below always work on the dialog that was just opened.
		View prompt = LayoutInflater.from(mContext).inflate(R.layout.dialog_fun_btn, null);

		/**
		 * xml 뷰 정의
		 */
		funDate = (TextView) prompt.findViewById(R.id.fun_date);
		mark01 = (ImageView) prompt.findViewById(R.id.fun_reading);
		mark02 = (ImageView) prompt.findViewById(R.id.fun_study);
		mark03 = (ImageView) prompt.findViewById(R.id.fun_binge);
		mark04 = (ImageView) prompt.findViewById(R.id.fun_drink);
		mark05 = (ImageView) prompt.findViewById(R.id.fun_lying);
		mark06 = (ImageView) prompt.findViewById(R.id.fun_bowel);

		/**
		 * xml 컨트롤 세팅
		 */
		String years = Integer.toString(clickYear);
		// Pads the month and the day to two digits, so month 3 and day 5 appear as 03 and 05.
		String months = clickMon > 9	? Integer.toString(clickMon) 	: "0" + clickMon;
		String day = clickDay > 9	? Integer.toString(clickDay)	: "0" + clickDay;
		funDate.setText(years + "/" + months + "/" + day);

		/**
		 * alert dialog 창 생성 및 세팅
		 */
		AlertDialog.Builder fadb = new AlertDialog.Builder(mContext);
		fadb.setView(prompt);
		ad = fadb.create();
		ad.show();

		
		// Tapping anywhere on the dialog's background closes it without adding anything.
		prompt.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						ad.cancel();
					}
				});

		/**
		 * fun reading icon 눌렀을시 이벤트
		 */
		mark01.setOnTouchListener(new View.OnTouchListener() {
					@Override
					public boolean onTouch(View v, MotionEvent event) {
						switch(event.getAction()) {
						case MotionEvent.ACTION_DOWN :
							Vibrator vibe = (Vibrator) mContext.getSystemService(Context.VIBRATOR_SERVICE);
							vibe.vibrate(50);

							drawable = (BitmapDrawable) mContext.getResources().getDrawable(R.drawable.fun_reading_btn_push);
							mark01.setImageBitmap(drawable.getBitmap().copy(
									Bitmap.Config.ARGB_8888, true));
							break;
						case MotionEvent.ACTION_UP : 
							drawable = (BitmapDrawable) mContext.getResources().getDrawable(R.drawable.fun_reading_btn);
							mark01.setImageBitmap(drawable.getBitmap().copy(
									Bitmap.Config.ARGB_8888, true));

							// This must come before setIconImage, which draws the shared drawable
							// into the slot; loading the button image above would otherwise be the
							// one drawn.
							drawable = (BitmapDrawable) mContext.getResources().getDrawable(R.drawable.fun_reading);

							// Fills the lowest free slot, so after slot 0 is deleted the next icon
							// goes there even if slots 1 and 2 are full; when all three slots are
							// taken, nothing is added.
							for (int i = 0; i < 3; i++) {
								Log.d("fun", "reading_" + i + " : " + funnyIcon[clickDay-1][i]);
								if (funnyIcon[clickDay-1][i] == 0) {
									setIconImage(i, temp, clickDay, 1); // 위치, item, 날자, type
									break;
								}
							}

							ad.cancel();
							break;
						}
						// Returning true consumes the touch, so this view also receives the touch
						// up that does the adding.
						return true;
					}
				});
		
		/**
		 * fun study icon 눌렀을시 이벤트
		 */
		mark02.setOnTouchListener(new View.OnTouchListener() {
					@Override
					public boolean onTouch(View v, MotionEvent event) {
						switch(event.getAction()) {
						case MotionEvent.ACTION_DOWN :
							Vibrator vibe = (Vibrator) mContext.getSystemService(Context.VIBRATOR_SERVICE);
							vibe.vibrate(50);
							drawable = (BitmapDrawable) mContext.getResources().getDrawable(R.drawable.fun_study_btn_push);
							mark02.setImageBitmap(drawable.getBitmap().copy(Bitmap.Config.ARGB_8888, true));
							break;
							
						case MotionEvent.ACTION_UP : 
							drawable = (BitmapDrawable) mContext.getResources().getDrawable(R.drawable.fun_study_btn);
							mark02.setImageBitmap(drawable.getBitmap().copy(Bitmap.Config.ARGB_8888, true));

							drawable = (BitmapDrawable) mContext.getResources().getDrawable(R.drawable.fun_study);

							for (int i = 0; i < 3; i++) {
								Log.d("fun", "study_" + i + " : " + funnyIcon[clickDay-1][i]);
								if (funnyIcon[clickDay-1][i] == 0) {
									setIconImage(i, temp, clickDay, 2);
									break;
								}
							}

							ad.cancel();
							break;
						}
						return true;
					}
				});

		/**
		 * fun Binge icon 눌렀을시 이벤트
		 */
		mark03.setOnTouchListener(new View.OnTouchListener() {
					@Override
					public boolean onTouch(View v, MotionEvent event) {
						switch(event.getAction()) {
						case MotionEvent.ACTION_DOWN :
							Vibrator vibe = (Vibrator) mContext.getSystemService(Context.VIBRATOR_SERVICE);
							vibe.vibrate(50);
							drawable = (BitmapDrawable) mContext.getResources().getDrawable(R.drawable.fun_binge_btn_push);
							mark03.setImageBitmap(drawable.getBitmap().copy(Bitmap.Config.ARGB_8888, true));
							break;
							
						case MotionEvent.ACTION_UP :
							drawable = (BitmapDrawable) mContext.getResources().getDrawable(R.drawable.fun_binge_btn);
							mark03.setImageBitmap(drawable.getBitmap().copy(Bitmap.Config.ARGB_8888, true));

							drawable = (BitmapDrawable) mContext.getResources().getDrawable(R.drawable.fun_binge);

							for (int i = 0; i < 3; i++) {
								Log.d("fun", "binge_" + i + " : " + funnyIcon[clickDay-1][i]);
								if (funnyIcon[clickDay-1][i] == 0) {
									setIconImage(i, temp, clickDay, 3);
									break;
								}
							}

							ad.cancel();
							break;
						}
						return true;
					}
				});

		/**
		 * fun drink icon 눌렀을시 이벤트
		 */
		mark04.setOnTouchListener(new View.OnTouchListener() {
					@Override
					public boolean onTouch(View v, MotionEvent event) {
						switch(event.getAction()) {
						case MotionEvent.ACTION_DOWN :
							Vibrator vibe = (Vibrator) mContext.getSystemService(Context.VIBRATOR_SERVICE);
							vibe.vibrate(50);
							drawable = (BitmapDrawable) mContext.getResources().getDrawable(R.drawable.fun_drinking_btn_push);
							mark04.setImageBitmap(drawable.getBitmap().copy(Bitmap.Config.ARGB_8888, true));
							break;
							
						case MotionEvent.ACTION_UP :
							drawable = (BitmapDrawable) mContext.getResources().getDrawable(R.drawable.fun_drinking_btn);
							mark04.setImageBitmap(drawable.getBitmap().copy(Bitmap.Config.ARGB_8888, true));

							drawable = (BitmapDrawable) mContext.getResources().getDrawable(R.drawable.fun_drinking);

							for (int i = 0; i < 3; i++) {
								Log.d("fun", "drink_" + i + " : " + funnyIcon[clickDay-1][i]);
								if (funnyIcon[clickDay-1][i] == 0) {
									setIconImage(i, temp, clickDay, 4);
									break;
								}
							}

							ad.cancel();
							break;
						}
						return true;
					}
				});

		/**
		 * fun lying icon 눌렀을시 이벤트
		 */
		mark05.setOnTouchListener(new View.OnTouchListener() {
					@Override
					public boolean onTouch(View v, MotionEvent event) {
						switch(event.getAction()) {
						case MotionEvent.ACTION_DOWN :
							Vibrator vibe = (Vibrator) mContext.getSystemService(Context.VIBRATOR_SERVICE);
							vibe.vibrate(50);
							drawable = (BitmapDrawable) mContext.getResources().getDrawable(R.drawable.fun_lying_btn_push);
							mark05.setImageBitmap(drawable.getBitmap().copy(Bitmap.Config.ARGB_8888, true));
							break;
							
						case MotionEvent.ACTION_UP : 
							drawable = (BitmapDrawable) mContext.getResources().getDrawable(R.drawable.fun_lying_btn);
							mark05.setImageBitmap(drawable.getBitmap().copy(Bitmap.Config.ARGB_8888, true));

							drawable = (BitmapDrawable) mContext.getResources().getDrawable(R.drawable.fun_lying);

							for (int i = 0; i < 3; i++) {
								Log.d("fun", "lying_" + i + " : " + funnyIcon[clickDay-1][i]);
								if (funnyIcon[clickDay-1][i] == 0) {
									setIconImage(i, temp, clickDay, 5);
									break;
								}
							}

							ad.cancel();
							break;
						}
						return true;
					}
				});

		/**
		 * fun bowel icon 눌렀을시 이벤트
		 */
		mark06.setOnTouchListener(new View.OnTouchListener() {
					@Override
					public boolean onTouch(View v, MotionEvent event) {
						switch(event.getAction()) {
						case MotionEvent.ACTION_DOWN :
							Vibrator vibe = (Vibrator) mContext.getSystemService(Context.VIBRATOR_SERVICE);
							vibe.vibrate(50);
							drawable = (BitmapDrawable) mContext.getResources().getDrawable(R.drawable.fun_bowel_btn_push);
							mark06.setImageBitmap(drawable.getBitmap().copy(Bitmap.Config.ARGB_8888, true));
							break;
							
						case MotionEvent.ACTION_UP :
							drawable = (BitmapDrawable) mContext.getResources().getDrawable(R.drawable.fun_bowel_btn);
							mark06.setImageBitmap(drawable.getBitmap().copy(Bitmap.Config.ARGB_8888, true));

							drawable = (BitmapDrawable) mContext.getResources().getDrawable(R.drawable.fun_bowel);

							for (int i = 0; i < 3; i++) {
								Log.d("fun", "bowel_" + i + " : " + funnyIcon[clickDay-1][i]);
								if (funnyIcon[clickDay-1][i] == 0) {
									setIconImage(i, temp, clickDay, 6);
									break;
								}
							}

							ad.cancel();
							break;
						}
						return true;
					}
				});
	}
	
	/**
	 * 아이콘 세팅
	 * @param position
	 * @param temp
	 * @param day
	 * @param item
	 */
	private void setIconImage(int position, TempsListItemContainer temp, int day, int item) {
		// Draws whatever the shared drawable holds, so callers must load the chosen icon into it
		// first.
		switch (position) {
		case 0:
			 temp.mView01.setVisibility(View.VISIBLE);
			 temp.mView01.setImageBitmap(drawable.getBitmap().copy(Bitmap.Config.ARGB_8888, true));
			 break;
		case 1:
			 temp.mView02.setVisibility(View.VISIBLE);
			 temp.mView02.setImageBitmap(drawable.getBitmap().copy(Bitmap.Config.ARGB_8888, true));
			 break;
		case 2:
			 temp.mView03.setVisibility(View.VISIBLE);
			 temp.mView03.setImageBitmap(drawable.getBitmap().copy(Bitmap.Config.ARGB_8888, true));
			 break;
		}

		// funnyIcon(일자, 위치, 타입) 
		funnyIcon[day - 1][position] = item;
		updateIconImage(temp, day, position, item);
		temp.cnt++;
	}

	private void updateIconImage(TempsListItemContainer temp, int day, int position, int type) {
		String tbName 		= "FUNNY_TBL";
		String COL_YEAR  	= "FU_YEAR";
		String COL_MON 		= "FU_MON";
		String COL_DAY  	= "FU_DAY";
		String COL_MARK[] = {"FU_MARK_01","FU_MARK_02", "FU_MARK_03"};
		
		/*
		 * 재미아이콘 업데이드
		 */
		int funYear 		= temp.calendar.get(Calendar.YEAR);
		// The year and the 0-based month come from the cell's calendar; the month is passed as
		// month + 1 below because the table keys on 1-based months.
		int funMon 			= temp.calendar.get(Calendar.MONTH);
		
		// The database is opened, written and closed again on every icon change; nothing is kept
		// open between calls.
		mDatabase = mContext.openOrCreateDatabase("canimalsDB.db",Context.MODE_PRIVATE, null);
		mDatabase.beginTransaction();
		ContentValues funVal = new ContentValues();

		Log.d("fun", "position : " + position);
		Log.d("fun", "type     : " + type);	
		Log.d("fun", "day      : " + day);	
		
		// Only the column for the changed slot is written, so the other two icons of the day keep
		// their stored types.
		switch (position) {
		case 0 : funVal.put(COL_MARK[0], type); break; 
		case 1 : funVal.put(COL_MARK[1], type); break;
		case 2 : funVal.put(COL_MARK[2], type); break;
		}
		Log.d("fun", "YEAR : " + funYear);			
		Log.d("fun", "Mon : " + funMon);	
		Log.d("fun", "Day : " + day);	
		
		// This only updates an existing row for the day; if no row matches, result is 0 and the
		// change stays in memory only.
		int result = mDatabase.update(tbName,funVal,COL_YEAR +" = ? AND " 
																+ COL_MON + " = ? AND " 
																+ COL_DAY +" = ?",
																new String[] { Integer.toString(funYear),
																							 Integer.toString(funMon+1),
																							 Integer.toString(day)});

		if (result > 0) {
			Log.d("test" ,"funny update done");
		}

		mDatabase.setTransactionSuccessful(); 
		mDatabase.endTransaction();
		mDatabase.close();
	}
	
	/**
	 * 아이콘 삭제 버튼 눌러으면 팝업창 띄어준다..
	 * @param temp
	 * @param position
	 * @param day
	 */
	public void showDialogIconDelete(TempsListItemContainer temp, int position, int day) {

		// A new dialog is built for each tapped icon; the listeners capture the holder, slot and
		// day, so the delete applies to the icon that opened it.
		View prompt = LayoutInflater.from(mContext).inflate( R.layout.dialog_fun_delete, null);

		/***
		 * xml 뷰 연결
		 */
		funny_delete = (ImageView)prompt.findViewById(R.id.funny_delete);
		funny_return = (ImageView)prompt.findViewById(R.id.funny_return);

		/**
		 * Dialog 창 생성
		 */
		AlertDialog.Builder adb = new AlertDialog.Builder(mContext);
		adb.setView(prompt);

		
		ad = adb.create();
		ad.show();


		funny_delete.setOnTouchListener(new View.OnTouchListener() {
					@Override   
					public boolean onTouch(View v, MotionEvent event) {
						switch (event.getAction()) {
						case MotionEvent.ACTION_DOWN:

							/* vibration */
							Vibrator vibe = (Vibrator) mContext.getSystemService(Context.VIBRATOR_SERVICE);
							vibe.vibrate(50);
							drawable = (BitmapDrawable) mContext.getResources().getDrawable(R.drawable.sticker_delete_push);
							funny_delete.setImageBitmap(drawable.getBitmap().copy(Bitmap.Config.ARGB_8888, true));
							break;

						case MotionEvent.ACTION_UP:

							drawable = (BitmapDrawable) mContext.getResources().getDrawable(R.drawable.sticker_delete);
							funny_delete.setImageBitmap(drawable.getBitmap().copy(Bitmap.Config.ARGB_8888, true));

							// Clears the slot before the dialog closes; the return button below
							// only closes the dialog.
							setFunnyDelete(temp, position, day);
							ad.cancel();
							break;
						}
						return true;
					}
				});

		funny_return.setOnTouchListener(new View.OnTouchListener() {
					@Override
					public boolean onTouch(View v, MotionEvent event) {
						switch (event.getAction()) {
						case MotionEvent.ACTION_DOWN:
							
							/* vibration */
							Vibrator vibe = (Vibrator) mContext.getSystemService(Context.VIBRATOR_SERVICE);
							vibe.vibrate(50);
							drawable = (BitmapDrawable) mContext.getResources().getDrawable(R.drawable.sticker_return_push);
							funny_return.setImageBitmap(drawable.getBitmap().copy(Bitmap.Config.ARGB_8888, true));
							
							break;
						case MotionEvent.ACTION_UP:
							drawable = (BitmapDrawable) mContext.getResources().getDrawable(R.drawable.sticker_return);
							funny_return.setImageBitmap(drawable.getBitmap().copy(Bitmap.Config.ARGB_8888, true));

							ad.cancel(); // 알람창 종료
							break;
						}
						return true;
					}
				});
	}

	/**
	 * 아이콘 삭제
	 * @param temp
	 * @param position
	 * @param day
	 */
	private void setFunnyDelete(TempsListItemContainer temp, int position, int day) {
		switch (position) {
		case 0: 
			temp.mView01.setVisibility(View.INVISIBLE);
			break;
		case 1: 
			temp.mView02.setVisibility(View.INVISIBLE);
			break;
		case 2: 
			temp.mView03.setVisibility(View.INVISIBLE);
			break;
		}
		Log.d("fun", "day : " + day);
		Log.d("fun", "position : " + position);
		// Lowering cnt lets the add button accept a new icon again, and the cleared slot is the
		// first one the add dialog will refill.
		temp.cnt--; 
		funnyIcon[day - 1][position] = 0;

		// Writes type 0 to the slot's column, the same value used for an empty slot in funnyIcon.
		updateIconImage(temp, day, position, 0);
	}

	/**
	 * Maps an icon type from 1 to 6 to its drawable; any other value, 0 included, returns null, so
	 * callers pass only non-zero types.
	 */
	private BitmapDrawable getBitmapImage(int num) {
		BitmapDrawable reval;
		Log.d("fun", "type : " + num);
		switch (num) {

		case 1:
			reval = (BitmapDrawable) mContext.getResources().getDrawable(
					R.drawable.fun_reading);
			break;
		case 2:
			reval = (BitmapDrawable) mContext.getResources().getDrawable(
					R.drawable.fun_study);
			break;
		case 3:
			reval = (BitmapDrawable) mContext.getResources().getDrawable(
					R.drawable.fun_binge);
			break;
		case 4:
			reval = (BitmapDrawable) mContext.getResources().getDrawable(
					R.drawable.fun_drinking);
			break;
		case 5:
			reval = (BitmapDrawable) mContext.getResources().getDrawable(
					R.drawable.fun_lying);
			break;
		case 6:
			reval = (BitmapDrawable) mContext.getResources().getDrawable(
					R.drawable.fun_bowel);
			break;
		default:
			reval = null;
		}
		return reval;
	}
}
