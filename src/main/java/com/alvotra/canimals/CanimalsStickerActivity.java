/*
 * Shows pages of stickers in a ViewFlipper that the user swipes between, and hands the tapped
 * sticker back to the calling activity. A touch on the flipper is judged only on release.
 * Horizontal travel over 30 pixels flips the page and changes the bottom oval image. Shorter
 * travel counts as a tap, whose position is tested against the rectangle table for the current
 * page. The page index lives in child, which only swipes update. A separate back image vibrates
 * and shows a pressed image while held, then leaves the screen on release.
 */
package com.alvotra.canimals;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Vibrator;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.ViewFlipper;

public class CanimalsStickerActivity extends Activity {
	
	// Constant
	private final static String STICKER_PAGE = "stickerPage";
	/**
	 * Together with STICKER_PAGE, this is an extra key on the result intent; this one carries the
	 * row index of the tapped rectangle in its page's table.
	 */
	private final static String STICKER_ID = "stickerId";
	
	// 월별 스티커 인덱스 배열
	private int[] mOvalIndex = {
			R.drawable.deco_bottom01, R.drawable.deco_bottom02, R.drawable.deco_bottom03, R.drawable.deco_bottom04, R.drawable.deco_bottom05
	};
	
	// Variable
	private float xAtDown;
	/**
	 * Compared with xAtDown, which is recorded on press; their distance decides between swipe and
	 * tap.
	 */
	private float xAtUp;
	/**
	 * Tap position in flipper coordinates, tested against the [left, top, right, bottom] rows of
	 * the page table.
	 */
	private float offsetX;
	private float offsetY;
	
	/**
	 * Index of the page last reached by a swipe; it starts at 0 and picks which rectangle table a
	 * tap is tested against.
	 */
	private int child;
	
	// View
	private ViewFlipper stickerFlipper;
	private ImageView stickerBack;
	private ImageView stickerOval;
	
	// Drawable
	private BitmapDrawable drawable;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView; requesting a window feature after the content is set
		// throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.canimals_sticker);
        
		stickerBack = (ImageView) findViewById(R.id.sticker_back);
		stickerOval = (ImageView) findViewById(R.id.sticker_oval);
		stickerFlipper = (ViewFlipper) findViewById(R.id.sticker_flipper);
				
		stickerBack.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					Vibrator vib = (Vibrator)getSystemService(VIBRATOR_SERVICE);
					vib.vibrate(50);
					
					drawable = (BitmapDrawable) getResources().getDrawable(R.drawable.listview_back_push);
					// Shows a mutable ARGB_8888 copy rather than the resource's own bitmap; the
					// same swap is undone on release.
					stickerBack.setImageBitmap(drawable.getBitmap().copy(Bitmap.Config.ARGB_8888, true));
					
					break;
				
				case MotionEvent.ACTION_UP:
					drawable = (BitmapDrawable) getResources().getDrawable(R.drawable.listview_back);
					stickerBack.setImageBitmap(drawable.getBitmap().copy(Bitmap.Config.ARGB_8888, true));
					
					// Leaves without calling setResult here, so the caller gets no sticker extras
					// from this path.
					onBackPressed();
					
					break;
				}
				// Returning true for ACTION_DOWN as well is what makes the view send the later
				// ACTION_UP to this listener.
				return true;
			}
		});
		stickerFlipper.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// The listener is only meant for the flipper itself; any other view passes the
				// event on unhandled.
				if (v != stickerFlipper) return false;
				
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					xAtDown = event.getX();
					break;
					
				case MotionEvent.ACTION_UP:
					xAtUp = event.getX();
					// Example: press at x=200 and release at x=150 gives a distance of 50 > 30, a
					// swipe; since 150 < 200 it is a leftward swipe and shows the next page.
					if (Math.abs(xAtDown - xAtUp) > 30) {
						if (xAtUp < xAtDown) {
							stickerFlipper.setInAnimation(AnimationUtils.loadAnimation(CanimalsStickerActivity.this, R.anim.push_left_in));
							stickerFlipper.setOutAnimation(AnimationUtils.loadAnimation(CanimalsStickerActivity.this, R.anim.push_left_out));
							stickerFlipper.showNext();
							
						} else {
							stickerFlipper.setInAnimation(AnimationUtils.loadAnimation(CanimalsStickerActivity.this, R.anim.push_right_in));
							stickerFlipper.setOutAnimation(AnimationUtils.loadAnimation(CanimalsStickerActivity.this, R.anim.push_right_out));
							stickerFlipper.showPrevious();
						}
						
						// 하단 오벌 이미지 변경
						child = stickerFlipper.getDisplayedChild();
						stickerOval.setImageDrawable(getResources().getDrawable(mOvalIndex[child]));
						
					}
					else {
						offsetX = event.getX();
						offsetY = event.getY();
						
						// 스티커 얻기
						Vibrator vib = (Vibrator)getSystemService(VIBRATOR_SERVICE);
						vib.vibrate(50);
						Log.d("point", "offsetX : " + offsetX + ", offsetY : " + offsetY);
						
						// The launching intent is reused as the result, so the extras below are
						// added onto it.
						Intent intent = getIntent();
						
						// Each row is tested inclusively as x in [row[0], row[2]] and y in
						// [row[1], row[3]]. For example, a row {10, 20, 60, 80} matches a tap at
						// (30, 50). When rows overlap, the last match overwrites the extras; when
						// none match, no extras are added.
						if (child == 0) {
							for (int point = 0; point < CanimalsArray.point01.length; point++) {
								if ((offsetX >= CanimalsArray.point01[point][0]) && (offsetX <= CanimalsArray.point01[point][2])) {
									if ((offsetY >= CanimalsArray.point01[point][1]) && (offsetY <= CanimalsArray.point01[point][3])) {
										Log.d("point", "child : " + (child + 1) + ", point : " + (point + 1));							
										intent.putExtra(STICKER_PAGE, child);
										intent.putExtra(STICKER_ID, point);
									}
								}
							}							
						} else if (child == 1) {
							for (int point = 0; point < CanimalsArray.point02.length; point++) {
								if ((offsetX >= CanimalsArray.point02[point][0]) && (offsetX <= CanimalsArray.point02[point][2])) {
									if ((offsetY >= CanimalsArray.point02[point][1]) && (offsetY <= CanimalsArray.point02[point][3])) {
										Log.d("point", "child : " + (child + 1) + ", point : " + (point + 1));							
										intent.putExtra(STICKER_PAGE, child);
										intent.putExtra(STICKER_ID, point);
									}
								}
							}							
						} else if (child == 2) {
							for (int point = 0; point < CanimalsArray.point03.length; point++) {
								if ((offsetX >= CanimalsArray.point03[point][0]) && (offsetX <= CanimalsArray.point03[point][2])) {
									if ((offsetY >= CanimalsArray.point03[point][1]) && (offsetY <= CanimalsArray.point03[point][3])) {
										Log.d("point", "child : " + (child + 1) + ", point : " + (point + 1));							
										intent.putExtra(STICKER_PAGE, child);
										intent.putExtra(STICKER_ID, point);
									}
								}
							}							
						} else if (child == 3) {
							for (int point = 0; point < CanimalsArray.point04.length; point++) {
								if ((offsetX >= CanimalsArray.point04[point][0]) && (offsetX <= CanimalsArray.point04[point][2])) {
									if ((offsetY >= CanimalsArray.point04[point][1]) && (offsetY <= CanimalsArray.point04[point][3])) {
										Log.d("point", "child : " + (child + 1) + ", point : " + (point + 1));							
										intent.putExtra(STICKER_PAGE, child);
										intent.putExtra(STICKER_ID, point);
									}
								}
							}							
						} else if (child == 4) {
							Log.d("point", "Length : " + CanimalsArray.point05.length);
							for (int point = 0; point < CanimalsArray.point05.length; point++) {
								if ((offsetX >= CanimalsArray.point05[point][0]) && (offsetX <= CanimalsArray.point05[point][2])) {
									if ((offsetY >= CanimalsArray.point05[point][1]) && (offsetY <= CanimalsArray.point05[point][3])) {
										Log.d("point", "child : " + (child + 1) + ", point : " + (point + 1));							
										intent.putExtra(STICKER_PAGE, child);
										intent.putExtra(STICKER_ID, point);
									}
								}
							}							
						}
						
						// RESULT_OK is sent even when no rectangle matched, so the caller must
						// check for the extras.
						setResult(RESULT_OK, intent);
						finish();
						
						break;
					}
				}
				return true;
			}
		});
	}

}
