/*
 * Keeps one free-text memo across launches. On creation, the text stored under one key in a
 * private preferences file is loaded into the edit field. Releasing the back image writes the
 * field's current text back, hides the keyboard and closes the screen. The delete image only
 * empties the field, and that is not saved until the back image is released, so leaving any other
 * way keeps the memo stored before.
 */
package com.alvotra.canimals;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;

public class CanimalsFastMemo extends Activity{
	/**
	 * The file name and key that hold the memo text; changing either leaves memos saved earlier
	 * unreachable.
	 */
	public static final String PREF_FASTMEMO_NAME = "MyFastMemo";
	public static final String PREF_FASTMEMO_KEY = "MemoContent";
	private ImageView back;
	private ImageView delete;
	private EditText content;
	private BitmapDrawable drawable;
	private String text;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.canimals_fastmemo);

		back = (ImageView)findViewById(R.id.memo_back);
		delete=(ImageView)findViewById(R.id.memo_delete);
		
		content = (EditText)findViewById(R.id.content);

		// Declared final so the anonymous touch listener below can use it to save.
		final SharedPreferences pref = getSharedPreferences(PREF_FASTMEMO_NAME, MODE_PRIVATE);
		
		// An empty default means a first launch shows an empty field.
		text = pref.getString(PREF_FASTMEMO_KEY, "");
		content.setText(text);

		back.setOnTouchListener(new OnTouchListener()
		{
			@Override
			public boolean onTouch(View v, MotionEvent event) 
			{
				switch(event.getAction())
				{
				// A press gives a short vibration and swaps in the pushed image, copied as a
				// mutable ARGB_8888 bitmap.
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
					
					// Saving happens before the screen closes, and commit writes synchronously, so
					// the text is stored by the time onBackPressed runs.
					SharedPreferences.Editor edit = pref.edit(); 

					edit.putString(PREF_FASTMEMO_KEY, content.getText().toString());

					edit.commit(); 

					InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

					imm.hideSoftInputFromWindow(content.getWindowToken(), 0);
					
					onBackPressed();
					break;
				}
				}
				// Returning true consumes ACTION_DOWN, so the view keeps getting this gesture's
				// later events, including the ACTION_UP that saves and closes.
				return true;
			}
		});

		delete.setOnTouchListener(new OnTouchListener()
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
					break;
				}

				case (MotionEvent.ACTION_UP) :
				{
					// Clears only the field; the stored text stays until the back image is
					// released.
					content.setText("");
					break;
				}
				}
				return true;
			}
		});
	}

}
