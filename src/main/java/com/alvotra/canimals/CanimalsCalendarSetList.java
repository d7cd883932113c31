/*
 * Shows twelve month buttons and a back image. Tapping a month vibrates briefly and opens
 * CanimalsCalendarSetBack with that month's zero-based index as an extra. The back image shows a
 * pressed look while touched, then leaves the screen. One Intent, built in onCreate, is shared by
 * every month listener, and each listener overwrites the same extra before starting it, so the
 * value sent is always that of the month just tapped.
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
import android.view.Window;
import android.widget.ImageView;

public class CanimalsCalendarSetList extends Activity {

	private View january;
	private View february;
	private View march;
	private View april;
	private View may;
	private View june;
	private View july;
	private View august;
	private View september;
	private View october;
	private View november;
	private View december;

	private BitmapDrawable drawable;
	private ImageView back;
	private Intent intent;
	/**
	 * Extra key under which the month index is sent; values run from 0 for January to 11 for
	 * December.
	 */
	private final static String PUT_EXTRA_MONTH = "SETTINGMONTH";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.calendar_setting_back);

		back = (ImageView) findViewById(R.id.setting_back);

		january = findViewById(R.id.january);
		february = findViewById(R.id.february);
		march = findViewById(R.id.march);
		april = findViewById(R.id.april);
		may = findViewById(R.id.may);
		june = findViewById(R.id.june);
		july = findViewById(R.id.july);
		august = findViewById(R.id.august);
		september = findViewById(R.id.september);
		october = findViewById(R.id.october);
		november = findViewById(R.id.november);
		december = findViewById(R.id.december);

		// Created once and reused by all twelve click listeners; putExtra replaces the earlier
		// value under the same key, so no stale month carries over between taps.
		intent = new Intent(this, CanimalsCalendarSetBack.class);

		// A touch listener rather than a click listener, so the image can switch to its pressed
		// look on ACTION_DOWN and back on ACTION_UP.
		back.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case android.view.MotionEvent.ACTION_DOWN:
					Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
					vibrator.vibrate(50);

					// copy with ARGB_8888 and true makes a new mutable bitmap on each touch, so
					// the ImageView gets its own bitmap rather than the one held by the resource
					// drawable.
					drawable = (BitmapDrawable) getResources().getDrawable(
							R.drawable.listview_back_push);

					back.setImageBitmap(drawable.getBitmap().copy(
							Bitmap.Config.ARGB_8888, true));
					break;
				case android.view.MotionEvent.ACTION_UP:

					drawable = (BitmapDrawable) getResources().getDrawable(
							R.drawable.listview_back);

					back.setImageBitmap(drawable.getBitmap().copy(
							Bitmap.Config.ARGB_8888, true));
					// Leaves only after the normal image is restored; every ACTION_UP ends the
					// screen, even when the finger has slid off the image.
					onBackPressed();

					break;
				}
				// Returning true for every event, ACTION_DOWN included, is what keeps the later
				// ACTION_UP of the same gesture coming to this listener.
				return true;
			}
		});

		january.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Every month listener does the same two steps: a 50 ms vibration as feedback,
				// then the extra and the start call.
				Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
				vibrator.vibrate(50);

				// Zero-based index: January sends 0, so March, the third button, sends 2 and
				// December sends 11.
				intent.putExtra(PUT_EXTRA_MONTH, 0);
				startActivity(intent);
			}
		});

		february.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
				vibrator.vibrate(50);

				intent.putExtra(PUT_EXTRA_MONTH, 1);
				startActivity(intent);
			}
		});

		march.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
				vibrator.vibrate(50);

				intent.putExtra(PUT_EXTRA_MONTH, 2);
				startActivity(intent);
			}
		});

		april.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
				vibrator.vibrate(50);

				intent.putExtra(PUT_EXTRA_MONTH, 3);
				startActivity(intent);
			}
		});

		may.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
				vibrator.vibrate(50);

				intent.putExtra(PUT_EXTRA_MONTH, 4);
				startActivity(intent);
			}
		});

		june.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
				vibrator.vibrate(50);

				intent.putExtra(PUT_EXTRA_MONTH, 5);
				startActivity(intent);
			}
		});

		july.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
				vibrator.vibrate(50);

				intent.putExtra(PUT_EXTRA_MONTH, 6);
				startActivity(intent);
			}
		});

		august.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
				vibrator.vibrate(50);

				intent.putExtra(PUT_EXTRA_MONTH, 7);
				startActivity(intent);
			}
		});

		september.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
				vibrator.vibrate(50);

				intent.putExtra(PUT_EXTRA_MONTH, 8);
				startActivity(intent);
			}
		});

		october.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
				vibrator.vibrate(50);

				intent.putExtra(PUT_EXTRA_MONTH, 9);
				startActivity(intent);
			}
		});

		november.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
				vibrator.vibrate(50);

				intent.putExtra(PUT_EXTRA_MONTH, 10);
				startActivity(intent);
			}
		});

		december.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
				vibrator.vibrate(50);

				intent.putExtra(PUT_EXTRA_MONTH, 11);
				startActivity(intent);
			}
		});
	}
}
