/*
 * Shows the memos saved for one date. onCreate reads year, month and day from the launching
 * intent, sets a DD/MM/YYYY header and calls displayCanimalList. That method queries LIST_VIEW_TBL
 * for rows on that date, ordered by HOUR24, and the inner adapter copies each row into the shared
 * canimalsInfos array. The add button opens CanimalsMemoActivity with code "day" and the date, and
 * tapping a row opens it with code "view" and the row's _id. onResume rebuilds the list on every
 * return after the first.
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

public class CanimalsListViewDaily extends  CanimalsBaseActivity {
	private TextView dayText;
	private ImageView addImg;
	private ImageView backImg;
	private BitmapDrawable drawable;
	private int year, month, day;
	private String txtYear, txtMon, txtDay;
	private CanimalsListAdapter adapter;
	/**
	 * Filled by the adapter's constructor and read by its other methods; each call to
	 * displayCanimalList replaces it.
	 */
	private CanimalsListInfo[] canimalsInfos;
	protected Cursor mCursor;
	ListView dayMemoList;
	/**
	 * Extra key names: year, month and day are read from the incoming intent, and code, id and the
	 * date keys are written to outgoing intents.
	 */
	private String PUT_EXTRA_YEAR = "year";
	private String PUT_EXTRA_MON = "month";
	private String PUT_EXTRA_DAY = "day";
	private String PUT_EXTRA_CODE = "code";
	private String PUT_EXTRA_ID = "id";
	/**
	 * Lets onResume skip the first resume, because onCreate has already built the list by then.
	 */
	private boolean firstPlay = true;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.listview_day);
		
		dayText = (TextView) findViewById(R.id.listHeadTxt);
		addImg = (ImageView) findViewById(R.id.day_add);
		backImg = (ImageView) findViewById(R.id.day_back);
		Bundle extras = getIntent().getExtras();
		year = extras.getInt(PUT_EXTRA_YEAR);
		month = extras.getInt(PUT_EXTRA_MON);
		day = extras.getInt(PUT_EXTRA_DAY);
		txtYear = Integer.toString(year);
		// Pads single digits with a leading zero, so day 5 and month 3 give the header "05/03/"
		// followed by the year.
		txtMon  = (month>9)?Integer.toString(month):"0"+month;
		txtDay = (day>9)?Integer.toString(day):"0"+day;
		dayText.setText(txtDay + "/" + txtMon + "/" + txtYear);
		
		// Must run before the item click listener is set, because dayMemoList is only assigned
		// inside displayCanimalList.
		displayCanimalList();
		
		// ACTION_DOWN vibrates for 50 ms and shows the pressed image. ACTION_UP restores the
		// normal image and opens the memo screen.
		addImg.setOnTouchListener(new View.OnTouchListener() { 
			public boolean onTouch(View v, MotionEvent event) { 
				switch(event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					Vibrator vibe = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
					vibe.vibrate(50);  
			        drawable = (BitmapDrawable)getResources().getDrawable(R.drawable.listview_add_push);
			        addImg.setImageBitmap(drawable.getBitmap().copy(Bitmap.Config.ARGB_8888, true));
					break;
				case MotionEvent.ACTION_UP:
					drawable = (BitmapDrawable)getResources().getDrawable(R.drawable.listview_add);
			        addImg.setImageBitmap(drawable.getBitmap().copy(Bitmap.Config.ARGB_8888, true));
					// Starts a new memo for the date shown, passing code "day" with year, month
					// and day.
					Intent intent = new Intent(CanimalsListViewDaily.this, CanimalsMemoActivity.class);
					intent.putExtra(PUT_EXTRA_CODE, "day");
					intent.putExtra(PUT_EXTRA_YEAR, year);
					intent.putExtra(PUT_EXTRA_MON, month);
					intent.putExtra(PUT_EXTRA_DAY, day);
					startActivity(intent);
					break;
				}
				// Returning true consumes the gesture, so the later ACTION_UP still reaches this
				// listener.
				return true;
			}
		});
		
		backImg.setOnTouchListener(new View.OnTouchListener() { 
			public boolean onTouch(View v, MotionEvent event) { 
				switch(event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					Vibrator vibe = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
					vibe.vibrate(50);  
			        drawable = (BitmapDrawable)getResources().getDrawable(R.drawable.listview_back_push);
			        backImg.setImageBitmap(drawable.getBitmap().copy(Bitmap.Config.ARGB_8888, true));
					break;
				case MotionEvent.ACTION_UP:
					drawable = (BitmapDrawable)getResources().getDrawable(R.drawable.listview_back);
			        backImg.setImageBitmap(drawable.getBitmap().copy(Bitmap.Config.ARGB_8888, true));
	                // Behaves like the system back key once the finger is lifted.
	                onBackPressed();
					break;
				}
				return true;
			}
		});
		
   	 // The id parameter comes from the adapter's getItemId, which is the row's _id, so the memo
   	 // screen gets the record to show in "view" mode.
   	 dayMemoList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
         public void onItemClick(AdapterView parent,View view, int position, long id ) {  
        	Intent intent = new Intent(CanimalsListViewDaily.this, CanimalsMemoActivity.class);
			intent.putExtra(PUT_EXTRA_ID, id);
			intent.putExtra(PUT_EXTRA_CODE, "view");
			startActivity(intent);
         }
     });  

		
	}
	
	
	/**
	 * Each call runs a fresh query, registers the new cursor with the activity and attaches a new
	 * adapter. The date values are ints joined directly into the WHERE text, and the rows are
	 * sorted by HOUR24 even though that column is not in the projection.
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
	        		"MONTH" + " = " + month + " and " + 
	        		"DAY" + " = " + day, 
	        		null, null, null, "HOUR24");
        // Hands the cursor's lifecycle to the activity, so it is deactivated and requeried along
        // with the activity.
        startManagingCursor(mCursor);
        
        // And now we store the results in the listView.
        // So I made an Adapter named "CanimalsListAdapter"
       adapter = new CanimalsListAdapter(this, mCursor);
       dayMemoList = (ListView) findViewById(R.id.dayListMemo);
       dayMemoList.setAdapter(adapter);
	}
	
    @Override
    protected void onResume() {
        super.onResume();
        // Re-queries on every resume except the first, so memos added or edited in
        // CanimalsMemoActivity show up when the user comes back.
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
		 * Reads every cursor row eagerly into canimalsInfos. Each row gets code "N", the tenth
		 * constructor argument, which the monthly list uses to tell memo rows from day headers.
		 * With an empty cursor the array has length 0 and the loop never reads a row.
		 */
		public CanimalsListAdapter(Context context, Cursor curs) {
			mContext = context;
			mInflater = LayoutInflater.from(context);
			int iNumGroups = curs.getCount();

			canimalsInfos =  new CanimalsListInfo[iNumGroups];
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
				
				canimalsInfos[i] = new CanimalsListInfo(id, year, mon, day, title, 
						content, photo01, photo02, map, "N", alarm);
				curs.moveToNext();
			}							
		}
		
		/**
		 * Counts the copied array, not the cursor, so the list matches what the constructor read.
		 */
		@Override
		public int getCount() {
			return canimalsInfos.length;
		}
		
		@Override
		public Object getItem(int position) {
			return canimalsInfos[position];
		}

		@Override
		public long getItemId(int position) {
			// Returns the stored _id, and onItemClick forwards it to the memo screen.
			return canimalsInfos[position].getId();
		}

		/**
		 * Reuses convertView when the list offers one and takes its child views from the holder
		 * stored in its tag, so findViewById runs only when a row is first inflated.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			 CanimalsListItemContainer listContainer;
			// A ViewHolder keeps references to children views to avoid unneccessary calls
            // to findViewById() on each row.
			if (null == convertView) {
				convertView = mInflater.inflate(R.layout.canimals_list_item, null);
				
				
				listContainer = new CanimalsListItemContainer();
				listContainer.mTextTitle = (TextView)convertView.findViewById(R.id.listTitle);
				listContainer.mTextContent = (TextView)convertView.findViewById(R.id.listContent);
				listContainer.alarmImg = (ImageView)convertView.findViewById(R.id.alarm_icon);
				listContainer.mapImg = (ImageView)convertView.findViewById(R.id.map_icon);
				listContainer.imageImg = (ImageView)convertView.findViewById(R.id.photo_icon);
				listContainer.alarmImg = (ImageView)convertView.findViewById(R.id.alarm_icon);
				convertView.setTag(listContainer);
			} else {
				listContainer = (CanimalsListItemContainer)convertView.getTag();
			}

			listContainer.mTextTitle.setText(canimalsInfos[position].getTitle());
			listContainer.mTextContent.setText(canimalsInfos[position].getContent());
			Log.d("test", "canimalsInfos[position].getAlarm() : " + canimalsInfos[position].getAlarm());
			
			// A reused row hides the icons that this memo does not have.
			if (canimalsInfos[position].getAlarm() != null && "Y".equals(canimalsInfos[position].getAlarm())) {
				listContainer.alarmImg.setVisibility(View.VISIBLE);
			} else {
				listContainer.alarmImg.setVisibility(View.GONE);
			}
			
			// One photo icon stands for both photo columns: it is shown if either path is
			// non-null.
			if (canimalsInfos[position].getImgSrc01() != null || canimalsInfos[position].getImgSrc02() != null) {
				listContainer.imageImg.setVisibility(View.VISIBLE);
			} else {
				listContainer.imageImg.setVisibility(View.GONE);
			}
			
			if (canimalsInfos[position].getMapSrc() != null) {
				listContainer.mapImg.setVisibility(View.VISIBLE);
			} else {
				listContainer.mapImg.setVisibility(View.GONE);
			}
            
            return convertView;
		}
		
	}
	
	/**
	 * Per-row holder kept in the row view's tag. getView here fills the title, the content and the
	 * alarm, map and photo icons.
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
