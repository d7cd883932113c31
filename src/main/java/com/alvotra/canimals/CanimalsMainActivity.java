/*
 * Shows the start screen with one of two cover images picked at random. On a tap, it opens either
 * the password check or the calendar screen, depending on a stored preference read once in
 * onCreate.
 */
package com.alvotra.canimals;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageView;

public class CanimalsMainActivity extends Activity {

	/**
	 * Preferences file and key recording whether a password is required; an absent value counts as
	 * off.
	 */
	private static final String PREF_PW_NAME = "MyPrefPass";
	private static final String PREF_PW_KEY_YN = "MyPassKeyYn";

	private boolean isPassOn;

	private BitmapDrawable drawable;

	/**
	 * Never reassigned, so the calendar screen always receives -1 as its id extra.
	 */
	private long id = -1;
	private String PUT_EXTRA_ID = "id";

	ImageView mainImage;

	/**
	 * Holds the most recently created instance, set in onCreate.
	 */
	public static Activity activity;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.main);

		CanimalsService.stopCheckService(this);

		activity = this;
		
		mainImage = (ImageView) findViewById(R.id.mainImage);
		// A 0 from random(2) selects the first cover, and any other value selects the second.
		int num = new Utils().random(2);
		
		if( num == 0 ){
			drawable = (BitmapDrawable) getResources().getDrawable(R.drawable.main_cover_01);
			mainImage.setImageBitmap(drawable.getBitmap().copy(Bitmap.Config.ARGB_8888, true));
		}
		else{
			drawable = (BitmapDrawable) getResources().getDrawable(R.drawable.main_cover_02);
			mainImage.setImageBitmap(drawable.getBitmap().copy(Bitmap.Config.ARGB_8888, true));
		}

		// Read only here, so a change to the setting takes effect the next time this activity is
		// created.
		isPassOn = getSharedPreferences(PREF_PW_NAME, MODE_PRIVATE).getBoolean(PREF_PW_KEY_YN, false);

		mainImage.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				Vibrator v1 = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
				v1.vibrate(50);

				if (isPassOn) {
					Intent intent = new Intent(CanimalsMainActivity.this, CanimalsCheckPass.class);
					startActivity(intent);
				} else {
					Intent intent = new Intent(CanimalsMainActivity.this, CanimalsCanlendarMain.class);
					intent.putExtra(PUT_EXTRA_ID, id);
					startActivity(intent);

				}

			}

		});

	}

}
