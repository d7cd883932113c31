/*
 * Shows, for the year and month passed in the launching intent, how often each of six marks
 * appears in FUNNY_TBL rows of that month. onCreate reads both extras and builds the title. It
 * then calls setFunCount, which queries the inherited canimalsDB, and passes each row's three mark
 * columns to setCount, which adds them into six counter fields. Only after that are the counters
 * written into the text views. Releasing the back image closes the screen.
 */
package com.alvotra.canimals;

import android.database.Cursor;
import android.database.sqlite.SQLiteQueryBuilder;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.alvotra.canimals.data.CanimalsBaseActivity;

public class CanimalsFunList extends CanimalsBaseActivity
{
    private int year;
    private int mon;
    
    /**
     * Tallies start at zero and only grow; they are filled once per creation by setFunCount.
     */
    private int reading = 0;
    private int study = 0;
    private int binge = 0;
    private int drink = 0;
    private int lying = 0;
    private int bowel = 0;
    
	private ImageView funBack;
	private BitmapDrawable drawable;

	private TextView funListTitle;
	
	private TextView readingCnt;
	private TextView studyCnt;
	private TextView bingeCnt;
	private TextView drinkCnt;
	private TextView lyingCnt;
	private TextView bowelCnt;
	
	/**
	 * These keys must match what the launching screen puts in; getInt returns 0 for a missing key.
	 */
	private String PUT_EXTRA_YEAR = "extraYear";
    private String PUT_EXTRA_MON = "extraMon";
    
    @Override
    protected void onCreate(Bundle savedInstanceState) 
    {
    	super.onCreate(savedInstanceState);
    	requestWindowFeature(Window.FEATURE_NO_TITLE);
    	setContentView(R.layout.calendar_fun_list);
    	
    	Bundle extras = getIntent().getExtras();
    	
    	funBack = (ImageView)findViewById(R.id.funBack);
    	
    	funListTitle = (TextView)findViewById(R.id.funListTitle);
    	
    	readingCnt = (TextView)findViewById(R.id.readingCnt);
    	studyCnt = (TextView)findViewById(R.id.studyCnt);
    	bingeCnt = (TextView)findViewById(R.id.bingeCnt);
    	drinkCnt = (TextView)findViewById(R.id.drinkCtn);
    	lyingCnt = (TextView)findViewById(R.id.lyingCnt);
    	bowelCnt = (TextView)findViewById(R.id.bowelCnt);
    	
    	year = extras.getInt(PUT_EXTRA_YEAR);
    	mon = extras.getInt(PUT_EXTRA_MON);
    	
    	String yearTxt = Integer.toString(year);
    	String monTxt;
    	
    	// Pads one-digit months, so mon 3 gives "03" and mon 11 gives "11".
    	if(mon > 9)
    		monTxt = Integer.toString(mon);
    	else
    		monTxt = "0" + mon;
    	
    	funListTitle.setText(yearTxt + ". " + monTxt + ".");
    	
    	// Must run before the setText calls below, which only read the counters it fills.
    	setFunCount();
    	
    	readingCnt.setText(Integer.toString(reading));
    	studyCnt.setText(Integer.toString(study));
    	bingeCnt.setText(Integer.toString(binge));
    	drinkCnt.setText(Integer.toString(drink));
    	lyingCnt.setText(Integer.toString(lying));
    	bowelCnt.setText(Integer.toString(bowel));
    	
    	funBack.setOnTouchListener(new OnTouchListener()
        {
			@Override
			public boolean onTouch(View v, MotionEvent event) 
			{
				switch(event.getAction())
				{
				case (MotionEvent.ACTION_DOWN) :
				{
					Vibrator vibe = (Vibrator) getSystemService(VIBRATOR_SERVICE);
					vibe.vibrate(50);
					
					drawable = (BitmapDrawable)getResources().getDrawable(R.drawable.listview_back_push);
					funBack.setImageBitmap(drawable.getBitmap().copy(Bitmap.Config.ARGB_8888, true));
					break;
				}
				
				case (MotionEvent.ACTION_UP) :
				{
					drawable = (BitmapDrawable)getResources().getDrawable(R.drawable.listview_back);
					funBack.setImageBitmap(drawable.getBitmap().copy(Bitmap.Config.ARGB_8888, true));
					
					onBackPressed();
					break;
				}
				}
				return true;
			}
        });
	}
    
	private void setFunCount(){
		SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
		qb.setTables("FUNNY_TBL");
		
		String[] asColumnsToReturn = new String[] {"FU_MARK_01", "FU_MARK_02", "FU_MARK_03"};
		
		// Year and month are bound as strings to the two placeholders, and only the three mark
		// columns are returned.
		Cursor cur = qb.query(canimalsDB, asColumnsToReturn, "FU_YEAR = ? AND FU_MON = ?", new String[] {Integer.toString(year), Integer.toString(mon)}, null, null, null);
		// The activity manages this cursor's lifecycle, so it is not closed here.
		startManagingCursor(cur);
		
		int count = cur.getCount();
		int mark01, mark02, mark03;
		
		// With no matching rows, count is 0, the loop never runs and every counter stays 0.
		cur.moveToFirst();
		
		// The loop is driven by the row count, not by the return value of moveToNext.
		for(int i=0; i<count; i++){
			mark01 = cur.getInt(cur.getColumnIndex("FU_MARK_01"));
			mark02 = cur.getInt(cur.getColumnIndex("FU_MARK_02"));
			mark03 = cur.getInt(cur.getColumnIndex("FU_MARK_03"));
			
			// Each row can add up to three marks: a row with 2, 2, 5 adds two to study and one to
			// lying.
			setCount(mark01);
			setCount(mark02);
			setCount(mark03);
			
			cur.moveToNext();
		}
	}
	
	// Each mark code 1..6 counts toward one activity category
	private void setCount(int type){
		// Values outside 1 to 6, including 0, match no case and are not counted.
		switch(type){
		case 1 :
			reading ++;
			break;
		case 2 :
			study ++;
			break;
		case 3 :
			binge ++;
			break;
		case 4 :
			drink ++;
			break;
		case 5 :
			lying ++;
			break;
		case 6 :
			bowel ++;
			break;
		}
	}
}
