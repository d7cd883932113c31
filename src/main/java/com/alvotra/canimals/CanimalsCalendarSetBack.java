/*
 * Lets the user choose a background image for one month from a gallery of thumbnails. The month
 * index arrives as an intent extra and is used as a slot in CanimalsArray.monthlyBackground, whose
 * current image is shown first. Tapping a thumbnail previews the full image behind the screen and
 * remembers its index. Releasing the save button writes that image into the shared slot, while
 * releasing the back button leaves the screen without saving.
 */
package com.alvotra.canimals;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Vibrator;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

public class CanimalsCalendarSetBack extends Activity {
	
	private static final String PUT_EXTRA_MONTH = "SETTINGMONTH";	
	private RelativeLayout main;
	private ImageView back, save;
	private Gallery gallery;
	private BitmapDrawable bitmap;
	private Drawable drawable;
	private int calendar_type;
	private int gallerySetPosition = 0;
	
	/**
	 * Full-size images; each index matches the thumbnail at the same index in the gallery adapter.
	 */
	private Integer[] mImageIds = {
			R.drawable.calendar_bg_01,
			R.drawable.calendar_bg_02,
			R.drawable.calendar_bg_03,
			R.drawable.calendar_bg_04,
			R.drawable.calendar_bg_05,
			R.drawable.calendar_bg_06,
			R.drawable.calendar_bg_07,
			R.drawable.calendar_bg_08,
			R.drawable.calendar_bg_09,
			R.drawable.calendar_bg_10,
			R.drawable.calendar_bg_11,
			R.drawable.calendar_bg_12
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.canimals_calendar_setting);
		
		// The activity needs this extra; it is both the index of the slot read here and the slot
		// written on save.
		calendar_type = getIntent().getExtras().getInt(PUT_EXTRA_MONTH);
		
		main = (RelativeLayout)findViewById(R.id.calendar_background);
		back = (ImageView)findViewById(R.id.setting_back);
		save = (ImageView)findViewById(R.id.setting_save);
		gallery = (Gallery)findViewById(R.id.gallery02);
		
		// The month's current background is shown until a thumbnail is picked.
		drawable = getResources().getDrawable(CanimalsArray.monthlyBackground[calendar_type]);
		main.setBackgroundDrawable(drawable);
		
		gallery.setAdapter(new ImageAdapter(this));
		
		back.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					((Vibrator) getSystemService(Context.VIBRATOR_SERVICE)).vibrate(50);
					bitmap =(BitmapDrawable)getResources().getDrawable(R.drawable.listview_back_push);
					// A mutable ARGB_8888 copy of the drawable's bitmap is shown as the pressed
					// image, and release swaps back to the normal one.
					back.setImageBitmap(bitmap.getBitmap().copy(Bitmap.Config.ARGB_8888, true));
					break;

				case MotionEvent.ACTION_UP:	
					
					bitmap =(BitmapDrawable)getResources().getDrawable(R.drawable.listview_back);
					back.setImageBitmap(bitmap.getBitmap().copy(Bitmap.Config.ARGB_8888, true));
					// Returning true below consumes the whole gesture, so the press and release
					// images always pair with this action.
					onBackPressed();
					break;
				}
				return true;
			}
		});
		
		save.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					((Vibrator) getSystemService(Context.VIBRATOR_SERVICE)).vibrate(50);
					bitmap =(BitmapDrawable)getResources().getDrawable(R.drawable.save_push);
					save.setImageBitmap(bitmap.getBitmap().copy(Bitmap.Config.ARGB_8888, true));
					break;

				case MotionEvent.ACTION_UP:	
					
					bitmap =(BitmapDrawable)getResources().getDrawable(R.drawable.save);
					save.setImageBitmap(bitmap.getBitmap().copy(Bitmap.Config.ARGB_8888, true));					
					// gallerySetPosition starts at 0, so saving before any thumbnail is tapped
					// stores the first image.
					CanimalsArray.monthlyBackground[calendar_type] = mImageIds[gallerySetPosition];
					
					Toast.makeText(CanimalsCalendarSetBack.this, "Saved", Toast.LENGTH_SHORT).show();
					break;
				}
				return true;
			}
		});
		
		gallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView parent, View v, int position, long id) {
				main.setBackgroundResource(mImageIds[position]);
				// The adapter's item id equals its position, so this is the same index used just
				// above.
				gallerySetPosition = (int) id;
				Log.d("test", "galleryBackgroundPosition : " + gallerySetPosition);
			}
		});
	}
	
	public class ImageAdapter extends BaseAdapter {
		
		private Context mContext;
		private int mGalleryItemBackground;
		
		public ImageAdapter(Context c) {
			mContext = c;
			// Reads the theme's gallery item background; the TypedArray must be recycled after
			// use.
			TypedArray a = obtainStyledAttributes(R.styleable.Theme);
			mGalleryItemBackground = a.getResourceId(R.styleable.Theme_android_galleryItemBackground, 0);
			a.recycle();
		}		

		@Override
		public int getCount() {
			return mImageMiniIds.length;
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			// Ids equal positions, which the click listener uses as an index into mImageIds.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			
			ImageView imageView = new ImageView(mContext);
			imageView.setImageResource(mImageMiniIds[position]);
			imageView.setScaleType(ImageView.ScaleType.FIT_XY);
			imageView.setBackgroundResource(mGalleryItemBackground);
			return imageView;
		}	
		
		/**
		 * Twelve thumbnails, one for each entry in mImageIds.
		 */
		private Integer[] mImageMiniIds = {
				R.drawable.calendar_bg_01s,
				R.drawable.calendar_bg_02s,
				R.drawable.calendar_bg_03s,
				R.drawable.calendar_bg_04s,
				R.drawable.calendar_bg_05s,
				R.drawable.calendar_bg_06s,
				R.drawable.calendar_bg_07s,
				R.drawable.calendar_bg_08s,
				R.drawable.calendar_bg_09s,
				R.drawable.calendar_bg_10s,
				R.drawable.calendar_bg_11s,
				R.drawable.calendar_bg_12s,
		};
	}
	
}
