/*
 * Stand-in for the phone's Google Maps v1 library (com.google.android.maps): a plain view that draws a
 * placeholder (no tiles are fetched) with its centre and zoom, then its overlays.
 */
package com.google.android.maps;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class MapView extends View {
	GeoPoint center = new GeoPoint(0, 0);
	int zoomLevel = 1;
	private final MapController controller = new MapController(this);
	private final List<Overlay> overlays = new ArrayList<Overlay>();
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MapController getController() {
		return controller;
	}

	public List<Overlay> getOverlays() {
		return overlays;
	}

	/**
	 * Does nothing here, unlike the real MapView, which shows zoom buttons.
	 */
	public void setBuiltInZoomControls(boolean on) {
	}

	@Override
	protected void onDraw(Canvas canvas) {
		canvas.drawColor(Color.rgb(200, 230, 201));
		paint.setColor(Color.rgb(46, 125, 50));
		paint.setTextSize(18);
		canvas.drawText("map " + center.getLatitudeE6() / 1E6 + ", " + center.getLongitudeE6() / 1E6
				+ " zoom " + zoomLevel, 10, getHeight() / 2, paint);
		for (Overlay overlay : overlays) {
			overlay.draw(canvas, this, false);
		}
	}
}
