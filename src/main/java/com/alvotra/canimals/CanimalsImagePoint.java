package com.alvotra.canimals;

import android.graphics.Bitmap;

/**
 * One sticker placed on the calendar: its position, its bitmap and, as in STICKER_TBL, the page and
 * the index of the sticker on that page.
 */
public class CanimalsImagePoint {

	/**
	 * x and y are the bitmap's top left, in pixels of the 480 by 496 sticker layer.
	 */
	private float x;
	private float y;
	private Bitmap bitmap;
	private int id;
	private int page;

	// Constructor
	public CanimalsImagePoint(float x, float y, Bitmap bitmap, int id, int page) {
		this.x = x;
		this.y = y;
		this.bitmap = bitmap;
		this.id = id;
		this.page = page;
	}

	public float getX() {
		return x;
	}

	public float getY() {
		return y;
	}

	public Bitmap getBitmap() {
		return bitmap;
	}

	public int getId() {
		return id;
	}

	public int getPage() {
		return page;
	}
}
