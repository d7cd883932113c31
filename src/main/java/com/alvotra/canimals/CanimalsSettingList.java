/*
 * Runs the settings screen. It shows a period number from shared preferences (default 30) that the
 * arrow images step within 20..99, and it writes that number back only when the back image is
 * released. It also switches a four-key password on and off and opens the password screen with a
 * mode extra, opens social pages through CanimalsSettingWeb, and copies the database file to and
 * from a folder on external storage. onResume reloads the password state each time the screen
 * shows, so the click handlers see what the password screen saved before returning here.
 */
package com.alvotra.canimals;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Vibrator;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class CanimalsSettingList extends Activity {
	/**
	 * Working copy of the period. It is changed only in memory by the arrows and written to
	 * preferences in the back image's release handler.
	 */
	private int period_term;

	private ImageView setting_back;
	private BitmapDrawable drawable;
	private ImageView set_skin;
	private ImageView set_ins;
	private ImageView set_left;
	private ImageView set_right;
	private TextView set_period;
	private View set_change_pass;
	private View set_backup;
	private View set_restore;
	private ToggleButton set_password;
	private SharedPreferences prefPw;
	/**
	 * Both this flag and the four keys are refilled from preferences in onResume. All four keys
	 * equal to -1 is the sign that no password is stored.
	 */
	private boolean isPasswordOnoff = false;
	private int pwKey01, pwKey02, pwKey03, pwKey04;
	/**
	 * Values sent under this key here: 0 when no password is stored, 1 when one is stored, and 2
	 * when the switch is turned off.
	 */
	private static final String PUT_EXTRA_PASS = "PassWordKey";
	/**
	 * Page code read by CanimalsSettingWeb to pick a URL; this screen sends 3 or 4.
	 */
	private String PUT_EXTRA_WEB = "web_code";

	public static final String PREF_PERIOD_NAME = "MyPrefPreiod";
	public static final String PREF_PERIOD_KEY = "MyPeriodTerm";

	public static final String PREF_PW_NAME = "MyPrefPass";
	public static final String PREF_PW_KEY_YN = "MyPassKeyYn";
	public static final String PREF_PW_KEY_01 = "MyPassKey01";
	public static final String PREF_PW_KEY_02 = "MyPassKey02";
	public static final String PREF_PW_KEY_03 = "MyPassKey03";
	public static final String PREF_PW_KEY_04 = "MyPassKey04";
	private View webView03;
	private View webView04;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.calendar_setting_list);

		SharedPreferences pref = getSharedPreferences(PREF_PERIOD_NAME, MODE_PRIVATE);
		period_term = pref.getInt(PREF_PERIOD_KEY, 30);

		setting_back = (ImageView) findViewById(R.id.setting_back);
		set_ins = (ImageView) findViewById(R.id.set_ins);
		set_skin = (ImageView) findViewById(R.id.set_skin);

		set_left = (ImageView) findViewById(R.id.setting_left);
		set_right = (ImageView) findViewById(R.id.setting_right);
		set_period = (TextView) findViewById(R.id.setting_period);
		set_password = (ToggleButton) findViewById(R.id.password_onoff);
		set_change_pass = findViewById(R.id.password_setting);
		webView03 = findViewById(R.id.webView03);
		webView04 = findViewById(R.id.webView04);
		set_backup = findViewById(R.id.backup_btn);
		set_restore = findViewById(R.id.restroe_btn);

		set_period.setText(Integer.toString(period_term));

		// Press vibrates and shows the pushed image; release restores the image, saves the period
		// and leaves. Returning true from ACTION_DOWN is what makes the view keep delivering the
		// matching ACTION_UP.
		setting_back.setOnTouchListener(new OnTouchListener() {
			public boolean onTouch(View arg0, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					Vibrator mVibe = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
					mVibe.vibrate(50);
					drawable = (BitmapDrawable) getResources().getDrawable(R.drawable.listview_back_push);
					setting_back.setImageBitmap(drawable.getBitmap().copy(Bitmap.Config.ARGB_8888, true));
					break;
				case MotionEvent.ACTION_UP:
					drawable = (BitmapDrawable) getResources().getDrawable(R.drawable.listview_back);
					setting_back.setImageBitmap(drawable.getBitmap().copy(Bitmap.Config.ARGB_8888, true));
					Editor edit = pref.edit();
					edit.putInt(PREF_PERIOD_KEY, period_term);
					// commit writes synchronously, so the period is stored before onBackPressed
					// closes the screen.
					edit.commit();
					onBackPressed();
					break;
				}
				return true;
			}
		});

		set_ins.setOnClickListener(new OnClickListener() {
			public void onClick(View arg0) {
				Vibrator mVibe = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
				mVibe.vibrate(50);
				Intent intent = new Intent(CanimalsSettingList.this, CanimalsInsSetting.class);
				startActivity(intent);
			}

		});

		set_skin.setOnClickListener(new OnClickListener() {
			public void onClick(View arg0) {
				Vibrator mVibe = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
				mVibe.vibrate(50);
				Intent intent = new Intent(CanimalsSettingList.this, CanimalsCalendarSetList.class);
				startActivity(intent);
			}
		});

		set_left.setOnClickListener(new OnClickListener() {
			public void onClick(View arg0) {
				Vibrator mVibe = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
				mVibe.vibrate(50);
				// Lower bound check, e.g. 21 steps to 20 and is shown, but a press at 20 leaves it
				// at 20.
				if (period_term > 20) {
					period_term--;
					set_period.setText(Integer.toString(period_term));
				}
			}
		});

		set_right.setOnClickListener(new OnClickListener() {
			public void onClick(View arg0) {
				Vibrator mVibe = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
				mVibe.vibrate(50);
				// Upper bound check, e.g. 98 becomes 99 and further presses leave it at 99.
				if (period_term < 99) {
					period_term++;
					set_period.setText(Integer.toString(period_term));
				}
			}
		});

		// Turning off only flips the field and opens the password screen in mode 2, without
		// writing the flag here. Turning on either opens mode 0 to create a password when none is
		// stored, or saves true at once when keys already exist. In both cases onResume refreshes
		// the field from storage on return.
		set_password.setOnClickListener(new OnClickListener() {
			public void onClick(View arg0) {
				Vibrator mVibe = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
				mVibe.vibrate(50);
				Intent intent;
				if (isPasswordOnoff) {
					isPasswordOnoff = false;
					intent = new Intent(CanimalsSettingList.this, CanimalsPassword.class);
					intent.putExtra(PUT_EXTRA_PASS, 2);
					startActivity(intent);
				}

				else {
					isPasswordOnoff = true;
					if (pwKey01 == -1 && pwKey02 == -1 && pwKey03 == -1 && pwKey04 == -1) {
						intent = new Intent(CanimalsSettingList.this, CanimalsPassword.class);
						intent.putExtra(PUT_EXTRA_PASS, 0);
						startActivity(intent);
					} else {
						Editor edit = prefPw.edit();
						edit.putBoolean(PREF_PW_KEY_YN, isPasswordOnoff);
						edit.commit();
					}
				}
			}
		});

		set_change_pass.setOnClickListener(new OnClickListener() {
			public void onClick(View arg0) {
				Vibrator mVibe = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
				mVibe.vibrate(50);
				// Same -1 check as the toggle decides between creating a password (mode 0) and
				// changing one (mode 1).
				Intent intent = new Intent(CanimalsSettingList.this, CanimalsPassword.class);
				if (pwKey01 == -1 && pwKey02 == -1 && pwKey03 == -1 && pwKey04 == -1)
					// 비밀번호 없을때 구분
					intent.putExtra(PUT_EXTRA_PASS, 0);
				else
					// 비밀번호 설정시
					intent.putExtra(PUT_EXTRA_PASS, 1);
				startActivity(intent);
			}
		});

		webView03.setOnClickListener(new OnClickListener() {
			public void onClick(View arg0) {
				Vibrator mVibe = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
				mVibe.vibrate(50);
				Intent intent = new Intent(CanimalsSettingList.this, CanimalsSettingWeb.class);
				intent.putExtra(PUT_EXTRA_WEB, 3);
				startActivity(intent);
			}
		});

		webView04.setOnClickListener(new OnClickListener() {
			public void onClick(View arg0) {
				Vibrator mVibe = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
				mVibe.vibrate(50);
				Intent intent = new Intent(CanimalsSettingList.this, CanimalsSettingWeb.class);
				intent.putExtra(PUT_EXTRA_WEB, 4);
				startActivity(intent);
			}
		});

		// Backup needs no confirmation; copyFileBackup reports its own result by toast.
		set_backup.setOnClickListener(new OnClickListener() {
			public void onClick(View arg0) {
				copyFileBackup();
			}
		});

		set_restore.setOnClickListener(new OnClickListener() {
			public void onClick(View arg0) {
				// The dialog appears only after a successful copy, so the database file is already
				// replaced whichever button is chosen. OK finishes the main calendar activity
				// through its static reference and then this screen.
				if (copyFileRestore()) {
					AlertDialog.Builder alert_confirm = new AlertDialog.Builder(CanimalsSettingList.this);
					alert_confirm.setTitle("Applying the back-up, you have to re-start");
					alert_confirm.setPositiveButton("OK", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							CanimalsCanlendarMain.activity.finish();
							CanimalsSettingList.this.finish();
						}
					});

					alert_confirm.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
						}
					});
					alert_confirm.show();
				}

			}
		});

	}

	/**
	 * Copies the app database to a fixed folder on external storage. It creates the folder when
	 * missing, otherwise it removes an older backup, then reads the whole file into one buffer
	 * sized from available() and writes it out. Success, a missing file and other I/O errors each
	 * show their own toast.
	 */
	private void copyFileBackup() {
		File path = new File("/sdcard/canimalsBackup");
		File backup = new File("/sdcard/canimalsBackup/canimalsDB.db");
		File inPath = getDatabasePath("canimalsDB.db");

		if (!path.isDirectory()) {
			path.mkdirs();
		} else if (backup.isFile()) {
			backup.delete();
		}

		OutputStream out;
		try {
			out = new FileOutputStream(path.getAbsoluteFile() + "/canimalsDB.db");
			BufferedInputStream in = new BufferedInputStream(new FileInputStream(inPath));
			int size = in.available();
			byte[] tempdata = new byte[size];
			in.read(tempdata);
			in.close();
			backup.createNewFile();
			out.write(tempdata);
			out.flush();
			out.close();

			Toast.makeText(CanimalsSettingList.this, "backup success", Toast.LENGTH_SHORT).show();
		} catch (FileNotFoundException e) {
			Toast.makeText(CanimalsSettingList.this, "Not Found File", Toast.LENGTH_SHORT).show();
		} catch (IOException e) {
			e.printStackTrace();
			Toast.makeText(CanimalsSettingList.this, "backup fail", Toast.LENGTH_SHORT).show();
		}

	}

	/**
	 * Reverse of copyFileBackup: overwrites the app database with the backup file. It returns
	 * false with a toast when no backup exists, and false without a toast when any exception is
	 * thrown during the copy.
	 */
	private boolean copyFileRestore() {
		boolean isSuccess = true;
		File dbPath = new File("/sdcard/canimalsBackup/canimalsDB.db");
		File inPath = getDatabasePath("canimalsDB.db");
		if (dbPath.isFile()) {
			if (inPath.isFile()) {
				// The current database file is removed before the stream rewrites it from the
				// backup.
				inPath.delete();
			}
			try {
				OutputStream out = new FileOutputStream(inPath);
				BufferedInputStream in = new BufferedInputStream(new FileInputStream(dbPath));
				int size = in.available();
				byte[] tempdata = new byte[size];
				in.read(tempdata);
				in.close();
				inPath.createNewFile();

				out.write(tempdata);
				out.flush();
				out.close();
			} catch (Exception e) {
				e.printStackTrace();
				isSuccess = false;
			}

		} else {
			Toast.makeText(CanimalsSettingList.this, "Not found backup File", Toast.LENGTH_SHORT).show();
			isSuccess = false;
		}

		return isSuccess;

	}

	/**
	 * Reloading here, not in onCreate, picks up changes saved by the password screen while this
	 * activity was paused.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		prefPw = getSharedPreferences(PREF_PW_NAME, MODE_PRIVATE);
		isPasswordOnoff = prefPw.getBoolean(PREF_PW_KEY_YN, false);
		// -1 is the default for a key that was never saved, and it matches the "no password" check
		// in the click handlers.
		pwKey01 = prefPw.getInt(PREF_PW_KEY_01, -1);
		pwKey02 = prefPw.getInt(PREF_PW_KEY_02, -1);
		pwKey03 = prefPw.getInt(PREF_PW_KEY_03, -1);
		pwKey04 = prefPw.getInt(PREF_PW_KEY_04, -1);

		if (isPasswordOnoff)
			set_password.setChecked(true);
		else
			set_password.setChecked(false);
		Log.d("pass", "onoff : " + isPasswordOnoff);
	}
}
