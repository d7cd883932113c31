/*
 * Lists one month's memos grouped by day. onCreate reads the year and month from the intent, calls
 * displayCanimalList and sets a "YYYY. MM." header. The adapter walks the DAY-sorted cursor twice,
 * first to count the distinct days and then to build canimalsInfos with a header entry (code "Y")
 * in front of the first memo of each day. getView picks the header layout or the memo layout from
 * that code. onResume re-queries after the first resume so edits made elsewhere show up.
 */
package com.alvotra.canimals;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteQueryBuilder;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Vibrator;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alvotra.canimals.data.CanimalsBaseActivity;

public class CanimalsListViewMonthly extends  CanimalsBaseActivity {
	
	private CanimalsListInfo[] canimalsInfos;
	private CanimalsListAdapter adapter;
	private int year, mon;
	
	ImageView back;
	ImageView add;
	TextView yearMon;
	protected Cursor mCursor;
	ListView monthMemoList;
	private BitmapDrawable drawable;
	private boolean firstPlay = true;
	/**
	 * These incoming keys differ from the daily screen's "year" and "month".
	 */
	private String PUT_EXTRA_YEAR = "extraYear";
	private String PUT_EXTRA_MON = "extraMon";
	private String PUT_EXTRA_CODE = "code";
	private String PUT_EXTRA_ID = "id";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.listview_mon);
		
		Bundle extras = getIntent().getExtras();
		mon = extras.getInt(PUT_EXTRA_MON);
		year = extras.getInt(PUT_EXTRA_YEAR);
		
		back =(ImageView)findViewById(R.id.back);
        add =(ImageView)findViewById(R.id.add);
        yearMon = (TextView)findViewById(R.id.yearmon);    
        monthMemoList = (ListView) findViewById(R.id.monListMemo);
        
        displayCanimalList();
        // Pads the month to two digits, so month 7 gives the year followed by ". 07." and month 11
        // gives ". 11.".
        if (mon < 10) {
        	yearMon.setText(Integer.toString(year)+ ". 0" + Integer.toString(mon) + ".");
        }
        else {
        	yearMon.setText(Integer.toString(year)+ ". " + Integer.toString(mon) + ".");
        }
     
        // DOWN vibrates and shows the pressed image, UP restores it and goes back. Returning true
        // keeps the ACTION_UP coming to this listener.
        back.setOnTouchListener(new View.OnTouchListener() { 
			public boolean onTouch(View v, MotionEvent event) { 
				switch(event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					((Vibrator) getSystemService(Context.VIBRATOR_SERVICE)).vibrate(50);  
			        drawable = (BitmapDrawable)getResources().getDrawable(R.drawable.listview_back_push);
			        back.setImageBitmap(drawable.getBitmap().copy(Bitmap.Config.ARGB_8888, true));
					break;
				case MotionEvent.ACTION_UP:
					drawable = (BitmapDrawable)getResources().getDrawable(R.drawable.listview_back);
			        back.setImageBitmap(drawable.getBitmap().copy(Bitmap.Config.ARGB_8888, true));
	                onBackPressed();
					break;
				}
				return true;
			}
		});

        add.setOnTouchListener(new View.OnTouchListener() { 
			public boolean onTouch(View v, MotionEvent event) { 
				switch(event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					((Vibrator) getSystemService(Context.VIBRATOR_SERVICE)).vibrate(50);  
			        drawable = (BitmapDrawable)getResources().getDrawable(R.drawable.listview_add_push);
			        add.setImageBitmap(drawable.getBitmap().copy(Bitmap.Config.ARGB_8888, true));
					break;
				case MotionEvent.ACTION_UP:
					drawable = (BitmapDrawable)getResources().getDrawable(R.drawable.listview_add);
			        add.setImageBitmap(drawable.getBitmap().copy(Bitmap.Config.ARGB_8888, true));
					// Only code "mon" is passed; no year or month goes with it.
					Intent intent = new Intent(CanimalsListViewMonthly.this, CanimalsMemoActivity.class);
					intent.putExtra(PUT_EXTRA_CODE, "mon");
					startActivity(intent);
					break;
				}
				return true;
			}
		});
	 
    	 // A header entry carries the same _id as the memo that follows it, so tapping a day
    	 // header also opens that memo in "view" mode.
    	 monthMemoList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
         public void onItemClick(AdapterView parent,View view, int position, long id ) {    	
 		
 			Intent intent = new Intent(CanimalsListViewMonthly.this, CanimalsMemoActivity.class);
 			intent.putExtra(PUT_EXTRA_ID, id);
 			intent.putExtra(PUT_EXTRA_CODE, "view");
 			startActivity(intent);
         }
     });  

	}
	
	/**
	 * Sorting by DAY is required: the adapter's grouping compares each row only with the one
	 * before it.
	 */
	public void displayCanimalList()
	{
		SQLiteQueryBuilder queryBuilder = new SQLiteQueryBuilder();
		queryBuilder.setTables("LIST_VIEW_TBL");
		String[] asColumnsToReturn = {
									  "_id",
									  "YEAR",
									  "MONTH",
									  "DAY",
									  "TITLE",
									  "CONTENT",
									  "PHOTO_1",
									  "PHOTO_2",
									  "MAP",
									  "ALARM"
		};
		
        //Creating a cursor to go throught the table & display info.
		mCursor =  queryBuilder.query(canimalsDB, asColumnsToReturn,
        			"YEAR" + " = " + year + " and " + 
	        		"MONTH" + " = " + mon, 
	        		null, null, null,  "DAY");
        // Ties the cursor's lifecycle to the activity.
        startManagingCursor(mCursor);
        
        // And now we store the results in the listView.
        // So I made an Adapter named "CanimalsListAdapter"
       adapter = new CanimalsListAdapter(this, mCursor);
       monthMemoList = (ListView) findViewById(R.id.monListMemo);
       monthMemoList.setAdapter(adapter);
	}
	
    @Override
    protected void onResume() {
        super.onResume();
        // Skips the first resume, which comes straight after onCreate has loaded the list.
        if (!firstPlay) {
            displayCanimalList();
        }
        firstPlay = false;
    }

	// Adapter
	public class CanimalsListAdapter extends BaseAdapter {

		private Context mContext;
		private LayoutInflater mInflater;
		/**
		 * total is the entry count (memos plus day headers) and stays 0 for an empty month. num
		 * counts distinct days and starts at 1 for the first row. cnt is the next write index into
		 * canimalsInfos. beforeDay holds the previous row's day.
		 */
		int total = 0;
		int num = 1;
		int cnt = 0;
		int beforeDay = 0;
		
		public CanimalsListAdapter(Context context, Cursor curs) {
			mContext = context;
			mInflater = LayoutInflater.from(context);
			int iNumGroups = curs.getCount();
			// With no rows, total stays 0 and canimalsInfos is not replaced, so getCount reports
			// an empty list.
			if(iNumGroups > 0) {
				// First pass counts the distinct days, one header row per day.
				curs.moveToFirst();
				for(int i = 0; i < iNumGroups; i++) {
					int day = curs.getInt(curs.getColumnIndex("DAY"));
					if(i > 0 && beforeDay != day) {
						num++;
					}
					beforeDay = day;
					curs.moveToNext();
				}
				// Example: rows on days 3, 3 and 5 give num 2, so total is 2 + 3 = 5 entries.
				total = num + iNumGroups;
				// Resets the previous day before the second pass over the same rows.
				beforeDay = 0;
			   
				canimalsInfos =  new CanimalsListInfo[total];
				curs.moveToFirst();
   				for(int i = 0; i < iNumGroups; i++) {
   					long id = curs.getLong(curs.getColumnIndex("_id"));
   					int year = curs.getInt(curs.getColumnIndex("YEAR"));
   					int mon = curs.getInt(curs.getColumnIndex("MONTH"));
   					int day = curs.getInt(curs.getColumnIndex("DAY"));
   					String title = curs.getString(curs.getColumnIndex("TITLE"));
   					String content = curs.getString(curs.getColumnIndex("CONTENT"));
   					String photo01 = curs.getString(curs.getColumnIndex("PHOTO_1"));
   					String photo02 = curs.getString(curs.getColumnIndex("PHOTO_2"));
   					String map = curs.getString(curs.getColumnIndex("MAP"));
   					String alarm = curs.getString(curs.getColumnIndex("ALARM"));

   					// Adds a header before the first row and wherever the day goes up. With days
   					// 3, 3 and 5 this writes header 3, memo, memo, header 5, memo, so cnt ends at
   					// 5, matching total. The ascending DAY order keeps this "<" test in step with
   					// the first pass's "!=" count.
   					if((i == 0) || (beforeDay < day)) {
   	   					// The header copies the memo's fields and is marked with code "Y", so
   	   					// getView can read its date.
   	   					canimalsInfos[cnt] = new CanimalsListInfo(id, year, mon, day, title, content, photo01, photo02, map, "Y", alarm);   						
   						cnt++;
   					}
   					canimalsInfos[cnt] = new CanimalsListInfo(id, year, mon, day, title, content, photo01, photo02, map, "N", alarm);
   					beforeDay = day;
   					cnt++;
   					curs.moveToNext();	
   				}
			}
		}
		
		@Override
		public int getCount() {
			// Includes the header entries, so the list is longer than the cursor whenever there
			// are rows.
			return total;
		}
		
		@Override
		public Object getItem(int position) {
			return canimalsInfos[position];
		}

		@Override
		public long getItemId(int position) {
			// For a header, this is the _id of the memo directly after it.
			return canimalsInfos[position].getId();
		}

		/**
		 * Inflates a new view on every call instead of reusing convertView, so each header or memo
		 * row starts from its own layout.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			 CanimalsListItemContainer listContainer = null;
			Log.d("test", "photo01 : " + canimalsInfos[position].getImgSrc01() + " photo02 : " + canimalsInfos[position].getImgSrc02() + " map : " + canimalsInfos[position].getMapSrc());
			// The code is always "Y" or "N" here, because only the constructor creates entries.
			if (canimalsInfos[position].getCode().equals("Y")) {
				convertView = mInflater.inflate(R.layout.canimals_list_head, null);
				listContainer = new CanimalsListItemContainer();
				listContainer.mTextDay = (TextView)convertView.findViewById(R.id.listHeadTxt);
       			convertView.setTag(listContainer);
       			// Formats the header as DD/MM/YYYY, so day 5 of month 3 reads "05/03/" followed by
       			// the year.
       			listContainer.mTextDay.setText(((canimalsInfos[position].getDay()>9)?Integer.toString(canimalsInfos[position].getDay()): ("0"+canimalsInfos[position].getDay())) + "/" + 
       					((canimalsInfos[position].getMon()>9)?Integer.toString(canimalsInfos[position].getMon()): ("0"+canimalsInfos[position].getMon())) + "/" + 
       					canimalsInfos[position].getYear());
			} else {
				convertView = mInflater.inflate(R.layout.canimals_list_item, null);
				listContainer = new CanimalsListItemContainer();
				listContainer.mTextTitle = (TextView)convertView.findViewById(R.id.listTitle);
				listContainer.mTextContent = (TextView)convertView.findViewById(R.id.listContent);
				listContainer.alarmImg = (ImageView)convertView.findViewById(R.id.alarm_icon);
				listContainer.mapImg = (ImageView)convertView.findViewById(R.id.map_icon);
				listContainer.imageImg = (ImageView)convertView.findViewById(R.id.photo_icon);
				listContainer.alarmImg = (ImageView)convertView.findViewById(R.id.alarm_icon);
       			convertView.setTag(listContainer);
       			
       			listContainer.mTextTitle.setText(canimalsInfos[position].getTitle());
       			listContainer.mTextContent.setText(canimalsInfos[position].getContent());
       			// Icons are only ever set to VISIBLE. That is enough here because each row is
       			// freshly inflated and starts from the layout's own visibility. A null ALARM value
       			// leaves the icon as the layout set it.
       			if ("Y".equals(canimalsInfos[position].getAlarm())) {
       				listContainer.alarmImg.setVisibility(View.VISIBLE);
       			}
       		
       			// The photo icon shows if either photo path is non-null.
       			if (canimalsInfos[position].getImgSrc01() != null || canimalsInfos[position].getImgSrc02() != null) {
       				listContainer.imageImg.setVisibility(View.VISIBLE);
       			}
       		
       			if (canimalsInfos[position].getMapSrc() != null) {
       				listContainer.mapImg.setVisibility(View.VISIBLE);
       			}
			}
             
           return convertView;
		}
		
	}
	
	/**
	 * Per-row holder set as the view's tag. Header rows fill only mTextDay, and memo rows fill the
	 * title, the content and the icon fields.
	 */
	static class CanimalsListItemContainer {
		TextView	mTextDay;
		TextView	mTextTitle;
		TextView	mTextContent;
		ImageView   imageImg;
		ImageView   mapImg;
		ImageView   ddayImg;
		ImageView   alarmImg;
	}
	
}
