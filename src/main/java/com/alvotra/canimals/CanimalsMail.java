/*
 * Builds an email from a memo handed over in the starting intent's extras and passes it to a mail
 * app. onCreate reads the title, text, two photo paths and a map name, shows them, and reveals an
 * attachment row for each image file that exists on disk. The add button reveals up to three more
 * recipient fields. On release, the send button gathers every non-empty recipient, the CC field,
 * the text plus a dated signature and the same existing files, then starts an ACTION_SEND_MULTIPLE
 * intent. The file checks run again at send time, so a file removed in between is left out.
 */
package com.alvotra.canimals;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.Window;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;

public class CanimalsMail extends Activity {

	private ImageView mailAdd;
	private EditText mail_cc;
	private AutoCompleteTextView mail_to_01;
	private AutoCompleteTextView mail_to_02;
	private AutoCompleteTextView mail_to_03;
	private AutoCompleteTextView mail_to_04;
	private View bottom_line_01;
	private View bottom_line_02;
	private View bottom_line_03;
	private TextView mailTitle;
	private TextView mailContent;
	private LinearLayout mailTable01;
	private LinearLayout mailTable02;
	private LinearLayout mailTable03;
	private LinearLayout mailAddTable;
	private ImageView mailImage01;
	private ImageView mailImage02;
	private ImageView mailImage03;
	private EditText mailFrom;

	private BitmapDrawable drawable;
	private ImageView mailBack, mailSend;
	private TextView mailHead;

	private Calendar cal;

	/**
	 * Counts the first recipient field plus each one the add button has revealed; it only grows in
	 * cases 1 to 3, so it never exceeds 4.
	 */
	private int sendCnt = 1;

	private String title;
	private String content;
	private String photo01;
	private String photo02;
	private String map;
	/**
	 * Static, so the decoded images are shared by every instance of this activity. Each onCreate
	 * that finds a file replaces the matching image, and one whose file is missing leaves the
	 * previous image in place.
	 */
	private static Bitmap bitmap01 = null;
	private static Bitmap bitmap02 = null;
	private static Bitmap bitmap03 = null;

	/**
	 * Extra keys the starting intent must use. For the photo and map keys, an absent value reads
	 * back as null, which hides the matching row and keeps that file out of the mail.
	 */
	private static final String PUT_EXTRA_TITLE = "mailTitle";
	private static final String PUT_EXTRA_CONTENT = "mailContent";
	private static final String PUT_EXTRA_PHOTO01 = "mailPhoto01";
	private static final String PUT_EXTRA_PHOTO02 = "mailPhoto02";
	private static final String PUT_EXTRA_MAP = "mailMAP";

	private ArrayList<Uri> uris;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.canimals_mail);

		Bundle extra = getIntent().getExtras();
		title = extra.getString(PUT_EXTRA_TITLE);
		content = extra.getString(PUT_EXTRA_CONTENT);
		photo01 = extra.getString(PUT_EXTRA_PHOTO01);
		photo02 = extra.getString(PUT_EXTRA_PHOTO02);
		map = extra.getString(PUT_EXTRA_MAP);

		cal = Calendar.getInstance();
		mailBack = (ImageView) findViewById(R.id.email_back);
		mailSend = (ImageView) findViewById(R.id.email_send);
		mailHead = (TextView) findViewById(R.id.email_head_title);
		mailAdd = (ImageView) findViewById(R.id.mail_add);
		mail_cc = (EditText) findViewById(R.id.mail_cc);
		mail_to_01 = (AutoCompleteTextView) findViewById(R.id.mail_to_01);
		mail_to_02 = (AutoCompleteTextView) findViewById(R.id.mail_to_02);
		mail_to_03 = (AutoCompleteTextView) findViewById(R.id.mail_to_03);
		mail_to_04 = (AutoCompleteTextView) findViewById(R.id.mail_to_04);
		bottom_line_01 = findViewById(R.id.bottom_line_01);
		bottom_line_02 = findViewById(R.id.bottom_line_02);
		bottom_line_03 = findViewById(R.id.bottom_line_03);
		mailTitle = (TextView) findViewById(R.id.mail_title);
		mailContent = (TextView) findViewById(R.id.mail_content);
		mailTable01 = (LinearLayout) findViewById(R.id.mailTable01);
		mailTable02 = (LinearLayout) findViewById(R.id.mailTable02);
		mailTable03 = (LinearLayout) findViewById(R.id.mailTable03);
		mailAddTable = (LinearLayout) findViewById(R.id.mailAddTable);
		mailImage01 = (ImageView) findViewById(R.id.mailImage01);
		mailImage02 = (ImageView) findViewById(R.id.mailImage02);
		mailImage03 = (ImageView) findViewById(R.id.mailImage03);
		mailFrom = (EditText) findViewById(R.id.mailFrom);

		mailHead.setText(title);
		mailTitle.setText(title);
		mailContent.setText(content);
		uris = new ArrayList<Uri>();

		// A row is shown only when its path is set and the file exists, so a null or stale path
		// leaves the row hidden.
		if (photo01 != null) {
			if (isExistFile(photo01)) {
				mailTable01.setVisibility(View.VISIBLE);

				bitmap01 = BitmapFactory.decodeFile(photo01);
				mailImage01.setImageBitmap(bitmap01);
			}
		}

		if (photo02 != null) {
			if (isExistFile(photo02)) {
				mailTable02.setVisibility(View.VISIBLE);

				bitmap02 = BitmapFactory.decodeFile(photo02);
				mailImage02.setImageBitmap(bitmap02);
			}
		}
		
		if (map != null) {
			// Map images are read from a fixed folder as <name>.jpeg, the same folder and naming
			// CanimalsMapView uses when it saves a capture.
			if (isExistFile("/sdcard/canimalsMap/" + map + ".jpeg")) {
				mailTable03.setVisibility(View.VISIBLE);
				bitmap03 = BitmapFactory.decodeFile("/sdcard/canimalsMap/" + map + ".jpeg");
				mailImage03.setImageBitmap(bitmap03);
			}
		}

		// Calendar.MONTH counts from 0, hence the +1. Month and day get a leading zero below 10,
		// so 5 March 2024 gives "05/03/2024" in the signature.
		String year = Integer.toString(cal.get(Calendar.YEAR));
		String mon;
		if ((cal.get(Calendar.MONTH) + 1) > 9)
			mon = Integer.toString(cal.get(Calendar.MONTH) + 1);
		else
			mon = "0" + (cal.get(Calendar.MONTH) + 1);
		String day;
		if (cal.get(Calendar.DATE) > 9)
			day = Integer.toString(cal.get(Calendar.DATE));
		else
			day = "0" + cal.get(Calendar.DATE);

		String emailFormat = day + "/" + mon + "/" + year;
		mailFrom.setText(emailFormat + "\nSent from my Phone");

		mailBack.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {

				// Returning true keeps this view receiving the gesture, so ACTION_UP follows
				// ACTION_DOWN. The press vibrates and swaps in the pushed image; the release
				// restores the normal image before going back.
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					Vibrator v1 = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
					v1.vibrate(50);

					drawable = (BitmapDrawable) getResources().getDrawable(R.drawable.listview_back_push);
					mailBack.setImageBitmap(drawable.getBitmap().copy(Bitmap.Config.ARGB_8888, true));
					break;

				case MotionEvent.ACTION_UP:
					drawable = (BitmapDrawable) getResources().getDrawable(R.drawable.listview_back);
					mailBack.setImageBitmap(drawable.getBitmap().copy(Bitmap.Config.ARGB_8888, true));
					onBackPressed();
					break;
				}

				return true;
			}

		});

		mailSend.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {

				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					Vibrator v1 = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
					v1.vibrate(50);

					drawable = (BitmapDrawable) getResources().getDrawable(R.drawable.mail_send_push);
					mailSend.setImageBitmap(drawable.getBitmap().copy(Bitmap.Config.ARGB_8888, true));
					break;

				// All sending work happens on release. If every recipient field is empty, nothing
				// is sent and no message is shown.
				case MotionEvent.ACTION_UP:

					drawable = (BitmapDrawable) getResources().getDrawable(R.drawable.mail_send);
					mailSend.setImageBitmap(drawable.getBitmap().copy(Bitmap.Config.ARGB_8888, true));

					// A first pass counts the non-empty recipient fields so the array is sized
					// exactly. The second pass fills it in field order with no gaps: with text
					// only in fields 1 and 3, arrLen is 2 and mailAddr is {field 1, field 3}.
					// Fields are read whether or not the add button has revealed them.
					int arrLen = 0;

					if (mail_to_01.getText().toString().length() > 0)
						++arrLen;

					if (mail_to_02.getText().toString().length() > 0)
						++arrLen;

					if (mail_to_03.getText().toString().length() > 0)
						++arrLen;

					if (mail_to_04.getText().toString().length() > 0)
						++arrLen;

					if (arrLen > 0) {
						String[] mailAddr = new String[arrLen];
						int idx = 0;

						if (mail_to_01.getText().toString().length() > 0) {
							mailAddr[idx] = mail_to_01.getText().toString();
							idx++;
						}

						if (mail_to_02.getText().toString().length() > 0) {
							mailAddr[idx] = mail_to_02.getText().toString();
							idx++;
						}

						if (mail_to_03.getText().toString().length() > 0) {
							mailAddr[idx] = mail_to_03.getText().toString();
							idx++;
						}

						if (mail_to_04.getText().toString().length() > 0) {
							mailAddr[idx] = mail_to_04.getText().toString();
							idx++;
						}

						// SEND_MULTIPLE with an image MIME type lets the receiving app take the
						// list of file attachments set further down.
						Intent intent = new Intent(android.content.Intent.ACTION_SEND_MULTIPLE);
						intent.addCategory(Intent.CATEGORY_DEFAULT);
						intent.setType("image/*");

						// The text is sent as shown, keeping its line breaks.
						CharSequence sb = mailContent.getText().toString() + "\n" + mailFrom.getText().toString();

						intent.putExtra(android.content.Intent.EXTRA_SUBJECT, mailTitle.getText().toString());
						intent.putExtra(android.content.Intent.EXTRA_TEXT, sb);
						intent.putExtra(android.content.Intent.EXTRA_EMAIL, mailAddr);

						// Mail apps read CC as an array, like EXTRA_EMAIL; several addresses in
						// that field stay one value.
						if (mail_cc.getText().toString().length() > 0)
							intent.putExtra(android.content.Intent.EXTRA_CC, new String[] { mail_cc.getText().toString() });

						// attachments are collected anew for every send
						uris.clear();

						if (photo01 != null) {
							if (isExistFile(photo01)) {
								File file = new File(photo01);
								Uri uri = Uri.fromFile(file);
								uris.add(uri);
							}
						}

						if (photo02 != null) {
							if (isExistFile(photo02)) {
								File file = new File(photo02);
								Uri uri = Uri.fromFile(file);
								uris.add(uri);
							}
						}
						
						if (map != null) {
							if (isExistFile("/sdcard/canimalsMap/" + map + ".jpeg")) {
								File file = new File("/sdcard/canimalsMap/" + map + ".jpeg");
								Uri uri = Uri.fromFile(file);
								uris.add(uri);
							}
						}

						// EXTRA_STREAM is added only when at least one file exists, so a memo
						// without images sends its text alone.
						if (uris.size() > 0)
							intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
						
						// Any exception from starting the intent, such as no app handling it, is
						// caught and reported with a toast instead of propagating.
						try{
							startActivity(intent);
						}catch( Exception e ){
							Toast.makeText(CanimalsMail.this, "You don't have an Gmail account", Toast.LENGTH_SHORT).show();
						}

						break;
					}
				}

				return true;

			}

		});

		// Each tap reveals the next recipient field with its separator line, in the order 02, 03,
		// 04. After the third tap sendCnt is 4, and further taps only show a toast.
		mailAdd.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Vibrator v1 = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
				v1.vibrate(50);

				if (sendCnt < 4) {
					switch (sendCnt) {
					case 1:
						mail_to_02.setVisibility(View.VISIBLE);
						bottom_line_01.setVisibility(View.VISIBLE);
						++sendCnt;
						break;

					case 2:
						mail_to_03.setVisibility(View.VISIBLE);
						bottom_line_02.setVisibility(View.VISIBLE);
						++sendCnt;
						break;

					case 3:
						mail_to_04.setVisibility(View.VISIBLE);
						bottom_line_03.setVisibility(View.VISIBLE);
						++sendCnt;
						break;
					}
				} else {
					Toast.makeText(CanimalsMail.this, "Can't add more email address", Toast.LENGTH_LONG).show();
				}

			}

		});

	}

	/**
	 * Returns true for anything at the path, file or directory. The decode and attach steps use it
	 * to skip missing files.
	 */
	public boolean isExistFile(String path) {
		File f = new File(path);

		return f.exists();
	}

}
