/*
 * Shows a page with a back button and a download button. Both vibrate briefly: back returns to the
 * previous screen, and download opens an app's store listing through a market: URI.
 */
package com.alvotra.canimals;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Toast;

public class CanimalsMimiActivity extends Activity {
	
	/**
	 * Kept as plain View because only click listeners are set on them.
	 */
	View back, download;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.canimals_mimi);
		
		back = findViewById(R.id.backMain);
		download = findViewById(R.id.download);

		back.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Vibrator v1 = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
				v1.vibrate(50);
				
				onBackPressed();
			}

		});

		download.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				
				Vibrator v1 = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
				v1.vibrate(50);
				
				Intent intent = new Intent(Intent.ACTION_VIEW);
				// A market: URI needs an app that handles it; without one, the user is told so.
				intent.setData(Uri.parse("market://details?id=com.voozclub.TalkingMIMI"));
				try {
					startActivity(intent);
				} catch (ActivityNotFoundException e) {
					// A short toast is the only feedback when the store page cannot be opened; the
					// screen stays where it is.
					Toast.makeText(CanimalsMimiActivity.this, "No app can open the store page", Toast.LENGTH_SHORT).show();
				}
			}

		});

	}

}
