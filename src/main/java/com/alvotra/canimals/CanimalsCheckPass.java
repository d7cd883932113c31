/*
 * Shows a four-box code pad and checks the entered digits against four digits stored in private
 * shared preferences. clickNumber maps each button to a digit, or to -1 for erase. setMainPass
 * uses cnt, the count of digits entered so far, to pick which box and which temporary digit to
 * change. After the fourth digit a match starts CanimalsCanlendarMain, while a mismatch clears all
 * four boxes.
 */
package com.alvotra.canimals;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

public class CanimalsCheckPass extends Activity {

	public static final String PREF_PW_NAME = "MyPrefPass";
	public static final String PREF_PW_KEY_01 = "MyPassKey01";
	public static final String PREF_PW_KEY_02 = "MyPassKey02";
	public static final String PREF_PW_KEY_03 = "MyPassKey03";
	public static final String PREF_PW_KEY_04 = "MyPassKey04";

	/**
	 * hi is the empty box image and vi the marked one; both are copied before each use.
	 */
	private BitmapDrawable hi, vi;

	/**
	 * Stored digits, each -1 when its key is absent; since entered digits are 0 to 9, no entry can
	 * match then.
	 */
	int num01 = 0, num02 = 0, num03 = 0, num04 = 0;
	int tmp01 = 0, tmp02 = 0, tmp03 = 0, tmp04 = 0;
	/**
	 * Digits entered so far, 0 to 3 between taps; it returns to 0 as soon as the fourth digit is
	 * in.
	 */
	int cnt = 0;

	private ImageView pass01;
	private ImageView pass02;
	private ImageView pass03;
	private ImageView pass04;

	public static Activity activity;
	
	private String PUT_EXTRA_ID = "id";
	private long id = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.canimals_check_pass);
		
		// Kept in a static field so other screens can reach this instance; the main screen is
		// finished through its own static field, which must already be set or this line throws.
		activity = this;
		CanimalsMainActivity.activity.finish();

		SharedPreferences pref = getSharedPreferences(PREF_PW_NAME, MODE_PRIVATE);

		num01 = pref.getInt(PREF_PW_KEY_01, -1);
		num02 = pref.getInt(PREF_PW_KEY_02, -1);
		num03 = pref.getInt(PREF_PW_KEY_03, -1);
		num04 = pref.getInt(PREF_PW_KEY_04, -1);
		

		pass01 = (ImageView) findViewById(R.id.pbox01);
		pass02 = (ImageView) findViewById(R.id.pbox02);
		pass03 = (ImageView) findViewById(R.id.pbox03);
		pass04 = (ImageView) findViewById(R.id.pbox04);

		hi = (BitmapDrawable) getResources().getDrawable(
				R.drawable.setting_pass_box);
		vi = (BitmapDrawable) getResources().getDrawable(
				R.drawable.setting_pass_box_mark);

	};

	public void clickNumber(View target) {

		Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
		vibrator.vibrate(50);

		switch (target.getId()) {
		case R.id.btn_01:

			setMainPass(1);

			break;
		case R.id.btn_02:

			setMainPass(2);

			break;
		case R.id.btn_03:

			setMainPass(3);

			break;
		case R.id.btn_04:

			setMainPass(4);

			break;
		case R.id.btn_05:

			setMainPass(5);

			break;
		case R.id.btn_06:

			setMainPass(6);

			break;
		case R.id.btn_07:

			setMainPass(7);

			break;
		case R.id.btn_08:

			setMainPass(8);

			break;
		case R.id.btn_09:

			setMainPass(9);

			break;
		case R.id.btn_00:

			setMainPass(0);
			break;
		case R.id.btn_11:

			// btn_11 maps to -1, which setMainPass treats as erase rather than as a digit.
			setMainPass(-1);
			break;
		}
	}

	public void setMainPass(int num) {


		// -1 removes the last entered digit
		if (num == (-1)) {

			// Only cases 1 to 4 exist, so erase with no digits entered does nothing; otherwise it
			// blanks the last filled box and sets its digit to -1.
			switch (cnt) {

			case 1:

				cnt--;
				
				pass01.setImageBitmap(hi.getBitmap().copy(
						Bitmap.Config.ARGB_8888, true));
				tmp01 = -1;
				
				break;

			case 2:

				cnt--;
				
				pass02.setImageBitmap(hi.getBitmap().copy(
						Bitmap.Config.ARGB_8888, true));
				tmp02 = -1;
				
				break;

			case 3:

				cnt--;
				
				pass03.setImageBitmap(hi.getBitmap().copy(
						Bitmap.Config.ARGB_8888, true));
				tmp03 = -1;
				
				break;

			case 4:

				cnt--;
				
				pass04.setImageBitmap(hi.getBitmap().copy(
						Bitmap.Config.ARGB_8888, true));
				tmp04 = -1;

				break;

			}
		} else {

			switch (cnt) {

			case 0:

				cnt++;
				
				pass01.setImageBitmap(vi.getBitmap().copy(
						Bitmap.Config.ARGB_8888, true));
				tmp01 = num;
				
				break;

			case 1:

				cnt++;
				
				pass02.setImageBitmap(vi.getBitmap().copy(
						Bitmap.Config.ARGB_8888, true));
				tmp02 = num;
				
				break;

			case 2:

				cnt++;
				
				pass03.setImageBitmap(vi.getBitmap().copy(
						Bitmap.Config.ARGB_8888, true));
				tmp03 = num;
				
				break;

			case 3:

				cnt++;
				
				pass04.setImageBitmap(vi.getBitmap().copy(
						Bitmap.Config.ARGB_8888, true));
				tmp04 = num;
				
				cnt = 0;

				// All four digits must match in order; for example, 1,2,3,4 against stored 1,2,4,3
				// fails at the third digit and the boxes clear for a fresh try.
				if (tmp01 == num01 && tmp02 == num02 && tmp03 == num03
						&& tmp04 == num04) {

					Intent intent = new Intent(this, CanimalsCanlendarMain.class);
					intent.putExtra(PUT_EXTRA_ID, id);
					startActivity(intent);

				} else {

					pass01.setImageBitmap(hi.getBitmap().copy(
							Bitmap.Config.ARGB_8888, true));
					pass02.setImageBitmap(hi.getBitmap().copy(
							Bitmap.Config.ARGB_8888, true));
					pass03.setImageBitmap(hi.getBitmap().copy(
							Bitmap.Config.ARGB_8888, true));
					pass04.setImageBitmap(hi.getBitmap().copy(
							Bitmap.Config.ARGB_8888, true));

				}
				break;
			}
		}
	}
}
