/*
 * Draws a shared vector of stickers and lets the user drag them, or tap one to open a delete
 * dialog. Touch down picks the sticker under the finger and records both its position and the
 * finger's. Each later move or lift shifts that sticker by the finger's travel, clamps it and
 * writes a new CanimalsImagePoint into the vector at the same index. A lift at exactly the down
 * point opens showConfirmStickerCancel, whose delete button removes that index from the vector
 * that draw reads on every frame.
 */
package com.alvotra.canimals;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.os.Vibrator;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import java.util.Vector;

public class CanimalsDrawImage extends View {

	public int height;
	public int width;
	/**
	 * Sticker position at touch down; the drag adds the finger's travel to these.
	 */
	public float initialX;
	public float initialY;
	/**
	 * Finger position at touch down, used both for the travel and for the tap test.
	 */
	public float offsetX;
	public float offsetY;
	public float x;
	public float y;
	private Bitmap image;
	private int id;
	private float drawX;
	private float drawY;
	private int sId;
	private int sPage;
	private Context context;
	private boolean isMoveImage;

	public Vector<CanimalsImagePoint> images;
	private Paint backgroundPaint;

	public CanimalsDrawImage(Context context, Vector<CanimalsImagePoint> images) {

		super(context);

		this.context = context;
		this.images = images;

		isMoveImage = false;
		backgroundPaint = new Paint();
		backgroundPaint.setAlpha(0);

	}

	public ImageView sticker_delete;
	public ImageView sticker_return;
	public AlertDialog ad;
	private BitmapDrawable drawable;

	@Override
	public boolean onTouchEvent(MotionEvent event) {

		CanimalsImagePoint tempPoint;

		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			offsetX = event.getX();
			offsetY = event.getY();

			isMoveImage = false;

			// Scans every sticker without stopping, so when several overlap the point the highest
			// index wins, which is the one draw paints last and so on top.
			for (int i = 0; i < images.size(); i++) {

				tempPoint = images.get(i);
				width = tempPoint.getBitmap().getWidth();
				height = tempPoint.getBitmap().getHeight();
				if (tempPoint.getX() <= offsetX
						&& tempPoint.getX() + width >= offsetX
						&& tempPoint.getY() <= offsetY
						&& tempPoint.getY() + height >= offsetY) {

					Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
					vibrator.vibrate(50);

					x = tempPoint.getX();
					y = tempPoint.getY();
					image = tempPoint.getBitmap();
					sId = tempPoint.getId();
					sPage = tempPoint.getPage();

					id = i;
					isMoveImage = true;

				}
			}

			// If nothing was hit, these take x and y left from an earlier gesture, but isMoveImage
			// is false so the drag block skips them.
			initialX = x;
			initialY = y;

			// Returning here skips the drag block, so a press alone never moves the sticker.
			return true;

		case MotionEvent.ACTION_UP:
		// UP and MOVE share this code: UP checks for a tap, and both apply the drag below.
		case MotionEvent.ACTION_MOVE:

			// A finger lifted where it went down counts as a tap on the top sticker there
			if (event.getAction() == MotionEvent.ACTION_UP && offsetX == event.getX() && offsetY == event.getY()) {

				// Searches from the highest index down and stops at the first hit, the same
				// sticker the press chose.
				for (int i = images.size() - 1; i >= 0; i--) {

					tempPoint = images.get(i);
					width = tempPoint.getBitmap().getWidth();
					height = tempPoint.getBitmap().getHeight();
					if (tempPoint.getX() <= offsetX
							&& tempPoint.getX() + width >= offsetX
							&& tempPoint.getY() <= offsetY
							&& tempPoint.getY() + height >= offsetY) {

						Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
						vibrator.vibrate(50);

						showConfirmStickerCancel(i);
						break;
					}
				}
			}

			break;

		// A cancelled gesture still falls through to the drag block, moving the sticker to the
		// cancel event's position.
		case MotionEvent.ACTION_CANCEL:
			break;

		default:
			return true;
		}

		if (isMoveImage) {

			// Example: a sticker at x 100 grabbed at finger x 150 and dragged to finger x 230
			// moves to 100 + 230 - 150 = 180.
			x = initialX + event.getX() - offsetX;
			y = initialY + event.getY() - offsetY;

			// Keep the sticker inside the drawing area
			if (x < 0)
				x = 0;
			// Bounds are x 0 to 480 and y 7 to 496; a 100-pixel-wide sticker dragged to x 420 is
			// pulled back to 380.
			if (x + image.getWidth() > 480)
				x = 480 - image.getWidth();

			if (y < 7)
				y = 7;
			if (y + image.getHeight() > 496)
				y = 496 - image.getHeight();

			CanimalsImagePoint tempImage = new CanimalsImagePoint(x, y, image,
					sId, sPage);
			// Replaces the element rather than changing it, keeping the sticker's bitmap, id and
			// page.
			images.setElementAt(tempImage, id);
		}

		return true;
	}

	@Override
	public void draw(Canvas canvas) {
		CanimalsImagePoint tempImagePoint;

		for (int i = 0; i < images.size(); i++) {

			tempImagePoint = images.get(i);
			drawX = tempImagePoint.getX();
			drawY = tempImagePoint.getY();
			
			Log.d("point", "X : " + drawX + " , Y : " + drawY + ", width : " + tempImagePoint.getBitmap().getWidth() + " , Hieght : " + tempImagePoint.getBitmap().getHeight());

			// Clamps only the drawn position, with the same bounds as the drag, and leaves the
			// stored point unchanged.
			if (drawX < 0)
				drawX = 0;
			if (drawX + tempImagePoint.getBitmap().getWidth() > 480)
				drawX = 480 - tempImagePoint.getBitmap().getWidth();

			if (drawY < 7)
				drawY = 7;
			if (drawY + tempImagePoint.getBitmap().getHeight() > 496)
				drawY = 496 - tempImagePoint.getBitmap().getHeight();

			canvas.drawBitmap(tempImagePoint.getBitmap(), drawX, drawY, null);
		}

		// Requests another redraw each time, so the view keeps repainting the vector and shows
		// additions and removals with no other call.
		invalidate();
	}

	@SuppressWarnings("deprecation")
	private void showConfirmStickerCancel(final int id) {

		final View layout = LayoutInflater.from(context).inflate(
				R.layout.dialog_sticker_delete, null);

		sticker_delete = (ImageView) layout.findViewById(R.id.sticker_cancel);
		sticker_return = (ImageView) layout.findViewById(R.id.sticker_return);

		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setView(layout);
		ad = builder.create();

		ad.show();

		sticker_delete.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case android.view.MotionEvent.ACTION_DOWN:
					
					Vibrator vibrator = (Vibrator) context
							.getSystemService(Context.VIBRATOR_SERVICE);
					vibrator.vibrate(50);

					drawable = (BitmapDrawable) getResources().getDrawable(
							R.drawable.sticker_delete_push);

					sticker_delete.setImageBitmap(drawable.getBitmap().copy(
							Bitmap.Config.ARGB_8888, true));
					break;
				case android.view.MotionEvent.ACTION_UP:
					
					drawable = (BitmapDrawable) getResources().getDrawable(
							R.drawable.sticker_delete);

					sticker_delete.setImageBitmap(drawable.getBitmap().copy(
							Bitmap.Config.ARGB_8888, true));
					
					ad.cancel();
					// Removes the index captured when the dialog opened; later stickers shift down
					// by one.
					images.removeElementAt(id);
					break;
				}
				return true;
			}
		});
		sticker_return.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case android.view.MotionEvent.ACTION_DOWN:
					
					Vibrator vibrator = (Vibrator) context
							.getSystemService(Context.VIBRATOR_SERVICE);
					vibrator.vibrate(50);
					
					drawable = (BitmapDrawable) getResources().getDrawable(
							R.drawable.sticker_return_push);

					sticker_return.setImageBitmap(drawable.getBitmap().copy(
							Bitmap.Config.ARGB_8888, true));
					break;
				case android.view.MotionEvent.ACTION_UP:
					
					drawable = (BitmapDrawable) getResources().getDrawable(
							R.drawable.sticker_return);

					sticker_return.setImageBitmap(drawable.getBitmap().copy(
							Bitmap.Config.ARGB_8888, true));
					
					// The return button only closes the dialog and leaves the sticker in place.
					ad.cancel();
					break;
				}
				return true;
			}
		});
	}
}
