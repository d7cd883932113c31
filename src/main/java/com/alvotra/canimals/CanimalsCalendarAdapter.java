/*
 * Shows one month as a 42-cell grid of day views, colouring the days and showing up to two event
 * titles on each day of the month. setBaseDate copies the cursor rows into an array and works out
 * the grid bounds: the first cell of the month, its last cell and the end of its last week. Every
 * later getView call relies on those values. Cells before the month show greyed days of the
 * previous month, and cells after it show greyed days of the next month up to the end of that
 * week. Each day of the month opens a daily list when tapped and passes its raw touch positions to
 * the main calendar view so that swipes can change the month.
 */
package com.alvotra.canimals;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Vibrator;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Calendar;

public class CanimalsCalendarAdapter extends BaseAdapter {
	
	private Context mContext;
	private LayoutInflater mInflater;
	private Calendar today;
	/**
	 * Indexed by Calendar.DAY_OF_WEEK, which runs 1 (Sunday) to 7, so entry 0 is never read and
	 * only Sunday gets the second colour.
	 */
	private static final int[] mWeekColorIds = {
		R.color.white, R.color.red, R.color.number, R.color.number,
		R.color.number, R.color.number, R.color.number, R.color.number};
	
	private static final int[] mFullWeekTitleIds = {
		R.string.sunday, R.string.monday, R.string.tuesday,
		R.string.wednesday, R.string.thirsday, R.string.friday, R.string.saturday};
	private Calendar mBaseDate;
	private int mDaysInMonth, mStartPos, mEndPos, mEndWeek;
	/**
	 * One entry per cursor row, in cursor order, rebuilt by each setBaseDate call.
	 */
	private CanimalsListInfo canimalsListInfo[];
	private String PUT_EXTRA_YEAR = "year",
				   PUT_EXTRA_MON = "month",
				   PUT_EXTRA_DAY = "day";
	/**
	 * Counts the titles already placed in the cell being bound; it is shared across getView calls
	 * and reset at the start of each day's matching.
	 */
	int visibleCnt = 0;
	int iNumList = 0;
	int mon, year, days, week;
	/**
	 * Days per month indexed by Calendar.MONTH; the February entry is overwritten with 28 or 29
	 * each time a leading cell is drawn.
	 */
	int [] nal = {31, 28, 31, 30, 31, 30, 31, 31, 30, 31, 30, 31};
	/**
	 * Receives the down and up x positions of touches on day cells, and its moveToNextPreCal is
	 * called on each release.
	 */
	CanimalsCanlendarMain mainView;
	
	public CanimalsCalendarAdapter(CanimalsCanlendarMain mainView, Context c, Calendar calendarFirstDay, Cursor curs) {
		this.mContext = c;
		this.mInflater = LayoutInflater.from(c);
		setBaseDate(calendarFirstDay, curs);
		
		today = Calendar.getInstance();
		
		this.mainView = mainView;
	}

	/**
	 * Must be given the first day of the month; the grid maths below assume DAY_OF_MONTH is 1. An
	 * empty cursor leaves an empty array and the loop does not run.
	 */
	public void setBaseDate(Calendar calendarFirstDay, Cursor curs) {
		
		iNumList = curs.getCount();
		
		canimalsListInfo = new CanimalsListInfo[iNumList];
		
		curs.moveToFirst();
		
		for(int i = 0; i < iNumList; i++){
			long _id = curs.getLong(curs.getColumnIndex("_id"));
			int day = curs.getInt(curs.getColumnIndex("DAY"));
			String title = curs.getString(curs.getColumnIndex("TITLE"));
			int head = curs.getInt(curs.getColumnIndex("HEAD"));			
			canimalsListInfo[i] = new CanimalsListInfo(_id, day, title, head);
			curs.moveToNext();
		}
		// First day of this month
		mBaseDate = (Calendar) calendarFirstDay.clone(); 
		
		// Date for calculation
		Calendar cal = (Calendar) calendarFirstDay.clone();
		
		// For example, 1 February 2024 becomes 1 March and then 29 February, giving 29 days.
		cal.add(Calendar.MONTH, 1); // next month
		cal.add(Calendar.DATE, -1); // back to end of this month
		//the number of days in this month
		mDaysInMonth = cal.get(Calendar.DAY_OF_MONTH); 
		
		//0 is Sunday, 6 is Staturday
		mStartPos = mBaseDate.get(Calendar.DAY_OF_WEEK) - 1; 
		// Cell index of the last day of the month; with a Thursday start (4) and 29 days this is
		// 32.
		mEndPos = mStartPos + mDaysInMonth - 1; 
		// Rounds the used cells up to a whole week: ceil(33 / 7.0) * 7 = 35, so cells 33 and 34
		// show next month's days and cells 35 to 41 are blank.
		mEndWeek = (int) (Math.ceil((mStartPos + mDaysInMonth) / 7.0) * 7);
	}
	
	@Override
	public int getCount() {
		// Fixed at six weeks so that every month fits, whatever its start day and length.
		return 42;	//6 rows * 7 days
	}

	@Override
	public Object getItem(int arg0) {
		return null;
	}

	@Override
	public long getItemId(int arg0) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		TempsListItemContainer items;
		// A blank filler cell from the last branch carries no tag, so it is never reused as a day
		// cell and a fresh layout is inflated instead.
		if(convertView == null || convertView.getTag() == null){
			
			Log.d("count", "convertView 01");
			
			convertView = mInflater.inflate(R.layout.canimals_day_item, null);
			
			items = new TempsListItemContainer();
			
			items.mTempDay = (TextView)convertView.findViewById(R.id.monthlyDay);
			items.mTempTxt = (TextView)convertView.findViewById(R.id.monthlyTxt);
			items.mTempTable01 = (LinearLayout)convertView.findViewById(R.id.title_table01);
			items.mTempTable02 = (LinearLayout)convertView.findViewById(R.id.title_table02);
			items.mTempTitle01 = (TextView)convertView.findViewById(R.id.head_title01);
			items.mTempTitle02 = (TextView)convertView.findViewById(R.id.head_title02);
			
			convertView.setTag(items);
			
		}else{
			
			Log.d("count", "convertView 02");
			
			items = (TempsListItemContainer) convertView.getTag();	
		}
		
		// The cell's calendar is set for this position each time, as a recycled view may have
		// shown another day. Leading cells roll back into the previous month.
		int nDay = getDayFromPosition(position);
		// A new clone is made each time, so the Calendar captured by an earlier cell's click tag
		// is never changed by later binding.
		items.calendar = (Calendar) mBaseDate.clone();
		items.calendar.set(Calendar.DAY_OF_MONTH, nDay);
		// A recycled view drops the titles and the tap of the day it showed before.
		items.mTempTable01.setVisibility(View.GONE);
		items.mTempTable02.setVisibility(View.GONE);
		// Leading and trailing cells must not open the daily list, so any listener left from the
		// view's previous use is removed.
		convertView.setOnClickListener(null);
		
		if(position < mStartPos){
			
			mon = items.calendar.get(Calendar.MONTH);
			year = items.calendar.get(Calendar.YEAR);
			
			days = (year + ((year - 1) / 4) - ((year - 1) / 100) + ((year - 1) / 400));
			week = days % 7;
			
			// Gregorian leap rule: divisible by 400, or by 4 but not by 100.
			if(((year % 400) == 0) || (((year % 100) != 0) && ((year % 4) == 0))){
				nal[1] = 29;
			}else{
				nal[1] = 28;
			}
			
			// The last leading cell gets the previous month's final day. With mStartPos 4 and a
			// 31-day January, cell 0 shows 31 - 3 = 28 and cell 3 shows 31.
			items.mTempDay.setText(Integer.toString(nal[mon] - ((mStartPos - position) -1) ));
			items.mTempDay.setTextColor(mContext.getResources().getColor(R.color.gray));
			
		}else if(position >= mStartPos && position <= mEndPos){
			
			mon = items.calendar.get(Calendar.MONTH);
			year = items.calendar.get(Calendar.YEAR);
			
			final View view = new TextView(mContext);			
			Calendar c = items.calendar;
			// The throwaway view exists only to carry this cell's date into the click listener
			// below.
			view.setTag(c);
			
			items.mTempDay.setText(Integer.toString(nDay));
			
			if ((nDay == today.get(Calendar.DAY_OF_MONTH)) && 
				(year == today.get(Calendar.YEAR)) && 
				(mon == today.get(Calendar.MONTH))) {
				items.mTempDay.setTextColor(mContext.getResources().getColor(R.color.today));
			} else {	
				// 1 is Sunday
				int index = items.calendar.get(Calendar.DAY_OF_WEEK); 
				// Days other than today get their colour from the weekday table.
				items.mTempDay.setTextColor(mContext.getResources().getColor(mWeekColorIds[index]));
			}

			items.mTempDay.setTextScaleX(1.2f);
			
			if(iNumList > 0){
				
				visibleCnt = 0;
				
				for(int i = 0; i < canimalsListInfo.length; i++){
					
					if(canimalsListInfo[i].getDay() == c.get(Calendar.DAY_OF_MONTH)){
						
						// A match whose previous row falls on a different day starts again from
						// the first slot. Later matches fill the second slot, and any further ones
						// are dropped.
						if(i != 0){
							if(canimalsListInfo[i-1].getDay() != canimalsListInfo[i].getDay()){
								visibleCnt = 0;
							}
						}
						
						Log.d("test", "visibleCnt : " + visibleCnt);
						
						if(visibleCnt == 0){
							items.mTempTable01.setVisibility(View.VISIBLE);
							items.mTempTitle01.setText(canimalsListInfo[i].getTitle());
							setTableColor(canimalsListInfo[i].getHead(), 1, items);
							visibleCnt++;
							
						}else if(visibleCnt == 1){
							items.mTempTable02.setVisibility(View.VISIBLE);
							items.mTempTitle02.setText(canimalsListInfo[i].getTitle());
							setTableColor(canimalsListInfo[i].getHead(), 2, items);
							visibleCnt++;
						}
					}
				}
			}
			
			// Opens the daily list for the tapped date after a short vibration.
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					
					((Vibrator) mContext.getSystemService(Context.VIBRATOR_SERVICE)).vibrate(50);
					Calendar c = (Calendar) view.getTag();
					Intent intent = new Intent(mContext, CanimalsListViewDaily.class);
					intent.putExtra(PUT_EXTRA_YEAR, c.get(Calendar.YEAR));
					// Calendar.MONTH is 0-based, so the extra carries a 1-based month.
					intent.putExtra(PUT_EXTRA_MON, c.get(Calendar.MONTH)+1);
					intent.putExtra(PUT_EXTRA_DAY, c.get(Calendar.DAY_OF_MONTH));
					mContext.startActivity(intent);		
				}
			});
			
			// Reports the raw x at press and at release to the main view, which decides from them
			// whether to move to another month.
			convertView.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					
					switch (event.getAction()) {
					case MotionEvent.ACTION_DOWN :
					
						Log.d("move", "action_down x : " + event.getRawX());
						mainView.xAtDown = event.getRawX();
						mainView.isFirstMove = false;
						
						break;

					case MotionEvent.ACTION_UP :
						
						Log.d("move", "action_up x : " + event.getRawX());
						mainView.xAtUp = event.getRawX();
						mainView.moveToNextPreCal();
						mainView.isFirstMove = true;
						
						break;
						
					default :
						
						break;
					}
					// Returning false leaves the event unconsumed, so the click listener still
					// fires on a tap.
					return false;
				}
			});
			
		}else if(position > mEndPos && position < mEndWeek){
			
			// The first cell after the month shows 1; with mEndPos 32, cell 33 gives 1 and cell 34
			// gives 2.
			items.mTempDay.setText(Integer.toString(position - mEndPos));
			items.mTempDay.setTextColor(mContext.getResources().getColor(R.color.gray));		
		}
		else{
			
			// Cells past the last week are replaced by an empty layout.
			convertView = new LinearLayout(mContext);
		}
		
		// Each cell gets a fixed 60 by 82 pixel size, whichever branch produced it.
		convertView.setLayoutParams(new AbsListView.LayoutParams(60, 82));

		return convertView;
	}

	/**
	 * Maps head values 0 to 9 onto colours choose01 to choose10 for slot 1 or slot 2; other values
	 * leave the background as it is.
	 */
	private void setTableColor(int head, int position, TempsListItemContainer items) {
		
		switch (head) {
		case 0:
			
			if(position == 1)
				items.mTempTable01.setBackgroundColor(mContext.getResources().getColor(R.color.choose01));
			else
				items.mTempTable02.setBackgroundColor(mContext.getResources().getColor(R.color.choose01));				
			break;
			
		case 1:
			
			if(position == 1)
				items.mTempTable01.setBackgroundColor(mContext.getResources().getColor(R.color.choose02));
			else
				items.mTempTable02.setBackgroundColor(mContext.getResources().getColor(R.color.choose02));				
			break;
			
		case 2:
			
			if(position == 1)
				items.mTempTable01.setBackgroundColor(mContext.getResources().getColor(R.color.choose03));
			else
				items.mTempTable02.setBackgroundColor(mContext.getResources().getColor(R.color.choose03));				
			break;
		
		case 3:
			
			if(position == 1)
				items.mTempTable01.setBackgroundColor(mContext.getResources().getColor(R.color.choose04));
			else
				items.mTempTable02.setBackgroundColor(mContext.getResources().getColor(R.color.choose04));				
			break;
			
		case 4:
			
			if(position == 1)
				items.mTempTable01.setBackgroundColor(mContext.getResources().getColor(R.color.choose05));
			else
				items.mTempTable02.setBackgroundColor(mContext.getResources().getColor(R.color.choose05));				
			break;
			
		case 5:
			
			if(position == 1)
				items.mTempTable01.setBackgroundColor(mContext.getResources().getColor(R.color.choose06));
			else
				items.mTempTable02.setBackgroundColor(mContext.getResources().getColor(R.color.choose06));				
			break;
		
		case 6:
			
			if(position == 1)
				items.mTempTable01.setBackgroundColor(mContext.getResources().getColor(R.color.choose07));
			else
				items.mTempTable02.setBackgroundColor(mContext.getResources().getColor(R.color.choose07));				
			break;

		case 7:
			
			if(position == 1)
				items.mTempTable01.setBackgroundColor(mContext.getResources().getColor(R.color.choose08));
			else
				items.mTempTable02.setBackgroundColor(mContext.getResources().getColor(R.color.choose08));				
			break;
			
		case 8:
			
			if(position == 1)
				items.mTempTable01.setBackgroundColor(mContext.getResources().getColor(R.color.choose09));
			else
				items.mTempTable02.setBackgroundColor(mContext.getResources().getColor(R.color.choose09));				
			break;
	
		case 9:
			
			if(position == 1)
				items.mTempTable01.setBackgroundColor(mContext.getResources().getColor(R.color.choose10));
			else
				items.mTempTable02.setBackgroundColor(mContext.getResources().getColor(R.color.choose10));				
			break;

		default:
			break;
		}
	}
	
	// Date <--> position conversion
	private int getDayFromPosition(int position) {
		// With mStartPos 4, cell 4 gives day 1 and cell 0 gives day -3, which the lenient Calendar
		// turns into a day of the previous month.
		return position - mStartPos + 1;
	}
	
	/**
	 * View holder stored as the cell's tag. calendar holds the date of the position last shown.
	 */
	static class TempsListItemContainer {
        TextView mTempDay;
        TextView mTempTxt;
        
        LinearLayout mTempTable01, mTempTable02;
        TextView mTempTitle01, mTempTitle02;
        Calendar calendar;
    }
}
