/*
 * A settings menu that routes taps to other screens. The back image vibrates and swaps to its
 * pushed image on press, then restores it and closes on release. Two web rows start
 * CanimalsSettingWeb with "web_code" 1 or 2. Six info rows start CanimalsHelpActivity with
 * "info_help" 1 to 6. Each row tap vibrates for 50 ms before starting its activity. The only state
 * the handlers share is the view references and the drawable used by the back handler.
 */
package com.alvotra.canimals;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.Window;
import android.widget.ImageView;

public class CanimalsInsSetting extends Activity{
	private ImageView back;
	private BitmapDrawable drawable;

	private View webView01;
	private View webView02;
	private View infoView01;
	private View infoView02;
	private View infoView03;
	private View infoView04;
	private View infoView05;
	private View infoView06;

	/**
	 * These must equal the keys the target activities read; CanimalsHelpActivity reads
	 * "info_help".
	 */
	private String PUT_EXTRA_WEB = "web_code";
	private String PUT_EXTRA_HELP = "info_help";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Must come before setContentView; Android rejects window features requested after content
		// is added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.calendar_setting_ins);

		back = (ImageView)findViewById(R.id.setting_back);
		webView01 = findViewById(R.id.webView01);
		webView02 = findViewById(R.id.webView02);
		
		infoView01 = findViewById(R.id.info_view_01);
		infoView02 = findViewById(R.id.info_view_02);
		infoView03 = findViewById(R.id.info_view_03);
		infoView04 = findViewById(R.id.info_view_04);
		infoView05 = findViewById(R.id.info_view_05);
		infoView06 = findViewById(R.id.info_view_06);

		back.setOnTouchListener(new OnTouchListener()
		{
			@Override
			public boolean onTouch(View v, MotionEvent event) 
			{
				// Returning true below consumes ACTION_DOWN, so the release that restores the
				// image and closes the screen arrives here.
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
		
		// The rows use click listeners, so they fire only on a completed tap, and they give
		// feedback by vibration alone, with no image swap.
		webView01.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				Vibrator vibe = (Vibrator) getSystemService(VIBRATOR_SERVICE);
				vibe.vibrate(50);
				
				Intent intent = new Intent(CanimalsInsSetting.this, CanimalsSettingWeb.class);
				// Passes only an integer; CanimalsSettingWeb decides which page code 1 or 2 opens.
				intent.putExtra(PUT_EXTRA_WEB, 1);
				startActivity(intent);
			}});
		
		webView02.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				Vibrator vibe = (Vibrator) getSystemService(VIBRATOR_SERVICE);
				vibe.vibrate(50);
				
				Intent intent = new Intent(CanimalsInsSetting.this, CanimalsSettingWeb.class);
				intent.putExtra(PUT_EXTRA_WEB, 2);
				startActivity(intent);
			}});
		
		// Codes 1 to 6 line up with the cases in CanimalsHelpActivity: 1 is calendar help.
		infoView01.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				Vibrator vibe = (Vibrator) getSystemService(VIBRATOR_SERVICE);
				vibe.vibrate(50);
				
				Intent intent = new Intent(CanimalsInsSetting.this, CanimalsHelpActivity.class);
				intent.putExtra(PUT_EXTRA_HELP, 1);
				startActivity(intent);
			}});
		
		// Code 2 selects the note help image.
		infoView02.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				Vibrator vibe = (Vibrator) getSystemService(VIBRATOR_SERVICE);
				vibe.vibrate(50);
				
				Intent intent = new Intent(CanimalsInsSetting.this, CanimalsHelpActivity.class);
				intent.putExtra(PUT_EXTRA_HELP, 2);
				startActivity(intent);
			}});
		
		// Code 3 selects the adornment help image.
		infoView03.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				Vibrator vibe = (Vibrator) getSystemService(VIBRATOR_SERVICE);
				vibe.vibrate(50);
				
				Intent intent = new Intent(CanimalsInsSetting.this, CanimalsHelpActivity.class);
				intent.putExtra(PUT_EXTRA_HELP, 3);
				startActivity(intent);
			}});
		
		// Code 4 selects the period help image.
		infoView04.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				Vibrator vibe = (Vibrator) getSystemService(VIBRATOR_SERVICE);
				vibe.vibrate(50);
				
				Intent intent = new Intent(CanimalsInsSetting.this, CanimalsHelpActivity.class);
				intent.putExtra(PUT_EXTRA_HELP, 4);
				startActivity(intent);
			}});
		
		// Code 5 selects the interesting help image.
		infoView05.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				Vibrator vibe = (Vibrator) getSystemService(VIBRATOR_SERVICE);
				vibe.vibrate(50);
				
				Intent intent = new Intent(CanimalsInsSetting.this, CanimalsHelpActivity.class);
				intent.putExtra(PUT_EXTRA_HELP, 5);
				startActivity(intent);
			}});
		
		// Code 6 selects the setting help image, the last case CanimalsHelpActivity handles.
		infoView06.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				Vibrator vibe = (Vibrator) getSystemService(VIBRATOR_SERVICE);
				vibe.vibrate(50);
				
				Intent intent = new Intent(CanimalsInsSetting.this, CanimalsHelpActivity.class);
				intent.putExtra(PUT_EXTRA_HELP, 6);
				startActivity(intent);
			}});
	}
}
