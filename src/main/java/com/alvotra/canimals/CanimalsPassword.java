/*
 * Runs a four-digit passcode keypad whose mode comes from an int extra: set a new code, change the
 * stored code, or check an entry against it. Key taps reach clickNumber, which turns each key into
 * a digit or -1 for delete and passes it to setMainPass. setMainPass is a state machine keyed by
 * type and step that marks one box image per digit. The stored code is four ints in a private
 * preferences file, loaded once in onCreate into num01–num04. Codes being set collect in
 * new01–new04 and entries being checked in tmp01–tmp04, and a matching final round writes the
 * preferences and leaves through onBackPressed.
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
import android.widget.ImageView;
import android.widget.TextView;

public class CanimalsPassword extends Activity{
	private ImageView back;
	private TextView passTxt;
	private ImageView pass01;
	private ImageView pass02;
	private ImageView pass03;
	private ImageView pass04;
	/**
	 * Scratch holder for the back button's pressed or normal image; only the touch listener uses
	 * it.
	 */
	private BitmapDrawable drawable;
	/**
	 * Image put on a box when it is cleared or when a round is reset.
	 */
	private BitmapDrawable hi;
	/**
	 * Image put on a box when a digit is entered into it.
	 */
	private BitmapDrawable vi;	
	/**
	 * Stored code digits read in onCreate; -1 where nothing was saved, which no key (0–9) can
	 * match.
	 */
	private int num01;
	private int num02;
	private int num03;
	private int num04;
	/**
	 * Candidate new code while setting or changing it; deleting a position sets it back to -1.
	 */
	private int new01;
	private int new02;
	private int new03;
	private int new04;
	/**
	 * Entry being checked, either against the stored code or against new01–new04 as confirmation.
	 */
	private int tmp01;
	private int tmp02;
	private int tmp03;
	private int tmp04;
	/**
	 * Digits entered in the current round; reset to 0 when the fourth digit is handled, so it
	 * stays within 0–3 between taps.
	 */
	private int cnt;
	private int type;
	/**
	 * Phase within the mode: 0 first entry, 1 second, 2 third, which only change mode reaches.
	 */
	private int step;
	/**
	 * Preference file name and keys for the on/off flag (boolean) and the four digits (ints).
	 */
	public static final String PREF_PW_NAME = "MyPrefPass";
	public static final String PREF_PW_KEY_YN = "MyPassKeyYn";
	public static final String PREF_PW_KEY_01 = "MyPassKey01";
	public static final String PREF_PW_KEY_02 = "MyPassKey02";
	public static final String PREF_PW_KEY_03 = "MyPassKey03";
	public static final String PREF_PW_KEY_04 = "MyPassKey04";
	private static final String PUT_EXTRA_PASS = "PassWordKey";
	/*
	 * 0 : new password
	 * 1 : modify password
	 * 2 : input password
	 */
	public SharedPreferences prefPw;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, or the framework rejects the feature request.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.canimals_password);
		// The launching intent must carry extras, since getExtras() returns null when there are
		// none; a missing key reads as 0, which selects new-code mode.
		type = getIntent().getExtras().getInt(PUT_EXTRA_PASS);
		back = (ImageView)findViewById(R.id.pass_back);
		passTxt = (TextView)findViewById(R.id.passTxt);
		pass01 = (ImageView)findViewById(R.id.passbox01);
		pass02 = (ImageView)findViewById(R.id.passbox02);
		pass03 = (ImageView)findViewById(R.id.passbox03);
		pass04 = (ImageView)findViewById(R.id.passbox04);
		prefPw = getSharedPreferences(PREF_PW_NAME, MODE_PRIVATE);
		num01 = prefPw.getInt(PREF_PW_KEY_01, -1);
		num02 = prefPw.getInt(PREF_PW_KEY_02, -1);
		num03 = prefPw.getInt(PREF_PW_KEY_03, -1);
		num04 = prefPw.getInt(PREF_PW_KEY_04, -1);
		// Each visit starts at the first phase; cnt begins at 0 as a field default.
		step = 0;
		// A type outside 0–2 keeps the layout's own prompt, and every key tap then does nothing
		// because setMainPass matches no branch at step 0.
		if(type == 0)
			passTxt.setText("Enter your new passcode");
		else if(type == 1)
			passTxt.setText("Enter your old passcode");
		else if(type == 2)
			passTxt.setText("Enter Passcode");
		// Box images are fetched once here, and each use sets a mutable copy of their bitmap.
		hi = (BitmapDrawable) getResources().getDrawable(R.drawable.setting_pass_box);
		vi = (BitmapDrawable) getResources().getDrawable(R.drawable.setting_pass_box_mark);
		// Back image acts as a button: a pressed image and a 50 ms buzz on touch down, the normal
		// image and leaving the screen on release.
		back.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View arg0, MotionEvent arg1) {
				switch (arg1.getAction()) {
				case MotionEvent.ACTION_DOWN:
					Vibrator vibrator = (Vibrator)getSystemService(Context.VIBRATOR_SERVICE);
					vibrator.vibrate(50);
					drawable = (BitmapDrawable) getResources().getDrawable(R.drawable.listview_back_push);
					back.setImageBitmap(drawable.getBitmap().copy(Bitmap.Config.ARGB_8888, true));
					break;
				case MotionEvent.ACTION_UP:
					drawable = (BitmapDrawable) getResources().getDrawable(R.drawable.listview_back);
					back.setImageBitmap(drawable.getBitmap().copy(Bitmap.Config.ARGB_8888, true));
					onBackPressed();
					break;
				}
				// Returning true consumes the down event, which is needed for the up event to
				// reach this listener.
				return true;
			}
		});
	}
	/**
	 * Buzzes for 50 ms, then turns the tapped key's view id into a value for setMainPass: 0–9 for
	 * the digit keys and -1 for btn11, which acts as delete; any other id only buzzes.
	 */
	public void clickNumber(View v){
		Vibrator vibrator = (Vibrator)getSystemService(Context.VIBRATOR_SERVICE);
		vibrator.vibrate(50);
		switch (v.getId()) {
		case R.id.btn01:
			setMainPass(1);
			break;
		case R.id.btn02:
			setMainPass(2);
			break;
		case R.id.btn03:
			setMainPass(3);
			break;
		case R.id.btn04:
			setMainPass(4);
			break;
		case R.id.btn05:
			setMainPass(5);
			break;
		case R.id.btn06:
			setMainPass(6);
			break;
		case R.id.btn07:
			setMainPass(7);
			break;
		case R.id.btn08:
			setMainPass(8);
			break;
		case R.id.btn09:
			setMainPass(9);
			break;
		case R.id.btn00:
			setMainPass(0);
			break;
		case R.id.btn11:
			setMainPass(-1);
			break;
		default:
			break;
		}
	}
	/**
	 * Applies one key to the current round. Digits fill boxes in order, cnt naming the next one;
	 * the fourth digit ends the round, resets cnt to 0 and then compares or moves on a step.
	 * Delete (-1) blanks the last filled box and steps cnt back. Example, change mode with stored
	 * 1-2-3-4: entering 1,2,3,4 at step 0 matches and moves to step 1; entering 5,6,7,8 becomes
	 * the new code and moves to step 2; entering 5,6,7,8 again matches, saves and closes.
	 */
	public void setMainPass(int num){
		if(step == 0){
			// New-code mode: the first entry is the candidate code.
			if(type == 0){
				if(num == -1){
					// Delete is ignored when no digit has been entered.
					if(cnt > 0){	
						switch (cnt) {//new
						case 1:
							--cnt;
							pass01.setImageBitmap(hi.getBitmap().copy(Bitmap.Config.ARGB_8888, true));
							new01 = -1;
							break;
						case 2:
							--cnt;
							pass02.setImageBitmap(hi.getBitmap().copy(Bitmap.Config.ARGB_8888, true));
							new02 = -1;
							break;
						case 3:
							--cnt;
							pass03.setImageBitmap(hi.getBitmap().copy(Bitmap.Config.ARGB_8888, true));
							new03 = -1;
							break;
						case 4:
							--cnt;
							pass04.setImageBitmap(hi.getBitmap().copy(Bitmap.Config.ARGB_8888, true));
							new04 = -1;
							break;
						default:
							break;
						}
					}
				}
				else{
					switch (cnt) {// new
					case 0:
						++cnt;
						new01 = num;
						pass01.setImageBitmap(vi.getBitmap().copy(Bitmap.Config.ARGB_8888, true));
						break;
					case 1:
						++cnt;
						new02 = num;
						pass02.setImageBitmap(vi.getBitmap().copy(Bitmap.Config.ARGB_8888, true));
						break;
					case 2:
						++cnt;
						new03 = num;
						pass03.setImageBitmap(vi.getBitmap().copy(Bitmap.Config.ARGB_8888, true));
						break;
					// Fourth digit completes the candidate, so the boxes are blanked and step 1
					// asks for the same code again.
					case 3:
						new04 = num;
						cnt = 0;
						passTxt.setText("Re-enter Passcode");
						pass01.setImageBitmap(hi.getBitmap().copy(Bitmap.Config.ARGB_8888, true));
						pass02.setImageBitmap(hi.getBitmap().copy(Bitmap.Config.ARGB_8888, true));
						pass03.setImageBitmap(hi.getBitmap().copy(Bitmap.Config.ARGB_8888, true));
						pass04.setImageBitmap(hi.getBitmap().copy(Bitmap.Config.ARGB_8888, true));
						step = 1;
						break;
					default:
						break;
					}
				}
			}
			else if(type == 1){
				// With cnt 0 the switch falls to default, so delete with nothing entered does
				// nothing.
				if(num == -1){
					switch (cnt) {//tmp
					case 1:
						--cnt;
						tmp01 = -1;
						pass01.setImageBitmap(hi.getBitmap().copy(Bitmap.Config.ARGB_8888, true));
						break;
					case 2:
						--cnt;
						tmp02 = -1;
						pass02.setImageBitmap(hi.getBitmap().copy(Bitmap.Config.ARGB_8888, true));
						break;
					case 3:
						--cnt;
						tmp03 = -1;
						pass03.setImageBitmap(hi.getBitmap().copy(Bitmap.Config.ARGB_8888, true));
						break;
					case 4:
						--cnt;
						tmp04 = -1;
						pass04.setImageBitmap(hi.getBitmap().copy(Bitmap.Config.ARGB_8888, true));
						break;
					default:
						break;
					}
				}
				else{
					switch (cnt) {//tmp
					case 0:
						++cnt;
						tmp01 = num;
						pass01.setImageBitmap(vi.getBitmap().copy(Bitmap.Config.ARGB_8888, true));
						break;
					case 1:
						++cnt;
						tmp02 = num;
						pass02.setImageBitmap(vi.getBitmap().copy(Bitmap.Config.ARGB_8888, true));
						break;
					case 2:
						++cnt;
						tmp03 = num;
						pass03.setImageBitmap(vi.getBitmap().copy(Bitmap.Config.ARGB_8888, true));
						break;
					case 3:
						tmp04 = num;
						cnt = 0;
						pass01.setImageBitmap(hi.getBitmap().copy(Bitmap.Config.ARGB_8888, true));
						pass02.setImageBitmap(hi.getBitmap().copy(Bitmap.Config.ARGB_8888, true));
						pass03.setImageBitmap(hi.getBitmap().copy(Bitmap.Config.ARGB_8888, true));
						pass04.setImageBitmap(hi.getBitmap().copy(Bitmap.Config.ARGB_8888, true));
						// A wrong old code leaves step 0 with blank boxes and cnt 0, so the user
						// retries; with no saved code (-1 digits) this never matches.
						if(num01 == tmp01 && num02 == tmp02 && num03 == tmp03 && num04 == tmp04){
							passTxt.setText("Enter your new passcode");
							step = 1;
						}
						break;
					default:
						break;
					}
				}

			}
			else if(type == 2){
				// Delete here leaves the tmp digit in place; the next digit overwrites it before
				// any comparison.
				if(num == -1){
					if(cnt > 0){	
						switch (cnt) {//tmp
						case 1:
							--cnt;
							pass01.setImageBitmap(hi.getBitmap().copy(Bitmap.Config.ARGB_8888, true));
							break;
						case 2:
							--cnt;
							pass02.setImageBitmap(hi.getBitmap().copy(Bitmap.Config.ARGB_8888, true));
							break;
						case 3:
							--cnt;
							pass03.setImageBitmap(hi.getBitmap().copy(Bitmap.Config.ARGB_8888, true));
							break;
						case 4:
							--cnt;
							pass04.setImageBitmap(hi.getBitmap().copy(Bitmap.Config.ARGB_8888, true));
							break;
						default:
							break;
						}
					}
				}
				else{
					switch (cnt) {// tmp
					case 0:
						++cnt;
						tmp01 = num;
						pass01.setImageBitmap(vi.getBitmap().copy(Bitmap.Config.ARGB_8888, true));
						break;
					case 1:
						++cnt;
						tmp02 = num;
						pass02.setImageBitmap(vi.getBitmap().copy(Bitmap.Config.ARGB_8888, true));
						break;
					case 2:
						++cnt;
						tmp03 = num;
						pass03.setImageBitmap(vi.getBitmap().copy(Bitmap.Config.ARGB_8888, true));
						break;
					case 3:
						tmp04 = num;
						// The last box is marked before the comparison, so the user sees all four
						// filled.
						pass04.setImageBitmap(vi.getBitmap().copy(Bitmap.Config.ARGB_8888, true));
						if(tmp01 == num01 && tmp02 == num02 && tmp03 == num03 && tmp04 == num04){
							// On a match the flag is written as false and the stored digits are
							// written back unchanged, then the screen closes.
							SharedPreferences.Editor ed = prefPw.edit();
							ed.putBoolean(PREF_PW_KEY_YN, false);
							ed.putInt(PREF_PW_KEY_01, num01);
							ed.putInt(PREF_PW_KEY_02, num02);
							ed.putInt(PREF_PW_KEY_03, num03);
							ed.putInt(PREF_PW_KEY_04, num04);
							ed.commit();
							onBackPressed();
						}
						else{
							// Mismatch: blank all boxes and restart the round at the first digit.
							cnt = 0;
							pass01.setImageBitmap(hi.getBitmap().copy(Bitmap.Config.ARGB_8888, true));
							pass02.setImageBitmap(hi.getBitmap().copy(Bitmap.Config.ARGB_8888, true));
							pass03.setImageBitmap(hi.getBitmap().copy(Bitmap.Config.ARGB_8888, true));
							pass04.setImageBitmap(hi.getBitmap().copy(Bitmap.Config.ARGB_8888, true));
						}
						break;
					default:
						break;
					}
				}
			}
		}
		else if(step == 1){
			// Step 1, new-code mode: the confirmation entry, compared with new01–new04.
			if(type == 0){
				if(num == -1){
					if(cnt > 0){	
						switch (cnt) {
						case 1:
							--cnt;
							tmp01 = -1;
							pass01.setImageBitmap(hi.getBitmap().copy(Bitmap.Config.ARGB_8888, true));
							break;
						case 2:
							--cnt;
							tmp02 = -1;
							pass02.setImageBitmap(hi.getBitmap().copy(Bitmap.Config.ARGB_8888, true));
							break;
						case 3:
							--cnt;
							tmp03 = -1;
							pass03.setImageBitmap(hi.getBitmap().copy(Bitmap.Config.ARGB_8888, true));
							break;
						case 4:
							--cnt;
							tmp04 = -1;
							pass04.setImageBitmap(hi.getBitmap().copy(Bitmap.Config.ARGB_8888, true));
							break;
						default:
							break;
						}
					}
				}
				else{
					switch (cnt) {//tmp
					case 0:
						++cnt;
						tmp01 = num;
						pass01.setImageBitmap(vi.getBitmap().copy(Bitmap.Config.ARGB_8888, true));
						break;
					case 1:
						++cnt;
						tmp02 = num;
						pass02.setImageBitmap(vi.getBitmap().copy(Bitmap.Config.ARGB_8888, true));
						break;
					case 2:
						++cnt;
						tmp03 = num;
						pass03.setImageBitmap(vi.getBitmap().copy(Bitmap.Config.ARGB_8888, true));
						break;
					case 3:
						pass04.setImageBitmap(vi.getBitmap().copy(Bitmap.Config.ARGB_8888, true));
						tmp04 = num;
						cnt = 0;
						pass01.setImageBitmap(hi.getBitmap().copy(Bitmap.Config.ARGB_8888, true));
						pass02.setImageBitmap(hi.getBitmap().copy(Bitmap.Config.ARGB_8888, true));
						pass03.setImageBitmap(hi.getBitmap().copy(Bitmap.Config.ARGB_8888, true));
						pass04.setImageBitmap(hi.getBitmap().copy(Bitmap.Config.ARGB_8888, true));
						// A match saves the flag as true with the new digits and closes; a
						// mismatch keeps step 1 with blank boxes, so only the confirmation is
						// retried, not the first entry.
						if((tmp01 == new01 && tmp02 == new02 && tmp03 == new03 && tmp04 ==new04)){
							SharedPreferences.Editor ed = prefPw.edit();
							ed.putBoolean(PREF_PW_KEY_YN, true);
							ed.putInt(PREF_PW_KEY_01, new01);
							ed.putInt(PREF_PW_KEY_02, new02);
							ed.putInt(PREF_PW_KEY_03, new03);
							ed.putInt(PREF_PW_KEY_04, new04);
							ed.commit();
							onBackPressed();
						}
						break;
					default:
						break;
					}
				}

			}
			else if(type == 1){
				if(num == -1){
					if(cnt > 0){	
						switch (cnt) {// new
						case 1:
							--cnt;
							pass01.setImageBitmap(hi.getBitmap().copy(Bitmap.Config.ARGB_8888, true));
							new01 = -1;
							break;
						case 2:
							--cnt;
							pass02.setImageBitmap(hi.getBitmap().copy(Bitmap.Config.ARGB_8888, true));
							new02 = -1;
							break;
						case 3:
							--cnt;
							pass03.setImageBitmap(hi.getBitmap().copy(Bitmap.Config.ARGB_8888, true));
							new03 = -1;
							break;
						case 4:
							--cnt;
							pass04.setImageBitmap(hi.getBitmap().copy(Bitmap.Config.ARGB_8888, true));
							new04 = -1;
							break;
						default:
							break;
						}
					}
				}
				else{
					switch (cnt) {
					case 0:
						++cnt;
						pass01.setImageBitmap(vi.getBitmap().copy(Bitmap.Config.ARGB_8888, true));
						new01 = num;
						break;
					case 1:
						++cnt;
						pass02.setImageBitmap(vi.getBitmap().copy(Bitmap.Config.ARGB_8888, true));
						new02 = num;
						break;
					case 2:
						++cnt;
						pass03.setImageBitmap(vi.getBitmap().copy(Bitmap.Config.ARGB_8888, true));
						new03 = num;
						break;
					case 3:
						new04 = num;
						pass04.setImageBitmap(vi.getBitmap().copy(Bitmap.Config.ARGB_8888, true));
						cnt = 0;
						passTxt.setText("Re-enter Passcode");
						pass01.setImageBitmap(hi.getBitmap().copy(Bitmap.Config.ARGB_8888, true));
						pass02.setImageBitmap(hi.getBitmap().copy(Bitmap.Config.ARGB_8888, true));
						pass03.setImageBitmap(hi.getBitmap().copy(Bitmap.Config.ARGB_8888, true));
						pass04.setImageBitmap(hi.getBitmap().copy(Bitmap.Config.ARGB_8888, true));
						// This is the only place step becomes 2.
						step = 2;
						break;
					default:
						break;
					}
				}
			}
		}
		else if(step == 2){
			if(num == -1){
				if(cnt > 0){	
					switch (cnt) {//tmp
					case 1:
						--cnt;
						pass01.setImageBitmap(hi.getBitmap().copy(Bitmap.Config.ARGB_8888, true));
						break;
					case 2:
						--cnt;
						pass02.setImageBitmap(hi.getBitmap().copy(Bitmap.Config.ARGB_8888, true));
						break;
					case 3:
						--cnt;
						pass03.setImageBitmap(hi.getBitmap().copy(Bitmap.Config.ARGB_8888, true));
						break;
					case 4:
						--cnt;
						pass04.setImageBitmap(hi.getBitmap().copy(Bitmap.Config.ARGB_8888, true));
						break;
					default:
						break;
					}
				}
			}
			else{
				switch (cnt) {// tmp
				case 0:
					++cnt;
					tmp01 = num;
					pass01.setImageBitmap(vi.getBitmap().copy(Bitmap.Config.ARGB_8888, true));
					break;
				case 1:
					++cnt;
					tmp02 = num;
					pass02.setImageBitmap(vi.getBitmap().copy(Bitmap.Config.ARGB_8888, true));
					break;
				case 2:
					++cnt;
					tmp03 = num;
					pass03.setImageBitmap(vi.getBitmap().copy(Bitmap.Config.ARGB_8888, true));
					break;
				case 3:
					pass04.setImageBitmap(vi.getBitmap().copy(Bitmap.Config.ARGB_8888, true));
					cnt = 0;
					tmp04 = num;
					pass01.setImageBitmap(hi.getBitmap().copy(Bitmap.Config.ARGB_8888, true));
					pass02.setImageBitmap(hi.getBitmap().copy(Bitmap.Config.ARGB_8888, true));
					pass03.setImageBitmap(hi.getBitmap().copy(Bitmap.Config.ARGB_8888, true));
					pass04.setImageBitmap(hi.getBitmap().copy(Bitmap.Config.ARGB_8888, true));
					// On a match the new code replaces the stored one with the flag true; on a
					// mismatch the user stays at step 2 and re-enters the confirmation.
					if(new01 == tmp01 && new02 == tmp02 && new03 == tmp03 && new04 == tmp04){
						SharedPreferences.Editor ed = prefPw.edit();
						ed.putBoolean(PREF_PW_KEY_YN, true);
						ed.putInt(PREF_PW_KEY_01, new01);
						ed.putInt(PREF_PW_KEY_02, new02);
						ed.putInt(PREF_PW_KEY_03, new03);
						ed.putInt(PREF_PW_KEY_04, new04);
						ed.commit();
						onBackPressed();
					}
					break;
				default:
					break;
				}
			}
		}
	}
}
