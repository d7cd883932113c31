/*
 * Shows one fixed web page in a WebView with JavaScript enabled, chosen by the integer under the
 * "web_code" extra: codes 1 to 4 each map to one URL, and any other code loads nothing. Loading
 * progress is passed to the window's progress bar, and the back image leaves the screen with the
 * same press and release images as the settings list.
 */
package com.alvotra.canimals;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.Window;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

public class CanimalsSettingWeb extends Activity {
	private ImageView back;
	private BitmapDrawable drawable;
	private String PUT_EXTRA_WEB = "web_code";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		final Activity activity = this;
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.canimals_web_view);
		// The caller must supply extras; CanimalsSettingList sends 3 or 4.
		int code = this.getIntent().getExtras().getInt(PUT_EXTRA_WEB);

		final WebView web = (WebView) findViewById(R.id.webview);

		back = (ImageView) findViewById(R.id.setting_back);

		WebSettings websetting = web.getSettings();
		websetting.setJavaScriptEnabled(true);

		web.setWebChromeClient(new WebChromeClient() {
			public void onProgressChanged(WebView view, int progress) {
				// WebView reports progress from 0 to 100; it is multiplied by 1000 before going to
				// the window, e.g. 5 becomes 5000.
				activity.setProgress(progress * 1000);
			}
		});
		// Initial zoom given as a percentage of page size.
		web.setInitialScale(26);

		if (code == 1) { // 기본 페이지
			web.loadUrl("http://www.maker-site.example");
		} else if (code == 2) {
			web.loadUrl("http://www.maker-site.example/product-world/");
		} else if (code == 3) {
			web.loadUrl("http://www.facebook.com/product-world/");
		} else if (code == 4) {
			web.loadUrl("http://twitter.com/product-world/");
		}

		web.setWebViewClient(new WebViewClient() {
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
			}
		});

		// Returning true keeps the ACTION_UP arriving after ACTION_DOWN; release swaps the image
		// back and closes the activity.
		back.setOnTouchListener(new OnTouchListener() {
			public boolean onTouch(View arg0, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					Vibrator mVibe = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
					mVibe.vibrate(50);
					drawable = (BitmapDrawable) getResources().getDrawable(R.drawable.listview_back_push);
					back.setImageBitmap(drawable.getBitmap().copy(Bitmap.Config.ARGB_8888, true));
					break;
				case MotionEvent.ACTION_UP:
					drawable = (BitmapDrawable) getResources().getDrawable(R.drawable.listview_back);
					back.setImageBitmap(drawable.getBitmap().copy(Bitmap.Config.ARGB_8888, true));
					onBackPressed();
					break;
				}
				return true;
			}
		});
	}
}
