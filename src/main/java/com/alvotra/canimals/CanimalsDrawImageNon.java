/*
 * Draws each sticker of a shared vector at its stored position, with no touch handling and no
 * clamping, and calls invalidate at the end of every draw so the view keeps repainting as the
 * vector changes.
 */
package com.alvotra.canimals;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.ImageView;

import java.util.Vector;

public class CanimalsDrawImageNon extends View {

	public Vector<CanimalsImagePoint> images;
	private Context context;

	public int width;
	public int height;
	public float initialX;
	public float initialY;
	public float offsetX;
	public float offsetY;
	public float x;
	public float y;
	private Bitmap image;
	private int id;
	private boolean isMoveImage;
	private int sId;
	private int sPage;

	public ImageView sticker_delete;
	public ImageView sticker_return;
	public AlertDialog ad;

	public CanimalsDrawImageNon(Context context,
			Vector<CanimalsImagePoint> images) {

		super(context);

		this.context = context;
		this.images = images;

		isMoveImage = false;

	}

	@Override
	public void draw(Canvas canvas) {
		CanimalsImagePoint tempImagePoint;

		// Iterates in index order, so a sticker with a higher index is painted over lower ones.
		for (int i = 0; i < images.size(); i++) {
			tempImagePoint = images.get(i);

			canvas.drawBitmap(tempImagePoint.getBitmap(), tempImagePoint.getX(),
					tempImagePoint.getY(), null);
		}

		invalidate();
	}
}
