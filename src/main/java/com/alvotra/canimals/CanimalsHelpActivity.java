/*
 * Shows one help image, chosen by the integer "info_help" extra of the launching intent, under a
 * back image. The back image vibrates and shows its pushed state on press, then restores itself
 * and closes the screen on release.
 */
package com.alvotra.canimals;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.widget.ImageView;

public class CanimalsHelpActivity extends Activity{
	private ImageView back;
	private ImageView helpImg;
	private BitmapDrawable drawable;

	/**
	 * Must equal the key the settings screen uses when it starts this activity; getInt gives 0
	 * when the extra is missing.
	 */
	private String PUT_EXTRA_HELP = "info_help";

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.canimals_help);

		Bundle extras = getIntent().getExtras();
		int infoType = extras.getInt(PUT_EXTRA_HELP);

		helpImg=(ImageView)findViewById(R.id.helpImg);
		back = (ImageView)findViewById(R.id.setting_back);

		// Codes 1 to 6 select the calendar, note, adornment, period, interesting and setting help
		// images, in that order.
		switch(infoType){
		case 1:
			drawable = (BitmapDrawable)getResources().getDrawable(R.drawable.help_calendar);
			break;

		case 2:
			drawable = (BitmapDrawable)getResources().getDrawable(R.drawable.help_note);
			break;

		case 3:
			drawable = (BitmapDrawable)getResources().getDrawable(R.drawable.help_adornment);
			break;

		case 4:
			drawable = (BitmapDrawable)getResources().getDrawable(R.drawable.help_period);
			break;

		case 5:
			drawable = (BitmapDrawable)getResources().getDrawable(R.drawable.help_interesting);
			break;

		case 6:
			drawable = (BitmapDrawable)getResources().getDrawable(R.drawable.help_setting);
			break;
		}

		// The chosen bitmap is shown as a mutable ARGB_8888 copy.
		helpImg.setImageBitmap(drawable.getBitmap().copy(Bitmap.Config.ARGB_8888, true));
		
		back.setOnTouchListener(new OnTouchListener()
        {
			@Override
			public boolean onTouch(View v, MotionEvent event) 
			{
				// Returning true below consumes ACTION_DOWN, so the ACTION_UP that closes the
				// screen is delivered to this view.
				switch(event.getAction())
				{
				case (MotionEvent.ACTION_DOWN) :
				{
					Vibrator vibe = (Vibrator) getSystemService(VIBRATOR_SERVICE);
					vibe.vibrate(50);
					
					drawable = (BitmapDrawable)getResources().getDrawable(R.drawable.listview_back_push);
					back.setImageBitmap(drawable.getBitmap().copy(Bitmap.Config.ARGB_8888, true));
					break;
				}
				
				case (MotionEvent.ACTION_UP) :
				{
					drawable = (BitmapDrawable)getResources().getDrawable(R.drawable.listview_back);
					back.setImageBitmap(drawable.getBitmap().copy(Bitmap.Config.ARGB_8888, true));
					
					onBackPressed();
					break;
				}
				}
				return true;
			}
        });
	}
}
